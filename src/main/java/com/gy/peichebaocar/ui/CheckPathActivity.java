/*
 * Lets the user pick a time range in a dialog, downloads that vehicle's track points over HTTP and
 * replays them step by step on a Baidu map. The dialog calls back into JumpData, which stores the
 * playback interval and the minimum stop length and then calls seedRequest. seedRequest fills
 * points and historyPoints (the stops) and starts historyTrack. historyTrack runs on a worker
 * thread and sends numbered messages to MyHandler, which updates the status bar, the trip distance
 * and the stop info windows on the UI thread. The fields isOn, plays and code are shared by the
 * buttons, the network callback and the playback thread to start, stop and replace playback.
 */
package com.gy.peichebaocar.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.CarPathLatLngDatas;
import com.gy.peichebaocar.interfaces.ActivityJumpData;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CheckPathDialog;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 历史轨迹Activity
 * 
 */
public class CheckPathActivity extends BaseActivity implements
		View.OnClickListener, ActivityJumpData {
	/*
	 * 视图控件
	 */
	private TextView signaltime, status,distance;// 状态栏

	private MapView mapView;

	Button startPlay;

	private BaiduMap baiduMap;
	
	/**
	 * Set in onCreate and returned by getInstance, so other classes can reach the screen that is
	 * currently open.
	 */
	private static CheckPathActivity checkPathActivity;
	/*
	 * 用到的数据框
	 */

	private List<LatLng> points;
	/**
	 * Built with the no-argument constructor in initData, which runs on the main thread, so its
	 * messages are handled on the UI thread.
	 */
	private MyHandler myHandler;
	private PolylineOptions ooPolyline;
	BitmapDescriptor bitmapMarkerMove;
	BitmapDescriptor bitmapMarkerStop;
	/*
	 * 轨迹数据
	 */
	private List<CarPathLatLngDatas> carPathLatLngDatas;
	/**
	 * Parses the date string of each track point so that gaps between neighbouring points can be
	 * measured in milliseconds.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

	/*
	 * 停留的地点
	 */

	private List<Map<String, String>> historyPoints;

	/*
	 * 
	 * 从历史轨迹的dialog传过来的数据
	 */
	private String backPlayTime, stayTime;
	/*
	 * 控制播放/停止 的boolean值
	 */
	private volatile boolean isOn = true;
	/*
	 * 第几次播放，旧的播放线程见到它变了就结束
	 */
	private volatile int plays;
	
	/*
	 * 车辆设备号
	 */
	private String device;
	
	/*
	 * 控制按钮的code
	 */
	private int code = 1;
	
	/**
	 * Returns null until the first onCreate has run.
	 */
	public static CheckPathActivity getInstance() {
		return checkPathActivity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkpath);
		checkPathActivity = this;
		// initData must run first, so that the handler and the point lists exist before the dialog
		// can deliver a time range.
		initData();
		initView();
		showDialog();
	}

	/*
	 * 重写initView方法
	 */
	@Override
	protected void initView() {
		findViewById(R.id.imageView_back_CheckPathActivity).setOnClickListener(
				this);
		findViewById(R.id.textView_set_CheckPathActivity).setOnClickListener(
				this);

		signaltime = (TextView) findViewById(R.id.textview_signaltime_CheckPathActivity);
		status = (TextView) findViewById(R.id.textview_status_CheckPathActivity);
		distance = (TextView) findViewById(R.id.textview_distance_CheckPathActivity);
		startPlay = (Button) findViewById(R.id.button_onPlay_CheckPathActivity);
		startPlay.setOnClickListener(this);
		// 地图初始化
		mapView = (MapView) findViewById(R.id.MapView_CheckPath);
		baiduMap = mapView.getMap();
		// 缩放级别
		baiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(15));
		//添加监听
		baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				//marker.getPosition()得到marker的位置
				Message msg = new Message();
				msg.obj = marker.getPosition();
				// Message 2 makes MyHandler look for a stop at this position and show its info
				// window.
				msg.what = 2;
				myHandler.sendMessage(msg);
				return false;
			}
		});
	}
	/*
	 * 重写initdata
	 */
	@Override
	protected void initData() {
		bitmapMarkerMove = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_car1);
		bitmapMarkerStop = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_map_car);
		myHandler = new MyHandler();
		historyPoints = new ArrayList<Map<String,String>>();
		device = getIntent().getStringExtra("device");
		points = new ArrayList<LatLng>();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back_CheckPathActivity:// 点击返回
			finish();
			break;
		case R.id.textView_set_CheckPathActivity:// 点击设置
			// An even code means playback is running. Stopping here and making code odd keeps the
			// button label and the state consistent when a new range is chosen.
			if ((code % 2) == 0) {// 正在播放则先停止
				isOn = false;
				code++;
				startPlay.setText("开始播放");
			}
			showDialog();// 然后弹出这个对话框
			break;
		case R.id.button_onPlay_CheckPathActivity:
			// Each press flips code between even and odd, so it alternates between stopping and
			// starting playback.
			if ((code % 2) == 0) {// 正在播放则停止
				isOn = false;
				startPlay.setText("开始播放");
			} else {
				isOn = true;
				startPlay.setText("停止播放");
				historyTrack();
			}
			code++;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isOn ends the loop of any running playback thread once the activity is gone.
		isOn = false;// 离开时停止播放
	}

	/*
	 * 弹出设置播放历史轨迹dialog对话框
	 */
	public void showDialog() {
		CheckPathDialog dialog = new CheckPathDialog(this);
		dialog.show();
	}

	/*
	 * 下列实现的方法是点击在CheckPathDialog里面的确定和取消按钮执行的
	 */
	@Override
	public void JumpData(Object object) {
	}
	/*
	 * 得到从弹出框传过来的数据
	 * 获得的数据
	 * 1.播放时间
	 * 2.最小停留时间
	 * 3.起始时间
	 * 4.结束时间
	 * 然后利用这些信息请求数据
	 * 
	 */
	@Override
	public void JumpData(String playTime, String stayMinutes, String startTime,
			String endTime) {
		this.backPlayTime = playTime;// 保存播放时间
		this.stayTime = stayMinutes;//保存最小停留时间
		seedRequest(startTime, endTime);//发出请求数据的方法
	}

	/*
	 * 发起请求从网络获取历史轨迹的数据
	 */
	public void seedRequest(String startTime, String enfTime) {
		String[] keys = { "action", "device", "limit", "startDate", "endDate" };
		// The order of the values must match the keys above. The limit is sent empty.
		String[] values = { "history", device, "", startTime, enfTime };
		RequestParams params = ParseJsonUtils.getParms(keys, values);
		// 加载HTTP请求
		GetDataFromNet.judgLoginOutGet(params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {// 开始请求发起加载框
						super.onStart();
						GetDataFromNet.showDialog(CheckPathActivity.this);// 显示加载框
					}

					@Override
					public void onSuccess(ResponseInfo<String> result) {
						GetDataFromNet.closeDialog();// 关闭加载框
						try {
							JSONObject jsonObject = new JSONObject(result.result);
							// The point list arrives as a JSON string under rowsData and is then
							// parsed by Gson into CarPathLatLngDatas objects.
							String json = jsonObject.getString("rowsData");
							Gson gson = new Gson();
							Type listType = new TypeToken<List<CarPathLatLngDatas>>() {
							}.getType();
							carPathLatLngDatas = gson.fromJson(json, listType);
							// 新的时间段重新取点和停留点
							points.clear();
							historyPoints.clear();
							// 判断是否为0
							if (carPathLatLngDatas.size() != 0) {
								//添加时间大于最小时间的点
								for (int i = 0; i < carPathLatLngDatas.size(); i++) {
									LatLng point = new LatLng(
											Double.valueOf(carPathLatLngDatas
													.get(i).getLat()),
											Double.valueOf(carPathLatLngDatas
													.get(i).getLng()));

									points.add(point);
									if (i > 0) {// 在上一个点的前提下
										long time = format.parse(carPathLatLngDatas.get(i).getDate()).getTime();
										long lastTime = format.parse(carPathLatLngDatas.get(i-1).getDate()).getTime();
										// A stop is a gap longer than stayTime minutes. For
										// example, with stayTime "5" the limit is 300000 ms, so
										// points at 10:00:00 and 10:07:00 (gap 420000) record a
										// stop at index i-1, the point where the car waited.
										if(time - lastTime > Integer.parseInt(stayTime)*1000*60){
											//两个时候之间的时间差大于最小时间
											Map<String, String> map = new HashMap<String, String>();
											map.put("index", String.valueOf(i-1));
											map.put("time", String.valueOf(time-lastTime));
											map.put("date", carPathLatLngDatas.get(i-1).getDate());
											map.put("lat", carPathLatLngDatas.get(i-1).getLat());
											map.put("lng", carPathLatLngDatas.get(i-1).getLng());
											historyPoints.add(map);
										}
									}
								}
								// 自动播放，code为偶数
								isOn = true;
								// An even code marks playback as running, so the next button press
								// stops it.
								code = 0;
								historyTrack();
								startPlay.setText("停止播放");
							} else {// 如果为0
								// An empty result leaves points cleared, and nothing is replayed.
								CommonTools.showShortToast(
										CheckPathActivity.this, "车辆在这段时间内处于停止状态");
							}
						} catch (Exception e) {
							// A JSON, number or date error ends processing here. The loading
							// dialog has already been closed.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						GetDataFromNet.closeDialog();// 关闭加载框
					}
				}, this, "http://api.fleet.example/");
	}

	/*
	 * 播放历史轨迹, 逐点显示在地图上
	 */
	private void historyTrack() {
		// Incrementing plays gives this run a stamp. An older thread sees that its stamp no longer
		// matches and exits, so only the newest playback draws.
		final int play = ++plays;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int i = 0;
				// 画折线的Latlng数组
				List<LatLng> plist = new ArrayList<LatLng>();
				// The loop runs until isOn is false or a newer playback starts. The play and
				// settings buttons clear isOn, and so does reaching the last point.
				while (isOn && play == plays) {
					if (i < points.size()) {
						// Index 0 is reached only at the start of a run, so each replay begins on
						// an empty map and with zero distance.
						if (i == 0) {
							// Starting from the first point clears overlays and the distance left
							// by a previous playback.
							baiduMap.clear();
							distances = 0;
						}
						MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(points.get(i));
						// 地图移动到当前位置
						baiduMap.animateMapStatus(u);
						OverlayOptions option = new MarkerOptions().position(points.get(i)).icon(bitmapMarkerMove);
						// 在地图上添加Marker，并显示
						Marker marker = (Marker) baiduMap.addOverlay(option);
						Message message = new Message();
						message.arg1 = i;
						// The interior points get message 3, which reads the next and the previous
						// point. The first and last points get message 4, which reads neither.
						// With 5 points, indices 1 to 3 send 3, and indices 0 and 4 send 4.
						if (i > 0 && i < points.size() - 1) {
							message.what = 3;
						} else {
							message.what = 4;
						}
						// 发送消息 否则的话 不能在线程中改变UI
						myHandler.sendMessage(message);
						// Each step draws a single segment from the previous point to the current
						// one. Clearing plist afterwards keeps every polyline at two points.
						if (i >= 1) {// 从第二个点开始画线
							plist.add(points.get(i - 1));
							plist.add(points.get(i));
							OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(plist);
							// 在地图上画这段折线
							baiduMap.addOverlay(ooPolyline);
							// 清空plist数组
							plist.removeAll(plist);
							//添加在停留的点
							for (int j =0;j<historyPoints.size();j++) {
								// Each stop whose index has been reached is drawn again with the
								// stop icon on every later step.
								if(i >= Integer.parseInt(historyPoints.get(j).get("index"))){
									OverlayOptions option1 = new MarkerOptions().position(points.get(Integer.parseInt(historyPoints.get(j).get("index")))).icon(bitmapMarkerStop);
									baiduMap.addOverlay(option1);
								}
							}
						}
						i++;
						try {
							// backPlayTime is in seconds, so "0.5" sleeps 500 ms.
							Thread.sleep((long) (Double.parseDouble(backPlayTime) * 1000L));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The moving marker is removed only while playback continues, so after a
						// stop it stays at the last position.
						if (isOn) {
							marker.remove();// 移除
						}
					} else {
						// Reaching the end clears isOn, which ends the loop. Message 1 then resets
						// the button and makes code odd again.
						isOn = false;
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
	
	/**
	 * These are angle constants for the distance formula. DEF_R is in metres.
	 */
	static double DEF_PI=3.14159265359; // PI
	static double DEF_2PI=6.28318530712; // 2*PI
	static double DEF_PI180=0.01745329252; // PI/180.0
	static double DEF_R=6370693.5; // radius of earth

	/**
	 * The running trip total in kilometres. It is reset at the first point of each replay and
	 * increased by MyHandler for each interior point.
	 */
	double distances;
	
	/**
	* 计算两点之间的距离(千米)
	* @double lon1 经度1
	* @double lat1 纬度1
	* @double lon2 经度2
	* @double lat2 纬度2
	* @return 返回计算好的距离
	*/

     public double GetShortDistance(double lon1, double lat1, double lon2, double lat2)
     {
         // This uses a flat projection: the east-west length is scaled by the cosine of the first
         // latitude, and the result comes from Pythagoras. On the equator, a difference of 0.01°
         // in longitude gives 6370693.5 × 0.0001745 ≈ 1112 m, returned as about 1.11 km.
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
         distance = Math.sqrt(dx * dx + dy * dy) / 1000.0;
         return distance;
     }
	
	
	/**
	 * This handler receives messages from the playback thread and from the marker listener.
	 * Message 1 means the end was reached, 2 a marker was clicked, 3 an interior point and 4 an
	 * end point.
	 */
	class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Increments code from even to odd, so the next press starts playback again.
				startPlay.setText("开始播放");
				code++;
				break;
			case 2://历史轨迹 点击marker返回的显示
				// Matches stops on latitude alone and shows a window for every stop with the
				// clicked latitude.
				for (int i =0;i< historyPoints.size();i++) {
					LatLng latlng = (LatLng) msg.obj;
					String latString = historyPoints.get(i).get("lat");
					// The stop marker was placed at this latitude parsed the same way, so the two
					// compare exactly.
					Double lat = Double.parseDouble(latString);
					if(lat==latlng.latitude){
						View contentView = LayoutInflater.from(CheckPathActivity.this).inflate(R.layout.mapinfowindow, null);
						TextView carno = (TextView) contentView.findViewById(R.id.textview_carno_mapinfowindow);
						carno.setText(getIntent().getStringExtra("carNo"));
						TextView data = (TextView) contentView.findViewById(R.id.textview_time_mapinfowindow);
						data.setText("信号时间："+historyPoints.get(i).get("date"));
						TextView state = (TextView) contentView.findViewById(R.id.textview_state_mapinfowindow);
						// The stay duration in milliseconds, shown in hours and minutes.
						long stayMinutes = Long.parseLong(historyPoints.get(i).get("time")) / (1000 * 60);
						// For example, a time of 5400000 ms gives 90 minutes, which is shown as
						// 1小时30分钟.
						state.setText("状态："+"静止("+stayMinutes / 60+"小时"+stayMinutes % 60+"分钟)");
						contentView.findViewById(R.id.button_historytrack_mapinfowindow).setVisibility(View.GONE);
						// The window is shifted 47 pixels upward so that it sits above the marker
						// icon.
						InfoWindow mInfoWindow = new InfoWindow(contentView,(LatLng)msg.obj, -47);
						// 显示InfoWindow
						baiduMap.showInfoWindow(mInfoWindow);
					}
				}
				break;
			case 3:
				signaltime.setText(carPathLatLngDatas.get(msg.arg1).getDate());// 信号时间
				try {
					long time = format.parse(carPathLatLngDatas.get(msg.arg1).getDate()).getTime();
					long lastTime = format.parse(carPathLatLngDatas.get(msg.arg1+1).getDate()).getTime();
					// Compares the gap to the next point, so "静止" appears at the point where a
					// stop begins. This matches the index stored in historyPoints.
					if(lastTime - time > Integer.parseInt(stayTime)*1000*60){
						status.setText("状态：静止");
					}else{
						status.setText("速度：" + carPathLatLngDatas.get(msg.arg1).getSpeed() + "km/h");// 当前速度
					}
					// Adds the distance from the previous point. The argument order here is
					// longitude before latitude, as GetShortDistance expects.
					distances += GetShortDistance(Double.parseDouble(carPathLatLngDatas.get(msg.arg1).getLng()), Double.parseDouble(carPathLatLngDatas.get(msg.arg1).getLat()), Double.parseDouble(carPathLatLngDatas.get(msg.arg1-1).getLng()), Double.parseDouble(carPathLatLngDatas.get(msg.arg1-1).getLat()));
					distance.setText("行程：" + String.format("%.2f", distances) + "km");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				// Only shows the current total. No distance is added here, and the speed is shown
				// without a unit.
				signaltime.setText(carPathLatLngDatas.get(msg.arg1).getDate());// 信号时间
				distance.setText("行程：" + String.format("%.2f", distances) + "km");
				status.setText("速度："+carPathLatLngDatas.get(msg.arg1).getSpeed()); // 当前速度
				break;
			default:
				break;
			}
		}
	}
}
