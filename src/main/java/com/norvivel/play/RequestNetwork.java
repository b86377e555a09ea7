package com.norvivel.play;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one HTTP request at a time on a background thread and hands the answer to the listener
 * on the activity's UI thread. When the system property play.server is set (for example
 * http://127.0.0.1:8089), the scheme and host of every URL are replaced by it.
 */
public class RequestNetwork {
	
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	
	private Activity activity;
	private String body = "";
	
	public interface RequestListener {
		void onResponse(String tag, String response, HashMap<String, Object> responseHeaders);
		void onErrorResponse(String tag, String message);
	}
	
	public RequestNetwork(Activity _activity) {
		activity = _activity;
	}
	
	// Type 0 sends the params as a form body. The body is built now, so the caller may clear
	// the map as soon as the request is started.
	public void setParams(HashMap<String, Object> _params, int _requestType) {
		StringBuilder _form = new StringBuilder();
		for (Map.Entry<String, Object> _entry : _params.entrySet()) {
			if (_form.length() > 0) _form.append('&');
			_form.append(URLEncoder.encode(_entry.getKey())).append('=').append(URLEncoder.encode(String.valueOf(_entry.getValue())));
		}
		body = _form.toString();
	}
	
	public void startRequestNetwork(final String _method, final String _url, final String _tag, final RequestListener _listener) {
		final String _body = body;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection _connection = (HttpURLConnection) new URL(serverUrl(_url)).openConnection();
					_connection.setRequestMethod(_method);
					if (_method.equals("POST")) {
						_connection.setDoOutput(true);
						_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
						OutputStream _out = _connection.getOutputStream();
						_out.write(_body.getBytes("UTF-8"));
						_out.close();
					}
					final int _code = _connection.getResponseCode();
					final String _response = read(_code < 400 ? _connection.getInputStream() : _connection.getErrorStream());
					final HashMap<String, Object> _headers = new HashMap<>();
					for (Map.Entry<String, List<String>> _header : _connection.getHeaderFields().entrySet()) {
						if (_header.getKey() != null) _headers.put(_header.getKey(), String.join(", ", _header.getValue()));
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (_code < 400) _listener.onResponse(_tag, _response, _headers);
							else _listener.onErrorResponse(_tag, _response);
						}
					});
				} catch (final Exception _e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							_listener.onErrorResponse(_tag, String.valueOf(_e.getMessage()));
						}
					});
				}
			}
		});
	}
	
	private static String serverUrl(String _url) {
		String _server = System.getProperty("play.server");
		if (_server == null || _server.isEmpty()) return _url;
		int _path = _url.indexOf('/', _url.indexOf("://") + 3);
		return _server + (_path < 0 ? "" : _url.substring(_path));
	}
	
	private static String read(InputStream _in) throws java.io.IOException {
		if (_in == null) return "";
		ByteArrayOutputStream _bytes = new ByteArrayOutputStream();
		byte[] _buffer = new byte[8192];
		for (int _n; (_n = _in.read(_buffer)) > 0; ) _bytes.write(_buffer, 0, _n);
		_in.close();
		return _bytes.toString("UTF-8");
	}
}
