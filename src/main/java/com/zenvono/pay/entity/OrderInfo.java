package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * One recharge: the game's order id and product (or name, description and amount when there is no
 * product id), filled in by the server's order answer with the SDK order id and the goods details.
 */
public class OrderInfo implements Serializable {

    /**
     * orderId is the game's own id. The server's id is generateOrderId, which is set only from the
     * order answer.
     */
    private String orderId;
    private String productId;
    private String goodsName;
    private String goodsDesc;
    /**
     * Kept as text. AdjustStats sends it as price through String.valueOf, so a null amount goes
     * out as the text "null".
     */
    private String payAmount;
    /**
     * Null until the server's order answer sets it.
     */
    private String generateOrderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * The order id the server gave this recharge (api/pay/order/new).
     */
    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }
}
