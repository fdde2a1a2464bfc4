/*
 * Shows the driving route of a freight order on a Baidu map, with its length, estimated time and
 * addresses, plus a quote button that behaves according to the order's quote state. The order
 * comes from the static data field, which must be set before the activity starts, because initView
 * reads it right away. Once the map has loaded, onMapLoaded builds start, end and waypoint nodes
 * from "longitude,latitude" strings and starts a driving search. The result callback draws the
 * first route and fills the text fields, and the lifecycle methods forward to the map view and
 * release the search module.
 */
package com.gy.peichebaocar.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.BiddingOfferDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看运输路线详情页面
 * 
 */
public class SeeRoadActivity extends BaseActivity implements BaiduMap.OnMapLoadedCallback, OnGetRoutePlanResultListener {

	/**
	 * Static handoff: the caller assigns it before launching this screen, and every later read in
	 * this class uses that same object.
	 */
	public static SeekGoodsDatas data;//数据源
	
	private MapView mapView;
	private BaiduMap BDmap;
	private Button button_green;
	private TextView textview_RoadLength;
	private TextView textview_NeedTime;
	private TextView textview_StartAddress;
	private TextView textview_EndAddress;
	
	
	private RoutePlanSearch search = null; // 路线搜索模块
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK is initialised with the application context before setContentView inflates
		// the MapView in the layout.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_seeroad);
		initView();
		initData();
		mapView = (MapView) findViewById(R.id.map);
		BDmap = mapView.getMap();
		// 初始化搜索模块，注册事件监听
		search = RoutePlanSearch.newInstance();
		search.setOnGetRoutePlanResultListener(this);
		BDmap.setOnMapLoadedCallback(this);
	}
	@Override
	protected void initView() {
		View title=findViewById(R.id.title_didding_SeeRoadActivity);
		TextView titleName=(TextView)title.findViewById(R.id.textview_title_alltitle);
		titleName.setText("运输路线");
		title.findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SeeRoadActivity.this.finish();
			}
		});
		
		button_green = (Button) findViewById(R.id.button_quote_SeeRoadActivity);
		// The quote state is parsed as an integer, so a non-numeric value throws
		// NumberFormatException. 0 opens the offer dialog in mode 0; 1 relabels the button and
		// opens the dialog in mode 1; 2 greys the button and attaches no listener; any other value
		// leaves the button as the layout defines it.
		int isQuote=Integer.parseInt(data.getQuotedIs());
		switch (isQuote) {
		case 0://未报价
			button_green.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BiddingOfferDialog bdoDialog = new BiddingOfferDialog(SeeRoadActivity.this,data,0);
					bdoDialog.show();
				}
			});
			break;
		case 1://修改报价
			button_green.setText("修改竞价");
			button_green.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BiddingOfferDialog bdoDialog = new BiddingOfferDialog(SeeRoadActivity.this,data,1);
					bdoDialog.show();
				}
			});
			break;
		case 2://已报价
			button_green.setText("已报价");
			button_green.setBackgroundColor(Color.rgb(154, 154, 154));
			break;
		default:
			break;
		}
		textview_RoadLength=(TextView) findViewById(R.id.textview_RoadLength_SeeRoad);
		textview_NeedTime=(TextView) findViewById(R.id.textview_NeedTime_SeeRoad);
		textview_StartAddress=(TextView) findViewById(R.id.textview_StartAddress_SeeRoad);
		textview_EndAddress=(TextView) findViewById(R.id.textview_EndAddress_SeeRoad);
	}
	@Override
	protected void initData() {
	}
	
	/**
	 * 将"经度,纬度"格式的GPS字符串转变为经纬度
	 */
	public LatLng StringToDouble(String gps) {
		// The input is "longitude,latitude" but LatLng takes latitude first, so the parts are
		// swapped: "116.40,39.90" becomes LatLng(39.90, 116.40). Input with fewer than two parts
		// throws ArrayIndexOutOfBoundsException.
		String[] gpsSize = new String(gps).split(",");
		LatLng latLng=new LatLng(Double.valueOf(gpsSize[1]), Double.valueOf(gpsSize[0]));
		return latLng;
	}
	@Override
	public void onMapLoaded() {
		PlanNode stNode = PlanNode.withLocation(StringToDouble(data.getBeganGPS()));
		PlanNode enNode = PlanNode.withLocation(StringToDouble(data.getEndGPS()));
		// With waypoints, each one becomes both a pass-by node for the search and a marker on the
		// map; without them, the search uses only the start and end nodes.
		if(data.getAfter().size()>0){
			List<PlanNode> midNode = new  ArrayList<PlanNode>();
			for(int i=0;i<data.getAfter().size();i++){
				SeekGoodsDatas.PathWay pathWay=data.getAfter().get(i);
				midNode.add(PlanNode.withLocation(StringToDouble(pathWay.getGps())));
				needAddMarkerOnMap(StringToDouble(pathWay.getGps()));//在地图上添加路径中间的点
			}
			search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode).passBy(midNode));
		}else{
			search.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
		}
	}
	
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A null result or any error code shows the not-found toast and returns here.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(SeeRoadActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
			// 起终点或途经点地址有岐义
			return;
		}
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			DrivingRouteOverlay overlay = new DrivingRouteOverlay(BDmap);
			List<DrivingRouteLine> DRresult=result.getRouteLines();
			DrivingRouteLine drl=DRresult.get(0);
			// The duration is split by integer division, treating it as seconds: 5430 gives 1 hour
			// and 30 minutes (5430 % 3600 = 1830, and 1830 / 60 = 30), and leftover seconds are
			// dropped.
			int needHour=drl.getDuration()/3600;
			int needMin=(drl.getDuration()%3600)/60;
			String needTime="，预计花费"+needHour+"小时"+needMin+"分钟";
			// Integer division by 1000 treats the distance as metres, so 123456 shows as 123 km.
			String roadLength="总路程约"+drl.getDistance()/1000+"公里";
			textview_StartAddress.setText(data.getBeganPosition());
			textview_EndAddress.setText(data.getEndPosition());
			textview_NeedTime.setText(needTime);
			textview_RoadLength.setText(roadLength);
			// Only the first route line is drawn, and zoomToSpan fits the map view to it.
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
	}
	 @Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
		}
	 @Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
		}
	@Override
	protected void onDestroy() {
		// The search module is destroyed before the map view, and the superclass runs last.
		search.destroy();
		mapView.onDestroy();
		super.onDestroy();
		}
	/**
	 * 在地图上画出指定经纬度的点
	 * @param position
	 */
	private void needAddMarkerOnMap(LatLng position) {
		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.ic_launcher);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(position).icon(bitmap);
		// 在地图上添加Marker，并显示
		BDmap.addOverlay(option);
	}
}
