/*
 * Inflates the clock layout, runs ClockViewSwitcher.set_clocks_list for a style number, and checks
 * which of the five clock views stays visible and how it is styled. Styles 1 and 2 each get their
 * own NumberClockNoteEight. Styles 0 and 3 to 7 share digitalClock_show2, each with its own font
 * file. Of the styles checked for it, only style 1 keeps the battery row shown. A second test
 * checks that a refresh of NumberClockNoteEight writes the current HH:mm time.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks.NumberClockNoteEight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ClockViewSwitcherTest {

    Context context = RuntimeEnvironment.getApplication();
    /**
     * These are the ids of all five clock views in layout_clocks. assertOnlyVisible expects
     * exactly one of them to be VISIBLE and the rest GONE.
     */
    static final int[] CLOCKS = {R.id.new_digital_S8clock, R.id.new_digital_clock, R.id.digitalClock_show2,
            R.id.DigitalClock01, R.id.clock};

    LinearLayout show(int style) {
        // Each call inflates a fresh block, so no visibility or font left by an earlier style
        // carries over.
        LinearLayout block = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_clocks, null);
        new ClockViewSwitcher().set_clocks_list(style, block, context);
        return block;
    }

    public static void assertOnlyVisible(View block, int visibleId) {
        for (int id : CLOCKS) {
            assertEquals(id == visibleId ? View.VISIBLE : View.GONE, block.findViewById(id).getVisibility());
        }
    }

    static String font(TextView view) {
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /** The time that new_digital_refresh shows, checked against now on either side of a minute. */
    public static void assertShowsNow(NumberClockNoteEight clock, String before) {
        String shown = ((TextView) clock.getChildAt(0)).getText().toString();
        // A minute can turn over between taking before and reading shown, so either the earlier or
        // the later HH:mm is accepted.
        String after = new SimpleDateFormat("HH:mm").format(new Date());
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }

    @Test
    public void eachStyleShowsItsOwnClockWithFontSizeColourAndDate() {
        // The stored size of 70 is expected to reach the time text as 70 sp, converted to pixels
        // with the display metrics.
        new ClockPreferences(context).setClockSize(70);

        LinearLayout block = show(1);
        assertOnlyVisible(block, R.id.new_digital_S8clock);
        NumberClockNoteEight s8 = block.findViewById(R.id.new_digital_S8clock);
        TextView time = (TextView) s8.getChildAt(0);
        assertEquals("main_font.ttf", font(time));
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 70,
                context.getResources().getDisplayMetrics()), time.getTextSize(), 0.01);
        assertEquals(Color.WHITE, time.getCurrentTextColor());
        // Style 1's date is a single line containing a comma; style 2's date below is two lines
        // split by a newline.
        assertTrue(((TextView) s8.getChildAt(1)).getText().toString().matches("[^\n]+,[^\n]+"));
        assertEquals(View.VISIBLE, block.findViewById(R.id.ll_battery).getVisibility());

        block = show(2);
        assertOnlyVisible(block, R.id.new_digital_clock);
        NumberClockNoteEight nine = block.findViewById(R.id.new_digital_clock);
        assertEquals(Color.WHITE, ((TextView) nine.getChildAt(0)).getCurrentTextColor());
        assertTrue(((TextView) nine.getChildAt(1)).getText().toString().matches("[^\n]+\n[^\n]+"));
        assertEquals(View.GONE, block.findViewById(R.id.ll_battery).getVisibility());

        // The array is indexed by style number. Entries 1 and 2 are null and never read, because
        // those styles use their own clocks.
        String[] fonts = {"main_font.ttf", null, null, "DS-DIGII.TTF", "astana.otf", "impact.ttf", "AGENCYR.TTF", "bugfast.otf"};
        for (int style : new int[]{0, 3, 4, 5, 6, 7}) {
            block = show(style);
            assertOnlyVisible(block, R.id.digitalClock_show2);
            assertEquals(fonts[style], font(block.findViewById(R.id.digitalClock_show2)));
        }
    }

    @Test
    public void refreshShowsTheCurrentTime() {
        NumberClockNoteEight s8 = show(1).findViewById(R.id.new_digital_S8clock);
        ((TextView) s8.getChildAt(0)).setText("--");
        String before = new SimpleDateFormat("HH:mm").format(new Date());
        s8.new_digital_refresh();
        assertShowsNow(s8, before);
    }
}
