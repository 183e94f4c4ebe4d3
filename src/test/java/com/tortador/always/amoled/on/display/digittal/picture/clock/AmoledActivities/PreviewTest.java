/*
 * Drives View_Wallpaper_Activity under Robolectric, started with a "pos" extra as MainActivity
 * sends it. The buttons are found by their visible text. The tests check that Apply and View write
 * a JPEG into the files directory and store the path, the style and the isFromView flag in
 * ClockPreferences. They also check the clock size while viewing and after destroy, that Cancel
 * finishes the activity, and that a gallery pick replaces the preview while a cancelled pick keeps
 * it.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse.ClockPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    Application app = RuntimeEnvironment.getApplication();
    ClockPreferences preferences = new ClockPreferences(app);

    ActivityController<View_Wallpaper_Activity> preview(int pos) {
        Intent intent = new Intent(app, View_Wallpaper_Activity.class).putExtra("pos", pos);
        // setup() runs the whole lifecycle, so the preview image is already set when this returns.
        return Robolectric.buildActivity(View_Wallpaper_Activity.class, intent).setup();
    }

    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view whose text matches; if none matches, get(0) throws.
        found.get(0).performClick();
    }

    static Bitmap shown(Activity activity) {
        // Assumes the wallpaper drawable is a BitmapDrawable; otherwise the cast throws.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.img_wallpaper)).getDrawable()).getBitmap();
    }

    @Test
    public void previewAppliesAndViewsTheClock() {
        ActivityController<View_Wallpaper_Activity> controller = preview(4);
        View_Wallpaper_Activity activity = controller.get();
        // Position 4 is expected to show bg_5 at half opacity, with the zoom animation visible
        // until 3 s of looper time have passed.
        assertEquals(R.drawable.bg_5, shadowOf(shown(activity)).getCreatedFromResId());
        assertEquals(0.5f, activity.findViewById(R.id.img_wallpaper).getAlpha(), 0.001);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.animation_view_zoom).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.findViewById(R.id.animation_view_zoom).getVisibility());

        // Apply must write apply.jpg, store its path and style 4, clear isFromView and show a
        // dialog that btn_install dismisses.
        click(activity, "Apply");
        File applied = new File(app.getFilesDir(), "apply.jpg");
        assertTrue(applied.length() > 0);
        assertEquals(applied.getAbsolutePath(), preferences.getImage_Path());
        assertEquals(4, preferences.getClockNumber());
        assertFalse(preferences.getIsFromView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_install).performClick();
        assertFalse(dialog.isShowing());

        // View must write view.jpg, store style 4 and clock size 70, set isFromView and open the
        // clock screen.
        click(activity, "View");
        File viewed = new File(app.getFilesDir(), "view.jpg");
        assertTrue(viewed.length() > 0);
        assertEquals(viewed.getAbsolutePath(), preferences.getViewImage_Path());
        assertEquals(4, preferences.getViewClockNumber());
        assertEquals(70, preferences.getClockSize());
        assertTrue(preferences.getIsFromView());
        assertEquals(ShowAmoledClocksActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancel finishes the activity, and after destroy the stored clock size must be back to
        // 30.
        click(activity, "Cancel");
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertEquals(30, preferences.getClockSize());
    }

    @Test
    public void aPickedImageReplacesThePreviewAndACancelledPickKeepsIt() {
        View_Wallpaper_Activity activity = preview(0).get();
        click(activity, "Gallery");
        // Gallery must start a pick for a result; this intent is reused to deliver the results
        // below.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // Serves fixed bytes for the content URI so the activity can open the picked image.
        shadowOf(app.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        Bitmap before = shown(activity);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Bitmap picked = shown(activity);
        // Comparing identity: an accepted pick must set a new bitmap object.
        assertNotSame(before, picked);

        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data must leave the same bitmap in place.
        assertSame(picked, shown(activity));
    }
}
