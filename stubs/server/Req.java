/*
 * Part of the stand-in for the app's backend, which cannot be had: one parsed HTTP request.
 * The path is percent-decoded (again while %XX remains, for double-encoded values), raw UTF-8
 * bytes are accepted, "//" is collapsed and a leading "/api" is dropped. Query, form,
 * multipart and JSON bodies all end up in one case-insensitive parameter map; file parts are
 * kept apart, and the same field name may repeat.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Req {

	/** One uploaded file: form field, file name as sent, bytes. */
	static final class Upload {
		final String field, fileName;
		final byte[] data;

		Upload(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

	final String method;
	/** Decoded path without the "/api" prefix, e.g. "/Agents/13800000000". */
	final String path;
	final String[] segs;
	final Map<String, String> headers;
	final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	final List<Upload> files = new ArrayList<>();
	final byte[] body;
	/** The account the token belongs to; null when there is no valid token. */
	Store.Account me;

	Req(String method, String target, Map<String, String> headers, byte[] body) {
		this.method = method.toUpperCase();
		this.headers = headers;
		this.body = body;
		int q = target.indexOf('?');
		String rawPath = q < 0 ? target : target.substring(0, q);
		if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
			int slash = rawPath.indexOf('/', rawPath.indexOf("//") + 2);
			rawPath = slash < 0 ? "/" : rawPath.substring(slash);
		}
		String p = decode(rawPath, false).replaceAll("/{2,}", "/");
		if (p.length() > 1 && p.endsWith("/")) {
			p = p.substring(0, p.length() - 1);
		}
		boolean prefixed = p.equalsIgnoreCase("/api") || p.regionMatches(true, 0, "/api/", 0, 5);
		if (prefixed) {
			p = p.length() <= 4 ? "/" : p.substring(4);
		}
		path = p;
		segs = p.length() > 1 ? p.substring(1).split("/") : new String[0];
		if (q >= 0) {
			parseForm(target.substring(q + 1));
		}
		parseBody();
	}

	String param(String key) {
		String v = params.get(key);
		return v == null ? "" : v.trim();
	}

	/** A parameter that is absent, empty or the text "null" gives "". */
	String text(String key) {
		String v = param(key);
		return "null".equals(v) ? "" : v;
	}

	int intParam(String key, int def) {
		try {
			return Integer.parseInt(param(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	boolean has(String key) {
		return params.containsKey(key);
	}

	List<Upload> files(String field) {
		List<Upload> l = new ArrayList<>();
		for (Upload u : files) {
			if (u.field.equalsIgnoreCase(field)) {
				l.add(u);
			}
		}
		return l;
	}

	/** "http://host:port" as the client addressed this server. */
	String base(int port) {
		String host = headers.get("Host");
		return "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + port : host);
	}

	/** The Authorization header without its "bearer" scheme. */
	String token() {
		String a = headers.get("Authorization");
		if (a == null) {
			return "";
		}
		a = a.trim();
		if (a.regionMatches(true, 0, "bearer ", 0, 7)) {
			a = a.substring(7).trim();
		}
		return a;
	}

	private void parseBody() {
		if (body == null || body.length == 0) {
			return;
		}
		String type = headers.getOrDefault("Content-Type", "").toLowerCase();
		int i = 0;
		while (i < body.length && Character.isWhitespace(body[i])) {
			i++;
		}
		if (i < body.length && body[i] == '{') {
			parseJson(new String(body, StandardCharsets.UTF_8));
		} else if (type.startsWith("multipart/")) {
			parseMultipart(type);
		} else {
			parseForm(new String(body, StandardCharsets.ISO_8859_1));
		}
	}

	private void parseForm(String s) {
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int e = pair.indexOf('=');
			String k = decode(e < 0 ? pair : pair.substring(0, e), true);
			String v = e < 0 ? "" : decode(pair.substring(e + 1), true);
			params.put(k, v);
		}
	}

	private void parseJson(String s) {
		try {
			JsonObject o = JsonParser.parseString(s).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : o.entrySet()) {
				JsonElement v = e.getValue();
				if (v.isJsonNull()) {
					continue;
				}
				params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
			}
		} catch (RuntimeException e) {
			// not JSON after all: keep whatever the query gave
		}
	}

	private void parseMultipart(String type) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = headers.get("Content-Type").substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int end = next - 2;
			byte[] data = new byte[Math.max(0, end - headEnd - 4)];
			System.arraycopy(body, headEnd + 4, data, 0, data.length);
			String name = attr(head, "name"), fileName = attr(head, "filename");
			if (name != null) {
				if (fileName != null) {
					files.add(new Upload(name, fileName, data));
				} else {
					params.put(name, new String(data, StandardCharsets.UTF_8));
				}
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String line : head.split("\r\n")) {
			if (!line.toLowerCase().startsWith("content-disposition")) {
				continue;
			}
			for (String part : line.split(";")) {
				String t = part.trim();
				if (t.toLowerCase().startsWith(key + "=")) {
					String v = t.substring(key.length() + 1).trim();
					return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
				}
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] p, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - p.length; i++) {
			for (int j = 0; j < p.length; j++) {
				if (a[i + j] != p[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * Percent-decodes s as UTF-8, repeating while encoded triples remain. The characters of s
	 * stand for bytes (ISO-8859-1), so raw UTF-8 in a request line decodes too.
	 */
	static String decode(String s, boolean plusIsSpace) {
		String cur = s;
		for (int round = 0; round < 3; round++) {
			byte[] in = cur.getBytes(StandardCharsets.ISO_8859_1);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < in.length; i++) {
				byte c = in[i];
				if (c == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
					out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
					i += 2;
				} else if (c == '+' && plusIsSpace && round == 0) {
					out.write(' ');
				} else {
					out.write(c);
				}
			}
			String next = new String(out.toByteArray(), StandardCharsets.UTF_8);
			if (!ENCODED.matcher(next).find()) {
				return next;
			}
			cur = new String(next.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		}
		return new String(cur.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static int hex(byte b) {
		return Character.digit((char) b, 16);
	}

	/**
	 * Bytes of a base64 text field (Android's Base64.DEFAULT adds line breaks; a '+' that
	 * arrived unencoded in a form has become a space). Null when it is not base64.
	 */
	static byte[] base64(String s) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(s.replace(' ', '+'));
			return b.length == 0 ? null : b;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
