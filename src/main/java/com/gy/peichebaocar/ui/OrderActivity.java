/*
 * Hosts the my-orders screen, where a RadioGroup of five tabs swaps a fragment for each order
 * state into one container. initData must run before initView, because initView calls
 * onCheckedChanged directly to show the bidding tab and that needs the fragment manager. Other
 * classes can reach the live instance through getInstance and switch tabs by number with
 * JumpFragment. The hardware back key and the title back button each close the screen only on a
 * second press within two seconds, and each keeps its own timestamp.
 */
package com.gy.peichebaocar.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;

/**
 * @功能: 我的订单 Activity
 */
public class OrderActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener {

	private FragmentManager manager;// fragment管理器
	private FragmentTransaction transaction;// fragment处理事物
	public final static String mName = OrderActivity.class.getSimpleName();

	private RadioGroup group;// 页卡切换

	private DiddingFragment diddingFragment;
	private AllocationCarFragment allocationCarFragment;
	private ProceedingFragment proceedingFragment;
	private CompleteFragment completeFragment;
	private DiddingFailureFragment biddingFailureFragment;
	/**
	 * Timestamp for the title back button only; the hardware back key uses mExitTime, so presses
	 * on the two never combine.
	 */
	private long exitTime = 0;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		PCBapplication.activityList.add(this);
		// Static reference read by getInstance; each new instance replaces it.
		orderActivity = this;
		initData();
		initView();
	}

	static OrderActivity orderActivity;

	public static OrderActivity getInstance() {
		return orderActivity;
	}

	// 再按一次退出程序
	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A first press at 10000 ms with mExitTime 0 differs by 10000 > 2000, so it only shows
			// the toast and records 10000; a second press at 11500 differs by 1500 and closes the
			// screen.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				CommonTools.showShortToast(this, "再按一次退出程序");
				mExitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default back handling never runs.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void initView() {
		group = (RadioGroup) findViewById(R.id.radioGroup_OrderActivity);
		group.setOnCheckedChangeListener(this);
		// Called directly with a null group to load the first tab; the method never reads the
		// group argument.
		onCheckedChanged(null, R.id.radioButton_bidding_OrderActivity);
		view = findViewById(R.id.title_order);
		TextView title = (TextView) view
				.findViewById(R.id.textview_title_alltitle);
		title.setText("我的订单");
		view.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ExitApp();
					}
				});
	}

	@Override
	protected void initData() {

		manager = getSupportFragmentManager();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab change replaces the container with a newly created fragment, so a tab's earlier
		// fragment instance is not reused.
		transaction = manager.beginTransaction();
		switch (checkedId) {
		case R.id.radioButton_bidding_OrderActivity:
			diddingFragment = new DiddingFragment();
			transaction.replace(R.id.Order_fragment_framelayout,
					diddingFragment);
			break;
		case R.id.radioButton_allocationcar_OrderActivity:
			allocationCarFragment = new AllocationCarFragment();
			transaction.replace(R.id.Order_fragment_framelayout,
					allocationCarFragment);
			break;
		case R.id.radioButton_proceeding_OrderActivity:
			proceedingFragment = new ProceedingFragment();
			transaction.replace(R.id.Order_fragment_framelayout,
					proceedingFragment);
			break;
		case R.id.radioButton_complete_OrderActivity:
			completeFragment = new CompleteFragment();
			transaction.replace(R.id.Order_fragment_framelayout,
					completeFragment);
			break;
		case R.id.radioButton_biddingfailure_OrderActivity:
			biddingFailureFragment = new DiddingFailureFragment();
			transaction.replace(R.id.Order_fragment_framelayout,
					biddingFailureFragment);
			break;

		// An unknown id commits an empty transaction.
		default:
			break;
		}
		// Does not throw if the activity state is already saved, but such a change can be lost
		// when the activity is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * @方法: JumpFragment();
	 * @功能:跳到各个碎片
	 */
	public void JumpFragment(int judg) {

		// Values 1 to 5 map to the tabs in order; performClick checks the button, and the group
		// listener then calls onCheckedChanged. Any other number does nothing.
		switch (judg) {
		case 1:
			findViewById(R.id.radioButton_bidding_OrderActivity).performClick();
			break;
		case 2:
			findViewById(R.id.radioButton_allocationcar_OrderActivity)
					.performClick();
			break;
		case 3:
			findViewById(R.id.radioButton_proceeding_OrderActivity)
					.performClick();
			break;
		case 4:
			findViewById(R.id.radioButton_complete_OrderActivity)
					.performClick();
			break;
		case 5:
			findViewById(R.id.radioButton_biddingfailure_OrderActivity)
					.performClick();
			break;

		default:
			break;
		}
	}

	/**
	 * @方法: ExitApp();
	 * @功能:再点一次退出程序
	 */

	public void ExitApp() {
		// Same two-second rule as onKeyDown, using the separate exitTime field.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			CommonTools.showShortToast(this, "再按一次退出程序");
			exitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
}
