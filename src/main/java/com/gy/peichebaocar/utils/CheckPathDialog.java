/*
 * Dialog for choosing how a vehicle's path is replayed: the playback step, the stay threshold, and
 * a time range of today, yesterday or a custom start and end. The radio group sets checkNumber.
 * The two image buttons open popup lists whose picks set backPlayTime and stayTime, and the time
 * buttons open date-time pickers that write into the start and end labels. Pressing play turns
 * checkNumber into start and end strings, hands all four values to the CheckPathActivity instance
 * through JumpData, and closes the dialog. The labels and these fields are the only state the
 * handlers share.
 */
package com.gy.peichebaocar.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.CheckPathActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 查看轨迹的参数设置的dialog
 *
 */
public class CheckPathDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private PopupWindow popupWindow;
	private TextView textview_playback,textview_stay,textview_startTime,textview_endTime;
	private NumbersAdapter adapter;
	/**
	 * 0 means today, 1 yesterday and 2 a custom range; it starts at 0, so pressing play without
	 * touching the radio group uses today.
	 */
	private int checkNumber = 0;
	/**
	 * Sent as the playback value; it stays "0.1" until an item is chosen from the playback list.
	 */
	private String backPlayTime = "0.1";
	/**
	 * Stay time in minutes, as text; it is "10" until another item is picked.
	 */
	private String stayTime = "10";
	/**
	 * startTime and enfTime are filled only when play is pressed.
	 */
	private String startTime;
	private String enfTime;
	String playBackSpeed;//回放速度
	String carStayTime;//设置停留时间
	String checkDate;//选择的日期
	String StartTime;//起始时间
	String EndTime;//结束时间
	public CheckPathDialog(Context context) {
		super(context, R.style.iphone_progress_dialog);
		this.context = context;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_setchexkpath);
		initData();
		initView();
	}
	private void initData() {
	}
	/**
	 * 初始化View
	 */
	private void initView() {
		textview_playback = (TextView) findViewById(R.id.textview_playback_CheckPathDialog);
		textview_stay = (TextView) findViewById(R.id.textview_stay_CheckPathDialog);
		textview_startTime = (TextView) findViewById(R.id.textview_startTime_CheckPathDialog);
		textview_endTime = (TextView) findViewById(R.id.textview_endTime_CheckPathDialog);
		findViewById(R.id.imageView_playback_CheckPathDialog).setOnClickListener(this);
		findViewById(R.id.imageView_stay_CheckPathDialog).setOnClickListener(this);
		findViewById(R.id.imageView_startTime_CheckPathDialog).setOnClickListener(this);
		findViewById(R.id.imageView_endTime_CheckPathDialog).setOnClickListener(this);
		findViewById(R.id.button_play_CheckPathDialog).setOnClickListener(this);
		RadioGroup radio = (RadioGroup) findViewById(R.id.RadioGroup_times_CheckPathDialog);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) {
				// Today and yesterday hide the custom start and end rows; any other checked id is
				// treated as the custom range.
				if( id== R.id.radioButton_Today_CheckPathDialog ){
					checkNumber = 0;
					findViewById(R.id.StartTime_LinearLayout).setVisibility(View.GONE);
					findViewById(R.id.endTime_LinearLayout).setVisibility(View.GONE);
				} else if(id == R.id.radioButton_Yesterday_CheckPathDialog){
					checkNumber = 1;
					findViewById(R.id.StartTime_LinearLayout).setVisibility(View.GONE);
					findViewById(R.id.endTime_LinearLayout).setVisibility(View.GONE);
				} else { 
					checkNumber =2;
					findViewById(R.id.StartTime_LinearLayout).setVisibility(View.VISIBLE);
					findViewById(R.id.endTime_LinearLayout).setVisibility(View.VISIBLE);
					SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日   HH:mm");     
					Date endCurDate   =   new   Date(System.currentTimeMillis());    
					// 72 hours back: 1000*60*60*72 is 259,200,000 ms, which still fits in an int.
					Date startCurDate   =   new   Date(System.currentTimeMillis()-1000*60*60*72);
					String starTime   =   formatter.format(startCurDate);
					String   endTime   =  formatter.format(endCurDate);  
					// Prefills the custom range with the last three days, so play has readable
					// values even if no picker is opened.
					textview_startTime.setText(starTime);
					textview_endTime.setText(endTime);
				}
				
			}
		});
	}
	@Override
	public void onClick(View view) {
		//获取日期的初始值
		SimpleDateFormat   formatter   =   new   SimpleDateFormat   ("yyyy年MM月dd日    HH:mm");     
		Date endCurDate   =   new   Date(System.currentTimeMillis());    
		Date startCurDate   =   new   Date(System.currentTimeMillis()-1000*60*60*72);  
		String starTime   =   formatter.format(startCurDate);
		String   endTime   =  formatter.format(endCurDate);  
		List<String > list_numbers = new ArrayList<String>();
		switch (view.getId()) {
		case R.id.imageView_playback_CheckPathDialog:
			list_numbers.add("0.2秒");
			list_numbers.add("0.5秒");
			list_numbers.add("1秒");
			list_numbers.add("2秒");
			showSelectNumber(textview_playback, list_numbers);
			break;

		case R.id.imageView_stay_CheckPathDialog:
			list_numbers.add("10分钟");
			list_numbers.add("20分钟");
			list_numbers.add("30分钟");
			list_numbers.add("60分钟");
			showSelectNumber(textview_stay, list_numbers);
			break;
		case R.id.imageView_startTime_CheckPathDialog:
			// The picker is created on the activity instance and starts from the time three days
			// back; the chosen value is written into textview_startTime.
			DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil(CheckPathActivity.getInstance(),starTime);  
			dateTimePickDialogUtil.dateTimePicKDialog(textview_startTime);
			break;
		case R.id.imageView_endTime_CheckPathDialog:
			// Works like the start picker but starts from the current time and writes into
			// textview_endTime.
			DateTimePickDialogUtil dateTimePickDialogUtil1 = new DateTimePickDialogUtil(CheckPathActivity.getInstance(),endTime);  
			dateTimePickDialogUtil1.dateTimePicKDialog(textview_endTime);
			break;
		case R.id.button_play_CheckPathDialog:
			
			if (checkNumber == 0) {
				//获取今天的年，月，日
				 Date   Today   =   new   Date(System.currentTimeMillis());   
                 // The date part "yyyy年MM月dd日" is 11 characters, so subSequence(0, 12) keeps it
                 // plus one space. Adding "00:00" gives today at midnight, while enfTime is the
                 // current time.
                 startTime = formatter.format(Today).subSequence(0, 12)+"00:00";  
                 enfTime   =  formatter.format(Today);  
			} else if (checkNumber == 1) {
				//获取昨天和今天的年，月，日
				 Date   Yesterday  =   new   Date(System.currentTimeMillis()-1000*60*60*24); 
				 Date   Today   =   new   Date(System.currentTimeMillis());  
				 // Runs from yesterday at midnight to today at midnight; both are built the same
				 // 12-character way.
				 startTime = formatter.format(Yesterday).subSequence(0, 12)+"00:00";  
                 enfTime   =  formatter.format(Today).subSequence(0, 12)+"00:00";
			} else {
				// The custom range takes whatever the labels hold, whether from the prefill or
				// from the pickers.
				startTime = textview_startTime.getText().toString().trim();
				enfTime = textview_endTime.getText().toString().trim();
			}
			// getInstance() is a static reference, so the activity must exist when play is
			// pressed.
			CheckPathActivity.getInstance().JumpData(backPlayTime,stayTime,startTime,enfTime);
			dismiss();
			break;

		}
		
	}

	/**
	 * 显示下拉列表
	 * @param view
	 * @param data
	 */
	private void showSelectNumber(final TextView view, final List<String> data) {
		// 自定义listview
		ListView lv = selectListView(view,data);
		// 使listview成为下拉菜单
		popupWindow = new PopupWindow(lv, view.getWidth(), 200);
		// The popup is as wide as the label it drops from and 200 pixels tall. It is kept in a
		// field so the list's item click can dismiss it.
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set because a PopupWindow on older Android closes on an outside
		// touch only when it has one.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAsDropDown(view);
	}

	/**
	 * 设置下拉列表及其适配器
	 * 
	 * @param view
	 * @param ldata
	 * @return
	 */
	public ListView selectListView(final TextView view, final List<String> ldata) {
		// A fresh list is built for each popup, with no divider, using the dialog's context.
		ListView lv = new ListView(context);
		lv.setBackgroundResource(R.drawable.icon_spinner_listview_background);
		lv.setVerticalScrollBarEnabled(false);
		lv.setDividerHeight(0);
		lv.setDivider(null);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The label shows the chosen text, then the label's id decides which field to
				// update.
				view.setText(ldata.get(arg2));
				switch (view.getId()) {
				case R.id.textview_playback_CheckPathDialog:
					CommonTools.showShortToast(context, "1");
					// Maps the chosen label to the number sent for playback; the last branch
					// covers "2秒" and any label not matched above.
					if (ldata.get(arg2).equals("0.2秒")) {
						backPlayTime = "0.2";
					} else if (ldata.get(arg2).equals("0.5秒")) {
						backPlayTime = "0.5";
					} else if (ldata.get(arg2).equals("1秒")) {
						backPlayTime = "1";
					} else {
						backPlayTime = "2";
					}
					break;
				case R.id.textview_stay_CheckPathDialog:
					CommonTools.showShortToast(context, "2");
					// The same mapping for the stay list, in minutes; any label not matched
					// becomes "60".
					if (ldata.get(arg2).equals("10分钟")) {
						stayTime = "10";
					} else if (ldata.get(arg2).equals("20分钟")) {
						stayTime = "20";
					} else if (ldata.get(arg2).equals("30分钟")) {
						stayTime = "30";
					} else {
						stayTime = "60";
					} 
					break;

				default:
					break;
				}
				// Each pick closes the popup, so one list serves one choice.
				popupWindow.dismiss();
			}
		});
		adapter = new NumbersAdapter(ldata);
		lv.setAdapter(adapter);
		return lv;
	}

	/**
	 * Adapter over the option strings. It keeps the list passed in, and each row shows one text
	 * view.
	 */
	class NumbersAdapter extends BaseAdapter {
		List<String> list;

		public NumbersAdapter(List<String> ldata) {
			list = ldata;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when the list has no recycled view to reuse. The text is
			// reset on every call, so a reused row shows the right item.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_popup_lisiview_allocationcardialog,
						null);
			}
			TextView tvNumber = (TextView) convertView
					.findViewById(R.id.textview_popup_tiem);
			tvNumber.setText(list.get(position));
			return convertView;
		}
	}

}
