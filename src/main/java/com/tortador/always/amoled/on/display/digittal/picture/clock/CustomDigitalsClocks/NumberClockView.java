package com.tortador.always.amoled.on.display.digittal.picture.clock.CustomDigitalsClocks;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextClock;

/**
 * Digital clock of styles 0 and 3 to 7: TextClock shows the current time and keeps it current;
 * ClockViewSwitcher sets its font.
 */
public class NumberClockView extends TextClock {

    public NumberClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
