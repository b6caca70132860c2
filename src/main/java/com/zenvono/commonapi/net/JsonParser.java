/*
 * Converts a response body string into a typed result object.
 */
package com.zenvono.commonapi.net;

import org.json.JSONException;

/*
 * 抽象接口定义Json转换,方便json转javaBean
 */
public interface JsonParser<T> {
	T parse(String json) throws JSONException;
}
