/*
 * Builds the home screen and keeps it in step with ClockPreferences. onCreate first stores the
 * battery level, then fills the list of styles, then wires the settings and service buttons, and
 * shows the banner last. A tap on a row opens View_Wallpaper_Activity with the row index. The
 * service button flips the stored clock_mainservice flag, starts or stops
 * AboveOreoServiceDisplayClocks to match, and redraws itself from that flag, so the flag, not a
 * check of the running service, decides what the button shows and does next.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking.AdaptiveBannerManager;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.SettingActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.AboveOreoServiceDisplayClocks;

/**
 * Home screen: the list of the 8 clock styles, the always-on switch, the settings button and the
 * banner.
 */
public class MainActivity extends Activity {

    ListView lvClocks;
    Button btnService, btnSetting;
    /**
     * Shared by the service click handler and set_service_button, so the toggle and its drawn
     * state read the same stored flag.
     */
    ClockPreferences sharedPreference_obj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sharedPreference_obj = new ClockPreferences(this);

        // The rows show the stored level, so it is stored before the list is filled.
        set_battery_level(this);

        lvClocks = findViewById(R.id.lv_clocks);
        // The count of 8 is the number of rows; HomeTest expects exactly 8.
        lvClocks.setAdapter(new ClockListAdapter(this, 8));
        lvClocks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, View_Wallpaper_Activity.class);
                // The row index goes under the key "pos", so tapping row 3 sends pos 3; the
                // preview reads the style from this key.
                intent.putExtra("pos", position);
                startActivity(intent);
            }
        });

        btnSetting = findViewById(R.id.btn_setting);
        btnSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });

        btnService = findViewById(R.id.btn_service);
        // Drawn before any click so the switch shows the stored state at launch, for example off
        // on a first run.
        set_service_button();
        btnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, AboveOreoServiceDisplayClocks.class);
                // The stored flag is written before the service is started or stopped, so the
                // service and set_service_button both see the new value.
                if (sharedPreference_obj.getClock_mainservice()) {
                    sharedPreference_obj.setClock_mainservice(false);
                    stopService(intent);
                } else {
                    sharedPreference_obj.setClock_mainservice(true);
                    // ContextCompat uses startForegroundService on Android 8 and above and
                    // startService below.
                    ContextCompat.startForegroundService(MainActivity.this, intent);
                }
                set_service_button();
            }
        });

        new AdaptiveBannerManager().showAdaptiveBanner(this);
    }

    void set_service_button() {
        if (sharedPreference_obj.getClock_mainservice()) {
            btnService.setBackgroundResource(R.drawable.toggle_on);
        } else {
            btnService.setBackgroundResource(R.drawable.toggle_off);
        }
    }

    /**
     * Stores the level of the sticky battery broadcast as a percentage; without one the stored
     * level stays.
     */
    public static void set_battery_level(Context context) {
        // A null receiver registers nothing and only returns the current sticky battery intent, or
        // null if there is none.
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (batteryIntent == null) {
            return;
        }
        // The -1 defaults mark a missing extra, which the check below rejects.
        int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        Log.i("iamin", "battery level = " + level + " of " + scale);
        // The check rejects missing extras and a zero scale, which would divide by zero. Integer
        // maths truncates: level 150 of scale 200 stores 75, and 2 of 3 stores 66.
        if (level >= 0 && scale > 0) {
            new ClockPreferences(context).setBatteryLevel(level * 100 / scale);
        }
    }
}
