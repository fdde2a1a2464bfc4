/*
 * Shows the detail of one in-bidding order and lets the user reach customer service by phone.
 * onCreate runs initData, which takes the BiddingData item from DiddingAdapter.getitemdata() and
 * builds an OrderAdapter over its getAfter() list. It then runs initView, which reads that item
 * into the title, the order fields and the path list. The call order matters because initView
 * dereferences data and attaches adapter. Tapping the service button sends a GET request for the
 * service number, shows a progress dialog until the reply arrives, and passes the serviceTel value
 * to PhoneDialogUtil.connection.
 */
package com.gy.peichebaocar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.DiddingAdapter;
import com.gy.peichebaocar.adapter.OrderAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.PhoneDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the back area, the service button and the confirm and cancel
 * buttons of the call dialog.
 */
public class DiddingDetailsOrderActivity extends BaseActivity implements
		View.OnClickListener {
	private View view;
	private Dialog dialog;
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
		// The same layout and view ids are used by DiddingFailureDetailsOrderActivity.
		setContentView(R.layout.activity_didding_orderdetails);
		// initData must come first: initView calls data's getters and sets adapter on the list.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		view = this.findViewById(R.id.title_didding_OrderActivity);
		TextView textView2 = (TextView) view
				.findViewById(R.id.textview_title_alltitle);
		textView2.setText("我的订单-竞价中");
		view.findViewById(R.id.LinearLayout_back_alltitle)
				.setOnClickListener(this);

		textview_orderID = (TextView) findViewById(R.id.textview_orderID_DiddingDetailsOrderActivity);
		textview_orderID.setText(data.getOrderId());
		textView_statusName = (TextView) findViewById(R.id.textView_statusName_DiddingDetailsOrderActivity);
		textView_statusName.setText(data.getStatusname());

		textview_offerNumber = (TextView) findViewById(R.id.textview_offerNumber_DiddingDetailsOrderActivity);
		// Numbers get their units appended by string concatenation, so a price of 1200 shows as
		// "1200元", a car length of 9.6 as "9.6m" and a weight of 5 as "5t".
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
		
		// The adapter was built in initData from the item's getAfter() list.
		listView_PathWay.setAdapter(adapter);
		findViewById(R.id.button_callServicePhone_item_DiddingDetailsOrderActivity).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The item comes from a static accessor on DiddingAdapter, not from the launching Intent.
		data = DiddingAdapter.getitemdata();
		adapter=new OrderAdapter(this,data.getAfter());
		
	}

	@Override
	public void onClick(View v) {
		// The last two cases match ids from the service-call dialog, so this listener also handles
		// that dialog's buttons.
		switch (v.getId()) {
		case R.id.button_callServicePhone_item_DiddingDetailsOrderActivity:// 联系客服
			connectionService();
			break;
		case R.id.LinearLayout_back_alltitle:// 返回
			finish();
			break;
		case R.id.but_dialog_confirm_connectionservices:
			// ACTION_CALL places the call at once rather than opening the dialer, which needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ "10000000000"));
			// The intent is started through the instance returned by OrderActivity.getInstance(),
			// not through this activity.
			OrderActivity.getInstance().startActivity(intent);
			break;
		case R.id.but_dialog_cancel_connectionservices:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

	// 联系客服
	private void connectionService() {
		// The keys and values arrays pair by index, so this request carries the single parameter
		// action=getservice.
		String [] keys={"action"};
		String [] values={"getservice"};
		String url = "http://www.freight-portal.example/api/ajax.aspx";
		RequestParams parms = ParseJsonUtils.getParms(keys, values);

		GetDataFromNet.getJsonByGet(parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opens when the request starts and is closed in both
				// onSuccess and onFailure.
				GetDataFromNet.showDialog(DiddingDetailsOrderActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The dialog is closed before parsing, so it also goes away when the reply is not
				// valid JSON.
				GetDataFromNet.closeDialog();
				JSONObject jsonObject;
				try {
					// The reply must be a JSON object with a serviceTel string; getString throws
					// JSONException if that key is missing.
					jsonObject = new JSONObject(arg0.result);
					Log.i("+++---",
							jsonObject.getString("serviceTel"));
					PhoneDialogUtil.connection(
							DiddingDetailsOrderActivity.this,
							jsonObject.getString("serviceTel"));
				} catch (JSONException e) {
					// On a parse error only the stack trace is printed and no call dialog appears.
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// A failed request only closes the progress dialog; the user sees no message.
				GetDataFromNet.closeDialog();
			}
		}, this, url);
	}

}
