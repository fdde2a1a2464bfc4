/*
 * Backs a list of in-progress orders and binds each BiddingData row to the item_listview_order
 * layout. Each row has three controls. The green button opens CarTrackingActivity with the GPS
 * IMEI, or shows an alert when the IMEI is empty. The details area stores the row in the static
 * field data, read through getitemdata, and then starts the details screen. The red button opens a
 * confirmation dialog whose confirm button calls seedmsg. seedmsg posts the delivery confirmation
 * with the shared signature, then reports the result and closes the dialog kept in the dialog
 * field. The context must be an OrderActivity, because the dialog sizing casts it to one.
 */
package com.gy.peichebaocar.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.CarTrackingActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.gy.peichebaocar.ui.ProceedingDetailsOrderActivity;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProceedingAdapter extends BaseAdapter {
	private Context context;
	private List<BiddingData> biddingDatas;
	/**
	 * Same signature for every row; it goes into the details intent and into every delivery
	 * request.
	 */
	private String signature;
	/**
	 * 点击item获取的数据
	 */
	private static BiddingData data;

	public ProceedingAdapter(Context context, List<BiddingData> biddingDatas,
			String signature) {
		this.context = context;
		this.biddingDatas = biddingDatas;
		this.signature = signature;
	}

	@Override
	public int getCount() {
		// Row count is the list size; a null list throws here, and the list is read live, so
		// changes show after notifyDataSetChanged.
		return biddingDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return biddingDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old listeners and colors, so each button's text, color,
		// visibility and listener is set again below for every row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_order, null);
		}
		TextView tv_carNumber = (TextView) convertView
				.findViewById(R.id.textview_carNumber);
		TextView tv_Condition = (TextView) convertView
				.findViewById(R.id.textview_Condition);
		TextView tv_OrderNumber = (TextView) convertView
				.findViewById(R.id.textview_orderNumber);
		TextView tv_PublishTime = (TextView) convertView
				.findViewById(R.id.textview_PublishTime);
		TextView tv_StartAddress = (TextView) convertView
				.findViewById(R.id.textview_StartAddress);
		TextView tv_EndAddress = (TextView) convertView
				.findViewById(R.id.textview_EndAddress);
		TextView tv_GoodsMessage = (TextView) convertView
				.findViewById(R.id.textview_goodsMessage);
		TextView tv_offer = (TextView) convertView
				.findViewById(R.id.textview_offer);
		ImageView img_carPicture = (ImageView) convertView
				.findViewById(R.id.imageview_carPicture);
		// The car picture is hidden on every row of this list.
		img_carPicture.setVisibility(View.GONE);
		// 在途按钮
		Button but_goDidding = (Button) convertView
				.findViewById(R.id.button_green);
		but_goDidding.setText("查看轨迹");
		// Captured as finals for the click listeners; seedId and device are fixed when the row is
		// bound, while location is used to look the row up again at click time.
		final int location = position;
		final String seedId = biddingDatas.get(position).getOrderId();
		final String device = biddingDatas.get(position).getCar().getGpsIMEI();
		// getCar() and getGpsIMEI() must be non-null or equals throws; an empty IMEI turns the
		// button gray and makes a tap show only an alert.
		if (biddingDatas.get(position).getCar().getGpsIMEI().equals("")) {
			but_goDidding.setBackgroundColor(Color.GRAY);
			but_goDidding.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder ab = new AlertDialog.Builder(context);
					ab.setTitle("提示：");
					ab.setMessage("该车辆暂时无法提供GPS信息！");
					ab.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					ab.create();
					ab.show();
				}
			});
		} else {
			// Sets the color and listener again, so a recycled row that was gray for a car without
			// GPS becomes active again.
			but_goDidding.setBackgroundResource(R.color.TitleColcr);
			but_goDidding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳转查看轨迹
					Intent intent = new Intent(context,
							CarTrackingActivity.class);
					intent.putExtra("device", device);
					// The car label joins the plate type name and the plate number with no
					// separator, for example "粤" + "A12345" gives "粤A12345".
					intent.putExtra("carNo", biddingDatas.get(location)
							.getCar().getCarNoTypeName()
							+ biddingDatas.get(location).getCar().getCarNo());
					context.startActivity(intent);

				}

			});
		}
		convertView.findViewById(R.id.LinearLayout_DetailedData_orderItem)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The static field is set before the screen starts, so the details screen
						// can read the tapped row through getitemdata; the intent is started
						// through OrderActivity.getInstance() rather than the adapter's context.
						data = biddingDatas.get(location);
						Intent Jumpintent = new Intent(context,
								ProceedingDetailsOrderActivity.class);
						Jumpintent.putExtra("device", device);
						Jumpintent.putExtra("seedId", seedId);
						Jumpintent.putExtra("signature", signature);
						OrderActivity.getInstance().startActivity(Jumpintent);
					}
				});
		// 交货按钮
		Button but_DiddingCancel = (Button) convertView
				.findViewById(R.id.button_red);
		but_DiddingCancel.setBackgroundColor(convertView.getResources()
				.getColor(R.color.YEC));
		but_DiddingCancel.setText("车队交货");
		// getStatus() must be non-null; only the exact string "8" hides the delivery button, and
		// any other status shows it.
		if (biddingDatas.get(position).getStatus().equals("8")) {
			but_DiddingCancel.setVisibility(View.GONE);
		} else {
			but_DiddingCancel.setVisibility(View.VISIBLE);
		}
		but_DiddingCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stored in the field shared with seedmsg; opening a second dialog replaces the
				// reference, so seedmsg dismisses the one opened last.
				dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				View dialogView = LayoutInflater.from(context).inflate(
						R.layout.dialog_connectionservice, null);
				((LinearLayout) (dialogView
						.findViewById(R.id.LinearLayout_CallPhone_CallDialog)))
						.setVisibility(View.GONE);
				dialogView.findViewById(R.id.View_CallPhone_CallDialog)
						.setVisibility(View.VISIBLE);
				((TextView) (dialogView
						.findViewById(R.id.TextView_CallPhone_CallDialog)))
						.setText("是否确认交货？");
				dialog.setContentView(dialogView);
				Window dialogWindow = dialog.getWindow();
				// Throws ClassCastException unless the adapter was built with an OrderActivity
				// context.
				WindowManager m = ((OrderActivity) context).getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
				// On a 1920x1080 portrait screen this gives a height of 480 and a width of 756
				// (0.7 × 1080 = 756.0).
				p.height = (int) (d.getHeight() * 0.25); // 高度设置为屏幕的0.25
				p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
				dialogWindow.setAttributes(p);
				dialog.show();
				// Confirm only sends the request; the dialog stays open until seedmsg's success
				// callback dismisses it.
				dialogView.findViewById(R.id.but_dialog_confirm_connectionservices).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						seedmsg(seedId);
					}
				});
				dialogView.findViewById(R.id.but_dialog_cancel_connectionservices).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		// Shows plate type name, plate number, a space and the driver name, with no separator
		// between the first two.
		tv_carNumber.setText(biddingDatas.get(position).getCar()
				.getCarNoTypeName()
				+ biddingDatas.get(position).getCar().getCarNo()
				+ " "
				+ biddingDatas.get(position).getCar().getDriver());
		tv_StartAddress.setText(biddingDatas.get(position).getBeganPosition());
		tv_PublishTime.setText(biddingDatas.get(position).getAddDate());
		tv_Condition.setText(biddingDatas.get(position).getStatusname());
		tv_OrderNumber.setText(biddingDatas.get(position).getOrderId());
		tv_OrderNumber.setTextColor(convertView.getResources().getColor(
				R.color.order_red));
		tv_EndAddress.setText(biddingDatas.get(position).getEndPosition());
		// Formats as name/weight t/length m, for example "钢材/30t/13m".
		tv_GoodsMessage.setText(biddingDatas.get(position).getProductNames()
				+ "/" + biddingDatas.get(position).getGoodsDwt() + "t" + "/"
				+ biddingDatas.get(position).getCarLength() + "m");
		tv_offer.setText(biddingDatas.get(position).getPrice());
		return convertView;
	}
	Dialog dialog;
	//交货
	/**
	 * 点击交货接口调用
	 * @param orderid
	 */
	public void seedmsg(String orderid){
		// Sends the action name, the adapter's signature and the order id, in that order of keys
		// and values.
		String[] keys = new String[] { "action", "signature", "orderid"};
		String[] values = new String[] { "comfirmcarorderdelivery", signature, orderid};
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(params, new RequestCallBack<String>(){
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog opened here is closed at the start of both onSuccess and
				// onFailure.
				GetDataFromNet.showDialog(context);
			}
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// get throws JSONException if "state" or "message" is missing; the exception
					// is printed and caught. Any state other than "fail" counts as success.
					if (jsonObject.get("state").equals("fail")) {
						String str=jsonObject.get("message").toString().trim();
						// Drops the first two and last two characters of the message; a message
						// shorter than four characters is shown as it is.
						str=CommonTools.unwrapMessage(str);
						CommonTools.showShortToast(context, str);
					} else {
							CommonTools.showShortToast(context, "交货数据提交成功~！");
							// After a successful submit, OrderActivity is told to show fragment 4.
							OrderActivity.getInstance().JumpFragment(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after both the success branch and a JSON error. onFailure does not dismiss,
				// so the confirmation stays open for a retry.
				dialog.dismiss();
			}
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetDataFromNet.closeDialog();
				CommonTools.showShortToast(context, "交货数据提交失败，请重试");
			}
		}, context, "https://www.carrier.example/api/ajax_member.aspx");
	}

	/**
	 * Returns the row last tapped in any ProceedingAdapter, because the field is static; it is
	 * null until a row has been tapped.
	 */
	public static BiddingData getitemdata() {
		return data;
	}
}
