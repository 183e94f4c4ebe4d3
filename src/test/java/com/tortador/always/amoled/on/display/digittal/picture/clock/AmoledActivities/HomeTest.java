/*
 * Checks MainActivity under Robolectric. Each test first sends a sticky battery broadcast of 77 of
 * 100 and then builds the activity, so onCreate stores 77. The tests cover the style list and its
 * preview intent, the service switch and the stored flag behind it, and the settings button.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.SettingActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork.AboveOreoServiceDisplayClocks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    MainActivity start() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 77);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        // setup() runs the full create-to-visible lifecycle, so every listener is attached before
        // the test clicks.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listShowsEightStylesWithBatteryAndOpensThePreview() {
        MainActivity activity = start();
        ListView list = activity.findViewById(R.id.lv_clocks);
        assertEquals(8, list.getAdapter().getCount());
        // Any row shows the stored level: 77 of 100 gives 77 and the text "77%".
        TextView battery = list.getAdapter().getView(5, null, list).findViewById(R.id.txt_battery);
        assertEquals("77%", battery.getText().toString());

        // A click on row 3 must start the preview with pos 3.
        shadowOf(list).performItemClick(3);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_Wallpaper_Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, preview.getIntExtra("pos", -1));
    }

    @Test
    public void switchStartsAndStopsTheClockService() {
        MainActivity activity = start();
        Button button = activity.findViewById(R.id.btn_service);
        ClockPreferences preferences = new ClockPreferences(activity);
        // Nothing has stored the service flag yet, so the switch starts off.
        assertEquals(R.drawable.toggle_off, shadowOf(button.getBackground()).getCreatedFromResId());

        // The first click must set the flag, start AboveOreoServiceDisplayClocks and show the on
        // drawable.
        button.performClick();
        assertTrue(preferences.getClock_mainservice());
        assertEquals(AboveOreoServiceDisplayClocks.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(R.drawable.toggle_on, shadowOf(button.getBackground()).getCreatedFromResId());

        // The second click reverses all three: flag false, the same service stopped, the off
        // drawable.
        button.performClick();
        assertFalse(preferences.getClock_mainservice());
        assertEquals(AboveOreoServiceDisplayClocks.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(R.drawable.toggle_off, shadowOf(button.getBackground()).getCreatedFromResId());
    }

    @Test
    public void settingsButtonOpensSettings() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
