/*
 * A bottom popup where the user picks a payment type and confirms. Each child of the pay layout
 * carries a String tag that keys into the supplied map; rows without an entry are hidden and the
 * rest become selectable. Selecting a row moves the highlight, records the item, and shows either
 * the amount given for the google type or the other amount passed to setAmounts. The pay button
 * reports the chosen item to the PayConfirmListener. The popup matches the anchor's width, and
 * showAtBottom places it relative to the anchor's bottom edge.
 */
package com.zenvono.pay.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.entity.PayItem;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;

import java.text.DecimalFormat;
import java.util.Map;

public class PayTypePopup extends PopupWindow implements View.OnClickListener {
    String[] payItems = PaySdk.getStringArray("af_pay_item");
    private Map<String, PayItem> payTypeItems;
    /**
     * selectedItem and selectedIndex must describe the same highlighted row, because onClick
     * resets the background of the child at selectedIndex.
     */
    private PayItem selectedItem;
    private int selectedIndex;
    private Context context;
    private PayConfirmListener listener;
    private TextView amountView;
    private TextView tipView;
    private Button payButton;
    private View contentView;
    private View anchorView;
    private LinearLayout payTypeLayout;
    private double googleAmount;
    private double otherAmount;
    private boolean googleAvailable;
    /**
     * True when the last selected item's type is google; it decides both the displayed amount and
     * the flag passed to onConfirm.
     */
    private boolean googleSelected;

    @SuppressLint("InflateParams")
    public PayTypePopup(Context context, Map<String, PayItem> payItems,
                        PayItem selectedItem, int selectedIndex, View anchorView, boolean googleAvailable) {
        super(context);
        this.payTypeItems = payItems;
        this.selectedItem = selectedItem;
        this.selectedIndex = selectedIndex;
        this.context = context;
        this.anchorView = anchorView;
        this.googleAvailable = googleAvailable;
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(ResourceUtil.getLayoutId(context, "ppw_pay_type"), null);
        initViews(contentView);

        setContentView(contentView);
        // The anchor must already be laid out, since its current width is read only once, here.
        setWidth(this.anchorView.getWidth());
        setHeight(LayoutParams.WRAP_CONTENT);
        setClippingEnabled(false);
        setFocusable(true);
        setBackgroundDrawable(this.context.getResources().getDrawable(ResourceUtil.getDrawableId(this.context, "bg_ppw_share")));
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // 点击支付方式区域上方时关闭
                int payTypeTop = contentView.findViewById(ResourceUtil.getIdId(PayTypePopup.this.context, "pay_type_layout")).getTop();
                int y = (int) motionEvent.getY();
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    if (y < payTypeTop) {
                        dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void initViews(View contentView) {
        payButton = (Button) ResourceUtil.findViewByName(context, contentView, "bt_pay");
        amountView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_pay_amount");
        tipView = (TextView) ResourceUtil.findViewByName(context, contentView, "tv_tip");
        String tipText = CommonUtil.getServiceTip(AreaCodes.getServicePhone());
        SpannableStringBuilder style = new SpannableStringBuilder(tipText);
        // The tip text must contain the service phone; otherwise indexOf returns -1 and setSpan
        // throws for the negative start.
        int phoneStart = tipText.indexOf(AreaCodes.getServicePhone());
        URLSpan span = new URLSpan(AreaCodes.getServicePhone()) {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The span's URL is the phone number itself, so the dial intent gets tel: followed
                // by that number.
                Uri data = Uri.parse("tel:" + getURL());
                intent.setData(data);
                context.startActivity(intent);
            }
        };
        style.setSpan(span, phoneStart, phoneStart + AreaCodes.getServicePhone().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(style);
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        payTypeLayout = (LinearLayout) ResourceUtil.findViewByName(context, contentView, "ll_pay");
        int childCount = payTypeLayout.getChildCount();
        // A row whose tag has no entry in the map is hidden and gets no click listener, so it can
        // never be selected.
        for (int i = 0; i < childCount; i++) {
            View view = payTypeLayout.getChildAt(i);
            String tag = (String) (view.getTag());
            PayItem item = payTypeItems.get(tag);
            if (item == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setOnClickListener(this);
            }
        }
        payButton.setOnClickListener(this);
    }

    /**
     * 更新价格
     */
    private void updateAmount(double amount) {
        // Positive amounts and exactly zero produce the same text, while negative values,
        // including -1, leave the previous text unchanged. Example: 4.5 is formatted as 4.50, the
        // currency string is appended, and only that tail is colored red after the need-pay
        // prefix.
        if (amount != -1 && amount > 0) {
            DecimalFormat amountFormat = new DecimalFormat("0.00");
            String amountText = amountFormat.format(amount) + PaySdk
                    .getString("af_currency");
            String text = PaySdk.getString("af_need_pay") + amountText;
            CharSequence coloredText = CommonUtil.getColorSpan(text, Color.RED, text.length() - amountText.length(), text.length());
            amountView.setText(coloredText);
        } else if (amount == 0) {
            DecimalFormat amountFormat = new DecimalFormat("0.00");
            String amountText = amountFormat.format(amount) + PaySdk
                    .getString("af_currency");
            String text = PaySdk.getString("af_need_pay") + amountText;
            CharSequence coloredText = CommonUtil.getColorSpan(text, Color.RED, text.length() - amountText.length(), text.length());
            amountView.setText(coloredText);
        }
    }

    /**
     * 提供谷歌与其他支付返回的价格
     *
     * @param googleAmount 谷歌支付商品的价格
     * @param otherAmount  服务器商品的价格
     */
    public void setAmounts(double googleAmount, double otherAmount) {
        this.googleAmount = googleAmount;
        this.otherAmount = otherAmount;
        // The other amount is shown first, before any row is tapped.
        updateAmount(this.otherAmount);
    }

    @Override
    public void onClick(View v) {
        Object object = v.getTag();
        PayItem item = null;
        if (object != null) {
            // The tag's string form is the map key, and a view without a tag yields no item.
            item = payTypeItems.get(object.toString());
        }
        if (item != null) {
            // The previously highlighted row is reset to the normal background, and the index
            // moves to the tapped row only when an item was already selected.
            if (selectedItem != null) {
                payTypeLayout.getChildAt(selectedIndex).setBackgroundResource(ResourceUtil.getDrawableId(context, "af_paytype_normal_bg"));
                selectedIndex = payTypeLayout.indexOfChild(v);
            }
            v.setBackgroundResource(ResourceUtil.getDrawableId(context, "af_paytype_next"));
            selectedItem = item;
            // 判断是否是谷歌支付进行更新显示的价格
            googleSelected = item.getType().equals("google");
            updateAmount(googleSelected ? googleAmount : otherAmount);
        } else if (payButton == v) {
            // isReturn is true only when the google option is available and is not the one chosen.
            // If no row was tapped, selectedItem is still the one passed to the constructor.
            listener.onConfirm(selectedItem, googleAvailable && !googleSelected);
        }
    }

    public void setListener(PayConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * 显示在底部
     */
    public void showAtBottom(View view) {
        LogUtil.e("ddd", anchorView.getBottom() + "bottom");
        // The offset from the bottom is the display height minus the anchor's bottom. Example: a
        // height of 1920 and a bottom of 1500 give 420, which puts the popup's lower edge at 1500
        // when getBottom matches screen coordinates.
        showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - anchorView.getBottom());
    }

    public interface PayConfirmListener {
        void onConfirm(PayItem payType, boolean isReturn);
    }
}
