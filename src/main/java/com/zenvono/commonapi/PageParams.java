/*
 * Static helpers that the API classes inherit to build request maps; each call returns a new
 * mutable HashMap.
 */
package com.zenvono.commonapi;

import java.util.HashMap;
import java.util.Map;

public abstract class PageParams {
    /**
     * No range check is made: page 2 and count 20 become "2" and "20", and negatives pass through.
     */
    public static Map<String, String> pagedParams(int page, int count){
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("count", String.valueOf(count));
        return params;
    }

    public static Map<String, String> emptyParams() {
        return new HashMap<>();
    }
}
