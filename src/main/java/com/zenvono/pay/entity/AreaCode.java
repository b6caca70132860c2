package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * 区域码: a place and its telephone country code, for example ("台灣", "886").
 */
public class AreaCode implements Serializable {

    /**
     * Serializable, so an AreaCode can travel in an Intent or Bundle extra.
     */
    public String location;
    public String code;

    public AreaCode(String location, String code) {
        this.location = location;
        this.code = code;
    }
}
