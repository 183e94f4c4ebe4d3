/*
 * Puts an adaptive banner ad into an activity's layout. showAdaptiveBanner stores the activity,
 * creates an AdView with the ad unit id from string resources, and adds it to the
 * ad_view_container frame. It then calls loadBanner, which sizes and requests the ad. The activity
 * has to be stored first, because getAdSize reads that activity's window to measure the screen.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.LogicalWorking;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.tortador.always.amoled.on.display.digitalpictureclock.R;

public class AdaptiveBannerManager {
    private AdView adView;
    private FrameLayout adContainerView;
    Activity activity;

    private AdSize getAdSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The adaptive size is requested in dp, so the pixel width is divided by the density; for
        // example, 1080 px at density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private void loadBanner() {
        AdRequest.Builder builder =
                new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");

        AdRequest adRequest = builder.build();

        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView.setAdSize(adSize);
        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    public void showAdaptiveBanner(Activity activity) {
        this.activity = activity;
        adContainerView = activity.findViewById(R.id.ad_view_container);
        adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.banner_home_footer));

        adContainerView.addView(adView);

        loadBanner();
    }
}
