/*
 * Sends one HTTP request with HttpURLConnection and returns the status and the UTF-8 body text.
 * send first turns the fields into a body or a query: any File value makes a multipart body built
 * by multipart, GET and DELETE get form() appended to the URL, and other methods get a form body.
 * encodeUrl percent-encodes the URL before it is opened, and read drains a response or a file
 * completely. Connection failures are rethrown as Apache connect exceptions, which are
 * IOExceptions.
 */
package com.jalronor.net;

import org.apache.http.HttpHost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 库内共用的 HTTP 发送：GET/DELETE 的参数放在查询串，其余用 UTF-8 表单；有文件时为 multipart
 */
public class HttpHelper {

	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	public static final int TIMEOUT = 20000;

	public static class Response {
		public final int code;
		public final String text;

		public Response(int code, String text) {
			this.code = code;
			this.text = text;
		}
	}

	/**
	 * @param body a ready body (with its contentType); when null the fields make the body
	 * @throws ConnectTimeoutException / HttpHostConnectException when the server cannot be reached
	 */
	public static Response send(String method, String url, Map<String, String> headers,
			List<HttpRequest.FieldItem> fields, byte[] body, String contentType) throws IOException {
		// A ready body takes precedence, and the fields are then ignored.
		if (body == null && fields != null && !fields.isEmpty()) {
			boolean multipart = false;
			for (HttpRequest.FieldItem f : fields) {
				multipart |= f.getValue() instanceof File;
			}
			if (multipart) {
				// Built from the current time, so the marker is unlikely to occur inside the field
				// data.
				String boundary = "----jalronor" + System.currentTimeMillis();
				body = multipart(fields, boundary);
				contentType = "multipart/form-data; boundary=" + boundary;
			} else if ("GET".equals(method) || "DELETE".equals(method)) {
				// Joins with ? or & depending on whether a query is already present: /a?x=1 with
				// field y=2 becomes /a?x=1&y=2.
				url += (url.indexOf('?') < 0 ? "?" : "&") + form(fields);
			} else {
				body = form(fields).getBytes("UTF-8");
				contentType = "application/x-www-form-urlencoded; charset=UTF-8";
			}
		}
		if (body == null && ("POST".equals(method) || "PUT".equals(method))) {
			// An empty body still turns on output and fixed-length mode, so a POST or PUT without
			// fields sends Content-Length 0.
			body = new byte[0];
		}
		URL u = new URL(encodeUrl(url));
		HttpURLConnection conn = (HttpURLConnection) u.openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setUseCaches(false);
			conn.setRequestMethod(method);
			if (headers != null) {
				for (Map.Entry<String, String> h : headers.entrySet()) {
					// A null header value is sent as an empty one.
					conn.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
				}
			}
			if (contentType != null) {
				conn.setRequestProperty("Content-Type", contentType);
			}
			if (body != null) {
				conn.setDoOutput(true);
				// Fixed-length mode streams the body without buffering it and sets Content-Length,
				// so body.length must match exactly what is written below.
				conn.setFixedLengthStreamingMode(body.length);
			}
			try {
				conn.connect();
			} catch (SocketTimeoutException e) {
				// Mapped to types that mark an unreachable server; both are IOExceptions. getPort
				// is -1 when the URL names no port.
				throw new ConnectTimeoutException("Connect to " + u.getHost() + ":" + u.getPort() + " timed out");
			} catch (ConnectException e) {
				throw new HttpHostConnectException(new HttpHost(u.getHost(), u.getPort(), u.getProtocol()), e);
			}
			if (body != null) {
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int code = conn.getResponseCode();
			// Statuses of 400 and above carry their body on the error stream, which can be null; a
			// missing body gives empty text.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			return new Response(code, in == null ? "" : new String(read(in), "UTF-8"));
		} finally {
			// Runs on every path, including the rethrown connect failures.
			conn.disconnect();
		}
	}

	private static String form(List<HttpRequest.FieldItem> fields) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (HttpRequest.FieldItem f : fields) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// URLEncoder turns a space into +, so fields a=1 and b="x y" give a=1&b=x+y; a null
			// value is sent empty.
			sb.append(URLEncoder.encode(f.getFieldName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(f.getValue() == null ? "" : f.getValue().toString(), "UTF-8"));
		}
		return sb.toString();
	}

	private static byte[] multipart(List<HttpRequest.FieldItem> fields, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (HttpRequest.FieldItem f : fields) {
			Object v = f.getValue();
			StringBuilder head = new StringBuilder("--").append(boundary)
					.append("\r\nContent-Disposition: form-data; name=\"").append(f.getFieldName()).append('"');
			if (v instanceof File) {
				File file = (File) v;
				// Guessed from the file's extension; an unknown type falls back to
				// application/octet-stream.
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head.append("; filename=\"").append(file.getName()).append("\"\r\nContent-Type: ")
						.append(type == null ? "application/octet-stream" : type);
			}
			out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			// Each part is its header, a blank line, then the raw file bytes or UTF-8 text, then a
			// CRLF before the next boundary.
			out.write(v instanceof File ? read(new FileInputStream((File) v)) : (v == null ? "" : v.toString()).getBytes("UTF-8"));
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary ends with a trailing --.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}

	private static byte[] read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			// Closes the stream on every path, so callers hand the stream over.
			in.close();
		}
	}

	/**
	 * Paths and queries are built from raw text (Chinese, spaces): percent-encode what may not
	 * appear in a request line, leaving existing %XX escapes alone.
	 */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length();) {
			int cp = url.codePointAt(i);
			// A surrogate pair takes two chars, so i advances by the code point's length.
			int n = Character.charCount(cp);
			// Printable ASCII other than the listed characters is kept, including % and URL
			// punctuation, so existing %XX escapes and :/?&= stay as they are.
			if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
				sb.append((char) cp);
			} else {
				// Every other code point is written as its UTF-8 bytes: a space becomes %20 and 中
				// becomes %E4%B8%AD.
				for (byte b : url.substring(i, i + n).getBytes("UTF-8")) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
			i += n;
		}
		return sb.toString();
	}
}
