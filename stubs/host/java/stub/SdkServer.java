package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Stand-in for the SDK's server (a game's own server, which cannot be had): a small HTTP server on
 * 127.0.0.1, used by the tests and the start command. It keeps what requests send, in memory, and
 * computes each answer from it. Signatures are not checked; password hashes are compared as sent.
 *
 * Every answer is the envelope that com.elmetia.response.parse.ResponseParser reads:
 * { "success", "error_code", "message", "error_message", "error_extra", "retry_after", "data" };
 * a list is { "time", "count", "items" }. Uploaded avatars and images are served back at the
 * URLs the answers give. Error codes: 150001 missing parameter, 150105 too frequent or banned
 * (retry_after and error_extra hold the Unix seconds it ends), 150201 unknown or expired user
 * token, 150202 no such account, 150203 nickname taken, 150214 wrong password, 150301 no user
 * token (guest), 150303 not found, 150304 not allowed.
 */
public class SdkServer {

	/** Friend requests a user may send in one minute. */
	public int followLimitPerMinute = 5;

	private HttpServer http;
	private String base;
	private final String status = Long.toString(System.currentTimeMillis(), 36);
	private int nextId = 1;
	private final Map<String, Game> gamesByKey = new LinkedHashMap<>();
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final Map<Integer, Topic> topics = new LinkedHashMap<>();
	private final List<Reply> replies = new ArrayList<>();
	private final List<JSONObject> reports = new ArrayList<>();
	private final List<String> resetMails = new ArrayList<>();
	private final Map<Integer, Request> requests = new LinkedHashMap<>();
	private final Map<String, Map<Integer, Score>> boards = new HashMap<>();
	private final Map<Integer, byte[]> files = new HashMap<>();
	private final Map<String, Map<String, Object>> lastParams = new HashMap<>();
	private final Map<Integer, Long> bans = new HashMap<>();

	static class Game { int id; String key, name, packageName; }

	static class User {
		int id; String name, password, email = "", city = "", head = "", token;
		int gender;
		final Map<String, String> sns = new LinkedHashMap<>();
		final Set<Integer> friends = new LinkedHashSet<>(), games = new LinkedHashSet<>();
		final List<Long> follows = new ArrayList<>();
	}

	static class Topic {
		int id; User creator; String content; long time; int replies;
		final List<String> images = new ArrayList<>();
		final Set<Integer> likes = new LinkedHashSet<>();
	}

	static class Reply { int id; Topic topic; User creator; String content; long time; final List<String> images = new ArrayList<>(); }

	static class Request { int id; User from, to; long time; }

	static class Score { User user; long score, time; }

	static class Fail extends Exception {
		final int code; final String extra;
		Fail(int code, String message) { this(code, message, null); }
		Fail(int code, String message, String extra) { super(message); this.code = code; this.extra = extra; }
	}

