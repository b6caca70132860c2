/*
 * Stand-in for IronSource's ISBannerSize (com.ironsource.mediationsdk, which can't be had here).
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(50);

    final int heightDp;

    private ISBannerSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
