/*
 * A TextView whose constructors set the main_font.ttf asset font. All constructors end in the
 * three-argument one. That constructor reads the asset only while the static Typeface is still
 * null, so the font file is loaded once and shared by every instance.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TortadorTextViewDateBattery extends TextView {
    private static Typeface mTypeface = null;

    public TortadorTextViewDateBattery(Context context) {
        this(context, null);
    }

    public TortadorTextViewDateBattery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TortadorTextViewDateBattery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "main_font.ttf");
        }

        setTypeface(mTypeface);
    }
}
