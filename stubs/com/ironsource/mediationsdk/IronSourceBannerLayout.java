/*
 * Stand-in for IronSource's IronSourceBannerLayout (com.ironsource.mediationsdk, which can't be had here): a
 * plain coloured strip of the banner's height that holds its listener; IronSource.loadBanner fills it.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;
    boolean destroyed;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setMinimumHeight((int) (size.heightDp * activity.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFF1B75BB);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
