/*
 * Collects feedback text and a contact number and POSTs them to the member API with action
 * addfeedback. The signature stored in "UserInfo" goes in the URL query. On a "success" state the
 * screen toasts and closes; otherwise it shows the server's message. The request depends on
 * preferences set in initView, since initData does nothing.
 */
package com.gy.peichebaocar.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;
import com.gy.peichebaocar.utils.CommonTools;
import com.gy.peichebaocar.utils.GetDataFromNet;
import com.gy.peichebaocar.utils.ParseJsonUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议反馈活动
 */
public class SuggestionsAndFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private EditText suggest;
    private EditText phone;
    private SharedPreferences preferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Registers the screen in the application-wide activity list.
        PCBapplication.activityList.add(this);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_commit_suggest:
                feedBack();
                break;
            default:
                // Every click other than the submit button, including the title back area,
                // finishes the screen.
                finish();
                break;
        }
    }

    private void feedBack() {
        String url = "https://www.freight.example/api/ajax_member.aspx?action=addfeedback&signature="
                + preferences.getString("signature", "");
        String[] keys = {"feedback", "contact"};
        // Both values are trimmed, and empty ones are still sent.
        String[] values = {suggest.getText().toString().trim(), phone.getText().toString().trim()};
        RequestParams params = ParseJsonUtils.getParmsPost(keys, values);
        GetDataFromNet.judgLoginOutPost(params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                GetDataFromNet.showDialog(SuggestionsAndFeedbackActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                GetDataFromNet.closeDialog();
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only the exact state "success" counts as accepted; a missing state key
                    // throws JSONException, which is only printed.
                    if (jsonObject.getString("state").equals("success")) {
                        CommonTools.showShortToast(SuggestionsAndFeedbackActivity.this, "提交成功");
                        finish();
                    } else {
                        CommonTools.showShortToast(SuggestionsAndFeedbackActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A network failure only closes the dialog, leaves the input in place and shows no
                // message.
                GetDataFromNet.closeDialog();
            }
        }, this, url);
    }

    @Override
    protected void initView() {
        // preferences is set here rather than in initData, and feedBack reads it.
        preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        suggest = (EditText) findViewById(R.id.edittext_suggest_suggest);
        phone = (EditText) findViewById(R.id.edittext_phonenumber_suggest);
        title = (TextView) findViewById(R.id.textview_title_alltitle);
        title.setText("建议反馈");
        findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
        findViewById(R.id.button_commit_suggest).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }
}
