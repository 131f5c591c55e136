/*
 * Checks a Bmob table for a newer APK, asks the user, downloads the file to external storage and
 * hands it to the system installer. The getApkInfo callback fills url, apkName and version. upDate
 * then compares version with the installed versionCode and opens the notice dialog. Choosing
 * download opens a progress dialog and starts DownloadApkThread, which sets mSavePath, streams the
 * file, posts percentages to handler, dismisses the dialog and calls installApk. The steps must
 * run in that order, because each one reads fields set by the step before.
 */
package com.zentetro.han.floatcenter.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.zentetro.han.floatcenter.R;
import com.zentetro.han.floatcenter.bean.FloatCenterVersion;
import com.zentetro.han.floatcenter.util.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 自更新工具类
 */
public class Update {
	Context context;
	private String url;
	private String apkName;

	/**
	 * index is the last percent posted, size is the Content-Length (it starts at 1 and is replaced
	 * before use), and hasRead is the running byte count; only the download thread writes them.
	 */
	private int index = 0;
	private int size = 1;
	private int hasRead = 0;
	Integer version;
	Map<String, String> info = null;
	// 下载保存路径
	private String mSavePath;

	private ProgressBar mProgressBar;
	private Dialog mDownloadDialog;

	public Update(Context c) {
		this.context = c;
	}

	public void getApkInfo() {
		BmobQuery<FloatCenterVersion> query = new BmobQuery<FloatCenterVersion>();
		query.setLimit(10);
		query.findObjects(context, new FindListener<FloatCenterVersion>() {

			@Override
			public void onSuccess(List<FloatCenterVersion> list) {
				// An empty result ends the check with no dialog or toast; otherwise only row 0 is
				// used.
				if (list.size() == 0) {
					return;
				}
				url = list.get(0).getApkUrl();
				apkName = list.get(0).getApkName();
				// versionCode is stored as text; Integer.valueOf throws NumberFormatException if
				// it is not a plain integer.
				version = Integer.valueOf(list.get(0).getVersionCode());
				MyLog.printLog(Update.class, "versionCode:"+list.get(0).getVersionCode());
				MyLog.printLog(Update.class,"Bmoburl:"+list.get(0).getApkUrl());
				MyLog.printLog(Update.class,"apkname:"+list.get(0).getApkName());
				upDate();
			}

			// Query failures are dropped here, so no message reaches the user.
			@Override
			public void onError(int errorCode, String message) {
			}
		});
	}

	//进度条
	Handler handler = new Handler() {
		// A Handler built with no Looper binds to the thread that constructs Update, so progress
		// is applied there and not on the download thread. Message what 1 carries the percent in
		// arg1, and a value of 100 also shows the completion toast.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 设置进度条
				mProgressBar.setProgress(msg.arg1);
				if (msg.arg1 == 100) {
					Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();

				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 更新提示对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_update_title);
		builder.setMessage(R.string.app_update_content);
		// The positive button, labelled R.string.no, only closes the dialog; the negative button,
		// labelled R.string.yes, closes it and starts the download.
		builder.setPositiveButton(R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 下载
						showDownloadDialog();
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 新版本下载对话框
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.app_update_title);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.view_update, null);
		// mProgressBar must be set before the thread starts, because handler writes to it on every
		// progress message.
		mProgressBar = (ProgressBar) v.findViewById(R.id.up_progressBar);
		builder.setView(v);
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		new DownloadApkThread().start();
	}

	public void upDate() {
		// version comes from getApkInfo and must be set first. Example: remote 5 against installed
		// 4 opens the notice dialog; remote 4 shows the "没有更新" toast.
		if (this.version > getVersionCode(context)) {

			showNoticeDialog();

		} else {
			Toast.makeText(context, "没有更新", Toast.LENGTH_SHORT).show();
		}
	}

	private int getVersionCode(Context context) {
		// Stays 0 when the package lookup fails, so any positive remote code then counts as an
		// update.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					"com.zentetro.han.floatcenter", 0).versionCode;
			MyLog.printLog(Update.class, "code" + versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * 下载apk
	 * 
	 */

	private class DownloadApkThread extends Thread {
		/**
		 * If external storage is not mounted, nothing is downloaded and no install follows.
		 */
		@Override
		public void run() {
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					String sdpath = Environment.getExternalStorageDirectory()
							+ "/";
					// The file goes to <external storage root>/download/<apkName>; mkdir creates
					// only that last directory.
					mSavePath = sdpath + "download";
					URL myURL = new URL(url);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) myURL
							.openConnection();
					conn.connect();
					// 获取文件大小
					size = conn.getContentLength();
					// 创建输入流
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdir();
					}
					File apkFile = new File(mSavePath, apkName);
					FileOutputStream fos = new FileOutputStream(apkFile);
					byte buf[] = new byte[1024];
					// 写到本地
					do {

						// read returns -1 at end of stream, which ends the loop; otherwise it
						// returns up to 1024 bytes.
						int numread = is.read(buf);
						if (numread == -1) {
							break;
						}
						fos.write(buf, 0, numread);
						hasRead += numread;
						// 100L makes the product a long, so hasRead*100 cannot overflow an int
						// once hasRead passes about 21 MB. Example: 512,000 of 2,048,000 bytes
						// gives 51,200,000 / 2,048,000 = 25.
						index = size > 0 ? (int) (hasRead * 100L / size) : 0;
						Message message=handler.obtainMessage();
						message.what=1;
						message.arg1=index;
						handler.sendMessage(message);

					} while (true);
					MyLog.printLog(Update.class, "下载完成 ");

					// The dialog closes right after the last byte is written, before the streams
					// close and the install starts.
					mDownloadDialog.dismiss();

					fos.close();
					is.close();
					// 下载完成安装apk
					installApk();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				mDownloadDialog.dismiss();
			}

		}
	}


	/**
	 * 安装APK文件
	 */
	private void installApk() {

		// Rebuilds the path from the mSavePath and apkName set during the download; if the file is
		// missing, the method returns without sending an intent.
		File apkfile = new File(mSavePath, apkName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

}
