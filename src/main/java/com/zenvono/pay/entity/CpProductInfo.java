package com.zenvono.pay.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A product the account has paid for, as listed in the ad config's order_list.
 */
public class CpProductInfo {

    private String cp_product_id;

    public String getCp_product_id() {
        return cp_product_id;
    }

    /**
     * Reads cp_product_id of each entry. A missing key or wrong type makes the whole result null
     * rather than a partly filled list.
     */
    public static List<CpProductInfo> getFromJson(JSONArray array) {
        // Only JSONException is caught, so the array must not be null. An empty array gives an
        // empty list, not null.
        try {
            List<CpProductInfo> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                CpProductInfo info = new CpProductInfo();
                // getJSONObject also throws when an entry is not an object, which ends the loop
                // and makes the result null.
                info.cp_product_id = array.getJSONObject(i).getString("cp_product_id");
                list.add(info);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
