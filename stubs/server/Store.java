/*
 * Part of the stand-in for the app's backend, which cannot be had: the in-memory state
 * (accounts, tokens, verification codes, shops, customers, houses, messages, applications,
 * uploaded files), the static configuration (categories, ads, info pages) with its seed, and
 * the JSON views of each record in the key names the app's beans parse.
 */
package server;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Store {

	static final class Account {
		final int id;
		String phone, pwd;
		int shopId;
		/** UserInfo fields by their JSON key. */
		final Map<String, Object> info = new LinkedHashMap<>();
		/** Order settings (接单设置) by their JSON key. */
		final Map<String, Object> order = new LinkedHashMap<>();
		final List<Map<String, Object>> comments = new ArrayList<>();
		final List<Map<String, Object>> ledger = new ArrayList<>();

		Account(int id) {
			this.id = id;
		}

		String s(String key) {
			Object v = info.get(key);
			return v == null ? "" : v.toString();
		}

		String name() {
			return s("RealName").isEmpty() ? phone : s("RealName");
		}
	}

	static final class Shop {
		final int id;
		final String name;
		int leaderId;

		Shop(int id, String name, int leaderId) {
			this.id = id;
			this.name = name;
			this.leaderId = leaderId;
		}
	}

	static final class Customer {
		final int id, agentId;
		String name = "", mobile = "", identityNo = "", idCardHead = "", idCardTail = "", path = "", location = "";
		boolean sell, buy, developer, unanswered;
		String isAccept = "0", distance = "0";
		int callCount;
		final Date created = new Date();

		Customer(int id, int agentId) {
			this.id = id;
			this.agentId = agentId;
		}
	}

	static final class House {
		final int id;
		String type;
		int status = 1, agentId, ownerId, views;
		/** The release form, field by field, as the edit screen gets it back. */
		final Map<String, String> f = new LinkedHashMap<>();
		final List<String[]> photos = new ArrayList<>(), papers = new ArrayList<>();
		String idCardHead = "", idCardTail = "", approveComment = "", approveStatus = "";
		String caretaker = "", caretakerContact = "", seller = "", sellerContact = "", commission = "";
		float charges;
		long deadline, approvedAt;
		Date uploaded = new Date(), changed = new Date();

		House(int id) {
			this.id = id;
		}

		String v(String key) {
			String s = f.get(key);
			return s == null || "null".equals(s) ? "" : s;
		}
	}

	static final class Message {
		final int id, accountId, type;
		final String title, content;
		String status = "1";
		final Date added = new Date();

		Message(int id, int accountId, int type, String title, String content) {
			this.id = id;
			this.accountId = accountId;
			this.type = type;
			this.title = title;
			this.content = content;
		}
	}

	/** A pending change that waits for the back office: kind is info, bank, realname or leader. */
	static final class Application {
		final int id, accountId;
		final String kind;
		final Map<String, String> f;
		String status = "审核中";

		Application(int id, int accountId, String kind, Map<String, String> f) {
			this.id = id;
			this.accountId = accountId;
			this.kind = kind;
			this.f = f;
		}
	}

	static final String[] TYPE_CODES = { "1", "2", "4", "16", "512", "32", "256" };
	static final String[] TYPE_NAMES = { "新房", "二手房", "租房", "写字楼", "写字楼", "商铺", "商铺" };

	final SecureRandom random = new SecureRandom();
	final List<Account> accounts = new ArrayList<>();
	/** token -> {account id, expiry ms} */
	final Map<String, long[]> tokens = new LinkedHashMap<>();
	/** type:mobile -> {code, expiry ms, used 0/1} */
	final Map<String, String[]> codes = new LinkedHashMap<>();
	final Map<String, String> lastCodes = new LinkedHashMap<>();
	final List<Shop> shops = new ArrayList<>();
	/** Team audit records: Id, AgentId, ShopId, Status, Reason. */
	final List<Map<String, Object>> audits = new ArrayList<>();
	final List<Customer> customers = new ArrayList<>();
	final List<House> houses = new ArrayList<>();
	/** customer id, house id, IntentHouseType */
	final List<Object[]> intents = new ArrayList<>();
	final List<Map<String, Object>> requirements = new ArrayList<>();
	final List<Map<String, Object>> borrows = new ArrayList<>();
	final List<Message> messages = new ArrayList<>();
	final List<Map<String, String>> suggestions = new ArrayList<>();
	final List<Application> applications = new ArrayList<>();
	/** push key -> {agent id, name, phone, distance, state} */
	final Map<String, String[]> pushCalls = new LinkedHashMap<>();
	/** stored file name -> {content type, original name, bytes} */
	final Map<String, Object[]> files = new LinkedHashMap<>();
	final Map<String, List<Map<String, Object>>> categories = new LinkedHashMap<>();
	final List<Map<String, Object>> ads = new ArrayList<>();
	final Map<String, String[]> infoPages = new LinkedHashMap<>();
	private int nextId = 1;

	int id() {
		return nextId++;
	}

	// ---------------------------------------------------------------- accounts and tokens

	Account account(String phoneOrId) {
		for (Account a : accounts) {
			if (a.phone.equals(phoneOrId)) {
				return a;
			}
		}
		for (Account a : accounts) {
			if (String.valueOf(a.id).equals(phoneOrId)) {
				return a;
			}
		}
		return null;
	}

	Account accountById(int id) {
		for (Account a : accounts) {
			if (a.id == id) {
				return a;
			}
		}
		return null;
	}

	/** A new account; pwdMd5 is the md5 hex of the password, as registration sends it. */
	Account addAccount(String phone, String pwdMd5, String realName, int gender, int status) {
		Account a = new Account(id());
		a.phone = phone;
		a.pwd = pwdMd5.toLowerCase();
		for (String k : new String[] { "RealName", "NickName", "Email", "ProfilePhoto", "IdentityNo", "IdCardHead",
				"IdCardTail", "BankCardOwnerName", "RewardAccountName", "RewardAccount", "RewardAccountBank",
				"CreateArea", "PayAccount", "Address", "AddressCountry", "AddressProvince", "AddressCity",
				"AddressDistrict", "AddressStreet", "Job", "JobCountry", "JobProvince", "JobCity", "JobDistrict",
				"JobStreet", "Age" }) {
			a.info.put(k, "");
		}
		a.info.put("RealName", realName);
		a.info.put("Gender", gender);
		a.info.put("Status", status);
		a.info.put("IsDisabled", false);
		a.info.put("UserType", 6);
		a.info.put("IsOnline", "0");
		a.info.put("Integral", 0);
		a.info.put("MoneyAvaiable", 0);
		a.info.put("RemianAmount", 0.0);
		a.info.put("IsValid", true);
		a.info.put("HasPayed", false);
		a.order.put("IsOrder", true);
		a.order.put("OrderDistance", 5.0);
		a.order.put("OrderTimeOfficeBegin", "09:00");
		a.order.put("OrderTimeOfficeEnd", "18:00");
		a.order.put("IsWeekendOrder", false);
		a.order.put("OrderTimeWeekendBegin", "10:00");
		a.order.put("OrderTimeWeekendEnd", "16:00");
		accounts.add(a);
		return a;
	}

	String issueToken(Account a, long seconds) {
		String t = new BigInteger(160, random).toString(36);
		tokens.put(t, new long[] { a.id, System.currentTimeMillis() + seconds * 1000 });
		return t;
	}

	Account accountForToken(String token) {
		long[] t = tokens.get(token);
		return t == null || t[1] < System.currentTimeMillis() ? null : accountById((int) t[0]);
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	boolean passwordMatches(Account a, String plain) {
		return a != null && md5(plain).equalsIgnoreCase(a.pwd);
	}

	// ---------------------------------------------------------------- verification codes

	String newCode(String type, String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + ":" + mobile, new String[] { code, String.valueOf(System.currentTimeMillis() + 600000), "0" });
		lastCodes.put(mobile, code);
		System.out.println("[backend] verification code for " + mobile + " (" + type + "): " + code);
		return code;
	}

	/** True when a live, unused code of any type matches. */
	boolean codeLive(String mobile, String code) {
		for (Map.Entry<String, String[]> e : codes.entrySet()) {
			if (e.getKey().endsWith(":" + mobile) && live(e.getValue(), code)) {
				return true;
			}
		}
		return false;
	}

	/** Checks a code of the given type and uses it up. */
	boolean useCode(String type, String mobile, String code) {
		String[] c = codes.get(type + ":" + mobile);
		if (!live(c, code)) {
			return false;
		}
		c[2] = "1";
		return true;
	}

	private static boolean live(String[] c, String code) {
		return c != null && c[0].equals(code) && "0".equals(c[2]) && Long.parseLong(c[1]) > System.currentTimeMillis();
	}

	// ---------------------------------------------------------------- shops, messages, customers

	Shop shop(int id) {
		for (Shop s : shops) {
			if (s.id == id) {
				return s;
			}
		}
		return null;
	}

	Message addMessage(Account a, int type, String title, String content) {
		Message m = new Message(id(), a.id, type, title, content);
		messages.add(m);
		return m;
	}

	int unread(Account a) {
		int n = 0;
		for (Message m : messages) {
			if (m.accountId == a.id && !"2".equals(m.status)) {
				n++;
			}
		}
		return n;
	}

	/** The pending team applications for the shop a leads. */
	List<Map<String, Object>> pendingAudits(Account a) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> r : audits) {
			Shop s = shop((Integer) r.get("ShopId"));
			if (s != null && s.leaderId == a.id && (Integer) r.get("Status") == 1) {
				l.add(r);
			}
		}
		return l;
	}

	Customer customer(int id) {
		for (Customer c : customers) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	/** Finds the agent's customer by mobile, or adds one; then fills in what is given. */
	Customer upsertCustomer(Account agent, String mobile, String name, String identityNo) {
		Customer found = null;
		for (Customer c : customers) {
			if (c.agentId == agent.id && c.mobile.equals(mobile)) {
				found = c;
			}
		}
		if (found == null) {
			found = new Customer(id(), agent.id);
			found.mobile = mobile;
			customers.add(found);
		}
		if (!name.isEmpty()) {
			found.name = name;
		}
		if (!identityNo.isEmpty()) {
			found.identityNo = identityNo;
		}
		return found;
	}

	House house(int id) {
		for (House h : houses) {
			if (h.id == id) {
				return h;
			}
		}
		return null;
	}

	static String typeName(String code) {
		int i = Arrays.asList(TYPE_CODES).indexOf(code);
		return i < 0 ? "" : TYPE_NAMES[i];
	}

	static boolean developerType(String code) {
		return "1".equals(code) || "256".equals(code) || "512".equals(code);
	}

	/** Seconds until the sale deadline; 0 when there is none or it has passed. */
	static int secondsLeft(House h) {
		return h.deadline == 0 ? 0 : (int) Math.max(0, (h.deadline - System.currentTimeMillis()) / 1000);
	}

	// ---------------------------------------------------------------- uploaded files

	/** Keeps the bytes and gives the served path, e.g. "/upload/3f2a....jpg". */
	String saveFile(String originalName, byte[] data) {
		String ext = originalName != null && originalName.lastIndexOf('.') > 0
				? originalName.substring(originalName.lastIndexOf('.')).toLowerCase() : sniffExt(data);
		String name = UUID.randomUUID().toString().replace("-", "") + ext;
		String type = ext.equals(".png") ? "image/png" : ext.equals(".gif") ? "image/gif" : "image/jpeg";
		files.put(name, new Object[] { type, originalName == null ? name : originalName, data });
		return "/upload/" + name;
	}

	private static String sniffExt(byte[] d) {
		if (d.length > 3 && d[0] == (byte) 0x89 && d[1] == 'P') {
			return ".png";
		}
		return d.length > 3 && d[0] == 'G' && d[1] == 'I' ? ".gif" : ".jpg";
	}

	/** {original name, size, served path} of a stored file. */
	String[] entry(String path) {
		Object[] f = files.getOrDefault(path.substring(path.lastIndexOf('/') + 1), new Object[] { "", "", new byte[0] });
		return new String[] { (String) f[1], String.valueOf(((byte[]) f[2]).length), path };
	}

	/** A plain colour-gradient picture for seeded records. */
	String picture(int seed) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			BufferedImage im = new BufferedImage(480, 320, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = im.createGraphics();
			Color a = Color.getHSBColor((seed * 0.137f) % 1f, 0.45f, 0.95f);
			Color b = Color.getHSBColor((seed * 0.137f + 0.3f) % 1f, 0.6f, 0.7f);
			g.setPaint(new GradientPaint(0, 0, a, 480, 320, b));
			g.fillRect(0, 0, 480, 320);
			g.setColor(new Color(255, 255, 255, 90));
			g.fillRect(60 + seed % 5 * 40, 90, 200, 140);
			g.dispose();
			ImageIO.write(im, "jpg", out);
		} catch (Throwable e) {
			// a JVM without the imaging libraries: the record simply has no picture
			return "";
		}
		return saveFile("seed-" + seed + ".jpg", out.toByteArray());
	}

	static String abs(String base, String url) {
		return url != null && url.startsWith("/") ? base + url : url == null ? "" : url;
	}

	static String date(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	// ---------------------------------------------------------------- views (JSON shapes)

	Map<String, Object> userInfo(Account a, String base) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("Id", a.id);
		m.put("AgentId", a.id);
		m.put("GroupId", a.shopId == 0 ? "" : String.valueOf(a.shopId));
		m.put("Mobile", a.phone);
		m.put("UserName", a.phone);
		m.putAll(a.info);
		for (String k : new String[] { "ProfilePhoto", "IdCardHead", "IdCardTail" }) {
			m.put(k, abs(base, a.s(k)));
		}
		Shop s = shop(a.shopId);
		m.put("ShopName", s == null ? "" : s.name);
		List<Map<String, Object>> pending = pendingAudits(a);
		m.put("LatestApplyId", pending.isEmpty() ? 0 : pending.get(pending.size() - 1).get("Id"));
		m.put("UnreadMessageCount", unread(a));
		int all = 0;
		for (Message msg : messages) {
			all += msg.accountId == a.id ? 1 : 0;
		}
		m.put("MessageCount", all);
		m.put("Rank", rank(a));
		return m;
	}

	/** Number of stars, from the comment averages (5 stars without comments). */
	String rank(Account a) {
		float[] avg = ratings(a);
		int stars = a.comments.isEmpty() ? 5 : Math.max(1, Math.round((avg[0] + avg[1] + avg[2]) / 3f));
		return String.valueOf(stars);
	}

	/** Averages of ProfessionalRank, UpDoorSpeed and ServiceAudit (0 to 5; the app draws score*10 on bars of 50). */
	float[] ratings(Account a) {
		float[] r = new float[3];
		for (Map<String, Object> c : a.comments) {
			r[0] += (Float) c.get("p");
			r[1] += (Float) c.get("s");
			r[2] += (Float) c.get("a");
		}
		for (int i = 0; i < 3 && !a.comments.isEmpty(); i++) {
			r[i] = Math.round(r[i] / a.comments.size() * 10) / 10f;
		}
		return r;
	}

	Map<String, Object> agent(Account a, String base) {
		Shop s = shop(a.shopId);
		return Reply.map("Id", String.valueOf(a.id), "UserName", a.name(), "ShopName", s == null ? "" : s.name,
				"Mobile", a.phone, "ProfilePhoto", abs(base, a.s("ProfilePhoto")), "Rank", rank(a), "Status",
				a.s("Status"), "Gender", a.info.get("Gender"), "IsOnline", "1".equals(a.s("IsOnline")) ? 1 : 0);
	}

	Map<String, Object> group(Shop s) {
		int total = 0, online = 0;
		for (Account a : accounts) {
			if (a.shopId == s.id) {
				total++;
				online += "1".equals(a.s("IsOnline")) ? 1 : 0;
			}
		}
		Account leader = accountById(s.leaderId);
		return Reply.map("Id", String.valueOf(s.id), "Name", s.name, "TotalCount", total, "OnlineCount", online,
				"UnApplyCount", leader == null ? 0 : pendingAudits(leader).size());
	}

	Map<String, Object> audit(Map<String, Object> r, String base) {
		Account a = accountById((Integer) r.get("AgentId"));
		Shop s = shop((Integer) r.get("ShopId"));
		return Reply.map("Id", r.get("Id"), "ProfilePhoto", abs(base, a.s("ProfilePhoto")), "RealName", a.s("RealName"),
				"Mobile", a.phone, "Gender", a.info.get("Gender"), "IdentityNo", a.s("IdentityNo"), "AgentId",
				String.valueOf(a.id), "IdCardHead", abs(base, a.s("IdCardHead")), "IdCardTail",
				abs(base, a.s("IdCardTail")), "ShopName", s == null ? "" : s.name, "Status", r.get("Status"), "Reason",
				r.get("Reason"));
	}

	Map<String, Object> customerView(Customer c, int row, String base) {
		String group = c.unanswered ? "未接" : c.developer ? "开发商" : c.sell ? "卖房" : "买房";
		return Reply.map("RowIndex", String.valueOf(row), "Id", String.valueOf(c.id), "CreateDateTime",
				new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(c.created), "Mobile", c.mobile, "Name", c.name,
				"Path", abs(base, c.path), "CallCount", String.valueOf(c.callCount), "IdCardHead",
				abs(base, c.idCardHead), "IdCardTail", abs(base, c.idCardTail), "GroupName", group, "AgentId",
				String.valueOf(c.agentId), "isAccept", c.isAccept, "IdentityNo", c.identityNo,
				"DistanceAgentLocation", c.distance, "isWJ", c.unanswered, "Location", c.location);
	}

	Map<String, Object> houseInfo(House h, String base) {
		boolean rent = "4".equals(h.type);
		double price = number(h.v("SuggestPrice")), proportion = number(h.v("Proportion"));
		String total = rent ? h.v("RealPrice") + "元/月" : trim(price) + "万";
		String unit = rent || proportion <= 0 ? "" : Math.round(price * 10000 / proportion) + "元/㎡";
		String layout = h.v("Room").isEmpty() ? typeName(h.type)
				: h.v("Room") + "室" + h.v("Saloon") + "厅" + h.v("Toilet") + "卫";
		String address = h.v("District") + h.v("Street") + (h.v("CommunityName").isEmpty() ? h.v("Location") : h.v("CommunityName"));
		int left = secondsLeft(h);
		return Reply.map("Id", String.valueOf(h.id), "Type", h.type, "TypeName", typeName(h.type), "Status",
				String.valueOf(h.status), "UploadDateTime", date(h.uploaded), "HousePhoto",
				h.photos.isEmpty() ? "" : abs(base, h.photos.get(0)[2]), "Title", h.v("Title"), "Address", address,
				"Description", h.v("Description"), "Proportion", (float) proportion, "Feature", h.v("Feature"),
				"Layout", layout, "DetailUrl", base + "/mobile/house/detail?id=" + h.id, "leftTimeStr",
				left / 3600 + "小时" + left % 3600 / 60 + "分", "LastDateTime",
				h.deadline == 0 ? date(h.changed) : date(new Date(h.deadline)), "HouseType", h.type, "Total", total,
				"ProportionValue", unit, "ApproveComment", h.approveComment, "ApproveStatus", h.approveStatus,
				"Caretaker", h.caretaker, "CaretakerContact", h.caretakerContact, "Seller", h.seller,
				"SellerContract", h.sellerContact, "views", h.views, "ResetTotalSeconds", left, "Charges", h.charges,
				"CommissionInfo", h.commission, "communityName", h.v("CommunityName"));
	}

	Map<String, Object> messageView(Message m, String base) {
		return Reply.map("Id", m.id, "Title", m.title, "Content", m.content, "Url",
				base + "/mobile/message/detail?id=" + m.id, "Status", m.status, "MessageType", m.type, "AddDate",
				date(m.added));
	}

	static double number(String s) {
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(s == null ? "" : s);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	static String trim(double d) {
		return d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/**
	 * Whether value lies in a range choice such as "50-80万", "50万以下", "200万以上" or
	 * "5年以内"; "" and 不限 match everything.
	 */
	static boolean inRange(String choice, double value) {
		List<Double> n = new ArrayList<>();
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(choice);
		while (m.find()) {
			n.add(Double.parseDouble(m.group()));
		}
		if (n.isEmpty()) {
			return true;
		}
		if (choice.contains("以下") || choice.contains("以内")) {
			return value <= n.get(0);
		}
		if (choice.contains("以上")) {
			return value >= n.get(0);
		}
		return n.size() < 2 ? value == n.get(0) : value >= n.get(0) && value <= n.get(1);
	}

	// ---------------------------------------------------------------- static configuration and seed

	private static Map<String, Object> category(String name, String key, String type, String... items) {
		return Reply.map("Name", name, "Key", key, "Type", type, "Items", Arrays.asList(items));
	}

	void seed() {
		String[][] lines = {
				{ "1号线", "汉口北", "滠口新城", "堤角", "新荣", "丹水池", "徐州新村", "二七路", "头道街", "黄浦路", "三阳路", "大智路", "循礼门",
						"友谊路", "利济北路", "崇仁路", "硚口路", "太平洋", "宗关", "汉西一路", "古田四路" },
				{ "2号线", "金银潭", "常青城", "长港路", "汉口火车站", "范湖", "王家墩东", "青年路", "中山公园", "循礼门", "江汉路", "积玉桥",
						"螃蟹岬", "小龟山", "洪山广场", "中南路", "宝通寺", "街道口", "广埠屯", "虎泉", "杨家湾", "光谷广场" },
				{ "3号线", "宏图大道", "市民之家", "后湖大道", "兴业路", "二七小路", "罗家庄", "赵家条", "惠济二路", "香港路", "武汉商务区", "云飞路",
						"范湖", "菱角湖", "双墩", "武胜路", "琴台", "王家湾", "龙阳村", "沌阳大道" },
				{ "4号线", "武汉火车站", "杨春湖", "工业四路", "仁和路", "园林路", "罗家港", "铁机路", "岳家嘴", "东亭", "青鱼嘴", "楚河汉街",
						"洪山广场", "中南路", "梅苑小区", "武昌火车站", "首义路", "复兴路", "拦江路", "钟家村", "汉阳火车站" } };
		List<Map<String, Object>> subway = new ArrayList<>();
		String[] lineNames = new String[lines.length];
		for (int i = 0; i < lines.length; i++) {
			subway.add(category(lines[i][0], "Subway", "0", Arrays.copyOfRange(lines[i], 1, lines[i].length)));
			lineNames[i] = lines[i][0];
		}
		categories.put("地铁", subway);
		categories.put("职业", new ArrayList<>(Arrays.asList(category("职业", "Job", "0", "房产经纪人", "公司职员",
				"个体经营", "自由职业", "教师", "医生", "公务员", "退休人员", "学生", "其他"))));
		Map<String, Object> metro = category("地铁", "Subway", "0", lineNames);
		Map<String, Object> salePrice = category("价格", "Price", "0", "不限", "50万以下", "50-80万", "80-120万", "120-200万",
				"200万以上");
		Map<String, Object> decorate = category("装修", "Decorate", "0", "毛坯", "简装", "中装", "精装", "豪装");
		Map<String, Object> orientation = category("朝向", "Orientation", "0", "东", "南", "西", "北", "南北", "东西");
		categories.put("新房房源", Arrays.asList(category("物业类型", "PropertyType", "0", "住宅", "别墅", "公寓", "商住"),
				decorate, category("特色", "Feature", "1", "地铁沿线", "学区房", "现房", "品牌开发商", "低总价"), salePrice, metro));
		categories.put("二手房房源", Arrays.asList(orientation, decorate,
				category("特色", "Feature", "1", "满五唯一", "学区房", "地铁房", "急售", "随时看房"), salePrice,
				category("房龄", "HouseAge", "0", "不限", "5年以内", "5-10年", "10-20年", "20年以上"), metro));
		categories.put("租房房源", Arrays.asList(category("租赁方式", "RentType", "0", "整租", "合租"), orientation, decorate,
				category("配套", "Feature", "1", "拎包入住", "家电齐全", "近地铁", "可短租", "独立卫生间"),
				category("租金", "Price", "0", "不限", "1000元以下", "1000-2000元", "2000-3000元", "3000-5000元", "5000元以上"),
				metro));
		categories.put("写字楼房源", Arrays.asList(category("写字楼级别", "OfficeLevel", "0", "甲级", "乙级", "丙级"), decorate,
				category("特色", "Feature", "1", "地铁沿线", "可注册", "带家具", "独立空调", "双气"), salePrice, metro));
		categories.put("商铺房源", Arrays.asList(category("商铺类型", "ShopType", "0", "临街门面", "社区底商", "商场铺位", "写字楼配套"),
				category("经营行业", "Industry", "1", "餐饮", "零售", "美容美发", "教育培训", "其他"), decorate,
				category("特色", "Feature", "1", "人流量大", "可分割", "带租约", "转角铺"), salePrice, metro));

		String[][] pages = { { "15", "委托经纪服务协议", "经纪人接受委托后，应如实向客户介绍房源情况，妥善保管客户资料，按平台规则收取佣金。" },
				{ "16", "使用帮助", "登录后可在首页发布房源、查看可售房源、管理客户；个人中心可查看消息、完善资料和修改密码。" },
				{ "17", "关于我们", "本平台为房产经纪人提供房源发布、客户管理和成交服务。" },
				{ "18", "服务规范", "经纪人须实名认证，发布真实房源，不得泄露客户信息。" },
				{ "20", "用户注册协议", "注册即表示您同意遵守平台规则，并对所提供信息的真实性负责。" },
				{ "22", "房源规则", "发布的房源须真实有效，图片须为实拍，权属证件须清晰完整。" },
				{ "30", "买卖流程", "发布房源、平台审核、带看、签约、过户、结佣。" },
				{ "31", "工作指南", "接单后请在约定时间内联系客户，并及时更新客户状态。" },
				{ "32", "房源分类", "新房、二手房、租房、写字楼（个人/开发商）、商铺（个人/开发商）。" },
				{ "33", "如何买入", "在可售房源中选择房源，长按可为意向客户登记，倒计时结束前成交即可获得佣金。" },
				{ "34", "佣金规则", "成交后按房源标注的佣金比例结算，佣金打入绑定的银行卡。" } };
		for (String[] p : pages) {
			infoPages.put(p[0], new String[] { p[1], p[2] });
		}
		infoPages.put("bankcard", new String[] { "银行卡说明", "请绑定本人名下的储蓄卡，开户行请填写到支行全称，例如：中国银行武汉光谷支行。" });
		infoPages.put("question", new String[] { "常见问题", "忘记密码可在登录页通过手机验证码重置；资料审核一般在一个工作日内完成。" });

		String[][] adSeed = { { "买卖流程", "30" }, { "佣金规则", "34" }, { "如何买入", "33" } };
		for (int i = 0; i < adSeed.length; i++) {
			ads.add(Reply.map("Id", id(), "Title", adSeed[i][0], "ImageUrl", picture(100 + i), "Url",
					"/mobile/info/InfoDetail?type=" + adSeed[i][1], "VisitType", 1, "AdType", 2));
		}

		String pwd = md5("123456");
		Account zhang = addAccount("13800000001", pwd, "张伟", 1, 2), li = addAccount("13800000002", pwd, "李娜", 2, 2),
				wang = addAccount("13800000003", pwd, "王磊", 1, 2), zhao = addAccount("13800000004", pwd, "赵敏", 2, 2);
		shops.add(new Shop(id(), "光谷一组", zhang.id));
		shops.add(new Shop(id(), "汉口二组", zhao.id));
		shops.add(new Shop(id(), "武昌三组", 0));
		zhang.shopId = li.shopId = wang.shopId = shops.get(0).id;
		zhao.shopId = shops.get(1).id;
		zhang.info.put("UserType", 8);
		zhao.info.put("UserType", 8);
		String[][] people = { { "420102198001011234", "6217000010001234567", "30", "房产经纪人" },
				{ "420106199002023456", "6217000010002345678", "28", "房产经纪人" },
				{ "420111198803035678", "6217000010003456789", "32", "房产经纪人" },
				{ "420103198504047890", "6217000010004567890", "35", "房产经纪人" } };
		Account[] seeded = { zhang, li, wang, zhao };
		for (int i = 0; i < seeded.length; i++) {
			Account a = seeded[i];
			a.info.put("ProfilePhoto", picture(200 + i));
			a.info.put("IdCardHead", picture(210 + i));
			a.info.put("IdCardTail", picture(220 + i));
			a.info.put("IdentityNo", people[i][0]);
			a.info.put("RewardAccount", people[i][1]);
			a.info.put("RewardAccountName", "中国银行");
			a.info.put("RewardAccountBank", "中国银行武汉分行营业部");
			a.info.put("BankCardOwnerName", a.s("RealName"));
			a.info.put("Age", people[i][2]);
			a.info.put("Job", people[i][3]);
			a.info.put("AddressProvince", "湖北省");
			a.info.put("AddressCity", "武汉市");
			a.info.put("AddressDistrict", "洪山区");
			a.info.put("AddressStreet", "关山街道");
			a.info.put("JobProvince", "湖北省");
			a.info.put("JobCity", "武汉市");
		}
		comment(li, "陈先生", "带看很耐心，讲解专业。", 4.5f, 4f, 4.5f);
		comment(li, "刘女士", "响应及时，服务周到。", 4f, 5f, 4.5f);
		comment(wang, "周先生", "对片区很熟悉，推荐的房源很合适。", 5f, 4f, 4.5f);
		comment(zhang, "吴女士", "办事靠谱。", 4.5f, 4.5f, 5f);

		long h = 3600000L;
		saleHouse("2", li, 72 * h, 1.5f, "成交佣金1.5%,带看奖励200元,七日内成交另奖500元", "Title", "光谷青年城精装三房 满五唯一",
				"Description", "南北通透，近地铁，小区环境好。", "SuggestPrice", "128", "Proportion", "89", "Room", "3", "Saloon", "2",
				"Kitchen", "1", "Toilet", "1", "Floor", "12", "TotalFloor", "30", "HouseAge", "6", "CommunityName", "光谷青年城",
				"District", "洪山区", "Street", "关山街道", "Orientation", "南北", "Decorate", "精装", "Feature", "满五唯一,地铁房",
				"Subway", "2号线", "Station", "光谷广场");
		saleHouse("2", null, 30 * h, 1.2f, "成交佣金1.2%", "Title", "常青花园两房 学区房", "Description", "楼层好，采光佳。",
				"SuggestPrice", "86", "Proportion", "72", "Room", "2", "Saloon", "1", "Kitchen", "1", "Toilet", "1", "Floor",
				"5", "TotalFloor", "7", "HouseAge", "15", "CommunityName", "常青花园", "District", "东西湖区", "Street", "常青花园街道",
				"Orientation", "南", "Decorate", "简装", "Feature", "学区房,随时看房", "Subway", "2号线", "Station", "常青城");
		saleHouse("2", wang, 120 * h, 1.5f, "成交佣金1.5%,带看奖励100元", "Title", "水果湖三房 急售", "Description",
				"临近东湖，配套成熟。", "SuggestPrice", "165", "Proportion", "95", "Room", "3", "Saloon", "1", "Kitchen", "1",
				"Toilet", "1", "Floor", "8", "TotalFloor", "18", "HouseAge", "12", "CommunityName", "水果湖小区", "District",
				"武昌区", "Street", "水果湖街道", "Orientation", "南", "Decorate", "中装", "Feature", "急售,学区房", "Subway", "4号线",
				"Station", "中南路");
		saleHouse("1", null, 200 * h, 2f, "成交佣金2%,开盘首周成交另奖1000元", "Title", "江城府新盘 精装三房", "Description",
				"品牌开发商新盘，现房发售。", "SuggestPrice", "158", "Proportion", "118", "Room", "3", "Saloon", "2", "Kitchen", "1",
				"Toilet", "2", "CommunityName", "江城府", "District", "江夏区", "Street", "藏龙岛街道", "PropertyType", "住宅",
				"Decorate", "精装", "Feature", "品牌开发商,现房", "Subway", "2号线", "Station", "光谷广场");
		saleHouse("4", null, 48 * h, 50f, "成交收取半月租金的50%", "Title", "街道口两房出租 拎包入住", "Description", "家电齐全，近地铁。",
				"RealPrice", "3200", "SuggestPrice", "3200", "Proportion", "65", "Room", "2", "Saloon", "1", "Kitchen", "1",
				"Toilet", "1", "Floor", "9", "TotalFloor", "24", "CommunityName", "街道口小区", "District", "洪山区", "Street",
				"珞南街道", "RentType", "整租", "Orientation", "南", "Decorate", "精装", "Feature", "拎包入住,家电齐全", "Subway",
				"2号线", "Station", "街道口");
		saleHouse("16", null, 96 * h, 1f, "成交佣金1%", "Title", "光谷软件园乙级写字楼", "Description", "可注册，带部分家具。",
				"SuggestPrice", "330", "Proportion", "220", "Floor", "6", "TotalFloor", "20", "EstateFree", "8",
				"CommunityName", "光谷软件园", "District", "洪山区", "Street", "关东街道", "OfficeLevel", "乙级", "Decorate", "简装",
				"Feature", "可注册,带家具");
		saleHouse("32", null, 60 * h, 1.5f, "成交佣金1.5%", "Title", "江汉路步行街临街门面", "Description", "人流量大，适合零售。",
				"SuggestPrice", "260", "Proportion", "45", "Floor", "1", "TotalFloor", "3", "EstateFree", "12",
				"CommunityName", "江汉路步行街", "District", "江汉区", "Street", "民权街道", "ShopType", "临街门面", "Industry",
				"零售", "Decorate", "简装", "Feature", "人流量大,转角铺", "Subway", "2号线", "Station", "江汉路");
		saleHouse("512", null, 150 * h, 1.8f, "成交佣金1.8%", "Title", "王家墩商务中心甲级写字楼", "Description", "开发商直售。",
				"SuggestPrice", "420", "Proportion", "180", "Floor", "22", "TotalFloor", "45", "EstateFree", "15",
				"CommunityName", "王家墩商务中心", "District", "江汉区", "Street", "常青街道", "OfficeLevel", "甲级", "Decorate",
				"精装", "Feature", "地铁沿线,可注册", "Subway", "3号线", "Station", "武汉商务区");
		saleHouse("256", null, 90 * h, 1.6f, "成交佣金1.6%", "Title", "经开商业街社区底商", "Description", "开发商直售，可分割。",
				"SuggestPrice", "180", "Proportion", "80", "Floor", "1", "TotalFloor", "2", "EstateFree", "10",
				"CommunityName", "经开商业街", "District", "蔡甸区", "Street", "沌口街道", "ShopType", "社区底商", "Industry",
				"餐饮", "Decorate", "毛坯", "Feature", "可分割,带租约", "Subway", "3号线", "Station", "沌阳大道");
	}

	void comment(Account a, String name, String content, float professional, float speed, float service) {
		a.comments.add(Reply.map("AppraisePhoto", picture(300 + a.comments.size() + a.id), "AppraiseName", name,
				"AppraiseDateTime", date(new Date()), "AppraiseContent", content, "p", professional, "s", speed, "a",
				service));
	}

	/** An approved house on sale (the listing back office's work), with its deadline and commission. */
	House saleHouse(String type, Account agent, long millisLeft, float charges, String commission, String... kv) {
		House h = new House(id());
		h.type = type;
		h.f.put("HouseType", type);
		h.f.put("Province", "湖北");
		h.f.put("City", "武汉");
		for (int i = 0; i + 1 < kv.length; i += 2) {
			h.f.put(kv[i], kv[i + 1]);
		}
		h.status = 2;
		h.agentId = agent == null ? 0 : agent.id;
		h.charges = charges;
		h.commission = commission;
		h.deadline = System.currentTimeMillis() + millisLeft;
		h.approvedAt = System.currentTimeMillis();
		h.photos.add(entry(picture(h.id)));
		h.photos.add(entry(picture(h.id + 50)));
		h.caretaker = agent == null ? "房源专员" : agent.name();
		h.caretakerContact = agent == null ? "02787654321" : agent.phone;
		h.seller = developerType(type) ? h.v("CommunityName") + "营销中心" : "业主";
		h.sellerContact = "027" + (80000000 + h.id);
		houses.add(h);
		if (agent != null) {
			Customer owner = upsertCustomer(agent, h.sellerContact, h.seller, "");
			owner.sell = true;
			h.ownerId = owner.id;
		}
		return h;
	}
}
