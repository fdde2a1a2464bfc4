/*
 * Hosts two tabs, personal and company information, in one frame: the RadioGroup's checked id
 * picks which fragment replaces the frame's contents. initData must run before initView, because
 * initView at once calls onCheckedChanged for the personal tab, and that needs the fragment
 * manager.
 */
package com.gy.peichebaocar.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.RadioGroup;

import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;

/**
 * 个人/公司信息
 */
public class MyInformationActivity extends FragmentActivity implements
		RadioGroup.OnCheckedChangeListener {
	private RadioGroup group;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	private PersonInformationFragment person;
	private CompanyInformationFragment company;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myinformation);
		PCBapplication.activityList.add(this);
		initData();
		initView();
	}

	private void initView() {
		group = (RadioGroup) findViewById(R.id.radiogroup_myinformation);

		group.setOnCheckedChangeListener(this);
		findViewById(R.id.layout_titleBack_myinformation).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// Shows the personal fragment at startup without going through the RadioGroup; the group
		// argument is not read, so null is passed.
		onCheckedChanged(null, R.id.radiobutton_person_myinformation);

	}

	private void initData() {
		manager = getSupportFragmentManager();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		transaction = manager.beginTransaction();
		switch (checkedId) {
		case R.id.radiobutton_person_myinformation:
			// A new fragment is created on each switch, so replace drops the previous instance
			// along with its state.
			person = new PersonInformationFragment();
			transaction.replace(R.id.framelayout_myinformation, person);
			break;
		case R.id.radiobutton_company_myinformation:
			company = new CompanyInformationFragment();
			transaction.replace(R.id.framelayout_myinformation, company);
			break;

		}
		// Any other id still commits an empty transaction, which leaves the frame unchanged.
		transaction.commit();

	}
}
