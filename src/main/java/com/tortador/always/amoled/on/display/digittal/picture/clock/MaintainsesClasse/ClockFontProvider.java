/*
 * Maps an integer tag to a Typeface. Tags 0 through 5 each load one font file from the app's
 * assets through Typeface.createFromAsset, and every other tag falls back to the built-in
 * monospace face. The class keeps no state, so each call loads the asset again.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.MaintainsesClasse;

import android.content.Context;
import android.graphics.Typeface;

public class ClockFontProvider {

    public ClockFontProvider() {
    }

    public Typeface get_font(Context activity, int tag) {

        Typeface type = null;
        if (tag == 0) {
            type = Typeface.createFromAsset(activity.getAssets(), "main_font.ttf");
        }
        else if (tag == 1) {
            type = Typeface.createFromAsset(activity.getAssets(), "DS-DIGII.TTF");
        }
        else if (tag == 2) {
            type = Typeface.createFromAsset(activity.getAssets(), "bugfast.otf");//bugfast
        }
        else if (tag == 3) {
            type = Typeface.createFromAsset(activity.getAssets(), "astana.otf");//astana
        }
        else if (tag == 4) {
            type = Typeface.createFromAsset(activity.getAssets(), "impact.ttf");
        }
        else if (tag == 5) {
            type = Typeface.createFromAsset(activity.getAssets(), "AGENCYR.TTF");
        }
        else {
            // Negative tags and tags above 5 end up here, so a caller such as ClockViewSwitcher
            // gets a usable face and never null.
            type = Typeface.MONOSPACE;
        }
        return type;
    }
}
