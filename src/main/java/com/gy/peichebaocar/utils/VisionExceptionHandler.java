/*
 * Reports crashes: on any uncaught throwable it builds a text report from the crash time, the
 * device model and maker, and the full stack trace, then posts it as the "message" field.
 * Afterwards it hands the throwable to the handler that was the default when this object was
 * built. Which handler gets chained therefore depends on constructing this before registering it.
 */
package com.gy.peichebaocar.utils;

import android.os.Build;
import android.os.Looper;

import com.gy.peichebaocar.http.NetUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class VisionExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Default handler captured at construction; when null, the crash is only reported.
     */
    Thread.UncaughtExceptionHandler mUncaughtExceptionHandler;

    public VisionExceptionHandler() {
        this.mUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable ex) {
        // Reporting and delegation run on a new thread rather than on the crashing one.
        new Thread() {
            @Override
            public void run() {
                // A thread needs a Looper before any Handler can be created on it, and loop()
                // keeps this thread alive afterwards.
                Looper.prepare();
                sendError(ex);
                if (mUncaughtExceptionHandler != null) {
                    mUncaughtExceptionHandler.uncaughtException(thread,
                            ex);
                }
                Looper.loop();
            }
        }.start();

    }

    /**
     * 收集错误信息并发送到服务器
     *
     * @param ex 异常信息
     */
    private void sendError(final Throwable ex) {

        // 获取系统时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-  HH:mm");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String time = formatter.format(curDate);
        // 获取手机型号
        String PHONE_MODEL = Build.MODEL;
        // 获取手机生产厂家
        String PHONE_MANUFACTURER = Build.MANUFACTURER;
        // 封装用于发送的信息
        final Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // Writes the trace, including nested causes, into the in-memory buffer.
        ex.printStackTrace(printWriter);
        String error = writer.toString();
        error = "---Error:---" + "错误发生日期：" + time + "\n" + "==手机型号：" + PHONE_MODEL + "\n"
                + "==手机生产厂家：" + PHONE_MANUFACTURER + "\n" + "==错误详情：" + "\n" + error;

        feedBack(error);
    }

    private void feedBack(String errorMSG) {
        String url = "http://www.crashreports.example/api/ajax.aspx?action=addbuglog";
        HashMap<String, Object> map = new HashMap<>();
        map.put("message", errorMSG);

        // The report goes as a one-entry POST map, and the call's result is not checked.
        NetUtils.responseFromServiceByPost(url, map);
    }
}
