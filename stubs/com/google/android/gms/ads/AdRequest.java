// Stand-in for the Google Mobile Ads SDK's AdRequest and its Builder, which are not rebuilt here.
// A request carries nothing: no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String testDeviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
