/*
 * Drives a game's download button. bindButton turns the game's download state into a label from
 * the af_download_flag string array, a progress bar value and the visibility of the download icon.
 * handleClick turns the same state into an action. When a game has no DownloadInfo, both methods
 * fall back on whether it is installed and needs an update. Downloads start through
 * downloadWithNetworkCheck, which asks for confirmation when not on Wi‑Fi, and installed packages
 * open through DownloadInfoManager.open. Both switches read the same integer state codes, so a
 * change to one usually needs a matching change in the other.
 */
package com.game.alarm.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvono.pay.PaySdk;
import com.zenvono.pay.utils.DownloadTextUtils;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.NetworkUtils;
import com.zenvono.pay.utils.ToastUtils;

public class DownloadButtonHelper{

    /**
     * Created on the first getInstance call and reused after that; the field is public, so code
     * can also replace it directly.
     */
    public static DownloadButtonHelper instance;

    public static DownloadButtonHelper getInstance() {
        if (instance == null) {
            instance = new DownloadButtonHelper();
        }
        return instance;
    }

    /**
     * Only updates views and starts nothing. It reads indexes 0 to 6 of the string array, so the
     * resource must have at least seven entries, or the state that needs a missing index throws
     * ArrayIndexOutOfBoundsException.
     */
    public <T extends DownloadableGame>
    void bindButton(T info, ImageView imageDownload, ProgressBar mArc,final TextView mText) {
        final String[] texts = PaySdk.getStringArray( "af_download_flag");
        if (info.getDownloadInfo() == null) {
            LogUtil.e(this.getClass().getSimpleName(),"没有下载信息");
            imageDownload.setVisibility(View.GONE);
            if (info.isInstalled()) {
                if (info.needsUpdate()) {
                    mText.setText(texts[0]);
                    // A max of 1 with progress 1 draws a full bar, which is the resting look used
                    // in most states here.
                    setProgress(mArc, 1, 1);
                    LogUtil.e(this.getClass().toString(),"已安装了但需要更新");
                }else {
                    mText.setText(texts[1]);
                    setProgress(mArc, 1, 1);
                    LogUtil.e(this.getClass().toString(),"已安装了直接打开");
                }
            } else {
                mText.setText(texts[2]);
                setProgress(mArc, 1, 1);
                LogUtil.e(this.getClass().toString(),info.getName()+"没有下载信息");
            }
        } else {
            DownloadInfo downloadInfo = info.getDownloadInfo();
            int state = downloadInfo.getState();
            LogUtil.e(this.getClass().toString(),"要下载的游戏"+info.getName()+"按钮的状态为:"+state);
            imageDownload.setVisibility(View.VISIBLE);
            switch (state) {
                case 0:
                    LogUtil.e(this.getClass().toString(),"开始");
                    // A positive total size means a download already began, so it gets the same
                    // label as the paused state (texts[4]). With no known size the button looks
                    // like a game with no download info: texts[2] and no icon.
                    if (downloadInfo.getTotalSize() > 0) {
                        setProgress(mArc, downloadInfo.getDownloadedSize(), downloadInfo.getTotalSize());
                        // This second call overrides the first one, so the bar ends up full rather
                        // than at the partial amount.
                        setProgress(mArc, 1, 1);
                        mText.setText(texts[4]);
                    } else {
                        setProgress(mArc, 1, 1);
                        mText.setText(texts[2]);
                        imageDownload.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    setProgress(mArc, 1, 1);
                    mText.setText(texts[3]);
                    LogUtil.e(this.getClass().toString(),"等待");
                    break;
                case 2:
                    LogUtil.e(this.getClass().toString(),"LOADING");
                    // For example, 30 of 120 bytes gives max 120 and progress 30, a quarter-filled
                    // bar; DownloadTextUtils builds the label text.
                    mText.setText(DownloadTextUtils.formatProgress(downloadInfo.getDownloadedSize(), downloadInfo.getTotalSize()));
                    setProgress(mArc, downloadInfo.getTotalSize(), downloadInfo.getDownloadedSize());
                    break;
                case 3:
                    LogUtil.e(this.getClass().toString(),"PAUSE");
                    setProgress(mArc, 1, 1);
                    mText.setText(texts[4]);
                    break;
                case 4:
                    // A finished download shows the installed label (texts[1]) and hides the icon
                    // once the package is installed; otherwise it shows texts[5].
                    if (downloadInfo.isInstalled()) {
                        setProgress(mArc, 1, 1);
                        mText.setText(texts[1]);
                        imageDownload.setVisibility(View.GONE);
                    } else {
                        setProgress(mArc, 1, 1);
                        mText.setText(texts[5]);
                    }
                    break;

                case 5:
                    LogUtil.e(this.getClass().toString(),"FAILURE");
                    setProgress(mArc, 1, 1);
                    mText.setText(texts[6]);
                    break;
                // Any other state leaves the label and bar as they were, although the icon was
                // already made visible above.
                default:
                    break;
            }

        }
    }


    /***
     * 点击下载
     */
    public <T extends DownloadableGame>
    void handleClick(Activity activity, T info, ProgressBar mArc, final TextView mText) {
        // State 1 has no case, so a click while waiting does nothing. States 0, 3 and 5 all go
        // through download, which runs the network check again.
        if (info.getDownloadInfo() != null) {
            DownloadInfo downloadInfo = info.getDownloadInfo();
            int state = downloadInfo.getState();
            LogUtil.e(this.getClass().toString(),"要下载的游戏"+info.getName()+"下载的状态为:"+state);
            LogUtil.e(this.getClass().toString(),"要下载的信息"+downloadInfo);
            switch (state) {
                case 0:
                    LogUtil.e(this.getClass().toString(),info.getName()+"继续下载");
                    download(activity, info);
                    break;
                case 2:
                    LogUtil.e(this.getClass().toString(),info.getName()+"暂停下载");
                    // Only a running download (state 2) is paused; in that state the button is
                    // showing its progress text.
                    DownloadService.getService(activity).pause(downloadInfo.getId());
                    break;
                case 3:
                case 5:
                    LogUtil.e(this.getClass().toString(),info.getName()+"继续下载");
                    download(activity, info);
                    break;
                case 4:
                    // Whether to open or install depends on the DownloadInfo's own installed flag,
                    // the same test bindButton uses to choose between texts[1] and texts[5].
                    if (downloadInfo.isInstalled()) {
                        LogUtil.e(this.getClass().toString(),"打开");
                        DownloadInfoManager.open(activity, downloadInfo.getPackageName());
                    } else {
                        LogUtil.e(this.getClass().toString(),"安装");
                        DownloadService.getService(activity).install(downloadInfo,activity);
                    }
                    break;

            }

        } else {
            if (info.isInstalled()){
                // An installed game that needs an update is downloaded with isUpdate true; a fresh
                // download goes through download, which passes false.
                if (info.needsUpdate()){
                    LogUtil.e(this.getClass().toString(),"没有下载信息:更新");
                    downloadWithNetworkCheck(activity, info, true);
                }else{
                    LogUtil.e(this.getClass().toString(),"打开");
                    DownloadInfoManager.open(activity, info.getPackageName());
                }
            }else{
                LogUtil.e(this.getClass().toString(),"下载");
                download(activity, info);
            }
        }
    }


    /**
     * Shortcut for a fresh download that is not an update.
     */
    public <T extends DownloadableGame>
    void download(Activity activity, final T info) {
        downloadWithNetworkCheck(activity, info, false);
    }

    public <T extends DownloadableGame>
    void downloadWithNetworkCheck(final Activity activity, final T info, boolean isUpdate) {
        // The checks run in order. With no network, a toast is shown and nothing starts. On Wi‑Fi,
        // the download starts at once. On any other connection, a dialog asks first, and
        // cancelling it starts nothing.
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, PaySdk.getString( "af_net_disable"));
            return;
        }
        if (NetworkUtils.isWifiConnected(activity)) {
            DownloadService.getService(activity).startDownload(info.getId(), info.getPackageName(), info.getUrl(), info.getName(), isUpdate);
        } else {
            // The dialog needs an Activity to show in, so without one no download starts.
            if (activity == null) {
                return;
            }
            new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT)
                    .setMessage(PaySdk.getString( "af_download_mobile_net_tip"))
                    .setPositiveButton(PaySdk.getString( "ad_download_continue"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    // Same call as the Wi‑Fi branch, but it runs only after the
                                    // user accepts; the listener captures isUpdate.
                                    DownloadService.getService(activity).startDownload(info.getId(), info.getPackageName(), info.getUrl(), info.getName(), isUpdate);
                                }
                            })
                    .setNegativeButton(PaySdk.getString( "af_cancel"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .show();
        }

    }

    /**
     * A null bar is ignored, so callers may pass a missing view. max is set before progress so
     * that ProgressBar clamps the progress against the new maximum, not the old one.
     */
    public static void setProgress(ProgressBar mArc,long max,long progress) {
        if (mArc!=null) {
            mArc.setMax((int) max);
            mArc.setProgress((int) progress);
        }
    }

}
