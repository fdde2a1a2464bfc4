/*
 * Shows the cars whose audit failed in a list that loads ten rows per page from the member API as
 * the user scrolls to the bottom. onCreateView reads the UserInfo preferences, creates an empty
 * row list, requests page 1, then binds the list view with a loading footer and a scroll listener.
 * getData and its callback share the page counter, the server's total (recordCount) and the number
 * of rows loaded so far (count), and the scroll listener compares these to decide whether to fetch
 * again or drop the footer. jump opens the detail screen for the row at a given position.
 */
package com.gy.peichebaocar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gy.peichebaocar.adapter.CarAuditAdapter;
import com.gy.peichebaocar.entity.CarAuditEntity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能: 审核失败的车子
 */
public class NotPassAuditFragment extends Fragment {

	private View view;
	private ListView mListView;
	/**
	 * Number of the last page requested; raised before each request and lowered again when the
	 * request or its parsing fails, so the next fetch retries the same page.
	 */
	private int pages = 0;
	private List<CarAuditEntity> mList;
	private CarAuditAdapter mAdapter;
	private View footView;

	private int recordCount;// 数据总条数
	/**
	 * Set in onScroll to the adapter index of the lowest visible row, and that index counts the
	 * footer row.
	 */
	private int lastItem;// 当前索引
	/**
	 * Only updated after a page parses successfully; compared with recordCount to stop paging and
	 * with lastItem to start the next fetch.
	 */
	private int count;// 已加载条数

	private SharedPreferences preferences;
	/**
	 * Holds the most recently created instance so other classes can call its public methods such
	 * as jump; reassigned on every onCreateView.
	 */
	public static NotPassAuditFragment notAuditFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_auditcar, null);
		notAuditFragment = this;
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		preferences = getActivity().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		pages = 0;
		mList = new ArrayList<CarAuditEntity>();
		getData();
		// The adapter is given the same mList instance that the callback appends to, so
		// notifyDataSetChanged is enough to show new rows.
		mAdapter = new CarAuditAdapter(mList, getActivity(), 3);
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_auditcar);
		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.upscrollrefreshdata, null);
		// Added before setAdapter, as older ListView versions require.
		mListView.addFooterView(footView);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once the server has reported a non-zero total and at least that many rows are
				// loaded, scrolling only shows the end-of-data toast and removes the footer.
				if (recordCount != 0 && recordCount <= count) {
					CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
					mListView.removeFooterView(footView);
				} else {
					// Fetches only when scrolling has come to rest (0 is SCROLL_STATE_IDLE) with
					// the footer as the last visible row: after one page count is 10, rows sit at
					// 0-9 and the footer at 10, so lastItem equals count exactly when the footer
					// shows.
					if (count == lastItem && scrollState == 0) {
						footView.setVisibility(View.VISIBLE);
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// With 3 rows visible starting at index 8 this gives 10.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	private void getData() {
		// Incremented first, so the first call asks for page 1.
		pages++;
		// Empty when no signature has been stored.
		String signature = preferences.getString("signature", "");
		String[] keys = { "page", "pagesize", "type", "action","signature"};
		String[] values = { String.valueOf(pages), "10", "auditfail",
				"getcarlist",signature};
		String httpUrl = "https://www.freight-member.example/api/ajax_member.aspx";
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				GetDataFromNet.closeDialog();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
					String resultStr = json.getString("rowsPage");
					JSONArray array = new JSONArray(resultStr);
					// Only the first rowsPage element is read; its recordCount is the total across
					// all pages, given as a string.
					JSONObject jsonObject = array.getJSONObject(0);
					recordCount = Integer.parseInt(jsonObject
							.getString("recordCount"));
					// A zero total shows the empty-state text and leaves the list and count
					// unchanged.
					if (recordCount == 0) {
						view.findViewById(R.id.textview_NOData_auditcar)
								.setVisibility(View.VISIBLE);
					} else {
						JSONArray array2 = new JSONArray(json
								.getString("rowsData"));
						for (int i = 0; i < array2.length(); i++) {
							JSONObject jsonObject2 = array2.getJSONObject(i);
							CarAuditEntity entity = new CarAuditEntity();
							// A key missing from a row makes getString throw JSONException, which
							// ends parsing of this page in the catch below.
							entity.setCarLength((jsonObject2
									.getString("carLength") == null) ? ""
									: jsonObject2.getString("carLength"));
							entity.setId((jsonObject2.getString("id") == null) ? ""
									: jsonObject2.getString("id"));
							entity.setCarType((jsonObject2
									.getString("carTypeName") == null) ? ""
									: jsonObject2.getString("carTypeName"));
							entity.setCarWeight((jsonObject2
									.getString("carDwt") == null) ? ""
									: jsonObject2.getString("carDwt"));
							entity.setDriver((jsonObject2
									.getString("driver") == null) ? ""
									: jsonObject2.getString("driver"));
							entity.setDriverPhone((jsonObject2
									.getString("driverPhone") == null) ? ""
									: jsonObject2.getString("driverPhone"));
							// The plate is the plate-type name followed directly by the number,
							// with no separator.
							entity.setLicenseplate(jsonObject2
									.getString("carNoTypeName")
									+ jsonObject2.getString("carNo"));
							mList.add(entity);
						}
						mAdapter.notifyDataSetChanged();

						// Counts every row loaded so far, not just this page.
						count = mList.size();// 总的集合数据
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pages--;
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				GetDataFromNet.closeDialog();
				pages--;
				CommonTools.showShortToast(getActivity(), "请求数据出错！请重试");
			}
		};
		GetDataFromNet.judgLoginOutGet(params, callback, getActivity(), httpUrl);

	}

	public void jump(int judg,int position){
		// A zero judg does nothing; any other value opens the detail screen for the row at
		// position, passing its id and judgCode 3.
		if(judg!=0){
			Intent intent=new Intent(getActivity(),CarInformationActivity.class);
			intent.putExtra("id", mList.get(position).getId());
			intent.putExtra("judgCode", 3);
			startActivity(intent);
		}
	}
}
