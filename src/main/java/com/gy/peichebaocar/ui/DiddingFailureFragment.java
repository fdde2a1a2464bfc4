/*
 * Shows the failed bids as an endless list that loads ten rows per page. initData resets the page
 * counter and the backing list, creates the adapter and asks for the first page. initView adds a
 * footer row and a scroll listener that asks for the next page once the footer is the last visible
 * row and scrolling stops. getData raises pages before each request and lowers it again on a
 * network or JSON failure, so the next attempt asks for the same page. Each reply gives a total in
 * rowsPage[0].recordCount; its rowsData rows are appended, and count tracks how many are loaded.
 */
package com.gy.peichebaocar.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.adapter.DiddingFailureAdapter;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiddingFailureFragment extends Fragment {
	private List<BiddingData> biddingDatas;
	private ListView listView;
	private DiddingFailureAdapter adapter;
	private View view;
	/**
	 * The page last requested, counted from 1 once getData has run.
	 */
	private int pages = 0;
	/**
	 * Total number of rows the server reports for this list; 0 until the first reply.
	 */
	private int recordCount = 0;
	private SharedPreferences preferences;
	private OrderActivity orderActivity;
	/**
	 * Number of rows loaded so far; it is compared with recordCount and lastItem.
	 */
	private int count;
	/**
	 * Position of the last visible row, where the footer counts as a row.
	 */
	private int lastItem;
	private View footView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order, null);
		// initData creates the adapter that initView attaches to the list.
		this.initData();
		this.initView();
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.listview_order);
		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.upscrollrefreshdata, null);
		// The footer is added before setAdapter, as older Android versions require for ListView
		// footers.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once every row is loaded, for example recordCount 23 and count 23, each
				// scroll-state change shows the toast and removes the footer again.
				if (recordCount != 0 && recordCount == count) {
					CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
					listView.removeFooterView(footView);
				} else if (count == lastItem && scrollState == SCROLL_STATE_IDLE) {
					footView.setVisibility(View.VISIBLE);
					getData();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	private void initData() {
		preferences = getActivity().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// Reset to 0 so that the first getData asks for page 1.
		pages = 0;
		biddingDatas = new ArrayList<BiddingData>();
		adapter = new DiddingFailureAdapter(getActivity(), biddingDatas);
		getData();
	}

	public void getData() {
		// 竞价失败
		pages++;
		String[] keys = { "action", "signature", "type", "page", "pagesize" };
		String[] values = { "getcarquotedlist",
				preferences.getString("signature", "null"), "fail",
				String.valueOf(pages), "10" };
		RequestParams parms = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(arg0.result);
					// rowsPage holds a JSON array as a string, and its first element carries
					// recordCount.
					String msg=jsonObject.getString("rowsPage");
					
					JSONArray jsonArray=new JSONArray(msg);
					JSONObject jsonObject2 = jsonArray.getJSONObject(0);

					recordCount = Integer.parseInt(jsonObject2
							.getString("recordCount"));
					// A total of 0 shows the empty-list text and leaves the list and count as they
					// were.
					if (recordCount != 0) {
						String rowsData = jsonObject.getString("rowsData");
						Gson gson = new Gson();
						Type type = new TypeToken<List<BiddingData>>() {
						}.getType();
						List<BiddingData> list = gson.fromJson(
								jsonObject.getString("rowsData"), type);
						// New rows are added after earlier pages, not in place of them.
						for (BiddingData data : list) {
							biddingDatas.add(data);
						}
						adapter.notifyDataSetChanged();
						// count is updated only after the rows are added, so the scroll test sees
						// the new size.
						count=biddingDatas.size();
						footView.setVisibility(View.GONE);

					} else {
						view.findViewById(R.id.textview_NOData_order)
								.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Undoes the increment so a later scroll asks for this page again.
					pages--;
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetDataFromNet.closeDialog();
				// Same rollback as the JSON error path; the footer stays visible.
				pages--;

			}
		}, getActivity(), "https://www.freight-portal.example/api/ajax_member.aspx");
	}
}
