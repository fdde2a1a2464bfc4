/*
 * Lets the user pick a photo by camera or gallery, copies it to a cache file, uploads it and shows
 * it once the server accepts it, and also loads server images into ImageViews. chooseImage starts
 * the picker so the result reaches the caller's onActivityResult, which passes the returned Intent
 * to upload. upload hands the server's image id to a TransferData listener, and showPicture leaves
 * the ImageView unchanged when there is no URL or no image.
 */
package com.gy.peichebaocar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.gy.peichebaocar.config.Constants;
import com.gy.peichebaocar.interfaces.TransferData;
import com.gy.peichebaocar.peichebaocar.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选择图片，并上传到服务器
 */
public class UploadImageUtil {
	/**
	 * 弹出拍照/相册选择框，选择结果以requestCode回到fragment（为null时回到activity）
	 */
	public static void chooseImage(final Activity activity, final Fragment fragment, final int requestCode) {
		final Dialog dialog = new Dialog(activity, R.style.iphone_progress_dialog);
		dialog.setContentView(R.layout.dialog_camera_album);
		dialog.findViewById(R.id.textview_camera_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Without an output URI the camera returns only a small bitmap in the "data"
				// extra, which upload saves.
				start(activity, fragment, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
			}
		});
		dialog.findViewById(R.id.textview_album_dialog).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				start(activity, fragment, intent, requestCode);
			}
		});
		dialog.show();
	}

	private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
		// Starting through the fragment is what delivers the result to the fragment's own
		// onActivityResult.
		if (fragment != null) {
			fragment.startActivityForResult(intent, requestCode);
		} else {
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 上传选到的图片（相册返回的data带图片地址，拍照则在data的"data"里带拍下的图片），成功后显示在imageView，并把图片id交给listener
	 */
	public static void upload(final Context context, Intent data, final ImageView imageView, final TransferData listener) {
		final File file;
		try {
			// A gallery result carries a content URI and is copied; otherwise the camera bitmap is
			// saved. A null intent or bitmap throws inside the try and ends in the read-failure
			// toast.
			file = data.getData() != null ? copy(context, data.getData()) : save(context, (Bitmap) data.getParcelableExtra("data"));
		} catch (Exception e) {
			CommonTools.showShortToast(context, "读取图片失败");
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("file", file);
		GetDataFromNet.getJsonByPost(params, new StateCallBack(context) {
			@Override
			protected void onStateSuccess(JSONObject json) throws JSONException {
				// The preview is decoded from the local copy, and only after the server reports
				// success.
				imageView.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
				listener.setData(json.getString("id"));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// super closes the loading dialog.
				super.onFailure(error, msg);
				CommonTools.showShortToast(context, "图片上传失败");
			}
		}, context, Constants.URL.UPLOAD_IMAGE);
	}

	/**
	 * 从服务器取图片显示在imageView，没有地址时保留原图
	 */
	public static void showPicture(Context context, String url, final ImageView imageView) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		GetDataFromNet.getBitmapByGet(new RequestParams(), new RequestCallBack<Bitmap>() {
			@Override
			public void onSuccess(ResponseInfo<Bitmap> responseInfo) {
				// A null bitmap keeps the current image, and failures below are ignored the same
				// way.
				if (responseInfo.result != null) {
					imageView.setImageBitmap(responseInfo.result);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}, context, url);
	}

	private static File save(Context context, Bitmap bitmap) throws Exception {
		// Millisecond timestamps give separate picks separate file names.
		File file = new File(context.getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
		return file;
	}

	private static File copy(Context context, Uri uri) throws Exception {
		File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
		InputStream in = context.getContentResolver().openInputStream(uri);
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[8192];
		// Copies raw bytes whatever the source format, even though the name ends in .jpg.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		return file;
	}
}
