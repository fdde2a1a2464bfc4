/*
 * Shows the details of one order awaiting car allocation, using the BiddingData that
 * AllocationCarAdapter.getitemdata returns. initData fetches that item and builds an OrderAdapter
 * over its getAfter list. It must run before initView, which reads both to fill the text views and
 * the route list. The shared detail layout is adapted by hiding the call-service button and
 * showing the allocation button, whose click opens AllocationCarDialog for the order's quote.
 */
package com.gy.peichebaocar.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.AllocationCarAdapter;
import com.gy.peichebaocar.adapter.OrderAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.AllocationCarDialog;

/**
 * 待配车订单详情
 */
public class AllocationOrderActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView_PathWay;
    private TextView textview_orderID;
    private TextView textView_statusName;
    private TextView textview_offerNumber;
    private TextView textview_addDate;
    private TextView textview_beganPosition;
    private TextView textview_endPosition;
    private TextView textview_goods;
    private TextView textview_carlength;
    private TextView textview_goodsDwt;
    private TextView textview_arrivalTime;
    private OrderAdapter adapter;
    private View view;
    private ImageView img;
    /**
     * Must be non-null before initView, because every text view and the route adapter read from
     * it.
     */
    private BiddingData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_didding_orderdetails);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        view = findViewById(R.id.title_didding_OrderActivity);
        ((TextView) view.findViewById(R.id.textview_title_alltitle)).setText("我的订单-待配车");
        // The back area in the included title bar finishes the activity through onClick.
        view.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
        textview_orderID = (TextView) findViewById(R.id.textview_orderID_DiddingDetailsOrderActivity);
        textview_orderID.setText(data.getOrderId());
        textView_statusName = (TextView) findViewById(R.id.textView_statusName_DiddingDetailsOrderActivity);
        textView_statusName.setText(data.getStatusname());
        textview_offerNumber = (TextView) findViewById(R.id.textview_offerNumber_DiddingDetailsOrderActivity);
        // Units are appended to the raw values: a price of 500 shows as 500元, a car length of 9.6
        // as 9.6m, and a weight of 30 as 30t.
        textview_offerNumber.setText(data.getPrice() + "元");
        textview_addDate = (TextView) findViewById(R.id.textview_addDate_DiddingDetailsOrderActivity);
        textview_addDate.setText(data.getAddDate());
        textview_beganPosition = (TextView) findViewById(R.id.textview_beganPosition_DiddingDetailsOrderActivity);
        textview_beganPosition.setText(data.getBeganPosition());
        textview_endPosition = (TextView) findViewById(R.id.textview_endPosition_DiddingDetailsOrderActivity);
        textview_endPosition.setText(data.getEndPosition());
        textview_goods = (TextView) findViewById(R.id.textview_goods_DiddingDetailsOrderActivity);
        textview_goods.setText(data.getProductNames());
        textview_carlength = (TextView) findViewById(R.id.textview_carlength_DiddingDetailsOrderActivity);
        textview_carlength.setText(data.getCarLength() + "m");
        textview_goodsDwt = (TextView) findViewById(R.id.textview_goodsDwt_DiddingDetailsOrderActivity);
        textview_goodsDwt.setText(data.getGoodsDwt()+"t");
        textview_arrivalTime = (TextView) findViewById(R.id.textview_arrivalTime_DiddingDetailsOrderActivity);
        textview_arrivalTime.setText(data.getArriveDate());
        listView_PathWay = (ListView) findViewById(R.id.listView_PathWay_DiddingDetailsOrderActivity);
        // Route rows come from data.getAfter through OrderAdapter.
        listView_PathWay.setAdapter(adapter);
        // The same layout serves other order screens; here the service call button is hidden and
        // the allocation button shown.
        findViewById(R.id.button_callServicePhone_item_DiddingDetailsOrderActivity).setVisibility(View.GONE);
        Button but_allocationCar = (Button) findViewById(R.id.button_AllocationCar_item_DiddingDetailsOrderActivity);
        but_allocationCar.setVisibility(View.VISIBLE);
        but_allocationCar.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        data = AllocationCarAdapter.getitemdata();
        adapter = new OrderAdapter(this, data.getAfter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the dialog with the order's quote id and the constant 1, then shows it.
            case R.id.button_AllocationCar_item_DiddingDetailsOrderActivity://配车
                AllocationCarDialog dialog = new AllocationCarDialog(this, data.getQuotedId(), 1);
                dialog.show();
                break;
            case R.id.LinearLayout_back_alltitle:
                finish();
                break;
        }
    }
}
