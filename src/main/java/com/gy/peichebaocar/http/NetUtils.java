/*
 * Routes every HTTP request through address, so the server system property can redirect all of
 * them to another host. get and post hand requests to one shared xUtils HttpUtils and report
 * through the given callback, while responseFromServiceByPost blocks the calling thread using
 * HttpURLConnection.
 */
package com.gy.peichebaocar.http;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络请求的唯一出口。系统属性 server（如 http://127.0.0.1:8099）设置后，每个请求都发往该地址，
 * 路径和参数沿用原URL；未设置时按原URL请求。
 */
public class NetUtils {
	private static final HttpUtils httpUtils = new HttpUtils();

	/**
	 * 按网络设置得到实际请求的地址
	 */
	public static String address(String url) {
		// An unset or empty property returns url unchanged.
		String server = System.getProperty("server");
		if (server == null || server.length() == 0) {
			return url;
		}
		try {
			// getFile yields the path plus query string, so only the scheme, host and port of url
			// are replaced by server; a URL that cannot be parsed falls back to url itself.
			return server + new URL(url).getFile();
		} catch (Exception e) {
			return url;
		}
	}

	public static <T> void post(String url, RequestParams params, RequestCallBack<T> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.POST, address(url), params, callBack);
	}

	public static <T> void get(String url, RequestParams params, RequestCallBack<T> callBack) {
		httpUtils.send(HttpRequest.HttpMethod.GET, address(url), params, callBack);
	}

	/**
	 * 在当前线程以Post方法提交表单，返回服务端的应答，失败时返回null
	 */
	public static String responseFromServiceByPost(String url, HashMap<String, Object> map) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> entry : map.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are URL-encoded as UTF-8 and joined with & and =; values go
				// through String.valueOf, so a null value is sent as the text "null", and pair
				// order follows HashMap iteration.
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(address(url)).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is written and closed before getInputStream, which completes the request
			// and waits for the reply.
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at end of stream, which ends the loop; each chunk of up to 4096
			// bytes is appended as read.
			for (int n; (n = in.read(buffer)) > 0;) {
				result.write(buffer, 0, n);
			}
			in.close();
			return result.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
