/*
 * Collects a new car's plate prefix, number, type, usual route, size, driver and three photos,
 * then submits them for review. Plate prefixes and car types are fetched on start into paired name
 * and id lists; the pick popup shows the names and stores the matching id. The route comes back
 * from EditCommonWay and each photo goes through UploadImageUtil, whose callback puts the
 * picture's id into pictureIds. commit checks that every value is present before posting and
 * closes the page on success.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.AddressPopupWindowAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.config.Constants;
import com.gy.peichebaocar.interfaces.TransferData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.StateCallBack;
import com.gy.peichebaocar.utils.UploadImageUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加车辆并提交审核
 */
public class AddAuditCarActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes: 1 for the route editor, 11 to 13 for the three photos in the same order as
	 * pictureIds, so requestCode - REQUEST_CARFORNT gives the array index.
	 */
	private static final int REQUEST_COMMONWAY = 1;
	private static final int REQUEST_CARFORNT = 11;
	private static final int REQUEST_CARBEHIND = 12;
	private static final int REQUEST_DRIVINGLICENCE = 13;

	private TextView carNoTypeName, carKind, commonWay;
	private EditText carNumber, carLength, carWeight, driverName, driverPhone;
	private ImageView carFornt, carBehind, drivingLicence;
	private SharedPreferences preferences;
	private PopupWindow popupWindow;
	// 车牌前缀与车型：名称和编号
	private List<String> carNoTypeNames = new ArrayList<String>(), carNoTypeIds = new ArrayList<String>();
	private List<String> carKindNames = new ArrayList<String>(), carKindIds = new ArrayList<String>();
	/**
	 * carNoTypeId and carTypeId stay null until a popup pick; commonWayIds starts empty and is
	 * replaced only when the route editor returns a non-empty result.
	 */
	private String carNoTypeId, carTypeId, commonWayIds = "";
	// 车头、车尾、行驶证照片的编号
	private String[] pictureIds = new String[3];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addauditcar);
		// initData runs before initView; it only reads preferences and starts requests, and the
		// lists it fills are read later when a popup opens.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.textview_title_alltitle)).setText("添加车辆");
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
		carNoTypeName = (TextView) findViewById(R.id.textview_carNoTypeName_addauditcar);
		carKind = (TextView) findViewById(R.id.textview_carkind_addauditcar);
		commonWay = (TextView) findViewById(R.id.textview_commonway_addauditcar);
		carNumber = (EditText) findViewById(R.id.edittext_carnumber_addauditcar);
		carLength = (EditText) findViewById(R.id.edittext_carlength_addauditcar);
		carWeight = (EditText) findViewById(R.id.edittext_carweight_addauditcar);
		driverName = (EditText) findViewById(R.id.edittext_drivername_addauditcar);
		driverPhone = (EditText) findViewById(R.id.edittext_driverphone_addauditcar);
		carFornt = (ImageView) findViewById(R.id.imageview_carfornt_addauditcar);
		carBehind = (ImageView) findViewById(R.id.imageview_carbehind_addauditcar);
		drivingLicence = (ImageView) findViewById(R.id.imageview_drivinglicence_addauditcar);
		// Both the arrow image and the text of each selector are registered, and onClick gives
		// each pair the same case.
		int[] clickable = { R.id.imageview_carNoTypeName_addauditcar, R.id.textview_carNoTypeName_addauditcar,
				R.id.imageview_carkind_addauditcar, R.id.textview_carkind_addauditcar, R.id.imageview_commonway_addauditcar,
				R.id.textview_commonway_addauditcar, R.id.imageview_carfornt_addauditcar, R.id.imageview_carbehind_addauditcar,
				R.id.imageview_drivinglicence_addauditcar, R.id.button_commit_addauditcar };
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
		// The two requests run independently; a popup opened before its reply has arrived shows an
		// empty list.
		getList("getcarnotype", carNoTypeNames, carNoTypeIds);
		getList("getcartype", carKindNames, carKindIds);
	}

	/**
	 * 获取车牌前缀或车型列表
	 */
	private void getList(String action, final List<String> names, final List<String> ids) {
		String[] keys = { "action" };
		String[] values = { action };
		GetDataFromNet.getJsonByGet(ParseJsonUtils.getParms(keys, values), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Each row of rowsData adds its name and id together; a JSON error stops the
					// loop and keeps the entries already read, and a failed request leaves both
					// lists empty.
					JSONArray array = new JSONObject(responseInfo.result).getJSONArray("rowsData");
					for (int i = 0; i < array.length(); i++) {
						names.add(array.getJSONObject(i).getString("name"));
						ids.add(array.getJSONObject(i).getString("id"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}, this, Constants.URL.PUBLIC_PATH);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.LinearLayout_back_alltitle:
			finish();
			break;
		case R.id.imageview_carNoTypeName_addauditcar:
		case R.id.textview_carNoTypeName_addauditcar:
			showSelect(carNoTypeName, carNoTypeNames, carNoTypeIds);
			break;
		case R.id.imageview_carkind_addauditcar:
		case R.id.textview_carkind_addauditcar:
			showSelect(carKind, carKindNames, carKindIds);
			break;
		case R.id.imageview_commonway_addauditcar:
		case R.id.textview_commonway_addauditcar:
			// The route editor receives the current route text as data and its ids as dataID, plus
			// the request code as an extra.
			Intent intent = new Intent(this, EditCommonWay.class);
			intent.putExtra("requestCode", REQUEST_COMMONWAY);
			intent.putExtra("data", commonWay.getText().toString());
			intent.putExtra("dataID", commonWayIds);
			startActivityForResult(intent, REQUEST_COMMONWAY);
			break;
		case R.id.imageview_carfornt_addauditcar:
			// onActivityResult maps request codes 11 to 13 back to the photo view and pictureIds
			// slot.
			UploadImageUtil.chooseImage(this, null, REQUEST_CARFORNT);
			break;
		case R.id.imageview_carbehind_addauditcar:
			UploadImageUtil.chooseImage(this, null, REQUEST_CARBEHIND);
			break;
		case R.id.imageview_drivinglicence_addauditcar:
			UploadImageUtil.chooseImage(this, null, REQUEST_DRIVINGLICENCE);
			break;
		case R.id.button_commit_addauditcar:
			commit();
			break;
		}
	}

	/**
	 * 弹出列表选择车牌前缀或车型
	 */
	private void showSelect(final TextView textView, final List<String> names, final List<String> ids) {
		View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview_select, null);
		ListView listView = (ListView) view.findViewById(R.id.listview_popupwindow);
		listView.setAdapter(new AddressPopupWindowAdapter(names, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				textView.setText(names.get(position));
				// The target id is chosen by comparing the TextView reference: carNoTypeName sets
				// carNoTypeId, and any other TextView sets carTypeId.
				if (textView == carNoTypeName) {
					carNoTypeId = ids.get(position);
				} else {
					carTypeId = ids.get(position);
				}
				// The listener reads the popupWindow field at click time, when it holds the popup
				// created below.
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The list drops down directly under the field it will fill.
		popupWindow.showAsDropDown(textView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The route editor reports success with result code 1 (REQUEST_COMMONWAY), not RESULT_OK;
		// an empty result text leaves the previous route and ids in place.
		if (requestCode == REQUEST_COMMONWAY && resultCode == REQUEST_COMMONWAY && data != null
				&& !TextUtils.isEmpty(data.getStringExtra("result"))) {
			commonWay.setText(data.getStringExtra("result"));
			commonWayIds = data.getStringExtra("resultId");
		} else if (requestCode >= REQUEST_CARFORNT && resultCode == RESULT_OK) {
			// Example: requestCode 12 with RESULT_OK gives index 1, so the rear image view shows
			// the picture and its id lands in pictureIds[1].
			final int index = requestCode - REQUEST_CARFORNT;
			ImageView[] images = { carFornt, carBehind, drivingLicence };
			UploadImageUtil.upload(this, data, images[index], new TransferData() {
				@Override
				public void setData(Object object) {
					// The callback's object is cast to String and stored as that photo's id; index
					// is final so the anonymous class can capture it.
					pictureIds[index] = (String) object;
				}
			});
		}
	}

	/**
	 * 检查填写内容并提交审核
	 */
	private void commit() {
		// Each pair is a value and the toast shown if it is empty; checks run in this order and
		// stop at the first failure. Example: with a prefix chosen but the number field holding
		// only spaces, trim gives "" and "车牌号码不能为空" is shown; nothing is sent.
		String[][] checks = { { carNoTypeId, "请选择车牌" }, { carNumber.getText().toString().trim(), "车牌号码不能为空" },
				{ carTypeId, "请选择车型" }, { commonWayIds, "请设置常跑路线" }, { carLength.getText().toString().trim(), "车长不能为空" },
				{ carWeight.getText().toString().trim(), "载重不能为空" }, { driverName.getText().toString().trim(), "司机姓名不能为空" },
				{ driverPhone.getText().toString().trim(), "司机电话不能为空" }, { pictureIds[0], "请上传车头照片" },
				{ pictureIds[1], "请上传车尾照片" }, { pictureIds[2], "请上传行驶证照片" } };
		for (String[] check : checks) {
			if (TextUtils.isEmpty(check[0])) {
				CommonTools.showShortToast(this, check[1]);
				return;
			}
		}
		// keys and values pair by position, eleven each; length, weight and route ids go out under
		// carLength, carDwt and reansportArea.
		String[] keys = { "carNoTypeId", "carNo", "carTypeId", "reansportArea", "carLength", "carDwt", "driver",
				"driverPhone", "carPositivePicId", "carRearPicId", "drivingPicId" };
		String[] values = { carNoTypeId, carNumber.getText().toString().trim(), carTypeId, commonWayIds,
				carLength.getText().toString().trim(), carWeight.getText().toString().trim(),
				driverName.getText().toString().trim(), driverPhone.getText().toString().trim(), pictureIds[0],
				pictureIds[1], pictureIds[2] };
		RequestParams params = ParseJsonUtils.getParmsPost(keys, values);
		// action and signature travel in the URL query while the car fields go in the POST body; a
		// signature that was never stored becomes an empty value.
		GetDataFromNet.judgLoginOutPost(params, new StateCallBack(this) {
			@Override
			protected void onStateSuccess(JSONObject json) {
				// The page closes from this success branch, after the toast.
				CommonTools.showShortToast(AddAuditCarActivity.this, "提交成功，请等待审核");
				finish();
			}
		}, this, Constants.URL.USER_PATH + "?action=addcar&signature=" + preferences.getString("signature", ""));
	}
}
