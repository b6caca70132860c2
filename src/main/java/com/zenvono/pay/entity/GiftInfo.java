package com.zenvono.pay.entity;

/**
 * 礼包信息: startTime and endTime are unix seconds.
 */
public class GiftInfo {

    public String giftId;
    public String content;
    public String code;
    public String usage;
    /**
     * These are seconds, so multiply by 1000 before building a Date. CommonUtil.formatDate does
     * this.
     */
    public long startTime;
    public long endTime;
}
