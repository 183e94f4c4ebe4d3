/*
 * Starts AboveOreoServiceDisplayClocks, sends screen on and off broadcasts, and checks whether and
 * when ShowAmoledClocksActivity opens. After screen off the clock is expected about two seconds
 * later. With a secure lock it is expected after the lock timeout plus those two seconds, and a
 * screen on cancels a pending open. The charge option with the charging status, an ongoing call,
 * and battery mode with the battery level decide whether it opens at all.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    ClockPreferences preferences = new ClockPreferences(app);

    /**
     * A sticky broadcast stays available, so the latest level can be read at any time after it is
     * sent.
     */
    void battery(int level) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, level);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    @Before
    public void startService() {
        // Without a level of its own, a test runs at 80 %, above the battery-mode cut-off.
        battery(80);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The service is created and started before any broadcast, so it is listening when the
        // tests send screen events.
        Robolectric.buildService(AboveOreoServiceDisplayClocks.class).create().startCommand(0, 1);
    }

    void screen(String action, long thenWaitMillis) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenWaitMillis));
    }

    boolean clockOpened() {
        Intent started = shadowOf(app).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call sees only activities started
        // since the last check.
        return started != null && started.getComponent().getClassName().equals(ShowAmoledClocksActivity.class.getName());
    }

    @Test
    public void screenOffOpensTheClockTwoSecondsLater() {
        // 1900 ms falls short of the two-second delay, and the 200 ms after it crosses the delay.
        screen(Intent.ACTION_SCREEN_OFF, 1900);
        assertFalse(clockOpened());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(clockOpened());
        assertTrue(preferences.getScreen_status());
        assertEquals(70, preferences.getClockSize());
    }

    @Test
    public void chargingOptionCallAndBatteryModeDecide() {
        // Option 2 needs charging and option 3 refuses while charging. Option 1 is the one used
        // below to let the clock open while charging status stays true.
        preferences.setCharge_option(2);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertFalse(clockOpened());
        preferences.setCharging_status(true);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertTrue(clockOpened());
        preferences.setCharge_option(3);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertFalse(clockOpened());

        preferences.setCharge_option(1);
        preferences.setIscalling(true);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertFalse(clockOpened());
        preferences.setIscalling(false);

        // With battery mode on, 30 % must keep the clock closed and 31 % must let it open, so 30
        // itself still counts as too low.
        preferences.setBattery_mode(true);
        battery(30);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertFalse(clockOpened());
        battery(31);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertTrue(clockOpened());
    }

    @Test
    public void withASecureLockItWaitsTheLockTimeoutAndScreenOnCancels() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        // With a 5000 ms lock timeout, the open is expected at the timeout plus the usual two
        // seconds: not at 6900 ms, but by 7100 ms.
        Settings.Secure.putInt(app.getContentResolver(), "lock_screen_lock_after_timeout", 5000);
        screen(Intent.ACTION_SCREEN_OFF, 1000);
        // Screen on at 1000 ms, inside the wait, cancels the pending open; idling ten more seconds
        // shows it never runs.
        screen(Intent.ACTION_SCREEN_ON, 10000);
        assertFalse(clockOpened());

        screen(Intent.ACTION_SCREEN_OFF, 6900);
        assertFalse(clockOpened());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(clockOpened());

        // With the screen-lock setting off, the wait drops back to two seconds even though the
        // device is still secure.
        preferences.setIsScreenLocked(false);
        screen(Intent.ACTION_SCREEN_OFF, 2100);
        assertTrue(clockOpened());
    }
}
