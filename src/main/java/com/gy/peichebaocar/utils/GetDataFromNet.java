/*
 * Static helpers that send xUtils HTTP requests through NetUtils after checking the network, and
 * that show or close one shared loading dialog. The judgLoginOut methods first post the saved
 * phone number and password from "UserInfo" to the login service. Only on a reply that is not a
 * failure do they send the real request, with the caller's params and callback, by POST or GET.
 * Every sender shows a toast instead of sending when no network is available, and in that case the
 * caller's callback gets no call.
 */
package com.gy.peichebaocar.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.gy.peichebaocar.http.NetUtils;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.LoginActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向服务器中获取数据
 *
 */
public class GetDataFromNet {
	/**
	 * Only the most recent loading dialog is kept; showDialog replaces the reference, so
	 * closeDialog dismisses only the last one shown.
	 */
	private static Dialog dialog;
	/**
	 * 正在进行网络访问时显示的Dialog
	 * 
	 * @param context
	 */
	public static void showDialog(Context context) {
		try {
			dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_animation, null);
			dialog.setContentView(view);
			dialog.show();
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview_animation);
			// The layout's image must hold an AnimationDrawable. A wrong type or any other error
			// lands in the catch, which dismisses the dialog if it is showing.
			AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
			drawable.start();
		} catch (Exception e) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	/**
	 * 关闭网络dialog
	 */
	public static void closeDialog(){
		// Does nothing when no dialog has been shown or the last one is already closed, so every
		// callback path can call it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * 从服务端获取JSON数据(Post方法)
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void getJsonByPost(RequestParams params,
			RequestCallBack<String> callBack, Context context, String url) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetUtils.post(url, params, callBack);
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
	}
	/**
	 * 先用保存的账号重新登录，登录成功后再以Post方法请求数据
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void judgLoginOutPost(final RequestParams params,
			final RequestCallBack<String> callBack, final Context context, final String url) {
		String url1 ="https://www.member-login.example/common/ajax.aspx?action=login";
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String[] keys = new String[]{"userName","password"};
		// The credentials come from the same "UserInfo" preferences; a missing entry is sent as an
		// empty string.
		String[] values = new String[]{preferences.getString("userPhoneNumber", ""),preferences.getString("password", "")};
		RequestParams params1 = ParseJsonUtils.getParmsPost(keys, values);//拼接参数
		
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetUtils.post(url1, params1, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// A failed login request is reported to the caller's callback as if the real
					// request had failed.
					callBack.onFailure(arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						// "fail".endsWith(state) is true whenever state is a suffix of "fail",
						// such as "fail" or "il". The user is then sent to the login screen, and
						// the real request is never sent, so the caller's callback gets no call.
						if("fail".endsWith(jsonObject.getString("state"))){
							CommonTools.showShortToast(context, "用户信息有误，请重新登录！");
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}else {
							// Reached only after the login reply passes the check, so each real
							// request follows a fresh login.
							GetDataFromNet.getJsonByPost(params, callBack, context, url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A login reply that cannot be parsed becomes an HttpException with code 0
						// and goes to the caller's onFailure.
						callBack.onFailure(new HttpException(0, e.getMessage(), e), e.getMessage());
					}
					
				}
			});
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
	}
	/**
	 * 判断使用者是否过期
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void judgLoginOutGet(final RequestParams params,
			final RequestCallBack<String> callBack, final Context context, final String url) {
		String url1 ="https://www.member-login.example/common/ajax.aspx?action=login";
		SharedPreferences preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		String[] keys = new String[]{"userName","password"};
		String[] values = new String[]{preferences.getString("userPhoneNumber", ""),preferences.getString("password", "")};
		RequestParams params1 = ParseJsonUtils.getParmsPost(keys, values);//拼接参数
		
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The login step is the same as in judgLoginOutPost and is still sent by POST; only
			// the follow-up request uses GET.
			NetUtils.post(url1, params1, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					callBack.onFailure(arg0, arg1);
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject jsonObject = new JSONObject(arg0.result);
						if("fail".endsWith(jsonObject.getString("state"))){
							CommonTools.showShortToast(context, "用户信息有误，请重新登录！");
							Intent intent = new Intent(context,LoginActivity.class);
							context.startActivity(intent);
						}else {
							GetDataFromNet.getJsonByGet(params, callBack, context, url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						callBack.onFailure(new HttpException(0, e.getMessage(), e), e.getMessage());
					}
					
				}
			});
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
		
	}
	/**
	 * 从服务端获取图片数据(Post方法)
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void getBitmapByPost(RequestParams params,
			RequestCallBack<Bitmap> callBack, Context context, String url) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetUtils.post(url, params, callBack);
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
	}
	/**
	 * 从服务端获取JSON数据(Get方法)
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void getJsonByGet(RequestParams params,
			RequestCallBack<String> callBack, Context context, String url) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// The params are passed to NetUtils.get; params built with ParseJsonUtils.getParms
			// carry query-string parameters.
			NetUtils.get(url, params, callBack);
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
	}
	/**
	 * 从服务端获取图片数据(Get方法)
	 * @param params
	 * @param callBack
	 * @param context
	 * @param url
	 */
	public static void getBitmapByGet(RequestParams params,
			RequestCallBack<Bitmap> callBack, Context context, String url) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			NetUtils.get(url, params, callBack);
		} else {
			CommonTools.showShortToast(context, "网络又调皮了");
		}
	}
}
