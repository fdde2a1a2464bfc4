/*
 * Shows the details of one in-progress order and lets the user view the truck's track or confirm
 * delivery. initData takes the order from ProceedingAdapter and reads the seedId, device and
 * signature extras from the launching Intent. initView then fills the text fields and the route
 * list from that order, so initData has to run first. Tapping See Road opens CarTrackingActivity
 * with the device extra, or shows a notice when the car has no GPS IMEI. Tapping Delivery opens a
 * confirm dialog whose confirm button calls seedmsg, which posts the delivery confirmation and, on
 * success, closes this screen and tells OrderActivity to switch fragments.
 */
package com.gy.peichebaocar.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.OrderAdapter;
import com.gy.peichebaocar.adapter.ProceedingAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: ProceedingDetailsOrderActivity 
* @Description: 进行中订单详情
 */
public class ProceedingDetailsOrderActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Title bar container; its back area is wired to this activity's onClick.
	 */
	private View view;
	private TextView textview_orderID, textView_statusName, textview_offerNumber, textview_addDate, textview_beganPosition, 
	textview_endPosition, textview_goods, textview_carlength, textview_goodsDwt, textview_arrivalTime;
	private ImageView img;
	private ListView listView_PathWay;
	/**
	 * Delivery confirm dialog, kept as a field so the seedmsg callbacks can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Values read from the launching Intent: seedId is sent as the order id in seedmsg, device is
	 * passed on to CarTrackingActivity, and signature goes into the request parameters.
	 */
	private String seedId,signature,device;
	/**
	 * The order being shown; every field and button state in initView is derived from it.
	 */
	private BiddingData data;
	/**
	 * Lists the order's getAfter entries in the route ListView.
	 */
	private OrderAdapter adapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_didding_orderdetails);
		// initData must come before initView, which dereferences data and adapter.
		initData();
		initView();
		
	}

	@Override
	protected void initView() {
		view = findViewById(R.id.title_didding_OrderActivity);
		((TextView)view.findViewById(R.id.textview_title_alltitle)).setText("我的订单-进行中");
		view.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
		textview_orderID = (TextView) findViewById(R.id.textview_orderID_DiddingDetailsOrderActivity);
		textview_orderID.setText(data.getOrderId());
		textView_statusName = (TextView) findViewById(R.id.textView_statusName_DiddingDetailsOrderActivity);
		textView_statusName.setText(data.getStatusname());
		textview_offerNumber = (TextView) findViewById(R.id.textview_offerNumber_DiddingDetailsOrderActivity);
		// Units are appended as text, so a price of 1200 shows as "1200元", a car length of 9.6 as
		// "9.6m" and a tonnage of 30 as "30t".
		textview_offerNumber.setText(data.getPrice()+"元");
		textview_addDate = (TextView) findViewById(R.id.textview_addDate_DiddingDetailsOrderActivity);
		textview_addDate.setText(data.getAddDate());
		textview_beganPosition = (TextView) findViewById(R.id.textview_beganPosition_DiddingDetailsOrderActivity);
		textview_beganPosition.setText(data.getBeganPosition());
		textview_endPosition = (TextView) findViewById(R.id.textview_endPosition_DiddingDetailsOrderActivity);
		textview_endPosition.setText(data.getEndPosition());
		textview_goods = (TextView) findViewById(R.id.textview_goods_DiddingDetailsOrderActivity);
		textview_goods.setText(data.getProductNames());
		textview_carlength = (TextView) findViewById(R.id.textview_carlength_DiddingDetailsOrderActivity);
		textview_carlength.setText(data.getCarLength()+"m");
		textview_goodsDwt = (TextView) findViewById(R.id.textview_goodsDwt_DiddingDetailsOrderActivity);
		textview_goodsDwt.setText(data.getGoodsDwt()+"t");
		textview_arrivalTime = (TextView) findViewById(R.id.textview_arrivalTime_DiddingDetailsOrderActivity);
		textview_arrivalTime.setText(data.getArriveDate());
		listView_PathWay = (ListView) findViewById(R.id.listView_PathWay_DiddingDetailsOrderActivity);
		listView_PathWay.setAdapter(adapter);
		Button but_callPhone=(Button) findViewById(R.id.button_callServicePhone_item_DiddingDetailsOrderActivity);
		but_callPhone.setVisibility(View.GONE);
		// The bidding details layout is reused here: the call-service button is hidden and the
		// in-progress button block is shown.
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.LinearLayout_Proceeding_item_DiddingDetailsOrderActivity);
		linearLayout.setVisibility(View.VISIBLE);
		Button but_SeeRoad=(Button) findViewById(R.id.button_SeeRoad_item_DiddingDetailsOrderActivity);
		but_SeeRoad.setOnClickListener(this);
		//判断车辆是否有GPS Imei号,没有就灰色底色
		if(TextUtils.isEmpty(data.getCar().getGpsIMEI())||data.getCar().getGpsIMEI().equals("")){
			// Without a GPS IMEI the button keeps its listener and only turns gray; onClick
			// repeats the check to show a notice instead of opening the tracking screen.
			but_SeeRoad.setBackgroundColor(Color.GRAY);
		}
		Button but_Delivery=(Button) findViewById(R.id.button_Delivery_item_DiddingDetailsOrderActivity);
		// Status "8" hides the delivery button; its listener is still set below but cannot fire
		// while the button is gone.
		if(data.getStatus().equals("8")){
			but_Delivery.setVisibility(View.GONE);
		}
		but_Delivery.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		// The order comes from a static call on ProceedingAdapter, not from the Intent extras.
		data = ProceedingAdapter.getitemdata();
		adapter = new OrderAdapter(this, data.getAfter());
		Intent intent=getIntent();
		seedId = intent.getStringExtra("seedId");
		device = intent.getStringExtra("device");
		signature = intent.getStringExtra("signature");
	}
	
	
	@Override
	public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.button_SeeRoad_item_DiddingDetailsOrderActivity:
				//判断车辆是否有GPS Imei号,没有就弹出提示
				if(TextUtils.isEmpty(data.getCar().getGpsIMEI())||data.getCar().getGpsIMEI().equals("")){
					AlertDialog.Builder ab=new AlertDialog.Builder(this);
					ab.setTitle("提示：");
					ab.setMessage("该车辆暂时无法提供GPS信息！");
					ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
								}
							});
					ab.create();
					ab.show();
					break;
				}else {
				// Only the device extra is passed on; CarTrackingActivity gets no order data from
				// here.
				Intent intent=new Intent(this,CarTrackingActivity.class);
				intent.putExtra("device", device);
				startActivity(intent);
				}
				break;
			
			case R.id.button_Delivery_item_DiddingDetailsOrderActivity:
				
				// A new Dialog is built on each tap and stored in the field, so the seedmsg
				// callbacks dismiss the most recent one.
				dialog = new Dialog(this);
				//去掉标题栏   
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
				//填充布局
				View view= LayoutInflater.from(this)
						.inflate(R.layout.dialog_connectionservice, null);
				((LinearLayout)view.findViewById(R.id.LinearLayout_CallPhone_CallDialog)).setVisibility(View.GONE);
				// The connection-service dialog layout is turned into a yes/no prompt by hiding
				// its call-phone row and replacing its text.
				view.findViewById(R.id.View_CallPhone_CallDialog).setVisibility(View.VISIBLE);
				((TextView)view.findViewById(R.id.TextView_CallPhone_CallDialog)).setText("是否确认交货？");
				dialog.setContentView(view);
				//拿到布局的Window,设置布局属性
				Window dialogWindow = dialog.getWindow();
				WindowManager m = getWindowManager();
				Display d = m.getDefaultDisplay(); 
				WindowManager.LayoutParams p = dialogWindow.getAttributes();
				// Sized from the screen: on a 1080x1920 display the dialog becomes 756 wide and
				// 480 tall.
				p.height = (int) (d.getHeight() * 0.25); 
				p.width = (int) (d.getWidth() * 0.7);
				dialogWindow.setAttributes(p);  
				dialog.show();
				view.findViewById(R.id.but_dialog_confirm_connectionservices).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Confirming does not close the dialog here; seedmsg's success and
						// fail-state branches dismiss it.
						seedmsg();
					}
				});
				view.findViewById(R.id.but_dialog_cancel_connectionservices).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			
				break;
				
			case R.id.LinearLayout_back_alltitle:
				finish();	
				break;
			}
		
		
	}
	
	 /**
	  * Sends action comfirmcarorderdelivery with the signature and with seedId as orderid. The
	  * progress dialog opens on start and closes on any response; a "fail" state shows the server
	  * message and closes the confirm dialog, while any other state shows a success toast,
	  * finishes this activity and calls JumpFragment(4) on the OrderActivity instance.
	  */
	 public void seedmsg(){
		 String[] key = {"action","signature","orderid"};
		 String[] values = {"comfirmcarorderdelivery",signature,seedId};
		RequestParams parms = ParseJsonUtils.getParms(key, values);
		GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(ProceedingDetailsOrderActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
			
				try {
					JSONObject jsonObject=new JSONObject(arg0.result);
					// Any state other than "fail" is treated as success.
					if(jsonObject.get("state").equals("fail")){
						String valueO=jsonObject.get("message").toString().trim();
						// Drops two characters at each end of the message, e.g. a 10-character
						// message shows its middle 6; a message shorter than 4 characters shows
						// as it is.
						String va=CommonTools.unwrapMessage(valueO);
						CommonTools.showShortToast(ProceedingDetailsOrderActivity.this, va);
						dialog.dismiss();
					 }else {
						CommonTools.showShortToast(ProceedingDetailsOrderActivity.this, "交货数据提交成功！");
						dialog.dismiss();
						 // finish runs before JumpFragment, so OrderActivity switches its fragment
						 // while this screen is closing.
						 finish();
						 OrderActivity.getInstance().JumpFragment(4);	
					}			
				} catch (JSONException e) {
					// A reply that is not valid JSON, or that lacks state or message, is only
					// logged; the progress dialog is already closed and the confirm dialog stays
					// open.
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network failure the progress dialog closes; the confirm dialog stays up so
				// the user can retry or cancel.
				GetDataFromNet.closeDialog();
				CommonTools.showShortToast(ProceedingDetailsOrderActivity.this, "交货数据提交失败，请重试");
			}
		}, this, "https://www.freight-platform.example/api/ajax_member.aspx");
	}


	
	
}
