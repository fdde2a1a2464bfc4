package com.gy.peichebaocar.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 常用工具
 */
public class CommonTools {
	/**
	 * 短时间显示Toast
	 */
	public static void showShortToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
