/*
 * Startup router: it reads the first-run and login flags from the "UserInfo" preferences, opens
 * the guide, the main screen or the login screen, then finishes so that it does not stay on the
 * back stack.
 */
package com.gy.peichebaocar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.gy.peichebaocar.app.BaseActivity;

/**
 * 启动页面，根据首次安装和登录状态跳转
 */
public class StartAPPActivity extends BaseActivity {

    SharedPreferences preferences;
    private boolean IsFristDownload;
    private boolean IsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //数据初始化
        initData();
        if (IsFristDownload) {
            startActivity(new Intent(this, FristNavigationActivity.class));
            // Clears the first-run flag so that the guide only opens on the first launch.
            preferences.edit().putBoolean("IsFristDownload", false).commit();
        }else if (IsLogin){
            startActivity(new Intent(this, MainActivity.class));
        }else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();

    }

    public void closeActivity() {
        finish();
    }

    @Override
    protected void initView() {


    }

    @Override
    protected void initData() {
        preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);
        // Defaults to true, so a fresh install counts as a first run; IsLogin defaults to false.
        IsFristDownload = preferences.getBoolean("IsFristDownload", true);
        IsLogin = preferences.getBoolean("IsLogin", false);
    }
}
