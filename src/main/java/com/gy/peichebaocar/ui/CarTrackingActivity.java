/*
 * Shows a single vehicle's latest GPS fix on a Baidu map and keeps refreshing it every 10 seconds
 * while the screen is resumed. Each fix is appended to a point list that is drawn as a red
 * polyline, and the straight-line distance between consecutive fixes is added to a running
 * kilometre total. Tapping a marker posts its position through a Handler that builds an info
 * window from the labels' current text. The info window's button opens CheckPathActivity with the
 * same device and carNo extras.
 */
package com.gy.peichebaocar.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarTrackingActivity extends BaseActivity {

	private MapView mMapView = null;
	private TextView signaltime;
	private TextView status;
	private TextView distance;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bitmap;
	private TextView title;
	private String device;
	String carNo;
	private MyHandler handler;
	private TextView address;
	/**
	 * Number of successful fixes so far; the polyline and distance step only run from the second
	 * fix onward, since both need a previous point.
	 */
	private int count = 0;
	private List<LatLng> points;// 覆盖物坐标点集合

	/**
	 * Degree-to-radian factor and earth radius in metres, used only by GetShortDistance.
	 */
	static double DEF_PI = 3.14159265359; // PI
	static double DEF_2PI = 6.28318530712; // 2*PI
	static double DEF_PI180 = 0.01745329252; // PI/180.0
	static double DEF_R = 6370693.5; // radius of earth

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartracking);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		title = (TextView) findViewById(R.id.textview_title_alltitle);
		title.setText("货车追踪");
		signaltime = (TextView) findViewById(R.id.textview_signaltime_cartracking);
		status = (TextView) findViewById(R.id.textview_status_cartracking);
		distance = (TextView) findViewById(R.id.textview_distance_cartracking);
		address = (TextView) findViewById(R.id.textview_address_cartracking);
		mMapView = (MapView) findViewById(R.id.bmapView_cartracking);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.showZoomControls(true);

		bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_car1);
		findViewById(R.id.LinearLayout_back_alltitle)
				.setOnClickListener(listener);
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				// The marker's position travels as msg.obj so the handler can anchor the info
				// window there; handleMessage ignores what.
				Message msg = new Message();
				msg.obj = arg0.getPosition();
				msg.what = 2;
				handler.sendMessage(msg);
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		handler = new MyHandler();
		points = new ArrayList<>();
		device = getIntent().getStringExtra("device");
		carNo = getIntent().getStringExtra("carNo");
		getData();
	}

	/**
	 * Sends action=monitor with the device id from the intent; each success clears all overlays,
	 * then redraws the newest marker and the full polyline, so only one car icon is ever visible.
	 */
	private void getData() {
		String[] keys = { "action", "device" };
		String[] values = { "monitor", device };
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		GetDataFromNet.judgLoginOutGet(params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				GetDataFromNet.showDialog(CarTrackingActivity.this);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				GetDataFromNet.closeDialog();
				try {
					mMapView.getMap().clear();
					JSONObject jsonObject = new JSONObject(arg0.result);
					// Only the first entry of rowsData is used; a missing or empty array throws
					// and falls into the catch below.
					jsonObject = new JSONArray(jsonObject.getString("rowsData"))
							.getJSONObject(0);
					LatLng llA = new LatLng(Double.parseDouble(jsonObject
							.getString("lat")), Double.parseDouble(jsonObject
							.getString("lng")));
					OverlayOptions optionA = new MarkerOptions().position(llA)
							.icon(bitmap);
					// 将标识加在map上
					mBaiduMap.addOverlay(optionA);
					MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(llA);
					mBaiduMap.animateMapStatus(u);
					signaltime.setText(jsonObject.getString("date")
							.replaceAll("/", "-"));
					address.setText("地址：" + jsonObject.getString("currentLocation"));
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm:ss");
					// 信号超过30分钟未更新视为静止
					if ((System.currentTimeMillis() - format
							.parse(jsonObject.getString("date")).getTime()) >= 1000 * 60 * 30) {
						status.setText("状态：静止");
					} else {
						status.setText("速度：" + jsonObject.getString("speed")
								+ "km/h");
					}
					// Shows 0km on the first fix; from the second fix on it is overwritten with
					// the accumulated total below.
					distance.setText("行程：0km");
					points.add(llA);
					count++;
					if (count > 1) {
						// 构建轨迹折线的Option对象
						OverlayOptions ooPolyline = new PolylineOptions()
								.width(10).color(0xAAFF0000).points(points);
						mBaiduMap.addOverlay(ooPolyline);
						// Adds only the leg between the newest point and the one before it, so
						// distances grows incrementally; it is shown with two decimals, e.g.
						// 1.11km.
						distances += GetShortDistance(llA.longitude,
								llA.latitude, points.get(points.size() - 2).longitude,
								points.get(points.size() - 2).latitude);
						distance.setText("行程："
								+ String.format("%.2f", distances) + "km");
					}

				} catch (Exception e) {
					e.printStackTrace();
					try {
						AlertDialog.Builder ab = new AlertDialog.Builder(CarTrackingActivity.this);
						ab.setTitle("提示：");
						ab.setMessage("该车辆暂时无法提供GPS信息！");
						ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								finish();
							}

						});
						// 显示对话框
						ab.create();
						ab.show();
					} catch (Exception ee) {

					}
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only the progress dialog is closed; the polling loop issues the next request on
				// its following cycle.
				GetDataFromNet.closeDialog();
			}

		}, this, "http://api.fleet-tracking.example/");

	}

	/**
	 * Running total in kilometres since the activity was created; pausing and resuming do not
	 * reset it.
	 */
	double distances = 0;

	/**
	 * Flat approximation: the east-west arc is scaled by the cosine of the first point's latitude
	 * and combined with the north-south arc by Pythagoras; for example, 0.01° of longitude on the
	 * equator gives 0.000174533 rad × 6370693.5 ≈ 1111.9 m, returned as about 1.11 km.
	 */
	public double GetShortDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double ew1, ns1, ew2, ns2;
		double dx, dy, dew;
		double distance;
		// 角度转换为弧度
		ew1 = lon1 * DEF_PI180;
		ns1 = lat1 * DEF_PI180;
		ew2 = lon2 * DEF_PI180;
		ns2 = lat2 * DEF_PI180;
		// 经度差
		dew = ew1 - ew2;
		// 若跨东经和西经180 度，进行调整
		if (dew > DEF_PI)
			dew = DEF_2PI - dew;
		else if (dew < -DEF_PI)
			dew = DEF_2PI + dew;
		dx = DEF_R * Math.cos(ns1) * dew; // 东西方向长度(在纬度圈上的投影长度)
		dy = DEF_R * (ns1 - ns2); // 南北方向长度(在经度圈上的投影长度)
		// 勾股定理求斜边长
		distance = Math.sqrt(dx * dx + dy * dy) / 1000;
		return distance;
	}

	/**
	 * Controls the polling loop; onResume sets it true and onPause sets it false, and the loop
	 * tests it before each sleep.
	 */
	private Boolean flag = true;

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		flag = true;
		// A new polling thread starts on every resume; the first poll comes 10 seconds later,
		// since initData already made the initial request.
		new Thread(new Runnable() {

			@Override
			public void run() {
				while (flag) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
					getData();
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		flag = false;
	}

	/**
	 * Shared by the title bar's back layout and the info window's history button; any view other
	 * than that button closes the screen.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.button_historytrack_mapinfowindow) {
				Intent intent = new Intent(CarTrackingActivity.this,
						CheckPathActivity.class);
				intent.putExtra("device", device);
				intent.putExtra("carNo", carNo);
				startActivity(intent);
			} else {
				finish();
			}
		}
	};

	/**
	 * Created with the no-argument constructor in initData, so it is bound to the looper of the
	 * thread running onCreate.
	 */
	class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper L) {
			super(L);
		}

		// 在点击的标记处显示车辆信息窗口
		@Override
		public void handleMessage(Message msg) {
			// Copies the current text of the signal-time and status labels, so the window reflects
			// the most recent poll; the -47 y offset lifts it above the car icon.
			View view = LayoutInflater.from(CarTrackingActivity.this)
					.inflate(R.layout.mapinfowindow, null);
			TextView carno = (TextView) view
					.findViewById(R.id.textview_carno_mapinfowindow);
			carno.setText(carNo);
			TextView data = (TextView) view
					.findViewById(R.id.textview_time_mapinfowindow);
			data.setText("信号时间：" + signaltime.getText().toString());
			TextView state = (TextView) view
					.findViewById(R.id.textview_state_mapinfowindow);
			state.setText(status.getText().toString());
			view.findViewById(R.id.button_historytrack_mapinfowindow)
					.setOnClickListener(listener);
			InfoWindow mInfoWindow = new InfoWindow(view,
					(LatLng) msg.obj, -47);
			mBaiduMap.showInfoWindow(mInfoWindow);
		}
	}
}
