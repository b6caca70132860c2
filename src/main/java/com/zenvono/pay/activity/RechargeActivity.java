/*
 * Runs one purchase from order creation to result. The static pay creates the server order, fills
 * the OrderInfo from the reply, fetches the pay config if it is not held yet and starts this
 * screen; onCreate reads the config's pay types and, once the layout is posted, opens the pay type
 * popup. Confirming a type dismisses the popup and starts Google Play billing, MyCard or a web pay
 * page; the last two finish in WebActivity and return through onActivityResult. Each outcome
 * reaches the SDK listener: success, failure through PayFailedDialog, or cancel through
 * CancelPayDialog, which can instead reopen the popup via continuePay.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.zenvono.commonapi.ApiFacade;
import com.zenvono.commonapi.pay.PayApi;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.callback.DataCallback;
import com.zenvono.pay.dialog.CancelPayDialog;
import com.zenvono.pay.dialog.PayFailedDialog;
import com.zenvono.pay.dialog.PaySuccessDialog;
import com.zenvono.pay.dialog.PayTypePopup;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.PayItem;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.utils.StatisticsUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The recharge screen: the server's order amount and the pay types of its pay config in a
 * PayTypePopup; the pay button starts the chosen type and its result goes to the SDK listener.
 */
public class RechargeActivity extends Activity {

    /**
     * Order of the pay type views in ppw_pay_type's ll_pay.
     */
    private static final String[] PAY_TYPES = {"google", "mycard", "web"};
    /**
     * A web pay page goes to this URL with ?status=success, or ?status=fail&msg=..., when it ends.
     */
    public static final String WEB_PAY_CALLBACK = "zypay://result";
    /**
     * Request code of the WebActivity started by WebPayCallback; onActivityResult ignores any
     * other code.
     */
    private static final int REQUEST_WEB_PAY = 1001;

    private OrderInfo orderInfo;
    private String product;
    /**
     * Type chosen in startPay; paySucceeded uses it to pick the statistics call.
     */
    private String payType;
    /**
     * Pay types from the config, keyed by type, kept in the config's order.
     */
    private final Map<String, PayItem> payItems = new LinkedHashMap<>();
    private FrameLayout rootView;
    /**
     * Set once a type is confirmed so the popup's dismiss does not open the cancel dialog.
     */
    private boolean paying;
    /**
     * Set by continuePay while a CancelPayDialog is open, so that dialog's dismiss keeps the
     * screen.
     */
    private boolean continuing;

    /**
     * Creates the server order, loads the pay config when it is not held yet, then opens the
     * recharge screen. product is the Google Play product to buy; the order's product id when null.
     */
    public static void pay(final Activity activity, final OrderInfo orderInfo, final String product) {
        PayApi.getInstance().createOrder(activity, orderInfo, null, new DataCallback(activity) {
            @Override
            protected void failed(String msg) {
                listener().onPayFailure(msg);
            }

            @Override
            protected void done(String content) {
                try {
                    JSONObject data = new JSONObject(content);
                    // order_id and fee are required, and a missing one throws and fails the pay;
                    // product_id keeps the caller's value when absent, and subject and body become
                    // empty strings.
                    orderInfo.setGenerateOrderId(data.getString("order_id"));
                    orderInfo.setProductId(data.optString("product_id", orderInfo.getProductId()));
                    orderInfo.setGoodsName(data.optString("subject"));
                    orderInfo.setGoodsDesc(data.optString("body"));
                    orderInfo.setPayAmount(data.getString("fee"));
                } catch (JSONException e) {
                    // Reports through this callback's own failed, so the SDK listener gets the
                    // message.
                    failed(PaySdk.getString("af_json_error"));
                    return;
                }
                // The config is fetched once and kept in PaySdk's config, so later pays skip this
                // request.
                if (PaySdk.getInstance().getConfig().getPayConfig() != null) {
                    open(activity, orderInfo, product);
                    return;
                }
                ApiFacade.getAccountApi().getPayConfig(activity, new DataCallback(activity) {
                    @Override
                    protected void failed(String msg) {
                        listener().onPayFailure(msg);
                    }

                    @Override
                    protected void done(String content) {
                        PaySdk.getInstance().getConfig().setPayConfig(content);
                        open(activity, orderInfo, product);
                    }
                });
            }
        });
    }

