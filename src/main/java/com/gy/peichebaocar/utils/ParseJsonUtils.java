/*
 * Helpers that turn parallel key and value arrays into xUtils RequestParams, as query-string or
 * body parameters, and that decode a response string again as UTF-8.
 */
package com.gy.peichebaocar.utils;

import com.lidroid.xutils.http.RequestParams;

import java.io.UnsupportedEncodingException;

/**
 * 处理返回数据及拼接请求参数
 */
public class ParseJsonUtils {
	/**
	 * 将返回的字符串按utf-8重新编码
	 * @param result
	 * @return
	 */
	public static String parseJson(String result) {
		// getBytes uses the platform default charset, then the bytes are decoded as UTF-8; null is
		// returned only if UTF-8 is unsupported.
		byte[] data = result.getBytes();
		String json = null;
		try {
			json = new String(data, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		return json;
	}
	/**
	 * 将请求参数按顺序拼接为RequestParams类型数据
	 * @return
	 */
	public static RequestParams getParms( String[] keys,String[] value){
		RequestParams parms = new RequestParams();
		// Keys and values pair by index. The value array must be at least as long as keys, and
		// extra values are ignored.
		for(int i = 0; i < keys.length; i++){
			parms.addQueryStringParameter(keys[i],value[i]);
		}
		return parms;
	}
	/**
	 * 将请求参数按顺序拼接为RequestParams类型数据(Post方法)
	 * @return
	 */
	public static RequestParams getParmsPost( String[] keys,String[] value){
		RequestParams parms = new RequestParams();
		for(int i = 0; i < keys.length; i++){
			// Adds body parameters, as used by the POST calls for the offer and the login.
			parms.addBodyParameter(keys[i],value[i]);
		}
		return parms;
	}
}
