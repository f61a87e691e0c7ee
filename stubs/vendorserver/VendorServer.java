/*
 * 厂商服务器替身 (stand-in, not part of the app): the vendor's servers are not served here, so this one program
 * answers every URL the app calls. It replaces the vendor's account/facility server (api.vendor.example
 * /api/public/..., /api/account/..., /api/facility/...), its report server (BaseIp .../API/AddBaoGao.ashx,
 * getBaoGao.ashx) and the IP-location service (api.map.baidu.com /location/ip). The app's NoHttp stand-in sends
 * each request to one base URL with the request's own path and query, so all paths meet here.
 * State lives in memory, seeded from a small JSON file (stubs/vendorserver/seed.json): the store account with
 * its password, facility and store count, customers with their counts and first record, the IP-to-place
 * table and the current app version.
 * Start (from /work/main; port 8123 and that seed file by default):
 *   java -cp ~/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar stubs/vendorserver/VendorServer.java [port] [seed.json]
 * In a test: VendorServer s = new VendorServer("stubs/vendorserver/seed.json"); s.start(0); s.getPort(); s.stop();
 */
package vendorserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class VendorServer {
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** AddBaoGao 参数名 -> 报告列表字段名 */
    private static final String[][] REPORT = {{"bgPhone", "bgphone"}, {"bgSex", "bgsex"}, {"bgAge", "bgage"},
            {"bgHeight", "bgheight"}, {"bgZhong", "bgzhong"}, {"bgZhiFang", "bgzhifang"},
            {"bgQuZhiTiZhong", "bgquzhitizhong"}, {"bgShenTiShuiFen", "bgshuifen"}, {"bgBMI", "bgbmi"},
            {"bgTiZhiLv", "bgtizhilv"}, {"bgNeiZhangZhiFang", "bgneizhangzhifang"},
            {"bgJiChuDaiXie", "bgjichudaixie"}, {"bgShenTiAge", "bgshentiage"}};

    private interface Handler {
        JsonObject handle(Map<String, String> p, JsonObject account, HttpExchange ex);
    }

    private record Route(String method, boolean auth, Handler handler) {
    }

    private final List<JsonObject> accounts = new ArrayList<>();
    private final Map<String, JsonObject> tokens = new HashMap<>();
    /** 手机号 -> {phone, number} */
    private final Map<String, JsonObject> customers = new HashMap<>();
    /** 手机号 -> 每次保存的资料 {content, create_time}（即体重记录） */
    private final Map<String, List<JsonObject>> records = new HashMap<>();
    private final List<JsonObject> logs = new ArrayList<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Map<String, String> ipTable = new HashMap<>();
    private final JsonObject version;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer server;
    private final String seedDir;

    public VendorServer(String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        seedDir = Path.of(seedPath).toAbsolutePath().getParent().toString();
        seed.getAsJsonArray("accounts").forEach(e -> accounts.add(e.getAsJsonObject()));
        for (JsonElement e : seed.getAsJsonArray("customers")) {
            JsonObject c = e.getAsJsonObject();
            String phone = str(c, "phone");
            customers.put(phone, obj("phone", phone, "number", c.get("number").getAsInt()));
            float m = c.get("height").getAsFloat() / 100;
            save(phone, GSON.toJson(obj("phone", phone, "name", str(c, "name"), "tizhong", str(c, "weight"),
                    "shengao", str(c, "height"), "age", str(c, "age"), "sex", str(c, "sex"),
                    "bmi", String.format(Locale.ROOT, "%.2f", c.get("weight").getAsFloat() / (m * m)))));
        }
        seed.getAsJsonObject("ip").entrySet().forEach(e -> ipTable.put(e.getKey(), e.getValue().getAsString()));
        version = seed.getAsJsonObject("version");

        route("POST", "/api/public/login", false, (p, a, ex) -> login(p));
        route("POST", "/api/public/versions_udpate", false, (p, a, ex) -> ok("获取成功", version));
        route("POST", "/api/account/get_account_number", true, (p, a, ex) -> ok("获取成功", obj("number", a.get("number"))));
        route("GET", "/api/facility/get_facility_info", true, (p, a, ex) -> !isDevice(a, p.get("id")) ? unbound()
                : ok("获取成功", obj("account", obj("id", a.get("id"), "user_name", a.get("user_name"),
                "number", a.get("number"), "qrcode", "http://127.0.0.1:" + getPort() + "/" + str(a, "qrcode")), "facility", a.getAsJsonObject("facility"))));
        route("POST", "/api/facility/edit_limit", true, (p, a, ex) -> isDevice(a, p.get("brand_device")) ? spend(a) : unbound());
        route("POST", "/api/facility/deal_address", true, (p, a, ex) -> dealAddress(p, a));
        route("POST", "/api/facility/create_log", true, (p, a, ex) -> createLog(p));
        route("POST", "/api/facility/create_account_user", true, (p, a, ex) -> saveUser(p));
        route("POST", "/api/facility/get_account_use_by_phone", true, (p, a, ex) -> getUser(p));
        route("POST", "/api/facility/get_service_by_phone", true, (p, a, ex) -> byPhone(p, logs));
        route("POST", "/api/facility/get_weight_by_phone", true,
                (p, a, ex) -> byPhone(p, records.getOrDefault(p.getOrDefault("phone", ""), List.of())));
        route("POST", "/api/account/get_account_user_number_by_phone", true, (p, a, ex) -> customers.containsKey(p.get("phone"))
                ? ok("获取成功", customers.get(p.get("phone"))) : fail("404", "用户不存在"));
        route("POST", "/api/account/edit_account_user_number", true, (p, a, ex) -> customers.containsKey(p.get("phone"))
                ? spend(customers.get(p.get("phone"))) : fail("404", "用户不存在"));
        route("POST", "/api/addbaogao.ashx", false, (p, a, ex) -> addReport(p));
        route("POST", "/api/getbaogao.ashx", false, (p, a, ex) -> getReports(p));
        route("GET", "/location/ip", false, (p, a, ex) -> locate(p, ex));
    }

    public static void main(String[] args) throws IOException {
        VendorServer vs = new VendorServer(args.length > 1 ? args[1] : "stubs/vendorserver/seed.json");
        vs.start(args.length > 0 ? Integer.parseInt(args[0]) : 8123);
        System.out.println("vendor server on http://127.0.0.1:" + vs.getPort());
    }

    /** 在 127.0.0.1 上监听；port 为 0 时取空闲端口 */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void route(String method, String path, boolean auth, Handler h) {
        routes.put(path, new Route(method, auth, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            // .ashx 接口不区分大小写
            Route r = routes.get(ex.getRequestURI().getPath().toLowerCase(Locale.ROOT));
            JsonObject res;
            int status = 200;
            // 门店二维码图片(seed 旁的文件)
            Path picture = Path.of(seedDir, ex.getRequestURI().getPath());
            if (r == null && ex.getRequestURI().getPath().endsWith(".png") && Files.isRegularFile(picture)) {
                byte[] png = Files.readAllBytes(picture);
                ex.getResponseHeaders().set("Content-Type", "image/png");
                ex.sendResponseHeaders(200, png.length);
                ex.getResponseBody().write(png);
                return;
            }
            if (r == null) {
                status = 404;
                res = fail("404", "接口不存在");
            } else if (!r.method().equals(ex.getRequestMethod())) {
                status = 405;
                res = fail("405", "请求方式错误");
            } else {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                JsonObject account = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
                try {
                    res = r.auth() && account == null ? fail("401", "未登录或登录已失效")
                            : r.handler().handle(params(ex), account, ex);
                } catch (RuntimeException e) {
                    status = 500;
                    res = fail("500", "服务器错误: " + e);
                }
            }
            byte[] body = GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private JsonObject login(Map<String, String> p) {
        String name = p.getOrDefault("user_name", ""), pwd = p.getOrDefault("password", "");
        if (name.isEmpty() || pwd.isEmpty()) return fail("400", "请输入账号和密码");
        for (JsonObject a : accounts) {
            if (str(a, "user_name").equals(name) && str(a, "password").equals(pwd)) {
                // 登录的设备即该门店的设备
                if (!p.getOrDefault("device", "").isEmpty())
                    a.getAsJsonObject("facility").addProperty("brand_device", p.get("device"));
                byte[] b = new byte[16];
                RANDOM.nextBytes(b);
                String token = HexFormat.of().formatHex(b);
                tokens.put(token, a);
                return ok("登录成功", obj("user", obj("id", a.get("id"), "user_name", a.get("user_name")), "token", token));
            }
        }
        return fail("400", "账号或密码错误");
    }

    private JsonObject dealAddress(Map<String, String> p, JsonObject a) {
        if (!isDevice(a, p.get("brand_device"))) return unbound();
        JsonObject f = a.getAsJsonObject("facility");
        for (String k : new String[]{"address", "name", "type"})
            if (p.containsKey(k)) f.addProperty(k, p.get(k));
        return ok("更新成功", f);
    }

    private JsonObject createLog(Map<String, String> p) {
        if (p.getOrDefault("remark", "").isEmpty()) return fail("400", "缺少日志内容");
        JsonObject log = obj("id", logs.size() + 1, "brand_device", p.getOrDefault("brand_device", ""),
                "phone", p.getOrDefault("phone", ""), "remark", p.get("remark"), "create_time", now());
        logs.add(log);
        return ok("添加成功", log);
    }

    private JsonObject saveUser(Map<String, String> p) {
        String phone = p.getOrDefault("phone", ""), content = p.getOrDefault("content", "");
        if (phone.isEmpty()) return fail("400", "请输入手机号");
        try {
            if (!JsonParser.parseString(content).isJsonObject()) return fail("400", "资料格式错误");
        } catch (RuntimeException e) {
            return fail("400", "资料格式错误");
        }
        customers.computeIfAbsent(phone, k -> obj("phone", k, "number", 0));
        return ok("保存成功", save(phone, content));
    }

    private JsonObject getUser(Map<String, String> p) {
        List<JsonObject> list = records.get(p.getOrDefault("phone", ""));
        if (list == null) return fail("404", "未找到该用户资料");
        JsonObject last = list.get(list.size() - 1);
        return ok("获取成功", obj("phone", p.get("phone"), "content", last.get("content"), "create_time", last.get("create_time")));
    }

    /** 该手机号的记录，按时间先后 */
    private JsonObject byPhone(Map<String, String> p, List<JsonObject> list) {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) return fail("400", "请输入手机号");
        JsonArray out = new JsonArray();
        list.stream().filter(o -> phone.equals(str(o, "phone"))).forEach(out::add);
        return ok("获取成功", out);
    }

    private JsonObject addReport(Map<String, String> p) {
        if (p.getOrDefault("bgPhone", "").isEmpty()) return fail("400", "请输入手机号");
        JsonObject r = obj("bgid", reports.size() + 1, "bgcreatetime", now());
        for (String[] f : REPORT) r.addProperty(f[1], p.getOrDefault(f[0], ""));
        reports.add(r);
        return ok("保存成功", obj("bgid", r.get("bgid")));
    }

    /** 该手机号的报告，新的在前，每页 10 条，Page 从 1 开始 */
    private JsonObject getReports(Map<String, String> p) {
        String phone = p.getOrDefault("bgPhone", "");
        int page;
        try {
            page = Integer.parseInt(p.getOrDefault("Page", "1"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (phone.isEmpty() || page < 1) return fail("400", "参数错误");
        JsonArray out = new JsonArray();
        reports.stream().filter(r -> phone.equals(str(r, "bgphone")))
                .sorted((x, y) -> y.get("bgid").getAsInt() - x.get("bgid").getAsInt())
                .skip((page - 1) * 10L).limit(10).forEach(out::add);
        return ok("获取成功", out);
    }

    private JsonObject locate(Map<String, String> p, HttpExchange ex) {
        // Any non-empty ak passes here, while Baidu's IP location service also rejects an ak that
        // does not belong to a registered application; only a missing ak gets status 101.
        if (p.getOrDefault("ak", "").isEmpty()) return obj("status", "101", "message", "AK参数不存在");
        // The place is always looked up for the caller's own socket address, and any ip parameter
        // in the query is ignored, while Baidu's service locates the address given in an ip
        // parameter when one is sent. The reply also carries only status and address, without the
        // content object that Baidu's service returns on success.
        String ip = ex.getRemoteAddress().getAddress().getHostAddress(), place = ipTable.get(ip);
        return place == null ? obj("status", "2", "message", "无法定位该IP: " + ip) : obj("status", "0", "address", place);
    }

    /** 扣除一次（门店或客户），为 0 时拒绝 */
    private static JsonObject spend(JsonObject holder) {
        int n = holder.get("number").getAsInt();
        if (n < 1) return fail("400", "次数不足,请及时充值");
        holder.addProperty("number", n - 1);
        return ok("扣除成功", obj("number", n - 1));
    }

    private JsonObject save(String phone, String content) {
        JsonObject rec = obj("phone", phone, "content", content, "create_time", now());
        records.computeIfAbsent(phone, k -> new ArrayList<>()).add(rec);
        return rec;
    }

    private static boolean isDevice(JsonObject account, String device) {
        String bound = str(account.getAsJsonObject("facility"), "brand_device");
        return device != null && !device.isEmpty() && (bound.equals(device) || bound.endsWith("_" + device));
    }

    private static JsonObject unbound() {
        return fail("404", "设备未绑定该门店");
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded"))
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static JsonObject ok(String msg, JsonElement data) {
        return obj("code", "200", "msg", msg, "data", data);
    }

    private static JsonObject fail(String code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /** 由键值对组成 JsonObject */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], String.valueOf(v));
        }
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
