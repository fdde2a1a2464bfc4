/*
 * Shows one message in full. initData reads the saved signature and calls getData, which requests
 * the message whose id came in the launching Intent. The reply is a JSON array; its first object
 * is copied field by field into map. The success handler then calls initView, which reads title
 * and message from map to fill the title bar and the two text views.
 */
package com.gy.peichebaocar.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详情
 */
public class MassageParticularActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	/**
	 * Filled by the success callback; it stays null until a reply parses.
	 */
	private Map<String, String> map;
	private TextView massageTitle, content;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_massageparticular);
		// The shared activity list is the one that MyAccountActivity empties on logout.
		PCBapplication.activityList.add(this);
		initData();
	}

	@Override
	protected void initData() {
		preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		String id = getIntent().getStringExtra("id");
		getData();
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("消息中心");
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);

		massageTitle = (TextView) findViewById(R.id.textview_title_massageparticular);
		// map must already be filled here; getData's success handler builds it just before calling
		// initView.
		massageTitle.setText(map.get("title"));
		content = (TextView) findViewById(R.id.textview_content_massageparticular);
		content.setText(map.get("message"));

	}

	private void getData() {
		String[] keys = { "action", "signature", "id" };
		// The id extra set by MassageCenterActivity selects the message; getStringExtra returns
		// null if the extra is absent.
		String[] values = { "viewmessage",
				preferences.getString("signature", ""),
				getIntent().getStringExtra("id") };
		String url = "https://www.freightportal.example/common/ajax_member.aspx";
		RequestParams parms = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(MassageParticularActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GetDataFromNet.closeDialog();
				Log.i("log", "-------------" + responseInfo.result);
				JSONArray mArray;
				try {
					// Unlike the list reply, this reply is a bare JSON array. Only its first
					// element is used, and an empty array throws JSONException, which is caught
					// below.
					mArray = new JSONArray(responseInfo.result);
					JSONObject jsonObject = mArray.getJSONObject(0);
					map = new HashMap<String, String>();
					map.put("id", jsonObject.getString("id") == null ? ""
							: jsonObject.getString("id"));
					map.put("headId",
							jsonObject.getString("headId") == null ? ""
									: jsonObject.getString("headId"));
					map.put("title", jsonObject.getString("title") == null ? ""
							: jsonObject.getString("title"));
					map.put("message",
							jsonObject.getString("message") == null ? ""
									: jsonObject.getString("message"));
					map.put("addDate",
							jsonObject.getString("addDate") == null ? ""
									: jsonObject.getString("addDate"));
					// The key here is lowercase isread, whereas the list screen reads isRead.
					map.put("isread", jsonObject.getString("isread") == null ? ""
							: jsonObject.getString("isread"));
					map.put("fromUserId",
							jsonObject.getString("fromUserId") == null ? ""
									: jsonObject.getString("fromUserId"));
					map.put("fromUserName",
							jsonObject.getString("fromUserName") == null ? ""
									: jsonObject.getString("fromUserName"));
					map.put("toUserId",
							jsonObject.getString("toUserId") == null ? ""
									: jsonObject.getString("toUserId"));
					map.put("toUserName",
							jsonObject.getString("toUserName") == null ? ""
									: jsonObject.getString("toUserName"));
					map.put("readDate",
							jsonObject.getString("readDate") == null ? ""
									: jsonObject.getString("readDate"));
					// Views are bound only after map is complete, so a failed parse leaves the
					// title and body unset.
					initView();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On a network failure only a toast appears and no views are filled.
				CommonTools.showShortToast(MassageParticularActivity.this,
						"请求数据出错！请重试");
				GetDataFromNet.closeDialog();
			}
		}, this, url);

	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back area registers this listener.
		finish();
	}
}
