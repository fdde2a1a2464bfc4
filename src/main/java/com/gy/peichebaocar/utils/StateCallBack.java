/*
 * Base xUtils string callback that shows the shared loading dialog on start and closes it on
 * success or failure. A JSON reply whose state is success goes to the subclass, and any other
 * state toasts its message with the wrapper characters stripped.
 */
package com.gy.peichebaocar.utils;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带加载框的请求回调：state为success时交给onStateSuccess，否则提示服务端返回的message
 */
public abstract class StateCallBack extends RequestCallBack<String> {
	protected final Context context;

	public StateCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onStart() {
		super.onStart();
		GetDataFromNet.showDialog(context);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		GetDataFromNet.closeDialog();
		try {
			JSONObject json = new JSONObject(responseInfo.result);
			if ("success".equals(json.getString("state"))) {
				onStateSuccess(json);
			} else {
				String message = json.getString("message");
				CommonTools.showShortToast(context, CommonTools.unwrapMessage(message));
			}
		} catch (JSONException e) {
			// Malformed JSON, a missing state or message, or a JSONException from onStateSuccess
			// is only logged, and no toast appears.
			e.printStackTrace();
		}
	}

	/**
	 * Overrides must call super or the loading dialog stays open.
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		GetDataFromNet.closeDialog();
	}

	protected abstract void onStateSuccess(JSONObject json) throws JSONException;
}
