/*
 * Reuses the order-details layout for an order still under bidding. initData selects a
 * SeekGoodsDatas entry from SeekGoodsActivity's shared seekGoodsDatas at the "position" extra,
 * with -1 as the default when the extra is absent. initView sets only the title and registers this
 * activity on the back area. onClick is empty, so tapping that area does nothing, and the selected
 * data is not shown.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.peichebaocar.R;

public class DetailedDataActivity extends BaseActivity implements
		View.OnClickListener {

	private View view;

	private TextView textview_orderID;

	private TextView textview_offerNumber;

	private TextView textview_addDate;

	private TextView textview_beganPosition;

	private TextView textview_endPosition;

	private TextView textview_goodsInformation;

	private ListView listView_PathWay;

	private SeekGoodsDatas data;

	private ImageView img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the completed-order details screen, so the same title and back ids are
		// found here.
		setContentView(R.layout.activity_didding_orderdetails);
		// 初始化数据
		initData();
		// 初始化界面
		initView();
	}

	@Override
	protected void initView() {
		view = findViewById(R.id.title_didding_OrderActivity);
		((TextView) view.findViewById(R.id.textview_title_alltitle))
				.setText("我的订单-竞价中");
		view.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(
				this);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// The index comes from the "position" extra; -1 is used when the extra is absent.
		data = SeekGoodsActivity.getInstance().seekGoodsDatas.get(intent
				.getIntExtra("position", -1));
	}

	@Override
	public void onClick(View arg0) {

	}

}
