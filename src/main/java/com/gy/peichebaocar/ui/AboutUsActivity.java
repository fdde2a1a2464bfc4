/*
 * Shows the about page. On creation it requests the about text from the server into content, sets
 * the title, and wires the back and contact buttons. Pressing contact sends a second GET for the
 * service phone number and hands that number to PhoneDialogUtil.connection. Both requests open the
 * shared loading dialog from GetDataFromNet in onStart, and both completion callbacks close it
 * again.
 */
package com.gy.peichebaocar.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.gy.peichebaocar.utils.PhoneDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于我们的页面
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView title, contentTV;
    private String content;
    private View dialogView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView, so the request is sent before the views are looked up;
        // the activity is then added to PCBapplication.activityList.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        initData();
        initView();
        PCBapplication.activityList.add(this);
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.textview_title_alltitle);
        title.setText("关于我们");
        findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
        findViewById(R.id.button_connectionus_aboutus).setOnClickListener(this);

    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Builds parameters from the parallel arrays pkeys and pvalues (here the single pair
     * action=getabout) and sends them through judgLoginOutGet with this activity and the URL.
     */
    private void getData() {
        String[] pkeys = new String[]{"action"};
        String[] pvalues = new String[]{"getabout"};
        final String url = "http://www.app-host.example/api/ajax.aspx";
        RequestParams parms = ParseJsonUtils.getParms(pkeys, pvalues);
        GetDataFromNet.judgLoginOutGet(parms, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        GetDataFromNet.showDialog(AboutUsActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        GetDataFromNet.closeDialog();
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(responseInfo.result);
                            // The reply must be a JSON object with an about string; otherwise the
                            // JSONException is printed and content keeps its earlier value, which
                            // is null on the first load.
                            content = obj.getString("about");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        GetDataFromNet.closeDialog();
                    }
                }
                , AboutUsActivity.this, url);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The contact button does not dial directly; connectionService first fetches the
            // number.
            case R.id.button_connectionus_aboutus:
                connectionService();
                break;
            case R.id.LinearLayout_back_alltitle:
                finish();
                break;
            case R.id.but_dialog_confirm_connectionservices:
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + "400-000-0000"));
                startActivity(intent);
            case R.id.but_dialog_cancel_connectionservices:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same request shape as getData, but with action=getservice and sent through
     * getJsonByGet. The reply's serviceTel is passed, with this activity, to
     * PhoneDialogUtil.connection. If the reply lacks serviceTel, the error is only printed and
     * connection is not called.
     */
    private void connectionService() {
        String[] pkeys = new String[]{"action"};
        String[] pvalues = new String[]{"getservice"};
        final String url = "http://www.app-host.example/api/ajax.aspx";
        RequestParams parms = ParseJsonUtils.getParms(pkeys, pvalues);
        GetDataFromNet.getJsonByGet(parms, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        GetDataFromNet.showDialog(AboutUsActivity.this);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        GetDataFromNet.closeDialog();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(responseInfo.result);
                            PhoneDialogUtil.connection(AboutUsActivity.this, object.getString("serviceTel"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only closes the loading dialog; nothing else is shown.
                        GetDataFromNet.closeDialog();

                    }
                }
                , AboutUsActivity.this, url);
    }

}
