/*
 * Sends the params map to the server and returns the reply body decoded as UTF-8. doSend
 * form-encodes the map once, putting it after "?" for GET or writing it as the body for POST.
 * doPost instead wraps the same map and a byte array in multipart parts. All three paths share
 * open, write and reply, and any IOException is printed and the method returns an empty string.
 */
package com.zh.common.utils;

import com.lx.helper.MyApplication;
import com.zh.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the app's server at server_url + name. The fields come from
 * RequestParamsUtil.genRequestData; the reply text is returned, or "" when there is no reply.
 */
public class HttpPostUtil {

	public enum HttpMethod {
		GET, POST
	}

	/**
	 * Each part opens with "--" plus this text, and the body closes with "--", this text and a
	 * final "--".
	 */
	private static final String BOUNDARY = "----ZhFormBoundary";
	private HttpMethod method;
	private String name;
	/**
	 * Package-private so RequestParamsUtil.genRequestData can replace the whole map; the order of
	 * the fields sent follows that map.
	 */
	Map<String, Object> params = new HashMap<String, Object>();

	public HttpPostUtil(HttpMethod method, String name) {
		this.method = method;
		this.name = name;
	}

	/** GET sends the fields as the query string, POST as a form body. */
	public String doSend() {
		try {
			String form = form();
			String url = MyApplication.getInstance().getString(R.string.server_url) + name;
			if (method == HttpMethod.GET) {
				return reply(open(url + "?" + form, "GET"));
			}
			HttpURLConnection conn = open(url, "POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The Content-Type is set before write is called, because request headers can no
			// longer change once the output stream is opened.
			write(conn, form.getBytes("UTF-8"));
			return reply(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/** A multipart POST: the fields, then data as the file part named field. */
	public String doPost(String field, byte[] data) {
		try {
			HttpURLConnection conn = open(MyApplication.getInstance().getString(R.string.server_url) + name, "POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"\r\n\r\n" + value(entry.getValue()) + "\r\n").getBytes("UTF-8"));
			}
			body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field
					+ "\"; filename=\"" + field + ".png\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			body.write(data);
			// The leading CRLF ends the file bytes before the closing boundary.
			body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			write(conn, body.toByteArray());
			return reply(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	private String form() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Form encoding turns the value "a b&c" under the key "name" into "name=a+b%26c".
			sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(value(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	/** A null value is sent as an empty field. */
	private static String value(Object value) {
		return value == null ? "" : value.toString();
	}

	private static HttpURLConnection open(String url, String requestMethod) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(requestMethod);
		return conn;
	}

	private static void write(HttpURLConnection conn, byte[] body) throws IOException {
		// setDoOutput must come before getOutputStream, or the connection will not open a request
		// body.
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
	}

	private static String reply(HttpURLConnection conn) throws IOException {
		// getInputStream throws IOException on an error status, so such replies also end as "".
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		conn.disconnect();
		// Decoding only after every chunk is joined keeps a multibyte character intact when it is
		// split across two 4096-byte reads.
		return out.toString("UTF-8");
	}
}
