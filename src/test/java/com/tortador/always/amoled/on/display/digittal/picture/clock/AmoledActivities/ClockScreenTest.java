/*
 * Drives ShowAmoledClocksActivity under Robolectric. Each test writes ClockPreferences, then
 * builds the screen through show(), and the screen reads those values as it is created. The test
 * checks the chosen clock view, the wallpaper path, the battery text, closing by gesture, the
 * music buttons and the time refresh of style 2. close() destroys the activity between shows
 * inside one test and again in @After, so every show starts a fresh activity and a fresh fragment.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks.NumberClockNoteEight;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockViewSwitcherTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application the activity uses, so values written here are what the screen
     * reads on creation.
     */
    ClockPreferences preferences = new ClockPreferences(app);
    ActivityController<ShowAmoledClocksActivity> controller;

    ShowAmoledClocksActivity show() {
        // setup() runs create, start, postCreate, resume and visible, so the fragment is attached
        // when this returns.
        controller = Robolectric.buildActivity(ShowAmoledClocksActivity.class).setup();
        return controller.get();
    }

    @After
    public void close() {
        if (controller != null) {
            // Destroying runs onDestroy, which clears the static instance that
            // gesturesCloseTheClockOnlyWhenTheirSettingIsOn checks at its end.
            controller.pause().stop().destroy();
            controller = null;
        }
    }

    /**
     * Writes a real 8×8 JPEG to the files directory so the screen has an existing file to decode
     * as wallpaper.
     */
    String wallpaper(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    static String shownPath(ImageView view) {
        // Robolectric records the file path a bitmap was decoded from; this fails with a cast
        // error if the drawable is not a BitmapDrawable.
        return shadowOf(((BitmapDrawable) view.getDrawable()).getBitmap()).getCreatedFromPath();
    }

    @Test
    public void showsTheAppliedOrViewedClockAndWallpaper() throws Exception {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 40);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // A sticky broadcast of 40 of 100 is stored as 40 when the screen starts, so the battery
        // text must read "40%".
        app.sendStickyBroadcast(battery);
        preferences.setClockNumber(3);
        preferences.setImage_Path(wallpaper("apply.jpg"));
        // The viewed values differ from the applied ones, so the assertions below show which pair
        // is in use.
        preferences.setViewClockNumber(1);
        preferences.setViewImage_Path(wallpaper("view.jpg"));

        ShowAmoledClocksActivity activity = show();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // With isFromView not yet set, the applied style 3 is expected, and only its
        // digitalClock_show2 view is visible.
        ClockViewSwitcherTest.assertOnlyVisible(activity.findViewById(R.id.linear_clock), R.id.digitalClock_show2);
        assertEquals(preferences.getImage_Path(), shownPath(activity.findViewById(R.id.img_wallpaper)));
        assertEquals("40%", ((TextView) activity.findViewById(R.id.txt_battery)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_date)).getText().toString().contains(","));
        close();

        // Turning on isFromView switches both the clock (style 1, new_digital_S8clock) and the
        // wallpaper to the viewed values.
        preferences.setIsFromView(true);
        activity = show();
        ClockViewSwitcherTest.assertOnlyVisible(activity.findViewById(R.id.linear_clock), R.id.new_digital_S8clock);
        assertEquals(preferences.getViewImage_Path(), shownPath(activity.findViewById(R.id.img_wallpaper)));
        close();

        // A view path of "no" must leave the wallpaper empty, and battery_status false must hide
        // the battery text.
        preferences.setViewImage_Path("no");
        preferences.setBattery_status(false);
        activity = show();
        assertNull(((ImageView) activity.findViewById(R.id.img_wallpaper)).getDrawable());
        assertEquals(View.GONE, activity.findViewById(R.id.txt_battery).getVisibility());
    }

    void touch(View view, long time, int action, float y) {
        // Every event is at x = 100; only y and the time change, so a fling moves straight down.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100, y, 0));
    }

    /** Taps (one or two) or a fling on the fragment's view; true if the clock screen closed. */
    boolean gesture(String kind) {
        // Set true first so the check below can see closing turn it false, as finish_layout does.
        preferences.setScreen_status(true);
        ShowAmoledClocksActivity activity = show();
        View view = ClockDisplayFragment.getClockDisplayFragment_obj().getView();
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, 100);
        if (kind.equals("fling")) {
            // The fling moves 600 px down in 30 ms: y goes 100, 300, 500, 700.
            touch(view, t + 10, MotionEvent.ACTION_MOVE, 300);
            touch(view, t + 20, MotionEvent.ACTION_MOVE, 500);
            touch(view, t + 30, MotionEvent.ACTION_UP, 700);
        } else {
            touch(view, t + 50, MotionEvent.ACTION_UP, 100);
        }
        if (kind.equals("double")) {
            // The second tap starts 50 ms after the first one lifts, close enough to count as a
            // double tap.
            touch(view, t + 100, MotionEvent.ACTION_DOWN, 100);
            touch(view, t + 150, MotionEvent.ACTION_UP, 100);
        }
        // Advances the main looper one second so any delayed handling of the gesture runs before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        boolean closed = activity.isFinishing();
        // Ties the stored screen_status to the outcome: it must be false exactly when the screen
        // finished.
        assertEquals(!closed, preferences.getScreen_status());
        close();
        return closed;
    }

    @Test
    public void gesturesCloseTheClockOnlyWhenTheirSettingIsOn() {
        preferences.setClockNumber(0);
        preferences.setSingle_tap(true);
        preferences.setDouble_tap(false);
        // With only single tap on, a single tap closes the screen, while a double tap and a fling
        // (its setting never turned on) leave it open.
        assertTrue(gesture("single"));
        assertFalse(gesture("double"));
        assertFalse(gesture("fling"));

        preferences.setSingle_tap(false);
        assertFalse(gesture("single"));
        preferences.setDouble_tap(true);
        assertTrue(gesture("double"));
        preferences.setFling_tap(true);
        assertTrue(gesture("fling"));
        // Each gesture call closes its activity, so by now onDestroy has cleared the static
        // instance.
        assertNull(ShowAmoledClocksActivity.getShowAmoledClocksActivity_obj());
    }

    List<Intent> mediaKeys(int button) {
        // Counts earlier broadcasts so only those sent by this click are returned.
        int before = shadowOf(app).getBroadcastIntents().size();
        controller.get().findViewById(button).performClick();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.subList(before, sent.size());
    }

    void assertKey(List<Intent> sent, int keyCode) {
        // Each button must send exactly two media-button broadcasts, a key down and then a key up,
        // with the same key code.
        assertEquals(2, sent.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(Intent.ACTION_MEDIA_BUTTON, sent.get(i).getAction());
            KeyEvent event = sent.get(i).getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            assertEquals(i == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, event.getAction());
            assertEquals(keyCode, event.getKeyCode());
        }
    }

    int background(int button) {
        // Reports which drawable resource the button's background was created from.
        return shadowOf(controller.get().findViewById(button).getBackground()).getCreatedFromResId();
    }

    @Test
    public void musicButtonsSendMediaKeysWhileMusicPlays() {
        preferences.setClockNumber(0);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // With music reported as playing, the play button starts as pause, and pressing it sends
        // PAUSE and flips the icon to play.
        shadowOf(audio).setIsMusicActive(true);
        show();
        assertEquals(R.drawable.ic_pause, background(R.id.btn_play));
        assertKey(mediaKeys(R.id.btn_farward), KeyEvent.KEYCODE_MEDIA_NEXT);
        assertKey(mediaKeys(R.id.btn_previous), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertKey(mediaKeys(R.id.btn_play), KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(R.drawable.ic_play, background(R.id.btn_play));

        shadowOf(audio).setIsMusicActive(false);
        // Once music stops, the same button sends PLAY, and the forward button must send nothing
        // at all.
        assertKey(mediaKeys(R.id.btn_play), KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(R.drawable.ic_pause, background(R.id.btn_play));
        assertEquals(0, mediaKeys(R.id.btn_farward).size());
    }

    @Test
    public void viewedStyleTwoRefreshesTheClockOnScreen() {
        preferences.setClockNumber(4);
        preferences.setIsFromView(true);
        preferences.setViewClockNumber(2);
        // The fragment starts its refresh as it is created; the looper runs the first one after.
        controller = Robolectric.buildActivity(ShowAmoledClocksActivity.class).create();
        NumberClockNoteEight clock = controller.get().findViewById(R.id.new_digital_clock);
        TextView time = (TextView) clock.getChildAt(0);
        // The placeholder shows whether the refresh ran: any change from "--" ends the wait below.
        time.setText("--");
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        controller.start().postCreate(null).resume().visible();
        long end = System.currentTimeMillis() + 5000;
        // Idles the looper until the text changes, giving up after 5 s of wall-clock time.
        while (time.getText().toString().equals("--") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ClockViewSwitcherTest.assertShowsNow(clock, before);
    }
}
