// Stands in for the app's backend: the .ashx handlers under postUrl (http://127.0.0.1:8090/), the SMS
// gateway (prints "SMS <mobile> <code>"), the file host of pictures and the APK (GET /files/...), and the
// review desk (POST /admin/review), and the release desk (POST /admin/version sets the served version). State is in memory, seeded from data.json beside this file.
// Statuses: 0 ok, 10000 bad request or unknown action, 10001 missing or unknown token, 10002 token
// expired, 10003 wrong secret or sign, 10004 wrong code, 10005 mobile already a member, 10006 mobile not a
// member, 10007 wrong password, 20001 unknown id, 20012 already signed up, 20013 no sign-up, 20014
// sign-up closed, 20015 sign-up already approved, 20016 no approved result.
package zelante.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public class StubServer {
	public static final int PORT = 8090;
	static final String BASE = "http://127.0.0.1:" + PORT + "/";
	static final String[] REVIEW = { "shenhe", "falseReason", "gameNO", "Hall", "gameDate", "gameTime", "awards", "fraction" };
	static final Set<String> CONTEST = Set.of("mobile/v1.1/baoming.ashx#whetherExists", "mobile/v1.1/baoming.ashx#addhdattention",
			"mobile/v1.1/baoming.ashx#removehdattention", "mobile/v1.1/baoming.ashx#getsinglebaoming", "mobile/v1.1/baoming.ashx#cancelbaoming",
			"mobile/v1.1/baoming.ashx#addorupdatebaoming", "mobile/shareresults.ashx#fenxiangimg");

	private static HttpServer server;
	private static boolean elsewhere; // the port is held by a copy of this class in another class loader
	private static volatile long lifetime = 7L * 24 * 3600 * 1000;
	private static final SecureRandom random = new SecureRandom();

	private static Map<String, Object> data;
	private static final Map<String, Member> byMobile = new HashMap<String, Member>();
	private static final Map<String, Token> tokens = new HashMap<String, Token>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final List<SignUp> signUps = new ArrayList<SignUp>();
	private static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private static int memberSeq, signUpSeq, uploadSeq;

	static class Member {
		int id;
		String mobile, pwd, secret, registrant, truename = "", email = "", avatar = "", country = "", province = "", city = "", major = "";
		Set<Integer> collections = new LinkedHashSet<Integer>(), follows = new LinkedHashSet<Integer>();
		Set<Integer> readArts = new LinkedHashSet<Integer>(), readNotes = new LinkedHashSet<Integer>(), deletedNotes = new LinkedHashSet<Integer>();
	}

	static class Token {
		Member m;
		long issued = System.currentTimeMillis();
	}

	static class SignUp {
		int id, huodongId;
		Member m;
		Map<String, Object> values = new LinkedHashMap<String, Object>(), review = new LinkedHashMap<String, Object>();
		String stroke = "";
	}

	/** Starts the one server of this JVM (a no-op when it runs); tokens live 7 days unless set. */
	public static void start() {
		start(0);
	}

	/** As start(), and sets the token lifetime that getnewestmember checks (when above 0). */
	public static synchronized void start(long tokenLifetimeMillis) {
		if (tokenLifetimeMillis > 0) {
			lifetime = tokenLifetimeMillis;
		}
		try {
			if (server == null && !elsewhere) {
				data = (Map<String, Object>) Json.parse(new String(resource("data.json"), StandardCharsets.UTF_8));
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
				s.createContext("/", StubServer::handle);
				s.start();
				server = s;
			} else if (elsewhere && tokenLifetimeMillis > 0) {
				http("POST", "admin/lifetime", "{\"tokenLifetime\":" + tokenLifetimeMillis + "}");
			}
		} catch (BindException e) {
			elsewhere = true;
			start(tokenLifetimeMillis);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The last verification code sent to mobile, or null (asks the server, wherever it runs). */
	public static String lastCode(String mobile) {
		try {
			return http("GET", "admin/sms?mobile=" + mobile, null);
		} catch (IOException e) {
			return null;
		}
	}

	/** Sets the served version fields (POST /admin/version, wherever the server runs). */
	public static void setVersion(String json) {
		try {
			http("POST", "admin/version", json);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		start(args.length > 0 ? Long.parseLong(args[0]) : 0);
		System.out.println("StubServer on " + BASE + " (token lifetime " + lifetime + " ms)");
	}

	private static String http(String method, String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
		}
		if (c.getResponseCode() != 200) {
			return null;
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static byte[] resource(String name) throws IOException {
		try (InputStream in = name.contains("..") ? null : StubServer.class.getResourceAsStream(name)) {
			if (in == null) {
				throw new IOException("not on the class path: " + name);
			}
			return in.readAllBytes();
		}
	}

	// ---- HTTP ----

	private static synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		byte[] out;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
				String name = path.substring(6);
				out = uploads.containsKey(name) ? uploads.get(name) : resource("files/" + name);
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : "application/vnd.android.package-archive";
			} else if (ex.getRequestMethod().equals("GET") && path.equals("admin/sms")) {
				String q = ex.getRequestURI().getRawQuery();
				String sent = codes.get(URLDecoder.decode(q == null ? "" : q.replaceFirst("^mobile=", ""), "UTF-8"));
				out = String.valueOf(sent).getBytes(StandardCharsets.UTF_8);
				type = "text/plain; charset=utf-8";
				code = sent == null ? 404 : 200;
			} else {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Map<String, Object> q = body.trim().isEmpty() ? new HashMap<String, Object>() : (Map<String, Object>) Json.parse(body);
				out = Json.write(answer(path, q)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			code = 404;
			out = e.getMessage().getBytes(StandardCharsets.UTF_8);
			type = "text/plain; charset=utf-8";
		} catch (RuntimeException e) {
			out = Json.write(obj("status", 10000, "error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	// ---- actions ----

	private static Map<String, Object> answer(String path, Map<String, Object> q) {
		if (path.startsWith("admin/")) {
			return admin(path, q);
		}
		String key = path + "#" + str(q, "action");
		Token t = tokens.get(str(q, "token"));
		Member me = t == null ? null : t.m;
		switch (key) { // open to anyone
		case "mobile/postcode.ashx#getregcode":
		case "mobile/postcode.ashx#getpwdcode": {
			String mobile = str(q, "mobile");
			if (mobile.isEmpty() || byMobile.containsKey(mobile) != key.endsWith("pwdcode")) {
				return err(byMobile.containsKey(mobile) ? 10005 : 10006);
			}
			codes.put(mobile, String.format("%06d", random.nextInt(1000000)));
			System.out.println("SMS " + mobile + " " + codes.get(mobile));
			return ok();
		}
		case "mobile/member.ashx#regmember": {
			String mobile = str(q, "mobile");
			if (byMobile.containsKey(mobile)) {
				return err(10005);
			}
			if (!codeOk(q)) {
				return err(10004);
			}
			Member m = new Member();
			m.id = ++memberSeq;
			m.mobile = mobile;
			m.pwd = str(q, "pwd");
			m.registrant = str(q, "registrant");
			m.secret = hex(16);
			byMobile.put(mobile, m);
			return ok("member", member(m, issue(m)));
		}
		case "mobile/member.ashx#memberlogin": {
			Member m = byMobile.get(str(q, "mobile"));
			if (m == null) {
				return err(10006);
			}
			return m.pwd.equals(str(q, "pwd")) ? ok("member", member(m, issue(m))) : err(10007);
		}
		case "mobile/member.ashx#forgetpwd": {
			Member m = byMobile.get(str(q, "mobile"));
			if (m == null) {
				return err(10006);
			}
			if (!codeOk(q)) {
				return err(10004);
			}
			m.pwd = str(q, "pwd");
			return ok();
		}
		case "mobile/weekdayedit.ashx#getnewesttoken": {
			if (me == null) {
				return err(10001);
			}
			String secret = str(q, "secret");
			if (!secret.equals(me.secret) || !md5("组委汇" + secret + "zelante" + str(q, "rand")).equalsIgnoreCase(str(q, "sign"))) {
				return err(10003);
			}
			tokens.remove(str(q, "token"));
			return ok("token", issue(me));
		}
		case "mobile/appVersion.ashx#checkAppVersion": {
			Map<String, Object> v = map(data.get("version"));
			return ok("appversion", obj("newVersion", v.get("newVersion"), "canUse", v.get("canUse"),
					"versionMessage", v.get("versionMessage"), "downloadUrl", url(v.get("apk"))));
		}
		case "mobile/fullguideImages.ashx#getguideImages": {
			Map<String, Object> g = new LinkedHashMap<String, Object>(map(data.get("guide")));
			g.put("imgurl", url(g.remove("image")));
			return ok("guideImagesList", g);
		}
		case "mobile/article.ashx#getalticleclass":
			return ok("artclass", data.get("classes"));
		case "mobile/article.ashx#getallArtlist":
		case "mobile/findinfo.ashx#getallartlist": {
			Map<String, Object> r = ok();
			r.put("ArtList1", articles(me, a -> num(a, "globalTop") == 1, newest()));
			r.put("ArtList2", articles(me, a -> num(a, "globalTop") != 1 && num(a, "isPageShow") == 1, newest()));
			List<Object> ads = new ArrayList<Object>();
			for (Map<String, Object> a : maps(data.get("ads"))) {
				Map<String, Object> ad = new LinkedHashMap<String, Object>(a);
				ad.put("banner", url(a.get("banner")));
				Map<String, Object> art = find("articles", num(a, "articleId"));
				ad.put("articleName", art == null ? "" : art.get("title"));
				ads.add(ad);
			}
			ads.sort(Comparator.comparing(a -> num(map(a), "adSort")));
			r.put("AdvList3", ads);
			r.put("ArtList4", articles(me, a -> num(a, "globalTop") != 1 && num(a, "isPageShow") != 1, newest()));
			if (path.startsWith("mobile/article")) {
				r.put("HdList5", huodongs(me, h -> num(h, "isOpen") == 1));
			}
			return r;
		}
		case "mobile/article.ashx#getartlistforclass": {
			int classId = num(q, "classid");
			if (find("classes", classId) == null) {
				return err(20001);
			}
			Comparator<Map<String, Object>> top = Comparator.comparing(a -> -num(a, "classTop"));
			return ok("artlist", articles(me, a -> num(a, "classId") == classId, top.thenComparing(newest())));
		}
		case "mobile/findinfo.ashx#getnewestlist":
			return ok("ArtList", articles(me, a -> true, newest()));
		case "mobile/findinfo.ashx#getpopularlist": {
			Comparator<Map<String, Object>> hits = Comparator.comparing(a -> -num(a, "hits"));
			return ok("ArtList", articles(me, a -> true, hits.thenComparing(newest())));
		}
		case "mobile/findinfo.ashx#getarticledetail":
		case "mobile/article.ashx#getarticledetail": {
			Map<String, Object> a = find("articles", num(q, "artid"));
			return a == null ? err(20001) : ok("article", article(a, me));
		}
		case "mobile/findinfo.ashx#updatearthits":
		case "mobile/article.ashx#updatearthits": {
			Map<String, Object> a = find("articles", num(q, "artid"));
			if (a == null) {
				return err(20001);
			}
			a.put("hits", num(a, "hits") + 1L);
			return ok();
		}
		case "mobile/baoming.ashx#getallinfolist":
			return ok("huodonglist", huodongs(me, h -> true));
		case "mobile/v1.1/baoming.ashx#getdetailinfo": {
			Map<String, Object> h = find("huodong", num(q, "huodongId"));
			return h == null ? err(20001) : ok("detail", huodong(h, me));
		}
		case "mobile/v1.1/baoming.ashx#getbaomingshow": {
			Map<String, Object> h = find("huodong", num(q, "huodongId"));
			return h == null ? err(20001) : ok("Controls", controls(h));
		}
		}
		if (me == null) {
			return err(10001);
		}
		switch (key) { // for members
		case "mobile/member.ashx#memberloginout":
			tokens.remove(str(q, "token"));
			return ok();
		case "mobile/member.ashx#getnewestmember":
			if (System.currentTimeMillis() - t.issued > lifetime) {
				return err(10002);
			}
			return ok("member", member(me, str(q, "token")));
		case "mobile/member.ashx#updatememberpwd":
			if (!me.pwd.equals(str(q, "oldpwd"))) {
				return err(10007);
			}
			me.pwd = str(q, "pwd");
			return ok();
		case "mobile/member.ashx#updateavatar": {
			String name = store("avatar/" + me.id + "-", str(q, "avatar"));
			if (name == null) {
				return err(10000);
			}
			me.avatar = name;
			return ok("member", member(me, str(q, "token")));
		}
		case "mobile/member.ashx#updatemember":
			me.truename = q.containsKey("truename") ? str(q, "truename") : me.truename;
			me.email = q.containsKey("email") ? str(q, "email") : me.email;
			me.country = q.containsKey("country") ? str(q, "country") : me.country;
			me.province = q.containsKey("province") ? str(q, "province") : me.province;
			me.city = q.containsKey("city") ? str(q, "city") : me.city;
			me.major = q.containsKey("major") ? str(q, "major") : me.major;
			return ok("member", member(me, str(q, "token")));
		case "mobile/article.ashx#artcollection":
		case "mobile/article.ashx#cancelartcollection": {
			int id = num(q, "artid");
			if (find("articles", id) == null) {
				return err(20001);
			}
			me.collections.remove(id);
			if (key.endsWith("#artcollection")) {
				me.collections.add(id); // the newest collection goes last
			}
			return ok();
		}
		case "mobile/v1.1/myinformation.ashx#updatearticlelook":
			return mark(me.readArts, "articles", num(q, "artid"));
		case "mobile/v1.1/myinformation.ashx#updatemessagestatus":
			return mark(me.readNotes, "notices", num(q, "noticeId"));
		case "mobile/v1.1/myinformation.ashx#noticefordelete":
			return mark(me.deletedNotes, "notices", num(q, "noticeId"));
		case "mobile/v1.1/myinformation.ashx#arthasreadnumber":
			return ok("detail", obj("HasBeenRead", me.readArts.size(), "NotRead", maps(data.get("articles")).size() - me.readArts.size()));
		case "mobile/v1.1/myinformation.ashx#notehasreadnumber": {
			List<Object> shown = notices(me);
			int read = 0;
			for (Object n : shown) {
				read += num(map(n), "hasRead");
			}
			return ok("detail", obj("HasBeenRead", read, "NotRead", shown.size() - read));
		}
		case "mobile/v1.1/myinformation.ashx#mymessage":
			return ok("noticeInfo", notices(me));
		case "mobile/v1.1/myinformation.ashx#mymainpage": {
			List<Object> items = new ArrayList<Object>();
			List<Object> shown = notices(me);
			if (!shown.isEmpty()) {
				Map<String, Object> n = map(shown.get(0));
				items.add(obj("id", n.get("id"), "className", "最新通知", "title", n.get("title"), "contents", n.get("contents"), "pubDate", n.get("pubDate")));
			}
			Integer lastArt = null;
			for (Integer id : me.collections) {
				lastArt = id;
			}
			if (lastArt != null) {
				Map<String, Object> a = find("articles", lastArt);
				items.add(obj("id", lastArt, "className", "最新关注", "title", a.get("title"),
						"contents", str(a, "contents").replaceAll("<[^>]*>", ""), "pubDate", a.get("pubDate")));
			}
			SignUp last = null, approved = null;
			for (SignUp s : signUps) {
				last = s.m == me ? s : last;
				approved = s.m == me && "已审核".equals(s.review.get("shenhe")) ? s : approved;
			}
			for (SignUp s : new SignUp[] { last, approved }) {
				if (s != null) {
					Map<String, Object> h = find("huodong", s.huodongId);
					items.add(obj("id", s.huodongId, "className", s == last ? "最新报名" : "报名成功", "title", h.get("title"),
							"contents", "审核状态：" + s.review.get("shenhe"), "pubDate", ""));
				}
			}
			return ok("myInfoCenter", items);
		}
		case "mobile/v1.1/myinformation.ashx#mybaoming":
		case "mobile/v1.1/myinformation.ashx#myhuodong": {
			List<Object> list = new ArrayList<Object>();
			for (SignUp s : signUps) {
				if (s.m == me && (key.endsWith("mybaoming") || "已审核".equals(s.review.get("shenhe")))) {
					list.add(0, huodong(find("huodong", s.huodongId), me));
				}
			}
			return ok("myhuodong", list);
		}
		case "mobile/v1.1/myinformation.ashx#myattention": {
			Map<String, Object> r = ok("myhuodong", huodongs(me, h -> me.follows.contains(num(h, "id"))));
			List<Object> arts = new ArrayList<Object>();
			for (Integer id : me.collections) {
				arts.add(0, article(find("articles", id), me));
			}
			r.put("mycollection", arts);
			return r;
		}
		}
		// sign-ups and follows: every one below names a contest
		int hid = num(q, key.endsWith("#getsinglebaoming") ? "huodongid" : "huodongId");
		if (key.endsWith("#addorupdatebaoming")) {
			hid = num(map(map(q.get("args")).get("basicInfo")), "huodongId");
		}
		Map<String, Object> h = find("huodong", hid);
		if (!CONTEST.contains(key)) {
			return err(10000);
		}
		if (h == null) {
			return err(20001);
		}
		SignUp s = signUp(me, hid);
		switch (key) {
		case "mobile/v1.1/baoming.ashx#whetherExists":
			return s == null ? ok() : err(20012);
		case "mobile/v1.1/baoming.ashx#addhdattention":
			me.follows.add(hid);
			return ok();
		case "mobile/v1.1/baoming.ashx#removehdattention":
			me.follows.remove(hid);
			return ok();
		case "mobile/v1.1/baoming.ashx#getsinglebaoming": {
			if (s == null) {
				return err(20013);
			}
			Map<String, Object> basic = obj("id", s.id, "memberId", me.id, "huodongId", hid);
			basic.putAll(s.values);
			basic.putAll(s.review);
			return ok("args", obj("basicInfo", basic, "stroke", s.stroke, "huodong", huodong(h, me), "Controls", controls(h)));
		}
		case "mobile/v1.1/baoming.ashx#cancelbaoming":
			if (s == null) {
				return err(20013);
			}
			if ("已审核".equals(s.review.get("shenhe"))) {
				return err(20015);
			}
			signUps.remove(s);
			return ok();
		case "mobile/v1.1/baoming.ashx#addorupdatebaoming": {
			Map<String, Object> b = map(map(q.get("args")).get("basicInfo"));
			int id = num(b, "id");
			if (id == 0 && s != null) {
				return err(20012);
			}
			if (id != 0 && (s == null || s.id != id)) {
				return err(20013);
			}
			if (s != null && "已审核".equals(s.review.get("shenhe"))) {
				return err(20015);
			}
			if (num(huodong(h, me), "doEdit") == 0) {
				return err(20014);
			}
			if (s == null) {
				s = new SignUp();
				s.id = ++signUpSeq;
				s.m = me;
				s.huodongId = hid;
				signUps.add(s);
			}
			for (String k : REVIEW) {
				s.review.put(k, "");
			}
			s.review.put("shenhe", "待审核"); // a new or changed sign-up waits for review
			for (Object o : controls(h)) {
				Map<String, Object> c = map(o);
				String k = str(c, "keyEnName");
				if (!b.containsKey(k) || str(c, "keyShow").equals("否")) {
					continue;
				}
				String v = str(b, k);
				if (str(c, "keyType").equals("图片")) {
					if (v.isEmpty()) {
						continue; // an unchanged picture keeps its stored URL
					}
					v = store("signup/" + s.id + "-" + k + "-", v);
				}
				s.values.put(k, v);
			}
			if (b.containsKey("EntourageNo")) {
				s.values.put("EntourageNo", num(b, "EntourageNo"));
			}
			return ok();
		}
		case "mobile/shareresults.ashx#fenxiangimg":
			if (s == null || !"已审核".equals(s.review.get("shenhe"))) {
				return err(20016);
			}
			return ok("resultImg", url(h.get("banner")));
		}
		return err(10000);
	}

	/** Outside the app: POST /admin/review, POST /admin/lifetime and POST /admin/version. */
	private static Map<String, Object> admin(String path, Map<String, Object> q) {
		if (path.equals("admin/lifetime")) {
			lifetime = num(q, "tokenLifetime");
			return ok();
		}
		if (path.equals("admin/version")) { // newVersion, canUse, versionMessage, apk: the fields given are set
			map(data.get("version")).putAll(q);
			return ok("version", data.get("version"));
		}
		SignUp s = null;
		for (SignUp x : signUps) {
			if (x.id == num(q, "id") || (x.m.mobile.equals(str(q, "mobile")) && x.huodongId == num(q, "huodongId"))) {
				s = x;
			}
		}
		if (s == null) {
			return err(20013);
		}
		if (q.containsKey("shenhe") && !Set.of("已审核", "待审核", "未通过").contains(str(q, "shenhe"))) {
			return err(10000);
		}
		for (String k : REVIEW) {
			s.review.put(k, q.containsKey(k) ? str(q, k) : s.review.get(k));
		}
		s.stroke = q.containsKey("stroke") ? str(q, "stroke") : s.stroke;
		Map<String, Object> r = ok("id", s.id);
		r.putAll(s.review);
		r.put("stroke", s.stroke);
		return r;
	}

	// ---- state to JSON ----

	private static Map<String, Object> member(Member m, String token) {
		return obj("id", m.id, "truename", m.truename, "mobile", m.mobile, "email", m.email, "avatar", m.avatar,
				"country", m.country, "province", m.province, "city", m.city, "major", m.major,
				"registrant", m.registrant, "token", token, "secret", m.secret);
	}

	private static Map<String, Object> article(Map<String, Object> a, Member me) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(a);
		r.remove("hits");
		r.put("coverImage", url(a.get("coverImage")));
		r.put("isCollection", me != null && me.collections.contains(num(a, "id")) ? 1 : 0);
		return r;
	}

	private static List<Object> articles(Member me, Predicate<Map<String, Object>> which, Comparator<Map<String, Object>> order) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(maps(data.get("articles")));
		all.removeIf(which.negate());
		all.sort(order);
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> a : all) {
			r.add(article(a, me));
		}
		return r;
	}

	private static Comparator<Map<String, Object>> newest() {
		return Comparator.comparing((Map<String, Object> a) -> str(a, "pubDate")).reversed();
	}

	private static Map<String, Object> huodong(Map<String, Object> h, Member me) {
		Map<String, Object> r = new LinkedHashMap<String, Object>(h);
		r.remove("controls");
		r.put("banner", url(h.get("banner")));
		boolean open = num(h, "isOpen") == 1 && !LocalDate.now().isAfter(LocalDate.parse(str(h, "applyEndDate")));
		r.put("doEdit", open ? 1 : 0);
		r.put("isAttention", me != null && me.follows.contains(num(h, "id")) ? 1 : 0);
		SignUp s = signUp(me, num(h, "id"));
		r.put("shenhe", s == null ? "" : s.review.get("shenhe"));
		return r;
	}

	private static List<Object> huodongs(Member me, Predicate<Map<String, Object>> which) {
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> h : maps(data.get("huodong"))) {
			if (which.test(h)) {
				r.add(huodong(h, me));
			}
		}
		return r;
	}

	/** The contest's form controls, with the defaults the data file leaves out. */
	private static List<Object> controls(Map<String, Object> h) {
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> c : maps(h.get("controls"))) {
			Map<String, Object> full = obj("keyCnName", "", "keyEnName", "", "keyDataType", "string", "keyRequired", "选填",
					"keyType", "文本框", "keyDescription", "", "keyDomTxt", "", "keyDefaults", "", "keySort", String.valueOf(r.size() + 1),
					"keyShow", "是", "keyInfoShow", "否");
			full.putAll(c);
			r.add(full);
		}
		return r;
	}

	private static List<Object> notices(Member me) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(maps(data.get("notices")));
		all.sort(newest());
		List<Object> r = new ArrayList<Object>();
		for (Map<String, Object> n : all) {
			int id = num(n, "id");
			if (!me.deletedNotes.contains(id)) {
				Map<String, Object> x = new LinkedHashMap<String, Object>(n);
				x.put("memberId", me.id);
				x.put("hasRead", me.readNotes.contains(id) ? 1 : 0);
				r.add(x);
			}
		}
		return r;
	}

	// ---- helpers ----

	private static Map<String, Object> mark(Set<Integer> marks, String list, int id) {
		if (find(list, id) == null) {
			return err(20001);
		}
		marks.add(id);
		return ok();
	}

	private static SignUp signUp(Member me, int huodongId) {
		for (SignUp s : signUps) {
			if (s.m == me && s.huodongId == huodongId) {
				return s;
			}
		}
		return null;
	}

	private static boolean codeOk(Map<String, Object> q) {
		String sent = codes.get(str(q, "mobile"));
		if (sent == null || !sent.equals(str(q, "code"))) {
			return false;
		}
		codes.remove(str(q, "mobile"));
		return true;
	}

	private static String issue(Member m) {
		Token t = new Token();
		t.m = m;
		String token = hex(16);
		tokens.put(token, t);
		return token;
	}

	/** Stores a base64 JPEG under files/ and gives its URL, or null when it is not base64. */
	private static String store(String prefix, String base64) {
		try {
			byte[] bytes = Base64.getMimeDecoder().decode(base64);
			if (bytes.length == 0) {
				return null;
			}
			String name = prefix + (++uploadSeq) + ".jpg";
			uploads.put(name, bytes);
			return BASE + "files/" + name;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static Map<String, Object> find(String list, int id) {
		for (Map<String, Object> m : maps(data.get(list))) {
			if (num(m, "id") == id) {
				return m;
			}
		}
		return null;
	}

	private static String url(Object file) {
		return file == null || file.equals("") ? "" : BASE + "files/" + file;
	}

	private static String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	private static String md5(String text) {
		try {
			StringBuilder s = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				s.append(String.format("%02x", x));
			}
			return s.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, Object> ok() {
		return obj("status", 0);
	}

	private static Map<String, Object> ok(String key, Object value) {
		return obj("status", 0, key, value);
	}

	private static Map<String, Object> err(int status) {
		return obj("status", status);
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new HashMap<String, Object>();
	}

	private static List<Map<String, Object>> maps(Object o) {
		return o instanceof List ? (List<Map<String, Object>>) o : new ArrayList<Map<String, Object>>();
	}

	private static String str(Map<String, Object> m, String k) {
		Object v = m.get(k);
		if (v instanceof Double && (Double) v == Math.rint((Double) v)) {
			v = ((Double) v).longValue();
		}
		return v == null ? "" : v instanceof String ? (String) v : v instanceof Number || v instanceof Boolean ? v.toString() : Json.write(v);
	}

	private static int num(Map<String, Object> m, String k) {
		try {
			return (int) Double.parseDouble(str(m, k));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
