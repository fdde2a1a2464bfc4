/*
 * Binds expired BiddingData orders to freshly inflated order rows, with the car picture and the
 * whole button area hidden, so a row can only be tapped to open its details. The tap stores the
 * order in a static field, read back through getitemdata, and starts
 * DiddingFailureDetailsOrderActivity through the OrderActivity instance.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.DiddingFailureDetailsOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;

import java.util.List;

/**
 * 已失效的listview的适配器
 */
public class DiddingFailureAdapter extends BaseAdapter {

    /**
     * Held by reference and must not be null, since getCount calls size on it.
     */
    private List<BiddingData> Datas;
    private Context context;
    private static BiddingData data;

    public DiddingFailureAdapter(Context context, List<BiddingData> biddingDatas) {
        this.context = context;
        this.Datas = biddingDatas;
    }

    @Override
    public int getCount() {
        return Datas.size();
    }

    @Override
    public Object getItem(int position) {
        return Datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a row is inflated on each call, so nothing from another
        // position carries over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null);
        TextView tv_Condition = (TextView) view.findViewById(R.id.textview_Condition);
        tv_Condition.setTextColor(view.getResources().getColor(R.color.Black));
        TextView tv_OrderNumber = (TextView) view.findViewById(R.id.textview_orderNumber);
        tv_OrderNumber.setTextColor(view.getResources().getColor(R.color.order_red));
        TextView tv_PublishTime = (TextView) view.findViewById(R.id.textview_PublishTime);
        TextView tv_StartAddress = (TextView) view.findViewById(R.id.textview_StartAddress);
        TextView tv_EndAddress = (TextView) view.findViewById(R.id.textview_EndAddress);
        TextView tv_GoodsMessage = (TextView) view.findViewById(R.id.textview_goodsMessage);
        TextView tv_offer = (TextView) view.findViewById(R.id.textview_offer);
        view.findViewById(R.id.layout_CarPicture).setVisibility(View.GONE);
        tv_StartAddress.setText(Datas.get(position).getBeganPosition());
        tv_PublishTime.setText(Datas.get(position).getAddDate());
        tv_Condition.setText(Datas.get(position).getStatusname());
        tv_OrderNumber.setText(Datas.get(position).getOrderId());
        tv_OrderNumber.setTextColor(view.getResources().getColor(R.color.order_red));
        tv_EndAddress.setText(Datas.get(position).getEndPosition());
        // For example, products "Steel", weight 30 and length 13 give "Steel/30t/13m".
        tv_GoodsMessage.setText(Datas.get(position).getProductNames() + "/" + Datas.get(position).getGoodsDwt() + "t" + "/" + Datas.get(position).getCarLength() + "m");
        tv_offer.setText(Datas.get(position).getPrice());

        final int location = position;
        view.findViewById(R.id.LinearLayout_DetailedData_orderItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assigned on tap, not when the row is built, so getitemdata reflects the last row
                // opened rather than the last row drawn.
                data = Datas.get(location);
                Intent Jumpintent = new Intent(context, DiddingFailureDetailsOrderActivity.class);
                OrderActivity.getInstance().startActivity(Jumpintent);
            }
        });
        //隐藏取消按钮的Layout
        view.findViewById(R.id.layout_button).setVisibility(View.GONE);
        return view;
    }

    /**
     * 获取传递到详细界面的数据
     */
    public static BiddingData getitemdata() {

        // Shared across all instances because the field is static; null until a row has been
        // tapped.
        return data;
    }

}
