/*
 * Assigns one of the member's audited cars to a quote, together with an expected transport date,
 * and submits both to the server. onCreate reads the login signature from the "UserInfo"
 * preferences, starts an asynchronous car-list request and binds the views; the list replaces
 * datas when the response arrives. The car button builds display strings from datas in the same
 * order and shows them in a drop-down PopupWindow, and tapping a row copies its text and the
 * matching car id. Confirm checks that both car and date are set, posts car id, quote id and date,
 * and dismisses; on success the hosting order screen jumps to fragment 3.
 */
package com.gy.peichebaocar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gy.peichebaocar.entity.CarInformationEntity;
import com.gy.peichebaocar.entity.SeekGoodsDatas;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.ui.AllocationOrderActivity;
import com.gy.peichebaocar.ui.OrderActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分配车辆弹窗
 */
public class AllocationCarDialog extends Dialog implements View.OnClickListener {
    private final Context context;
    /**
     * On success, 1 makes the host be treated as AllocationOrderActivity, which is finished before
     * the OrderActivity singleton jumps; any other value casts the host to OrderActivity directly.
     */
    private int Isdetailed=0;                     //0表示 未处于详情页面  1表示处于详情页面
    private String quotedId;
    private TextView textview_CarNumber;         //车牌号
    private TextView textview_Date;           //运输日期
    private ImageButton imageButton_CarNumber;   //车牌号弹popuwindow按钮
    private ImageButton imageButton_Date;        //运输日期弹Dialog按钮

    private EditText edittext_content;           //备注
    private Button button_affirm;                //确定
    private Button button_cancel;                //取消

    // PopupWindow
    private PopupWindow popupWindow;
    // 车辆列表数据
    private List<String> CarNumberdata;
    // 车辆列表数据
    private List<CarInformationEntity> datas;
    private SharedPreferences preferences;
    // 数据适配器
    private NumbersAdapter adapter;
    // 选择车辆的编号
    private String carid;

    private SeekGoodsDatas data;

