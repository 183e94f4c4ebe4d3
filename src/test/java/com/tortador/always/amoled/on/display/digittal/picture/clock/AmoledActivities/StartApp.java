package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app under Robolectric as a device would: the launcher's activity, through the
 * splash's 5 s, into the screen it opens, then prints what that screen shows. The host's part is
 * what a device has: its sticky battery broadcast, the current time, and, for the screen the
 * splash opens, a window marked visible so that its clock ticks (not for the splash: its
 * ProgressBar would then animate forever). Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Application app = RuntimeEnvironment.getApplication();
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 64);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        System.setProperty("robolectric.areWindowsMarkedVisible", "true");
        Activity home = open(shadowOf(splash).getNextStartedActivity());
        ListView list = home.findViewById(com.tortador.always.amoled.on.display.digitalpictureclock.R.id.lv_clocks);
        System.out.println("Clock styles in the list: " + list.getAdapter().getCount()
                + ", rows on screen: " + list.getChildCount());
    }

    static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
        return activity;
    }

    /** Prints the visible views that show something: their id, text or image. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String shows = "";
        if (view instanceof TextView) {
            shows = "\"" + ((TextView) view).getText() + "\"";
        }
        Drawable background = view.getBackground();
        if (background != null && shadowOf(background).getCreatedFromResId() > 0) {
            shows += " [" + view.getResources().getResourceEntryName(shadowOf(background).getCreatedFromResId()) + "]";
        }
        if (!id.isEmpty() || !shows.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + " " + shows);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
