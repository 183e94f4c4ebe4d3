/*
 * A TextView whose constructors set the Montserrat-Bold.ttf asset font. The shorter constructors
 * delegate to the three-argument one. That constructor loads the font into a static field only on
 * the first construction, so all instances share one Typeface.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyleTextViewBold extends TextView {
    private static Typeface mTypeface = null;

    public StyleTextViewBold(Context context) {
        this(context, null);
    }

    public StyleTextViewBold(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextViewBold(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "Montserrat-Bold.ttf");
        }

        setTypeface(mTypeface);
    }
}
