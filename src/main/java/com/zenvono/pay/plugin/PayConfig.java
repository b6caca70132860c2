package com.zenvono.pay.plugin;

/**
 * The server's pay config: the raw data text of api/pay/order/config, null until loaded.
 */
public class PayConfig {

    /**
     * Callers must check for null before reading it. Nothing is loaded from here.
     */
    private String payConfig;

    public String getPayConfig() {
        return payConfig;
    }

    public void setPayConfig(String payConfig) {
        this.payConfig = payConfig;
    }
}
