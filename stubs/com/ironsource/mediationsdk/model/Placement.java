/*
 * Stand-in for IronSource's Placement (com.ironsource.mediationsdk.model, which can't be had here): the
 * placement a rewarded video was shown in, with the name of its reward.
 */
package com.ironsource.mediationsdk.model;

/**
 * Holds no reward amount, unlike IronSource's Placement.
 */
public class Placement {
    private final String rewardName;

    public Placement(String rewardName) {
        this.rewardName = rewardName;
    }

    public String getRewardName() {
        return rewardName;
    }
}
