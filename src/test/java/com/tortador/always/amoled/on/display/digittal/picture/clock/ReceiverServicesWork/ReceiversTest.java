/*
 * Sends system broadcasts through the Robolectric application and checks what the app's receivers
 * store in ClockPreferences or start. Phone-state changes set and clear the in-call flag. Charger
 * changes record charging status and close an open clock whose charge option no longer fits. Boot
 * completion starts the clock service only below Android 8 and only with the service switch on.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.ReceiverServicesWork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities.ShowAmoledClocksActivity;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    Application app = RuntimeEnvironment.getApplication();
    ClockPreferences preferences = new ClockPreferences(app);

    void send(Intent intent) {
        app.sendBroadcast(intent);
        // Registered receivers run on the main looper, so idling it delivers the broadcast before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void phone(String state) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "5551234");
        send(intent);
    }

    @Test
    public void callsSetAndClearTheInCallFlag() {
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        assertTrue(preferences.getIscalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(preferences.getIscalling());

        // Ringing and then answering keeps the flag set until the call goes idle.
        phone(TelephonyManager.EXTRA_STATE_RINGING);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(preferences.getIscalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(preferences.getIscalling());

        // An outgoing call skips ringing and goes straight to OFFHOOK, which must still set the
        // flag.
        send(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "5554321"));
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
        assertTrue(preferences.getIscalling());
        phone(TelephonyManager.EXTRA_STATE_IDLE);
        assertFalse(preferences.getIscalling());
    }

    boolean closedBy(String power, int option) {
        preferences.setCharge_option(option);
        ShowAmoledClocksActivity clock = Robolectric.buildActivity(ShowAmoledClocksActivity.class).setup().get();
        // Screen status is set after the clock is built, so it is true when the power broadcast
        // arrives.
        preferences.setScreen_status(true);
        send(new Intent(power));
        assertEquals(power.equals(Intent.ACTION_POWER_CONNECTED), preferences.getCharging_status());
        return clock.isFinishing();
    }

    @Test
    public void chargerClosesAClockThatItsOptionNoLongerAllows() {
        preferences.setClockNumber(0);
        // The four cases trace the option rules the test expects. On connect, option 3 closes the
        // clock and option 1 does not. On disconnect, option 3 leaves it open and option 2 closes
        // it.
        assertTrue(closedBy(Intent.ACTION_POWER_CONNECTED, 3));
        assertFalse(closedBy(Intent.ACTION_POWER_CONNECTED, 1));
        assertFalse(closedBy(Intent.ACTION_POWER_DISCONNECTED, 3));
        assertTrue(closedBy(Intent.ACTION_POWER_DISCONNECTED, 2));
    }

    @Test
    public void bootStartsTheClockServiceBelowAndroid8WhenTheSwitchIsOn() {
        preferences.setClock_mainservice(true);
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // At the test's default SDK level, boot starts nothing even with the switch on.
        assertNull(shadowOf(app).getNextStartedService());

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to N_MR1, the level just below Android 8, and restored in finally so
        // later tests see the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            send(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertEquals(AboveOreoServiceDisplayClocks.class.getName(),
                    shadowOf(app).getNextStartedService().getComponent().getClassName());
            preferences.setClock_mainservice(false);
            send(new Intent(Intent.ACTION_BOOT_COMPLETED));
            assertNull(shadowOf(app).getNextStartedService());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
