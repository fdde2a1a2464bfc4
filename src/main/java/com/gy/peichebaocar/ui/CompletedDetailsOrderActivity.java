/*
 * Shows the details of one completed order. initData must run before initView. It takes the
 * BiddingData from CompleteAdapter.getitemdata(), wraps data.getAfter() in an OrderAdapter for the
 * route list, and reads the "device" intent extra. initView fills the title and text fields, adds
 * unit suffixes, hides the call and delivery buttons, and shows the panel holding the see-road
 * button. onClick opens CarTrackingActivity with the device extra or finishes on the back control.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.CompleteAdapter;
import com.gy.peichebaocar.adapter.OrderAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;

public class CompletedDetailsOrderActivity extends BaseActivity implements
		View.OnClickListener {

	private View view;

	private TextView textview_orderID;

	private TextView textView_statusName;

	private TextView textview_offerNumber;

	private TextView textview_addDate;

	private TextView textview_beganPosition;

	private TextView textview_endPosition;

	private TextView textview_goods;

	private TextView textview_carlength;

	private TextView textview_goodsDwt;

	private TextView textview_arrivalTime;

	private ListView listView_PathWay;

	private BiddingData data;

	private OrderAdapter adapter;

	private ImageView img;

	/**
	 * initView dereferences data and adapter, so initData has to run first.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_didding_orderdetails);
		// 初始化数据
		initData();
		// 初始化界面
		initView();
	}

	protected void initView() {
		view = findViewById(R.id.title_didding_OrderActivity);
		((TextView) view.findViewById(R.id.textview_title_alltitle))
				.setText("我的订单-已完成");
		view.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(
				this);

		textview_orderID = (TextView) findViewById(R.id.textview_orderID_DiddingDetailsOrderActivity);
		textview_orderID.setText(data.getOrderId());

		textView_statusName = (TextView) findViewById(R.id.textView_statusName_DiddingDetailsOrderActivity);
		textView_statusName.setText(data.getStatusname());

		textview_offerNumber = (TextView) findViewById(R.id.textview_offerNumber_DiddingDetailsOrderActivity);
		// Appends the yuan sign to the price as given; for example, a price of "1200" displays as
		// "1200元".
		textview_offerNumber.setText(data.getPrice() + "元");

		textview_addDate = (TextView) findViewById(R.id.textview_addDate_DiddingDetailsOrderActivity);
		textview_addDate.setText(data.getAddDate());

		textview_beganPosition = (TextView) findViewById(R.id.textview_beganPosition_DiddingDetailsOrderActivity);
		textview_beganPosition.setText(data.getBeganPosition());

		textview_endPosition = (TextView) findViewById(R.id.textview_endPosition_DiddingDetailsOrderActivity);
		textview_endPosition.setText(data.getEndPosition());

		textview_goods = (TextView) findViewById(R.id.textview_goods_DiddingDetailsOrderActivity);
		textview_goods.setText(data.getProductNames());

		textview_carlength = (TextView) findViewById(R.id.textview_carlength_DiddingDetailsOrderActivity);
		// Adds metre and tonne suffixes to the raw strings; for example, "9.6" and "5" show as
		// "9.6m" and "5t".
		textview_carlength.setText(data.getCarLength() + "m");

		textview_goodsDwt = (TextView) findViewById(R.id.textview_goodsDwt_DiddingDetailsOrderActivity);
		textview_goodsDwt.setText(data.getGoodsDwt() + "t");

		textview_arrivalTime = (TextView) findViewById(R.id.textview_arrivalTime_DiddingDetailsOrderActivity);
		textview_arrivalTime.setText(data.getArriveDate());

		listView_PathWay = (ListView) findViewById(R.id.listView_PathWay_DiddingDetailsOrderActivity);
		// The route list is backed by the adapter built in initData from data.getAfter().
		listView_PathWay.setAdapter(adapter);

		/**
		 * 服务电话不需要显示
		 */
		Button but_callPhone = (Button) findViewById(R.id.button_callServicePhone_item_DiddingDetailsOrderActivity);
		// view.GONE reads the static View.GONE through an instance, so it hides the button the
		// same way.
		but_callPhone.setVisibility(view.GONE);
		/**
		 * 运输中界面需要显示
		 */
		LinearLayout linear = (LinearLayout) findViewById(R.id.LinearLayout_Proceeding_item_DiddingDetailsOrderActivity);
		// The proceeding panel is hidden or shown by layout defaults; it is shown here so the
		// see-road button can be used, and the delivery button inside it is hidden.
		linear.setVisibility(View.VISIBLE);
		Button but_SeeRoad = (Button) findViewById(R.id.button_SeeRoad_item_DiddingDetailsOrderActivity);
		but_SeeRoad.setOnClickListener(this);
		Button but_Delivery = (Button) findViewById(R.id.button_Delivery_item_DiddingDetailsOrderActivity);
		but_Delivery.setVisibility(View.GONE);

	}

	protected void initData() {
		data = CompleteAdapter.getitemdata();
		adapter = new OrderAdapter(this, data.getAfter());
		// Stored without checks; a missing extra leaves device null, and that null is passed on as
		// is when the tracking screen opens.
		device = getIntent().getStringExtra("device");
	}

	private String device;

	@Override
	public void onClick(View arg0) {
		// Any id other than the see-road button and the back area is ignored.
		switch (arg0.getId()) {
		case R.id.button_SeeRoad_item_DiddingDetailsOrderActivity:
			Intent intent = new Intent(CompletedDetailsOrderActivity.this,
					CarTrackingActivity.class);
			intent.putExtra("device", device);
			startActivity(intent);
			break;
		case R.id.LinearLayout_back_alltitle:
			finish();
			break;
		}
	}

}
