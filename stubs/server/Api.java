/*
 * Part of the stand-in for the app's backend, which cannot be had: the account endpoints
 * (login, verification codes, registration, passwords, user info, settings, messages, ads,
 * version check, feedback, shops and team, bank and real-name changes, borrow requests,
 * score). Paths are relative to /api; {u} is the login phone. Each handler reads and changes
 * the server's state; replies follow the app code that parses them.
 */
package server;

import static server.BackendServer.OPEN;
import static server.BackendServer.TOKEN;
import static server.BackendServer.SELF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

final class Api {

	private final BackendServer s;
	private final Store st;

	Api(BackendServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		// login, codes, registration, passwords
		s.route("POST", "token", OPEN, this::token);
		s.route("POST", "Validation", OPEN, this::sendCode);
		s.route("GET", "Validation", OPEN, this::checkCode);
		s.route("POST", "Agents/RegisterV1_2_0", OPEN, this::register);
		s.route("POST", "Agents/PerfectAgent", OPEN, r -> perfect(r, false));
		s.route("POST", "Agents/PerfectOwner", OPEN, r -> perfect(r, true));
		s.route("POST", "Users/{u}/Password", OPEN, this::resetPassword);
		s.route("PUT", "Users/{u}/Password", SELF, this::changePassword);
		s.route("GET", "Users/{u}/Validation", SELF, this::checkPassword);
		s.route("PUT", "Agent/{u}/ChangeAccount", SELF, this::changeAccount);
		// user info and settings
		s.route("GET", "Users/GetUserById/{id}", TOKEN, this::userById);
		s.route("GET", "Agents/{u}", SELF, this::userInfo);
		s.route("PUT", "Agents/{u}/Setting", SELF, this::online);
		s.route("PUT", "Users/{u}/UpdateUser", SELF, this::updateUser);
		s.route("POST", "Agents/{u}/ApplyAgentInfo", SELF, r -> applyFor(r, "info"));
		s.route("POST", "Users/{u}", SELF, this::avatar);
		s.route("GET", "Agents/{u}/GetSettingOrder", SELF, this::orderSettings);
		s.route("PUT", "Agent/{u}/SettingOrderTime", SELF, this::setOrderSettings);
		// messages
		s.route("GET", "Users/{u}/GetMessage", SELF, this::messages);
		s.route("GET", "Messages/{id}", TOKEN, this::readMessage);
		// ads, version, feedback (feedback is taken with or without a token)
		s.route("GET", "Ads/GetAd", OPEN, this::ads);
		s.route("PUT,GET,POST", "Android", OPEN, this::version);
		s.route("POST", "Suggest", OPEN, this::suggest);
		// shops and team
		s.route("GET", "Shop/List", OPEN, this::shops);
		s.route("PUT", "Shop/{u}/Exit", SELF, this::exitShop);
		s.route("GET", "Team/{u}/ListById", SELF, this::team);
		s.route("GET", "Comment/AgentDetails", TOKEN, this::comments);
		s.route("GET", "Team/Detail/{id}", TOKEN, this::auditDetail);
		s.route("GET", "Team/{u}/AuditRecord", SELF, this::auditRecords);
		s.route("PUT", "Team/{u}", SELF, this::decideAudit);
		s.route("DELETE", "Team/{u}", SELF, this::kick);
		s.route("PUT", "Agents/{u}/ApplyGroupLeader", SELF, r -> applyFor(r, "leader"));
		// bank and real-name changes
		s.route("POST", "Users/{u}/BankCard", SELF, this::bankCard);
		s.route("POST", "AgentVersions1_1/{u}/ApplyChangeBankCardInfo", SELF, r -> applyFor(r, "bank"));
		s.route("POST", "AgentVersions1_1/{u}/ApplyChangeRealAccountInfo", SELF, r -> applyFor(r, "realname"));
		// borrow money, score
		s.route("POST", "BorrowMoney/{u}", SELF, this::borrow);
		s.route("GET", "Accounts/{u}", SELF, this::scoreAccount);
		s.route("GET", "Accounts/{u}/Histories", SELF, this::scoreHistory);
	}

	// ------------------------------------------------------------ helpers

