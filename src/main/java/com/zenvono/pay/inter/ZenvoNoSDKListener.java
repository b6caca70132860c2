package com.zenvono.pay.inter;

/**
 * Results of init, login, pay, bind and real name steps reported back to the game, with failures
 * given as message strings.
 */
public interface ZenvoNoSDKListener {

	void onInitSuccess();

	void onInitFailure(String msg);

	void onLoginSuccess(String openId, String token);

	void onLoginFailure(String msg);

	void onLoginCancel();

	void onLogout();

	void onChangeUser();

	void onPaySuccess(String orderId, String productId);

	void onPayUnderway(String cpBillNo);

	/**
	 * 支付失败
	 */
	void onPayFailure(String msg);

	void onPayCancel();

	/**
	 * 绑定成功
	 */
	void onBindAccountSuccess(String openId);

	/**
	 * 实名认证
	 */
	void onRealNameRegister(String status);

}
