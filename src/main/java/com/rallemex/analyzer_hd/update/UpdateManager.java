/*
 * Compares the server's version number with the installed versionName. If the server is newer, it
 * walks the user through a notice dialog, a download dialog with progress, and the system
 * installer. The download runs on its own thread and reports back only through mHandler messages,
 * which update the dialog views on the handler's thread. progress and cancelUpdate are shared
 * between the two threads: the download loop writes progress and reads cancelUpdate, and the
 * cancel button sets cancelUpdate.
 */
package com.rallemex.analyzer_hd.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallemex.analyzer_hd.Constant;
import com.rallemex.analyzer_hd.R;
import com.rallemex.analyzer_hd.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用途：版本更新，服务器版本较新时下载并安装新的安装包
 */
public class UpdateManager {
	private static final String TAG = "UpdateManager";
	// 下载中
	private static final int DOWNLOAD = 1;
	// 下载完成
	private static final int DOWNLOAD_FINISH = 2;
	// 下载失败
	private static final int DOWNLOAD_FAIL = 3;
	private static final String APK_NAME = "analyzer_hd.apk";

	private Context mContext;
	// 下载进度
	private int progress;
	// 是否取消下载
	private boolean cancelUpdate = false;
	private ProgressBar mProgress;
	private TextView tv_progress;
	private Dialog mDownloadDialog;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				// mProgress and tv_progress are set in showDownloadDialog before downloadApk
				// starts, so they exist when these messages arrive.
				mProgress.setProgress(progress);
				tv_progress.setText(progress + "%");
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAIL:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检测更新：服务器版本比本机新就提示更新，否则提示已是最新版本
	 */
	public void checkUpdate(float serverVersion) {
		// Versions compare as floats; for example, a server version of 1.3 against an installed
		// 1.2 shows the notice.
		if (serverVersion > getVersion()) {
			showNoticeDialog();
		} else {
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
		}
	}

	// 本机的版本号（versionName）
	private float getVersion() {
		try {
			String name = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), 0).versionName;
			// versionName must parse as a float, and a name such as "1.2.3" throws
			// NumberFormatException, which this catch does not cover. A missing package returns 0,
			// so any positive server version counts as newer.
			return Float.valueOf(name);
		} catch (NameNotFoundException e) {
			LogUtil.e(TAG, e.toString());
			return 0;
		}
	}

	// 提示更新对话框
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// The notice closes before the download dialog opens.
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	// 下载进度对话框
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_updating);
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		tv_progress = (TextView) v.findViewById(R.id.tv_progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Setting the flag ends the download loop after its current read; no finish or
				// fail message is sent, and the file stays partly written.
				cancelUpdate = true;
			}
		});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// The dialog and its views must exist before the thread starts sending progress.
		downloadApk();
	}

	// 在线程里下载安装包到 Constant.sdPath
	private void downloadApk() {
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(Constant.server + "download/" + APK_NAME);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File dir = new File(Constant.sdPath);
					// mkdirs creates the folder if needed, and each download overwrites the same
					// file.
					dir.mkdirs();
					FileOutputStream fos = new FileOutputStream(new File(dir, APK_NAME));
					int count = 0;
					byte buf[] = new byte[1024];
					int numread;
					// cancelUpdate is checked before each read, and a read returning 0 or -1 ends
					// the loop.
					while (!cancelUpdate && (numread = is.read(buf)) > 0) {
						fos.write(buf, 0, numread);
						count += numread;
						// Progress is a percent of the content length; for example, 512 of 2048
						// bytes gives 25. A message is sent after every chunk of up to 1024 bytes.
						progress = (int) (((float) count / length) * 100);
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
					fos.close();
					is.close();
					// A cancelled download skips the finish message, so the installer never opens.
					if (!cancelUpdate) {
						mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
					}
				} catch (IOException e) {
					LogUtil.e(TAG, e.toString());
					// On any I/O error, the dialog closes and a toast reports the failure.
					mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
				}
			}
		}.start();
	}

	// 交给系统安装
	private void installApk() {
		File apkfile = new File(Constant.sdPath, APK_NAME);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work from a context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
