/*
 * Shows a game-update prompt and, on request, downloads the new package and hands it to the
 * installer. The constructor only stores the URL, game name and force flag. onCreate inflates the
 * layout, builds a progress bar and label in code, and wires the buttons. Tapping update starts
 * FileDownloader, whose callbacks swap the buttons for the progress views, update the percentage,
 * and on success or failure dismiss the dialog with a toast. Showing the dialog also finishes
 * every activity tracked by BaseActivity.
 */
package com.zenvono.pay.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.commonapi.util.DpUtil;
import com.zenvono.commonapi.http.FileDownloader;
import com.zenvono.pay.PaySdk;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.utils.CommonUtil;
import com.zenvono.pay.utils.DimenUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResourceUtil;
import com.zenvono.pay.view.TitleView;

import java.io.File;

public class GameUpdateDialog extends BaseDialog {

    Context context;
    String gameName;
    String updateUrl;
    /**
     * When true, the cancel button is hidden and the dialog cannot be cancelled, so the download
     * is the only way out.
     */
    boolean forceUpdate;
    private TitleView titleView;

    public GameUpdateDialog(Context context, String url, String gameName, boolean forceUpdate) {
        super(context);
        this.context = context;
        this.updateUrl = url;
        this.gameName = gameName;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, ResourceUtil.getLayoutId(context, "dialog_game_update"), null);
        setContentView(contentView);
        final LinearLayout contentLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getIdId(context, "ll_update_content"));
        final TextView updateText = (TextView) contentView.findViewById(ResourceUtil.getIdId(context, "tv_update"));
        // The message is formatted with the host app's label first and the game name second.
        updateText.setText(String.format(context.getResources()
                .getString(ResourceUtil.getStringId(context, "anfan_update_txt")),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString(), gameName));
        titleView = (TitleView) contentView.findViewById(ResourceUtil.getIdId(context, "title_view"));
        titleView.setTitleText(ResourceUtil.getStringId(context, "af_update_game"));
        titleView.setIvBackGone(true);//隐藏返回键
        final Button updateButton = (Button) contentView.findViewById(ResourceUtil.getIdId(context, "btn_update"));
        final Button cancelButton = (Button) contentView.findViewById(ResourceUtil.getIdId(context, "btn_cancel"));
        // The progress bar and its label exist only in code and are not attached to the layout
        // until the download reports its start.
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources()
                .getDrawable(ResourceUtil.getDrawableId(context, "af_progressbar_horizontal")));
        // The progress callback's value is shown with a percent sign, so it is treated as 0–100
        // and fed to setProgress directly.
        progressBar.setMax(100);
        final TextView progressText = new TextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, DimenUtil.dipToPx(context,15));
        progressText.setLayoutParams(params);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(Color.BLACK);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // Outside touches never close the dialog; whether back press cancels it depends on
        // forceUpdate below.
        setCanceledOnTouchOutside(false);
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
            setCancelable(false);
        } else {
            setCancelable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only http or https URLs start a download; any other value makes the tap do
                // nothing and leaves the dialog unchanged.
                if (!URLUtil.isNetworkUrl(updateUrl)) {
                    return;
                }
                updateText.setVisibility(View.GONE);
                final String progressPrefix = PaySdk.getString("af_update_progress");
                progressText.setText(progressPrefix + "0%");
                // Disabling the button stops a second tap from starting another download, whose
                // onStart would add the same progress views again although they already have a
                // parent.
                updateButton.setClickable(false);
                FileDownloader.download(updateUrl, new FileDownloader.DownloadListener() {
                    @Override
                    public void onStart() {
                        // Once the download starts, the dialog can no longer be cancelled, even
                        // for an optional update, and both buttons are hidden.
                        setCancelable(false);
                        updateButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        contentLayout.addView(progressText);
                        contentLayout.addView(progressBar);
                        DimenUtil.setHeight(progressBar, DimenUtil.dipToPx(context, 12.0F));
                        // The content area is made visible in case the layout starts it hidden.
                        if (!contentLayout.isShown()) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {
                        // Example: a callback value of 42 sets the bar to 42 of 100 and the label
                        // to the prefix followed by 42%.
                        progressBar.setProgress(progress);
                        progressText.setText(progressPrefix + progress + "%");
                    }

                    @Override
                    public void onSuccess(File file) {
                        GameUpdateDialog.this.dismiss();
                        Toast.makeText(context, PaySdk.getString("af_download_succ"), Toast.LENGTH_SHORT).show();
                        // Installation is attempted only after a successful download; on failure
                        // the dialog just closes with a toast and nothing is retried.
                        CommonUtil.installApk(context, file);
                    }

                    @Override
                    public void onFailed() {
                        GameUpdateDialog.this.dismiss();
                        Toast.makeText(context, PaySdk.getString("af_download_failed"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e(getLogTag(), "游戏更新时，所有的页面杀死");
        // This runs after super.show(), so the dialog is already attached when the tracked
        // activities are finished.
        BaseActivity.finishAll();//杀死页面
    }
}
