/*
 * Holds an invite record with role, registration time, zone and openid fields. initWithJson fills
 * only reg_time and openid from JSON, leaving role_id and zone_id at 0 unless they are set through
 * their setters.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInviteBean {

    private int role_id;

    private int reg_time;

    private int zone_id;

    private String openid;

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public int getReg_time() {
        return reg_time;
    }

    public void setReg_time(int reg_time) {
        this.reg_time = reg_time;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    /**
     * Returns null when either key is missing or cannot be converted. For example,
     * {"reg_time":5,"openid":"a1","role_id":9} yields reg_time 5 with role_id still 0.
     */
    public static ShareInviteBean initWithJson(JSONObject jsonObject){
        try {
            ShareInviteBean bean = new ShareInviteBean();
            bean.reg_time = jsonObject.getInt("reg_time");
            bean.openid = jsonObject.getString("openid");
            return bean;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Prints all four fields, so it also shows the defaults that initWithJson leaves.
        return "ShareInviteBean{" +
                "role_id=" + role_id +
                ", reg_time=" + reg_time +
                ", zone_id=" + zone_id +
                ", openid='" + openid + '\'' +
                '}';
    }
}
