/*
 * Drives SettingActivity through its buttons under Robolectric and checks both what
 * ClockPreferences stores and what the screen shows. Toggle states are read from the drawable
 * resource each button's background was made from. The notification toggle depends on whether the
 * listener service appears among the running services. The brightness panel depends on the
 * write-settings app op. The charging-option panel keeps a pending choice that only OK saves.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.NotiListnerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    Application app = RuntimeEnvironment.getApplication();
    ClockPreferences preferences = new ClockPreferences(app);

    /**
     * Makes ActivityManager report NotiListnerService as running. SettingActivity is expected to
     * check this before it lets the notification toggle turn on.
     */
    void listenerRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotiListnerService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
    }

    SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Returns the drawable resource id Robolectric records for the view's background, so tests can
     * tell toggle_on from toggle_off and cb_on from other states.
     */
    int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void everyToggleFlipsItsSettingAndItsLook() {
        // Without a running listener, the first button, btn_noti, would open the listener settings
        // instead of flipping its setting.
        listenerRunning();
        SettingActivity activity = open();
        // buttons and stored run in parallel: stored[i] reads the preference that buttons[i]
        // toggles.
        int[] buttons = {R.id.btn_noti, R.id.btn_music_controll, R.id.btn_single_tap, R.id.btn_double_tap,
                R.id.btn_filing, R.id.btn_battery, R.id.btn_batterymod, R.id.btn_locked};
        BooleanSupplier[] stored = {preferences::getNoti_service, preferences::getMusic_control,
                preferences::getSingle_tap, preferences::getDouble_tap, preferences::getFling_tap,
                preferences::getBattery_status, preferences::getBattery_mode, preferences::getIsScreenLocked};
        for (int i = 0; i < buttons.length; i++) {
            View button = activity.findViewById(buttons[i]);
            // Two taps per button cover both directions whatever the starting value, and before
            // each tap the background must already match the stored value.
            for (int tap = 0; tap < 2; tap++) {
                boolean before = stored[i].getAsBoolean();
                assertEquals(before ? R.drawable.toggle_on : R.drawable.toggle_off, background(button));
                button.performClick();
                assertEquals(!before, stored[i].getAsBoolean());
            }
        }
    }

    @Test
    public void notificationToggleWithoutTheListenerOpensItsSettingsAndFinishesOnReturn() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        View button = controller.get().findViewById(R.id.btn_noti);
        // No running listener is set up here, so the tap should open the system listener settings
        // and leave the setting off.
        button.performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertFalse(preferences.getNoti_service());

        listenerRunning();
        // Pausing and resuming stands in for coming back from the settings screen. With the
        // listener now running, the resume is expected to turn the setting on and redraw the
        // toggle.
        controller.pause().resume();
        assertTrue(preferences.getNoti_service());
        assertEquals(R.drawable.toggle_on, background(button));
    }

    @Test
    public void brightnessPanelWritesTheSliderValueOnRelease() {
        SettingActivity activity = open();
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_ERRORED denies WRITE_SETTINGS, so the tap should open the system permission screen
        // and keep the panel hidden.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.findViewById(R.id.btn_brightness).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        View panel = activity.findViewById(R.id.rel_brightness);
        assertEquals(View.GONE, panel.getVisibility());

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // System brightness runs from 0 to 255. A value of 128 is expected to show as 50 %, since
        // 128 * 100 / 255 is about 50.2.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        activity.findViewById(R.id.btn_brightness).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        SeekBar seekBar = activity.findViewById(R.id.seekBar);
        TextView percentage = activity.findViewById(R.id.txtPercentage);
        assertEquals("50 %", percentage.getText().toString());
        // Progress 10 is expected to be lifted to 20. That shows 7 %, because 20 * 100 / 255 is
        // 7.8 truncated, and 20 is the value written on release.
        seekBar.setProgress(10);
        assertEquals("7 %", percentage.getText().toString());
        // The value is written only when tracking stops, so the listener's onStopTrackingTouch is
        // called by hand, as a released finger would call it.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(20, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        seekBar.setProgress(200);
        assertEquals("78 %", percentage.getText().toString());
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
        // The window's own brightness is expected to follow as a fraction from 0 to 1, here 200 /
        // 255, about 0.784.
        assertEquals(200 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001);

        activity.findViewById(R.id.btn_upd_dok).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void chargingOptionIsSavedByOkOnly() {
        SettingActivity activity = open();
        View panel = activity.findViewById(R.id.rel_charg_opt);
        activity.findViewById(R.id.btn_charg_opt).performClick();
        // With nothing saved yet, option 1 is expected to be the one shown checked.
        assertEquals(R.drawable.cb_on, background(activity.findViewById(R.id.btn_charge1)));
        activity.findViewById(R.id.rel_charge3).performClick();
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, preferences.getCharge_option());
        assertEquals(View.GONE, panel.getVisibility());

        // rel_charg_cont is a second way into the same panel, and it must show the saved option 3.
        activity.findViewById(R.id.rel_charg_cont).performClick();
        assertEquals(R.drawable.cb_on, background(activity.findViewById(R.id.btn_charge3)));
        activity.findViewById(R.id.rel_charge2).performClick();
        // Cancel drops the pending pick of 2, so option 3 stays saved.
        activity.findViewById(R.id.btn_charg_cancel).performClick();
        assertEquals(3, preferences.getCharge_option());
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.btn_charg_opt).performClick();
        // Pressing OK without picking anything must keep 3, so the pending choice starts from the
        // saved value.
        activity.findViewById(R.id.btn_charg_ok).performClick();
        assertEquals(3, preferences.getCharge_option());
    }
}
