// Stand-in for the cloud server: a loopback JDK HTTP server keeping accounts and uploads in one JSON data file.
package cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringEscapeUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Serves the app's endpoints under /fitband (answers in the envelope that ResponseHandler decodes:
 * JSON, Java-escaped, Base64) and /lcws (plain JSON). Usage: CloudServer [port] [dataFile].
 */
public class CloudServer implements HttpHandler {

	public static final int DEFAULT_PORT = 18090;

	private final HttpServer server;
	private final File dataFile;
	private final JSONObject data;

	private CloudServer(int port, File dataFile) throws IOException {
		this.dataFile = dataFile;
		if (dataFile != null && dataFile.exists()) {
			data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
		} else {
			data = defaults();
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
		save();
	}

	/** Starts on 127.0.0.1:port; a null file keeps everything in memory. */
	public static CloudServer start(int port, File dataFile) throws IOException {
		return new CloudServer(port, dataFile);
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The stored account (passwd, email, info, aims, settings, mac, nc, gold, uploads), or null. */
	public synchronized JSONObject account(String username) {
		return data.getJSONObject("accounts").getJSONObject(username);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File file = new File(args.length > 1 ? args[1] : "cloud-data.json");
		start(port, file);
		System.out.println("cloud stand-in on http://127.0.0.1:" + port + " data " + file.getAbsolutePath());
	}

	/** A new data file: no accounts, the BLE connection parameters, gold rules and version info. */
	private static JSONObject defaults() {
		JSONObject d = new JSONObject(true);
		d.put("accounts", new JSONObject(true));
		d.put("connparams", "030000,060000");
		d.put("dayGold", 85);
		d.put("heartInterval", 600);
		JSONObject upgrade = new JSONObject(true);
		upgrade.put("dfuTime", "30");
		upgrade.put("deviceVer", new JSONArray());
		upgrade.put("goldVer", "1");
		JSONArray rules = new JSONArray();
		rules.add(rule("010201", "分享到微博", "Share to Weibo", 10));
		rules.add(rule("010202", "分享到微信", "Share to WeChat", 10));
		rules.add(rule("010203", "分享到QQ空间", "Share to QZone", 10));
		upgrade.put("goldRule", rules);
		upgrade.put("noticeVer", 0);
		upgrade.put("noticeMsg", new JSONArray());
		d.put("upgrade", upgrade);
		return d;
	}

	private static JSONObject rule(String gevent, String cn, String en, int gold) {
		JSONObject r = new JSONObject(true);
		r.put("gevent", gevent);
		r.put("CHmsg", cn);
		r.put("ENmsg", en);
		r.put("gold", gold);
		return r;
	}

	private synchronized void save() throws IOException {
		if (dataFile != null) {
			Files.write(dataFile.toPath(), JSON.toJSONString(data, true).getBytes(StandardCharsets.UTF_8));
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] answer;
		try {
			JSONObject request = JSON.parseObject(read(exchange.getRequestBody()));
			if (request == null) {
				request = new JSONObject();
			}
			synchronized (this) {
				if (path.startsWith("/lcws/")) {
					answer = upload(path.substring(5), request).toJSONString().getBytes(StandardCharsets.UTF_8);
				} else {
					answer = encode(serve(path.substring(path.indexOf('/', 1)), request));
				}
				save();
			}
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	/** The envelope as ResponseHandler reads it: JSON, Java-escaped, then Base64 of the UTF-8 bytes. */
	private static byte[] encode(JSONObject envelope) {
		String escaped = StringEscapeUtils.escapeJava(envelope.toJSONString());
		return Base64.encodeBase64String(escaped.getBytes(StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
	}

	private static JSONObject ok(Object result) {
		JSONObject e = new JSONObject(true);
		e.put("stateCode", "001");
		e.put("data", result == null ? "" : result instanceof String ? result : JSON.toJSONString(result));
		e.put("msg", "");
		return e;
	}

	private static JSONObject fail(String code, String msg) {
		JSONObject e = new JSONObject(true);
		e.put("stateCode", code);
		e.put("data", "");
		e.put("msg", msg);
		return e;
	}

	private JSONObject serve(String path, JSONObject req) throws ParseException {
		String username = req.getString("username");
		JSONObject accounts = data.getJSONObject("accounts");
		if ("/user/register".equals(path)) {
			if (username == null || accounts.containsKey(username)) {
				return fail("002", "用户名已被注册");
			}
			JSONObject account = new JSONObject(true);
			account.put("passwd", req.getString("passwd"));
			account.put("email", req.getString("email"));
			account.put("info", new JSONObject(true));
			accounts.put(username, account);
			return ok(null);
		}
		if ("/upgrade/check".equals(path)) {
			return ok(data.getJSONObject("upgrade"));
		}
		JSONObject account = username == null ? null : accounts.getJSONObject(username);
		if (account == null) {
			return fail("003", "帐号不存在");
		}
		if ("/user/login".equals(path)) {
			if (!account.getString("passwd").equals(req.getString("passwd"))) {
				return fail("004", "密码错误");
			}
			JSONObject login = new JSONObject(true);
			login.put("info", account.getJSONObject("info"));
			login.put("mac", account.getString("mac"));
			JSONObject ble = new JSONObject();
			ble.put("connparams", data.getString("connparams"));
			login.put("bleparams", ble);
			return ok(login);
		} else if ("/user/commitInfo".equals(path)) {
			JSONObject info = account.getJSONObject("info");
			for (String key : new String[] {"nickname", "portraitUrl", "address", "birthday", "sexCode", "height", "weight"}) {
				info.put(key, req.getString(key));
			}
			return ok(null);
		} else if ("/aim/commit".equals(path)) {
			return ok(merge(account, "aims", req, "sleepAim", "sportAim"));
		} else if ("/aim/get".equals(path)) {
			return ok(section(account, "aims"));
		} else if ("/setting/commit".equals(path)) {
			return ok(merge(account, "settings", req, "alarm", "caller", "music", "sedentary", "sleep"));
		} else if ("/setting/get".equals(path)) {
			return ok(section(account, "settings"));
		} else if ("/device/commitMac".equals(path)) {
			account.put("mac", req.getString("mac"));
			return ok(null);
		} else if ("/device/getMac".equals(path)) {
			return ok(account.getString("mac"));
		} else if ("/device/commitNc".equals(path)) {
			account.put("nc", req.getString("nc"));
			return ok(null);
		} else if ("/gold/list".equals(path)) {
			return ok(goldList(account, req.getString("startDate"), req.getString("endDate")));
		} else if ("/gold/share".equals(path)) {
			return ok(share(account, req.getString("gevent")));
		} else if ("/sleep/commit".equals(path)) {
			return ok(sleep(account, req.getJSONArray("baseSleep")));
		} else if ("/sport/commitRt".equals(path)) {
			uploads(account, "sport").addAll(req.getJSONArray("rtsportdata"));
			return ok(null);
		} else if ("/weixin/url".equals(path)) {
			String mac = req.getString("mac");
			return mac == null ? fail("005", "没有手环") : ok("http://127.0.0.1:" + getPort() + "/weixin/bind?device=" + mac.replace(":", "").toUpperCase());
		}
		return fail("404", "未知接口 " + path);
	}

	/** The intel uploads: stored as sent; heart tests are answered with the next test interval. */
	private JSONObject upload(String path, JSONObject req) {
		JSONObject answer = new JSONObject();
		JSONObject account = data.getJSONObject("accounts").getJSONObject(req.getString("username"));
		if (account == null) {
			answer.put("code", -1);
		} else if ("/heartratesDatas/uploadHeartrates".equals(path)) {
			if (req.getString("time") != null) {
				uploads(account, "heart").add(req);
			}
			answer.put("code", data.getIntValue("heartInterval"));
		} else {
			uploads(account, "/sleepDatas/uploadSleep".equals(path) ? "intelSleep" : "intelSport").add(req);
			answer.put("code", 0);
		}
		return answer;
	}

	private static JSONObject section(JSONObject account, String name) {
		JSONObject s = account.getJSONObject(name);
		if (s == null) {
			s = new JSONObject(true);
			account.put(name, s);
		}
		return s;
	}

	private static JSONArray uploads(JSONObject account, String name) {
		JSONArray a = account.getJSONArray(name);
		if (a == null) {
			a = new JSONArray();
			account.put(name, a);
		}
		return a;
	}

	/** Values sent as null keep what the server holds. */
	private static Object merge(JSONObject account, String name, JSONObject req, String... keys) {
		JSONObject s = section(account, name);
		for (String key : keys) {
			if (req.get(key) != null) {
				s.put(key, req.getString(key));
			}
		}
		return null;
	}

	/** Every share earns the gold of its rule; the gain goes into the account's gold history. */
	private JSONObject share(JSONObject account, String gevent) {
		Date now = new Date();
		JSONObject result = new JSONObject(true);
		result.put("gdate", new SimpleDateFormat("yyyyMMdd").format(now));
		JSONArray detail = new JSONArray();
		result.put("detail", detail);
		for (Object o : data.getJSONObject("upgrade").getJSONArray("goldRule")) {
			JSONObject rule = (JSONObject) o;
			if (rule.getString("gevent").equals(gevent)) {
				JSONObject gain = new JSONObject(true);
				gain.put("gold", rule.getIntValue("gold"));
				gain.put("gevent", gevent);
				gain.put("gtime", new SimpleDateFormat("HH:mm").format(now));
				gain.put("gtype", gevent.substring(0, 2));
				detail.add(gain);
				JSONObject gold = section(account, "gold");
				JSONArray day = gold.getJSONArray(result.getString("gdate"));
				if (day == null) {
					day = new JSONArray();
					gold.put(result.getString("gdate"), day);
				}
				day.add(gain);
			}
		}
		return result;
	}

	/** The total of all gains and, per day in [startDate, endDate] (yyyyMMdd), the gains and the daily cap. */
	private JSONObject goldList(JSONObject account, String startDate, String endDate) {
		JSONObject gold = section(account, "gold");
		int total = 0;
		JSONArray every = new JSONArray();
		for (Map.Entry<String, Object> day : gold.entrySet()) {
			JSONArray gains = (JSONArray) day.getValue();
			for (Object g : gains) {
				total += ((JSONObject) g).getIntValue("gold");
			}
			if ((startDate == null || day.getKey().compareTo(startDate) >= 0) && (endDate == null || day.getKey().compareTo(endDate) <= 0)) {
				JSONObject d = new JSONObject(true);
				d.put("gdate", day.getKey());
				d.put("dayGold", data.getIntValue("dayGold"));
				d.put("detail", gains);
				every.add(d);
			}
		}
		JSONObject result = new JSONObject(true);
		result.put("total", total);
		result.put("every", every);
		return result;
	}

	/**
	 * Scores each raw sleep: from the first point to gtime, a motion of 0 is deep, up to 5 shallow,
	 * more is awake; the states are merged into segments and the result is kept with the account.
	 */
	private JSONArray sleep(JSONObject account, JSONArray records) throws ParseException {
		SimpleDateFormat minute = new SimpleDateFormat("yyyyMMddHHmm");
		JSONArray result = new JSONArray();
		for (Object o : records) {
			JSONObject record = (JSONObject) o;
			String end = record.getString("gtime");
			JSONArray acts = record.getJSONArray("acts");
			JSONArray points = acts != null && !acts.isEmpty() ? acts : record.getJSONArray("heartRates");
			if (end == null || points == null || points.isEmpty()) {
				continue;
			}
			String start = points.getJSONObject(0).getString("gt");
			JSONArray states = new JSONArray();
			long deep = 0, shallow = 0;
			int wakeups = 0;
			for (int i = 0; i < points.size(); i++) {
				String from = points.getJSONObject(i).getString("gt");
				String to = i + 1 < points.size() ? points.getJSONObject(i + 1).getString("gt") : end;
				int motion = points == acts ? points.getJSONObject(i).getIntValue("gv") : 1;
				String code = motion == 0 ? "1" : motion <= 5 ? "2" : "4";
				long minutes = (minute.parse(to).getTime() - minute.parse(from).getTime()) / 60000;
				if ("1".equals(code)) {
					deep += minutes;
				} else if ("2".equals(code)) {
					shallow += minutes;
				}
				JSONObject last = states.isEmpty() ? null : states.getJSONObject(states.size() - 1);
				if (last != null && last.getString("stateCode").equals(code)) {
					last.put("endTime", to);
				} else {
					if ("4".equals(code)) {
						wakeups++;
					}
					JSONObject state = new JSONObject(true);
					state.put("startTime", from);
					state.put("endTime", to);
					state.put("stateCode", code);
					states.add(state);
				}
			}
			long total = Math.max(1, (minute.parse(end).getTime() - minute.parse(start).getTime()) / 60000);
			JSONObject sleep = new JSONObject(true);
			sleep.put("gdate", end.substring(0, 8));
			sleep.put("sleepTime", start);
			sleep.put("wakeupTime", end);
			sleep.put("gtime", (int) total);
			sleep.put("quantity", Math.round(100f * (deep + shallow / 2f) / total) / 10f);
			sleep.put("wakeup", wakeups);
			sleep.put("sleepState", states);
			result.add(sleep);
		}
		uploads(account, "sleep").addAll(result);
		return result;
	}
}
