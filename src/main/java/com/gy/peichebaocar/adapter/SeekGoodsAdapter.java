/*
 * Binds SeekGoodsDatas rows to the item_listview_seekgoods layout for a cargo search list. Each
 * row shows order id, publish time, start and end positions, arrival date and goods size. The
 * green button's label, color and action depend on the row's quote state: it opens a
 * BiddingOfferDialog in mode 0 or 1, or shows a gray, inactive "already quoted" button. Tapping
 * the route area stores the row in the static SeeRoadActivity.data and opens SeeRoadActivity only
 * when the start GPS value is non-empty.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.SeeRoadActivity;
import com.gy.peichebaocar.utils.BiddingOfferDialog;
import com.gy.peichebaocar.utils.CommonTools;

import java.util.List;

public class SeekGoodsAdapter extends BaseAdapter {
	private Context context;
	private List<SeekGoodsDatas> seekGoodsDatas;

	public SeekGoodsAdapter(Context context, List<SeekGoodsDatas> seekGoodsDatas) {
		this.context = context;
		this.seekGoodsDatas = seekGoodsDatas;
	}

	@Override
	public int getCount() {
		// A null list throws here.
		return seekGoodsDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return seekGoodsDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_listview_seekgoods, null);
		}
		// Final copy of the position, read by the click listeners when the row is tapped rather
		// than when it is bound.
		final int location = position;
		TextView textview_OrderId = (TextView) convertView
				.findViewById(R.id.textview_orderid_seekGoodsItem);
		// 单号
		textview_OrderId.setText(seekGoodsDatas.get(position).getId());

		TextView textview_PublishTime = (TextView) convertView
				.findViewById(R.id.textview_PublishTime_seekGoodsItem);
		// 发布时间
		textview_PublishTime
				.setText(seekGoodsDatas.get(position).getAdddate());
		TextView textview_StartAddress = (TextView) convertView
				.findViewById(R.id.textview_StartAddress_seekGoodsItem);
		// 起发位置
		textview_StartAddress.setText("始发地："
				+ seekGoodsDatas.get(position).getBeganPosition());
		TextView textview_EndAddress = (TextView) convertView
				.findViewById(R.id.textview_EndAddress);
		// 目的位置
		textview_EndAddress.setText("目的地："
				+ seekGoodsDatas.get(position).getEndPosition());
		TextView textview_arriveDate = (TextView) convertView
				.findViewById(R.id.textview_arriveDate);
		// 送达时间
		textview_arriveDate.setText("送达时间："
				+ seekGoodsDatas.get(position).getArriveDate());
		TextView textview_goodsMessage = (TextView) convertView
				.findViewById(R.id.textview_goodsMessage);
		// 货物信息
		textview_goodsMessage.setText(seekGoodsDatas.get(position)
				.getProductNames()
				+ "/"
				+ seekGoodsDatas.get(position).getGoodsDwt()
				+ "t"
				+ "/"
				+ seekGoodsDatas.get(position).getCarLength()
				+ "m");
		// 点击报价
		Button button_green = (Button) convertView
				.findViewById(R.id.button_green);
		// The quote state must parse as an integer or parseInt throws; 0 opens a new bid, 1 edits
		// an existing bid, 2 means already quoted and sets no listener.
		// The layout's text, color and no listener are set back first, so a recycled row keeps
		// nothing of the state it last showed.
		button_green.setText("报价");
		button_green.setBackgroundResource(R.color.complate_4dc060);
		button_green.setOnClickListener(null);
		// Any value other than 0, 1 or 2 falls through the switch. The button then keeps the plain
		// "报价" label and green color with no listener.
		switch (Integer.parseInt(seekGoodsDatas.get(position).getQuotedIs())) {
		case 0:
			button_green.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Passes the row and mode 0; case 1 passes the same row with mode 1.
					BiddingOfferDialog dialog = new BiddingOfferDialog(context,
							seekGoodsDatas.get(location), 0);
					dialog.show();
				}
			});
			break;
		case 1:
			button_green.setText("修改竞价");
			button_green.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BiddingOfferDialog dialog = new BiddingOfferDialog(context,
							seekGoodsDatas.get(location), 1);
					dialog.show();
				}
			});
			break;
		case 2:
			button_green.setText("已报价");
			// A fixed gray replaces the green resource; it is set back for the next row bound into
			// this view.
			button_green.setBackgroundColor(Color.rgb(154, 154, 154));
			break;
		}
		// 查看路线功能的实现
		convertView
				.findViewById(R.id.LinearLayout_seedroad_seekGoodsItem)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The static field is assigned before the check, so it holds this row even
						// when only the error toast is shown.
						SeeRoadActivity.data = seekGoodsDatas.get(location);
						Log.i("-------------", "----------"+SeeRoadActivity.data.getBeganGPS());
						// getBeganGPS() must be non-null or equals throws; an empty value shows
						// the toast instead of opening the route screen.
						if (!SeeRoadActivity.data.getBeganGPS().equals("")) {
							Intent intent = new Intent(context, SeeRoadActivity.class);
							context.startActivity(intent);
						}else{
							CommonTools.showShortToast(context, "该地址的数据有误");
						}
					}
				});
		return convertView;
	}
}