	static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	/** l[offset .. offset+limit) */
	static <T> List<T> page(List<T> l, int offset, int limit) {
		int from = Math.min(Math.max(0, offset), l.size());
		int to = limit <= 0 ? l.size() : Math.min(l.size(), from + limit);
		return new ArrayList<>(l.subList(from, to));
	}

	/** The items after the one with id lastId in a newest-first list; "0", "" or "null" start at the top. */
	static <T> List<T> after(List<T> l, String lastId, ToIntFunction<T> id, int size) {
		int last;
		try {
			last = Integer.parseInt(lastId.trim());
		} catch (NumberFormatException e) {
			last = 0;
		}
		int from = 0;
		if (last > 0) {
			from = l.size();
			for (int i = 0; i < l.size(); i++) {
				if (id.applyAsInt(l.get(i)) < last) {
					from = i;
					break;
				}
			}
		}
		return page(l, from, size);
	}

	/** 1-based pageIndex/pageSize paging (0 counts as 1). */
	static <T> List<T> pageIndex(Req r, List<T> l) {
		int size = r.intParam("pageSize", 10);
		return page(l, (Math.max(1, r.intParam("pageIndex", 1)) - 1) * size, size);
	}

	private Store.Account byPhone(String phone) {
		Store.Account a = st.account(phone);
		return a != null && a.phone.equals(phone) ? a : null;
	}

	/** Copies a non-empty form value (not the text "null") into the account's info. */
	private static void copy(Store.Account a, Map<String, String> f, String to, String from) {
		String v = f.get(from);
		if (v != null && !v.trim().isEmpty() && !"null".equals(v.trim())) {
			a.info.put(to, to.equals("Gender") ? Integer.valueOf((int) Store.number(v)) : (Object) v.trim());
		}
	}

