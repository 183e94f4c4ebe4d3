/*
 * Shows one of eight clock styles inside a given layout. set_clocks_list takes a position from 0
 * to 7, hides the clock views that style does not use and makes one visible. Positions 0 and 3 to
 * 7 share setDigitalClocks, which shows digitalClock_show2 with a font chosen by tag from
 * ClockFontProvider. Positions 1 and 2 each set up a custom clock view with font 0, the stored
 * clock size and color, and a date string. The views found are kept in fields, so getS8Clock and
 * getNewStyleClock return the ones from the most recent layout handled.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.tortador.always.amoled.on.display.digitalpictureclock.R;
import com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks.NinedigitalNoteClock;
import com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks.NumberClockNoteEight;
import com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks.NumberClockView;

import java.util.Calendar;

public class ClockViewSwitcher {


    /**
     * Assigned for every position from 0 to 7. newStyleClock is assigned for every position except
     * 1, so if only position 1 has run, getNewStyleClock returns null.
     */
    NumberClockNoteEight s8Clock;

    NinedigitalNoteClock newStyleClock;

    /**
     * Both this and fontProvider are created again on every set_clocks_list call.
     */
    ClockPreferences preferences;

    ClockFontProvider fontProvider;

    NumberClockView digitalClockView;

    public NinedigitalNoteClock getNewStyleClock() {
        return newStyleClock;
    }

    public NumberClockNoteEight getS8Clock() {
        return s8Clock;
    }



    /**
     * Shared path for the single-view styles, with font_tag a font tag for ClockFontProvider. It
     * reads fontProvider, so it must only run after set_clocks_list has created one.
     */
    void setDigitalClocks(LinearLayout layout, int font_tag, Context context) {
        // Shows ll_battery again in case position 2 hid it in this layout.
        layout.findViewById(R.id.ll_battery).setVisibility(View.VISIBLE);
        // Hides the other clock views so that only digitalClock_show2 stays visible.
        layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
        layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
        layout.findViewById(R.id.clock).setVisibility(View.GONE);

        // Points the fields at this layout's custom clocks even though they are hidden, so the
        // getters now return hidden views.
        s8Clock = layout.findViewById(R.id.new_digital_S8clock);
        s8Clock.setVisibility(View.GONE);
        newStyleClock = layout.findViewById(R.id.new_digital_clock);
        newStyleClock.setVisibility(View.GONE);
        digitalClockView = layout.findViewById(R.id.digitalClock_show2);
        digitalClockView.setVisibility(View.VISIBLE);
        // The tag decides the asset: for example, tag 1 loads DS-DIGII.TTF, and an unknown tag
        // gives Typeface.MONOSPACE.
        digitalClockView.setTypeface(fontProvider.get_font(context, font_tag));
    }

    /**
     * A position outside 0 to 7 changes no view and only recreates preferences and fontProvider.
     */
    public void set_clocks_list(int selected_pos, LinearLayout layout, Context activity) {
        preferences = new ClockPreferences(activity);
        // This has to be created before any branch runs, because setDigitalClocks and the position
        // 1 and 2 branches all read fontProvider.
        fontProvider = new ClockFontProvider();
        // The checks are separate ifs rather than else-ifs, but any one position matches exactly
        // one of them.
        if (selected_pos == 0) {
            Log.i("iaminf", " path digi=== " + preferences.getImage_Path());
            setDigitalClocks(layout, 0, activity);
        }

        if (selected_pos == 1) {
            layout.findViewById(R.id.new_digital_clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            // Position 1 leaves the battery row visible, while position 2 hides it.
            layout.findViewById(R.id.ll_battery).setVisibility(View.VISIBLE);
            s8Clock = layout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.VISIBLE);
            // Uses font tag 0 (main_font.ttf), the size from getClockSize and the color from
            // getClock_color_value, with their defaults of 30 and -1 when unset.
            s8Clock.set_newdigital_clock(fontProvider.get_font(activity, 0)
                    , preferences.getClockSize(), preferences.getClock_color_value());
            // Each string is formatted from the current time when this call runs, in the device's
            // locale: the first gives the abbreviated weekday, the second the day with an
            // abbreviated month and no year.
            String format_date = DateUtils.formatDateTime(
                    activity,
                    Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
            String format_day = DateUtils.formatDateTime(
                    activity,
                    Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                            | DateUtils.FORMAT_NO_YEAR);

            // Joined with a comma so the date fits on one line. Position 2 joins the same two
            // parts with a newline to show them on two lines.
            String date = format_date + "," + format_day;

            s8Clock.new_digital_date(date);
            s8Clock.new_digital_refresh();
        }

        if (selected_pos == 2) {
            layout.findViewById(R.id.clock).setVisibility(View.GONE);
            layout.findViewById(R.id.digitalClock_show2).setVisibility(View.GONE);
            layout.findViewById(R.id.DigitalClock01).setVisibility(View.GONE);
            layout.findViewById(R.id.ll_battery).setVisibility(View.GONE);
            s8Clock = layout.findViewById(R.id.new_digital_S8clock);
            s8Clock.setVisibility(View.GONE);
            newStyleClock = layout.findViewById(R.id.new_digital_clock);
            newStyleClock.setVisibility(View.VISIBLE);
            newStyleClock.set_newdigital_clock(fontProvider.get_font(activity, 0),
                    preferences.getClockSize(), preferences.getClock_color_value());


            String format_date = DateUtils.formatDateTime(
                    activity,
                    Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_ABBREV_WEEKDAY);
            String format_day = DateUtils.formatDateTime(
                    activity,
                    Calendar.getInstance().getTime().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH
                            | DateUtils.FORMAT_NO_YEAR);

            String date = format_date + "\n" + format_day;

            newStyleClock.new_digital_date(date);
            newStyleClock.new_digital_refresh();
        }

        // Positions 3 to 7 map to tags that do not follow their order: 3 to 1, 4 to 3, 5 to 4, 6
        // to 5 and 7 to 2. Tag 2 (bugfast.otf) is used only by position 7.
        if (selected_pos == 3) {
            setDigitalClocks(layout, 1, activity);
        }

        if (selected_pos == 4) {
            setDigitalClocks(layout, 3, activity);
        }
        if (selected_pos == 5) {
            setDigitalClocks(layout, 4, activity);
        }
        if (selected_pos == 6) {
            setDigitalClocks(layout, 5, activity);
        }
        if (selected_pos == 7) {
            setDigitalClocks(layout, 2, activity);
            Log.i("iaminf", " path === " + preferences.getImage_Path());
        }
    }



}