    public AllocationCarDialog(Context context, String QuotedId) {
        super(context, R.style.iphone_progress_dialog);
        this.context = context;
        this.quotedId = QuotedId;
    }
    public AllocationCarDialog(Context context, String QuotedId ,int Isdetailed) {
        super(context, R.style.iphone_progress_dialog);
        this.context = context;
        this.quotedId = QuotedId;
        this.Isdetailed=Isdetailed;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_allocationcar);
        // Preferences must be loaded before initData, because getdata reads the signature from
        // them.
        preferences = context.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        initData();
        initView();
    }

    private void initData() {
        // Stays an empty list until the response arrives, so opening the car list earlier shows no
        // rows.
        datas = new ArrayList<>();
        getdata();
    }

    // 初始化控件
    private void initView() {
        //车牌号
        textview_CarNumber =(TextView)findViewById(R.id.textview_CarNumber);
        //运输日期
        textview_Date=(TextView)findViewById(R.id.textview_Date);

        // 车牌号弹pop按钮
        imageButton_CarNumber=(ImageButton)findViewById(R.id.imageButton_CarNumber);
        // 运输时间弹框
        imageButton_Date=(ImageButton)findViewById(R.id.imageButton_Date);
        // EditText
        edittext_content =(EditText)findViewById(R.id.edittext_content__AllocationCarDialog);

        // 确定按钮
        button_affirm=(Button)findViewById(R.id.button_affirm_AllocationCarDialog);
        // 取消按钮
        button_cancel=(Button)findViewById(R.id.button_cancel_AllocationCarDialog);

        //监听
        button_affirm.setOnClickListener(this);
        button_cancel.setOnClickListener(this);
        imageButton_CarNumber.setOnClickListener(this);
        imageButton_Date.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imageButton_CarNumber:// 车牌号弹框按钮
                CarNumberdata = new ArrayList<String>();
                for (int i = 0; i < datas.size(); i++) {
                    // 数据集合
                    CarNumberdata.add(datas.get(i).getCarNoTypeName() + datas.get(i).getCarNo() + "—" + datas.get(i).getDriver());
                }
                showSelectNumberDialog(textview_CarNumber, CarNumberdata);
                break;
            case R.id.imageButton_Date://运输日期弹框
                // When no date is set yet, the current time formatted with this pattern, including
                // the four spaces, is the picker's starting value.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm");
                Date curDate = new Date(System.currentTimeMillis());
                String str = formatter.format(curDate);
                if("".equals(textview_Date.getText().toString().trim())){
                    DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil((Activity) context, str);
                    dateTimePickDialogUtil.dateTimePicKDialog(textview_Date);
                }else{
                    // A date already shown is split on hyphens and spaces and reassembled as
                    // year年month月day日, four spaces and the time; this expects at least four parts.
                    String[] strs = textview_Date.getText().toString().trim().split("-| ");
                    String inTime= strs[0] +"年"+ strs[1] +"月"+ strs[2] +"日"+"    "+strs[3];
                    DateTimePickDialogUtil dateTimePickDialogUtil = new DateTimePickDialogUtil((Activity) context, inTime);
                    dateTimePickDialogUtil.dateTimePicKDialog(textview_Date);
                }
                break;
            case R.id.button_affirm_AllocationCarDialog://确定按钮
                // The car is checked before the date, so only the first missing item is reported.
                if("".equals(textview_CarNumber.getText().toString().trim())){
                    CommonTools.showShortToast(context,"您没有分配车辆");
                }else if("".equals(textview_Date.getText().toString().trim())){
                    CommonTools.showShortToast(context,"请设置预计时间");
                }else{
                    sendAllocationData();
                    // The dialog closes as soon as the request starts; the callbacks use the
                    // captured context rather than the dialog.
                    this.dismiss();
                }
                break;
            case R.id.button_cancel_AllocationCarDialog://取消按钮
                this.dismiss();
                break;
        }
    }

    /**
     * 提交车辆分配信息
     */
    public void sendAllocationData(){
        // Keys and values pair up by index, so their order must match.
        String[] keys=new String[]{"carid","quotedid","transportDate"};
        String[] values=new String[]{carid,quotedId,textview_Date.getText().toString().trim()};
        RequestParams requestParmsPost= ParseJsonUtils.getParmsPost(keys,values);
        GetDataFromNet.judgLoginOutGet(requestParmsPost, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                GetDataFromNet.showDialog(context);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                Log.i("onSuccess","---"+responseInfo.result);
                JSONObject jsonObject= null;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // Only a state of "fail" is an error, and its message passes through
                    // unwrapMessage before the long toast; any other state counts as success, and
                    // a JSON parse error is only printed.
                    if(jsonObject.get("state").equals("fail")){
                        String string=jsonObject.get("message").toString().trim();
                        string=CommonTools.unwrapMessage(string);
                        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
                    }else{
                        CommonTools.showShortToast(context,"车辆已分配完成");
                        if (Isdetailed==1){
                            ((AllocationOrderActivity)context).finish();
                            OrderActivity.getInstance().JumpFragment(3);
                        }else{
                            ((OrderActivity)context).JumpFragment(3);
                        }



                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("onFailure", "---" + s);
                GetDataFromNet.closeDialog();
            }

        },context,"https://www.api-host.example/api/ajax_member.aspx?action=updatecarorderquotedddeliverycar&signature="+preferences.getString("signature",null));
    }

    /**
     * 请求车辆信息
     */
    private void getdata() {
        String[] keysamd= new String[]{"action","signature","type","page","pagesize"};
        // Asks for the first page of up to 100 audited cars, signed with the stored signature.
        String[] valuesamd=new String[]{"getcarlist",preferences.getString("signature",null),"audited","1","100"};
        RequestParams requestParms= ParseJsonUtils.getParms(keysamd,valuesamd);
        GetDataFromNet.judgLoginOutGet(requestParms, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                GetDataFromNet.showDialog(context);
            }
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                Log.i("请求车辆信息--onSuccess","---"+responseInfo.result);
                JSONObject jsonObject= null;
                String recordCount;
                try {
                    jsonObject = new JSONObject(responseInfo.result);
                    // rowsPage holds a JSON array whose first element carries recordCount; a count
                    // of 0 leaves datas as the empty list.
                    String state = jsonObject.getString("rowsPage");
                    JSONArray arr = new JSONArray(state);
                    JSONObject json = arr.getJSONObject(0);
                    recordCount = json.getString("recordCount");
                    int record = Integer.parseInt(recordCount);
                    if(record!=0){
                        Gson gson=new Gson();
                        Type type=new TypeToken<List<CarInformationEntity>>(){}.getType();
                        // rowsData is turned into a list of CarInformationEntity by Gson,
                        // replacing the whole list.
                        datas = gson.fromJson(jsonObject.getString("rowsData"), type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only closes the progress dialog, so the car list stays empty.
                GetDataFromNet.closeDialog();
            }
        }, context, "https://www.api-host.example/api/ajax_member.aspx");
    }

    /**
     * 车牌弹出pop
     *
     * @param view  弹框依附的控件
     * @param ldata 车辆列表数据
     */
    private void showSelectNumberDialog(View view, List<String> ldata) {
        /**
         * ListView的弹出框
         */
        ListView lv = selectListView(ldata);
        /**
         * 弹出框
         */
        popupWindow = new PopupWindow(lv, view.getWidth(), 200);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());//重点1，设置背景,点击弹框外部可以取消
        // Focusable lets the popup take touch and key input while it is open.
        popupWindow.setFocusable(true);
        /**
         * 弹出框显示在那
         */
        popupWindow.showAsDropDown(view);
    }

    /**
     * 车牌号显示列表控件
     *
     * @return 车牌号列表
     */
    public ListView selectListView(List<String> ldata) {
        ListView lv = new ListView(context);
        // 背景
        lv.setBackgroundResource(R.drawable.icon_spinner_listview_background);
        // 滚动条
        lv.setVerticalScrollBarEnabled(false);
        // 分割线高度
        lv.setDividerHeight(0);
        // 分割线
        lv.setDivider(null);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //参数含义 listview   点击的view 点击的位置 id
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 设置显示到编辑框当中
                textview_CarNumber.setText(CarNumberdata.get(position));
                // 设置车辆的编号
                carid=datas.get(position).getId();

                popupWindow.dismiss();//隐藏当前popupWindow
            }
        });
        // 填充数据
        adapter = new NumbersAdapter(ldata);
        // 设置适配器
        lv.setAdapter(adapter);
        return lv;
    }

    /**
     * Shows the display strings through the single-text row layout; the list passed in is held by
     * reference.
     */
    class NumbersAdapter extends BaseAdapter {
        List<String> list;
        public NumbersAdapter(List<String> ldata) {
            // 获取集合数据
            list = ldata;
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
            // Row ids are simply positions, since the strings carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when there is no recycled view; recycled rows just get
            // their text replaced.
            if (convertView == null) {
                // 自定义弹框布局
                convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_lisiview_allocationcardialog, null);
            }
            //绑定数据
            TextView tvNumber = (TextView) convertView.findViewById(R.id.textview_popup_tiem);
            tvNumber.setText(list.get(position));
            return convertView;
        }
    }
}
