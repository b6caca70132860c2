/*
 * Rewarded video callbacks; the reward callback carries both a Google Mobile Ads RewardItem and an
 * ironSource Placement.
 */
package com.zenvono.pay.help;

import com.google.android.gms.ads.reward.RewardItem;
import com.ironsource.mediationsdk.model.Placement;

public interface NRewardedVideoAdListener {

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(RewardItem item, Placement placementResult);

    void onRewardedVideoAdShowFailed(int code);

}
