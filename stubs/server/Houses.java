/*
 * Part of the stand-in for the app's backend, which cannot be had: the customer and house
 * endpoints (customers and their groups, intent houses, requirements, push orders,
 * categories, house release with its files, my houses by status, the edit form, houses on
 * sale with countdown and commission, search, share). Paths are relative to /api.
 */
package server;

import static server.BackendServer.OPEN;
import static server.BackendServer.TOKEN;
import static server.BackendServer.SELF;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Houses {

	private static final List<String> PAGING = Arrays.asList("LastGetId", "PageSize", "pagerSize", "offset",
			"limit", "pageIndex", "HouseType");

	private final BackendServer s;
	private final Store st;

	Houses(BackendServer s) {
		this.s = s;
		this.st = s.store;
	}

	void register() {
		// customers and push orders
		s.route("GET,POST", "Agent/{u}/Customers", SELF, this::customers);
		s.route("POST", "Customer/{u}/Add", SELF, this::addCustomer);
		s.route("POST", "Customer/{u}/AddIntentHouseResource", SELF, this::addIntent);
		s.route("POST", "Customer/{u}/AddHouseRequirement", SELF, this::addRequirement);
		s.route("GET,POST", "Customer/{id}/IntentHouseResources", TOKEN, this::intentHouses);
		s.route("GET,POST", "Customer/{id}/GetHouseResourcesNew", TOKEN, this::ownedHouses);
		s.route("GET,POST", "Customer/{id}/HouseRequirements", TOKEN, this::customerRequirements);
		s.route("GET,POST", "Customer/{id}/BorrowMoneys", TOKEN, this::customerBorrows);
		s.route("PUT", "Push/{u}/CallReply", SELF, this::acceptCall);
		// categories, release, lists
		s.route("GET", "basic/category/{key}", OPEN, this::category);
		s.route("POST", "PublishVersions1_1/{u}/{approach}", SELF, this::release);
		s.route("GET", "House/GetMyHouseNew", TOKEN, this::onSale);
		s.route("DELETE", "House/{u}/Delete", SELF, this::deleteHouse);
		s.route("GET", "House/{u}/Resource", SELF, this::myHouses);
		s.route("GET", "House/{u}/{status}/Resource", TOKEN, this::housesByStatus);
		s.route("GET", "House/{infoName}", TOKEN, this::houseForm);
		// search, share
		s.route("GET,POST", "Search/HouseCollection", TOKEN, this::searchText);
		s.route("GET,POST", "Search/{type}", TOKEN, r -> search(r, r.segs[1]));
	}

	/** House type codes for an approach or search type name; null when unknown. */
	static List<String> codes(String name) {
		switch (name.toLowerCase()) {
		case "newhouse": case "1": case "新房":
			return Arrays.asList("1");
		case "secondhouse": case "2": case "二手房":
			return Arrays.asList("2");
		case "rentalhouse": case "4": case "租房":
			return Arrays.asList("4");
		case "businesshouse": case "32": case "256": case "商铺":
			return Arrays.asList("32", "256");
		case "officebuilding": case "officehouse": case "16": case "512": case "写字楼":
			return Arrays.asList("16", "512");
		default:
			return null;
		}
	}

	private List<Object> views(List<Store.House> l, Req r) {
		List<Object> v = new ArrayList<>();
		for (Store.House h : l) {
			v.add(st.houseInfo(h, s.base(r)));
		}
		return v;
	}

	/** Houses matching a test, newest first. */
	private List<Store.House> houses(java.util.function.Predicate<Store.House> p) {
		List<Store.House> l = new ArrayList<>();
		for (Store.House h : st.houses) {
			if (p.test(h)) {
				l.add(0, h);
			}
		}
		return l;
	}

	/** The agent's own customer by path id; null when it is someone else's. */
	private Store.Customer myCustomer(Req r) {
		Store.Customer c = st.customer((int) Store.number(r.segs[1]));
		return c != null && c.agentId == r.me.id ? c : null;
	}

	private String[] keep(Req.Upload u) {
		return new String[] { u.fileName, String.valueOf(u.data.length), st.saveFile(u.fileName, u.data) };
	}

	// ------------------------------------------------------------ customers

	private Reply customers(Req r) {
		Store.Account a = r.me;
		String g = r.text("GroupName");
		List<Store.Customer> l = new ArrayList<>();
		for (Store.Customer c : st.customers) {
			boolean in = g.equals("卖房") ? c.sell : g.equals("买房") ? c.buy : g.equals("未接") ? c.unanswered
					: g.equals("开发商") ? c.developer : true;
			if (c.agentId == a.id && in) {
				l.add(0, c);
			}
		}
		List<Object> page = new ArrayList<>();
		for (Store.Customer c : Api.after(l, r.param("LastGetId"), c -> c.id, r.intParam("PageSize", 15))) {
			page.add(st.customerView(c, l.indexOf(c) + 1, s.base(r)));
		}
		return Reply.list(page, l.size());
	}

	private Reply addCustomer(Req r) {
		Store.Account a = r.me;
		if (r.text("Mobile").isEmpty() || r.text("Name").isEmpty()) {
			return Reply.fail("请填写客户姓名和手机号");
		}
		Store.Customer c = st.upsertCustomer(a, r.text("Mobile"), r.text("Name"), r.text("IdentityNo"));
		List<String> types = Arrays.asList(r.text("RequirementTypeList").split(","));
		c.buy |= types.contains("-2") || !types.contains("2");
		c.sell |= types.contains("2");
		return Reply.ok(st.customerView(c, 1, s.base(r)));
	}

	private Reply addIntent(Req r) {
		Store.Account a = r.me;
		Store.House h = st.house(r.intParam("HouseResourceId", 0));
		if (h == null) {
			return Reply.fail("房源不存在");
		}
		if (r.text("Mobile").isEmpty()) {
			return Reply.fail("请填写客户手机号");
		}
		Store.Customer c = st.upsertCustomer(a, r.text("Mobile"), r.text("Name"), r.text("IdentityNo"));
		c.buy = true;
		for (Object[] link : st.intents) {
			if ((Integer) link[0] == c.id && (Integer) link[1] == h.id) {
				return Reply.ok(null);
			}
		}
		st.intents.add(new Object[] { c.id, h.id, r.text("IntentHouseType") });
		return Reply.ok(null);
	}

	private Reply addRequirement(Req r) {
		Store.Account a = r.me;
		if (r.text("Mobile").isEmpty()) {
			return Reply.fail("请填写客户手机号");
		}
		Store.Customer c = st.upsertCustomer(a, r.text("Mobile"), r.text("Name"), r.text("IdentityNo"));
		c.buy = true;
		String type = r.text("RequirementType");
		List<String> codes = codes(type);
		st.requirements.add(Reply.map("Id", st.id(), "CustomerId", c.id, "Label", r.text("RequirementLabel"), "Type",
				codes == null ? "" : codes.get(0), "TypeName", type.isEmpty() ? "全部" : type.equals("租房") ? "租二手房" : "买" + type,
				"Requirements", r.text("Requirements")));
		return Reply.ok(null);
	}

	private Reply intentHouses(Req r) {
		Store.Customer c = myCustomer(r);
		if (c == null) {
			return Reply.fail("客户不存在");
		}
		List<Store.House> l = houses(h -> {
			for (Object[] link : st.intents) {
				if ((Integer) link[0] == c.id && (Integer) link[1] == h.id) {
					return true;
				}
			}
			return false;
		});
		return Reply.list(views(Api.pageIndex(r, l), r), l.size());
	}

	private Reply ownedHouses(Req r) {
		Store.Customer c = myCustomer(r);
		if (c == null) {
			return Reply.fail("客户不存在");
		}
		List<Store.House> l = houses(h -> h.ownerId == c.id);
		return Reply.list(views(Api.pageIndex(r, l), r), l.size());
	}

	private Reply customerRequirements(Req r) {
		Store.Customer c = myCustomer(r);
		if (c == null) {
			return Reply.fail("客户不存在");
		}
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> q : st.requirements) {
			if ((Integer) q.get("CustomerId") == c.id) {
				l.add(0, q);
			}
		}
		return Reply.list(Api.pageIndex(r, l), l.size());
	}

	private Reply customerBorrows(Req r) {
		Store.Customer c = myCustomer(r);
		if (c == null) {
			return Reply.fail("客户不存在");
		}
		List<Object> l = new ArrayList<>();
		for (Map<String, Object> b : st.borrows) {
			if ((Integer) b.get("CustomerId") == c.id) {
				Map<String, Object> v = new java.util.LinkedHashMap<>(b);
				List<String> photos = new ArrayList<>();
				for (Object p : (List<?>) b.get("HousePhotos")) {
					photos.add(Store.abs(s.base(r), (String) p));
				}
				v.put("HousePhotos", photos);
				for (String k : new String[] { "HouseCertPhoto", "EarthCertPhoto", "IdCardHead", "IdCardTail" }) {
					v.put(k, Store.abs(s.base(r), (String) b.get(k)));
				}
				l.add(0, v);
			}
		}
		return Reply.list(Api.pageIndex(r, l), l.size());
	}

	private Reply acceptCall(Req r) {
		Store.Account a = r.me;
		String[] call = st.pushCalls.get(r.param("key"));
		if (call == null || !call[0].equals(String.valueOf(a.id)) || "accepted".equals(call[4])) {
			return Reply.fail("该订单已失效");
		}
		call[4] = "accepted";
		Store.Customer c = st.upsertCustomer(a, call[2], call[1], "");
		c.sell = true;
		c.unanswered = false;
		c.isAccept = "1";
		c.distance = call[3];
		return Reply.ok(null);
	}

	// ------------------------------------------------------------ categories and houses

	private Reply category(Req r) {
		List<Map<String, Object>> l = st.categories.get(r.segs[2]);
		return l == null ? Reply.fail("没有该分类") : Reply.list(l, l.size());
	}

	/**
	 * Creates a house (status 1, pending review) from the multipart release form, or with Id
	 * updates a returned one: sent fields and files replace the stored ones, the rest is kept.
	 * The owner becomes the agent's customer (开发商 for types 1/256/512, else 卖房).
	 */
	private Reply release(Req r) {
		Store.Account a = r.me;
		List<String> allowed = codes(r.segs[2]);
		String type = r.text("HouseType").isEmpty() && allowed != null ? allowed.get(0) : r.text("HouseType");
		if (allowed == null || !allowed.contains(type)) {
			return Reply.fail("房源类型不正确");
		}
		Store.House h;
		if (!r.text("Id").isEmpty()) {
			h = st.house(r.intParam("Id", 0));
			if (h == null || h.agentId != a.id) {
				return Reply.fail("房源不存在");
			}
			if (h.status != 8 && h.status != 1) {
				return Reply.fail("该房源当前不能修改");
			}
		} else {
			if (r.text("Title").isEmpty()) {
				return Reply.fail("请填写房源标题");
			}
			h = new Store.House(st.id());
			h.agentId = a.id;
			st.houses.add(h);
		}
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!e.getKey().equalsIgnoreCase("Id") && !e.getKey().startsWith("IdCard")) {
				h.f.put(e.getKey(), e.getValue());
			}
		}
		h.type = type;
		h.f.put("HouseType", type);
		for (String[] group : new String[][] { { "ProfilePhotos" }, { "AllPicturePhoto" } }) {
			List<Req.Upload> files = r.files(group[0]);
			List<String[]> into = group[0].equals("ProfilePhotos") ? h.photos : h.papers;
			if (!files.isEmpty()) {
				into.clear();
				for (Req.Upload u : files) {
					into.add(keep(u));
				}
			}
		}
		for (String side : new String[] { "IdCardHead", "IdCardTail" }) {
			List<Req.Upload> files = r.files(side);
			String url = !files.isEmpty() ? keep(files.get(0))[2] : r.text(side);
			if (!url.isEmpty()) {
				if (side.equals("IdCardHead")) {
					h.idCardHead = url;
				} else {
					h.idCardTail = url;
				}
			}
		}
		h.status = 1;
		h.changed = new Date();
		if (!h.v("OwnerMobile").isEmpty()) {
			Store.Customer c = st.upsertCustomer(a, h.v("OwnerMobile"), h.v("OwnerName"), h.v("OwnerIdentityNo"));
			if (Store.developerType(type)) {
				c.developer = true;
			} else {
				c.sell = true;
			}
			c.idCardHead = h.idCardHead.isEmpty() ? c.idCardHead : h.idCardHead;
			c.idCardTail = h.idCardTail.isEmpty() ? c.idCardTail : h.idCardTail;
			h.ownerId = c.id;
		}
		return Reply.ok(Reply.map("Id", h.id));
	}

	/** Province/City come without 省/市; a house matches when its field contains the value. */
	private static boolean areaMatches(Store.House h, String key, String value) {
		return value.isEmpty() || h.v(key).replace("省", "").replace("市", "").contains(value.replace("省", "").replace("市", ""));
	}

	/** Houses on sale (approved, countdown running), filtered by type, price in yuan and area. */
	private Reply onSale(Req r) throws Exception {
		List<String> types = r.text("HouseType").isEmpty() ? null : Arrays.asList(r.text("HouseType").split(","));
		double begin = Store.number(r.text("BeginPrice")), end = r.text("EndPrice").isEmpty() ? Double.MAX_VALUE
				: Store.number(r.text("EndPrice"));
		int offset = r.intParam("offset", 0);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// later pages keep to the houses that were on sale when the first page was read
		long snapshot = offset > 0 && !r.text("TimesTamp").isEmpty() ? f.parse(r.text("TimesTamp")).getTime() + 999
				: Long.MAX_VALUE;
		List<Store.House> l = houses(h -> {
			double yuan = "4".equals(h.type) ? Store.number(h.v("RealPrice")) : Store.number(h.v("SuggestPrice")) * 10000;
			return h.status == 2 && Store.secondsLeft(h) > 0 && h.approvedAt <= snapshot
					&& (types == null || types.contains(h.type)) && yuan >= begin && yuan <= end
					&& areaMatches(h, "Province", r.text("Province")) && areaMatches(h, "City", r.text("City"))
					&& areaMatches(h, "District", r.text("District")) && areaMatches(h, "Street", r.text("Street"));
		});
		String stamp = snapshot == Long.MAX_VALUE ? f.format(new Date()) : r.text("TimesTamp");
		return Reply.list(Reply.map("TimesTamp", stamp), views(Api.page(l, offset, r.intParam("limit", 10)), r), l.size());
	}

	private Reply deleteHouse(Req r) {
		Store.Account a = r.me;
		Store.House h = st.house(r.intParam("id", 0));
		if (h == null || h.agentId != a.id || h.status == 12) {
			return Reply.fail("该房源不能删除");
		}
		st.houses.remove(h);
		st.intents.removeIf(link -> (Integer) link[1] == h.id);
		return Reply.ok(null);
	}

	private Reply myHouses(Req r) {
		Store.Account a = r.me;
		int status = r.intParam("status", 0);
		List<Store.House> l = houses(h -> h.agentId == a.id && (status == 0 || h.status == status));
		return Reply.list(views(Api.page(l, r.intParam("offset", 0), r.intParam("limit", 10)), r), l.size());
	}

	/** An agent's houses by status (1 pending, 8 returned, 12 sold; 6 means on sale, as 2). */
	private Reply housesByStatus(Req r) {
		Store.Account a = st.account(r.segs[1]);
		if (a == null) {
			return Reply.fail("用户不存在");
		}
		int wanted = (int) Store.number(r.segs[2]);
		int status = wanted == 6 ? 2 : wanted;
		List<Store.House> l = houses(h -> h.agentId == a.id && h.status == status);
		return Reply.list(views(Api.after(l, r.param("lastGetId"), h -> h.id, r.intParam("limit", 10)), r), l.size());
	}

	/** The stored release form of a house, for the edit screen. */
	private Reply houseForm(Req r) {
		List<String> allowed = codes(r.segs[1]);
		Store.House h = st.house(r.intParam("id", 0));
		if (allowed == null) {
			return Reply.error(404, "No HTTP resource was found that matches the request URI.");
		}
		if (h == null || !allowed.contains(h.type) || h.agentId != r.me.id) {
			return Reply.fail("房源不存在");
		}
		Map<String, Object> data = new java.util.LinkedHashMap<>(h.f);
		data.put("Id", String.valueOf(h.id));
		data.put("Status", String.valueOf(h.status));
		data.put("ApproveComment", h.approveComment);
		data.put("ApproveStatus", h.approveStatus);
		data.put("IdCardHead", Store.abs(s.base(r), h.idCardHead));
		data.put("IdCardTail", Store.abs(s.base(r), h.idCardTail));
		List<String> photos = new ArrayList<>(), papers = new ArrayList<>();
		for (String[] p : h.photos) {
			photos.add(Store.abs(s.base(r), p[2]));
		}
		for (String[] p : h.papers) {
			papers.add(Store.abs(s.base(r), p[2]));
		}
		data.put("ProfilePhotos", String.join(",", photos));
		data.put("AllPicturePhoto", String.join(",", papers));
		return Reply.ok(data);
	}

	// ------------------------------------------------------------ search, share

	private Reply searchText(Req r) {
		String word = r.text("condition");
		List<Store.House> l = houses(h -> h.status == 2 && (h.v("Title") + h.v("Description") + h.v("CommunityName")
				+ h.v("District") + h.v("Street") + h.v("Location") + Store.typeName(h.type)).contains(word));
		int size = r.intParam("pagerSize", r.intParam("limit", 10));
		return Reply.list(views(Api.after(l, r.param("lastId"), h -> h.id, size), r), l.size());
	}

	/** Approved houses of one type whose fields match every given category value. */
	private Reply search(Req r, String typeName) {
		List<String> types = codes(typeName);
		if (types == null) {
			return Reply.fail("房源类型不正确");
		}
		List<Store.House> l = houses(h -> {
			if (h.status != 2 || !types.contains(h.type)) {
				return false;
			}
			for (Map.Entry<String, String> e : r.params.entrySet()) {
				String key = e.getKey(), want = e.getValue().trim();
				if (want.isEmpty() || want.equals("不限") || PAGING.contains(key)) {
					continue;
				}
				if (key.equalsIgnoreCase("Price")) {
					double price = "4".equals(h.type) ? Store.number(h.v("RealPrice")) : Store.number(h.v("SuggestPrice"));
					if (!Store.inRange(want, price)) {
						return false;
					}
				} else if (key.equalsIgnoreCase("HouseAge")) {
					if (!Store.inRange(want, Store.number(h.v("HouseAge")))) {
						return false;
					}
				} else if (h.f.containsKey(key)) {
					boolean any = false;
					for (String one : want.split(",")) {
						any |= !one.isEmpty() && h.v(key).contains(one.trim());
					}
					if (!any) {
						return false;
					}
				}
			}
			return true;
		});
		int size = r.intParam("PageSize", 10);
		return Reply.list(views(Api.after(l, r.param("LastGetId"), h -> h.id, size), r), l.size());
	}
}
