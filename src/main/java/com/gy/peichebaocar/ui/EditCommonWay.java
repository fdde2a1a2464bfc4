/*
 * Lets the user build a list of up to ten frequent places by picking cities from the province and
 * city data held in PCBapplication, and returns the picks to the caller. The starting picks come
 * in as comma-separated "data" and "dataID" extras and are split into the parallel lists
 * resultList and resultIdList. Tapping a province refills the city list in place, tapping a city
 * appends it unless its ID is already present, and tapping a grid entry removes it. The complete
 * button joins both lists back into comma-separated "result" and "resultId" extras, while the back
 * arrow and back key return empty strings.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.peichebaocar.adapter.AddressPopupWindowAdapter;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑常去地点页面
 * 
 */
public class EditCommonWay extends BaseActivity {
	private ListView provinceListView; // 省份列表
	private ListView cityListView; // 城市列表
	private GridView resultGridView; // 已选常去地点列表
	private TextView title;
	private TextView commonwayNumber; // 常去地点数量

	private List<String> provinceList; // 省份数据
	private List<String> cityList; // 城市数据
	/**
	 * Parallel to resultIdList: every add and remove touches the same index in both, so entry i
	 * here is the name for ID i there.
	 */
	private List<String> resultList; // 保存的常去地点数据
	private List<String> resultIdList; // 保存的常去地点ID数据
	private AddressPopupWindowAdapter provinceAdapter; // 省份适配器
	private AddressPopupWindowAdapter cityAdapter; // 城市适配器
	private AddressPopupWindowAdapter resultAdapter; // 常去地点适配器
	/**
	 * Index into PCBapplication.mAllCitiesList for the cities now shown; starts at 0 because
	 * initData first loads province 0's cities.
	 */
	private int provincePosition = 0; // 当前选中的省份位置

	private String commonwayString; // 常去地点
	private String commonwayIDString; // 常去地点ID

	/**
	 * Taken from the "requestCode" extra (0 if absent) and passed back as the result code when the
	 * complete button or back arrow closes the screen.
	 */
	private int requestCode; // 请求码

