/*
 * Checks, with Robolectric's paused main looper, that the splash screen opens MainActivity only
 * after about five seconds of simulated time and finishes itself when it does. It also checks that
 * destroying the splash before then leaves nothing started. Time is advanced with idleFor, so the
 * tests never wait in real time.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensMainActivityFiveSecondsAfterStart() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // 4900 ms is just short of the five-second delay, so no activity may have been started
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Another 200 ms brings the total to 5100 ms, past the delay, so the posted start must
        // have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void destroyedSplashOpensNothing() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        // Destroying the splash before the delay ends must cancel the pending start; idling six
        // seconds afterwards shows it never runs.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The splash must not have called finish either.
        assertFalse(controller.get().isFinishing());
    }
}
