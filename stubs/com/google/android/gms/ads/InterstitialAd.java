// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which is not rebuilt here: it never
// loads, so b() (is loaded) is always false and i() (show) shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void f(String adUnitId) {
    }

    public void c(AdRequest adRequest) {
    }

    public boolean b() {
        return false;
    }

    public void i() {
    }

    public void d(AdListener adListener) {
    }
}
