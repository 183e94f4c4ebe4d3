/*
 * A TextView whose constructors apply the titilliumweb_semibold.ttf asset font. The font is loaded
 * into a static field on the first construction and reused by every later instance. The one- and
 * two-argument constructors both pass through to the three-argument one.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class StyleTextView extends TextView {
    private static Typeface mTypeface = null;

    public StyleTextView(Context context) {
        this(context, null);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StyleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getAssets(), "titilliumweb_semibold.ttf");
        }

        setTypeface(mTypeface);
    }
}
