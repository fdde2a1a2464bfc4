/*
 * Home screen that hosts four tab activities (orders, seek goods, car management, my account) in a
 * TabHost and switches between them from a RadioGroup. Each radio change first reads the
 * "UserInfo" preferences: a first run opens RegisterActivity and a logged-out user opens
 * LoginActivity, both finishing this screen, so tabs switch only for a logged-in user. The static
 * mainactivity field and jump let other code select a tab by number.
 */
package com.gy.peichebaocar.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;

/**
 * 首页（相当于Fragment的功能）
 * 
 */
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	/*
	 * 初始化页面成员
	 */
	private TabHost tabHost; // TabHost添加对应的activity
	private RadioGroup group; // 选项卡切换RadioGroup
	/**
	 * Each tag string is used both as the tab's tag and its indicator label, and
	 * setCurrentTabByTag must use the same strings that addTab used.
	 */
	private String Order = "Order";
	private String SeekGoods = "SeekGoods";
	private String CarManage = "CarManage";
	private String MyAccount = "myAccount";

	/**
	 * Set in onCreate to the last created instance, so other screens can call jump on it.
	 */
	public static MainActivity mainactivity;
	
	private SharedPreferences sp;
	
	/**
	 * 创建时生命周期函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		PCBapplication.activityList.add(this);
		mainactivity = this;
		initData();
		initView();
		// 设置第一个TabActivity
		tabHost.setCurrentTabByTag(Order);
	}

	/**
	 * 加载页面
	 */
	protected void initView() {
		group = (RadioGroup) findViewById(R.id.radioGroup_mainActivity);

		/* 得到tabHost */
		tabHost = this.getTabHost();
		/* 为四个tab选项卡添加Activity内容 */
		tabHost.addTab(tabHost.newTabSpec(Order).setIndicator(Order).setContent(new Intent(this, OrderActivity.class)));
		tabHost.addTab(
				tabHost.newTabSpec(SeekGoods).setIndicator(SeekGoods).setContent(new Intent(this, SeekGoodsActivity.class)));
		tabHost.addTab(
				tabHost.newTabSpec(CarManage).setIndicator(CarManage).setContent(new Intent(this, CarManageActivity.class)));
		tabHost.addTab(
				tabHost.newTabSpec(MyAccount).setIndicator(MyAccount).setContent(new Intent(this, MyAccountActivity.class)));
		/* 默认显示第一个tab选项卡 */
		tabHost.setCurrentTabByTag(Order);
		// Tab switching is driven only by checked-state changes, not by clicks on the group.
		group.setOnCheckedChangeListener(this);
		// 清除RadioGroup的点击监听
		group.setOnClickListener(null);
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {

	}

	/**
	 * 切换事件
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		SharedPreferences sp = this.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		// A missing IsFristDownload key counts as a first run, so until LoginActivity writes false
		// any radio change goes to registration.
		if(sp.getBoolean("IsFristDownload", true)){
			Intent intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			intent.putExtra("fromName", "Main");
			this.startActivity(intent);
			finish();
		}else if(!sp.getBoolean("IsLogin", false)){
			Intent intent = new Intent();
			intent.setClass(this, LoginActivity.class);
			intent.putExtra("fromName", "Main");
			this.startActivity(intent);
			finish();
		}else{
			// Each radio button ID maps to one tab tag; unknown IDs leave the current tab as it
			// is.
			switch (checkedId) {
			case R.id.radioButton_0rder_mainActivity:
				tabHost.setCurrentTabByTag(Order);
				break;
			case R.id.radioButton_seekGoods_mainActivity:
				tabHost.setCurrentTabByTag(SeekGoods);
				break;
			case R.id.radioButton_carManage_mainActivity:
				tabHost.setCurrentTabByTag(CarManage);
				break;
			case R.id.radioButton_myAccount_mainActivity:
				tabHost.setCurrentTabByTag(MyAccount);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Maps 1 to 4 onto the order, seek-goods, car-management and account buttons; other values do
	 * nothing. A click on an already checked radio button does not change its state, so
	 * onCheckedChanged does not run.
	 */
	public void jump(int i){
		switch (i) {
		case 1:
			findViewById(R.id.radioButton_0rder_mainActivity).performClick();
			break;
		case 2:
			findViewById(R.id.radioButton_seekGoods_mainActivity).performClick();
			break;
		case 3:
			findViewById(R.id.radioButton_carManage_mainActivity).performClick();
			break;
		case 4:
			findViewById(R.id.radioButton_myAccount_mainActivity).performClick();
			break;
		default:
			break;
		}
	}
}
