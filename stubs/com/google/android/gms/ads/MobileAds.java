/*
 * Stand-in for AdMob's MobileAds (com.google.android.gms.ads, which can't be had here): hands out the
 * rewarded video ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    /**
     * A new ad each call; AdMob's is one singleton.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
