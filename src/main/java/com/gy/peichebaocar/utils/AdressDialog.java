/*
 * Lets the user pick a province, city and district from three linked wheels fed by lookup tables
 * on the application singleton, plus a free-text street line, and hands the result to a
 * LeaveMyDialogListener. The wheels are bound only when the city text is tapped and the province
 * array is loaded; that tap fills them through initData and then attaches the change listeners.
 * Turning a wheel cascades downward, from province to cities to districts, and writes the current
 * names onto the singleton. showSelectedResult maps those names to ids by walking the province,
 * city and district model tree. Confirm delivers only once an address id is set and, except for
 * the company-warehouse target, the street text is non-empty.
 */
package com.gy.peichebaocar.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.entity.AddressDialogData;
import com.gy.peichebaocar.entity.CityModel;
import com.gy.peichebaocar.entity.DistrictModel;
import com.gy.peichebaocar.entity.ProvinceModel;
import com.gy.peichebaocar.interfaces.LeaveMyDialogListener;
import com.gy.peichebaocar.peichebaocar.R;

import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 地址选择弹窗
 */
public class AdressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private String dialogName;
    /**
     * Id of the view that opened the dialog; it decides whether the street field is hidden and is
     * passed back to the listener with the result.
     */
    private int ViewId;
    private Context context;
    private LeaveMyDialogListener listener;
    private TextView tv_OptionsCity;
    private EditText ed_OptionsCity;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;
    /**
     * Created only by the full constructor; carries the display name, the comma-joined id string
     * and the street text handed to the listener.
     */
    private AddressDialogData address; //地址信息entity
    /**
     * Container of the three wheels, made visible on the first successful tap of the city text.
     */
    LinearLayout layout;
    private String streetName;
    /**
     * Set to true at confirm time once an address id exists; nothing sets it back to false.
     */
    private boolean PCD = false; //判断WheelView是否选择完成 控制确定按钮


    public AdressDialog(Context context) {
        super(context, R.style.iphone_progress_dialog);
        this.context = context;
    }

    public AdressDialog(Context context, String dialogName) {
        super(context, R.style.iphone_progress_dialog);
        this.context = context;
        this.dialogName = dialogName;
    }

    /**
     * addressName and addressId prefill the result, so confirm can succeed without opening the
     * wheels; streetName is shown only when addressName is non-empty.
     */
    public AdressDialog(Context context, String dialogName, LeaveMyDialogListener leavemydialogListener, int viewId, String addressName, String addressId, String streetName) {
        super(context, R.style.iphone_progress_dialog);
        this.context = context;
        this.dialogName = dialogName;
        this.listener = leavemydialogListener;
        this.ViewId = viewId;
        this.streetName = streetName;
        address = new AddressDialogData();
        address.setPCDaddress(addressName);
        address.setAddressId(addressId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there searches this
        // content.
        setContentView(R.layout.dialog_adress_myshipments);
        initView();
    }


    /**
     * 初始化城市数据
     */
    private void initData() {
        // The caller in onClick has already checked that mProvinceDatas is non-null, so reading
        // its length here is reached only with loaded data.
        Log.i("======================================",PCBapplication.getInstance().mProvinceDatas.length + "");
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(context, PCBapplication.getInstance().mProvinceDatas));
        mViewProvince.setVisibleItems(5);
        mViewCity.setVisibleItems(5);
        mViewDistrict.setVisibleItems(5);
        // updateCities already ends in updateAreas, so this second call rebinds the districts
        // again for city row 0.
        updateCities();
        updateAreas();
    }


    private void initView() {
        TextView dialogTitle = (TextView) findViewById(R.id.tv_dialogTitle);
        dialogTitle.setText(dialogName);
        //tv_OptionsCity城市选择实现
        tv_OptionsCity = (TextView) findViewById(R.id.tv_dialog_OptionsCity_myShipmentFragment);
        tv_OptionsCity.setOnClickListener(this);
        //ed_OptionsCity街道 小区 门牌号填写
        ed_OptionsCity = (EditText) findViewById(R.id.edt_dialog_OptionsCity_myShipmentFragment);
        //判断是否是公司仓库地址按照要求隐藏ed
        if (ViewId == R.id.textview_company_place_companyinformation) {
            ed_OptionsCity.setVisibility(View.GONE);
        } else {
            //地址不为空时回显已有地址
            if (!"".equals(address.getPCDaddress()) && address.getPCDaddress() != null) {
                tv_OptionsCity.setText(address.getPCDaddress());
                ed_OptionsCity.setText(streetName);
            }
        }
        Button adressConfirm = (Button) findViewById(R.id.but_dialog_confirm_myShipmentFragment);
        adressConfirm.setOnClickListener(this);
        Button adressCancel = (Button) findViewById(R.id.but_dialog_cancel_myShipmentFragment);
        adressCancel.setOnClickListener(this);
        //地址选择器控件
        layout = (LinearLayout) findViewById(R.id.layout_address_dialogChoose);
    }


    /**
     * 初始化WheelView监听
     */
    private void setUpListener() {
        // 添加change事件
        mViewProvince.addChangingListener(this);
        // 添加change事件
        mViewCity.addChangingListener(this);
        // 添加change事件
        mViewDistrict.addChangingListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap looks the wheels up again, rebinds their data through initData and adds
            // this dialog as a change listener.
            case R.id.tv_dialog_OptionsCity_myShipmentFragment:
                if (PCBapplication.getInstance().mProvinceDatas != null) {
                    layout.setVisibility(View.VISIBLE);
                    //获取地址信息地址选择器 控件
                    View mAdressLayout = layout.findViewById(R.id.include_address_dialogChoose);
                    mViewProvince = (WheelView) mAdressLayout.findViewById(R.id.id_province);
                    mViewCity = (WheelView) mAdressLayout.findViewById(R.id.id_city);
                    mViewDistrict = (WheelView) mAdressLayout.findViewById(R.id.id_district);
                    initData();
                    setUpListener();
                } else {
                    // While the province data is still loading, the user is told to wait and the
                    // application is asked to load it; another tap is needed once it finishes.
                    CommonTools.showShortToast(context, "正在匹配数据，请稍后");
                    PCBapplication.getInstance().AddressData();
                }
                break;
            case R.id.but_dialog_confirm_myShipmentFragment:
                //地址选择器打开过才取其选择的结果
                if (mViewProvince != null) {
                    showSelectedResult();
                }
                //传递选择的结果
                //判断地址选择器Id是否为空来判断是否是已选择地址
                if (address.getAddressId() != null) {
                    PCD = true;
                }
                //公司仓库地址不需要填写详细地址
                if (ViewId == R.id.textview_company_place_companyinformation && PCD == true) {
                    address.setAddress(ed_OptionsCity
                            .getText().toString().trim());
                    //传递数据给调用的Activity
                    listener.getAddress(address, ViewId);
                    dismiss();
                } else {
                    // Every other target needs both a completed selection and a trimmed, non-empty
                    // street before the listener is called.
                    if (PCD == true && !"".equals(ed_OptionsCity.getText().toString().trim())) {
                        address.setAddress(ed_OptionsCity.getText().toString().trim());
                        listener.getAddress(address, ViewId);
                        dismiss();
                    } else {
                        //不能提交
                        CommonTools.showShortToast(context, "请设置详细地址");
                    }
                }
                break;
            case R.id.but_dialog_cancel_myShipmentFragment:
                dismiss();
                break;
        }

    }


    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Reads the province row, stores its name on the singleton and looks up that province's
        // city names; a province with no entry gets one blank row.
        int pCurrent = mViewProvince.getCurrentItem();
        PCBapplication.getInstance().mCurrentProviceName = PCBapplication.getInstance().mProvinceDatas[pCurrent];
        String[] cities = PCBapplication.getInstance().mCitisDatasMap.get(PCBapplication.getInstance().mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(context, cities));
        // The city wheel is reset to row 0 so the index left from the previous province is not
        // reused against the new list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }


    /**
     * 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        // The city name is taken from the map entry of the current province rather than from the
        // array just bound, using the current city row.
        int pCurrent = mViewCity.getCurrentItem();
        PCBapplication.getInstance().mCurrentCityName = PCBapplication.getInstance().mCitisDatasMap
                .get(PCBapplication.getInstance().mCurrentProviceName)[pCurrent];
        String[] areas = PCBapplication.getInstance().mDistrictDatasMap.get(PCBapplication.getInstance().mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(context, areas));
        mViewDistrict.setCurrentItem(0);
        updateZipCode();
    }


    /**
     * 获取选择的区的邮编
     */
    private void updateZipCode() {
        // Resolves the district name at the current row, looks its zip code up by name and shows
        // the text as comma-separated names, for example provinces A, B, C giving "A,B,C".
        PCBapplication.getInstance().mCurrentDistrictName = PCBapplication.getInstance().mDistrictDatasMap
                .get(PCBapplication.getInstance().mCurrentCityName)[mViewDistrict.getCurrentItem()];
        PCBapplication.getInstance().mCurrentZipCode = PCBapplication.getInstance().mZipcodeDatasMap.get(PCBapplication.getInstance().mCurrentDistrictName);
        tv_OptionsCity.setText(new StringBuilder().append(PCBapplication.getInstance().mCurrentProviceName).append(",")
                .append(PCBapplication.getInstance().mCurrentCityName).append(",").append(PCBapplication.getInstance().mCurrentDistrictName)
                .toString());
    }


    /**
     * 滚轮改变监听事件
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Province and city changes only cascade the names downward; ids are computed only when
        // the district wheel changes or on confirm.
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            PCBapplication.getInstance().mCurrentDistrictName = PCBapplication.getInstance().mDistrictDatasMap
                    .get(PCBapplication.getInstance().mCurrentCityName)[newValue];
            PCBapplication.getInstance().mCurrentZipCode = PCBapplication.getInstance().mZipcodeDatasMap.get(PCBapplication.getInstance().mCurrentDistrictName);
            showSelectedResult();
        }
    }



    /**
     * 根据当前的省份名 城市名 区域名选择编号
     */
    private void showSelectedResult() {
        // Each id stays null when no name matches, and appending null writes the text "null"; a
        // province match with id 7 and no city match yields "7,null,null".
        String Id1 = null;//省
        String Id2 = null;//市
        String Id3 = null;//县
        // A nested linear search by name with no early exit, so when names repeat, a later match
        // overwrites an earlier one.
        for (int i = 0; i < PCBapplication.getInstance().provinceList.size(); i++) {
            //遍历得到选中的省id
            if (PCBapplication.getInstance().mCurrentProviceName.equals(PCBapplication.getInstance().provinceList.get(i).getName())) {
                ProvinceModel provinceModel = PCBapplication.getInstance().provinceList.get(i);
                Id1 = provinceModel.getId();
                List<CityModel> cityList = provinceModel.getCityList();
                //得到选中的市id
                for (int j = 0; j < cityList.size(); j++) {
                    if (PCBapplication.getInstance().mCurrentCityName.equals(cityList.get(j).getName())) {
                        CityModel cityModel = cityList.get(j);
                        Id2 = cityModel.getId();
                        List<DistrictModel> disList = cityModel.getDistrictList();
                        //得到选中的县id
                        for (int l = 0; l < disList.size(); l++) {
                            if (PCBapplication.getInstance().mCurrentDistrictName.equals(disList.get(l).getName())) {
                                Id3 = disList.get(l).getId();
                            }
                        }
                    }
                }
            }
        }
        tv_OptionsCity.setText(new StringBuilder().append(PCBapplication.getInstance().mCurrentProviceName).append(",")
                .append(PCBapplication.getInstance().mCurrentCityName).append(",").append(PCBapplication.getInstance().mCurrentDistrictName)
                .toString());
        // Unlike the comma-separated display text, the stored name joins the three parts with no
        // separator, so A, B, C becomes "ABC".
        address.setPCDaddress(new StringBuilder().append(PCBapplication.getInstance().mCurrentProviceName)
                .append(PCBapplication.getInstance().mCurrentCityName).append(PCBapplication.getInstance().mCurrentDistrictName)
                .toString());
        address.setAddressId(new StringBuilder().append(Id1).append(",")
                .append(Id2).append(",").append(Id3)
                .toString());
    }
}
