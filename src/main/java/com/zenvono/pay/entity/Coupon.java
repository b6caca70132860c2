package com.zenvono.pay.entity;

/**
 * 优惠券: its name and the amount it takes off a payment.
 */
public class Coupon {

    private String name;
    private double amount;

    /**
     * Both fields are set only here, since the class has no setters.
     */
    public Coupon(String name, double amount) {
        this.name = name;
        this.amount = amount;
    }

    public String getName() {
        return name;
    }

    public double getAmount() {
        return amount;
    }
}
