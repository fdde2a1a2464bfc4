/*
 * Shows the detail of one order whose bid failed. It uses the same layout and field filling as the
 * in-bidding detail screen, but takes its item from DiddingFailureAdapter.getitemdata() and its
 * title reads 竞价失败. The service-phone button is hidden, so the back area is the only control it
 * handles.
 */
package com.gy.peichebaocar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.DiddingFailureAdapter;
import com.gy.peichebaocar.adapter.OrderAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;

/**
 * Clicks are routed here for the title's back area only.
 */
public class DiddingFailureDetailsOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private View view;
	private BiddingData data;
	private TextView textview_orderID;
	private TextView textview_offerNumber;
	private TextView textview_addDate;
	private TextView textview_beganPosition;
	private TextView textview_endPosition;
	private TextView textview_goods;// 货物
	private TextView textview_carlength;// 车长
	private TextView textview_goodsDwt;// 重量
	private TextView textview_arrivalTime;// 到货时间
	private ImageView img;
	private OrderAdapter adapter;
	private TextView textView_statusName;
	private ListView listView_PathWay;

	@Override
	protected void onCreate(Bundle arg0) {
		
		super.onCreate(arg0);
		// Shares its layout and every view id with DiddingDetailsOrderActivity, which is why the
		// ids carry that class's name.
		setContentView(R.layout.activity_didding_orderdetails);
		// initData has to run before initView, because initView reads data and attaches adapter.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		view = this.findViewById(R.id.title_didding_OrderActivity);
		TextView textView2 = (TextView) view
				.findViewById(R.id.textview_title_alltitle);
		textView2.setText("我的订单-竞价失败");
		view.findViewById(R.id.LinearLayout_back_alltitle)
				.setOnClickListener(this);

		textview_orderID = (TextView) findViewById(R.id.textview_orderID_DiddingDetailsOrderActivity);
		textview_orderID.setText(data.getOrderId());
		textView_statusName = (TextView) findViewById(R.id.textView_statusName_DiddingDetailsOrderActivity);
		textView_statusName.setText(data.getStatusname());

		textview_offerNumber = (TextView) findViewById(R.id.textview_offerNumber_DiddingDetailsOrderActivity);
		// Units are appended by string concatenation: a price of 800 becomes "800元", and car
		// length and weight get "m" and "t".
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
		textview_carlength.setText(data.getCarLength() + "m");
		textview_goodsDwt = (TextView) findViewById(R.id.textview_goodsDwt_DiddingDetailsOrderActivity);
		textview_goodsDwt.setText(data.getGoodsDwt() + "t");
		textview_arrivalTime = (TextView) findViewById(R.id.textview_arrivalTime_DiddingDetailsOrderActivity);
		textview_arrivalTime.setText(data.getArriveDate());
	
		listView_PathWay = (ListView) findViewById(R.id.listView_PathWay_DiddingDetailsOrderActivity);
		
		// Lists the path entries from the item's getAfter() list, wrapped in initData.
		listView_PathWay.setAdapter(adapter);
		
		((Button) findViewById(R.id.button_callServicePhone_item_DiddingDetailsOrderActivity)).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// The item is read from DiddingFailureAdapter's static accessor; the Intent carries none
		// of it.
		data = DiddingFailureAdapter.getitemdata();
		adapter=new OrderAdapter(this,data.getAfter());
		getIntent();
	}

	@Override
	public void onClick(View v) {
		// Only the back area is wired here, since the service button is set to GONE in initView.
		switch (v.getId()) {

		case R.id.LinearLayout_back_alltitle:// 返回
			finish();
			break;
		default:
			break;
		}
	}


}
