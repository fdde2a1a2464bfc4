/*
 * Hosts the vehicle-management screen: a radio group swaps one of three audit-status fragments
 * into a shared frame, a text toggle switches between that list and CarInMapModelFragment, and the
 * back key or back button exits after two presses within two seconds. onCheckedChanged does the
 * fragment swap and is also called directly to load the first tab and to restore the list after
 * map mode. flag ties the add-car screen to the tab chosen on return.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;

public class CarManageActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private RadioButton button;
	private RadioGroup group;
	private CompleteAuditFragment completeAuditFragment;
	private AuditingFragment auditingFragment;
	private NotPassAuditFragment notPassAuditFragment;
	private FragmentManager manager;
	private FragmentTransaction transaction;
	/**
	 * Set when the add-car screen is opened, so onResume reselects the already-passed tab once on
	 * return.
	 */
	private boolean flag = false;
	/**
	 * Time of the last back press that showed the exit prompt; 0 at start, so the first press
	 * always prompts.
	 */
	private long mExitTime;
	private TextView mapORlist;
	/**
	 * Click counter for the map toggle: even means the list is showing and the next click opens
	 * the map, odd means the next click restores the list.
	 */
	int judgMapOrList=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carmanage);
		PCBapplication.activityList.add(this);
		initData();
		initView();
	}

	// 函数名：onKeyDown 此处用于捕捉返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A second press within 2000 ms closes the screen; for example, presses at 0 ms and
			// 1500 ms finish, while a second press at 2500 ms only prompts again.
			if (System.currentTimeMillis() - mExitTime > 2000) {
				CommonTools.showShortToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode,
				event);
	}

	@Override
	protected void initView() {
		button = (RadioButton) findViewById(R.id.radioButton_alreadypassed_CarManageActivity);
		group = (RadioGroup) findViewById(R.id.radioGroup_CarManageActivity);
		group.setOnCheckedChangeListener(this);
		// Called directly with a null group so the already-passed fragment is loaded when the
		// screen first opens.
		onCheckedChanged(null, R.id.radioButton_alreadypassed_CarManageActivity);
		findViewById(R.id.radioButton_add_carmanageActivity).setOnClickListener(
				clickListener);
		findViewById(R.id.LinearLayout_back_CarManageActivity).setOnClickListener(
				clickListener);
		mapORlist=(TextView) findViewById(R.id.textview_map_carmanage);
		findViewById(R.id.textview_map_carmanage).setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
		manager = getSupportFragmentManager();
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Stores the chosen tab id in application-wide state.
		PCBapplication.RadiobuttonIdOfCarManager = arg1;
		transaction = manager.beginTransaction();
		// Each case builds a new fragment and replaces the frame's content, so a tab reloads on
		// every selection. An id matching no case commits nothing.
		switch (arg1) {
		case R.id.radioButton_alreadypassed_CarManageActivity:
			completeAuditFragment = new CompleteAuditFragment();
			transaction.replace(R.id.carmanage_fragment_framelayout,
					completeAuditFragment);
			transaction.commit();
			break;
		case R.id.radioButton_auditing_carmanageActivity:
			auditingFragment = new AuditingFragment();
			transaction.replace(R.id.carmanage_fragment_framelayout,
					auditingFragment);
			transaction.commit();
			break;
		case R.id.radioButton_noAdopt_carmanageActivity:
			notPassAuditFragment = new NotPassAuditFragment();
			transaction.replace(R.id.carmanage_fragment_framelayout,
					notPassAuditFragment);
			transaction.commit();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			button.setChecked(true);
			flag = false;
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.radioButton_add_carmanageActivity) {
				flag=true;
				startActivity(new Intent(CarManageActivity.this,
						AddAuditCarActivity.class));
			} else if(v.getId()==R.id.textview_map_carmanage){
				transaction = manager.beginTransaction();
				// Map mode hides the radio group, because the map fragment replaces whichever tab
				// was in the frame.
				if ((judgMapOrList%2)==0) {
					group.setVisibility(View.GONE);
					transaction.replace(R.id.carmanage_fragment_framelayout, new CarInMapModelFragment());
					mapORlist.setText("列表");
					transaction.commit();
				}else {
					group.setVisibility(View.VISIBLE);
					// Going back to the list reloads the fragment for the tab that is still
					// checked, through its own transaction.
					onCheckedChanged(group, group.getCheckedRadioButtonId());
					mapORlist.setText("地图");
				}
				judgMapOrList++;
			}
			// 返回按钮：两次点击退出程序
			else {
				// Same two-second double-press rule as onKeyDown, but the second press ends the
				// whole process with System.exit rather than only this activity.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					CommonTools.showShortToast(CarManageActivity.this, "再按一次退出程序");
					mExitTime = System.currentTimeMillis();
				} else {
					getApplication().onTerminate();
					System.exit(0);
					finish();
				}
			}
		}
	};
}
