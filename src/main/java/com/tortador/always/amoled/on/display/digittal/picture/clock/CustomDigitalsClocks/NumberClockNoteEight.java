package com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Clock of style 1: the time above a date line. The time changes only when new_digital_refresh
 * runs, which ClockDisplayFragment does every 10 s.
 */
public class NumberClockNoteEight extends LinearLayout {

    TextView tvTime, tvDate;

    public NumberClockNoteEight(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        tvTime = new TextView(context);
        tvDate = new TextView(context);
        tvTime.setGravity(Gravity.CENTER);
        tvDate.setGravity(Gravity.CENTER);
        addView(tvTime);
        addView(tvDate);
    }

    /**
     * The size is in sp and applies to the time only; the colour to both lines.
     */
    public void set_newdigital_clock(Typeface typeface, int size, int color) {
        tvTime.setTypeface(typeface);
        tvTime.setTextSize(size);
        tvTime.setTextColor(color);
        tvDate.setTypeface(typeface);
        tvDate.setTextColor(color);
    }

    public void new_digital_date(String date) {
        tvDate.setText(date);
    }

    public void new_digital_refresh() {
        tvTime.setText(new SimpleDateFormat("HH:mm").format(new Date()));
    }
}