	/**
	 * 创建生命周期函数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editcommonway);
		// initData must run first, because initView hands the lists it builds to the adapters;
		// swapping the calls would give the adapters null lists.
		initData();
		initView();
	}

	/**
	 * 加载页面UI
	 */
	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("常去地点");
		commonwayNumber = (TextView) findViewById(R.id.textview_commonwayNumber_editcommonway);
		/*
		 * 省份
		 */
		provinceListView = (ListView) findViewById(R.id.listview_province_editcommonway);
		provinceAdapter = new AddressPopupWindowAdapter(provinceList, this);
		provinceListView.setAdapter(provinceAdapter);
		provinceListView.setOnItemClickListener(clickListener);
		/*
		 * 城市
		 */
		cityListView = (ListView) findViewById(R.id.listview_city_editcommonway);
		cityAdapter = new AddressPopupWindowAdapter(cityList, this);
		cityListView.setAdapter(cityAdapter);
		cityListView.setOnItemClickListener(clickListener);
		/*
		 * 已选常去地点
		 */
		resultGridView = (GridView) findViewById(R.id.gridview_commonway_editcommonway);
		// Makes the grid visible only when starting picks were passed in; otherwise the grid keeps
		// the visibility the layout gives it.
		if (resultList.size() != 0) {
			resultGridView.setVisibility(View.VISIBLE);
		}
		resultAdapter = new AddressPopupWindowAdapter(resultList, this);
		resultGridView.setAdapter(resultAdapter);
		resultGridView.setOnItemClickListener(clickListener);
		/*
		 * 返回按钮
		 */
		findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(onClickListener);
		/*
		 * 完成
		 */
		findViewById(R.id.button_complate_editcommonway).setOnClickListener(onClickListener);
	}

	/**
	 * 点击事件
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The complete button fills the extras from the picks; the back arrow reaches the else
			// branch and returns empty strings.
			Intent data = new Intent();
			if (v.getId() == R.id.button_complate_editcommonway) {
				StringBuilder result = new StringBuilder();
				StringBuilder resultID = new StringBuilder();
				// Example: names ["A","B"] with IDs ["1","2"] build "A,B," and "1,2,", and the
				// trim below turns them into "A,B" and "1,2".
				for (int i = 0; i < resultList.size(); i++) {
					result.append(resultList.get(i)).append(",");
					resultID.append(resultIdList.get(i)).append(",");
				}
				// 去掉末尾多余的逗号
				if (result.length() > 0) {
					// The two lists always have the same size, so when the name string is
					// non-empty the ID string is too and both lose their trailing comma.
					result.deleteCharAt(result.length() - 1);
					resultID.deleteCharAt(resultID.length() - 1);
				}
				data.putExtra("result", result.toString());
				data.putExtra("resultId", resultID.toString());
			} else {
				data.putExtra("result", "");
				data.putExtra("resultId", "");
			}
			setResult(requestCode, data);
			finish();
		}
	};

	/**
	 * 点击事件
	 */
	AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (parent == provinceListView) {
				provincePosition = position;
				// Removing the list from itself empties it in place; cityAdapter holds this same
				// list object, so it has to be changed, not replaced.
				cityList.removeAll(cityList);
				for (int i = 0; i < PCBapplication.mAllCitiesList.get(position).size(); i++) {
					cityList.add(PCBapplication.mAllCitiesList.get(position).get(i).getName());
				}
				cityAdapter.notifyDataSetChanged();
			} else if (parent == cityListView) {
				// The grid is shown even when the cap or a duplicate stops the add below.
				resultGridView.setVisibility(View.VISIBLE);
				// At ten entries a toast refuses the add; below that, the city is checked by ID
				// against every saved ID and a match returns without adding.
				if (resultList.size() < 10) {
					for (int i = 0; i < resultIdList.size(); i++) {
						// Cities are looked up under provincePosition, because the tapped position
						// indexes the city list of the last tapped province.
						if (TextUtils.equals(resultIdList.get(i), PCBapplication.mAllCitiesList.get(provincePosition).get(position).getId())) {
							return;
						}
					}
					resultList.add(PCBapplication.mAllCitiesList.get(provincePosition).get(position).getName());
					resultIdList.add(PCBapplication.mAllCitiesList.get(provincePosition).get(position).getId());
					commonwayNumber.setText(String.valueOf(resultList.size()));
					resultAdapter.notifyDataSetChanged();
				} else {
					CommonTools.showShortToast(EditCommonWay.this, "地点设置过多");
				}
			} else if (parent == resultGridView) {
				// The same index is removed from both lists to keep names and IDs aligned; an
				// empty list then hides the grid.
				resultList.remove(position);
				resultIdList.remove(position);
				resultAdapter.notifyDataSetChanged();
				commonwayNumber.setText(String.valueOf(resultList.size()));
				if (resultList.size() == 0) {
					resultGridView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key always returns empty strings and uses 777 as the result code instead of the
		// incoming requestCode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			data.putExtra("result", "");
			data.putExtra("resultId", "");
			setResult(777, data);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// "data" and "dataID" hold comma-separated names and IDs in matching order.
		requestCode = getIntent().getIntExtra("requestCode", 0);
		commonwayString = getIntent().getStringExtra("data");
		commonwayIDString = getIntent().getStringExtra("dataID");

		provinceList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		resultList = new ArrayList<String>();
		resultIdList = new ArrayList<String>();
		/*
		 * 省份数据
		 */
		for (int i = 0; i < PCBapplication.provinceList.size(); i++) {
			provinceList.add(PCBapplication.provinceList.get(i).getName());
		}
		/*
		 * 城市数据
		 */
		for (int i = 0; i < PCBapplication.mAllCitiesList.get(0).size(); i++) {
			// Starts with the cities of province 0, which requires mAllCitiesList to have at least
			// one entry.
			cityList.add(PCBapplication.mAllCitiesList.get(0).get(i).getName());
		}
		if (!TextUtils.isEmpty(commonwayString)) {
			// split drops trailing empty items, so "A,B," gives two names; the ID string must be
			// non-null and split into at least as many items as the names.
			String[] commonway = commonwayString.split(",");
			String[] commonwayID = commonwayIDString.split(",");
			for (int i = 0; i < commonway.length; i++) {
				resultList.add(commonway[i]);
				resultIdList.add(commonwayID[i]);
			}
		}
	}
}
