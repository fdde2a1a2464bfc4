/*
 * Shows a bidding dialog for one goods order, fills its labels from the SeekGoodsDatas passed in,
 * and lets the driver type a price. Confirming posts the order id and the price through
 * GetDataFromNet.judgLoginOutPost, which logs in again with the saved account before it sends the
 * offer. The dialog closes at once, while the request and its toasts carry on through the stored
 * context. The session signature comes from the "UserInfo" preferences, which onCreate must load
 * before sendOffer runs.
 */
package com.gy.peichebaocar.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.MainActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示竞价的dialog
 *
 */
public class BiddingOfferDialog extends Dialog implements View.OnClickListener{
	private SeekGoodsDatas data;
	TextView textview_EndAddress,textview_StartAddress,textview_arrivetime,textview_goodsMessage;
	EditText edittext_bidding;
	private SharedPreferences preferences;
	private final Context context;
	/**
	 * When this is 1, the input box starts with the price already quoted for this order; any other
	 * value leaves the box empty.
	 */
	private int quotedIs;

	public BiddingOfferDialog(Context context,SeekGoodsDatas data,int quotedIs) {
		super(context, R.style.iphone_progress_dialog);
		this.data = data;
		this.context = context;
		this.quotedIs = quotedIs;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_makeoffer);
		// The preferences are loaded here, not in the constructor, so sendOffer can read the
		// signature only after the dialog has been created.
		preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		initView();
	}
	/**
	 * 初始化view并附给相应的数据
	 */
	private void initView() {
		textview_StartAddress = (TextView) findViewById(R.id.textview_StartAddress_dialogMakeOffer);
		textview_StartAddress.setText(data.getBeganPosition());
		textview_EndAddress = (TextView) findViewById(R.id.textview_EndAddress_dialogMakeOffer);
		textview_EndAddress.setText(data.getEndPosition());
		textview_arrivetime = (TextView) findViewById(R.id.textview_arrive_dialogMakeOffer);
		textview_arrivetime.setText(data.getArriveDate());
		textview_goodsMessage = (TextView) findViewById(R.id.textview_goodsMessage_dialogMakeOffer);
		// Joins name, weight and length; for example, product "coal", weight 30 and length 13 give
		// "coal/30t/13m".
		textview_goodsMessage.setText(data.getProductNames()+"/"+data.getGoodsDwt()+"t"+"/"+data.getCarLength()+"m");
		edittext_bidding = (EditText) findViewById(R.id.edittext_bidding__dialogMakeOffer);
		if(quotedIs == 1){
			edittext_bidding.setText(data.getQuotedPrice());
		}
		Button button_affirm = (Button) findViewById(R.id.button_affirm_dialogMakeOffer);
		button_affirm.setOnClickListener(this);
		Button button_cancel = (Button) findViewById(R.id.button_cancel_dialogMakeOffer);
		button_cancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_affirm_dialogMakeOffer:
			// The request runs asynchronously, so dismiss follows at once and the result is
			// reported later by a toast on the dialog's context.
			sendOffer();
			dismiss();
			break;

		case R.id.button_cancel_dialogMakeOffer:
			dismiss();
			break;
		}

	}
	/**
	 * 发送报价数据
	 */
	private void sendOffer() {
		String[] keys = new String[]{"orderid","price"};
		// Logs only whether a signature is stored, not its value.
		Log.i("preferences--seekData--", "---"+(preferences.getString("signature", null) != null));
		// Values pair with the keys by index: orderid gets the order id, and price gets the input
		// text, trimmed and sent as typed.
		String[] values = new String[]{data.getId(),edittext_bidding.getText().toString().trim()};
		RequestParams params = ParseJsonUtils.getParmsPost(keys, values);
		

		GetDataFromNet.judgLoginOutPost(params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(context);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				//关闭网络Dialog
				GetDataFromNet.closeDialog();
				Log.i("onSuccess", "---"+arg0.result);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(arg0.result);
					// A JSON reply whose "state" is "fail" shows the server's message; any other
					// state counts as success. A missing key or a body that is not JSON throws
					// JSONException, which is only printed, so no toast appears.
					if(jsonObject.get("state").equals("fail")){
						String str = jsonObject.get("message").toString().trim();
						str= CommonTools.unwrapMessage(str);
						CommonTools.showShortToast(context, str);
					}else{
						CommonTools.showShortToast(context, "报价成功请耐心等待");
						// On success, the main activity is reached through its static field and
						// switched with jump(1).
						MainActivity.mainactivity.jump(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				//关闭网络Dialog
				GetDataFromNet.closeDialog();
				// Also reached when the login request before the offer fails, because
				// judgLoginOutPost forwards that failure here.
				CommonTools.showShortToast(context, "报价失败，请重试");
			}
		}, context, "https://www.carrier-api.example/api/ajax_member.aspx?action=addcarorderquoted&signature="+preferences.getString("signature", "null"));
	}
}
