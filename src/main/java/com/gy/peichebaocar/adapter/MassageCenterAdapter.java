/*
 * Builds message-center rows from maps keyed title, message, addDate and isRead, writing each
 * value into its own text view. The title is black only when isRead is exactly "1"; any other
 * value, including an absent key, colours it red. Rows are recycled through convertView and every
 * field is set on each call.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.peichebaocar.peichebaocar.R;

import java.util.List;
import java.util.Map;

/**
 * 消息中心列表的适配器，未读消息的标题为红色
 */
public class MassageCenterAdapter extends BaseAdapter {
	private List<Map<String, String>> mList;
	private Context context;

	public MassageCenterAdapter(List<Map<String, String>> mList, Context context) {
		this.mList = mList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_massagecenter, null);
		}
		// Each row's map is read by key, so the keys here must match the ones the list's producer
		// puts in.
		Map<String, String> map = mList.get(position);
		TextView title = (TextView) convertView.findViewById(R.id.textview_title_massagecenter);
		title.setText(map.get("title"));
		// The colour is set on both branches, so a recycled row that was red turns black again
		// when it now shows a read message.
		title.setTextColor(context.getResources().getColor(
				"1".equals(map.get("isRead")) ? R.color.Black : R.color.order_red));
		((TextView) convertView.findViewById(R.id.textview_content_massagecenter)).setText(map.get("message"));
		((TextView) convertView.findViewById(R.id.textview_date_massagecenter)).setText(map.get("addDate"));
		return convertView;
	}
}
