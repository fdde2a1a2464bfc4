/*
 * Base for the app's FragmentActivity screens: onCreate initializes the Baidu map SDK, drops the
 * title bar and adds the activity to PCBapplication.activityList, onPause calls
 * GetDataFromNet.closeDialog(), and subclasses supply initData and initView.
 */
package com.gy.peichebaocar.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.baidu.mapapi.SDKInitializer;
import com.gy.peichebaocar.utils.GetDataFromNet;

public abstract class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		SDKInitializer.initialize(getApplicationContext());
		// requestWindowFeature only takes effect before content is set, so subclasses must call
		// setContentView after super.onCreate returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		PCBapplication.activityList.add(this);
	}

	/**
	 * 加载数据
	 */
	protected abstract void initData();

	/**
	 * View初始化
	 */
	protected abstract void initView();

	@Override
	protected void onPause() {
		super.onPause();
		GetDataFromNet.closeDialog();
	}

	/**
	 * 打电话
	 * 
	 * @param phoneNum  电话号码
	 */
	public void callphonenumber(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(intent);
	}
}
