package com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Clock of style 2: the same time and date as style 1, with the two-line date that
 * ClockViewSwitcher gives it.
 */
public class NinedigitalNoteClock extends NumberClockNoteEight {

    public NinedigitalNoteClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
