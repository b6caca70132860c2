/*
 * Stand-in for AdMob's AdRequest (com.google.android.gms.ads, which can't be had here): a request with no
 * targeting.
 */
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
