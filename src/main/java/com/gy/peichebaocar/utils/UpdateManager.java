/*
 * Offers an app update: a notice dialog leads to a progress dialog while a background thread
 * downloads the package into app storage, after which the installer opens. mHashMap must hold
 * "URL" and "apkName" before the update button is pressed. The thread and the UI share
 * cancelUpdate, and every UI change made from the thread is posted to the main looper through
 * mHandler.
 */
package com.gy.peichebaocar.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.gy.peichebaocar.http.NetUtils;
import com.gy.peichebaocar.peichebaocar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 软件更新：提示有新版本，下载安装包并显示进度，下载完成后打开安装
 */
public class UpdateManager {
	/** "URL"：下载地址，"apkName"：安装包名称 */
	public HashMap<String, String> mHashMap;
	private final Context mContext;
	/**
	 * Bound to the main looper so that posts from the download thread run on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	private File mApkFile;
	/**
	 * volatile so that a cancel tap on the UI thread is seen by the download loop.
	 */
	private volatile boolean cancelUpdate = false;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 显示软件更新提示
	 */
	public void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle(R.string.soft_update_title).setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				}).setNegativeButton(R.string.soft_update_later, null).show();
	}

	/**
	 * 显示下载进度并开始下载
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle(R.string.soft_updating).setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				}).show();
		// Falls back to internal files when external storage is unavailable.
		File dir = mContext.getExternalFilesDir(null) != null ? mContext.getExternalFilesDir(null) : mContext.getFilesDir();
		// A missing apkName gives the file name null.apk.
		mApkFile = new File(dir, mHashMap.get("apkName") + ".apk");
		new Thread(new Runnable() {
			@Override
			public void run() {
				download();
			}
		}).start();
	}

	private void download() {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(NetUtils.address(mHashMap.get("URL"))).openConnection();
			// getContentLength returns -1 when the length is unknown, which keeps progress at 0.
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(mApkFile);
			byte[] buf = new byte[4096];
			int count = 0;
			// Stops at end of stream or once cancelUpdate is set, and a cancelled download skips
			// the install.
			for (int n; !cancelUpdate && (n = is.read(buf)) > 0;) {
				fos.write(buf, 0, n);
				count += n;
				// Long arithmetic keeps count*100 from overflowing int past about 21 MB; for
				// example, 2048 of 8192 bytes gives 25.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			fos.close();
			is.close();
			if (!cancelUpdate) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadDialog.dismiss();
						installApk();
					}
				});
			}
		} catch (final Exception e) {
			// Any error, from connecting to writing, dismisses the progress dialog and shows a
			// toast on the UI thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mDownloadDialog.dismiss();
					CommonTools.showShortToast(mContext, "下载失败");
				}
			});
		}
	}

	/**
	 * 打开下载好的安装包
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(mApkFile), "application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
}
