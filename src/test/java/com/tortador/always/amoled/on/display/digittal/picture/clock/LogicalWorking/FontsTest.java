/*
 * Checks that each of the three custom TextView classes sets a typeface loaded from a font file in
 * the app's assets. It does this by reading back the file name Robolectric records for that
 * typeface.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FontsTest {

    /**
     * Robolectric's shadow of an asset typeface keeps the asset path as its family name, and this
     * helper returns that name.
     */
    static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    @Test
    public void textViewsLoadTheirFontsFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("titilliumweb_semibold.ttf", font(new StyleTextView(context)));
        assertEquals("Montserrat-Bold.ttf", font(new StyleTextViewBold(context)));
        assertEquals("main_font.ttf", font(new TortadorTextViewDateBattery(context)));
    }
}
