/*
 * Shows the audited vehicles as a paged list. onCreateView stores the instance in a static field,
 * builds the empty list and adapter, and requests page 1. It then attaches a footer and a scroll
 * listener to the ListView, and the listener requests the next page when the footer comes into
 * view. Each request raises pages before sending, and a failure or JSONException lowers it again
 * so the same page is asked for next time. Parsed rows are appended to mList, count mirrors its
 * size, and recordCount holds the server's total. jump opens either GPS tracking or vehicle
 * details for a row.
 */
package com.gy.peichebaocar.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.gy.peichebaocar.adapter.CarAuditAdapter;
import com.gy.peichebaocar.entity.CarAuditEntity;
import com.gy.peichebaocar.interfaces.OtherTools;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已审核车辆
 */
public class CompleteAuditFragment extends Fragment implements OtherTools{
	private View view;
	private ListView mListView;
	private SharedPreferences preferences;// 存储
	// 存放车辆列表数据
	private List<CarAuditEntity> mList;
	/**
	 * Number of the last page requested; getData raises it before each request, so the first
	 * request sends page 1.
	 */
	private int pages = 0;// 初始页
	private CarAuditAdapter mAdapter;
	// 用了标识，listview中最后一个值
	private int lastItem;
	/**
	 * Rows loaded so far, copied from mList.size() after each successful page; the scroll listener
	 * compares it with lastItem and recordCount.
	 */
	private int count;
	// 滑到底部时显提示的view
	private View footView;
	/**
	 * Total row count reported by the server; 0 until the first response arrives, and also 0 when
	 * the server has no rows.
	 */
	private int recordCount;
	//外部引用
	public static CompleteAuditFragment auditedFragment=null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_auditcar, null);
		// Exposes this instance through the static field so other code can reach it without
		// holding a fragment reference.
		auditedFragment=this;
		initData();
		initView(view);
		return view;
	}

	private void initData() {
		preferences = this.getActivity().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		pages = 0;
		mList = new ArrayList<CarAuditEntity>();
		// getData runs before mAdapter exists; its success callback uses mAdapter, so this order
		// depends on the response arriving after the next line has run.
		getData();//获取数据
		mAdapter = new CarAuditAdapter(mList, getActivity(),
				1);
	}

	private void initView(View view) {
		mListView = (ListView) view.findViewById(R.id.listview_auditcar);
		// 底部加载更多的提示
		footView = LayoutInflater.from(this.getActivity()).inflate(
				R.layout.upscrollrefreshdata, null);
		// 添加底部控件;
		mListView.addFooterView(footView);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Paging stops once the loaded rows reach the total. For example, with recordCount
				// 23 and pages of 10, count is 23 after three pages, so the next scroll-state
				// change shows the toast and removes the footer.
				if (recordCount != 0 && recordCount <= count) {
					CommonTools.showShortToast(getActivity(), "亲，已经没有数据了");
					// 将底部布局删除
					mListView.removeFooterView(footView);
				} else {
					// The footer sits at index count, just after the rows, so equality means the
					// footer is visible; scrollState 0 is SCROLL_STATE_IDLE, so a page is fetched
					// only after scrolling stops there.
					if (count == lastItem && scrollState == 0) {
						footView.setVisibility(View.VISIBLE);
						getData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible position, including the footer. For example,
				// firstVisibleItem 3 with 8 visible gives 10, which equals count after one page of
				// 10 rows.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	// 获取数据
	private void getData() {
		//每次加载完成，页数
		pages++;
		String signature = preferences.getString("signature", "");
		// Keys and Values are paired by index; the page size of 10 must match the page size the
		// scroll logic assumes.
		String[] Keys = { "page", "pagesize", "action", "signature", "type" };
		String[] Values = { String.valueOf(pages), "10", "getcarlist",
				signature, "audited" };
		String url = "https://www.freight-app.example/api/ajax_member.aspx";
		RequestParams params = ParseJsonUtils.getParms(Keys, Values);
		GetDataFromNet.judgLoginOutGet(params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opened here is closed at the start of both onSuccess and
				// onFailure.
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					// rowsPage holds a JSON array as a string, and its first element carries
					// recordCount, the total across all pages.
					String rowsPage = jsonObject.getString("rowsPage");
					JSONArray array = new JSONArray(rowsPage);
					JSONObject object = array.getJSONObject(0);
					recordCount = Integer
							.parseInt(object.getString("recordCount"));
					// When the total is 0, the no-data text is shown and the method returns,
					// leaving mList, count and the adapter untouched.
					if (recordCount != 0) {
						array = new JSONArray(jsonObject.getString("rowsData"));
					} else {
						view.findViewById(R.id.textview_NOData_auditcar)
								.setVisibility(View.VISIBLE);
						return;
					}

					for (int i = 0; i < array.length(); i++) {
						object = array.getJSONObject(i);
						CarAuditEntity entity = new CarAuditEntity();

						// org.json getString throws JSONException for a missing key instead of
						// returning null, so a missing field sends this page to the catch block.
						entity.setCarLength(object.getString("carLength") == null ? ""
								: object.getString("carLength"));
						entity.setCarNo(object.getString("carNo"));
						entity.setCarNoTypeName(object
								.getString("carNoTypeName"));
						entity.setId(object.getString("id") == null ? "" : object
								.getString("id"));
						entity.setCarType(object.getString("carTypeName") == null ? ""
								: object.getString("carTypeName"));
						entity.setCarWeight(object.getString("carDwt") == null ? ""
								: object.getString("carDwt"));

						entity.setDriver(object.getString("driver") == null ? ""
								: object.getString("driver"));
						entity.setDriverPhone(object.getString("driverPhone") == null ? ""
								: object.getString("driverPhone"));
						// The plate is built by joining the plate-type name and the number; jump
						// builds the same string for the tracking screen.
						entity.setLicenseplate(object.getString("carNoTypeName")
								+ object.getString("carNo"));
						entity.setGpsIMEI(object.getString("gpsIMEI") == null ? ""
								: object.getString("gpsIMEI"));
						mList.add(entity);
					}
					mAdapter.notifyDataSetChanged();
					// count is set only after all rows of the page are added, so the scroll
					// listener sees the full page.
					count = mList.size();
				} catch (JSONException e) {
					e.printStackTrace();
					// Undoes the earlier increment so the next load asks for the same page again.
					pages--;
				}

			}

			@Override
			public void onFailure(HttpException e, String arg1) {
				GetDataFromNet.closeDialog();
				pages--;
				CommonTools.showShortToast(getActivity(), "请求数据出错！请重试");
			}
		}, getActivity(), url);
	}

	// 跳转当前选中车辆的GPS定位界面或车辆信息界面
	public void jump(int judgCode, int position) {
		/*
		 * judgCode 0代表GPS 1代表车辆信息
		 */
		Intent i = null;
		if (judgCode == 0) {
			// A row with no GPS IMEI gets an information dialog with a no-op OK button, and no
			// screen is opened.
			if (TextUtils.isEmpty(mList.get(position).getGpsIMEI())) {
				//该车辆暂时不能提供GPS信息
				AlertDialog.Builder ab = new AlertDialog.Builder(getActivity());
				ab.setTitle("提示：");
				ab.setMessage("该车辆暂时无法提供GPS信息！");
				ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {

					}
				});
				ab.create();
				ab.show();
				return;
			}
			// 该车辆可以提供GPS信息
			i = new Intent(getActivity(), CarTrackingActivity.class);
			// The tracking screen receives the IMEI as "device" and the joined plate as "carNo".
			i.putExtra("device", mList.get(position).getGpsIMEI());
			i.putExtra("carNo",mList.get(position).getCarNoTypeName()+ mList.get(position).getCarNo());
			startActivity(i);
		} else {
			i = new Intent(getActivity(), CarInformationActivity.class);
			i.putExtra("id", mList.get(position).getId());
			// judgCode 1 is passed on to the details screen alongside the vehicle id.
			i.putExtra("judgCode",1);
			startActivity(i);
		}

	}
	//接口的抽象方法
	@Override
	public void Jump(int judgCode) {
		
	}

}
