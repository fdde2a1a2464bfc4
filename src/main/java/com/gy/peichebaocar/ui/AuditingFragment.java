/*
 * Lists cars under review, loading ten per page from getcarlist with type audit and appending each
 * as a CarAuditEntity to mList. initData reads the UserInfo preferences, requests page one and
 * creates the adapter over mList. initView adds a loading footer and a scroll listener that
 * fetches the next page when the footer is reached at rest. pages is the last page requested,
 * count the rows loaded and recordCount the server's total. jump opens the detail screen for one
 * row, and the latest instance is kept in the static auditingFragment.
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
 * 我的车->正在审核
 */
public class AuditingFragment extends Fragment {
    /**
     * Set in onCreateView to the most recently created instance and not cleared in this class.
     */
    public static AuditingFragment auditingFragment;
    private View view;
    /**
     * Incremented before each request and decremented on failure or a JSON error, so the next
     * scroll retries the same page.
     */
    private int pages = 0;
    private int recordCount;
    private int lastItem;
    private List<CarAuditEntity> mList;
    private CarAuditAdapter mAdapter;
    private ListView mListView;
    private SharedPreferences preferences;
    private View footView;
    private int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_auditcar, null);
        auditingFragment = this;
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        // Must be set before getData reads the signature; a missing signature is sent as an empty
        // string.
        preferences = getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        pages = 0;
        mList = new ArrayList<CarAuditEntity>();
        getData();
        mAdapter = new CarAuditAdapter(mList, getActivity(), 2);

    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview_auditcar);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.upscrollrefreshdata, null);
        mListView.addFooterView(footView);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with recordCount 25, count reaches 25 after pages of 10, 10 and 5; the
                // next scroll state change then removes the footer and shows the no-more-data
                // toast.
                if (recordCount != 0 && recordCount <= count) {
                    CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
                    mListView.removeFooterView(footView);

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
                // Example: first visible row 3 with 8 rows visible gives lastItem 10.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    private void getData() {
        pages++;
        String signature = preferences.getString("signature", "");
        String[] pkeys = new String[]{"page", "pagesize", "type", "action", "signature"};
        // Keys and values are parallel arrays and must keep the same order and length.
        String[] pvalues = new String[]{pages + "", "10", "audit", "getcarlist", signature};
        String url = "https://www.app-host.example/api/ajax_member.aspx";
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
                            // rowsPage is a JSON array string whose first object holds
                            // recordCount; rowsData holds the page's rows as a JSON array string.
                            String rowsPage = jsonObject.getString("rowsPage");
                            JSONArray jsonArray = new JSONArray(rowsPage);
                            JSONObject object = jsonArray.getJSONObject(0);
                            recordCount = Integer.parseInt(object.getString("recordCount"));
                            if (recordCount != 0) {
                                JSONArray array = new JSONArray(jsonObject.getString("rowsData"));
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object2 = array.getJSONObject(i);
                                    CarAuditEntity entity = new CarAuditEntity();
                                    // getString throws JSONException on a missing key. That aborts
                                    // the page, rows already added stay in mList, and pages is
                                    // decremented.
                                    entity.setCarLength(object2.getString("carLength") == null ? "" : object2.getString("carLength"));
                                    entity.setId(object2.getString("id") == null ? "" : object2.getString("id"));
                                    entity.setCarType(object2.getString("carTypeName") == null ? "" : object2.getString("carTypeName"));
                                    entity.setCarWeight(object2.getString("carDwt") == null ? "" : object2.getString("carDwt"));
                                    entity.setDriver(object2.getString("driver") == null ? "" : object2.getString("driver"));
                                    entity.setDriverPhone(object2.getString("driverPhone") == null ? "" : object2.getString("driverPhone"));
                                    // The plate text joins the two fields, so carNoTypeName X and
                                    // carNo 123 give X123.
                                    entity.setLicenseplate(object2.getString("carNoTypeName") + object2.getString("carNo"));
                                    mList.add(entity);
                                }
                                mAdapter.notifyDataSetChanged();
                                // count is updated only after a non-empty page, so the scroll
                                // check sees the new total.
                                count = mList.size();
                            } else {
                                view.findViewById(R.id.textview_NOData_auditcar).setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            pages--;
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        GetDataFromNet.closeDialog();
                        pages--;
                        // A network failure also shows a retry toast, whereas a JSON error is only
                        // printed.
                        CommonTools.showShortToast(getActivity(), "请求数据出错！请重试");
                    }
                }
                , getActivity(), url);
    }

    /**
     * Status 0 only shows a toast. Any other status opens CarInformationActivity with the entity
     * id of row id and judgCode 2. id is a position in mList and must be in range, or get throws
     * IndexOutOfBoundsException.
     */
    public void jump(int status, int id) {
        if (status == 0) {
            CommonTools.showShortToast(getActivity(), "取消审核");
        } else {
            Intent intent = new Intent(getActivity(), CarInformationActivity.class);
            intent.putExtra("id", mList.get(id).getId());
            intent.putExtra("judgCode", 2);
            startActivity(intent);
        }
    }
}
