package com.zenvono.pay.entity;

/**
 * One pay type the server's pay config offers: "google", "mycard" or "web".
 */
public class PayItem {

    /**
     * Used as given. Nothing here limits it to the three listed types.
     */
    private String type;

    public PayItem(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
