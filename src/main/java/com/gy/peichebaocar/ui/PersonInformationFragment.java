/*
 * Loads the signed-in user's profile, shows phone, verification status, name and ID photo, and
 * submits a personal verification request. onCreateView inflates the layout, reads the signature
 * from the UserInfo preferences, wires clicks and fetches the profile, which is kept in
 * information and drawn by showInformation. Photos are chosen and uploaded through
 * UploadImageUtil, with the request code naming the pictureIds slot that holds the returned image
 * id until submit. Layout, photo views and status text come from protected methods, so a subclass
 * can supply its own.
 */
package com.gy.peichebaocar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gy.peichebaocar.config.Constants;
import com.gy.peichebaocar.entity.MyInformationEntity;
import com.gy.peichebaocar.interfaces.TransferData;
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
 * 个人信息：显示用户资料，填写姓名、上传身份证照片后提交认证
 */
public class PersonInformationFragment extends Fragment implements View.OnClickListener {
	protected View view;
	protected SharedPreferences preferences;
	protected MyInformationEntity information;
	/** 各证件照片上传后的编号，下标即请求码 */
	protected String[] pictureIds = new String[3];
	private EditText name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(getLayoutId(), null);
		// preferences must be set before getData, which reads the stored signature.
		preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// initView runs first so that name exists when the asynchronous success path calls
		// showInformation.
		initView();
		getData();
		return view;
	}

	protected int getLayoutId() {
		return R.layout.fragment_personinformation;
	}

	protected void initView() {
		name = (EditText) view.findViewById(R.id.edittext_person_name_personinformation);
		view.findViewById(R.id.imageview_person_IDimg_personinformation).setOnClickListener(this);
		view.findViewById(R.id.button_identification_myinformation).setOnClickListener(this);
	}

	/**
	 * 获取用户资料
	 */
	private void getData() {
		// The request carries the signature kept in UserInfo, and an empty string is sent when
		// none is stored.
		String[] keys = { Constants.Params_KEY.ACTION, "signature" };
		String[] values = { Constants.Params_ACTION.GETUSER, preferences.getString("signature", "") };
		GetDataFromNet.judgLoginOutGet(ParseJsonUtils.getParms(keys, values), new StateCallBack(getActivity()) {
			@Override
			protected void onStateSuccess(JSONObject json) throws JSONException {
				// Only the first element of rowsData is parsed; a missing or empty array throws
				// JSONException, which StateCallBack logs, leaving the screen unfilled.
				information = new Gson().fromJson(json.getJSONArray("rowsData").getString(0), MyInformationEntity.class);
				showInformation();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// super closes the loading dialog before the error toast.
				super.onFailure(error, msg);
				CommonTools.showShortToast(context, "请求数据出错！请重试");
			}
		}, getActivity(), Constants.URL.USER_PATH);
	}

	/**
	 * 显示用户资料，头部的手机号和认证状态两页相同
	 */
	protected void showInformation() {
		((TextView) view.findViewById(R.id.textview_phone_personinformation)).setText(information.getLoginNum());
		((TextView) view.findViewById(R.id.textview_identification_personinformation)).setText(identificationText());
		name.setText(information.getName());
		showPicture(information.getPersonIDcardPath(), R.id.imageview_person_IDimg_personinformation);
	}

	protected String identificationText() {
		// Putting the literal first makes a null status fall through to not verified: "1" is
		// verified, "2" is under review, and anything else is not verified.
		if ("1".equals(information.getIsIdentification())) {
			return "已认证";
		}
		return "2".equals(information.getIsIdentification()) ? "审核中" : "未认证";
	}

	protected void showPicture(String url, int imageViewId) {
		UploadImageUtil.showPicture(getActivity(), url, (ImageView) view.findViewById(imageViewId));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview_person_IDimg_personinformation:
			// Request code 0 makes the upload land in pictureIds[0], the ID card slot submitted
			// below.
			UploadImageUtil.chooseImage(getActivity(), this, 0);
			break;
		case R.id.button_identification_myinformation:
			// Each check pairs a value with the toast shown when it is empty; pictureIds[0] stays
			// null until an upload succeeds, so submitting earlier is refused.
			String[][] checks = { { name.getText().toString().trim(), "姓名不能为空" }, { pictureIds[0], "请上传身份证照片" } };
			String[] keys = { "type", "name", "personIDcardPath" };
			String[] values = { "person", name.getText().toString().trim(), pictureIds[0] };
			identification(checks, keys, values);
			break;
		}
	}

	/**
	 * 上传照片：请求码即照片在pictureIds中的下标
	 */
	@Override
	public void onActivityResult(final int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes at or past pictureIds.length are ignored, and a cancelled pick changes nothing;
		// the preview view comes from pictureViewId.
		if (resultCode == Activity.RESULT_OK && requestCode < pictureIds.length) {
			UploadImageUtil.upload(getActivity(), data, (ImageView) view.findViewById(pictureViewId(requestCode)), new TransferData() {
				@Override
				public void setData(Object object) {
					pictureIds[requestCode] = (String) object;
				}
			});
		}
	}

	protected int pictureViewId(int requestCode) {
		return R.id.imageview_person_IDimg_personinformation;
	}

	/**
	 * 检查填写内容后提交认证
	 */
	protected void identification(String[][] checks, String[] keys, String[] values) {
		// Checks stop at the first empty value, so only one toast shows and nothing is sent.
		for (String[] check : checks) {
			if (TextUtils.isEmpty(check[0])) {
				CommonTools.showShortToast(getActivity(), check[1]);
				return;
			}
		}
		// Action and signature go in the URL query, while the form fields go in the POST body.
		GetDataFromNet.judgLoginOutPost(ParseJsonUtils.getParmsPost(keys, values), new StateCallBack(getActivity()) {
			@Override
			protected void onStateSuccess(JSONObject json) {
				CommonTools.showShortToast(context, "提交成功，请等待审核");
				// Marking status "2" locally shows under review at once, without reloading the
				// profile.
				information.setIsIdentification("2");
				showInformation();
			}
		}, getActivity(), Constants.URL.USER_PATH + "?action=identification&signature=" + preferences.getString("signature", ""));
	}
}
