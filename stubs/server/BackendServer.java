/*
 * Stand-in for the app's backend, which cannot be had. It serves the HTTP API the app calls,
 * keeps all state in memory, and offers back-office operations
 * (review houses, read verification codes that an SMS gateway would have sent, push calls,
 * messages, version settings) as public methods for runs and tests.
 *
 * Usage: java server.BackendServer <port>   (binds 127.0.0.1; 0 picks a free port)
 * In-process: BackendServer s = BackendServer.start(0); ... s.getPort() ... s.stop();
 *
 * Login is POST /api/token with the form grant_type=password, username, password (plain);
 * accounts store the md5 hex of the password (registration sends it hashed), and the token
 * endpoint compares md5(password) with it.
 */
package server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {

	/** One endpoint handler. */
	interface Handler {
		Reply handle(Req r) throws Exception;
	}

	/** Access: no token needed; a valid token; a valid token whose account the {u} segment names. */
	static final int OPEN = 0, TOKEN = 1, SELF = 2;

	private static final class Route {
		final String method;
		final String[] pattern;
		final int access;
		final Handler handler;

		Route(String method, String pattern, int access, Handler handler) {
			this.method = method;
			this.pattern = pattern.split("/");
			this.access = access;
			this.handler = handler;
		}

		boolean matches(Req r) {
			if (!("," + method + ",").contains("," + r.method + ",") || pattern.length != r.segs.length) {
				return false;
			}
			for (int i = 0; i < pattern.length; i++) {
				if (!pattern[i].startsWith("{") && !pattern[i].equalsIgnoreCase(r.segs[i])) {
					return false;
				}
			}
			return true;
		}
	}

	// ------------------------------------------------------------ settings a run may change

	/** Version check (PUT /api/Android): the released version, the app's own 1.0 to begin with; null answers no data. */
	public volatile String versionNo = "1.0";
	public volatile String downloadUrl = "";
	public volatile String versionDescription = "";
	public volatile boolean forceUpdate = false;
	/** Splash picture the app downloads and caches; "" for none. */
	public volatile String launchPictureUrl = "";
	/** Status of newly registered accounts: 2 usable; 1, 32, 64, 128, 256 drive the app's dialogs. */
	public volatile int newAccountStatus = 2;
	/** Whether profile, bank and real-name change applications take effect at once. */
	public volatile boolean autoApprove = true;
	/** How long an approved house stays on sale, in hours, and its default commission in percent. */
	public volatile int saleHours = 168;
	public volatile float defaultCharges = 1.5f;
	/** How long a pushed call waits for the agent to accept it, in seconds. */
	public volatile int callSeconds = 60;
	/** Lifetime of issued tokens, in seconds. */
	public volatile long tokenSeconds = 14 * 24 * 3600;

	final Store store = new Store();
	private final List<Route> routes = new ArrayList<>();
	/** "METHOD /path" of each request an endpoint answered, oldest first. */
	private final List<String> answered = new ArrayList<>();
	private Wire wire;

	BackendServer() {
		store.seed();
		new Api(this).register();
		new Houses(this).register();
		new Pages(this).register();
	}

	public static void main(String[] args) throws Exception {
		BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.getPort() + "/api/");
		// the server's threads are daemons (so tests end cleanly); keep the process alive
		Thread.currentThread().join();
	}

	/** Starts a server on 127.0.0.1 (port 0 = any free port). */
	public static BackendServer start(int port) throws IOException {
		BackendServer s = new BackendServer();
		s.wire = new Wire(port, s::handle);
		return s;
	}

	public int getPort() {
		return wire.port();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		wire.close();
	}

	/** Listens again on the same port after stop(), with the state kept: an outage ends. */
	public void restart() throws IOException {
		wire = new Wire(getPort(), this::handle);
	}

	void route(String method, String pattern, int access, Handler h) {
		routes.add(new Route(method, pattern, access, h));
	}

	synchronized Reply handle(Req r) {
		for (Route route : routes) {
			if (!route.matches(r)) {
				continue;
			}
			r.me = store.accountForToken(r.token());
			if (route.access != OPEN && r.me == null) {
				return Reply.json(401, Reply.map("Message", "Authorization has been denied for this request."));
			}
			// {u} is the login phone; the readers of a few old screens put the account id there
			if (route.access == SELF && !r.segs[1].equals(r.me.phone) && !r.segs[1].equals(String.valueOf(r.me.id))) {
				return Reply.error(403, "无权访问该用户的数据");
			}
			answered.add(r.method + " " + r.path);
			try {
				return route.handler.handle(r);
			} catch (Exception e) {
				e.printStackTrace();
				return Reply.error(500, "服务器内部错误");
			}
		}
		String body = r.body == null ? "" : new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
		System.out.println("[backend] no route: " + r.method + " " + r.path + " params=" + r.params.keySet()
				+ " headers=" + r.headers.keySet() + " body=" + (body.length() > 300 ? body.substring(0, 300) + "…" : body));
		return Reply.error(404, "No HTTP resource was found that matches the request URI.");
	}

	String base(Req r) {
		return r.base(getPort());
	}

	// ------------------------------------------------------------ back office, for runs and tests

	public void setVersion(String versionNo, String downloadUrl, String description, boolean force) {
		this.versionNo = versionNo;
		this.downloadUrl = downloadUrl;
		this.versionDescription = description;
		this.forceUpdate = force;
	}

	/** The last verification code generated for a phone (what the SMS would have said); null if none. */
	public synchronized String lastCode(String phone) {
		return store.lastCodes.get(phone);
	}

	/** Adds a usable agent account; returns its id. */
	public synchronized int addAccount(String phone, String plainPassword, String realName) {
		return store.addAccount(phone, Store.md5(plainPassword), realName, 1, 2).id;
	}

	public synchronized void setAccountStatus(String phone, int status) {
		store.account(phone).info.put("Status", status);
	}

	/** 6 = agent, 8 = group leader. A new leader without a group gets one. */
	public synchronized void setUserType(String phone, int userType) {
		Store.Account a = store.account(phone);
		a.info.put("UserType", userType);
		if (userType == 8 && store.shop(a.shopId) == null) {
			Store.Shop s = new Store.Shop(store.id(), a.name() + "的小组", a.id);
			store.shops.add(s);
			a.shopId = s.id;
		} else if (userType == 8) {
			store.shop(a.shopId).leaderId = a.id;
		}
	}

	public synchronized void setDisabled(String phone, boolean disabled) {
		store.account(phone).info.put("IsDisabled", disabled);
	}

	/** The UserInfo the app would get for this phone (URLs relative to the server). */
	public synchronized Map<String, Object> userInfo(String phone) {
		Store.Account a = store.account(phone);
		return a == null ? null : store.userInfo(a, "");
	}

	/** The order-taking settings kept for this phone (IsOrder, OrderDistance, OrderTime…, IsWeekendOrder). */
	public synchronized Map<String, Object> orderSettings(String phone) {
		return new LinkedHashMap<>(store.account(phone).order);
	}

	/** Ids of the houses an agent released, newest first. */
	public synchronized List<Integer> houseIds(String phone) {
		Store.Account a = store.account(phone);
		List<Integer> l = new ArrayList<>();
		for (Store.House h : store.houses) {
			if (a != null && h.agentId == a.id) {
				l.add(0, h.id);
			}
		}
		return l;
	}

	/** Ids of the houses linked to an agent's customer (by mobile) as intent houses; empty if none. */
	public synchronized List<Integer> intentHouseIds(String agentPhone, String customerMobile) {
		Store.Account a = store.account(agentPhone);
		List<Integer> l = new ArrayList<>();
		for (Store.Customer c : store.customers) {
			if (a != null && c.agentId == a.id && c.mobile.equals(customerMobile)) {
				for (Object[] link : store.intents) {
					if ((Integer) link[0] == c.id) {
						l.add((Integer) link[1]);
					}
				}
			}
		}
		return l;
	}

	/** 1 pending, 2 on sale, 8 returned for edit, 12 sold; -1 if there is no such house. */
	public synchronized int houseStatus(int id) {
		Store.House h = store.house(id);
		return h == null ? -1 : h.status;
	}

	/** The release form fields as stored for a house. */
	public synchronized Map<String, String> houseFields(int id) {
		return new LinkedHashMap<>(store.house(id).f);
	}

	/** The files stored with a house, as "field:original name:size" (ProfilePhotos, AllPicturePhoto, IdCardHead, IdCardTail). */
	public synchronized List<String> houseFiles(int id) {
		Store.House h = store.house(id);
		List<String> l = new ArrayList<>();
		for (String[] p : h.photos) {
			l.add("ProfilePhotos:" + p[0] + ":" + p[1]);
		}
		for (String[] p : h.papers) {
			l.add("AllPicturePhoto:" + p[0] + ":" + p[1]);
		}
		for (String[] c : new String[][] { { "IdCardHead", h.idCardHead }, { "IdCardTail", h.idCardTail } }) {
			if (!c[1].isEmpty()) {
				Object[] f = c[1].startsWith("/upload/") ? store.files.get(c[1].substring(8)) : null;
				l.add(c[0] + ":" + (f == null ? c[1] : f[1] + ":" + ((byte[]) f[2]).length));
			}
		}
		return l;
	}

	/**
	 * Returns a house to its uploader for edit (status 8). approveStatus holds the digits of the
	 * sections to redo: 1 house info, 2 owner, 3 house photos, 4 ownership papers.
	 */
	public synchronized void returnHouse(int id, String comment, String approveStatus) {
		Store.House h = store.house(id);
		h.status = 8;
		h.approveComment = comment;
		h.approveStatus = approveStatus;
		h.changed = new java.util.Date();
		notify(h, "房源被退回", "您发布的房源“" + h.v("Title") + "”被退回：" + comment);
	}

	public synchronized void sellHouse(int id) {
		Store.House h = store.house(id);
		h.status = 12;
		h.changed = new java.util.Date();
		notify(h, "房源已售出", "房源“" + h.v("Title") + "”已成交。");
	}

	private void notify(Store.House h, String title, String content) {
		Store.Account a = store.accountById(h.agentId);
		if (a != null) {
			store.addMessage(a, 2, title, content);
		}
	}

	/**
	 * Puts a house on sale as the listing back office does; fields are release-form keys
	 * (Title, SuggestPrice in 万, Proportion, Room, District, ...). Returns its id.
	 */
	public synchronized int addSaleHouse(String type, long secondsLeft, float charges, String commissionInfo,
			Map<String, String> fields) {
		List<String> kv = new ArrayList<>();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			kv.add(e.getKey());
			kv.add(e.getValue());
		}
		return store.saleHouse(type, null, secondsLeft * 1000, charges, commissionInfo, kv.toArray(new String[0])).id;
	}

	/** Puts a house in the care of the agent with that phone, as the back office assigns it. */
	public synchronized void assignHouse(int id, String agentPhone) {
		store.house(id).agentId = store.account(agentPhone).id;
	}

	/** A customer calls for an agent (what the push service would deliver); returns the call key. */
	public synchronized String addPushCall(String agentPhone, String name, String mobile, double distanceKm) {
		String key = Long.toString(store.random.nextLong() & Long.MAX_VALUE, 36);
		store.pushCalls.put(key, new String[] { String.valueOf(store.account(agentPhone).id), name, mobile,
				Store.trim(distanceKm), "calling" });
		return key;
	}

	/**
	 * The message the push service delivers to the agent's phone for a call: JSON with the call
	 * key, the caller's name and phone, the distance in km and the seconds left to answer (0 once
	 * the call is no longer ringing).
	 */
	public synchronized String pushMessage(String key) {
		String[] c = store.pushCalls.get(key);
		return Reply.GSON.toJson(Reply.map("key", key, "name", c[1], "phone", c[2], "distance",
				Double.parseDouble(c[3]), "time", "calling".equals(c[4]) ? callSeconds : 0));
	}

	/** Adds a customer to an agent's list: one who sells (卖房), or a developer (开发商). Returns its id. */
	public synchronized int addCustomer(String agentPhone, String name, String mobile, String identityNo,
			boolean developer) {
		Store.Customer c = store.upsertCustomer(store.account(agentPhone), mobile, name, identityNo);
		c.developer = developer;
		c.sell = !developer;
		return c.id;
	}

	/** The agent did not answer: the caller shows among the agent's 未接 customers. */
	public synchronized void missPushCall(String key) {
		String[] c = store.pushCalls.get(key);
		c[4] = "missed";
		Store.Customer cu = store.upsertCustomer(store.accountById(Integer.parseInt(c[0])), c[2], c[1], "");
		cu.unanswered = true;
		cu.callCount++;
		cu.distance = c[3];
	}

	/**
	 * A developer (开发商) the agent works for, as releasing a developer house makes one: company
	 * name, phone, licence number and licence picture, with one new house of theirs on sale.
	 * Returns the customer id.
	 */
	public synchronized int addDeveloper(String agentPhone, String company, String mobile, String licenceNo) {
		Store.Customer c = store.upsertCustomer(store.account(agentPhone), mobile, company, licenceNo);
		c.developer = true;
		c.idCardHead = store.picture(c.id);
		store.saleHouse("1", null, saleHours * 3600000L, defaultCharges, "成交佣金" + Store.trim(defaultCharges) + "%",
				"Title", company + "新盘", "SuggestPrice", "150", "Proportion", "100", "Room", "3", "Saloon", "2",
				"Toilet", "1", "CommunityName", company + "花园").ownerId = c.id;
		return c.id;
	}

	/** An agent's customers, newest first, as the customer list gives them (Name, Mobile, GroupName, ...). */
	public synchronized List<Map<String, Object>> customers(String agentPhone) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Store.Customer c : store.customers) {
			if (c.agentId == store.account(agentPhone).id) {
				l.add(0, store.customerView(c, 0, ""));
			}
		}
		return l;
	}

	/** The borrow requests an agent sent, oldest first: the form fields, pictures that decode as images stored as "/upload/..." paths. */
	public synchronized List<Map<String, Object>> borrows(String agentPhone) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> b : store.borrows) {
			if (b.get("AgentId").equals(String.valueOf(store.account(agentPhone).id))) {
				l.add(new LinkedHashMap<>(b));
			}
		}
		return l;
	}

	public synchronized int addMessage(String phone, int type, String title, String content) {
		return store.addMessage(store.account(phone), type, title, content).id;
	}

	/** A customer's rating of an agent; the three scores are 0 to 5. */
	public synchronized void addComment(String agentPhone, String name, String content, float professional,
			float speed, float service) {
		store.comment(store.account(agentPhone), name, content, professional, speed, service);
	}

	/** Takes every home-page ad down. */
	public synchronized void clearAds() {
		store.ads.clear();
	}

	/** Adds a home-page ad (adType 2) that opens url; a picture is made for it. */
	public synchronized void addAd(String title, String url) {
		store.ads.add(Reply.map("Id", store.id(), "Title", title, "ImageUrl", store.picture(store.ads.size() + 120),
				"Url", url, "VisitType", 1, "AdType", 2));
	}

	/** Adds a score ledger row (AccountDetail) and updates the running Integral and RemianAmount. */
	public synchronized void addScore(String phone, String addition, int integral, double amount) {
		Store.Account a = store.account(phone);
		int total = (Integer) a.info.get("Integral") + integral;
		double remain = (Double) a.info.get("RemianAmount") + amount;
		a.info.put("Integral", total);
		a.info.put("RemianAmount", remain);
		a.info.put("MoneyAvaiable", (int) remain);
		a.ledger.add(Reply.map("Id", store.id(), "CreateDate", System.currentTimeMillis(), "Addtion", addition,
				"InComeBalance", Math.max(0, amount), "ComsumeBalance", Math.max(0, -amount), "RemianAmount", remain,
				"Integral", total, "InComeIntegral", Math.max(0, integral), "ComsumeIntegral", Math.max(0, -integral)));
	}

	/** The requests an endpoint answered so far, as "METHOD /path" (path decoded, without "/api"). */
	public synchronized List<String> answered() {
		return new ArrayList<>(answered);
	}

	/** Feedback received (Content, Email, Mobile, Account, Time). */
	public synchronized List<Map<String, String>> suggestions() {
		return Collections.unmodifiableList(new ArrayList<>(store.suggestions));
	}
}
