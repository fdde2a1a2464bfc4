/*
 * Shows a paged list of goods sources loaded from the member API, ten per page, and adds each page
 * to one list that the adapter draws. initData builds the list and adapter and asks for page one;
 * initView then puts that adapter on the ListView, so onCreate must call initData first. A scroll
 * listener asks for the next page when the footer row comes into view. The page number is raised
 * before each request and lowered again when the request or its parsing fails. After a pause,
 * onResume clears everything and reloads from page one.
 */
package com.gy.peichebaocar.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.adapter.SeekGoodsAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.interfaces.OtherTools;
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
 * 找货源界面
 */
public class SeekGoodsActivity extends BaseActivity implements OtherTools, View.OnClickListener {
    private View TitleView;
    private TextView titleName;
    /**
     * Filled by getData and shared with the adapter, so changes only show after
     * notifyDataSetChanged.
     */
    public List<SeekGoodsDatas> seekGoodsDatas;
    private SeekGoodsAdapter adapter;
    private ListView lv_informationGoods;
    private View footView;
    /**
     * Holds the most recently created instance; getInstance returns null until onCreate has run
     * once.
     */
    private static SeekGoodsActivity seekGoodsActivity;
    /**
     * count is the number of loaded items, which is also the footer's adapter position; lastItem
     * is the last visible position, set in onScroll.
     */
    private int count, lastItem;
    private SharedPreferences preferences;
    /**
     * The page number last requested; getData raises it before sending.
     */
    private int pages = 0;
    /**
     * Total record count reported by the server; 0 means not known yet or no data.
     */
    private int recordCount = 0;
    private int startPage = 1;
    private long mExitTime;
    private boolean flag = false;

    private long exitTime = 0;

    /**
     * 根据位置获得货源数据
     *
     * @param location
     */
    public SeekGoodsDatas getSeekGoodsData(int location) {
        // Throws IndexOutOfBoundsException when location is outside the loaded items.
        return seekGoodsDatas.get(location);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seekgoods);
        //单例
        seekGoodsActivity = this;
        //初始化数据
        initData();
        //初始化视图
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first Back press only shows a toast and stores the time; a second press within
            // 2000 ms finishes the activity.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                CommonTools.showShortToast(this, "再按一次退出程序");
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initView() {
        TitleView = findViewById(R.id.title_seekGoods);
        titleName = (TextView) TitleView.findViewById(R.id.textview_title_alltitle);
        titleName.setText("找货源");
        TitleView.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExitApp();
            }
        });
        // This replaces the anonymous listener set just above, so taps on the back area are
        // handled by onClick.
        TitleView.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
        lv_informationGoods = (ListView) findViewById(R.id.listview_informationGoods_SeekGoodsActivity);
        footView = LayoutInflater.from(this).inflate(R.layout.upscrollrefreshdata, null);
        lv_informationGoods.addFooterView(footView);
        // The adapter already exists because initData ran before initView.
        lv_informationGoods.setAdapter(adapter);
        lv_informationGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Stops paging once every record is loaded, for example recordCount 25 with count
                // 25 after three pages.
                if (recordCount != 0 && recordCount <= count) {
                    CommonTools.showShortToast(SeekGoodsActivity.this, "亲，已经没有数据了");
                    footView.setVisibility(View.GONE);
                    return;
                } else if (count == lastItem && scrollState == this.SCROLL_STATE_IDLE) {
                    // 滚动到底部的加载项时加载下一页
                    footView.setVisibility(View.VISIBLE);
                    // The footer sits at position count, so lastItem == count means it is on
                    // screen. With 10 items, the first visible at 3 and 8 visible, lastItem = 3 +
                    // 8 - 1 = 10, and page 2 loads.
                    getData();
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Index of the last visible row, footer included.
                lastItem = firstVisibleItem + visibleItemCount - 1;
            }
        });
    }

    @Override
    protected void initData() {
        seekGoodsDatas = new ArrayList<SeekGoodsDatas>();
        preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        adapter = new SeekGoodsAdapter(this, seekGoodsDatas);
        getData();
    }

    public static SeekGoodsActivity getInstance() {
        return seekGoodsActivity;
    }

    @Override
    public void Jump(int position) {

    }

    @Override
    public void onClick(View view) {
       switch(view.getId()){
           case R.id.LinearLayout_back_alltitle:
               // Shares mExitTime with onKeyDown, so a Back key press and a back tap count
               // together toward the two-press exit.
               if ((System.currentTimeMillis() - mExitTime) > 2000) {
                   CommonTools.showShortToast(this, "再按一次退出程序");
                   mExitTime = System.currentTimeMillis();
               } else {
                   finish();
               }
               break;
       }
    }

    public void getData() {
        // Raised before the request so that it names the page being fetched; the failure paths
        // lower it so the next call asks for the same page.
        pages++;
        String[] keys1 = {"action", "signature", "page", "pagesize"};
        // The signature is null when none is stored; the page size is fixed at 10.
        String[] values1 = {"getgoodslist", preferences.getString("signature", null),
                String.valueOf(pages), "10"};
        RequestParams parms = ParseJsonUtils.getParms(keys1, values1);
        GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                GetDataFromNet.showDialog(SeekGoodsActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    String rowsPage = object.getString("rowsPage");
                    // rowsPage is itself a JSON array string whose first element carries
                    // recordCount.
                    JSONObject object1 = new JSONArray(rowsPage).getJSONObject(0);
                    recordCount = Integer.parseInt(object1.getString("recordCount"));
                    if (recordCount != 0) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<List<SeekGoodsDatas>>() {
                        }.getType();
                        // Items are appended, not replaced, so pages add up in order.
                        List<SeekGoodsDatas> goodsList = gson.fromJson(object.getString("rowsData"), type);
                        for (SeekGoodsDatas seekGoodsData : goodsList) {
                            seekGoodsDatas.add(seekGoodsData);
                        }
                        adapter.notifyDataSetChanged();
                        // Must be updated after adding so the next footer check compares against
                        // the new length.
                        count = seekGoodsDatas.size();
                        footView.setVisibility(View.GONE);
                    } else {
                        // A record count of 0 shows the empty-state text, leaves count unchanged
                        // and keeps the footer visible.
                        findViewById(R.id.textview_NOData_SeekGoodsActivity).setVisibility(View.VISIBLE);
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
            }
        }, this, "https://www.freight.example/api/ajax_member.aspx");
    }

    @Override
    protected void onPause() {
        super.onPause();
        flag = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flag) {
            // Resets the paging state so the reload starts again from page 1.
            pages = 0;
            recordCount = 0;
            count = 0;
            lastItem = 0;
            seekGoodsDatas.removeAll(seekGoodsDatas);
            adapter.notifyDataSetChanged();
            getData();
            // flag is true here, so this sets it to false until the next pause.
            flag = flag ? false : true;
        }
    }

    public void ExitApp() {
        // Uses exitTime, its own timestamp, separate from the one that onKeyDown and onClick
        // share.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            CommonTools.showShortToast(this, "再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

}
