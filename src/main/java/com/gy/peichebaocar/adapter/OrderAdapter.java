/*
 * Lists the waypoints of an order, one row per BiddingData.PathWay, each shown as "途经地：" followed
 * by the waypoint's position text. A null waypoint list counts as zero rows, so an order without
 * waypoints gives an empty list view.
 */
package com.gy.peichebaocar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.peichebaocar.entity.BiddingData;
import com.gy.peichebaocar.peichebaocar.R;

import java.util.List;

/**
 * 订单详情中途经地点的适配器
 */
public class OrderAdapter extends BaseAdapter {
	private Context context;
	private List<BiddingData.PathWay> pathWays;

	public OrderAdapter(Context context, List<BiddingData.PathWay> pathWays) {
		this.context = context;
		this.pathWays = pathWays;
	}

	@Override
	public int getCount() {
		// 没有途经地点时为null
		return pathWays == null ? 0 : pathWays.size();
	}

	@Override
	public Object getItem(int position) {
		return pathWays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_myshipment, null);
		}
		TextView address = (TextView) convertView.findViewById(R.id.tv_address_pathway_myShipmentFragment);
		// Example: a waypoint whose getPosition returns X shows "途经地：X"; the label prefix is added
		// here and is not part of the data.
		address.setText("途经地：" + pathWays.get(position).getPosition());
		return convertView;
	}
}
