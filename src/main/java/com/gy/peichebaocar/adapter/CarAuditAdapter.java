/*
 * Binds CarAuditEntity rows to the car audit row layout for one of three audit pages, chosen by
 * the judgCode given to the constructor. judgCode sets the look of the row button and picks which
 * fragment receives clicks. Code 1 shows a tracking button, gray when the entity has no GPS IMEI,
 * while codes 2 and 3 hide the button. A single listener on the row, its text views and the button
 * calls jump on a static fragment reference, passing a type and the row position.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.peichebaocar.entity.CarAuditEntity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AuditingFragment;
import com.gy.peichebaocar.ui.CompleteAuditFragment;
import com.gy.peichebaocar.ui.NotPassAuditFragment;

import java.util.List;

/**
 * 车辆审核的主页面的适配器
 */
public class CarAuditAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * May be null. getCount then reports zero rows and getItem returns null, so getView is never
     * asked for a row.
     */
    private List<CarAuditEntity> mList;
    // 所属页面的类型
    private int judgCode;

    public CarAuditAdapter(List<CarAuditEntity> mList, Context context, int judgCode) {

        this.mList = mList;
        this.inflater = LayoutInflater.from(context);
        this.judgCode = judgCode;

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mList != null ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused. Button color and text are set only for code 1, and visibility
        // only for codes 2 and 3, so each row keeps the state that suits its page.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_listview_caraudit, null);
        TextView number = (TextView) convertView
                .findViewById(R.id.textview_number_listview_caraudit);// 行号
        TextView licenseplate = (TextView) convertView
                .findViewById(R.id.textview_licenseplatenumber_listview_caraudit);// 车牌号
        TextView driver = (TextView) convertView
                .findViewById(R.id.textview_driver_listview_caraudit);// 司机
        TextView carattribute = (TextView) convertView
                .findViewById(R.id.textview_carattribute_listview_caraudit);// 车属性
        final Button btn = (Button) convertView.findViewById(R.id.button_commit_listview_caraudit);// 按钮


        final CarAuditEntity entity = mList.get(position);
        final int location = position;

        // 对相应的judgeCode进行判断以设置不同的显示item
        switch (judgCode) {
            // 审核主页面的判断
            case 1:
                // isEmpty treats both a null and an empty IMEI as no device, giving a gray button,
                // but the button still gets the click listener below.
                if (TextUtils.isEmpty(entity.getGpsIMEI()))
                    btn.setBackgroundColor(Color.GRAY);
                else
                    btn.setBackgroundResource(R.color.TitleColcr);
                btn.setText("车辆跟踪");
                break;
            case 2:
                btn.setBackgroundResource(R.color.complate_4dc060);// 已完成
                btn.setVisibility(View.GONE);
                break;
            case 3:
                btn.setBackgroundResource(R.color.cancel_ff7e00);// 已取消
                btn.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The position is shown as it stands, starting at zero, so the first row reads 0.
        number.setText(String.valueOf(position));
        licenseplate.setText(entity.getLicenseplate());
        driver.setText(entity.getDriver() + " - "
                + entity.getDriverPhone());
        carattribute.setText(entity.getCarType() + "/"
                + entity.getCarWeight() + "t/" + entity.getCarLength() + "m");

        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 marks a tap on the button and 1 a tap on the row or one of its text
                // views, so the fragment can tell the two apart.
                int type;
                if (v.getId() == R.id.button_commit_listview_caraudit)
                    type = 0;
                else
                    type = 1;
                // Dispatch follows judgCode: 1 goes to CompleteAuditFragment, 2 to
                // AuditingFragment and 3 to NotPassAuditFragment, each through its static instance
                // field. Any other code does nothing.
                switch (judgCode) {
                    case 1:
                        CompleteAuditFragment.auditedFragment.jump(type, location);
                        break;
                    case 2:
                        AuditingFragment.auditingFragment.jump(type, location);
                        break;
                    case 3:
                        NotPassAuditFragment.notAuditFragment.jump(type, location);
                        break;
                    default:
                        break;
                }
            }
        };
        // The same listener object is attached to the row, each text view and the button, so a tap
        // anywhere on the row is handled.
        convertView.findViewById(R.id.layout__listview_caraudit).setOnClickListener(click);
        licenseplate.setOnClickListener(click);
        driver.setOnClickListener(click);
        carattribute.setOnClickListener(click);
        btn.setOnClickListener(click);
        return convertView;
    }
}
