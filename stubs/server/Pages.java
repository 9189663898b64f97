/*
 * Part of the stand-in for the app's backend, which cannot be had: the pages outside /api that
 * the app opens in a WebView (info pages, bank-card help, house details, message details) and the
 * uploaded files.
 */
package server;

import static server.BackendServer.OPEN;

import java.util.LinkedHashMap;
import java.util.Map;

final class Pages {

	private final BackendServer s;
	private final Store st;

	Pages(BackendServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		s.route("GET", "mobile/info/InfoDetail", OPEN, r -> info(r.param("type")));
		s.route("GET", "Mobile/BankCard.html", OPEN, r -> info("bankcard"));
		s.route("GET", "Mobile/QuestionByAgent.html", OPEN, r -> info("question"));
		s.route("GET", "mobile/house/detail", OPEN, this::house);
		s.route("GET", "mobile/message/detail", OPEN, this::message);
		s.route("GET,HEAD", "upload/{name}", OPEN, this::file);
	}

	private Reply info(String key) {
		String[] p = st.infoPages.get(key);
		return p == null ? Reply.error(404, "页面不存在") : Reply.html(p[0], "<p>" + Reply.esc(p[1]) + "</p>");
	}

	/** A house's detail page; the call links use the app's JS bridge window.agent. */
	private Reply house(Req r) {
		Store.House h = st.house(r.intParam("id", 0));
		if (h == null) {
			return Reply.error(404, "房源不存在");
		}
		h.views++;
		Map<String, Object> v = st.houseInfo(h, "");
		StringBuilder b = new StringBuilder();
		for (String[] p : h.photos) {
			b.append("<img style=\"width:100%\" src=\"").append(Reply.esc(p[2])).append("\">");
		}
		Map<String, Object> rows = new LinkedHashMap<>();
		rows.put("类型", v.get("TypeName"));
		rows.put("总价", v.get("Total"));
		rows.put("单价", v.get("ProportionValue"));
		rows.put("户型", v.get("Layout"));
		rows.put("面积", v.get("Proportion") + "㎡");
		rows.put("地址", v.get("Address"));
		rows.put("特色", v.get("Feature"));
		rows.put("佣金", v.get("Charges") + "%");
		b.append("<table>");
		for (Map.Entry<String, Object> e : rows.entrySet()) {
			b.append("<tr><td>").append(e.getKey()).append("</td><td>").append(Reply.esc(e.getValue())).append("</td></tr>");
		}
		b.append("</table><p>").append(Reply.esc(h.v("Description"))).append("</p>");
		for (String[] c : new String[][] { { "看房联系人", h.caretaker, h.caretakerContact }, { "卖方", h.seller, h.sellerContact } }) {
			if (!c[2].isEmpty()) {
				b.append("<p>").append(c[0]).append("：").append(Reply.esc(c[1])).append(" <a href=\"javascript:window.agent.callPhone('")
						.append(Reply.esc(c[2])).append("')\">").append(Reply.esc(c[2])).append("</a></p>");
			}
		}
		return Reply.html(h.v("Title"), b.toString());
	}

	private Reply message(Req r) {
		for (Store.Message m : st.messages) {
			if (m.id == r.intParam("id", 0)) {
				return Reply.html(m.title, "<p style=\"color:#999\">" + Store.date(m.added) + "</p><p>" + Reply.esc(m.content) + "</p>");
			}
		}
		return Reply.error(404, "消息不存在");
	}

	private Reply file(Req r) {
		Object[] f = st.files.get(r.segs[1]);
		return f == null ? Reply.error(404, "文件不存在") : new Reply(200, (String) f[0], (byte[]) f[2]);
	}
}
