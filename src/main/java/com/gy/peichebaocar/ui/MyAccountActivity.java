/*
 * Runs the account hub screen. initData reads the UserInfo preferences and the installed app's
 * version name and code, and initView shows the stored phone number and version and wires the menu
 * rows to onClick. onClick opens a sub-screen, shows a logout confirmation popup, or starts a
 * version check. checkAndUpdate asks the server for the newest version and, when its code is
 * higher than the installed one, passes the download URL and file name to UpdateManager. Back,
 * whether from the key or the title bar, needs two presses within 2000 ms to close the screen.
 */
package com.gy.peichebaocar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.UpdateManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * "我"界面
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
	private long exitTime = 0;// 2次返回键退出程序的时间
	private TextView title, phonename;
	private SharedPreferences sp, preferences;
	private PopupWindow window;

	private String versonNum;// 当前版本名
	private int Code;// 当前版本号
	/**
	 * Set only by checkAndUpdate; it is 0 until the server replies.
	 */
	private int versionCode;// 更新版本号
	/**
	 * Download URL from the server reply, used by UpdateManager and by updateSoft.
	 */
	private String newversonpath;// 更新版本路径
	private Dialog dialog;
	private View dialogView;
	private TextView versontv1, versontv2, verson;
	/**
	 * Time of the last back-key press that showed the exit toast. It is kept apart from exitTime,
	 * which the title-bar back uses.
	 */
	private long mExitTime;
	private int leastCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		PCBapplication.activityList.add(this);
		initData();
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A first press, or one more than 2000 ms after the last, only warns and records the
			// time; a press within 2000 ms finishes. For example, presses at 0 and 1500 ms close
			// the screen, while presses at 0 and 2500 ms show the toast twice.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				CommonTools.showShortToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Back is consumed in both branches, so the default back handling does not run on the
			// first press.
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("用户中心");

		phonename = (TextView) findViewById(R.id.textview_phonename_myaccount);
		// Empty when no phone number is saved, as after logout clears it.
		phonename.setText(preferences.getString("userPhoneNumber", ""));
		verson = (TextView) findViewById(R.id.textview_verson_myaccount);
		verson.setText(versonNum);

		findViewById(R.id.button_cancel_myaccout).setOnClickListener(this);
		findViewById(R.id.LinearLayout_01_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_03_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_04_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_05_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_06_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_07_myaccount).setOnClickListener(this);
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		sp = this.getSharedPreferences("verson", MODE_PRIVATE);
		preferences = this.getSharedPreferences("UserInfo", MODE_PRIVATE);

		PackageManager pm = this.getPackageManager();// 获取包管理器
		try {
			// 通过包管理器获取当前包的包信息
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			versonNum = pi.versionName;
			// Installed version code, compared with the server's versionCode to decide whether to
			// update.
			Code = pi.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			// On failure, versonNum stays null and Code stays 0.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Set by the branches that open another screen and started once after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.textview_versontv2_verson:
			if (Code == versionCode) {
				dialog.dismiss();
			} else {
				updateSoft();
			}
			break;
		case R.id.LinearLayout_back_alltitle:
			ExitApp();
			break;
		case R.id.button_cancel_myaccout:
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = inflater.inflate(R.layout.popupwindow_exit_systemset, null);
			// Full-screen popup. The BitmapDrawable background, together with outside touch, lets
			// a touch outside the content dismiss it.
			window = new PopupWindow(popView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			window.setAnimationStyle(R.style.AnimBottom);
			window.setBackgroundDrawable(new BitmapDrawable());
			window.setFocusable(true);
			window.setOutsideTouchable(true);
			window.showAtLocation(phonename, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			TextView mTextView = (TextView) popView.findViewById(R.id.textview_massage_popupwindow);
			mTextView.setText("是否注销当前账号");
			
			// Confirm and cancel taps come back to this same onClick and are handled by the cases
			// below.
			popView.setOnClickListener(this);
			popView.findViewById(R.id.textview_massage_popupwindow).setOnClickListener(this);
			popView.findViewById(R.id.button_affirm_popupwindow).setOnClickListener(this);
			popView.findViewById(R.id.button_cancel_popupwindow).setOnClickListener(this);
			break;

		case R.id.button_affirm_popupwindow:
			// Logout clears the stored phone number, password, login flag and signature, and
			// commit writes them synchronously.
			SharedPreferences.Editor edit = preferences.edit();
			edit.putString("userPhoneNumber", "");
			edit.putString("password", "");
			edit.putBoolean("IsLogin", false);
			edit.putString("signature", "");
			edit.commit();
			getApplication().onTerminate();
			// Removes every entry from the shared activity list; it does not finish those
			// activities.
			PCBapplication.activityList.removeAll(PCBapplication.activityList);
			// There is no break, so execution falls through to dismiss the popup, and the
			// LoginActivity intent is started after the switch.
			intent = new Intent(this, LoginActivity.class);
		case R.id.relativelayout_popupwindow:
		case R.id.button_cancel_popupwindow:
			window.dismiss();
			break;

		case R.id.LinearLayout_01_myaccount:
			intent = new Intent(this, MyInformationActivity.class);
			break;
		case R.id.LinearLayout_03_myaccount:
			intent = new Intent(this, MassageCenterActivity.class);
			break;
		case R.id.LinearLayout_04_myaccount:
			intent = new Intent(this, SystemSetActivity.class);
			break;
		case R.id.LinearLayout_05_myaccount:
			intent = new Intent(this, SuggestionsAndFeedbackActivity.class);
			break;
		case R.id.LinearLayout_06_myaccount:
			// Starts the version request instead of a screen, so intent stays null.
			checkAndUpdate();
			break;
		case R.id.LinearLayout_07_myaccount:
			intent = new Intent(this, AboutUsActivity.class);
			break;
		 default: break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	private void checkAndUpdate() {
		String[] keys = { "action", "product" };
		// Sent without a signature, unlike the message requests.
		String[] values = { "getversion", "android_car" };
		RequestParams reqParams = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(reqParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(MyAccountActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				GetDataFromNet.closeDialog();
				Log.i("log", "--------------" + response.result);
				try {
					JSONObject json = new JSONObject(response.result);
					versonNum = json.getString("version");
					newversonpath = json.getString("download");
					// Both codes arrive as JSON strings and are parsed to int.
					versionCode = Integer.valueOf(json.getString("versionCode"));
					leastCode = Integer.valueOf(json.getString("versionLeastCode"));

					UpdateManager updateMgr = new UpdateManager(MyAccountActivity.this);
					// Equal or higher installed code means no update. For example, installed 12
					// with server 12 shows the toast, while server 13 opens the update notice.
					if (Code >= versionCode) {
						CommonTools.showShortToast(MyAccountActivity.this,"已经是最新版本了");
					} else {
						//添加URL下载路径，以及安装包名称
						updateMgr.mHashMap = new HashMap<String, String>();
						updateMgr.mHashMap.put("URL",newversonpath);
						// The file name joins a fixed prefix to the server's version name, e.g.
						// version 2.1 gives peichebaocar_2.1.
						updateMgr.mHashMap.put("apkName","peichebaocar_"+versonNum);
						updateMgr.showNoticeDialog();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed version check only closes the progress dialog and shows no message.
				GetDataFromNet.closeDialog();
			}
		}, this, "https://www.vehicleapi.example/api/ajax.aspx");
	}

	public void updateSoft() {
		// Does nothing when the installed code is already at or above the server's; otherwise it
		// opens the download URL with a VIEW intent.
		if (Code >= versionCode) {

		} else {
			Intent intent = new Intent("android.intent.action.VIEW",
					Uri.parse(newversonpath));
			startActivity(intent);
			dialog.dismiss();
		}
	}

	/**
	 * 两次返回退出时的处理
	 */
	public void ExitApp() {
		// Uses the same two-second rule as the back key but with its own timestamp, so a press of
		// one followed by the other does not count as a double press.
		if ((System.currentTimeMillis() - exitTime) > 2000) // System.currentTimeMillis()无论何时调用，肯定大于2000
		{
			CommonTools.showShortToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
