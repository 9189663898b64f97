/*
 * Part of the stand-in for the app's backend, which cannot be had: one HTTP reply, and the
 * shapes the app parses. Readers and JsonRequest read the envelope
 * {IsSuccess, ErrorMessage, Data, Datas, TotalRecords}; the login, the validation calls and the
 * FinalHttp managers read bare values or only the status.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

final class Reply {

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final String JSON = "application/json; charset=utf-8";

	final int status;
	final String type;
	final byte[] body;

	Reply(int status, String type, byte[] body) {
		this.status = status;
		this.type = type;
		this.body = body;
	}

	static Reply json(int status, Object o) {
		return new Reply(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	/** A bare JSON value (no envelope). */
	static Reply bare(Object o) {
		return json(200, o);
	}

	/** 200 with an empty body: what the status-only managers expect. */
	static Reply empty() {
		return new Reply(200, "text/plain; charset=utf-8", new byte[0]);
	}

	static Reply ok(Object data) {
		return envelope(true, null, data, null, 0);
	}

	static Reply list(List<?> datas, int total) {
		return envelope(true, null, null, datas, total);
	}

	static Reply list(Object data, List<?> datas, int total) {
		return envelope(true, null, data, datas, total);
	}

	/** A business failure: HTTP 200 with IsSuccess false. */
	static Reply fail(String msg) {
		Map<String, Object> m = envelopeMap(false, msg, null, null, 0);
		m.put("Message", msg);
		return json(200, m);
	}

	/** A non-2xx reply that JsonRequest and the readers show through Message/ErrorMessage. */
	static Reply error(int status, String msg) {
		return json(status, map("Message", msg, "ErrorMessage", msg, "IsSuccess", false));
	}

	static Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
				+ "</title></head><body style=\"font-family:sans-serif;padding:12px\"><h3>" + esc(title) + "</h3>"
				+ body + "</body></html>";
		return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String esc(Object o) {
		return String.valueOf(o == null ? "" : o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}

	private static Reply envelope(boolean ok, String msg, Object data, List<?> datas, int total) {
		return json(200, envelopeMap(ok, msg, data, datas, total));
	}

	private static Map<String, Object> envelopeMap(boolean ok, String msg, Object data, List<?> datas, int total) {
		return map("IsSuccess", ok, "ErrorMessage", msg, "Data", data, "Datas", datas, "TotalRecords", total);
	}

	/** An ordered map from key, value, key, value, ... */
	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}
}
