/*
 * Ad event callbacks; close and load failure carry no Ad, and failure gives an int code.
 */
package com.zenvono.pay.help;

import com.facebook.ads.Ad;

public interface NAdlistener {

    void onAdClicked(Ad ad);

    void onAdImpression(Ad ad);

    void onAdLoaded(Ad ad);

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

}
