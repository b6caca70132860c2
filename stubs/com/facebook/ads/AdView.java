/*
 * Stand-in for Facebook Audience Network's banner AdView (com.facebook.ads, which can't be had here): a plain
 * coloured strip of the banner's height. A load answers as AudienceNetworkStandIn says, a fill with
 * onAdLoaded and then onLoggingImpression, later on the main thread.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    private final String placementId;
    private AdListener listener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setMinimumHeight((int) (adSize.heightDp * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(0xFF4267B2);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final int answer = AudienceNetworkStandIn.answerFor(placementId);
        if (answer == AudienceNetworkStandIn.EMPTY) {
            return;
        }
        final AdListener target = listener;
        AudienceNetworkStandIn.post(() -> {
            if (target == null) {
                return;
            }
            if (answer == AudienceNetworkStandIn.FILL) {
                target.onAdLoaded(this);
                // The impression comes even if the ad is never shown; the real SDK logs it once
                // the ad is on screen.
                target.onLoggingImpression(this);
            } else {
                target.onError(this, AudienceNetworkStandIn.noFill());
            }
        });
    }
}
