/*
 * Requests an SMS code for registration by phone: the code button sends a GET with isRegister "1"
 * and keeps the verifySignature from the reply. The back layout finishes the screen, and initData
 * prepares the "UserInfo" preferences editor before initView wires the buttons.
 */
package com.gy.peichebaocar.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 * 
 */
public class RegisterByMobileActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText  	userphone;//用户手机号
	private EditText 	passward;//验证码
	private CheckBox	isread;//用户协议
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor edit;
	private String verifySignature;//验证标识
	private AlertDialog.Builder builder;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registbymoblie);
		initData();
		initView();
	}
	@Override
	protected void initView() {
		userphone = (EditText) findViewById(R.id.edittext_UserID_RegisterbymobileActivity);
		passward = (EditText) findViewById(R.id.edittext_CAPTCHA_RegisterbymobileActivity);
		findViewById(R.id.button_CAPTCHA_RegisterbymobileActivity).setOnClickListener(this);
		findViewById(R.id.textview_userAgreement_RegisterbymobileActivity).setOnClickListener(this);
		findViewById(R.id.button_register_RegisterbymobileActivity).setOnClickListener(this);
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
	}
	@Override
	protected void initData() {
		preferences=getSharedPreferences("UserInfo", MODE_PRIVATE);
		edit=preferences.edit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_CAPTCHA_RegisterbymobileActivity://获取验证码的按钮
			getPriveCode();
			break;
		case R.id.LinearLayout_back_alltitle:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 获取验证码
	 */
	private void getPriveCode() {
		// The action is carried in the URL query string, not in these keys, and isRegister is "1"
		// here.
		String[] keys={"from","isRegister","phone"};
		String[] values={"pcb","1",userphone.getText().toString().trim()};
		RequestParams params=ParseJsonUtils.getParms(keys, values);
		
		 GetDataFromNet.getJsonByGet(params, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							GetDataFromNet.showDialog(RegisterByMobileActivity.this);
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							GetDataFromNet.closeDialog();
							JSONObject rootJsonObject;
							try {
								rootJsonObject = new JSONObject(responseInfo.result);
								// The signature is read without checking a state field, so any
								// parseable reply replaces the stored value. A reply without the
								// key makes get throw JSONException, which is printed and leaves
								// the old value in place.
								verifySignature = rootJsonObject.get("verifySignature")==null?"":rootJsonObject.get("verifySignature").toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// A network failure only dismisses the progress dialog;
							// verifySignature keeps its previous value.
							GetDataFromNet.closeDialog();
						}
					},RegisterByMobileActivity.this, "https://test1.freightapp.example/common/ajax.aspx?action=getsmsverify");
	}

}
