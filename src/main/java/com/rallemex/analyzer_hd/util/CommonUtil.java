/*
 * Shared helpers for the screens: a loading dialog, rounded-corner bitmaps, shrinking a photo file
 * in place, the list of dates for the past year, swapping the stored temporary photo name, and a
 * phone-number check. The class has one instance, created eagerly and reached through getInstance;
 * the file delete and the phone check are static. getimage first reads only the image bounds, then
 * decodes at a power-of-two sample size and passes the result to saveBitmap, which overwrites the
 * same path as JPEG.
 */
package com.rallemex.analyzer_hd.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rallemex.analyzer_hd.Constant;
import com.rallemex.analyzer_hd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtil {

	private static final CommonUtil instance = new CommonUtil();
	// 上传前头像照片的最大边长
	private static final int MAX_SIDE = 480;

	private CommonUtil() {
	}

	public static CommonUtil getInstance() {
		return instance;
	}

	/**
	 * 加载对话框
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
		tipTextView.setText(msg);
		Dialog loadingDialog = new Dialog(context, R.style.LoadDialog);
		// The back key does not dismiss this dialog, so the caller must call dismiss itself.
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}

	/**
	 * 圆角图片
	 */
	public Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		// The rounded shape is drawn first; SRC_IN then keeps bitmap pixels only where that shape
		// is opaque, so the order of these two draws matters.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 把 path 处的照片缩小后写回原文件
	 */
	public void getimage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int side = Math.max(options.outWidth, options.outHeight);
		// A side of zero or less means the bounds could not be read, so nothing is decoded or
		// written.
		if (side <= 0) {
			return;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// The sample size doubles until the longer side fits MAX_SIDE: a 2000-pixel side gives
		// 2000, 1000, 500, then 250 at size 8, so the image decodes about 250 pixels on its longer
		// side.
		while (side / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		saveBitmap(BitmapFactory.decodeFile(path, options), path);
	}

	/**
	 * 把图片以 JPEG 写到 path
	 */
	public void saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			// JPEG at quality 80 on the 0 to 100 scale; whatever was at path is replaced.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (IOException e) {
			LogUtil.e("CommonUtil", e.toString());
		}
	}

	/**
	 * 从一年前的今天到今天的日期 yyyy-M-d，由早到晚
	 */
	public List<String> getCalendarDate() {
		List<String> dates = new ArrayList<String>();
		Calendar today = Calendar.getInstance();
		// The clone lets day move forward while today stays fixed as the end point.
		Calendar day = (Calendar) today.clone();
		day.add(Calendar.YEAR, -1);
		// Both ends are included, so the list has 366 entries, or 367 when the span crosses a 29
		// February; months are 1-based and neither month nor day is zero-padded.
		while (!day.after(today)) {
			dates.add(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-"
					+ day.get(Calendar.DATE));
			day.add(Calendar.DATE, 1);
		}
		return dates;
	}

	/**
	 * 新头像照片 fileName 已到：删除上一张临时照片，存下新名称，返回新照片的路径
	 */
	public String keepPhoto(Context context, String fileName) {
		MySharedPreferences msp = new MySharedPreferences(context);
		String temp = msp.getInfo(MySharedPreferences.TEMP);
		// Null means no earlier photo name is stored, so nothing is deleted.
		if (temp != null) {
			deletePhotoAtPathAndName(Constant.sdPath, temp);
		}
		msp.setInfo(MySharedPreferences.TEMP, fileName);
		// The returned path is plain string concatenation, while the delete above builds it with
		// new File(path, name).
		return Constant.sdPath + fileName;
	}

	public static void deletePhotoAtPathAndName(String path, String name) {
		// The boolean result is ignored, so a missing file passes silently.
		new File(path, name).delete();
	}

	/**
	 * 手机号：1 开头的 11 位数字，第二位 3 到 9
	 */
	public static boolean isMobileNO(String mobiles) {
		// The whole string must match: "13800138000" passes, "23800138000" fails on its first
		// digit.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}
}
