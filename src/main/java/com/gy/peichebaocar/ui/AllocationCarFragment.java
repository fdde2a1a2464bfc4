/*
 * Lists orders awaiting car allocation in pages of ten and appends each page to one shared list.
 * initData creates the list, the adapter and the UserInfo preferences, then requests page one.
 * initView attaches a loading footer and a scroll listener that requests the next page when the
 * footer row is reached and scrolling stops. count is the number of rows loaded and recordCount is
 * the total the server reports; loading stops once the two are equal.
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
import com.gy.peichebaocar.adapter.AllocationCarAdapter;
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
 * 订单中的待配车页面
 */
public class AllocationCarFragment extends Fragment {

    private View view;
    private ListView listView;
    private SharedPreferences preferences;
    private List<BiddingData> biddingDatas;
    /**
     * Last page requested; getData increments it before sending and decrements it on failure, so
     * the same page is retried on the next scroll.
     */
    private int pages = 0;
    /**
     * Adapter position of the last visible row, updated on every scroll.
     */
    private int lastItem;
    private AllocationCarAdapter adapter;
    private View footView;
    private OrderActivity orderActivity;
    /**
     * Stays 0 until a reply arrives, which keeps the end-of-data check from firing early.
     */
    private int recordCount = 0;
    /**
     * Also the adapter position of the footer row, because data rows occupy positions 0 to
     * count-1.
     */
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order, null);
        initData();
        initView();
        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.listview_order);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.upscrollrefreshdata, null);
        // The footer is added before setAdapter and sits after all data rows.
        listView.addFooterView(footView);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: after three full pages count is 30; if the server reports recordCount
                // 30, the footer is removed and a no-more-data toast appears.
                if (recordCount != 0 && recordCount == count) {
                    CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
                    listView.removeFooterView(footView);
                } else if (count == lastItem) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        //调出显示刷新视图
                        footView.setVisibility(View.VISIBLE);
                        getData();
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    private void initData() {
        pages = 0;
        biddingDatas = new ArrayList<>();
        adapter = new AllocationCarAdapter(getActivity(), biddingDatas);
        // Preferences must exist before getData reads the signature from them.
        preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        getData();
    }

    public void getData() {
        pages++;
        String[] pkeys = new String[]{"action", "signature", "type", "page", "pagesize"};
        String[] pvalues = new String[]{"getcarquotedlist", preferences.getString("signature", "null"), "delivery", pages + "", "10"};
        final String url = "https://www.app-host.example/api/ajax_member.aspx";
        RequestParams parms = ParseJsonUtils.getParms(pkeys, pvalues);
        GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                GetDataFromNet.showDialog(getActivity());
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // rowsPage is a JSON array string whose first object holds recordCount;
                    // rowsData holds the page's rows, which Gson parses into BiddingData.
                    String rowsPage = jsonObject.getString("rowsPage");
                    JSONArray jsonArray = new JSONArray(rowsPage);
                    JSONObject object = jsonArray.getJSONObject(0);
                    recordCount = Integer.parseInt(object.getString("recordCount"));
                    if (recordCount != 0) {

                        String rowsData = jsonObject.getString("rowsData");
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<BiddingData>>() {
                        }.getType();
                        List<BiddingData> list = gson.fromJson(jsonObject.getString("rowsData"), type);
                        // Rows are appended to the list the adapter already holds, so
                        // notifyDataSetChanged displays them.
                        for (BiddingData entity : list) {
                            biddingDatas.add(entity);
                        }
                        adapter.notifyDataSetChanged();
                        count = biddingDatas.size();
                        footView.setVisibility(View.GONE);
                    } else {
                        // A total of 0 shows the no-data text and leaves count unchanged.
                        view.findViewById(R.id.textview_NOData_order).setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    // A JSON error undoes the page increment, so the same page is requested next
                    // time.
                    e.printStackTrace();
                    pages--;
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                GetDataFromNet.closeDialog();
                pages--;
            }
        }, getActivity(), url);
    }
}