    /**
     * order_info travels as a Serializable extra; onCreate reads it back together with product.
     */
    private static void open(Activity activity, OrderInfo orderInfo, String product) {
        Intent intent = new Intent(activity, RechargeActivity.class);
        intent.putExtra("order_info", orderInfo);
        intent.putExtra("product", product);
        activity.startActivity(intent);
    }

    private static ZenvoNoSDKListener listener() {
        return PaySdk.getInstance().getSdkListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
        product = getIntent().getStringExtra("product");
        // pay_types is an array of objects with a type field, e.g.
        // [{"type":"google"},{"type":"web"}] gives the keys google and web. A parse error leaves
        // the map as filled so far.
        try {
            JSONArray types = new JSONObject(PaySdk.getInstance().getConfig().getPayConfig())
                    .getJSONArray("pay_types");
            for (int i = 0; i < types.length(); i++) {
                String type = types.getJSONObject(i).getString("type");
                payItems.put(type, new PayItem(type));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        rootView = new FrameLayout(this);
        TextView goodsView = new TextView(this);
        goodsView.setText(orderInfo.getGoodsName());
        goodsView.setGravity(Gravity.CENTER);
        rootView.addView(goodsView);
        setContentView(rootView);
        // Deferred until rootView has been laid out, because the popup is anchored to it.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                showPayTypes();
            }
        });
    }

    private void showPayTypes() {
        PayItem first = null;
        int index = 0;
        // Picks the first of PAY_TYPES the config offers: with only mycard and web, first is
        // mycard at index 1. If none is offered, first stays null and index ends at 2.
        for (int i = 0; i < PAY_TYPES.length && first == null; i++) {
            first = payItems.get(PAY_TYPES[i]);
            index = i;
        }
        final PayTypePopup popup = new PayTypePopup(this, payItems, first, index, rootView,
                payItems.containsKey("google"));
        if (first != null) {
            // the popup un-marks the selected type's view when another is tapped: mark the first
            popup.getContentView().findViewWithTag(first.getType())
                    .setBackgroundResource(ResourceUtil.getDrawableId(this, "af_paytype_next"));
        }
        // A fee that does not parse as a number is passed on as -1.
        double amount;
        try {
            amount = Double.parseDouble(orderInfo.getPayAmount());
        } catch (NumberFormatException e) {
            amount = -1;
        }
        popup.setAmounts(amount, amount);
        // Reset for each new popup, including one reopened by continuePay.
        paying = false;
        popup.setListener(new PayTypePopup.PayConfirmListener() {
            @Override
            public void onConfirm(PayItem item, boolean isReturn) {
                if (item == null) {
                    return;
                }
                // Set before dismiss so the dismiss listener below sees it and does not open the
                // cancel dialog.
                paying = true;
                popup.dismiss();
                startPay(item.getType());
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismiss without a confirmed type asks whether to cancel, unless the screen is
                // already ending.
                if (!paying && !isFinishing()) {
                    showCancelDialog();
                }
            }
        });
        popup.showAtBottom(rootView);
    }

    /**
     * Reopens the pay types (CancelPayDialog's continue).
     */
    public void continuePay() {
        continuing = true;
        showPayTypes();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        // Each new dialog starts as a cancel; only continuePay can clear that.
        continuing = false;
        CancelPayDialog dialog = new CancelPayDialog(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // continuePay runs before the dismiss is delivered; anything else ends the pay.
                if (!continuing) {
                    listener().onPayCancel();
                    finish();
                }
            }
        });
        dialog.show();
    }

    private void startPay(String type) {
        payType = type;
        if ("google".equals(type)) {
            // An explicit product from pay wins over the order's product id.
            String productId = product != null ? product : orderInfo.getProductId();
            BillingClient.launchBillingFlow(this, productId, new BillingClient.PurchaseListener() {
                @Override
                public void onPurchaseResult(int responseCode, String purchaseToken) {
                    if (responseCode == BillingClient.RESULT_OK) {
                        checkGooglePurchase(purchaseToken);
                    } else {
                        // Any result other than RESULT_OK offers the cancel dialog instead of
                        // reporting a failure.
                        showCancelDialog();
                    }
                }
            });
        } else if ("mycard".equals(type)) {
            // MyCard and every other type get a pay page URL from the server through
            // WebPayCallback; WEB_PAY_CALLBACK tells the page where to end.
            PayApi.getInstance().requestMyCard(this, orderInfo.getGenerateOrderId(), type,
                    WEB_PAY_CALLBACK, null, new WebPayCallback());
        } else {
            PayApi.getInstance().submitPayRequest(this, "api/pay/web/submit",
                    orderInfo.getGenerateOrderId(), type, null, WEB_PAY_CALLBACK, null, null,
                    new WebPayCallback());
        }
    }

    private void checkGooglePurchase(String purchaseToken) {
        // Sends the purchase token with the generated order to the server; success is reported
        // only when that request succeeds.
        PayApi.getInstance().requestGooglePlay(this, orderInfo.getGenerateOrderId(), purchaseToken,
                new DataCallback(this) {
                    @Override
                    protected void failed(String msg) {
                        payFailed(msg);
                    }

                    @Override
                    protected void done(String data) {
                        paySucceeded();
                    }
                });
    }

    /**
     * Opens the page that requestMyCard / submitPayRequest answer with.
     */
    private class WebPayCallback extends DataCallback {
        WebPayCallback() {
            super(RechargeActivity.this);
        }

        @Override
        protected void failed(String msg) {
            payFailed(msg);
        }

        @Override
        protected void done(String content) {
            // The reply must hold a url field, e.g. {"url": "..."}; otherwise the pay fails with
            // af_json_error.
            String url;
            try {
                url = new JSONObject(content).getString("url");
            } catch (JSONException e) {
                failed(PaySdk.getString("af_json_error"));
                return;
            }
            Intent intent = new Intent(RechargeActivity.this, WebActivity.class);
            intent.putExtra("url", url);
            // WebActivity ends with the callback's status and msg as extras once the page reaches
            // this URL.
            intent.putExtra(WebActivity.EXTRA_CALLBACK, WEB_PAY_CALLBACK);
            startActivityForResult(intent, REQUEST_WEB_PAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_WEB_PAY) {
            return;
        }
        // Back, or any end without reaching the callback URL, gives no OK result and is treated as
        // a cancel attempt.
        if (resultCode != RESULT_OK || data == null) {
            showCancelDialog();
        } else if ("success".equals(data.getStringExtra("status"))) {
            paySucceeded();
        } else {
            // A status other than success, or no status at all, is a failure; msg falls back to
            // af_pay_failed.
            String msg = data.getStringExtra("msg");
            payFailed(msg != null ? msg : PaySdk.getString("af_pay_failed"));
        }
    }

    private void paySucceeded() {
        // The listener hears of success before the statistics and the dialog; this method does not
        // finish the screen.
        listener().onPaySuccess(orderInfo.getGenerateOrderId(), orderInfo.getProductId());
        if ("google".equals(payType)) {
            StatisticsUtil.logGooglePayment(orderInfo, PaySdk.getInstance().getUser());
        } else {
            StatisticsUtil.logPayment(orderInfo, PaySdk.getInstance().getUser(), payType);
        }
        new PaySuccessDialog(this).show();
    }

    private void payFailed(String msg) {
        PayFailedDialog dialog = new PayFailedDialog(this);
        // The screen closes only when the failure dialog is dismissed, while the listener is told
        // right away.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        dialog.show();
        listener().onPayFailure(msg);
    }
}
