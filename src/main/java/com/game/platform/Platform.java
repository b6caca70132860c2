/*
 * Bridges a Cocos2d-x game's JavaScript to the SDK through static methods called from script.
 * initPlatform stores the game activity in a shared field that most other methods dereference, so
 * it must run first. Most calls hop to the UI thread to invoke the SDK, and results flow back
 * through jsCall, which evaluates "cc.<func>('<value>')" on the GL thread. initSDK registers the
 * listener that turns init, login, logout and payment events into those script callbacks, while
 * invite, video and share calls pass their own callbacks.
 */
package com.game.platform;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.zenvono.commonapi.net.RequestCallback;
import com.zenvono.pay.ZenvoNoSDK;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.ShareInviteBean;
import com.zenvono.pay.help.NRewardedVideoAdListener;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.LogUtil;
import com.google.android.gms.ads.reward.RewardItem;
import com.ironsource.mediationsdk.model.Placement;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class Platform {
	private static final String TAG = "JNI_GameSdk";
	/**
	 * Set only by initPlatform and null before that, so any method that uses it throws
	 * NullPointerException if called earlier.
	 */
	private static Cocos2dxActivity _gameActivity;

	public static void initPlatform(Cocos2dxActivity activity) {
		Log.i(TAG, "_gameActivity1:" + activity);

		_gameActivity = activity;
		Log.i(TAG, "_gameActivity2:" + _gameActivity);
	}

	public static Cocos2dxActivity getGameActivity() {
		return _gameActivity;
	}

	/**
	 * Runs on the GL thread, where the JS engine evaluates script. For example, func "loginBack"
	 * and value "success|u1|t1" evaluate cc.loginBack('success|u1|t1'). A null value stays null
	 * and concatenates as the text null, giving cc.loginBack('null').
	 */
	public static void jsCall(final String func, final String value) {
		Log.i(TAG, "sdk jsCall");
		_gameActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				try {
					// escape the value so it stays inside the single-quoted JS string literal
					String escaped = value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'")
							.replace("\n", "\\n").replace("\r", "\\r");
					Log.d(TAG, "cc." + func + "('" + escaped + "')");
					Cocos2dxJavascriptJavaBridge.evalString("cc." + func + "('" + escaped + "')");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Returns the fixed JSON string from PlatformConfig and touches no activity, so it works
	 * before initPlatform.
	 */
	public static String getStartupData() {
		Log.i(TAG, "sdk getStartupData");
		return PlatformConfig.app_data;
	}

	/**
	 * System.exit ends the whole process right after finish is requested.
	 */
	public static void destroyGame() {
		_gameActivity.finish();
		System.exit(0);
	}

	/**
	 * All later init, login, logout and payment results, including those started by login and
	 * recharge, come back through the listener registered here, each mapped to a script function
	 * name and a pipe-separated status string.
	 */
	public static void initSDK() {
		Log.i(TAG, "sdk init:" + _gameActivity);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.sdkInit(_gameActivity, new ZenvoNoSDKListener() {
						@Override
						public void onInitSuccess() {
							Log.i(TAG, "sdk onInitSuccess");
							jsCall("initBack", "success");
						}

						@Override
						public void onInitFailure(String msg) {
							Log.i(TAG, "sdk onInitFailure");
							jsCall("initBack", "fail");
						}

						@Override
						public void onLoginSuccess(String uid, String token) {
							Log.i(TAG, "sdk onLoginSuccess");
							// Script receives "success|<uid>|<token>"; failure and cancel both
							// send plain "fail", so script cannot tell them apart.
							jsCall("loginBack", "success|" + uid + "|" + token);
						}

						@Override
						public void onLoginFailure(String msg) {
							Log.i(TAG, "sdk onLoginFailure");
							jsCall("loginBack", "fail");
						}

						@Override
						public void onLoginCancel() {
							Log.i(TAG, "sdk onLoginCancel");
							jsCall("loginBack", "fail");
						}

						@Override
						public void onChangeUser() {
							Log.i(TAG, "sdk onChangeUser");
							ZenvoNoSDK.isLogin();
						}

						@Override
						public void onLogout() {
							Log.i(TAG, "sdk onLogout");
							jsCall("loginOutBack", "success");
						}

						// Bind and real-name results are only logged and never forwarded to
						// script.
						@Override
						public void onBindAccountSuccess(String openId) {
							Log.i(TAG, "sdk onBindAccountSuccess" + "-msg:" + openId);
						}

						@Override
						public void onRealNameRegister(String status) {
							Log.i(TAG, "sdk onRealNameRegister" + "-msg:" + status);
						}

						@Override
						public void onPaySuccess(String orderId, String productId) {
							Log.i(TAG, "sdk onPaySuccess" + "-sdkOrderId:" + orderId + "-product_id:" + productId);
							LogUtil.e(TAG, "支付结果回传5");
							LogUtil.e(TAG, "订单  " + orderId + ";product_id:" + productId);

							jsCall("rechargeBack", "success");
						}

						@Override
						public void onPayFailure(String msg) {
							Log.i(TAG, "sdk onPayFailure" + "-sdkOrderId:" + msg);
							LogUtil.e(TAG, "支付结果回传6");

							// Failure sends "fail|" plus the SDK message and cancel sends
							// "fail|cancel", so script must read the part after the first pipe to
							// tell them apart.
							jsCall("rechargeBack", "fail|" + msg);
						}

						@Override
						public void onPayCancel() {
							Log.i(TAG, "sdk onPayCancel");
							LogUtil.e(TAG, "支付结果回传10");

							jsCall("rechargeBack", "fail|cancel");
						}

						@Override
						public void onPayUnderway(String s) {
							Log.i(TAG, "sdk sdkOrderId");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * Invokes the SDK Login entry point, while login uses goClickLogin; either outcome reaches
	 * script through loginBack via the initSDK listener.
	 */
	public static void silenceLogin() {
		Log.e(TAG, "sdk silenceLogin");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.Login(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void login() {
		Log.e(TAG, "sdk login");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.goClickLogin(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void loginOut() {
		Log.i(TAG, "sdk loginOut");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.Logout(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	/**
	 * The game-side order id and product id go into the order; the outcome arrives at rechargeBack
	 * through the initSDK listener, not here.
	 */
	public static void recharge(final String orderId, final String productId) {
		Log.i(TAG, "sdk recharge");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					OrderInfo orderInfo = new OrderInfo();
					orderInfo.setOrderId(orderId);
					orderInfo.setProductId(productId);
					ZenvoNoSDK.pay(_gameActivity, orderInfo);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void doSubmitUserInfo(final String action, final String roleId, final String roleName, final int roleLevel, final String serverId, final String serverName) {
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:action:[" + action + "]");
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:roleId:[" + roleId + "]");
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:roleName:[" + roleName + "]");
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:roleLevel:[" + roleLevel + "]");
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:serverId:[" + serverId + "]");
		Log.i("SDK Helper", "SDK Helper doSubmitUserInfo:serverName:[" + serverName + "]");
		Log.i(TAG, "sdk doSubmitUserInfo");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only the action "levelUp" reports a level change; any other action submits
					// the full role data. A null action throws inside the try and is only logged.
					if (action.equals("levelUp")) {
						ZenvoNoSDK.roleUpgrade(_gameActivity, roleLevel, "升级");
					} else {
						ZenvoNoSDK.setRoleData(_gameActivity, roleId, roleName, roleLevel, serverId, serverName);
					}

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void doSubmitGameInfo(final String eventName) {
		Log.i(TAG, "sdk doSubmitGameInfo-eventName:" + eventName);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.CPEvent(eventName);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void inviteList(final String roleId) {
		Log.i(TAG, "sdk inviteList-roleId:" + roleId);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// The callback sends inviteListBack "success|N", where N is the number of
					// entries, so three entries give "success|3"; any error sends "fail" and drops
					// the code and message.
					ZenvoNoSDK.showShareInviteRequest(_gameActivity, roleId, new RequestCallback<List<ShareInviteBean>>() {
						@Override
						public void failedOnError(int code, String error) {
							jsCall("inviteListBack", "fail");
						}

						@Override
						public void succeedOnResult(List<ShareInviteBean> result) {
							jsCall("inviteListBack", String.format("success|%d", result.size()));
						}

						@Override
						public void beginOnNetWork() {
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void binding() {
		Log.i(TAG, "sdk binding");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ZenvoNoSDK.showBindAccount(_gameActivity);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void video() {
		Log.i(TAG, "sdk video");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// Events map to videoBack as follows: opened sends "start", rewarded sends
					// "success", closed sends "fail" and a show failure sends "noSuccess". Closing
					// sends "fail" unconditionally, even after a reward was reported.
					ZenvoNoSDK.showRewardedVideo(_gameActivity, new NRewardedVideoAdListener() {
						@Override
						public void onRewardedVideoAdOpened() {
							Log.d(TAG, "onRewardedVideoAdOpened");
							jsCall("videoBack", "start");
						}

						@Override
						public void onRewardedVideoAdClosed() {
							Log.d(TAG, "onRewardedVideoAdClosed");
							jsCall("videoBack", "fail");
						}

						@Override
						public void onRewardedVideoAdRewarded(RewardItem rewardItem, Placement placement) {
							Log.d(TAG, "onRewardedVideoAdRewarded");
							jsCall("videoBack", "success");
						}

						@Override
						public void onRewardedVideoAdShowFailed(int errorCode) {
							Log.d(TAG, "onRewardedVideoAdShowFailed");
							jsCall("videoBack", "noSuccess");
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void share(final String openId, final String roleId) {
		Log.i(TAG, "sdk share-openId:" + openId + "-roleId:" + roleId);
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					// For example, openId "o1", roleId "r9" and app_id 0 give share_url followed
					// by "?app_id=0&open_id=o1&role_id=r9".
					Uri uri = Uri.parse(String.format(
							"%s?app_id=%s&open_id=%s&role_id=%s",
							PlatformConfig.share_url,
							PlatformConfig.app_id,
							openId,
							roleId
					));
					ZenvoNoSDK.showFacebookShare(_gameActivity, uri, "");

					// "noSuccess" is sent as soon as the share call returns, not from any share
					// result.
					jsCall("shareBack", "noSuccess");
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage(), e);
				}
			}
		});
	}

	public static void exitGame() {
		Log.i(TAG, "sdk exitGame");
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

	/**
	 * Reads the clipboard synchronously on the calling thread. It returns "" when there is no clip
	 * or the clip is empty, and otherwise only the first item coerced to text.
	 */
	public static String getClipText() {
		ClipboardManager clipboard = (ClipboardManager) _gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		String text = "";
		ClipData clip = clipboard.getPrimaryClip();
		if (clip != null && clip.getItemCount() > 0) {
			text = clip.getItemAt(0).coerceToText(_gameActivity).toString();
		}
		return text;
	}

	/**
	 * The write is posted to the UI thread and happens later, so a getClipText call made right
	 * after may still see the old text.
	 */
	public static void setClipText(final String text) {
		_gameActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					ClipboardManager clipboard = (ClipboardManager) _gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					// "text" is the clip's label; the copied content is the given text.
					ClipData clip = ClipData.newPlainText("text", text);
					clipboard.setPrimaryClip(clip);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requires initPlatform first, because the content resolver comes from the stored activity.
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(_gameActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onResume() {
	}

	public static void onPause() {
	}
}
