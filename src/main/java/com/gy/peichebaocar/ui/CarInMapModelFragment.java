/*
 * Loads the member's vehicles from the server and places a car marker on a Baidu map for each
 * vehicle that has coordinates. It also keeps each vehicle's details in mList. onCreateView runs
 * initData, which creates the handler and starts the request, and then initView, which sets up
 * mMapView, mBaiduMap and bitmap. The request callback uses mBaiduMap and bitmap. A marker click
 * sends the marker's position to MyHandler. MyHandler finds the list entry with that latitude and
 * shows an info window with plate, signal time, stationary time or speed, and a button that opens
 * the track history.
 */
package com.gy.peichebaocar.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.baidu.mapapi.model.LatLng;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarInMapModelFragment extends Fragment {
	/**
	 * Map view from the layout; mBaiduMap is its map and receives all markers and info windows.
	 */
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private BitmapDescriptor bitmap;
	/**
	 * Holds one entry per plotted vehicle, in the order its marker was added; MyHandler searches
	 * it by latitude.
	 */
	private List<Map<String, String>> mList;
	private SharedPreferences preferences;
	private MyHandler myHandler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_carinmapmodel, null);
		initData();
		initView(view);
		return view;
	}

	private void initView(View view) {
		mMapView = (MapView) view.findViewById(R.id.bmapView_carinmapmodel);
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_car);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mMapView.showZoomControls(true);
		// Starts at zoom level 8; the response handler then pans to each vehicle without changing
		// the zoom.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(8.0f));// 设置地图缩放
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker arg0) {
				
				// Only the marker position travels to the handler, and MyHandler uses its latitude
				// to find the vehicle.
				Message msg = new Message();
				msg.obj=arg0.getPosition();
				myHandler.sendMessage(msg);
				return false;
			}
		});
	}

	private void initData() {
		// The no-argument Handler binds to the calling thread's looper, so marker clicks are
		// handled on the thread that runs onCreateView.
		myHandler = new MyHandler();
		mList = new ArrayList<Map<String, String>>();
		preferences = getActivity().getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		getCarDate();
	}

	private void getCarDate() {
		// 请求参数：signature、action=getcarlist、type
		// 返回rowsData:
		// carNoTypeName、carNo、gpsIMEI、gpsTime、carLat、carLng、carSpeed
		String token = preferences.getString("signature", "");
		// Asks for page 1 with up to 100 rows, so at most 100 vehicles come back from this one
		// request.
		String[] param = { "page", "pagesize", "action", "signature", "type" };
		String[] values = { "1", "100", "getcarlist", token, "map" };
		String uri = "https://www.vehicle-api.example/api/ajax_member.aspx";
		RequestParams reqParams = ParseJsonUtils.getParms(param, values);
		GetDataFromNet.judgLoginOutGet(reqParams, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog opens here and is closed on both success and failure.
				GetDataFromNet.showDialog(getActivity());
			}

			@Override
			public void onSuccess(ResponseInfo<String> resInfo) {
				GetDataFromNet.closeDialog();
				
				try {
					JSONObject obj = new JSONObject(resInfo.result);
					JSONArray array = new JSONArray(obj.getString("rowsData"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						// 还没有定位的车辆不上地图
						if ("".equals(object.getString("carLat")) || "".equals(object.getString("carLng"))) {
							continue;
						}
						Map<String, String> map = new HashMap<String, String>();
						// The plate string shown in the info window is the type name followed by
						// the number.
						map.put("carNo", object.getString("carNoTypeName") + object.getString("carNo"));
						map.put("gpsIMEI", object.getString("gpsIMEI"));
						map.put("gpsTime", object.getString("gpsTime"));
						map.put("lat", object.getString("carLat"));
						map.put("lng", object.getString("carLng"));
						map.put("carSpeed", object.getString("carSpeed"));
						mList.add(map);
						LatLng point = new LatLng(Double.parseDouble(object
								.getString("carLat")), Double
								.parseDouble(object.getString("carLng")));
						OverlayOptions options = new MarkerOptions()
								.position(point).icon(bitmap);
						mBaiduMap.addOverlay(options);
						MapStatusUpdate mapSt = MapStatusUpdateFactory.newLatLng(point);
						// Each vehicle recenters the map, so the view ends on the last plotted
						// vehicle.
						mBaiduMap.animateMapStatus(mapSt);
					}

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				GetDataFromNet.closeDialog();
			}
		}, getActivity(), uri);
	}

	/**
	 * Reacts to marker clicks posted from initView, using msg.obj as the clicked LatLng.
	 */
	class  MyHandler extends Handler{
		
		public MyHandler() {
			
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				for (int i = 0; i < mList.size(); i++) {
					LatLng latlng = (LatLng) msg.obj;
					String latString=mList.get(i).get("lat");
					// 截取到小数点后6位，与标记点坐标比较
					if (latString.length()>9) {
						latString=latString.substring(0, latString.indexOf('.')+1)+latString.substring(latString.indexOf('.')+1, latString.indexOf('.')+7);
					}
					Double lat=Double.parseDouble(latString);
					// Exact double equality: the parsed string must equal the marker latitude
					// exactly.
					if (lat==latlng.latitude) {
						
						View view=LayoutInflater.from(getActivity()).inflate(R.layout.mapinfowindow, null);
						TextView carno=(TextView) view.findViewById(R.id.textview_carno_mapinfowindow);
						carno.setText(mList.get(i).get("carNo"));
						TextView data=(TextView) view.findViewById(R.id.textview_time_mapinfowindow);
						data.setText("信号时间："+mList.get(i).get("gpsTime"));
						TextView state=(TextView) view.findViewById(R.id.textview_state_mapinfowindow);
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy/MM/dd HH:mm:ss");

						Date date = format.parse(mList.get(i).get("gpsTime"));
						long currentTime = System.currentTimeMillis();
						// A fix at least 30 minutes old counts as stationary; for example, 95
						// minutes old is shown as 1 hour 35 minutes, and anything newer shows the
						// reported speed.
						if ((currentTime - date.getTime()) >= (1000 * 60 * 30)) {
							long stayMinutes = (currentTime - date.getTime()) / (1000 * 60);
							state.setText("状态：静止(" + stayMinutes / 60 + "小时"
									+ stayMinutes % 60 + "分钟)");
						} else {
							state.setText("速度:"+mList.get(i).get("carSpeed")+"km/h");
						}
						// Copies the loop index so the button listener reads the same entry after
						// the loop has moved on.
						final int j=i;
						view.findViewById(R.id.button_historytrack_mapinfowindow).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(getActivity(), CheckPathActivity.class);
								// CheckPathActivity gets the vehicle's GPS IMEI as "device" and
								// the combined plate as "carNo".
								intent.putExtra("device",mList.get(j).get("gpsIMEI"));
								intent.putExtra("carNo", mList.get(j).get("carNo"));
								startActivity(intent);
							}
						});
						// Anchors the window at the clicked marker's position with a vertical
						// offset of -47.
						InfoWindow mInfoWindow = new InfoWindow(view,
								(LatLng) msg.obj, -47);
						// 显示InfoWindow
						mBaiduMap.showInfoWindow(mInfoWindow);
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}
}
