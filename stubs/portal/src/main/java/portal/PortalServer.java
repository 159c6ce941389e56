// A stand-in for the campus portal server, which is not served. It answers every endpoint of the
// app's ApiInterface (and the content GET) from a small data file (portal-data.json): users and
// passwords, tokens it issues and checks (code "1" when the "token" header is missing or unknown),
// one-click tokens resolved to the user with that phone number, version compare, paging, keyword
// filters, and feedback / logs / location logs kept in memory. It also serves the plain pages and
// images the data's addresses point at. It listens on 127.0.0.1 only.
//
// Run: java -cp <gson jar>:<classes> portal.PortalServer [port (18765)] [data file]
package portal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class PortalServer {

    public static final int DEFAULT_PORT = 18765;
    /** Name of the data file, looked up on the class path, then under stubs/portal/. */
    public static final String DATA_FILE = "portal-data.json";
    /** Header that carries the token the portal issued (the app's TokenInterceptor sends it). */
    public static final String TOKEN_HEADER = "token";
    /** Prefix of the one-click login tokens (the carrier SDK stand-in issues them). */
    public static final String ONE_CLICK_TOKEN_PREFIX = "JV1.";
    private static final long ONE_CLICK_TOKEN_LIFETIME_MS = 10 * 60 * 1000L;

    private static final Gson GSON = new Gson();
    private static PortalServer sRunning;

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final String mBase;
    private final JsonObject mData;
    private final Map<String, JsonObject> mTokens = new ConcurrentHashMap<>();
    private final Set<String> mUsedOneClickTokens = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> mFeedbacks = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mLogs = new CopyOnWriteArrayList<>();
    private final List<JsonObject> mLocationLogs = new CopyOnWriteArrayList<>();
    private final AtomicLong mIds = new AtomicLong(1);

    // ------------------------------------------------------------------ start / stop

    /** Starts the portal on 127.0.0.1:port (0 picks a free port) with the default data file. */
    public static int start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts the portal with the given data file (null: the default one). Returns the port. */
    public static synchronized int start(int port, Path dataFile) throws IOException {
        if (sRunning != null) {
            throw new IllegalStateException("portal already running on port " + sRunning.port());
        }
        sRunning = new PortalServer(port, dataFile);
        return sRunning.port();
    }

    public static synchronized void stop() {
        if (sRunning != null) {
            sRunning.mServer.stop(0);
            sRunning.mExecutor.shutdownNow();
            sRunning = null;
        }
    }

    public static synchronized boolean isRunning() {
        return sRunning != null;
    }

    /** Feedback received so far (copies). */
    public static List<JsonObject> feedbacks() {
        return copies(running().mFeedbacks);
    }

    /** Login logs received so far (copies). */
    public static List<JsonObject> logs() {
        return copies(running().mLogs);
    }

    /** Location logs received so far (copies). */
    public static List<JsonObject> locationLogs() {
        return copies(running().mLocationLogs);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : null;
        int bound = start(port, data);
        Runtime.getRuntime().addShutdownHook(new Thread(PortalServer::stop));
        System.out.println("Portal listening on http://127.0.0.1:" + bound + "/");
        new CountDownLatch(1).await();
    }

    private PortalServer(int port, Path dataFile) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
        mData = JsonParser.parseString(readData(dataFile).replace("{base}", mBase)).getAsJsonObject();
        mExecutor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "portal-worker");
            t.setDaemon(true);
            return t;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    private int port() {
        return mServer.getAddress().getPort();
    }

    private static synchronized PortalServer running() {
        if (sRunning == null) {
            throw new IllegalStateException("portal not running");
        }
        return sRunning;
    }

    private static List<JsonObject> copies(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            out.add(o.deepCopy());
        }
        return out;
    }

    private static String readData(Path dataFile) throws IOException {
        if (dataFile != null) {
            return Files.readString(dataFile, StandardCharsets.UTF_8);
        }
        try (InputStream in = PortalServer.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        Path beside = Paths.get("stubs", "portal", DATA_FILE);
        if (Files.exists(beside)) {
            return Files.readString(beside, StandardCharsets.UTF_8);
        }
        throw new IOException(DATA_FILE + " not found on the class path nor at " + beside.toAbsolutePath());
    }

    // ------------------------------------------------------------------ dispatch

    private static final class Request {
        String method;
        String path;
        Map<String, String> query;
        String body;
        JsonObject user;

        JsonObject json() {
            if (body == null || body.isBlank()) {
                return new JsonObject();
            }
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        Map<String, String> form() {
            return parseForm(body);
        }
    }

    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final String location;

        Reply(int status, String contentType, byte[] body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        static Reply json(JsonElement e) {
            return new Reply(200, "application/json; charset=UTF-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8), null);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Request req = new Request();
            req.method = ex.getRequestMethod();
            req.path = ex.getRequestURI().getPath();
            req.query = parseForm(ex.getRequestURI().getRawQuery());
            req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
            req.user = token == null ? null : mTokens.get(token);
            reply = route(req);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json; charset=UTF-8",
                    GSON.toJson(fail("-9999", "portal error: " + e)).getBytes(StandardCharsets.UTF_8), null);
        }
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
        ex.close();
    }

    private Reply route(Request req) {
        String p = req.path;
        boolean get = "GET".equals(req.method);
        boolean post = "POST".equals(req.method);
        // Open to anyone: sign-in, and the pages / images the data points at.
        if (post && p.equals("/ptlsrv/api/login")) return Reply.json(login(req.json()));
        if (post && p.equals("/ptlsrv/api/app/token")) return Reply.json(refreshToken(req.json()));
        if (post && p.equals("/ptlsrv/api/oneclick/login")) return Reply.json(oneClickLogin(req.json()));
        if (get && p.startsWith("/ptlsrv/page/")) return page(p.substring("/ptlsrv/page/".length()));
        if (get && p.equals("/ptlsrv/sso/jump")) return jump(req.query.get("to"));
        if (get && p.startsWith("/ptlsrv/static/img/") && p.endsWith(".png")) return image(p);

        boolean known = p.equals("/ptlsrv/submit/feedback") || p.equals("/ptlsrv/submit/notice/list")
                || p.equals("/ptlsrv/submit/meeting/list") || p.equals("/ptlsrv/submit/news/list")
                || p.equals("/ptlsrv/api/loclist") || p.equals("/ptlsrv/api/loclog")
                || p.equals("/ptlsrv/submit/service/list") || p.equals("/ptlsrv/submit/homeGet")
                || p.equals("/ptlsrv/api/app/version") || p.equals("/ptlsrv/submit/message/list")
                || p.equals("/ptlsrv/api/log") || p.startsWith("/ptlsrv/api/content/");
        if (!known) {
            return new Reply(404, "application/json; charset=UTF-8",
                    GSON.toJson(fail("404", "no such endpoint: " + p)).getBytes(StandardCharsets.UTF_8), null);
        }
        // Everything else needs a token this portal issued.
        if (req.user == null) {
            JsonObject o = fail("1", "token失效，请重新登录");
            if (p.startsWith("/ptlsrv/api/content/")) {
                o.addProperty("errcode", "1");
                o.addProperty("errmsg", "token失效，请重新登录");
            }
            return Reply.json(o);
        }
        if (post && p.equals("/ptlsrv/submit/feedback")) return Reply.json(feedback(req));
        if (post && p.equals("/ptlsrv/submit/notice/list")) return Reply.json(filtered("notices", req.form().get("text")));
        if (post && p.equals("/ptlsrv/submit/meeting/list")) return Reply.json(filtered("meetings", req.form().get("text")));
        if (post && p.equals("/ptlsrv/submit/news/list")) return Reply.json(filtered("news", req.form().get("text")));
        if (get && p.equals("/ptlsrv/api/loclist")) return Reply.json(packList());
        if (post && p.equals("/ptlsrv/api/loclog")) return Reply.json(locationLog(req));
        if (get && p.equals("/ptlsrv/submit/service/list")) return Reply.json(services(req.query));
        if (get && p.equals("/ptlsrv/submit/homeGet")) return Reply.json(home(req));
        if (get && p.equals("/ptlsrv/api/app/version")) return Reply.json(version(req.query));
        if (get && p.equals("/ptlsrv/submit/message/list")) return Reply.json(messages(req.query));
        if (post && p.equals("/ptlsrv/api/log")) return Reply.json(log(req));
        if (get && p.startsWith("/ptlsrv/api/content/")) return Reply.json(content(p.substring("/ptlsrv/api/content/".length())));
        return new Reply(405, "application/json; charset=UTF-8",
                GSON.toJson(fail("405", req.method + " not allowed on " + p)).getBytes(StandardCharsets.UTF_8), null);
    }

    // ------------------------------------------------------------------ sign-in

    private JsonObject login(JsonObject body) {
        String account = str(body, "user");
        String password = str(body, "password");
        if (account.isEmpty() || password.isEmpty()) {
            return fail("2", "请输入账号和密码");
        }
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean match = account.equals(str(u, "name")) || account.equals(str(u, "phone"));
            if (match && password.equals(str(u, "password"))) {
                return ok(issueToken(u));
            }
        }
        return fail("2", "账号或密码错误");
    }

    private JsonObject refreshToken(JsonObject body) {
        JsonObject u = userByPhone(str(body, "phone"));
        return u == null ? fail("2", "未找到该手机号对应的账号") : ok(issueToken(u));
    }

    private JsonObject oneClickLogin(JsonObject body) {
        String token = str(body, "loginToken");
        if (!token.startsWith(ONE_CLICK_TOKEN_PREFIX)) {
            return fail("2", "无效的一键登录token");
        }
        String[] parts;
        try {
            byte[] raw = Base64.getUrlDecoder().decode(token.substring(ONE_CLICK_TOKEN_PREFIX.length()));
            parts = new String(raw, StandardCharsets.UTF_8).split(":");
        } catch (IllegalArgumentException e) {
            return fail("2", "无效的一键登录token");
        }
        if (parts.length != 3 || !parts[1].matches("\\d+")) {
            return fail("2", "无效的一键登录token");
        }
        if (System.currentTimeMillis() - Long.parseLong(parts[1]) > ONE_CLICK_TOKEN_LIFETIME_MS) {
            return fail("2", "一键登录token已过期");
        }
        if (!mUsedOneClickTokens.add(token)) {
            return fail("2", "一键登录token已使用");
        }
        JsonObject u = userByPhone(parts[0]);
        return u == null ? fail("2", "该手机号未绑定账号") : ok(issueToken(u));
    }

    /** A new random token for the user; the answer is the app's LoginResponse. */
    private JsonObject issueToken(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user);
        JsonObject r = new JsonObject();
        r.addProperty("token", token);
        for (String key : new String[]{"id", "name", "realname", "image", "phone"}) {
            r.addProperty(key, str(user, key));
        }
        return r;
    }

    /** Digits only; a leading 86 country code of an 11-digit mobile number is dropped. */
    private static String normalizePhone(String phone) {
        String digits = phone.replaceAll("\\D", "");
        return digits.length() == 13 && digits.startsWith("86") ? digits.substring(2) : digits;
    }

    private JsonObject userByPhone(String phone) {
        String wanted = normalizePhone(phone);
        if (wanted.isEmpty()) {
            return null;
        }
        for (JsonElement e : arr("users")) {
            if (wanted.equals(normalizePhone(str(e.getAsJsonObject(), "phone")))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ data endpoints

    private JsonObject feedback(Request req) {
        JsonObject body = req.json();
        String message = str(body, "message");
        if (message.isBlank()) {
            return fail("2", "反馈内容不能为空");
        }
        String now = now("yyyy-MM-dd HH:mm:ss");
        JsonObject f = new JsonObject();
        f.addProperty("id", "fb" + mIds.getAndIncrement());
        f.addProperty("creator", str(req.user, "name"));
        f.addProperty("createTime", now);
        f.addProperty("updater", str(req.user, "name"));
        f.addProperty("updateTime", now);
        f.addProperty("isValid", true);
        f.addProperty("name", str(body, "name"));
        f.addProperty("message", message);
        mFeedbacks.add(f);
        return ok(f);
    }

    /** The list whose titles contain text (any case); all of it when text is empty. */
    private JsonObject filtered(String list, String text) {
        String keyword = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : arr(list)) {
            if (keyword.isEmpty() || str(e.getAsJsonObject(), "title").toLowerCase(Locale.ROOT).contains(keyword)) {
                out.add(e.deepCopy());
            }
        }
        return ok(out);
    }

    private JsonObject packList() {
        JsonArray out = new JsonArray();
        for (JsonElement e : arr("packList")) {
            if ("1".equals(str(e.getAsJsonObject(), "isValid"))) {
                out.add(e.deepCopy());
            }
        }
        return ok(out);
    }

    private JsonObject locationLog(Request req) {
        JsonObject body = req.json();
        JsonObject l = new JsonObject();
        l.addProperty("id", "loc" + mIds.getAndIncrement());
        l.addProperty("userId", str(req.user, "id"));
        for (String key : new String[]{"uid", "longitude", "latitude", "loceq", "rssi"}) {
            l.addProperty(key, str(body, key));
        }
        l.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        mLocationLogs.add(l);
        return ok(null);
    }

    private JsonObject log(Request req) {
        JsonObject body = req.json();
        JsonObject l = new JsonObject();
        String id = "log" + mIds.getAndIncrement();
        l.addProperty("id", id);
        l.addProperty("userId", str(req.user, "id"));
        for (String key : new String[]{"op", "user", "ip", "eqid", "eqos", "eqbr", "info"}) {
            l.addProperty(key, str(body, key));
        }
        l.addProperty("time", now("yyyy-MM-dd HH:mm:ss"));
        mLogs.add(l);
        return ok(GSON.toJsonTree(id));
    }

    private JsonObject services(Map<String, String> query) {
        return ok(page(arr("services"), query));
    }

    /** Banner, shortcuts and the groups (to-dos of this user, notices, meetings, news), each list cut to pageSize. */
    private JsonObject home(Request req) {
        int size = intParam(req.query, "pageSize", 10);
        JsonObject home = mData.getAsJsonObject("home");
        JsonObject r = new JsonObject();
        r.add("ad", home.get("ad").deepCopy());
        r.add("top", home.get("top").deepCopy());
        JsonArray groups = new JsonArray();
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonElement g : home.getAsJsonArray("groups")) {
            sorted.add(g.getAsJsonObject().deepCopy());
        }
        sorted.sort(Comparator.comparingInt(g -> Integer.parseInt(str(g, "seq"))));
        for (JsonObject g : sorted) {
            JsonArray items = new JsonArray();
            String type = str(g, "type");
            if (type.equals("todo")) {
                for (JsonElement t : arr("todos")) {
                    if (str(t.getAsJsonObject(), "user").equals(str(req.user, "id")) && items.size() < size) {
                        items.add(t.deepCopy());
                    }
                }
            } else {
                String list = type.equals("notice") ? "notices" : type.equals("meeting") ? "meetings" : "news";
                for (JsonElement t : arr(list)) {
                    if (items.size() < size) {
                        items.add(t.deepCopy());
                    }
                }
            }
            g.add("data", items);
            groups.add(g);
        }
        r.add("bdata", groups);
        return ok(r);
    }

    /**
     * The newest version of the type asked for (highest label, the version code), with a message
     * saying whether it is newer than the version name the app sent as label.
     */
    private JsonObject version(Map<String, String> query) {
        String type = query.getOrDefault("type", "APP_ANDROID_VERSION");
        JsonObject latest = null;
        for (JsonElement e : arr("versions")) {
            JsonObject v = e.getAsJsonObject();
            if (type.equals(str(v, "cate"))
                    && (latest == null || Long.parseLong(str(v, "label")) > Long.parseLong(str(latest, "label")))) {
                latest = v;
            }
        }
        if (latest == null) {
            return fail("2", "没有该类型的版本");
        }
        JsonObject r = ok(latest.deepCopy());
        r.addProperty("msg", compareVersions(str(latest, "name"), query.getOrDefault("label", "")) > 0 ? "发现新版本" : "已是最新版本");
        return r;
    }

    /** Compares dotted version names number by number ("1.10.0" > "1.9"); a missing part counts as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\D+");
        String[] y = b.split("\\D+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (u != v) {
                return Long.compare(u, v);
            }
        }
        return 0;
    }

    /** Newest first, a page at a time; tcnt is the total. */
    private JsonObject messages(Map<String, String> query) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : arr("messages")) {
            all.add(e.getAsJsonObject());
        }
        all.sort((a, b) -> str(b, "updateTime").compareTo(str(a, "updateTime")));
        JsonArray sorted = new JsonArray();
        all.forEach(sorted::add);
        JsonObject r = new JsonObject();
        r.addProperty("tcnt", all.size());
        r.add("data", page(sorted, query));
        return ok(r);
    }

    private static JsonArray page(JsonArray list, Map<String, String> query) {
        int pageNo = Math.max(1, intParam(query, "pageNo", 1));
        int pageSize = Math.max(1, intParam(query, "pageSize", 10));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
            out.add(list.get(i).deepCopy());
        }
        return out;
    }

    /** The content answer (errcode / errmsg / result) for a notice, meeting, news item or message. */
    private JsonObject content(String id) {
        JsonObject item = find(id, "notices", "meetings", "news", "messages");
        JsonObject r = new JsonObject();
        if (item == null) {
            r.addProperty("errcode", "2");
            r.addProperty("errmsg", "内容不存在");
            return r;
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("title", titleOf(item));
        c.addProperty("content", textOf(item));
        c.addProperty("sendTime", item.has("sendTime") ? str(item, "sendTime") : str(item, "updateTime"));
        r.addProperty("errcode", "0");
        r.addProperty("errmsg", "success");
        r.add("result", c);
        return r;
    }

    // ------------------------------------------------------------------ pages and images

    private Reply page(String rest) {
        String[] kindId = rest.split("/", 2);
        String id = kindId.length > 1 ? kindId[1] : "";
        JsonObject item;
        String title;
        String text;
        if (kindId[0].equals("todo") && id.equals("all")) {
            StringBuilder sb = new StringBuilder();
            for (JsonElement t : arr("todos")) {
                sb.append(str(t.getAsJsonObject(), "title")).append("：").append(str(t.getAsJsonObject(), "description")).append('\n');
            }
            title = "待办事项";
            text = sb.toString();
        } else if ((item = find(id, "notices", "meetings", "news", "messages", "todos", "services", "top", "ad")) != null) {
            title = titleOf(item);
            text = textOf(item);
        } else {
            return html(404, "页面不存在", rest);
        }
        return html(200, title, text);
    }

    /** Second hop of a service address: on to a page of this portal. */
    private Reply jump(String to) {
        if (to == null || !to.startsWith("/ptlsrv/page/")) {
            return html(400, "地址无效", String.valueOf(to));
        }
        return new Reply(302, "text/html; charset=UTF-8", new byte[0], mBase + to);
    }

    /** A plain 64x64 square whose colour follows the image's name. */
    private static Reply image(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "image/png", out.toByteArray(), null);
    }

    private static Reply html(int status, String title, String text) {
        String body = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1><p>" + esc(text).replace("\n", "<br>") + "</p></body></html>";
        return new Reply(status, "text/html; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8), null);
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", "success");
        if (data != null && !(data instanceof JsonNull)) {
            o.add("data", data);
        }
        return o;
    }

    private static JsonObject fail(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private JsonArray arr(String name) {
        JsonElement e = mData.get(name);
        return e == null || !e.isJsonArray() ? new JsonArray() : e.getAsJsonArray();
    }

    /** The item with this id in the named lists (service categories are searched through). */
    private JsonObject find(String id, String... lists) {
        for (String list : lists) {
            JsonArray items = list.equals("top") || list.equals("ad")
                    ? mData.getAsJsonObject("home").getAsJsonArray(list) : arr(list);
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject();
                if (list.equals("services")) {
                    for (JsonElement s : o.getAsJsonArray("list")) {
                        if (id.equals(str(s.getAsJsonObject(), "id"))) {
                            return s.getAsJsonObject();
                        }
                    }
                } else if (id.equals(str(o, "id"))) {
                    return o;
                }
            }
        }
        return null;
    }

    private static String titleOf(JsonObject item) {
        for (String key : new String[]{"title", "name", "tile"}) {
            if (!str(item, key).isEmpty()) {
                return str(item, key);
            }
        }
        return str(item, "message");
    }

    private static String textOf(JsonObject item) {
        for (String key : new String[]{"content", "description", "message"}) {
            if (!str(item, key).isEmpty()) {
                return str(item, key);
            }
        }
        return titleOf(item);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intParam(Map<String, String> query, String key, int def) {
        try {
            return Integer.parseInt(query.getOrDefault(key, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
