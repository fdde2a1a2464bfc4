/*
 * Binds a list of BiddingData orders that still need a car to rows of the shared order layout.
 * When the list view passes a recycled row, that row is reused. Tapping the details area stores
 * the tapped order in a static field, which getitemdata then returns, and starts
 * AllocationOrderActivity through the OrderActivity instance. The green button opens an
 * AllocationCarDialog for the order's quoted id, and the red button is hidden.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AllocationOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.gy.peichebaocar.utils.AllocationCarDialog;

import java.util.List;

/**
 * 待配车的listview的适配器
 */
public class AllocationCarAdapter extends BaseAdapter {
    // 存放list数据
    private List<BiddingData> biddingDatas;
    private Context context;
    // 临时的全局数据
    private static BiddingData data;

    /**
     * The list is held by reference, so getCount and getView always read its current contents. It
     * must not be null, since getCount calls size on it.
     */
    public AllocationCarAdapter(Context context, List<BiddingData> biddingDatas) {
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

        // A recycled row is reused as it is. The texts, listeners and visibility set below
        // overwrite what an earlier position left in it.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null);
        TextView tv_Condition = (TextView) convertView.findViewById(R.id.textview_Condition);
        tv_Condition.setTextColor(convertView.getResources().getColor(R.color.Black));
        TextView tv_OrderNumber = (TextView) convertView.findViewById(R.id.textview_orderNumber);
        TextView tv_PublishTime = (TextView) convertView.findViewById(R.id.textview_PublishTime);
        TextView tv_StartAddress = (TextView) convertView.findViewById(R.id.textview_StartAddress);
        TextView tv_EndAddress = (TextView) convertView.findViewById(R.id.textview_EndAddress);
        TextView tv_GoodsMessage = (TextView) convertView.findViewById(R.id.textview_goodsMessage);
        TextView tv_offer = (TextView) convertView.findViewById(R.id.textview_offer);
        convertView.findViewById(R.id.layout_CarPicture).setVisibility(View.GONE);
        convertView.findViewById(R.id.view).setVisibility(View.VISIBLE);
        // Listeners run later, at tap time, and read the list at this index, so the row opens the
        // order it shows.
        final int location=position;
        convertView.findViewById(R.id.LinearLayout_DetailedData_orderItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the activity starts, so the static field already holds this order
                // when getitemdata is called. A later tap on any row replaces it.
                data=biddingDatas.get(location);
                Intent Jumpintent = new Intent(context, AllocationOrderActivity.class);
                OrderActivity.getInstance().startActivity(Jumpintent);
            }
        });

        Button but_goDidding = (Button) convertView.findViewById(R.id.button_green);
        but_goDidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets only the quoted id of this row's order, read from the list when
                // the button is tapped.
                AllocationCarDialog allocationCarDialog = new AllocationCarDialog(context, biddingDatas.get(location).getQuotedId());
                allocationCarDialog.show();
            }
        });
        Button but_DiddingCancel = (Button) convertView.findViewById(R.id.button_red);
        but_DiddingCancel.setVisibility(View.GONE);
        tv_StartAddress.setText(biddingDatas.get(position).getBeganPosition());
        tv_PublishTime.setText(biddingDatas.get(position).getAddDate());
        tv_Condition.setText(biddingDatas.get(position).getStatusname());
        tv_OrderNumber.setText(biddingDatas.get(position).getOrderId());
        tv_OrderNumber.setTextColor(convertView.getResources().getColor(R.color.order_red));
        tv_EndAddress.setText(biddingDatas.get(position).getEndPosition());
        // Joins product names, weight and length with unit letters; for example, products "Steel",
        // weight 30 and length 13 give "Steel/30t/13m".
        tv_GoodsMessage.setText(biddingDatas.get(position).getProductNames() + "/" + biddingDatas.get(position).getGoodsDwt() + "t" + "/" + biddingDatas.get(position).getCarLength() + "m");
        tv_offer.setText(biddingDatas.get(position).getPrice());
        but_goDidding.setText("去配车");
        return convertView;
    }

    /**
     * 获取数据
     */
    public static BiddingData getitemdata() {
        // Returns the order from the last details tap in any instance, since the field is static.
        // It is null until such a tap has happened.
        return data;
    }
}
