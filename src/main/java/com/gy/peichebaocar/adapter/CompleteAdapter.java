/*
 * Binds completed BiddingData orders to freshly inflated order rows, showing the assigned car's
 * plate and driver above the order fields. The green button becomes a track button. When the car's
 * GPS IMEI is empty the button turns gray and only shows a toast; otherwise it starts
 * CarTrackingActivity with the IMEI and the plate. Tapping the details area stores the order in a
 * static field, read back through getitemdata, and starts CompletedDetailsOrderActivity through
 * the OrderActivity instance with the IMEI as an extra.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.CarTrackingActivity;
import com.gy.peichebaocar.ui.CompletedDetailsOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.gy.peichebaocar.utils.CommonTools;

import java.util.List;

/**
 * 已完成的listview的适配器
 *
 */
public class CompleteAdapter extends BaseAdapter {
    // 存放数据的list
    private List<BiddingData> Datas;
    private Context context;
    // 临时全局变量
    private static BiddingData data;

    /**
     * The list is held by reference and must not be null, since getCount calls size on it.
     */
    public CompleteAdapter(Context context, List<BiddingData> biddingDatas) {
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

        // A new row is inflated on every call and convertView is ignored, so no text or listener
        // from another position can carry over.
        View view = LayoutInflater.from(context).inflate(R.layout.item_listview_order, null);
        TextView tv_carNumber = (TextView) view.findViewById(R.id.textview_carNumber);
        TextView tv_Condition = (TextView) view.findViewById(R.id.textview_Condition);
        TextView tv_OrderNumber = (TextView) view.findViewById(R.id.textview_orderNumber);
        TextView tv_PublishTime = (TextView) view.findViewById(R.id.textview_PublishTime);
        TextView tv_StartAddress = (TextView) view.findViewById(R.id.textview_StartAddress);
        TextView tv_EndAddress = (TextView) view.findViewById(R.id.textview_EndAddress);
        TextView tv_GoodsMessage = (TextView) view.findViewById(R.id.textview_goodsMessage);
        TextView tv_offer = (TextView) view.findViewById(R.id.textview_offer);
        // Joins plate type name, plate number, a space and the driver; for example, type "X",
        // number "123" and driver "D" give "X123 D". getCar must return a car for every row.
        tv_carNumber.setText(Datas.get(position).getCar().getCarNoTypeName() + Datas.get(position).getCar().getCarNo() + " " + Datas.get(position).getCar().getDriver());
        tv_StartAddress.setText(Datas.get(position).getBeganPosition());
        tv_PublishTime.setText(Datas.get(position).getAddDate());
        tv_Condition.setText(Datas.get(position).getStatusname());
        tv_OrderNumber.setText(Datas.get(position).getOrderId());
        tv_OrderNumber.setTextColor(view.getResources().getColor(R.color.order_red));
        tv_EndAddress.setText(Datas.get(position).getEndPosition());
        tv_GoodsMessage.setText(Datas.get(position).getProductNames() + "/" + Datas.get(position).getGoodsDwt() + "t" + "/" + Datas.get(position).getCarLength() + "m");
        tv_offer.setText(Datas.get(position).getPrice());
        view.findViewById(R.id.imageview_carPicture).setVisibility(View.GONE);
        Button but_goDidding = (Button) view.findViewById(R.id.button_green);

        but_goDidding.setText("查看轨迹");
        final int location = position;
        // Read once when the row is built and captured by both listeners, so the tracking and
        // details screens get the IMEI from bind time.
        final String device = Datas.get(position).getCar().getGpsIMEI();
        //获取车辆是否有设备号，如果没有显示该车辆未安装GPS
        if (Datas.get(position).getCar().getGpsIMEI().equals("")) {
            but_goDidding.setBackgroundColor(Color.GRAY);
            but_goDidding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonTools.showShortToast(context, "该车辆未安装GPS");
                }
            });
        } else {
            but_goDidding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CarTrackingActivity.class);
                    intent.putExtra("device", device);
                    // The plate is read from the list at tap time, unlike the IMEI captured above,
                    // and joined without a space.
                    intent.putExtra("carNo", Datas.get(location).getCar().getCarNoTypeName() + Datas.get(location).getCar().getCarNo());
                    context.startActivity(intent);

                }
            });
        }
        final int location1 = position;
        view.findViewById(R.id.LinearLayout_DetailedData_orderItem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the activity starts, so getitemdata returns this order. Any later
                // details tap replaces it.
                data = Datas.get(location1);
                // 直接执行跳转
                Intent Jumpintent = new Intent(context, CompletedDetailsOrderActivity.class);
                Jumpintent.putExtra("device", device);
                OrderActivity.getInstance().startActivity(Jumpintent);
            }
        });
        Button but_DiddingCancel = (Button) view.findViewById(R.id.button_red);
        but_DiddingCancel.setVisibility(View.GONE);
        return view;
    }

    /**
     * 提供获取data的方法
     */
    public static BiddingData getitemdata() {
        // Shared by every instance because the field is static; null until a details area has been
        // tapped.
        return data;
    }
}
