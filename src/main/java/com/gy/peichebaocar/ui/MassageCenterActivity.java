/*
 * Shows the user's messages as a paged list. initData creates the backing list and adapter and
 * requests page 1; initView then attaches the adapter and a loading footer to the ListView. Each
 * successful reply appends one page of rows, as string maps, to mList, advances page and stores
 * the server's total in recordCount. The scroll listener compares lastItem (the last visible
 * position) with count (the rows loaded) to fetch the next page when scrolling stops at the end,
 * and it stops once count equals recordCount. Tapping a row opens the detail screen with that
 * row's id and marks the row read locally.
 */
package com.gy.peichebaocar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.MassageCenterAdapter;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class MassageCenterActivity extends Activity implements View.OnClickListener {

	private TextView title;
	private ListView mListView;
	private List<Map<String, String>> mList;
	private MassageCenterAdapter mAdapter;
	private SharedPreferences preferences;
	/**
	 * Next page to request. It starts at 1 and rises on every successful reply, even when the
	 * reply then fails to parse.
	 */
	private int page = 1;
	/**
	 * Total message count reported in the reply's rowsPage; 0 means the user has no messages.
	 */
	private int recordCount;
	/**
	 * count is the size of mList after the latest load; lastItem is the adapter position of the
	 * last visible item, and the footer counts as an item.
	 */
	private int count, lastItem;
	private View footView;// 底部刷新的视图
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_massagecenter);
		// Adds this screen to the application-wide activity list, which MyAccountActivity empties
		// on logout.
		PCBapplication.activityList.add(this);
		// initData must run before initView, because initView hands mAdapter to the ListView.
		initData();
		initView();
	}

	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("消息中心");
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.listview_massageCenter);
		footView = LayoutInflater.from(this).inflate(R.layout.upscrollrefreshdata, null);
		// The footer cannot be selected. It starts visible as the loading indicator and is hidden
		// after each page arrives.
		mListView.addFooterView(footView, null, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MassageCenterActivity.this,
						MassageParticularActivity.class);
				// There is a footer but no header, so the clicked position indexes mList directly.
				Map<String, String> map = mList.get(position);
				intent.putExtra("id", map.get("id"));
				// Changes the shared map in place, so onRestart's notifyDataSetChanged redraws the
				// row with the new flag.
				map.put("isRead","1");
				startActivity(intent);
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Everything is loaded, e.g. recordCount 25 and count 25 after three pages, so the
				// footer is hidden instead of requesting more.
				if (recordCount != 0 && recordCount == count) {
					CommonTools.showShortToast(MassageCenterActivity.this,"亲，已经没有数据了");
					footView.setVisibility(View.GONE);
				} else if (count == lastItem && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					footView.setVisibility(View.VISIBLE);
					getData();
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// For example, firstVisibleItem 5 with 6 visible items gives lastItem 10.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	protected void initData() {
		preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
			mList = new ArrayList<Map<String, String>>();
		getData();
		mAdapter = new MassageCenterAdapter(mList, this);
	}

	private void getData() {
		// keys and values are parallel arrays: each key pairs with the value at the same index.
		// signature comes from the saved login data and is empty if none is stored.
		String[] keys = { "action", "signature", "page" };
		String[] values = { "viewmessagelist",
				preferences.getString("signature", ""), String.valueOf(page) };
		RequestParams parms = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(MassageCenterActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// page is advanced before parsing, so a reply that fails to parse still moves the
				// next request on to the following page.
				page ++;
				GetDataFromNet.closeDialog();
				JSONObject mobject;
				JSONArray marray;
					try {
						mobject = new JSONObject(responseInfo.result);
						marray = new JSONArray(mobject.getString("rowsPage"));
						// Only the first rowsPage entry is read; its recordCount is the total
						// across all pages.
						JSONObject json = marray.getJSONObject(0);
						recordCount = Integer.parseInt(json.getString("recordCount"));
						// Rows are parsed only when the total is nonzero; otherwise the
						// empty-state text is shown and the footer is left as it was.
						if (recordCount != 0) {
							marray = new JSONArray(mobject.getString("rowsData"));
							for (int i = 0; i < marray.length(); i++) {
								Map<String, String> map =new HashMap<String, String>();
								JSONObject jsonObject = marray.getJSONObject(i);
								map.put("rowId",jsonObject.getString("rowId") == null ? ""
														: jsonObject.getString("rowId"));
								map.put("id", jsonObject.getString("id") == null ? ""
														: jsonObject.getString("id"));
								map.put("message",	jsonObject.getString("message") == null ? ""
												: jsonObject.getString("message"));
								map.put("addDate", jsonObject.getString("addDate") == null ? ""
												: jsonObject.getString("addDate"));
								map.put("isRead",	jsonObject.getString("isRead") == null ? ""
												: jsonObject.getString("isRead"));
								map.put("title", jsonObject.getString("title") == null ? ""
												: jsonObject.getString("title"));
								// Rows are appended, so mList grows page by page in the order the
								// server sends them.
								mList.add(map);
							}
							mAdapter.notifyDataSetChanged();
							// count drives the scroll listener's end-of-data and next-page checks.
							count = mList.size();
							footView.setVisibility(View.GONE);
						}else{
							findViewById(R.id.textview_NOData_massagecenter).setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						// A malformed reply leaves mList and count unchanged.
						e.printStackTrace();
					}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// page is not advanced on failure, so the next scroll to the end requests the same
				// page again.
				CommonTools.showShortToast(MassageCenterActivity.this,"请求数据出错！请重试");
				GetDataFromNet.closeDialog();
			}
		}, this, "https://www.freightportal.example/common/ajax_member.aspx");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws the list on return from the detail screen so that isRead flags set on click are
		// shown.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Only the title-bar back area registers this listener, so any click here closes the
		// screen.
		finish();
	}
}
