/*
 * Fills a list with one preview row per clock style. getCount returns the c_size given to the
 * constructor. Each getView inflates a new row, builds the clock for that row's position with
 * ClockViewSwitcher, and gives positions 0 to 7 the backgrounds bg_1 to bg_8. It then writes the
 * date and battery level into that row.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockViewSwitcher;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ClockListAdapter extends BaseAdapter {
    /**
     * Static, so every adapter instance shares the context passed to the most recent constructor.
     */
    static Context context;
    LayoutInflater inflater = null;
    /**
     * These always point at the views of the row that getView built last. set_date writes into
     * them, so it must run only after getView has found them.
     */
    TextView tvDate, tvBattery;
    int c_size;
    LinearLayout linearLayout_clocks;
    ClockViewSwitcher watchSetting_Class_obj;
    ClockPreferences sharedPreference_obj;

    @Override
    public int getCount() {
        return c_size;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // class constructor.
    public ClockListAdapter(Context context, int c_size2) {
        this.context = context;
        this.watchSetting_Class_obj = new ClockViewSwitcher();
        this.c_size = c_size2;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sharedPreference_obj = new ClockPreferences(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused; every call inflates a fresh row.
        View rowView = this.inflater.inflate(R.layout.content_main_item, null);

        linearLayout_clocks = rowView.findViewById(R.id.linear_clocklist);
        tvDate = rowView.findViewById(R.id.tv_date);
        tvBattery = rowView.findViewById(R.id.txt_battery);
        watchSetting_Class_obj.set_clocks_list(position, linearLayout_clocks, context);

        // Any position above 7 keeps the layout's default background.
        if (position == 0)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_1);
        if (position == 1)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_2);
        if (position == 2)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_3);
        if (position == 3)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_4);
        if (position == 4)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_5);
        if (position == 5)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_6);
        if (position == 6)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_7);
        if (position == 7)
            linearLayout_clocks.findViewById(R.id.iv_digital_bg).setBackgroundResource(R.drawable.bg_8);

        set_date();
        return rowView;
    }

    /**
     * The same date format as the clock screen, for example "Mon,05 March". Here the battery text
     * is always shown, whatever the battery setting.
     */
    public void set_date() {
        //set Date
        Date dates = Calendar.getInstance().getTime();
        String mformat = new SimpleDateFormat("dd MMMM").format(dates);
        String dayOfTheWeek = new SimpleDateFormat("EE").format(new Date());
        tvDate.setText(dayOfTheWeek + "," + mformat);
        //set Battery
        tvBattery.setText(sharedPreference_obj.getBatteryLevel() + "%");
    }
}
