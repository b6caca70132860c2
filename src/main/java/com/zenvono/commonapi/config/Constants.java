/*
 * Holds the pay configuration string, read once from PaySdk when Defaults is first initialized.
 */
package com.zenvono.commonapi.config;

import com.zenvono.pay.PaySdk;

public final class Constants {

    public static class Defaults {
        public static final String payConfig = PaySdk.getInstance().getConfig().getPayConfig();
    }
}
