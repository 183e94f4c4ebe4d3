/*
 * Shows a splash layout with a white-tinted progress spinner while an interstitial ad loads, then
 * after five seconds either shows the ad or opens MainActivity. The back_press flag is set in
 * onDestroy and cleared in onResume, and the delayed task does nothing while it is set. Once the
 * ad is shown, the listener attached to it opens MainActivity when the ad closes.
 */
package com.tortador.always.amoled.on.display.digittal.picture.clock.AmoledActivities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tortador.always.amoled.on.display.digitalpictureclock.R;

public class SplashScreen extends Activity {


    /**
     * Created and loaded in onCreate; whether it has loaded when the delay ends decides which
     * branch the delayed task takes.
     */
    InterstitialAd mInterstitialAd;
    /**
     * True after onDestroy, which makes the delayed task skip all navigation; onResume resets it
     * to false.
     */
    boolean back_press = false;


    private void requestNewInterstitial() {
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");
        AdRequest adRequest = adRequestBuilder.build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_splash);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        // Loading starts here, so the ad has the whole splash delay to finish; if it has not
        // loaded by then, it is skipped and MainActivity opens directly.
        requestNewInterstitial();

        ProgressBar progressBar = findViewById(R.id.pb_sp);

        Drawable pg = progressBar.getIndeterminateDrawable();
        pg.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);

        Log.i("iamin", "OnCreate");
        // Posted on a Handler created on the main thread, so run() executes there 5000 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Once the splash delay is over, show the ad or go straight to the main activity

                if (!back_press) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing removes the splash from the back stack.
                        finish();
                    }
                    // On close, the ad path ends the same way as the no-ad path: it opens
                    // MainActivity and finishes the splash.
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                }

            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        back_press = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.i("iamin", "OnPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("iamin", "OnResume");

        back_press = false;
    }
}
