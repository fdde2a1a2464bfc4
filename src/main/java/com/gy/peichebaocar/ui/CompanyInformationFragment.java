/*
 * Company variant of the personal information screen: it supplies its own layout, views, display
 * and click handling, while view, information, pictureIds, showPicture, identificationText and
 * identification come from PersonInformationFragment. The three certificate images are chosen with
 * request codes 0 to 2, their indexes in PICTURE_VIEWS, and pictureViewId maps a code back to its
 * view. The company area comes from AdressDialog through getAddress, and the submit button passes
 * checks, keys and values to identification.
 */
package com.gy.peichebaocar.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.peichebaocar.entity.AddressDialogData;
import com.gy.peichebaocar.interfaces.LeaveMyDialogListener;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.AdressDialog;
import com.gy.peichebaocar.utils.UploadImageUtil;

/**
 * 公司信息：选择公司所在地区，填写公司资料、上传证件照片后提交认证
 */
public class CompanyInformationFragment extends PersonInformationFragment implements LeaveMyDialogListener {
	/**
	 * Order matters: index 0, 1 and 2 are the organization, business licence and revenue images,
	 * and the same index is the request code and the pictureIds slot checked on submit.
	 */
	private static final int[] PICTURE_VIEWS = { R.id.imageview_company_organization_companyinformation,
			R.id.imageview_company_businesslicense_companyinformation, R.id.imageview_company_revenue_companyinformation };
	private EditText name, address, contacts, contactsPhone;
	private TextView place;
	/**
	 * placeName starts empty and placeId null; both are passed to AdressDialog and replaced by
	 * getAddress.
	 */
	private String placeName = "", placeId;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_companyinformation;
	}

	@Override
	protected void initView() {
		name = (EditText) view.findViewById(R.id.edittext_company_name_companyinformation);
		address = (EditText) view.findViewById(R.id.edittext_company_address_companyinformation);
		contacts = (EditText) view.findViewById(R.id.edittext_company_contacts_companyinformation);
		contactsPhone = (EditText) view.findViewById(R.id.edittext_company_contactsphone_companyinformation);
		place = (TextView) view.findViewById(R.id.textview_company_place_companyinformation);
		place.setOnClickListener(this);
		for (int id : PICTURE_VIEWS) {
			view.findViewById(id).setOnClickListener(this);
		}
		view.findViewById(R.id.button_identification_companyinformation).setOnClickListener(this);
	}

	@Override
	protected void showInformation() {
		((TextView) view.findViewById(R.id.textview_phone_companyinformation)).setText(information.getLoginNum());
		((TextView) view.findViewById(R.id.textview_identification_companyinformation)).setText(identificationText());
		name.setText(information.getName());
		// A null or empty stored place keeps the view's existing text.
		if (information.getCompanyPlace() != null && information.getCompanyPlace().length() > 0) {
			place.setText(information.getCompanyPlace());
		}
		address.setText(information.getCompanyAddress());
		contacts.setText(information.getCompanyContacts());
		contactsPhone.setText(information.getCompanyContactsNum());
		// Each stored image path goes to the view at the matching PICTURE_VIEWS index.
		showPicture(information.getCompanyOrganizationPath(), PICTURE_VIEWS[0]);
		showPicture(information.getCompanyBusinesslicensePath(), PICTURE_VIEWS[1]);
		showPicture(information.getCompanyRevenuePath(), PICTURE_VIEWS[2]);
	}

	@Override
	public void onClick(View v) {
		// Image clicks are tested first and return early; for example the business licence view
		// matches i = 1, so chooseImage gets request code 1.
		for (int i = 0; i < PICTURE_VIEWS.length; i++) {
			if (v.getId() == PICTURE_VIEWS[i]) {
				UploadImageUtil.chooseImage(getActivity(), this, i);
				return;
			}
		}
		if (v.getId() == R.id.textview_company_place_companyinformation) {
			new AdressDialog(getActivity(), "公司所在地区", this, R.id.textview_company_place_companyinformation, placeName,
					placeId, "").show();
		} else if (v.getId() == R.id.button_identification_companyinformation) {
			// Each pair is a value and the message for when it is empty, as in the car form;
			// placeId, not the shown text, shows whether an area was picked.
			String[][] checks = { { name.getText().toString().trim(), "公司名称不能为空" }, { placeId, "请选择公司所在地区" },
					{ address.getText().toString().trim(), "详细地址不能为空" }, { contacts.getText().toString().trim(), "联系人不能为空" },
					{ contactsPhone.getText().toString().trim(), "联系电话不能为空" }, { pictureIds[0], "请上传组织机构代码证" },
					{ pictureIds[1], "请上传营业执照" }, { pictureIds[2], "请上传税务登记证" } };
			// keys and values pair by position, ten each; type is always "company" from this
			// screen.
			String[] keys = { "type", "name", "companyPlace", "companyPlaceId", "companyAddress", "companyContacts",
					"companyContactsNum", "companyOrganizationPath", "companyBusinesslicensePath", "companyRevenuePath" };
			String[] values = { "company", name.getText().toString().trim(), placeName, placeId,
					address.getText().toString().trim(), contacts.getText().toString().trim(),
					contactsPhone.getText().toString().trim(), pictureIds[0], pictureIds[1], pictureIds[2] };
			identification(checks, keys, values);
		}
	}

	@Override
	protected int pictureViewId(int requestCode) {
		// requestCode is the index that onClick passed to chooseImage, so only 0 to 2 arrive here.
		return PICTURE_VIEWS[requestCode];
	}

	@Override
	public void onDialogClick(View v) {
	}

	/**
	 * 地址弹窗选定的公司所在地区
	 */
	@Override
	public void getAddress(AddressDialogData data, int code) {
		// placeName is shown in the view and later sent as companyPlace, while placeId is sent as
		// companyPlaceId.
		placeName = data.getPCDaddress();
		placeId = data.getAddressId();
		place.setText(placeName);
	}
}
