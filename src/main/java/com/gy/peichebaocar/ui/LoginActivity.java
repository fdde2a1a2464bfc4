/*
 * Login screen that posts the trimmed account and password to the server and, on a "success"
 * state, writes the session into the "UserInfo" preferences before opening MainActivity. The
 * stored keys are userPhoneNumber, password, IsLogin set to true, IsFristDownload set to false and
 * the returned signature; MainActivity reads the two flags to decide whether tab changes go to
 * registration, this screen or the tabs. Any other state shows the server's message as a toast.
 * The register and forgot-password links finish this screen and start RegisterActivity or
 * NoteProveActivity.
 */
package com.gy.peichebaocar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * 登陆页面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/*
	 * 初始化页面UI 定义控件
	 */
	private ImageView imageView_title_lift;// 标题左边按钮
	private TextView textView_title_right;// 标题右边按钮
	private EditText editText_UserId;// 账号
	private EditText edittext_Password;// 密码
	private Button button_Login;// 登录按钮

	private TextView textview_forgetPassword;//忘记密码
	private TextView textview_phoneLogin;//手机免密登录

	private SharedPreferences preferences;
	/**
	 * Created once in initData and reused by every login attempt, so initData must run before the
	 * login button can be used.
	 */
	private SharedPreferences.Editor edit;

	private String userName;
	private String passward;

	/**
	 * 创建时生命周期函数，加载页面布局
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Adds this screen to the application's shared activityList.
		PCBapplication.activityList.add(this);
		// 加载页面UI
		initView();
		// 初始化数据
		initData();
	}

	/**
	 * 加载页面
	 */
	@Override
	protected void initView() {
		// 标题左边按钮
		imageView_title_lift = (ImageView) findViewById(R.id.imageview_back_logintitle);
		// The title's left image closes the screen and the right text opens registration; both go
		// through onClick below.
		imageView_title_lift.setOnClickListener(this);
		// 标题右边按钮
		textView_title_right = (TextView) findViewById(R.id.textview_title_registerUser_logintitle);
		textView_title_right.setOnClickListener(this);
		// 账号
		editText_UserId = (EditText) findViewById(R.id.edittext_UserID_loginActivity);
		// 密码 
		edittext_Password = (EditText) findViewById(R.id.edittext_Password_loginActivity);
		// 登陆按钮
		button_Login = (Button) findViewById(R.id.button_login_loginActivity);
		button_Login.setOnClickListener(this);
		//忘记密码
		textview_forgetPassword = (TextView) findViewById(R.id.textview_forgetPassword_loginActivity);
		textview_forgetPassword.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		preferences=getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		edit = preferences.edit();
	}

	/**
	 * 页面按钮事件
	 */
	@Override
	public void onClick(View v) {
		// intent stays null for the back and login buttons, so only the register and
		// forgot-password branches start a screen; they call finish first and startActivity runs
		// after the switch.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.imageview_back_logintitle: // 标题左边按钮
			finish();
			break;
		case R.id.textview_title_registerUser_logintitle: // 标题右边按钮注册
			intent = new Intent(LoginActivity.this, RegisterActivity.class);
			// Tells RegisterActivity it was opened from this screen; MainActivity passes "Main"
			// instead.
			intent.putExtra("fromName", "Login");
			finish();
			break;
		case R.id.button_login_loginActivity: // 登陆按钮
			// 网络请求登陆结果
			Login();
			break;
		case R.id.textview_forgetPassword_loginActivity: // 忘记密码
			intent = new Intent(LoginActivity.this, NoteProveActivity.class);
			finish();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
	/**
	 * 登陆网络请求
	 */
	public void Login() {
		userName = editText_UserId.getText().toString().trim();
		passward = edittext_Password.getText().toString().trim();
		// Both fields must be non-empty after trimming; otherwise a toast appears and no request
		// is made.
		if (userName != null && !TextUtils.isEmpty(userName) && passward != null && !TextUtils.isEmpty(passward)) {
			/*
			 * 带参数网络请求
			 */
			String url = "https://www.carrier-portal.example/common/ajax.aspx?action=login";
			String[] keys = { "username", "password" };
			String[] values = { userName, passward };
			RequestParams requestParams = ParseJsonUtils.getParmsPost(keys, values);
			// onStart shows the progress dialog and both onSuccess and onFailure close it.
			GetDataFromNet.getJsonByPost(requestParams, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
					GetDataFromNet.showDialog(LoginActivity.this);
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					GetDataFromNet.closeDialog();
					JSONObject jsonObject = null;
					String state = "";
					String message = "";
					try {
						jsonObject = new JSONObject(responseInfo.result);
						// JSONObject.get throws JSONException when the key is absent, so a reply
						// without "state" ends in the catch and only prints the stack trace, with
						// no toast.
						state = jsonObject.get("state") == null ? "" : jsonObject.get("state").toString();
						if (state.equals("success")) {
							// 保存用户名密码
							edit.putString("userPhoneNumber", userName);
							edit.putString("password", passward);
							edit.putBoolean("IsLogin", true);
							// Clearing IsFristDownload stops MainActivity from sending later tab
							// changes to registration.
							edit.putBoolean("IsFristDownload", false);
							edit.putString("signature",jsonObject.get("signature")==null ? "" : jsonObject.get("signature").toString());
							edit.commit();
							Intent intent = new Intent(LoginActivity.this, MainActivity.class);
							LoginActivity.this.startActivity(intent);
							// This screen is finished so back from MainActivity does not come back
							// here.
							LoginActivity.this.finish();
						} else {
							message = jsonObject.get("message") == null ? "" : jsonObject.get("message").toString();
							// The server message goes through CommonTools.unwrapMessage before it
							// is shown.
							message = CommonTools.unwrapMessage(message);
							CommonTools.showShortToast(LoginActivity.this, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure only closes the dialog; no message is shown.
					GetDataFromNet.closeDialog();
				}
			}, LoginActivity.this, url);
		} else {
			CommonTools.showShortToast(LoginActivity.this, "账号或者密码不能为空");
		}
	}
}
