package com.zenvono.commonapi.net;

/*
 * 定义请求接口回调
 */
public interface RequestCallback<T> {
	/*
	 *开始联网 
	 */
	public void beginOnNetWork();
	/*
	 * 访问成功
	 */
	public void succeedOnResult(T t);
	/*
	 * 访问失败
	 */
	public void failedOnError(int resultCode, String errorMsg);
}
