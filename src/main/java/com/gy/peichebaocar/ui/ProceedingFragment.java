/*
 * Lists the user's in-progress orders ten per page and loads the next page when the list is
 * scrolled down to its footer. initData builds the adapter over the biddingDatas list and requests
 * page 1, and initView attaches the footer and a scroll listener that requests further pages. Each
 * response appends to biddingDatas and records the server's total in recordCount and the loaded
 * row count in count. The listener compares these two to decide whether to load more or to remove
 * the footer.
 */
package com.gy.peichebaocar.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.adapter.ProceedingAdapter;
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
* @ClassName: ProceedingFragment 
* @Description: 进行中订单界面
 */
public class ProceedingFragment extends Fragment {
	
	private View view, footView;
	private ProceedingAdapter adapter;
	private OrderActivity orderActivity;
	private ListView listView;
	private List<BiddingData> biddingDatas;
	private SharedPreferences preferences;
	/**
	 * pages is the last page requested, recordCount the server's total, count the rows held in
	 * biddingDatas, and lastItem the last visible list position, footer included.
	 */
	private int lastItem,recordCount = 0,count,pages = 0;

	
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
		footView = LayoutInflater.from(getActivity()).inflate(R.layout.upscrollrefreshdata, null);
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Once every record is loaded, for example recordCount 23 after pages of 10, 10
				// and 3, each scroll state change shows the toast and removes the footer.
				if (recordCount != 0&& recordCount == count){
					CommonTools.showShortToast(getActivity(),"亲，已经没有数据了");
					listView.removeFooterView(footView);
				}else if (count == lastItem
						&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					footView.setVisibility(View.VISIBLE);
					getData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Position of the last visible row: first visible 5 with 6 visible gives 10.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});		
	}

	private void initData() {
		preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		pages = 0;
		biddingDatas = new ArrayList<BiddingData>();
		// The signature falls back to the string "null" when none is stored; getData uses the same
		// fallback.
		adapter = new ProceedingAdapter(getActivity(), biddingDatas, preferences.getString("signature", "null"));
		getData();
	}
	/**
	 * 联网获取数据
	 */
	public void getData() {
		// The page number is raised before the request and lowered again on failure or bad JSON,
		// so the next call asks for the same page.
		pages ++;
		String[] key = {"action","signature","type","page","pagesize"};
		String[] values = {"getcarquotedlist",preferences.getString("signature", "null"),"ongoing",String.valueOf(pages),"10"};
		RequestParams parm = ParseJsonUtils.getParms(key, values);
		GetDataFromNet.judgLoginOutGet(parm, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				Log.i("onSuccess11111", "--"+arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					String rowsPage = jsonObject.getString("rowsPage");
					//转Json
					JSONArray array = new JSONArray(rowsPage);
					// Only the first element of rowsPage is read, for the total record count.
					JSONObject object = array.getJSONObject(0);
					recordCount = Integer.parseInt(object.getString("recordCount"));
					if(recordCount != 0){
					Gson gson = new Gson();
					Type type = new TypeToken<List<BiddingData>>() {
					}.getType();
					List<BiddingData> list = gson.fromJson(jsonObject.getString("rowsData"), type);
					// Rows are appended to earlier pages, never replacing them.
					for (BiddingData entity : list) {
						biddingDatas.add(entity);
					}
					adapter.notifyDataSetChanged();
					count =  biddingDatas.size();
					footView.setVisibility(View.GONE);
					}else {
						// A total of zero shows the no-data text and leaves count and the list
						// unchanged.
						view.findViewById(R.id.textview_NOData_order).setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					pages--;
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetDataFromNet.closeDialog();
				// The progress dialog closes and nothing is shown to the user.
				pages--;
			}
		}, getActivity(), "https://www.freight-platform.example/api/ajax_member.aspx");
	}
	
}
