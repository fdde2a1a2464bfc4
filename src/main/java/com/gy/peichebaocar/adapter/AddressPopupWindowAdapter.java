/*
 * Supplies a ListView with one row per string, putting each string into the row's text view; it
 * backs the plate-prefix and car-type pick lists.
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

/**
 * 地点、车牌、车型等文字列表的适配器
 */
public class AddressPopupWindowAdapter extends BaseAdapter {
	/**
	 * The list is kept by reference, not copied, so strings the caller later appends to the same
	 * list are what getCount and getView then read.
	 */
	private List<String> list;
	private Context context;

	public AddressPopupWindowAdapter(List<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled row already holds the layout and just gets its
		// text replaced.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_popupwindow, null);
		}
		((TextView) convertView.findViewById(R.id.textview_cartypename_popupwindow)).setText(list.get(position));
		return convertView;
	}
}
