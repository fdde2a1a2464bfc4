/*
 * Shows one car loaded by id and lets the user change its driver, driver phone and usual route.
 * initData reads id and judgCode from the intent and requests the car; the reply is parsed into
 * CarInformationEntity and shown by showCar. The edit button copies shown values into edit fields
 * and setEditing swaps the two sets of views; save posts the changes and on success writes them
 * back to the read-only views. The route is picked in EditCommonWay, whose ids are kept in
 * commonWayIds.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.config.Constants;
import com.gy.peichebaocar.entity.CarInformationEntity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.StateCallBack;
import com.gy.peichebaocar.utils.UploadImageUtil;
import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息：judgCode 1已通过 2正在审核 3未通过；审核中的车辆不能编辑
 */
public class CarInformationActivity extends BaseActivity implements View.OnClickListener {
	private static final int REQUEST_COMMONWAY = 1;
	private String id;
	private int judgCode;
	private SharedPreferences preferences;
	private CarInformationEntity car;
	private TextView commonWay, driverName, driverPhone;
	private EditText editCommonWay, editDriverName, editDriverPhone;
	/**
	 * Null until a route is picked on this screen; it is assigned only in onActivityResult.
	 */
	private String commonWayIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carinformation);
		// initData runs first so judgCode is known when initView sets the title and the edit
		// button's visibility.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.textview_title_alltitle)).setText(judgCode == 2 ? "车辆信息-审核中"
				: judgCode == 3 ? "车辆信息-未通过" : "车辆信息");
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
		commonWay = (TextView) findViewById(R.id.textview_commonway_carinformation);
		driverName = (TextView) findViewById(R.id.textview_drivername_carinformation);
		driverPhone = (TextView) findViewById(R.id.textview_driverphone_carinformation);
		editCommonWay = (EditText) findViewById(R.id.edittext_commonway_carinformation);
		editDriverName = (EditText) findViewById(R.id.edittext_drivername_carinformation);
		editDriverPhone = (EditText) findViewById(R.id.edittext_driverphone_carinformation);
		editCommonWay.setOnClickListener(this);
		// A car under review (2) gets no edit button, so it cannot enter edit mode.
		findViewById(R.id.button_edit_carinformation).setVisibility(judgCode == 2 ? View.GONE : View.VISIBLE);
		findViewById(R.id.button_edit_carinformation).setOnClickListener(this);
		findViewById(R.id.button_commit_carinformation).setOnClickListener(this);
		findViewById(R.id.button_cancel_carinformation).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		id = getIntent().getStringExtra("id");
		// An intent without a judgCode extra is treated as 1.
		judgCode = getIntent().getIntExtra("judgCode", 1);
		preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		String[] keys = { "action", "signature", "id" };
		String[] values = { "getcar", preferences.getString("signature", ""), id };
		GetDataFromNet.judgLoginOutGet(ParseJsonUtils.getParms(keys, values), new StateCallBack(this) {
			@Override
			protected void onStateSuccess(JSONObject json) throws JSONException {
				// The first element of rowsData is turned back into JSON text and mapped onto
				// CarInformationEntity; an empty array makes getString(0) throw JSONException,
				// which onStateSuccess passes to its caller.
				car = new Gson().fromJson(json.getJSONArray("rowsData").getString(0), CarInformationEntity.class);
				// showCar writes into commonWay, driverName and driverPhone, which initView
				// assigns.
				showCar();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				CommonTools.showShortToast(CarInformationActivity.this, "请求数据出错！请重试");
			}
		}, this, Constants.URL.USER_PATH);
	}

	/**
	 * Prefix name and plate number are joined with no separator, for example prefix "A" and number
	 * "12345" show "A12345"; length and weight get "m" and "t" appended.
	 */
	private void showCar() {
		((TextView) findViewById(R.id.textview_carnumber_carinformation)).setText(car.getCarNoTypeName() + car.getCarNo());
		((TextView) findViewById(R.id.textview_carkind_carinformation)).setText(car.getCarTypeName());
		((TextView) findViewById(R.id.textview_carlength_carinformation)).setText(car.getCarLength() + "m");
		((TextView) findViewById(R.id.textview_carweight_carinformation)).setText(car.getCarDwt() + "t");
		commonWay.setText(car.getReansportArea());
		driverName.setText(car.getDriver());
		driverPhone.setText(car.getDriverPhone());
		UploadImageUtil.showPicture(this, car.getCarPositivePic(), (ImageView) findViewById(R.id.imageview_carfornt_carinformation));
		UploadImageUtil.showPicture(this, car.getCarRearPic(), (ImageView) findViewById(R.id.imageview_carbehind_carinformation));
		UploadImageUtil.showPicture(this, car.getDrivingPic(), (ImageView) findViewById(R.id.imageview_drivinglicence_carinformation));
	}

	/**
	 * 切换查看/编辑状态
	 */
	private void setEditing(boolean editing) {
		// show and hide are opposites, so the edit fields and layout_carinformation are visible
		// exactly when the read-only texts and the edit button are not.
		int show = editing ? View.VISIBLE : View.GONE;
		int hide = editing ? View.GONE : View.VISIBLE;
		editCommonWay.setVisibility(show);
		editDriverName.setVisibility(show);
		editDriverPhone.setVisibility(show);
		findViewById(R.id.layout_carinformation).setVisibility(show);
		commonWay.setVisibility(hide);
		driverName.setVisibility(hide);
		driverPhone.setVisibility(hide);
		findViewById(R.id.button_edit_carinformation).setVisibility(hide);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LinearLayout_back_alltitle:
			finish();
			break;
		case R.id.button_edit_carinformation:
			// Editing starts only after the car has loaded, and the edit fields are seeded from
			// the text currently shown.
			if (car != null) {
				editCommonWay.setText(commonWay.getText());
				editDriverName.setText(driverName.getText());
				editDriverPhone.setText(driverPhone.getText());
				setEditing(true);
			}
			break;
		case R.id.edittext_commonway_carinformation:
			Intent intent = new Intent(this, EditCommonWay.class);
			intent.putExtra("requestCode", REQUEST_COMMONWAY);
			// 本次选过路线后才带上已选地点（服务端只返回地点名称）
			intent.putExtra("data", commonWayIds == null ? "" : editCommonWay.getText().toString());
			intent.putExtra("dataID", commonWayIds);
			startActivityForResult(intent, REQUEST_COMMONWAY);
			break;
		case R.id.button_commit_carinformation:
			save();
			break;
		case R.id.button_cancel_carinformation:
			// Cancel only swaps views back; the edit fields keep their text and commonWayIds keeps
			// any newly picked route, which the next save still sends.
			setEditing(false);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Success is signalled by result code 1, and an empty result leaves the edit field and ids
		// unchanged.
		if (requestCode == REQUEST_COMMONWAY && resultCode == REQUEST_COMMONWAY && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("result"))) {
			editCommonWay.setText(data.getStringExtra("result"));
			commonWayIds = data.getStringExtra("resultId");
		}
	}

	/**
	 * 保存修改的司机、电话和常跑路线
	 */
	private void save() {
		// name and phone are final so the success callback shows exactly the values that were
		// sent.
		final String name = editDriverName.getText().toString().trim();
		final String phone = editDriverPhone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			CommonTools.showShortToast(this, "司机姓名不能为空");
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			CommonTools.showShortToast(this, "司机电话不能为空");
			return;
		}
		String[] keys = { "id", "driver", "driverPhone", "reansportArea" };
		// Without a route picked on this screen, reansportArea is sent as an empty string.
		String[] values = { id, name, phone, commonWayIds == null ? "" : commonWayIds };
		// As in the add form, action and signature go in the URL query and the fields in the POST
		// body.
		GetDataFromNet.judgLoginOutPost(ParseJsonUtils.getParmsPost(keys, values), new StateCallBack(this) {
			@Override
			protected void onStateSuccess(JSONObject json) {
				CommonTools.showShortToast(CarInformationActivity.this, "保存成功");
				// Read-only texts change only after the server reports success; on any other
				// outcome they keep the old values.
				commonWay.setText(editCommonWay.getText());
				driverName.setText(name);
				driverPhone.setText(phone);
				setEditing(false);
			}
		}, this, Constants.URL.USER_PATH + "?action=updatecar&signature=" + preferences.getString("signature", ""));
	}
}
