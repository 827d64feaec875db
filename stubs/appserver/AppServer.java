// Stand-in for the app's server (it can't be had here): a small working replacement of the paths in
// URLContant on the JDK's HTTP server, in memory, seeded at its start from seed.json and the images
// beside it. Answers are JSON with code "0" and a response, or code "1" and an errorMessage; text
// outside ASCII goes out as unicode escapes. The SMS code is printed to the log instead of sent.
package appserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class AppServer {
	public static final String PATH = "/PlaneTree-api/Server/";
	private static final int PAGE_SIZE = 10;

	private final HttpServer server;
	private final String baseUrl;
	private final Random random = new Random();
	private final Map<String, JsonObject> usersByAccount = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> goodsByUserId = new HashMap<>();
	private final Map<String, String> codesByPhone = new HashMap<>();
	private final Map<String, String> accountsByPrivateKey = new HashMap<>();
	private final Map<String, String> accountsByToken = new HashMap<>();
	private final Map<String, Set<String>> followedByAccount = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	/** Reports sent with user/Ifeedback.ac: account, shop and text. */
	public final List<String[]> feedback = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("app server at " + server.baseUrl());
	}

	/** Starts on 127.0.0.1 at the port (0 for any free one). */
	public static AppServer start(int port) throws IOException {
		return new AppServer(port);
	}

	private AppServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
		seed();
		server.createContext(PATH, this::handle);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public String baseUrl() {
		return baseUrl;
	}

	private void seed() throws IOException {
		JsonObject seed = new Gson().fromJson(new InputStreamReader(
				AppServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), JsonObject.class);
		for (JsonElement element : seed.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			JsonArray goods = (JsonArray) user.remove("goods");
			if (user.has("headImg")) {
				user.addProperty("headImg", seedImage(user.get("headImg").getAsString()));
			}
			addUser(user);
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement g : goods == null ? new JsonArray() : goods) {
				JsonObject good = new JsonObject();
				good.addProperty("name", g.getAsJsonObject().get("name").getAsString());
				good.addProperty("imgUrl", seedImage(g.getAsJsonObject().get("img").getAsString()));
				list.add(good);
			}
			goodsByUserId.put(user.get("id").getAsString(), list);
		}
	}

	private String seedImage(String name) throws IOException {
		try (InputStream in = AppServer.class.getResourceAsStream("images/" + name)) {
			images.put(name, readAll(in));
		}
		return baseUrl + "images/" + name;
	}

	private void addUser(JsonObject user) {
		user.addProperty("id", String.valueOf(usersByAccount.size() + 1));
		usersByAccount.put(user.get("account").getAsString(), user);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(PATH.length());
		try {
			if (path.startsWith("images/") || path.startsWith("upload/files/")) {
				byte[] image = images.get(path.substring(path.lastIndexOf('/') + 1));
				send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
				return;
			}
			byte[] body = readAll(exchange.getRequestBody());
			Map<String, String> params = new HashMap<>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				params.put("file", new String(body, StandardCharsets.ISO_8859_1));
				params.put("boundary", type.substring(type.indexOf("boundary=") + 9));
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			JsonObject answer;
			synchronized (this) {
				answer = answer(path, params);
			}
			send(exchange, 200, "application/json;charset=UTF-8", escape(answer.toString()).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private JsonObject answer(String path, Map<String, String> p) {
		String privateKey = p.get("privateKey");
		String newKey = null;
		if (privateKey == null || privateKey.isEmpty() || !accountsByPrivateKey.containsKey(privateKey)) {
			newKey = privateKey = UUID.randomUUID().toString();
			accountsByPrivateKey.put(privateKey, null);
		}
		JsonObject answer;
		try {
			answer = ok(route(path, p, privateKey));
		} catch (Refused e) {
			answer = new JsonObject();
			answer.addProperty("code", "1");
			answer.addProperty("errorMessage", e.getMessage());
		}
		if (newKey != null) {
			answer.addProperty("privateKey", newKey);
		}
		return answer;
	}

	private JsonElement route(String path, Map<String, String> p, String privateKey) {
		switch (path) {
		case "user/IsendCodeByPhone.ac": {
			String code = String.format("%06d", random.nextInt(1000000));
			codesByPhone.put(p.get("phone"), code);
			System.out.println("SMS to " + p.get("phone") + ": code " + code);
			JsonObject response = new JsonObject();
			response.addProperty("codeNum", code);
			return response;
		}
		case "user/Iregist.ac": {
			String account = p.get("account");
			if (account == null || p.get("codeNum") == null || !p.get("codeNum").equals(codesByPhone.get(account))) {
				throw new Refused("验证码错误");
			}
			if (usersByAccount.containsKey(account)) {
				throw new Refused("该账号已注册");
			}
			JsonObject user = new JsonObject();
			for (String key : new String[] { "account", "password", "nickerName", "sex", "type", "shopTypeId",
					"profile", "address", "phone", "headImg" }) {
				user.addProperty(key, p.get(key));
			}
			if ("1".equals(p.get("type"))) {
				user.addProperty("latitude", Double.parseDouble(p.get("lan")));
				user.addProperty("longitude", Double.parseDouble(p.get("lat")));
			}
			addUser(user);
			goodsByUserId.put(user.get("id").getAsString(), new ArrayList<>());
			codesByPhone.remove(account);
			return login(user, privateKey);
		}
		case "user/Ilogin.ac": {
			JsonObject user = usersByAccount.get(p.get("account"));
			if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
				throw new Refused("账号或密码错误");
			}
			return login(user, privateKey);
		}
		case "user/IupdatePwdByPhone.ac": {
			JsonObject user = usersByAccount.get(p.get("account"));
			if (user == null) {
				throw new Refused("该账号未注册");
			}
			if (p.get("codeNum") == null || !p.get("codeNum").equals(codesByPhone.get(p.get("account")))) {
				throw new Refused("验证码错误");
			}
			user.addProperty("password", p.get("newPassword"));
			codesByPhone.remove(p.get("account"));
			return new JsonObject();
		}
		case "user/IupdatePwd.ac": {
			JsonObject user = userOfToken(p);
			if (!user.get("password").getAsString().equals(p.get("oldPassword"))) {
				throw new Refused("原密码错误");
			}
			user.addProperty("password", p.get("newPassword"));
			return new JsonObject();
		}
		case "user/IupdateUserInfo.ac": {
			JsonObject user = userOfToken(p);
			for (String key : new String[] { "nickerName", "sex", "phone", "profile", "address", "activityText",
					"headImg" }) {
				if (p.containsKey(key)) {
					user.addProperty(key, p.get(key));
				}
			}
			if (p.containsKey("address")) {
				user.addProperty("latitude", Double.parseDouble(p.get("lng")));
				user.addProperty("longitude", Double.parseDouble(p.get("lat")));
			}
			return publicFields(user);
		}
		case "user/IlistShopUser.ac": {
			String[] location = p.get("location").split(",");
			double longitude = Double.parseDouble(location[0]);
			double latitude = Double.parseDouble(location[1]);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject user : usersByAccount.values()) {
				if (!"1".equals(text(user, "type")) || !text(user, "shopTypeId").equals(p.get("shopTypeId"))
						|| "true".equals(p.get("isActivity")) && text(user, "activityText").isEmpty()) {
					continue;
				}
				double userLongitude = user.get("longitude").getAsDouble();
				double userLatitude = user.get("latitude").getAsDouble();
				if (userLongitude < Double.parseDouble(p.get("minLat")) || userLongitude > Double.parseDouble(p.get("maxLat"))
						|| userLatitude < Double.parseDouble(p.get("minLng")) || userLatitude > Double.parseDouble(p.get("maxLng"))) {
					continue;
				}
				JsonObject row = publicFields(user);
				row.addProperty("distance", String.valueOf(Math.round(distance(latitude, longitude, userLatitude, userLongitude))));
				rows.add(row);
			}
			Collections.sort(rows, Comparator.comparingLong(row -> Long.parseLong(row.get("distance").getAsString())));
			return page(rows, p);
		}
		case "user/IlistCommodity.ac": {
			JsonObject response = new JsonObject();
			JsonArray goods = new JsonArray();
			List<JsonObject> list = goodsByUserId.get(p.get("shopUserId"));
			if (list == null) {
				throw new Refused("店铺不存在");
			}
			list.forEach(goods::add);
			response.add("commodity", goods);
			String account = accountsByPrivateKey.get(privateKey);
			boolean followed = account != null && followed(account).contains(p.get("shopUserId"));
			response.addProperty("isAttenion", String.valueOf(followed));
			return response;
		}
		case "attenion/Iadd.ac":
			followed(account(p)).add(shopId(p));
			return new JsonObject();
		case "attenion/Idel.ac":
			followed(account(p)).remove(shopId(p));
			return new JsonObject();
		case "attenion/Ilist.ac": {
			List<JsonObject> rows = new ArrayList<>();
			Set<String> followed = followed(account(p));
			for (JsonObject user : usersByAccount.values()) {
				if (followed.contains(text(user, "id"))) {
					rows.add(publicFields(user));
				}
			}
			return page(rows, p);
		}
		case "user/Ifeedback.ac":
			feedback.add(new String[] { account(p), shopId(p), p.get("text") });
			return new JsonObject();
		case "user/getInfoByAccount.ac": {
			account(p);
			JsonArray users = new JsonArray();
			for (String account : p.get("account").split(",")) {
				JsonObject user = usersByAccount.get(account);
				if (user != null) {
					users.add(publicFields(user));
				}
			}
			return users;
		}
		case "version/get.ac": {
			JsonObject version = new JsonObject();
			version.addProperty("version", "1.0");
			JsonObject response = new JsonObject();
			response.add("codeNum", version);
			return response;
		}
		case "upload/image.ac": {
			byte[] image = filePart(p.get("file"), p.get("boundary"));
			String name = UUID.randomUUID() + ".png";
			images.put(name, image);
			JsonObject response = new JsonObject();
			response.addProperty("url", baseUrl + "upload/files/" + name);
			return response;
		}
		default:
			throw new Refused("未知的接口: " + path);
		}
	}

	private JsonObject login(JsonObject user, String privateKey) {
		String token = UUID.randomUUID().toString();
		accountsByToken.put(token, text(user, "account"));
		accountsByPrivateKey.put(privateKey, text(user, "account"));
		JsonObject tokenInfo = new JsonObject();
		tokenInfo.addProperty("token", token);
		JsonObject response = new JsonObject();
		response.add("token", tokenInfo);
		response.add("user", publicFields(user));
		return response;
	}

	private String account(Map<String, String> p) {
		String account = accountsByToken.get(p.get("token"));
		if (account == null) {
			throw new Refused("请先登录");
		}
		return account;
	}

	private JsonObject userOfToken(Map<String, String> p) {
		return usersByAccount.get(account(p));
	}

	private String shopId(Map<String, String> p) {
		String id = p.get("shopUserId");
		if (!goodsByUserId.containsKey(id)) {
			throw new Refused("店铺不存在");
		}
		return id;
	}

	private Set<String> followed(String account) {
		return followedByAccount.computeIfAbsent(account, a -> new LinkedHashSet<>());
	}

	/** A page of `size` rows; startNum 0, or the count the app holds plus one, starts after those. */
	private static JsonArray page(List<JsonObject> rows, Map<String, String> p) {
		int from = Math.max(0, Integer.parseInt(p.getOrDefault("startNum", "0")) - 1);
		int size = Integer.parseInt(p.getOrDefault("size", String.valueOf(PAGE_SIZE)));
		JsonArray page = new JsonArray();
		for (int i = from; i < Math.min(rows.size(), from + size); i++) {
			page.add(rows.get(i));
		}
		return page;
	}

	private static JsonObject publicFields(JsonObject user) {
		JsonObject fields = user.deepCopy();
		fields.remove("password");
		fields.remove("latitude");
		fields.remove("longitude");
		return fields;
	}

	private static String text(JsonObject user, String key) {
		JsonElement value = user.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static JsonObject ok(JsonElement response) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", "0");
		answer.add("response", response);
		return answer;
	}

	/** The bytes of the first part of a multipart body read as ISO-8859-1. */
	private static byte[] filePart(String body, String boundary) {
		if (body == null) {
			throw new Refused("没有文件");
		}
		int start = body.indexOf("\r\n\r\n") + 4;
		int end = body.indexOf("\r\n--" + boundary, start);
		return body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1);
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String escape(String json) {
		StringBuilder sb = new StringBuilder();
		for (char c : json.toCharArray()) {
			sb.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}
}
