/*
 * Keeps stored download records in step with package installs, replacements and removals reported
 * by the system. On an add or replace, it finds the record by package name, marks it installed,
 * clears its updating flag, saves it, drops its download entry by URL and then notifies the
 * manager. On a removal, it resets state, installed flag and downloaded size and deletes the
 * install info, but skips all of this while the record is still marked as updating.
 */
package com.game.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvono.pay.utils.LogUtil;
import com.game.alarm.download.DownloadService;
import com.game.alarm.download.DownloadInfo;
import com.game.alarm.download.DownloadInfoManager;

public class InstallationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED))
				|| (Intent.ACTION_PACKAGE_REPLACED).equals(intent.getAction())) {
			/* 应用程序已安装或已替换 */
			String packageName = (intent.getDataString()).split(":")[1];
			LogUtil.e(getClass().getSimpleName(), "安装了:" + packageName + "包名的程序");
			DownloadInfoManager manager = DownloadService.getDownloadInfoManager(context);
			if (manager != null) {
				DownloadInfo info = manager.findByPackageName(packageName);
				if (info != null) {
					LogUtil.e(getClass().getSimpleName(), "安装时的downloadinfo:"
							+ info);
					info.setInstalled(true);
					if (info.isUpdating()) {
						info.setUpdating(false);
					}
					// The record is saved with installed set and updating cleared before its
					// download entry is removed by URL.
					manager.saveDownloadInfo(info);
					manager.removeDownload(context, info.getDownloadUrl());
					DownloadInfoManager.onAppInstalled(context, packageName);

				}

			}

		}
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			/* 卸载应用程序 */
			String packageName = (intent.getDataString()).split(":")[1];
			LogUtil.e(getClass().getSimpleName(), "卸载了:" + packageName + "包名的程序");

			DownloadInfoManager manager = DownloadService.getDownloadInfoManager(context);
			if (manager != null) {
				DownloadInfo info = manager.findByPackageName(packageName);
				LogUtil.e(getClass().getSimpleName(), "卸载时的安装信息:" + info);
				if (info != null) {
					// A record still flagged as updating is left untouched here; the
					// added/replaced branch above is what clears that flag.
					if (!info.isUpdating()) {
						LogUtil.e(getClass().getSimpleName(), "卸载时的downloadinfo:"
								+ info);
						info.setState(0);
						info.setInstalled(false);
						info.setDownloadedSize(0L);
						manager.saveDownloadInfo(info);
						manager.deleteInstallInfo(info.getPackageName());
					}
				}
			}
		}
	}
}
