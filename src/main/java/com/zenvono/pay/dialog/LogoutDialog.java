/*
 * Shows a logout confirmation with a web area and an image link. The layout is inflated and wired
 * in the constructor, and onCreate installs it and lets back press or an outside touch cancel the
 * dialog. The logout button cancels the dialog and then calls the SDK's logout, and the cancel
 * button only cancels. Both the image and a matching web request open a URL in an external viewer
 * and cancel the dialog.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.AreaCodes;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.TitleView;

/**
 * 注销弹窗
 */
public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    ImageView webfaceView;
    Button cancelButton;
    Button logoutButton;
    WebView webView;
    private Context context;
    private View view;

    public LogoutDialog(Context context) {
        super(context);
        this.context = context;

        // Inflating here lets initViews find and wire every view before onCreate runs.
        view = ResourceUtil.inflateLayout(this.context, "dialog_logout");
        initViews(view);
    }

    /**
     * 初始化控件
     */
    private void initViews(View view) {
        webfaceView = (ImageView) view.findViewById(ResourceUtil.getIdId(context, "iv_webface"));
        cancelButton = (Button) view.findViewById(ResourceUtil.getIdId(context, "af_btn_cancel"));
        logoutButton = (Button) view.findViewById(ResourceUtil.getIdId(context, "af_btn_logout"));
        TitleView titleView = (TitleView) view.findViewById(ResourceUtil.getIdId(context, "title_view"));
        titleView.setIvBackGone(true);//隐藏返回键
        titleView.setTitleText(ResourceUtil.getStringId(context, "af_logout"));
        cancelButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        webView = (WebView) view.findViewById(ResourceUtil.getIdId(context, "web"));
        // A transparent background lets the dialog's own background show through the page.
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // A request whose URL starts with this follow-plugin prefix is handed to an
                // ACTION_VIEW intent and closes the dialog. The request still gets the default
                // handling, because the super result is returned.
                if (url.startsWith("https://www.facebook.com/plugins/follow/connect")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri contentUrl = Uri.parse(url);
                    intent.setData(contentUrl);
                    context.startActivity(intent);
                    LogoutDialog.this.cancel();
                }
                return super.shouldInterceptRequest(view, url);
            }
        });
        webfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service URL configured, the tap is ignored and the dialog stays open.
                if (TextUtils.isEmpty(AreaCodes.serviceUrl))
                    return;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(AreaCodes.serviceUrl);
                intent.setData(contentUrl);
                context.startActivity(intent);
                LogoutDialog.this.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    public void onClick(View v) {
        if (v == logoutButton) {
            // The dialog is cancelled before logout is called, so it is already closing when the
            // SDK logs out.
            cancel();
            PaySdk.getInstance().logout();
        } else if (v == cancelButton) {
            cancel();
        }
    }
}
