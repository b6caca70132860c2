package com.zenvono.pay.inter;

/**
 * Results of init, login, pay, bind and real name steps reported back to the game, with failures
 * given as code strings.
 */
public interface ZenvoNoSDKListener {

	void onInitSuccess();

	void onInitFailure(String code);

	void onLoginSuccess(String token, String openId);

	void onLoginFailure(String code);

	void onLoginCancel();

	void onLogout();

	void onChangeUser();

	void onPaySuccess(String billNo, String cpBillNo);

	void onPayUnderway(String cpBillNo);

	/**
	 * 支付失败
	 */
	void onPayFailure(String code);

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