	public SdkServer start() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		return this;
	}

	public void stop() {
		http.stop(0);
	}

	/** The address to give the SDK as its server's base URL; ends in "/". */
	public String getBaseUrl() {
		return base;
	}

	/**
	 * Bars a user from writing topics, replies, likes and reports, and from changing the profile,
	 * until the given Unix seconds.
	 */
	public synchronized void ban(String userId, long until) {
		bans.put(Integer.valueOf(userId), until);
	}

	/** The parameters of the last request to a path, as they arrived (byte[] for file parts). */
	public synchronized Map<String, Object> lastParams(String path) {
		return lastParams.get(path);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(1);
		try {
			if (path.startsWith("file/")) {
				byte[] b = files.get(Integer.valueOf(path.substring(5)));
				send(ex, b == null ? 404 : 200, "image/jpeg", b == null ? new byte[0] : b);
				return;
			}
			Map<String, Object> p = params(ex);
			lastParams.put(path, p);
			JSONObject env = new JSONObject();
			try {
				env.put("success", true).put("error_code", 0).put("data", answer(path, p));
			} catch (Fail f) {
				env.put("success", false).put("error_code", f.code).put("message", f.getMessage())
						.put("error_message", f.getMessage());
				if (f.extra != null) {
					env.put("error_extra", f.extra).put("retry_after", f.extra);
				}
			}
			send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private Object answer(String path, Map<String, Object> p) throws Exception {
		switch (path) {
		case "game/general/baseinfo": return baseInfo(p);
		case "game/store/content": {
			List<JSONObject> items = new ArrayList<>();
			for (Game g : gamesByKey.values()) items.add(game(g));
			return page(items, 0, items.size());
		}
		case "user/account/terms":
			return new JSONObject().put("content", gameName(p) + " 用户协议：请文明游戏，遵守法律法规，不发布违规内容。");
		case "user/account/privacypolicy":
			return new JSONObject().put("content", gameName(p) + " 隐私政策：我们只保存您的昵称、头像和游戏数据，用于排行榜和社区。");
		case "user/account/register_by_nickname": {
			User u = newUser(need(p, "username"));
			u.password = need(p, "password");
			return login(u, p);
		}
		case "user/account/login_by_nickname": {
			String name = need(p, "username");
			User u = byName(name);
			for (User e : users.values()) if (u == null && name.equalsIgnoreCase(e.email)) u = e;
			if (u == null) throw new Fail(150202, "账号不存在");
			if (!need(p, "password").equals(u.password)) throw new Fail(150214, "密码错误");
			return login(u, p);
		}
		case "user/account/forgetpwd": {
			String email = need(p, "email");
			for (User u : users.values()) {
				if (email.equalsIgnoreCase(u.email)) {
					resetMails.add(email);
					return new JSONObject().put("email", email);
				}
			}
			throw new Fail(150202, "该邮箱没有绑定账号");
		}
		case "user/account/login_by_sns": {
			User u = bySns(need(p, "snstype"), need(p, "sns_user_id"));
			if (u == null) throw new Fail(150202, "账号不存在");
			return login(u, p);
		}
		case "user/account/register_by_sns": {
			User u = newUser(need(p, "nickname"));
			u.sns.put(need(p, "snstype"), need(p, "sns_user_id"));
			return login(u, p);
		}
		case "user/account/login_register_by_sns": {
			User u = bySns(need(p, "snstype"), need(p, "sns_user_id"));
			if (u == null) {
				u = newUser("");
				u.sns.put(str(p, "snstype"), str(p, "sns_user_id"));
			}
			return login(u, p);
		}
		case "user/account/profile": {
			User u = users.get(num(p, "user_id"));
			if (u == null) throw new Fail(150303, "用户不存在");
			return profile(u, false).put("email", u.email);
		}
		case "user/account/update": {
			User u = user(p);
			for (Map.Entry<String, Object> e : p.entrySet()) {
				String k = e.getKey();
				if (k.equals("head_url") && e.getValue() instanceof byte[]) {
					setHead(u, (byte[]) e.getValue());
				} else if (k.equals("nickname")) {
					rename(u, str(p, k));
				} else if (k.equals("gender")) {
					u.gender = num(p, k);
				} else if (!k.matches("user_token|signature|gameid|os|game_id|head_url")) {
					u.sns.put(k, str(p, k));
				}
			}
			return profile(u, true);
		}
		case "user/account/modifyprofile": {
			User u = writer(p);
			if (p.containsKey("city")) u.city = str(p, "city");
			if (p.containsKey("email")) u.email = str(p, "email");
			if (p.containsKey("gender")) u.gender = num(p, "gender");
			if (p.containsKey("password")) u.password = str(p, "password");
			if (p.get("headdata") instanceof byte[]) setHead(u, (byte[]) p.get("headdata"));
			return profile(u, true);
		}
		case "game/user/modify_profile": {
			User u = writer(p);
			rename(u, need(p, "nickname"));
			return profile(u, true);
		}
		case "user/account/resetpwd": {
			User u = writer(p);
			if (u.password != null && !u.password.equals(str(p, "password"))) throw new Fail(150214, "密码错误");
			u.password = need(p, "newpassword");
			return profile(u, true);
		}
		case "user/game/list": {
			User u = users.get(num(p, "user_id"));
			if (u == null) throw new Fail(150303, "用户不存在");
			List<JSONObject> items = new ArrayList<>();
			for (Game g : gamesByKey.values()) if (u.games.contains(g.id)) items.add(game(g));
			return page(items, num(p, "pageindex") * num(p, "pagesize"), num(p, "pagesize"));
		}
		case "leaderboard/score/submit": {
			User u = user(p);
			Map<Integer, Score> board = boards.computeIfAbsent(need(p, "leaderboard_id"), k -> new HashMap<>());
			long value = Long.parseLong(need(p, "scores"));
			Score s = board.get(u.id);
			if (s == null || value > s.score) {
				s = new Score();
				s.user = u;
				s.score = value;
				s.time = System.nanoTime();
				board.put(u.id, s);
			}
			return rank(ranked(str(p, "leaderboard_id")), s);
		}
		case "leaderboard/users/list": {
			List<Score> list = ranked(need(p, "leaderboard_id"));
			int from = p.containsKey("cursor") ? num(p, "cursor") : num(p, "pageindex") * num(p, "pagesize");
			int count = p.containsKey("count") ? num(p, "count") : num(p, "pagesize");
			List<JSONObject> items = new ArrayList<>();
			for (Score s : list) items.add(rank(list, s));
			JSONObject page = page(items, from, count);
			Integer asker = p.containsKey("user_id") ? num(p, "user_id") : null;
			for (Score s : list) if (asker != null && s.user.id == asker) page.put("me", rank(list, s));
			return page;
		}
		case "friendlist/user/recommend": {
			User u = user(p);
			List<User> others = new ArrayList<>();
			for (User o : users.values()) if (o != u && !u.friends.contains(o.id)) others.add(o);
			others.sort(Comparator.comparingLong(this::best).reversed());
			List<JSONObject> items = new ArrayList<>();
			for (User o : others) items.add(account(o));
			return page(items, 0, p.containsKey("count") ? num(p, "count") : 20);
		}
		case "friendlist/friendships/request": {
			User u = user(p);
			long now = System.currentTimeMillis();
			u.follows.removeIf(t -> t <= now - 60000);
			if (u.follows.size() >= followLimitPerMinute) {
				throw new Fail(150105, "请求过于频繁", String.valueOf((u.follows.get(0) + 60000) / 1000 + 1));
			}
			u.follows.add(now);
			JSONArray sent = new JSONArray();
			for (String id : need(p, "target_user_id").split(",")) {
				User to = users.get(Integer.valueOf(id.trim()));
				if (to == null) throw new Fail(150303, "用户不存在");
				if (to == u || u.friends.contains(to.id) || pending(u, to) != null) continue;
				Request r = new Request();
				r.id = nextId++;
				r.from = u;
				r.to = to;
				r.time = now / 1000;
				requests.put(r.id, r);
				sent.put(r.id);
			}
			return new JSONObject().put("request_ids", sent);
		}
		case "friendlist/friendships/accept":
		case "friendlist/friendships/deny": {
			User u = user(p);
			Request r = requests.get(num(p, "request_id"));
			if (r == null || r.to != u) throw new Fail(150303, "请求不存在");
			requests.remove(r.id);
			if (path.endsWith("accept")) {
				u.friends.add(r.from.id);
				r.from.friends.add(u.id);
			}
			return new JSONObject().put("request_id", r.id);
		}
		case "friendlist/friendships/denyall": {
			User u = user(p);
			requests.values().removeIf(r -> r.to == u);
			return new JSONObject();
		}
		case "friendlist/friendship_requests/list": {
			User u = user(p);
			long after = p.containsKey("time") ? Long.parseLong(str(p, "time")) : 0;
			List<JSONObject> items = new ArrayList<>();
			long last = after;
			for (Request r : requests.values()) {
				if (r.to == u && r.id > after) {
					items.add(new JSONObject().put("request_id", String.valueOf(r.id))
							.put("create_at", String.valueOf(r.time)).put("user", account(r.from)));
					last = r.id;
				}
			}
			return page(items, 0, num(p, "count")).put("last_request_id", last);
		}
		case "friendlist/friendships/show": {
			User from = users.get(num(p, "source_user_id")), to = users.get(num(p, "target_user_id"));
			if (from == null || to == null) throw new Fail(150303, "用户不存在");
			return new JSONObject().put("state", from.friends.contains(to.id) ? 1 : pending(from, to) != null ? 2 : 0);
		}
		case "friendlist/friendships/remove": {
			User u = user(p), o = users.get(num(p, "target_user_id"));
			if (o == null || !u.friends.contains(o.id)) throw new Fail(150303, "不是好友");
			u.friends.remove(o.id);
			o.friends.remove(u.id);
			return new JSONObject();
		}
		case "friendlist/friends/list_by": {
			User u = user(p);
			List<JSONObject> items = new ArrayList<>();
			for (int id : u.friends) items.add(account(users.get(id)));
			return page(items, 0, items.size());
		}
		case "game/topic/create": {
			Topic t = new Topic();
			t.creator = writer(p);
			t.content = need(p, "content");
			t.id = nextId++;
			t.time = System.currentTimeMillis() / 1000;
			for (int i = 0; p.get("images" + i) instanceof byte[]; i++) t.images.add(store((byte[]) p.get("images" + i)));
			topics.put(t.id, t);
			return topic(t);
		}
		case "topic/reply/create": {
			Reply r = new Reply();
			r.creator = writer(p);
			r.topic = topicOf(p);
			r.content = need(p, "content");
			r.id = nextId++;
			r.time = System.currentTimeMillis() / 1000;
			for (int i = 0; p.get("images" + i) instanceof byte[]; i++) r.images.add(store((byte[]) p.get("images" + i)));
			replies.add(r);
			r.topic.replies++;
			return new JSONObject().put("reply_id", r.id).put("topic_id", r.topic.id).put("content", r.content)
					.put("create_time", r.time).put("creator", profile(r.creator, false)).put("images", images(r.images));
		}
		case "game/topic/like": {
			User u = writer(p);
			Topic t = topicOf(p);
			if ("1".equals(str(p, "action"))) t.likes.add(u.id); else t.likes.remove(u.id);
			return topic(t);
		}
		case "message/report/create": {
			JSONObject r = new JSONObject().put("reporter", writer(p).id).put("type", need(p, "type"))
					.put("type_id", need(p, "type_id")).put("content", str(p, "content"));
			reports.add(r);
			return r;
		}
		case "game/topic/delete": {
			User u = writer(p);
			Topic t = topicOf(p);
			if (t.creator != u) throw new Fail(150304, "只能删除自己的话题");
			topics.remove(t.id);
			replies.removeIf(r -> r.topic == t);
			return new JSONObject().put("topic_id", t.id);
		}
		case "user/topicfollow/list": {
			int uid = num(p, "user_id");
			long before = p.containsKey("time") ? Long.parseLong(str(p, "time")) : 0;
			List<JSONObject> items = new ArrayList<>();
			List<Topic> list = new ArrayList<>(topics.values());
			list.sort(Comparator.comparingInt((Topic t) -> t.id).reversed());
			for (Topic t : list) if (t.creator.id == uid && (before == 0 || t.time <= before)) items.add(topic(t));
			return page(items, num(p, "pageindex") * num(p, "pagesize"), num(p, "pagesize"));
		}
		case "user/liker/list": {
			int uid = num(p, "user_id");
			Set<Integer> likers = new LinkedHashSet<>();
			for (Topic t : topics.values()) if (t.creator.id == uid) likers.addAll(t.likes);
			List<JSONObject> items = new ArrayList<>();
			for (int id : likers) items.add(profile(users.get(id), false));
			return page(items, num(p, "pageindex") * num(p, "pagesize"), num(p, "pagesize"));
		}
		default:
			throw new Fail(150303, "未知接口 " + path);
		}
	}

	private JSONObject baseInfo(Map<String, Object> p) throws Exception {
		String key = need(p, "app_key");
		Game g = gamesByKey.get(key);
		if (g == null) {
			g = new Game();
			g.id = nextId++;
			g.key = key;
			gamesByKey.put(key, g);
		}
		g.name = str(p, "app_name");
		g.packageName = str(p, "package_name");
		JSONObject on = new JSONObject().put("mainpage", "on").put("discussion", "on").put("userpage", "on").put("profile", "on");
		return new JSONObject().put("enabled", "on").put("s_s", status)
				.put("app_info", new JSONObject().put("game_id", g.id).put("app_name", g.name))
				.put("store_config", new JSONObject().put("display_storetrigger_in", on));
	}

	private String gameName(Map<String, Object> p) {
		for (Game g : gamesByKey.values()) if (String.valueOf(g.id).equals(str(p, "game_id"))) return g.name;
		return "";
	}

	private User newUser(String name) throws Fail {
		if (!name.isEmpty() && byName(name) != null) throw new Fail(150203, "昵称已被使用");
		User u = new User();
		u.id = nextId++;
		u.name = name;
		users.put(u.id, u);
		return u;
	}

	private void rename(User u, String name) throws Fail {
		User o = byName(name);
		if (o != null && o != u) throw new Fail(150203, "昵称已被使用");
		u.name = name;
	}

	private User byName(String name) {
		for (User u : users.values()) if (u.name.equals(name)) return u;
		return null;
	}

	private User bySns(String type, String id) {
		for (User u : users.values()) if (id.equals(u.sns.get(type))) return u;
		return null;
	}

	/** A login gives the user a new token and records the game it came from. */
	private JSONObject login(User u, Map<String, Object> p) throws Exception {
		if (u.token != null) tokens.remove(u.token);
		u.token = Long.toHexString(Double.doubleToLongBits(Math.random())) + u.id;
		tokens.put(u.token, u);
		String game = str(p, "game_id");
		if (game.matches("\\d+")) u.games.add(Integer.valueOf(game));
		return profile(u, true);
	}

	private User user(Map<String, Object> p) throws Fail {
		String token = str(p, "user_token");
		if (token.isEmpty() || token.equals("null")) throw new Fail(150301, "请先登录");
		User u = tokens.get(token);
		if (u == null) throw new Fail(150201, "登录已过期，请重新登录");
		return u;
	}

	/** The user of the token, unless banned: 150105 with the ban's end. */
	private User writer(Map<String, Object> p) throws Fail {
		User u = user(p);
		Long until = bans.get(u.id);
		if (until != null && until > System.currentTimeMillis() / 1000) throw new Fail(150105, "你已被禁言", String.valueOf(until));
		return u;
	}

	private void setHead(User u, byte[] data) {
		u.head = store(data);
	}

	private String store(byte[] data) {
		int id = nextId++;
		files.put(id, data);
		return base + "file/" + id;
	}

	private long best(User u) {
		long best = 0;
		for (Map<Integer, Score> b : boards.values()) if (b.containsKey(u.id)) best = Math.max(best, b.get(u.id).score);
		return best;
	}

	private List<Score> ranked(String board) {
		List<Score> list = new ArrayList<>(boards.getOrDefault(board, new HashMap<>()).values());
		list.sort(Comparator.comparingLong((Score s) -> -s.score).thenComparingLong(s -> s.time));
		return list;
	}

	private Request pending(User from, User to) {
		for (Request r : requests.values()) if (r.from == from && r.to == to) return r;
		return null;
	}

	private Topic topicOf(Map<String, Object> p) throws Fail {
		Topic t = topics.get(num(p, "topic_id"));
		if (t == null) throw new Fail(150303, "话题不存在");
		return t;
	}

	private JSONObject profile(User u, boolean own) throws Exception {
		int topicCount = 0, replyCount = 0, liked = 0, follows = 0;
		for (Topic t : topics.values()) {
			if (t.creator == u) { topicCount++; liked += t.likes.size(); }
			if (t.likes.contains(u.id)) follows++;
		}
		for (Reply r : replies) if (r.creator == u) replyCount++;
		JSONObject j = new JSONObject().put("user_id", String.valueOf(u.id)).put("nickname", u.name)
				.put("username", u.name).put("gender", u.gender).put("head_url", u.head).put("city", u.city)
				.put("topic_count", topicCount).put("reply_count", replyCount).put("be_liked_count", liked)
				.put("topic_follow_count", follows).put("sns_list", new JSONObject(u.sns));
		if (own) {
			j.put("user_token", u.token).put("email", u.email).put("password", u.password != null ? 1 : 0);
		}
		return j;
	}

	private static JSONObject account(User u) throws Exception {
		return new JSONObject().put("user_id", String.valueOf(u.id)).put("nick_name", u.name).put("head_url", u.head);
	}

	private static JSONObject game(Game g) throws Exception {
		return new JSONObject().put("id", String.valueOf(g.id)).put("name", g.name).put("description", g.packageName)
				.put("icon_url", "").put("download_url", "");
	}

	private JSONObject topic(Topic t) throws Exception {
		return new JSONObject().put("type", "topic").put("platform", "android").put("topic_id", t.id)
				.put("creator", profile(t.creator, false)).put("content", t.content).put("like_count", t.likes.size())
				.put("create_time", t.time).put("modify_time", t.time).put("images", images(t.images))
				.put("reply_count", t.replies);
	}

	private static JSONArray images(List<String> urls) throws Exception {
		JSONArray a = new JSONArray();
		for (String url : urls) a.put(new JSONObject().put("url", url));
		return a;
	}

	private static JSONObject rank(List<Score> list, Score s) throws Exception {
		return new JSONObject().put("rank", String.valueOf(list.indexOf(s) + 1)).put("score", String.valueOf(s.score))
				.put("user_id", String.valueOf(s.user.id)).put("nick_name", s.user.name).put("head_url", s.user.head);
	}

	/** Entries from..from+count of a list, with the list's size and the server time. */
	private static JSONObject page(List<JSONObject> all, int from, int count) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = Math.max(from, 0); i < all.size() && i < from + count; i++) items.put(all.get(i));
		return new JSONObject().put("time", System.currentTimeMillis() / 1000).put("count", all.size()).put("items", items);
	}

	private static String str(Map<String, Object> p, String key) {
		Object v = p.get(key);
		return v == null ? "" : v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : v.toString();
	}

	private static String need(Map<String, Object> p, String key) throws Fail {
		String v = str(p, key).trim();
		if (v.isEmpty()) throw new Fail(150001, "缺少参数 " + key);
		return v;
	}

	private static int num(Map<String, Object> p, String key) throws Fail {
		try {
			return Integer.parseInt(str(p, key).trim());
		} catch (NumberFormatException e) {
			throw new Fail(150001, "参数错误 " + key);
		}
	}

	/** Query string, then the form or multipart body. */
	private static Map<String, Object> params(HttpExchange ex) throws IOException {
		Map<String, Object> p = new TreeMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.startsWith("multipart/form-data")) {
			multipart(body, ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1), p);
		} else if (body.length > 0) {
			form(new String(body, StandardCharsets.UTF_8), p);
		}
		return p;
	}

	private static void form(String s, Map<String, Object> p) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(byte[] body, byte[] boundary, Map<String, Object> p) {
		int at = indexOf(body, boundary, 0);
		while (at >= 0) {
			int headStart = at + boundary.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, boundary, headStart);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			int n = head.indexOf("name=\"") + 6;
			String name = head.substring(n, head.indexOf('"', n));
			byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			p.put(name, head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
