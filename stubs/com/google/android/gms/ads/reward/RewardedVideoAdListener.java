/*
 * Stand-in for AdMob's RewardedVideoAdListener (com.google.android.gms.ads.reward, which can't be had here).
 */
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoAdOpened();

    void onRewarded(RewardItem rewardItem);

    void onRewardedVideoAdClosed();
}
