/*
 * On start, records itself as the shared instance, installs VisionExceptionHandler for uncaught
 * exceptions and requests province, city and district data from the server. A successful reply is
 * parsed with Gson and flattened by setAddressData into static lists and per-instance name lookup
 * maps; until then the lists are empty and mProvinceDatas is null. Pages added to activityList are
 * finished together in onTerminate.
 */
package com.gy.peichebaocar.app;

import android.app.Activity;
import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.config.Constants;
import com.gy.peichebaocar.entity.CityModel;
import com.gy.peichebaocar.entity.DistrictModel;
import com.gy.peichebaocar.entity.ProvinceModel;
import com.gy.peichebaocar.http.NetUtils;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.VisionExceptionHandler;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序：保存打开的页面和省市区数据，安装崩溃日志处理
 */
public class PCBapplication extends Application {
	/** 打开过的页面，退出时统一关闭 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 车辆管理中选中的页卡 */
	public static int RadiobuttonIdOfCarManager;
	/** 省份（含城市、区县）数据 */
	public static List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
	/** 各省份的城市，与provinceList顺序一致 */
	public static List<List<CityModel>> mAllCitiesList = new ArrayList<List<CityModel>>();

	/**
	 * Assigned in onCreate, so getInstance returns null if called before the application's
	 * onCreate has run.
	 */
	private static PCBapplication instance;

	/** 所有省份名 */
	public String[] mProvinceDatas;
	/** 省份名-城市名 */
	public Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/** 城市名-区县名 */
	public Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	/** 区县名-邮编 */
	public Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
	public String mCurrentProviceName;
	public String mCurrentCityName;
	public String mCurrentDistrictName = "";
	public String mCurrentZipCode = "";

	public static PCBapplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The handler is installed before the address request is started, so it is already in
		// place while that data loads.
		Thread.setDefaultUncaughtExceptionHandler(new VisionExceptionHandler());
		AddressData();
	}

	/**
	 * 从服务器获取省市区数据
	 */
	public void AddressData() {
		String[] keys = { Constants.Params_KEY.ACTION };
		String[] values = { Constants.Params_ACTION.GETAREA };
		// The request goes out asynchronously through NetUtils.get; on failure nothing is changed
		// and no retry is made, so the data stays as it was, empty after a failed first load.
		NetUtils.get(Constants.URL.PUBLIC_PATH, ParseJsonUtils.getParms(keys, values), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// The reply's rowsData field holds the province array as JSON text; Gson maps
					// it by field name onto ProvinceModel, CityModel and DistrictModel.
					List<ProvinceModel> provinces = new Gson().fromJson(
							new JSONObject(responseInfo.result).getString("rowsData"),
							new TypeToken<List<ProvinceModel>>() {
							}.getType());
					setAddressData(provinces);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void setAddressData(List<ProvinceModel> provinces) {
		// Both static lists are cleared before refilling so that a second load does not append a
		// second copy of every province.
		provinceList.clear();
		mAllCitiesList.clear();
		provinceList.addAll(provinces);
		String[] provinceNames = new String[provinces.size()];
		for (int i = 0; i < provinces.size(); i++) {
			ProvinceModel province = provinces.get(i);
			provinceNames[i] = province.getName();
			// Each province's own city list goes in at the same index i, so mAllCitiesList.get(i)
			// always belongs to provinceList.get(i).
			mAllCitiesList.add(province.getCityList());
			String[] cityNames = new String[province.getCityList().size()];
			for (int j = 0; j < cityNames.length; j++) {
				CityModel city = province.getCityList().get(j);
				cityNames[j] = city.getName();
				String[] districtNames = new String[city.getDistrictList().size()];
				for (int k = 0; k < districtNames.length; k++) {
					DistrictModel district = city.getDistrictList().get(k);
					districtNames[k] = district.getName();
					// Keys are names, not ids: two districts with the same name share one entry
					// and the one met last in the loop wins; the same holds for city names in
					// mDistrictDatasMap.
					mZipcodeDatasMap.put(district.getName(), district.getZipcode());
				}
				mDistrictDatasMap.put(city.getName(), districtNames);
			}
			mCitisDatasMap.put(province.getName(), cityNames);
		}
		// The province name array is assigned only after all maps have been filled.
		mProvinceDatas = provinceNames;
	}

	/**
	 * 关闭所有打开过的页面
	 */
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Finishing runs over a copy, so the loop is not disturbed if activityList changes while
		// activities finish; the list is emptied afterwards.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
