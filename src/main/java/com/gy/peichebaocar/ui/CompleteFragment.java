/*
 * Lists completed quoted orders page by page, following the same pattern as the audited-vehicle
 * list. initData builds the list and adapter before the first request, and initView adds a footer
 * and a scroll listener that requests more when the footer is reached. Each response is read with
 * org.json for recordCount and with Gson for rowsData, which is decoded into BiddingData and
 * appended to biddingDatas. The footer is hidden after each page, and paging stops only when count
 * exactly equals recordCount. A failure or JSONException lowers pages so the page is retried; no
 * toast is shown on failure.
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
import com.gy.peichebaocar.adapter.CompleteAdapter;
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

/**
 * 已完成
 * 
 */
public class CompleteFragment extends Fragment{

	private View view;

	private ListView listView;

	private CompleteAdapter adapter;

	private List<BiddingData> biddingDatas;

	private int pages = 0;

	private SharedPreferences preferences;// 存储

	private int count;

	// 用了标识，listview中最后一个值
	private int lastItem;

	/**
	 * 0 means either that no response has arrived yet or that the server reported no rows; the
	 * stop check skips paging limits in both cases.
	 */
	private int recordCount = 0;

	// 滑到底部时显提示的view
	private View footView;

	private OrderActivity orderActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_order, null);
		initData();
		initView();
		return view;
	}

	private void initView() {
		listView = (ListView) view.findViewById(R.id.listview_order);

		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.upscrollrefreshdata, null);
		// 添加底部控件
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Requires an exact match. For example, recordCount 23 stops paging once three
				// pages have brought count to 23.
				if (recordCount != 0 && recordCount == count) {
					CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
					// 将底部布局删除
					listView.removeFooterView(footView);
				} else {
					// lastItem equals count only when the footer at index count is visible, and
					// scrollState 0 means scrolling has stopped.
					if (count == lastItem && scrollState == 0) {
						footView.setVisibility(View.VISIBLE);
						getData();
					}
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
		pages = 0;
		biddingDatas = new ArrayList<BiddingData>();
		adapter = new CompleteAdapter(getActivity(), biddingDatas);
		// Here the adapter already exists before the request is sent.
		getData();
	}

	// 获取数据
	public void getData() {
		pages++;
		String[] keys = new String[] { "action", "signature", "type", "page",
				"pagesize" };
		// When no signature is stored, the literal string "null" is sent.
		String[] values = new String[] { "getcarquotedlist",
				preferences.getString("signature", "null"), "complete",
				String.valueOf(pages), "10" };
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String rowsPage = jsonObject.getString("rowsPage");
					JSONArray array = new JSONArray(rowsPage);
					JSONObject object = array.getJSONObject(0);
					recordCount = Integer
							.parseInt(object.getString("recordCount"));
					if (recordCount != 0) {
						// The value is discarded; the call only throws JSONException when rowsData
						// is missing, which lowers pages in the catch block.
						jsonObject.getString("rowsData");
					} else {
						view.findViewById(R.id.textview_NOData_order)
								.setVisibility(View.VISIBLE);
						return;
					}
					Gson gson = new Gson();
					// The anonymous TypeToken subclass keeps the generic type List<BiddingData>
					// for Gson, which would otherwise see only a raw List.
					Type type = new TypeToken<List<BiddingData>>() {
					}.getType();
					List<BiddingData> list = gson.fromJson(
							jsonObject.getString("rowsData"), type);
					for (BiddingData entity : list) {
						biddingDatas.add(entity);
					}
					adapter.notifyDataSetChanged();
					// Updated after the adapter refresh; the footer is hidden afterwards until the
					// next load makes it visible again.
					count = biddingDatas.size();
					//隐藏底部布局
					footView.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
					pages--;
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetDataFromNet.closeDialog();
				// Lowers the page counter so the next scroll to the footer retries the same page.
				pages--;
			}
		}, getActivity(), "https://www.freight-app.example/api/ajax_member.aspx");
	}

}
