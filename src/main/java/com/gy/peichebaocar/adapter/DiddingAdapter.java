/*
 * Binds published BiddingData orders to freshly inflated order rows, with the car picture hidden,
 * the divider shown and the green button hidden. Tapping the details area stores the order in a
 * static field for getitemdata and starts DiddingDetailsOrderActivity through the OrderActivity
 * instance. The red button is relabeled to contact customer service and uses the adapter itself as
 * its listener. onClick then sends a GET request with action getservice. On success, it passes the
 * serviceTel value from the JSON reply to PhoneDialogUtil, which needs the context to be a
 * BaseActivity.
 */
package com.gy.peichebaocar.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.DiddingDetailsOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.PhoneDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布订单的listview的适配器
 */
public class DiddingAdapter extends BaseAdapter implements View.OnClickListener {
    // listview数据的Bean集合
    private List<BiddingData> biddingDatas;
    private Context context;
    //传递到详细页面的bean
    private static BiddingData data;

    Dialog dialog;

    /**
     * The list is held by reference and must not be null, as getCount calls size on it.
     */
    public DiddingAdapter(Context context, List<BiddingData> biddingDatas) {
        this.context = context;
        this.biddingDatas = biddingDatas;
    }

    @Override
    public int getCount() {
        return biddingDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return biddingDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflated anew on every call; convertView is not reused, so each row's texts and
        // listeners start fresh.
        View view = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null);
        TextView tv_Condition = (TextView) view.findViewById(R.id.textview_Condition);
        tv_Condition.setText(biddingDatas.get(position).getStatusname());
        tv_Condition.setTextColor(view.getResources().getColor(R.color.Black));
        TextView tv_OrderNumber = (TextView) view.findViewById(R.id.textview_orderNumber);
        tv_OrderNumber.setText(biddingDatas.get(position).getOrderId());
        tv_OrderNumber.setTextColor(view.getResources().getColor(R.color.order_red));
        TextView tv_PublishTime = (TextView) view.findViewById(R.id.textview_PublishTime);
        tv_PublishTime.setText(biddingDatas.get(position).getAddDate());
        TextView tv_StartAddress = (TextView) view.findViewById(R.id.textview_StartAddress);
        tv_StartAddress.setText(biddingDatas.get(position).getBeganPosition());
        TextView tv_EndAddress = (TextView) view.findViewById(R.id.textview_EndAddress);
        tv_EndAddress.setText(biddingDatas.get(position).getEndPosition());
        TextView tv_GoodsMessage = (TextView) view.findViewById(R.id.textview_goodsMessage);
        // For example, products "Steel", weight 30 and length 13 give "Steel/30t/13m".
        tv_GoodsMessage.setText(biddingDatas.get(position).getProductNames() + "/" + biddingDatas.get(position).getGoodsDwt() + "t" + "/" + biddingDatas.get(position).getCarLength() + "m");
        TextView tv_offer = (TextView) view.findViewById(R.id.textview_offer);
        tv_offer.setText(biddingDatas.get(position).getPrice());
        //隐藏车辆照片
        view.findViewById(R.id.layout_CarPicture).setVisibility(View.GONE);
        //显示横线
        view.findViewById(R.id.view).setVisibility(View.VISIBLE);

        final int location = position;
        view.findViewById(R.id.LinearLayout_DetailedData_orderItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the activity starts, so getitemdata returns this order until another
                // details tap replaces it.
                data = biddingDatas.get(location);
                Intent Jumpintent = new Intent(context, DiddingDetailsOrderActivity.class);
                OrderActivity.getInstance().startActivity(Jumpintent);
            }
        });

        //隐藏操作按钮
        view.findViewById(R.id.button_green).setVisibility(View.GONE);
        Button but_DiddingCancel = (Button) view.findViewById(R.id.button_red);
        //设置联系客服
        but_DiddingCancel.setText("联系客服");
        // One listener object, the adapter, serves every row's red button. It has no need of the
        // row, since the same service number is fetched for all rows.
        but_DiddingCancel.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the red button id is handled; any other id does nothing.
        switch (v.getId()) {

            case R.id.button_red:
                connectionService();
                break;

        }
    }

    /**
     * 获取传递到详细界面的数据
     */
    public static BiddingData getitemdata() {

        return data;
    }

    /**
     * 连接客服
     */
    private void connectionService() {
        // key and date are parallel arrays: entry i of each forms one request parameter, here
        // action set to getservice.
        String[] key = new String[]{"action"};
        String[] date = new String[]{"getservice"};
        String url = "http://www.carrier-service.example/api/ajax.aspx";
        RequestParams params = ParseJsonUtils.getParms(key, date);
        // The request runs asynchronously, so connectionService returns before any number is known
        // and the callbacks act later.
        GetDataFromNet.getJsonByGet(params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog shown here is closed in both onSuccess and onFailure, so it
                // does not stay open once the request ends.
                GetDataFromNet.showDialog(context);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // The cast throws ClassCastException if the adapter was built with a context
                    // that is not a BaseActivity. A reply without serviceTel throws JSONException,
                    // which is only printed, so no dialog appears.
                    PhoneDialogUtil.connection((BaseActivity) context, jsonObject.getString("serviceTel"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the progress dialog is closed and nothing else happens, so the user
                // sees no message.
                GetDataFromNet.closeDialog();
            }
        }, context, url);
    }

}
