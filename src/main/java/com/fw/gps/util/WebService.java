package com.fw.gps.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fw.gps.mk.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls one method of the tracking web service: an HTTP GET of webservice_url + method with the
 * properties as query parameters, on a worker thread. The reply body is handed to the listeners
 * with the id given here; a failed request hands over "".
 */
public class WebService {

	public interface WebServiceListener {
		void onWebServiceReceive(String method, int id, String result);
	}

	private final Context context;
	private final int id;
	private final Boolean showProgress;
	private final String method;
	private final List<WebServiceListener> listeners = new ArrayList<WebServiceListener>();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * @param showProgress true shows a loading dialog while the request runs; null or false none
	 */
	public WebService(Context context, int id, Boolean showProgress, String method) {
		this.context = context;
		this.id = id;
		this.showProgress = showProgress;
		this.method = method;
	}

	public void addWebServiceListener(WebServiceListener listener) {
		listeners.add(listener);
	}

	/** Requests and hands the reply to the listeners on the main thread. */
	public void SyncGet(HashMap<String, Object> property) {
		request(property, false);
	}

	/** Requests and hands the reply to the listeners on the worker thread. */
	public void SyncGetReturnByThread(HashMap<String, Object> property) {
		request(property, true);
	}

	private void request(HashMap<String, Object> property, final boolean returnByThread) {
		final String url = context.getString(R.string.webservice_url) + method + "?" + query(property);
		final ProgressDialog dialog = Boolean.TRUE.equals(showProgress)
				? ProgressDialog.show(context, null, context.getString(R.string.loading)) : null;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = get(url);
				if (dialog != null)
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							dialog.dismiss();
						}
					});
				if (returnByThread)
					deliver(result);
				else
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							deliver(result);
						}
					});
			}
		}).start();
	}

	private void deliver(String result) {
		for (WebServiceListener listener : listeners)
			listener.onWebServiceReceive(method, id, result);
	}

	private static String query(HashMap<String, Object> property) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, Object> entry : property.entrySet()) {
				if (query.length() > 0)
					query.append('&');
				query.append(entry.getKey()).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return query.toString();
	}

	private static String get(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
					return "";
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;)
					body.write(buffer, 0, n);
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
