/*
 * Password-change screen that checks the three entered fields and posts the change to the server
 * along with the signature kept in the "UserInfo" preferences. On a "success" state it stores the
 * returned signature and the new password, opens LoginActivity, calls the application's
 * onTerminate and finishes itself; any other state shows the server's message. It also links to
 * NoteProveActivity for a forgotten password.
 */
package com.gy.peichebaocar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
 * 修改密码页面
 *
 */
public class EditPasswardactivity extends Activity implements View.OnClickListener{
	private TextView title;//标题
	private EditText oldpsw;//原密码
	private EditText newpsw;//新密码
	private EditText againpsw;//重复密码
	/**
	 * The "UserInfo" preferences that LoginActivity fills; here they give the signature for the
	 * request and take back the new signature and password.
	 */
	private SharedPreferences preferences;
	/**
	 * 创建生命周期函数，加载页面UI
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editpassward);
		// Adds this screen to the application's shared activityList, as LoginActivity and
		// MainActivity also do.
		PCBapplication.activityList.add(this);
		initView();
	}
	/**
	 * 初始化UI，初始化数据
	 */
	private void initView() {
		preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		title=(TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("修改密码");
		oldpsw=(EditText) findViewById(R.id.edittext_oldpassward_editpassward);
		newpsw=(EditText) findViewById(R.id.edittext_newpassward_editpassward);
		againpsw=(EditText) findViewById(R.id.edittext_againpassward_editpassward);
		/*
		*	返回按钮
		 */
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
		/*
		*	提交按钮
		*/
		findViewById(R.id.button_commit_editpassward).setOnClickListener(this);
		/*
        *	忘记密码
        */
		findViewById(R.id.textview_forgetpassward_editpassward).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		String oldpassward;
		String newpassward;
		String againpassward;
		switch (v.getId()) {
		case R.id.button_commit_editpassward: // 提交按钮
			// Trimming means a field holding only spaces counts as empty.
			oldpassward=oldpsw.getText().toString().trim();
			newpassward=newpsw.getText().toString().trim();
			againpassward=againpsw.getText().toString().trim();
			// Checks run in order: old password present, new password present, then the new
			// password equal to the repeat; the first that fails shows its toast and no request is
			// sent.
			if(!TextUtils.isEmpty(oldpassward)){
				if(!TextUtils.isEmpty(newpassward)){
					if(newpassward.equals(againpassward)){
						editPassWard(oldpassward,newpassward,againpassward);
					}else{
						CommonTools.showShortToast(this, "两次新密码不相同");
					}
				}else{
					CommonTools.showShortToast(this, "新密码不能为空");
				}
			}else{
				CommonTools.showShortToast(this, "原密码不能为空");
			}
			break;
		case R.id.textview_forgetpassward_editpassward: //忘记密码
			// This screen is not finished, so going back from NoteProveActivity returns here.
			Intent	intent = new Intent(EditPasswardactivity.this, NoteProveActivity.class);
			startActivity(intent);
			break;
		case R.id.LinearLayout_back_alltitle:
			finish();
			break;
		default:
			break;
		}
	}
	/*
	*	修改密码网络请求
	 */
	private void editPassWard(final String oldpassward,final String newpassward,final String againpassward) {
		// The stored signature goes into the query string, or an empty value if none is stored.
		String url="https://www.carrier-portal.example/common/ajax_member.aspx?action=updatepassword&"+"signature="+preferences.getString("signature", "");
		// Keys pair with values by index, so the order of both arrays must stay in step.
		String [] keys={"oldpassword","newpassword","comfirmpassword"};
		String [] values={oldpassward,newpassward,againpassward};
		RequestParams params=ParseJsonUtils.getParmsPost(keys,values);
		// GetDataFromNet.judgLoginOutPost sends the params with this callback; onStart shows the
		// progress dialog and both onSuccess and onFailure close it.
		GetDataFromNet.judgLoginOutPost(params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(EditPasswardactivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GetDataFromNet.closeDialog();
				try {
					JSONObject obj=new JSONObject(responseInfo.result);
					// getString throws JSONException for a missing key, which lands in the catch
					// and shows the failure toast.
					if(obj.getString("state").equals("success")){
						CommonTools.showShortToast(EditPasswardactivity.this, "密码修改成功！");
						SharedPreferences.Editor editor = preferences.edit();
						// The server returns a new signature, which replaces the stored one for
						// later requests.
						editor.putString("signature",obj.getString("signature"));
						editor.putString("password", newpassward);
						editor.commit();
						// LoginActivity is started before the application's onTerminate runs and
						// this screen finishes.
						startActivity(new Intent(EditPasswardactivity.this, LoginActivity.class));
						PCBapplication.getInstance().onTerminate();
						finish();
					}else{
						CommonTools.showShortToast(EditPasswardactivity.this, obj.getString("message"));
					}
				} catch (JSONException e) {
					CommonTools.showShortToast(EditPasswardactivity.this, "修改密码失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only closes the dialog; no message is shown.
				GetDataFromNet.closeDialog();
			}
		},EditPasswardactivity.this, url);
	}
}
