/*
 * Downloads one image off the UI thread through ImageLoader.download and sets it on the ImageView
 * afterwards; a failed download leaves the view unchanged.
 */
package com.rallemex.analyzer_hd.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * 后台下载一张图片，显示到给定的 ImageView
 */
public class Getimage extends AsyncTask<String, Void, Bitmap> {

	private ImageView imageView;

	public Getimage(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return ImageLoader.download(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
