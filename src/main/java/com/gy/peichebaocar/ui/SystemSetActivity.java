/*
 * Settings screen that toggles push and location flags, stored as 0 or 1 ints in the "systemset"
 * preferences, opens the password editor, and offers an exit confirmation popup. initData loads
 * the flags before initView draws the open or closed icon for each one, so that order is required.
 * Each toggle flips its field, swaps the icon and commits through one shared editor. Confirming
 * exit ends the process, and cancelling or tapping the popup root dismisses it.
 */
package com.gy.peichebaocar.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.peichebaocar.app.BaseActivity;
import com.gy.peichebaocar.app.PCBapplication;
import com.gy.peichebaocar.peichebaocar.R;

/**
 * 设置页面
 */
public class SystemSetActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private ImageView push, location;
    private int judgpush;//判断是否有推送 0为关1为开
    private int judglocation;//判断是否定位
    private SharedPreferences sp;
    /**
     * One editor created in initData and reused for every commit.
     */
    private SharedPreferences.Editor edit;
    private PopupWindow window;
    private View dialogView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_systemset);
        PCBapplication.activityList.add(this);
        initData();
        initView();
    }

    @Override
    protected void initView() {

        title = (TextView) findViewById(R.id.textview_title_alltitle);
        title.setText("系统设置");
        push = (ImageView) findViewById(R.id.imagrview_push_systemset);
        if (judgpush == 1) {
            push.setImageResource(R.drawable.open);
        } else {
            push.setImageResource(R.drawable.close);
        }
        location = (ImageView) findViewById(R.id.imagrview_loaction_systemset);
        if (judglocation == 1) {
            location.setImageResource(R.drawable.open);
        } else {
            location.setImageResource(R.drawable.close);
        }
        push.setOnClickListener(this);
        location.setOnClickListener(this);
        findViewById(R.id.textview_modifypsw_systemset).setOnClickListener(this);
        findViewById(R.id.imageview_modifypsw_systemset).setOnClickListener(this);
        findViewById(R.id.textview_exit_systemset).setOnClickListener(this);
        findViewById(R.id.LinearLayout_back_alltitle).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        sp = getSharedPreferences("systemset", MODE_PRIVATE);
        edit = sp.edit();
        // Both flags default to 0, so they show as off until first toggled.
        judgpush = sp.getInt("push", 0);
        judglocation = sp.getInt("location", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imagrview_push_systemset:
                // Flips between 1 and 0 and saves at once, so the stored value always matches the
                // icon.
                if (judgpush == 1) {
                    judgpush = 0;
                    push.setImageResource(R.drawable.close);
                } else {
                    judgpush = 1;
                    push.setImageResource(R.drawable.open);
                }
                edit.putInt("push", judgpush);
                edit.commit();
                break;
            case R.id.imagrview_loaction_systemset:
                if (judglocation == 1) {
                    judglocation = 0;
                    location.setImageResource(R.drawable.close);
                } else {
                    judglocation = 1;
                    location.setImageResource(R.drawable.open);
                }
                edit.putInt("location", judglocation);
                edit.commit();
                break;
            case R.id.textview_modifypsw_systemset:
            case R.id.imageview_modifypsw_systemset:
                Intent intent = new Intent(this, EditPasswardactivity.class);
                startActivity(intent);
                break;
            case R.id.textview_exit_systemset:
                //弹出退出提示窗口
                LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view1 = mLayoutInflater.inflate(R.layout.popupwindow_exit_systemset, null);
                // A full-screen popup; together with the background drawable and outside touch,
                // this lets touches outside its content dismiss it.
                window = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setAnimationStyle(R.style.AnimBottom);
                window.setBackgroundDrawable(new BitmapDrawable());
                window.setFocusable(true);
                window.setOutsideTouchable(true);
                // location only serves as the anchor view that supplies the window.
                window.showAtLocation(location, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Clicks on the popup root and its message are routed to onClick, where only the
                // matching ids below act.
                view1.setOnClickListener(this);
                view1.findViewById(R.id.textview_massage_popupwindow).setOnClickListener(this);
                view1.findViewById(R.id.button_affirm_popupwindow).setOnClickListener(this);
                view1.findViewById(R.id.button_cancel_popupwindow).setOnClickListener(this);
                break;
            case R.id.relativelayout_popupwindow:
                // window is set only after the exit popup has been shown, since only that branch
                // creates it.
                window.dismiss();
                break;
            case R.id.LinearLayout_back_alltitle:
                finish();
                break;
            case R.id.button_affirm_popupwindow:
                // Calls the application's onTerminate directly and then ends the process with
                // System.exit(0).
                getApplication().onTerminate();
                System.exit(0);
            case R.id.button_cancel_popupwindow:
                window.dismiss();
                break;
        }
    }
}
