/*
 * Part of the stand-in for the app's backend, which cannot be had: the pages outside /api that
 * the app opens in a WebView (info pages, bank-card help, house details, message details), the
 * uploaded files, and a small back-office API under /debug for runs that drive the server
 * from outside the JVM (the same operations as BackendServer's public methods).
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
		s.route("GET", "debug/code", OPEN, r -> Reply.bare(s.lastCode(r.param("mobile"))));
		s.route("GET,POST", "debug/house/approve", OPEN, r -> {
			s.approveHouse(r.intParam("id", 0));
			return Reply.ok(null);
		});
		s.route("GET,POST", "debug/house/return", OPEN, r -> {
			s.returnHouse(r.intParam("id", 0), r.text("comment"), r.text("approveStatus"));
			return Reply.ok(null);
		});
		s.route("GET,POST", "debug/house/sell", OPEN, r -> {
			s.sellHouse(r.intParam("id", 0));
			return Reply.ok(null);
		});
		s.route("GET", "debug/houses", OPEN, r -> Reply.ok(s.houseIds(r.param("mobile"))));
		s.route("GET,POST", "debug/push", OPEN, r -> Reply.ok(s.addPushCall(r.param("agent"), r.text("name"),
				r.param("mobile"), Store.number(r.param("distance")))));
		s.route("GET,POST", "debug/push/miss", OPEN, r -> {
			s.missPushCall(r.param("key"));
			return Reply.ok(null);
		});
		s.route("GET,POST", "debug/message", OPEN, r -> Reply.ok(s.addMessage(r.param("mobile"),
				r.intParam("type", 1), r.text("title"), r.text("content"))));
		s.route("GET,POST", "debug/account", OPEN, this::account);
		s.route("GET,POST", "debug/applications/approve", OPEN, r -> {
			s.approveApplications(r.param("mobile"));
			return Reply.ok(null);
		});
		s.route("GET,POST", "debug/version", OPEN, r -> {
			s.setVersion(r.text("versionNo"), r.text("download"), r.text("description"), "true".equals(r.param("force")));
			s.setLaunchPicture(r.text("picture"));
			return Reply.ok(null);
		});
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

	private Reply account(Req r) {
		String phone = r.param("mobile");
		if (r.has("status")) {
			s.setAccountStatus(phone, r.intParam("status", 2));
		}
		if (r.has("userType")) {
			s.setUserType(phone, r.intParam("userType", 6));
		}
		if (r.has("disabled")) {
			s.setDisabled(phone, "true".equals(r.param("disabled")));
		}
		return Reply.ok(s.userInfo(phone));
	}
}
