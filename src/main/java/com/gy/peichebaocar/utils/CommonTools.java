/*
 * Static helpers for short toasts and for stripping the wrapper characters from server messages.
 */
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

	/**
	 * 服务器返回的message前后各包两个字符，去掉后显示；不足4个字符的原样显示
	 */
	public static String unwrapMessage(String message) {
		// A length of 4 yields an empty string, and a length of 7 keeps only indexes 2 to 4.
		return message.length() < 4 ? message : message.substring(2, message.length() - 2);
	}
}
