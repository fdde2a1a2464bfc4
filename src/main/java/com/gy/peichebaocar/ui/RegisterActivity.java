/*
 * Registers a new user by phone number in two network steps: the code button requests an SMS code
 * and keeps the returned verifySignature, then the register button validates phone, passwords and
 * agreement and posts everything, including that signature, to the server. A successful
 * registration writes the phone, password, login flag and server signature into the "UserInfo"
 * preferences and opens MainActivity. While a code request is pending, a background thread counts
 * down from 60 seconds and posts messages to MyHandler, which updates the button on the main
 * thread. isSendSMS and second are shared by the click handler, that thread, the handler and
 * onStop.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * 
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{
	private ImageView  imageView_title_lift;//标题页面关闭
	private TextView  textView_title_right;//标题页面，登入
	
	private EditText  	editText_UserId;//用户手机号
	private EditText 	edittext_CAPTCHA;//验证码
	private Button  		button_getCAPTCHA;//获取验证码
	private EditText  	edittext_setPassword;//密码
	private EditText  	edittext_affirmPassword;//密码重复确认
	
	private ImageView 	checkImage;//勾选按钮
	private TextView				textview_userAgreement;//用户协议
	
	private Button          		button_register;//注册按钮
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	
	private String userName;//注册手机号码
	private String passward;//密码
	/**
	 * Counts taps on the agreement image; an odd count means checked, so it starts at 0
	 * (unchecked) and checkAgreement reads the same parity.
	 */
	private int checkedJudgNumber=0;//勾选框奇偶判断
	private String IsAgreement;//是否同意用户协议
	private String verifySignature;//验证标识
	/**
	 * True when a new code may be requested; while false, the countdown thread keeps looping.
	 */
	private boolean isSendSMS=true;
	private MyHandler handler;
	/**
	 * Seconds left in the countdown, reset to 60 on each request and again when the countdown
	 * finishes.
	 */
	private int second=60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initData();
		initView();
	}
	@Override
	protected void initView() {
		imageView_title_lift=(ImageView) findViewById(R.id.imageview_back_Title_RegisterActivity);
		imageView_title_lift.setOnClickListener(this);
		
		textView_title_right=(TextView) findViewById(R.id.textview_login_Title_RegisterActivity);
		textView_title_right.setOnClickListener(this);
		
		editText_UserId=(EditText) findViewById(R.id.edittext_UserID_RegisterActivity);
		edittext_CAPTCHA=(EditText) findViewById(R.id.edittext_CAPTCHA_RegisterActivity);
		button_getCAPTCHA=(Button) findViewById(R.id.button_CAPTCHA_RegisterActivity);
		button_getCAPTCHA.setOnClickListener(this);
		edittext_setPassword=(EditText) findViewById(R.id.edittext_setPassword_RegisterActivity);
		edittext_affirmPassword=(EditText) findViewById(R.id.edittext_affirmPassword_RegisterActivity);
		
		checkImage=(ImageView) findViewById(R.id.imageview_check_RegisterActivity);
		checkImage.setOnClickListener(this);
		textview_userAgreement=(TextView) findViewById(R.id.textview_userAgreement_RegisterActivity);
		textview_userAgreement.setOnClickListener(this);
		
		button_register=(Button) findViewById(R.id.button_register_RegisterActivity);
		button_register.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		handler=new MyHandler();
		preferences=getSharedPreferences("UserInfo", MODE_PRIVATE);
		edit=preferences.edit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_back_Title_RegisterActivity://标题页面关闭按钮
			finish();
			break;
		case R.id.textview_login_Title_RegisterActivity://标题页面登入按钮
			Intent intent=new Intent(this,LoginActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.button_CAPTCHA_RegisterActivity://获取验证码
			// Presses while a countdown is running are ignored, because isSendSMS stays false
			// until the handler resets it.
			if(isSendSMS){
				getCAPTCHA();
				isSendSMS=false;
				second=60;
			// Once per second the thread posts what=2 to show the remaining seconds, or what=1
			// once second reaches 0; handling what=1 sets isSendSMS true, which ends this loop.
			// Starting at 60, the button reads "60s后获取", then 59, and so on down to the reset
			// message. onStop also sets isSendSMS, which stops the loop early.
			new Thread(new Runnable() {
					public void run() {
						while(!isSendSMS){
							if(second <=0){
								Message message=new Message();
								message.what=1;
								handler.sendMessage(message);
							}else{
								Message message=new Message();
								message.what=2;
								handler.sendMessage(message);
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
		case R.id.imageview_check_RegisterActivity://勾选按钮
			 // Each tap flips the state by parity: after one tap the count is 1 and the checked
			 // image shows, after two taps it is 2 and the unchecked image shows.
			 checkedJudgNumber ++ ;
			 if (checkedJudgNumber % 2 == 0) {
				 checkImage.setImageResource(R.drawable.ic_check_false);
					 
			 } else {
				 checkImage.setImageResource(R.drawable.ic_check_true);
					 
			 }
			break;
		case R.id.button_register_RegisterActivity://注册按钮
			// The checks run left to right and stop at the first failure, so at most one error
			// toast appears per press.
			if (checkPhoneNumber(editText_UserId.getText().toString().trim())
					  && checkPassword(edittext_setPassword.getText().toString().trim())
					  && checkAgreement()) {
						register();
					 }
			break;

		default:
			break;
		}
	}
/**
 * 获取验证码
 */
	private void getCAPTCHA() {
		// GET parameters with isRegister "0"; the phone field is sent trimmed, as typed.
		String[] keys={"action","from","isRegister","phone"};
		String[] values={"getsmsverify","pcb","0",editText_UserId.getText().toString().trim()};
		RequestParams params=ParseJsonUtils.getParms(keys, values);
		 GetDataFromNet.getJsonByGet(params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							GetDataFromNet.showDialog(RegisterActivity.this);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							GetDataFromNet.closeDialog();
							JSONObject rootJsonObject;
							String state = null;
							try {
								rootJsonObject = new JSONObject(responseInfo.result);
								// Only a "success" state stores verifySignature, which register()
								// later sends together with the entered code; any other state
								// shows the server's message as a toast.
								state = rootJsonObject.get("state")==null?"":rootJsonObject.get("state").toString();
								if (state.equals("success")) {
									verifySignature=rootJsonObject.get("verifySignature")==null?"":rootJsonObject.get("verifySignature").toString();
								}else{
									String	message = rootJsonObject.get("message")==null?"":rootJsonObject.get("message").toString();
									CommonTools.showShortToast(RegisterActivity.this, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Log.i("onFailure", "---"+arg0+"---"+arg1);
							GetDataFromNet.closeDialog();
						}
					},RegisterActivity.this, "https://www.freightapp.example/common/ajax.aspx");
	}

	/**
	 * 用户注册
	 */
	private void register() {
		userName = editText_UserId.getText().toString().trim();
		String priveCode = edittext_CAPTCHA.getText().toString().trim();
		passward = edittext_setPassword.getText().toString().trim();
		String passward1 = edittext_affirmPassword.getText().toString().trim();
		String[] keys={"username","password","confirmPassword","agreement","verifyCode","verifySignature"};
		// Values must stay in the same order as keys. IsAgreement was set by checkAgreement just
		// before this call, and verifySignature stays null unless a code request succeeded.
		String[] values={userName,passward,passward1,IsAgreement,priveCode,verifySignature};
		RequestParams params=ParseJsonUtils.getParmsPost(keys, values);
		GetDataFromNet.getJsonByPost(params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						GetDataFromNet.showDialog(RegisterActivity.this);
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						GetDataFromNet.closeDialog();
						JSONObject rootJsonObject;
						String state = null;
						try {
							rootJsonObject = new JSONObject(responseInfo.result);
							state = rootJsonObject.get("state")==null?"":rootJsonObject.get("state").toString();
							if (state.equals("success")) {
								
								// On success the phone, password, IsLogin=true,
								// IsFristDownload=false and the server signature are written in
								// one commit before switching to MainActivity. This screen then
								// finishes, so back does not return to it.
								edit.putString("userPhoneNumber", userName);
								edit.putString("password", passward);
								edit.putBoolean("IsLogin", true);
								edit.putBoolean("IsFristDownload", false);
								edit.putString("signature", rootJsonObject.get("signature")==null?"":rootJsonObject.get("signature").toString());
								edit.commit();
								Intent intent=new Intent(RegisterActivity.this,MainActivity.class);
								startActivity(intent);
								finish();
								
							}else{
								String	message = rootJsonObject.get("message")==null?"":rootJsonObject.get("message").toString();
								CommonTools.showShortToast(RegisterActivity.this, message);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						GetDataFromNet.closeDialog();
					}
				},
				RegisterActivity.this, "https://www.freightapp.example/common/ajax.aspx?action=register");
	}

	/**
	 * 校验手机号码正则表达式
	 */
	 public boolean checkPhoneNumber(String input) {
		 boolean flag = false;
		 // The pattern needs a leading 1, one character from the bracket class, then exactly nine
		 // digits, anchored at both ends, so a valid input has eleven characters. For example,
		 // "13812345678" matches, while "1381234567" (ten digits) fails with the format toast.
		 String phone_number = "^[1][3,4,5,7,8]\\d{9}$";
		 Pattern regex = Pattern.compile(phone_number);
		 Matcher matcher = regex.matcher(input);
		 if (matcher.find()) {
			 flag = true;
		 } else {
			 // An empty field gets its own message; any other failing input gets the format
			 // message.
			 if ("".equals(input)) {
				 CommonTools.showShortToast(RegisterActivity.this, "手机号码不能为空");
			 } else {
				 CommonTools.showShortToast(RegisterActivity.this, "用户手机格式不正确");
			 }
		 }
		 return flag;
	 }
	 
	 /**
	  * 判断密码是不是符合要求
	  */
	 public boolean checkPassword(String input) {		
		 // Both fields must be 6 to 20 characters after trimming, and the confirmation must equal
		 // the password. For example, "abc123" and "abc124" pass the length test but fail equality
		 // and show the mismatch toast, while "abc12" fails the length test first.
		 boolean flag = false;
		 if (input == null && edittext_affirmPassword.getText().toString().trim() == null) {
			 CommonTools.showShortToast(RegisterActivity.this, "密码不能为空");
		 } else if (input.length() < 6 || input.length() > 20
			 || edittext_affirmPassword.getText().toString().trim().length() < 6 
			 || edittext_affirmPassword.getText().toString().trim().length() > 20) {
			 CommonTools.showShortToast(RegisterActivity.this, "密码位数有误（6-20位，分大小写）");
		 } else if (edittext_affirmPassword.getText().toString().trim().equals(input)
			&& edittext_affirmPassword.getText().toString().trim().length() >= 6 
			&& edittext_affirmPassword.getText().toString().trim().length() <= 20) {
			 flag = true;
		 } else if (edittext_affirmPassword.getText().toString().trim().equals(input) == false) {
			 CommonTools.showShortToast(RegisterActivity.this, "两次输入的密码不相同");
		 } 
		 return flag;
	 }
	 
	 /**
	  * 判断用户协议是否选中
	  */
	 public boolean checkAgreement() {
		 // Sets IsAgreement as a side effect for register(): "1" when the tap count is odd
		 // (checked), otherwise "2" with a toast and a false result.
		 boolean flag = true;
		 	if (checkedJudgNumber % 2 == 1) {
		 		IsAgreement="1";
		 	}else {
		 		IsAgreement="2";
		 		CommonTools.showShortToast(RegisterActivity.this, "没有阅读并同意用户协议");
		 		flag = false;
			}
		 return flag;
	 }
	 @Override
		protected void onStop() {
			super.onStop();
			// Leaving the screen ends the countdown loop, since the thread only loops while
			// isSendSMS is false.
			isSendSMS=true;
		}
	 /**
	  * Receives the countdown messages. The no-arg constructor binds to the looper of the creating
	  * thread, here the main thread in initData, so the button updates run on the UI thread.
	  */
	 class MyHandler extends Handler{

			public MyHandler(){
			}
			public MyHandler(Looper L) {
				super(L);
			}
			@Override
			public void handleMessage(Message msg) {
				// what=1 ends the countdown and restores the request button; any other value shows
				// the remaining seconds on a grey button.
				if(msg.what == 1){
					isSendSMS=true;
					second=60;
					button_getCAPTCHA.setBackgroundResource(R.color.TitleColcr);
					button_getCAPTCHA.setText("获取验证码");
				}else{
					button_getCAPTCHA.setBackgroundColor(Color.GRAY);
					button_getCAPTCHA.setText(second+"s后获取");
				}
			}
		  }
}
