package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

/**
 * The always-on clock screen: shows over the lock screen, full screen, with the screen kept on, and
 * hosts ClockDisplayFragment.
 */
public class ShowAmoledClocksActivity extends Activity {

    static ShowAmoledClocksActivity showAmoledClocksActivity_obj;
    ClockPreferences sharedPreference_obj;

    /**
     * The clock screen while it lives, null once it is destroyed.
     */
    public static ShowAmoledClocksActivity getShowAmoledClocksActivity_obj() {
        return showAmoledClocksActivity_obj;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showAmoledClocksActivity_obj = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_show_amoled_clocks);
        sharedPreference_obj = new ClockPreferences(this);

        // The fragment shows the stored level, so it is stored first.
        MainActivity.set_battery_level(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_clock, ClockDisplayFragment.newInstance()).commit();
    }

    /**
     * Closes the clock screen; screen_status, set true when the service shows it, goes false.
     */
    public void finish_layout() {
        sharedPreference_obj.setScreen_status(false);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (showAmoledClocksActivity_obj == this) {
            showAmoledClocksActivity_obj = null;
        }
        super.onDestroy();
    }
}
