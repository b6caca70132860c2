/*
 * Stand-in for AdMob's RewardItem (com.google.android.gms.ads.reward, which can't be had here): the reward
 * a watched video earns.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