	/** Form fields, with each uploaded file (or base64 image text) replaced by its served path. */
	private Map<String, String> fieldsWithFiles(Req r) {
		Map<String, String> f = new LinkedHashMap<>();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			String v = e.getValue();
			byte[] img = v.length() > 200 ? Req.base64(v) : null;
			f.put(e.getKey(), img != null && isImage(img) ? st.saveFile(e.getKey() + ".jpg", img) : v);
		}
		for (Req.Upload u : r.files) {
			f.put(u.field, st.saveFile(u.fileName, u.data));
		}
		return f;
	}

	static boolean isImage(byte[] b) {
		return b.length > 3 && (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == (byte) 0x89 && b[1] == 'P'
				|| b[0] == 'G' && b[1] == 'I');
	}

	// ------------------------------------------------------------ account

	private Reply token(Req r) {
		if (!r.param("grant_type").isEmpty() && !"password".equals(r.param("grant_type"))) {
			return Reply.json(400, Reply.map("error", "unsupported_grant_type"));
		}
		Store.Account a = byPhone(r.param("username"));
		if (a == null || !st.passwordMatches(a, r.params.getOrDefault("password", ""))) {
			return Reply.json(400, Reply.map("error", "invalid_grant", "error_description", "用户名或密码错误"));
		}
		a.info.put("IsOnline", "1");
		return Reply.bare(Reply.map("access_token", st.issueToken(a, s.tokenSeconds), "token_type", "bearer",
				"expires_in", s.tokenSeconds - 1, "userName", a.phone));
	}

	private Reply sendCode(Req r) {
		String mobile = r.param("Mobile"), type = r.param("Type").toLowerCase();
		if (!isPhone(mobile)) {
			return Reply.error(400, "手机号码格式不正确");
		}
		boolean exists = byPhone(mobile) != null;
		if (type.equals("register") && exists) {
			return Reply.error(400, "该手机号已注册");
		}
		if ((type.equals("findpassword") || type.equals("change")) && !exists) {
			return Reply.error(404, "用户不存在");
		}
		if (!type.equals("register") && !type.equals("findpassword") && !type.equals("change")) {
			return Reply.error(400, "验证码类型不正确");
		}
		st.newCode(type, mobile);
		return Reply.bare(true);
	}

	private Reply checkCode(Req r) {
		return Reply.bare(st.codeLive(r.param("mobile"), r.param("code")));
	}

	private Reply register(Req r) {
		String phone = r.param("UserName"), pwd = r.param("PassWord");
		if (!isPhone(phone)) {
			return Reply.fail("手机号码格式不正确");
		}
		if (byPhone(phone) != null) {
			return Reply.fail("该手机号已注册");
		}
		if (pwd.isEmpty()) {
			return Reply.fail("密码不能为空");
		}
		if (!st.useCode("register", phone, r.param("Code"))) {
			return Reply.fail("验证码错误或已过期");
		}
		Store.Account a = st.addAccount(phone, pwd, r.text("RealName"), "2".equals(r.param("Gender")) ? 2 : 1,
				s.newAccountStatus);
		return Reply.ok(st.userInfo(a, s.base(r)));
	}

	/** The old two-step registration: plain password, identity, bank and base64 pictures. */
	private Reply perfect(Req r, boolean owner) {
		String phone = r.param("UserName");
		Store.Account a = byPhone(phone);
		if (a == null) {
			if (!isPhone(phone) || r.param("PassWord").isEmpty()) {
				return Reply.fail("手机号或密码不正确");
			}
			a = st.addAccount(phone, Store.md5(r.param("PassWord")), "", 1, s.newAccountStatus);
		} else if (!st.passwordMatches(a, r.param("PassWord"))) {
			return Reply.fail("密码错误");
		}
		Map<String, String> f = fieldsWithFiles(r);
		for (String k : new String[] { "RealName", "Gender", "IdentityNo", "IdCardHead", "IdCardTail" }) {
			copy(a, f, k, k);
		}
		copy(a, f, "RegistrationPhoto", "RegistrationPhoto");
		copy(a, f, "RewardAccount", "BankCardNo");
		copy(a, f, "RewardAccountName", "Cardholder");
		copy(a, f, "RewardAccountBank", "CreatedCardBankFullName");
		Store.Shop shop = st.shop(r.intParam("ShopId", 0));
		if (shop != null) {
			a.shopId = shop.id;
		}
		if (owner) {
			s.setUserType(phone, 8);
		}
		return Reply.ok(st.userInfo(a, s.base(r)));
	}

	private Reply resetPassword(Req r) {
		Store.Account a = byPhone(r.segs[1]);
		if (a == null) {
			return Reply.error(404, "用户不存在");
		}
		String np = r.params.getOrDefault("NewPassword", "");
		if (np.isEmpty() || !np.equals(r.params.getOrDefault("ConfirmPassword", ""))) {
			return Reply.error(400, "两次输入的密码不一致");
		}
		if (!st.useCode("findpassword", a.phone, r.param("Code"))) {
			return Reply.error(400, "验证码错误或已过期");
		}
		a.pwd = Store.md5(np);
		return Reply.bare(true);
	}

	private Reply changePassword(Req r) {
		Store.Account a = r.me;
		if (!st.passwordMatches(a, r.params.getOrDefault("OldPassword", ""))) {
			return Reply.error(400, "原始密码不正确");
		}
		String np = r.params.getOrDefault("NewPassword", "");
		if (np.isEmpty() || !np.equals(r.params.getOrDefault("ConfirmPassword", ""))) {
			return Reply.error(400, "两次输入的密码不一致");
		}
		a.pwd = Store.md5(np);
		return Reply.empty();
	}

	private Reply checkPassword(Req r) {
		Store.Account a = r.me;
		return Reply.bare(st.passwordMatches(a, r.params.getOrDefault("password", "")));
	}

	private Reply changeAccount(Req r) {
		Store.Account a = r.me;
		String phone = r.param("newAccount");
		if (!isPhone(phone)) {
			return Reply.fail("手机号码格式不正确");
		}
		if (byPhone(phone) != null) {
			return Reply.fail("该手机号已被使用");
		}
		if (!st.useCode("change", a.phone, r.param("verifyCode"))) {
			return Reply.fail("验证码错误或已过期");
		}
		a.phone = phone;
		return Reply.ok(st.userInfo(a, s.base(r)));
	}

	// ------------------------------------------------------------ user info

	private Reply userById(Req r) {
		Store.Account a = st.account(r.segs[2]);
		if (a == null) {
			return Reply.error(404, "用户不存在");
		}
		Map<String, Object> m = st.userInfo(a, s.base(r));
		m.put("IsSuccess", true);
		m.put("ErrorMessage", null);
		return Reply.bare(m);
	}

	private Reply userInfo(Req r) {
		Store.Account a = r.me;
		a.info.put("IsOnline", !r.has("isonline") || "true".equalsIgnoreCase(r.param("isonline")) ? "1" : "0");
		return Reply.ok(st.userInfo(a, s.base(r)));
	}

	private Reply online(Req r) {
		Store.Account a = r.me;
		a.info.put("IsOnline", "online".equalsIgnoreCase(r.param("status")) ? "1" : "0");
		return Reply.ok(null);
	}

	private Reply updateUser(Req r) {
		Store.Account a = r.me;
		for (String k : new String[] { "Job", "Email", "Gender", "Address" }) {
			copy(a, r.params, k, k);
		}
		// Address parts are kept as sent, empty ones included: a district may have no streets.
		for (String k : new String[] { "AddressProvince", "AddressCity", "AddressDistrict", "AddressStreet",
				"JobProvince", "JobCity", "JobDistrict", "JobStreet" }) {
			if (r.has(k)) {
				a.info.put(k, r.text(k));
			}
		}
		return Reply.ok(st.userInfo(a, s.base(r)));
	}

	/** Profile, bank, real-name and group-leader applications. */
	private Reply applyFor(Req r, String kind) {
		Store.Account a = r.me;
		Map<String, String> f = fieldsWithFiles(r);
		if (kind.equals("info") && (r.text("RealName").isEmpty() || r.text("IdentityNo").isEmpty())
				|| kind.equals("realname") && (r.text("RealName").isEmpty() || r.text("IdentityNo").isEmpty())) {
			return Reply.fail("请填写真实姓名和身份证号");
		}
		if (kind.equals("bank") && r.text("BankCardNo").isEmpty()) {
			return Reply.fail("请填写银行卡号");
		}
		Store.Application app = new Store.Application(st.id(), a.id, kind, f);
		st.applications.add(app);
		if (s.autoApprove) {
			apply(st, a, app);
		} else if (kind.equals("info")) {
			a.info.put("Status", 128);
		}
		return Reply.ok(kind.equals("info") ? null : "您的操作已提交审核");
	}

	/** Makes an application take effect (at once, or when the back office approves it). */
	static void apply(Store st, Store.Account a, Store.Application app) {
		Map<String, String> f = app.f;
		switch (app.kind) {
		case "info":
			for (String k : new String[] { "RealName", "IdentityNo", "Job", "AddressCountry", "AddressProvince",
					"AddressCity", "AddressDistrict", "AddressStreet", "JobCountry", "JobProvince", "JobCity",
					"JobDistrict", "JobStreet", "ProfilePhoto", "IdCardHead", "IdCardTail" }) {
				copy(a, f, k, k);
			}
			copy(a, f, "RewardAccount", "BankCardNumber");
			copy(a, f, "RewardAccountName", "BankCardBankName");
			copy(a, f, "RewardAccountBank", "RewardAccountName");
			copy(a, f, "BankCardOwnerName", "RealName");
			Store.Shop group = st.shop((int) Store.number(f.get("ShopId")));
			if (group != null) {
				a.shopId = group.id;
			}
			a.info.put("Status", 2);
			break;
		case "bank":
			copy(a, f, "RewardAccount", "BankCardNo");
			copy(a, f, "RewardAccountName", "Cardholder");
			copy(a, f, "RewardAccountBank", "CreatedCardBankFullName");
			copy(a, f, "IdCardHead", "IDCardPositive");
			copy(a, f, "IdCardTail", "IDCardBack");
			break;
		case "realname":
			copy(a, f, "RealName", "RealName");
			copy(a, f, "IdentityNo", "IdentityNo");
			copy(a, f, "BankCardOwnerName", "RealName");
			copy(a, f, "IdCardHead", "IDCardPositive");
			copy(a, f, "IdCardTail", "IDCardBack");
			break;
		case "leader":
			a.info.put("UserType", 8);
			if (st.shop(a.shopId) == null) {
				Store.Shop shop = new Store.Shop(st.id(), a.name() + "的小组", a.id);
				st.shops.add(shop);
				a.shopId = shop.id;
			} else {
				st.shop(a.shopId).leaderId = a.id;
			}
			break;
		}
		app.status = "已通过";
	}

	private Reply avatar(Req r) {
		Store.Account a = r.me;
		byte[] img = Req.base64(r.params.getOrDefault("ProfilePhoto", ""));
		List<Req.Upload> files = r.files("ProfilePhoto");
		if (img == null && files.isEmpty()) {
			return Reply.error(400, "请上传头像");
		}
		a.info.put("ProfilePhoto", img != null ? st.saveFile(r.text("FileName"), img)
				: st.saveFile(files.get(0).fileName, files.get(0).data));
		return Reply.empty();
	}

	private Reply orderSettings(Req r) {
		Store.Account a = r.me;
		return Reply.ok(a.order);
	}

	private Reply setOrderSettings(Req r) {
		Store.Account a = r.me;
		for (String k : new String[] { "IsOrder", "IsWeekendOrder" }) {
			if (r.has(k)) {
				a.order.put(k, "true".equalsIgnoreCase(r.param(k)));
			}
		}
		if (r.has("OrderDistance")) {
			a.order.put("OrderDistance", Store.number(r.param("OrderDistance")));
		}
		for (String k : new String[] { "OrderTimeOfficeBegin", "OrderTimeOfficeEnd", "OrderTimeWeekendBegin",
				"OrderTimeWeekendEnd" }) {
			if (!r.text(k).isEmpty()) {
				a.order.put(k, r.text(k));
			}
		}
		return Reply.ok(null);
	}

	// ------------------------------------------------------------ messages

	private List<Store.Message> messagesOf(Store.Account a, String type, String status) {
		List<Store.Message> l = new ArrayList<>();
		for (Store.Message m : st.messages) {
			if (m.accountId == a.id && (type.isEmpty() || type.equals(String.valueOf(m.type)))
					&& (status.isEmpty() || status.equals("all") || status.equals(m.status))) {
				l.add(0, m);
			}
		}
		return l;
	}

	private Reply messages(Req r) {
		Store.Account a = r.me;
		List<Store.Message> l = messagesOf(a, r.text("messageType"), r.text("status"));
		List<Object> page = new ArrayList<>();
		for (Store.Message m : page(l, r.intParam("offset", 0), r.intParam("limit", 15))) {
			page.add(st.messageView(m, s.base(r)));
		}
		return Reply.list(page, l.size());
	}

	private Reply readMessage(Req r) {
		for (Store.Message m : st.messages) {
			if (String.valueOf(m.id).equals(r.segs[1]) && m.accountId == r.me.id) {
				m.status = "2";
				return Reply.bare(st.messageView(m, s.base(r)));
			}
		}
		return Reply.error(404, "消息不存在");
	}

	// ------------------------------------------------------------ ads, version, feedback

	private List<Map<String, Object>> adList(Req r, String adType) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> ad : st.ads) {
			if (adType == null || adType.isEmpty() || adType.equals(String.valueOf(ad.get("AdType")))) {
				Map<String, Object> m = new LinkedHashMap<>(ad);
				m.put("ImageUrl", Store.abs(s.base(r), (String) ad.get("ImageUrl")));
				m.put("Url", Store.abs(s.base(r), (String) ad.get("Url")));
				l.add(m);
			}
		}
		return l;
	}

	private Reply ads(Req r) {
		List<Map<String, Object>> l = adList(r, r.param("adType"));
		return Reply.list(l, l.size());
	}

	private Reply version(Req r) {
		return Reply.ok(s.versionNo == null ? null : Reply.map("VersionNO", s.versionNo, "Download", Store.abs(s.base(r), s.downloadUrl),
				"Description", s.versionDescription, "Url", Store.abs(s.base(r), s.launchPictureUrl), "IsForceUpdate",
				s.forceUpdate));
	}

	private Reply suggest(Req r) {
		if (r.text("Content").isEmpty()) {
			return Reply.fail("请填写反馈内容");
		}
		Map<String, String> m = new LinkedHashMap<>();
		m.put("Content", r.text("Content"));
		m.put("Email", r.text("Email"));
		m.put("Mobile", r.text("Mobile"));
		m.put("Account", r.me == null ? "" : r.me.phone);
		m.put("Time", Store.date(new java.util.Date()));
		st.suggestions.add(m);
		return Reply.ok(null);
	}

	// ------------------------------------------------------------ shops and team

	private static Map<String, Object> shopItem(Store.Shop sh) {
		return Reply.map("Id", String.valueOf(sh.id), "Name", sh.name, "Key", String.valueOf(sh.id));
	}

	private Reply shops(Req r) {
		Store.Account who = r.text("userName").isEmpty() ? null : byPhone(r.text("userName"));
		List<Object> l = new ArrayList<>();
		for (Store.Shop sh : st.shops) {
			if (who == null || who.shopId == sh.id || sh.leaderId == who.id) {
				l.add(shopItem(sh));
			}
		}
		return Reply.list(page(l, r.intParam("offset", 0), r.intParam("limit", 10)), l.size());
	}

	private Reply exitShop(Req r) {
		Store.Account a = r.me;
		Store.Shop target = st.shop(r.intParam("shopId", 0));
		if (target == null) {
			return Reply.fail("小组不存在");
		}
		if (target.id == a.shopId) {
			return Reply.fail("您已在该小组");
		}
		a.shopId = 0;
		st.audits.add(Reply.map("Id", st.id(), "AgentId", a.id, "ShopId", target.id, "Status", 1, "Reason", ""));
		return Reply.ok("退出成功，请等待新组长审核");
	}

	private List<Store.Account> members(Store.Shop sh, Store.Account except) {
		List<Store.Account> l = new ArrayList<>();
		for (Store.Account a : st.accounts) {
			if (sh != null && a.shopId == sh.id && a != except) {
				l.add(a);
			}
		}
		return l;
	}

	private Reply team(Req r) {
		Store.Account a = r.me;
		Store.Shop sh = st.shop(a.shopId);
		List<Store.Account> l = members(sh, a);
		List<Object> page = new ArrayList<>();
		for (Store.Account m : page(l, r.intParam("offset", 0), r.intParam("limit", 100))) {
			page.add(st.agent(m, s.base(r)));
		}
		return Reply.list(sh == null ? null : st.group(sh), page, l.size());
	}

	private Reply comments(Req r) {
		Store.Account a = st.accountById(r.intParam("id", 0));
		if (a == null) {
			return Reply.fail("经纪人不存在");
		}
		List<Map<String, Object>> all = new ArrayList<>(a.comments);
		Collections.reverse(all);
		List<Object> page = new ArrayList<>();
		for (Map<String, Object> c : page(all, r.intParam("offset", 0), r.intParam("limit", 10))) {
			page.add(Reply.map("AppraisePhoto", Store.abs(s.base(r), (String) c.get("AppraisePhoto")), "AppraiseName",
					c.get("AppraiseName"), "AppraiseDateTime", c.get("AppraiseDateTime"), "AppraiseContent",
					c.get("AppraiseContent")));
		}
		float[] avg = st.ratings(a);
		Store.Shop sh = st.shop(a.shopId);
		return Reply.list(Reply.map("Id", a.id, "Photo", Store.abs(s.base(r), a.s("ProfilePhoto")), "RealName",
				a.s("RealName"), "Mobile", a.phone, "Rank", st.rank(a), "ShopName", sh == null ? "" : sh.name,
				"ProfessionalRank", avg[0], "UpDoorSpeed", avg[1], "ServiceAudit", avg[2], "AgentId",
				String.valueOf(a.id), "TotalRecords", all.size(), "Appraise", page), null, all.size());
	}

	private Reply auditDetail(Req r) {
		for (Map<String, Object> rec : st.audits) {
			if (String.valueOf(rec.get("Id")).equals(r.segs[2])) {
				return Reply.ok(st.audit(rec, s.base(r)));
			}
		}
		return Reply.fail("记录不存在");
	}

	private Reply auditRecords(Req r) {
		Store.Account a = r.me;
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> rec : st.audits) {
			Store.Shop sh = st.shop((Integer) rec.get("ShopId"));
			if (sh != null && sh.leaderId == a.id) {
				l.add(0, st.audit(rec, s.base(r)));
			}
		}
		return Reply.list(page(l, r.intParam("offset", 0), r.intParam("limit", 10)), l.size());
	}

	private Reply decideAudit(Req r) {
		Store.Account a = r.me;
		for (Map<String, Object> rec : st.pendingAudits(a)) {
			if (String.valueOf(rec.get("Id")).equals(r.param("id"))) {
				boolean agree = "agree".equals(r.param("operate"));
				rec.put("Status", agree ? 2 : 4);
				rec.put("Reason", r.text("reason"));
				if (agree) {
					st.accountById((Integer) rec.get("AgentId")).shopId = (Integer) rec.get("ShopId");
				}
				return Reply.ok(null);
			}
		}
		return Reply.fail("申请不存在或已处理");
	}

	private Reply kick(Req r) {
		Store.Account a = r.me;
		Store.Account m = st.accountById(r.intParam("id", 0));
		Store.Shop sh = st.shop(a.shopId);
		if (m == null || m == a || sh == null || sh.leaderId != a.id || m.shopId != sh.id) {
			return Reply.fail("该经纪人不在您的小组");
		}
		m.shopId = 0;
		st.audits.add(Reply.map("Id", st.id(), "AgentId", m.id, "ShopId", sh.id, "Status", 8, "Reason", r.text("reason")));
		return Reply.ok(null);
	}

	// ------------------------------------------------------------ bank card, borrow, score

	private Reply bankCard(Req r) {
		Store.Account a = r.me;
		if (r.text("Number").isEmpty()) {
			return Reply.error(400, "请填写银行卡号");
		}
		a.info.put("RewardAccount", r.text("Number"));
		a.info.put("RewardAccountName", r.text("BankName").replace("-", ""));
		a.info.put("RewardAccountBank", r.text("CreateBankFullName"));
		a.info.put("BankCardOwnerName", r.text("OwnerName"));
		a.info.put("CreateArea", r.text("CreateArea"));
		copy(a, r.params, "IdentityNo", "OwnerIdentityNO");
		return Reply.empty();
	}

	private Reply borrow(Req r) {
		Store.Account a = r.me;
		if (r.text("Mobile").isEmpty() || r.text("BorrowAmount").isEmpty()) {
			return Reply.fail("请填写借款人手机号和借款金额");
		}
		Map<String, String> f = fieldsWithFiles(r);
		Store.Customer c = st.upsertCustomer(a, r.text("Mobile"), r.text("RealName"), r.text("IdentityNo"));
		if (!c.buy && !c.developer) {
			c.sell = true;
		}
		List<String> photos = new ArrayList<>();
		for (int i = 0; f.containsKey("HousePhoto[" + i + "]"); i++) {
			photos.add(f.get("HousePhoto[" + i + "]"));
		}
		Map<String, Object> b = Reply.map("Id", st.id(), "CustomerId", c.id, "OwnerName", r.text("RealName"),
				"OwnerMobile", r.text("Mobile"), "OwnerIdentityNo", r.text("IdentityNo"), "Location", r.text("Location"),
				"VillageName", r.text("VillageName"), "BuildType", r.text("BuildType"), "Floor", r.text("Floor"),
				"Layout", r.text("Layout"), "RepaySource", r.text("RepaySource"), "HouseCertPhoto",
				f.getOrDefault("HouseCertPhoto", ""), "EarthCertPhoto", f.getOrDefault("EarthCertPhoto", ""),
				"HousePhotos", photos, "BorrowDate", r.text("BorrowDate"), "BorrowAmount",
				(int) Store.number(r.text("BorrowAmount")), "Proportion", r.text("Proportion"), "Condition",
				r.text("Condition"), "Content", r.text("Content"), "Decorate", r.text("Decorate"), "RewardAccount",
				r.text("RewardAccount"), "AgentId", String.valueOf(a.id), "CreateDateTime",
				Store.date(new java.util.Date()), "Status", "审核中", "UploadUser", a.name(), "IdCardHead",
				f.getOrDefault("IdCardHead", c.idCardHead), "IdCardTail", f.getOrDefault("IdCardTail", c.idCardTail));
		st.borrows.add(b);
		return Reply.ok("发布成功，请等待审核");
	}

	private Reply scoreAccount(Req r) {
		Store.Account a = r.me;
		return Reply.bare(Reply.map("Integral", a.info.get("Integral"), "RemianAmount", a.info.get("RemianAmount")));
	}

	private Reply scoreHistory(Req r) {
		Store.Account a = r.me;
		List<Map<String, Object>> l = new ArrayList<>(a.ledger);
		Collections.reverse(l);
		return Reply.bare(page(l, r.intParam("offset", 0), r.intParam("limit", 10)));
	}
}
