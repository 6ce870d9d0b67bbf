// Stand-in for the Google Mobile Ads request (the ad service is not served here): an empty request
// made by AdRequest.Builder().build(), as GameActivity makes it.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
