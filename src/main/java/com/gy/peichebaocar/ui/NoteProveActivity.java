/*
 * Runs an SMS check for a forgotten password: the user requests a code for a phone number, then
 * submits it to receive a new password. Tapping the code button calls getPriveCode and starts a
 * worker thread that counts down from 60, posting to MyHandler, which updates the button on the UI
 * thread and re-enables it at zero. commitData sends the phone, the code and the verifySignature
 * saved from the code reply; a successful reply stores the returned password in the UserInfo
 * preferences and shows it in a dialog. isSendSMS and second are shared by the click handler, the
 * countdown thread, the handler and onStop.
 */
package com.gy.peichebaocar.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能: 短信验证界面
 */
public class NoteProveActivity extends BaseActivity implements View.OnClickListener {
	private EditText phonenum, privecode;
	private TextView title;
	/**
	 * True when a new code may be requested; false while the countdown thread runs, and that
	 * thread's loop ends once it becomes true again.
	 */
	private boolean isSendSMS = true;// 是否发送验证码
	/**
	 * Set from a successful code reply and stays null until one arrives; sent with the commit.
	 */
	private String verifySignature;
	private AlertDialog.Builder builder;
	/**
	 * Seconds left, decremented by the worker thread and read by the handler for the button label.
	 */
	private int second = 60;
	private Button buttonGetPriveCode;
	private MyHandler handler;
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PCBapplication.activityList.add(this);
		setContentView(R.layout.activity_noteprive);
		initData();
		initView();
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("短信验证");
		phonenum = (EditText) findViewById(R.id.edittext_name_noteprive);
		privecode = (EditText) findViewById(R.id.edittext_privecode_noteprive);
		buttonGetPriveCode = (Button) findViewById(R.id.button_getprivecode_noteprive);
		buttonGetPriveCode.setOnClickListener(this);
		findViewById(R.id.button_commmit_noteprive).setOnClickListener(this);
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Created on the main thread, so its messages are handled there and the worker thread
		// never touches the button directly.
		handler = new MyHandler();
		preferences = getSharedPreferences("UserInfo", Activity.MODE_PRIVATE);
		edit = preferences.edit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_getprivecode_noteprive:
			// Taps are ignored while a countdown is running.
			if (isSendSMS == true) {
				getPriveCode();// 获取验证码
				// The flag is cleared and the counter reset before the thread starts, so its loop
				// runs from the first check.
				isSendSMS = false;
				second = 60;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// 每秒通知一次倒计时，结束时恢复按钮
						while (isSendSMS == false) {
							// Starting at 60, the loop posts a label update each second for 60
							// down to 1, then at 0 posts what 1; the handler then sets isSendSMS
							// true, which ends this loop after about sixty seconds.
							if (second <= 0) {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								handler.sendMessage(msg);
							}
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							second--;
						}
					}
				}).start();
			}

			break;
		case R.id.button_commmit_noteprive:
			commitData();
			break;
		case R.id.LinearLayout_back_alltitle:
			// Back returns to the login screen and closes this one.
			Intent intent = new Intent(NoteProveActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void commitData() {
		String privecodestr = privecode.getText().toString().trim();
		// A blank code only shows a toast and sends nothing.
		if (privecodestr == null || TextUtils.isEmpty(privecodestr)) {
			CommonTools.showShortToast(this, "你还没有填写验证码！");
		} else {

			// isDirectpw is always "1"; the phone number is read again at submit time, not saved
			// from the code request.
			String[] keys = { "userName", "verifyCode", "verifySignature",
					"isDirectpw" };
			String[] values = { phonenum.getText().toString().trim(),
					privecode.getText().toString().trim(), verifySignature, "1" };
			RequestParams params = ParseJsonUtils.getParmsPost(keys, values);
			RequestCallBack<String> callback = new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
					GetDataFromNet.showDialog(NoteProveActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					GetDataFromNet.closeDialog();
					JSONObject json;
					try {
						json = new JSONObject(responseInfo.result);
						String state = json.get("state") == null ? "" : json
								.get("state").toString();
						// Only the state success counts; any other state shows the server's
						// message after CommonTools.unwrapMessage.
						if (state.equals("success")) {
							String password = json.get("password") == null ? ""
									: json.get("password").toString();
							edit.putString("password", password);
							// commit writes synchronously, so the password is stored before the
							// dialog appears.
							edit.commit();
							builder = new AlertDialog.Builder(
									NoteProveActivity.this);
							builder.setTitle("提示:新密码为");
							builder.setMessage(password);
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create();
							builder.show();
						} else {
							String message = json.get("message") == null ? ""
									: json.get("message").toString();
							message = CommonTools.unwrapMessage(message);
							CommonTools.showShortToast(NoteProveActivity.this,
									message);
						}
					} catch (JSONException e) {
						// A malformed reply is only printed; the progress dialog was already
						// closed above.
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					GetDataFromNet.closeDialog();
				}
			};
			GetDataFromNet
					.getJsonByPost(
							params,
							callback,
							NoteProveActivity.this,
							"https://www.sms-portal.example/common/ajax.aspx?action=forgetpwform_step2");
		}
	}

	/**
	 * @方法: getPriveCode();
	 * @功能:获取短信验证码
	 */
	private void getPriveCode() {
		// from and isRegister are fixed values sent with the trimmed phone number.
		String[] keys = { "from", "isRegister", "phone" };
		String[] values = { "pcb", "1", phonenum.getText().toString().trim() };
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(NoteProveActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GetDataFromNet.closeDialog();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String state = json.get("state") == null ? "" : json.get(
							"state").toString();
					// The signature is kept only on success, so a failed request leaves any
					// earlier signature in place.
					if (state.equals("success")) {
						verifySignature = json.get("verifySignature") == null ? ""
								: json.get("verifySignature").toString();
					} else {
						String message = json.get("message") == null ? ""
								: json.get("message").toString();
						message = CommonTools.unwrapMessage(message);
						CommonTools.showShortToast(NoteProveActivity.this,
								message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				GetDataFromNet.closeDialog();
			}
		};
		GetDataFromNet
				.getJsonByGet(
						params,
						callback,
						NoteProveActivity.this,
						"https://www.sms-portal.example/common/ajax.aspx?action=getsmsverify");
	}

	/**
	 * A Handler built with the no-arg constructor is bound to the looper of the thread that
	 * creates it, which here is the main thread.
	 */
	class MyHandler extends Handler {

		public MyHandler() {

		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 更新获取验证码按钮的倒计时状态
		@Override
		public void handleMessage(Message msg) {
			// what 1 ends the countdown and restores the button; any other value shows the grey
			// button with the seconds left.
			if (msg.what == 1) {
				isSendSMS = true;
				second = 60;
				buttonGetPriveCode.setBackgroundResource(R.color.TitleColcr);
				buttonGetPriveCode.setText("获取验证码");
			} else {
				buttonGetPriveCode.setBackgroundColor(Color.GRAY);
				buttonGetPriveCode.setText(second + "s后获取");
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen sets the flag, so the countdown loop exits at its next check and a
		// new code can be requested on return.
		isSendSMS = true;
	}
}
