// Stand-in for the company's back end (accounts, goods, bids, orders, cars, messages, areas,
// versions, uploads) and for its GPS service, which cannot be had here: a small HTTP server on
// loopback, its state in memory, seeded from seed.json beside this file. It prints each SMS
// verification code on its console instead of sending it.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    public static final File SEED = new File("stubs/server/backend/seed.json");
    private static final String UPLOAD_VIEW = "http://www.trade-portal.example/common/upload.aspx?action=view&id=";
    private static final Map<String, String> STATUS_NAMES = Map.of("bidding", "竞价中", "delivery", "待配车",
            "ongoing", "运输中", "complete", "已完成", "fail", "竞价失败");

    private final HttpServer http;
    private JsonObject seed;
    private final Map<String, String> signatures = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final List<byte[]> uploads = new ArrayList<>();
    public final List<String> feedbacks = new ArrayList<>();
    public final List<String> bugLogs = new ArrayList<>();
    /** Actions whose next request is refused with HTTP 500, as a broken network answers. */
    public final Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();
    private final Random random = new Random();
    private int nextId = 100;

    private BackendServer(int port) throws Exception {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Returns the server to its seeded state. */
    public synchronized void reset() throws Exception {
        seed = JsonParser.parseString(Files.readString(SEED.toPath())).getAsJsonObject();
        signatures.clear();
        smsCodes.clear();
        uploads.clear();
        feedbacks.clear();
        bugLogs.clear();
        failing.clear();
        JsonArray goods = seed.getAsJsonArray("goods");
        JsonObject template = goods.get(0).getAsJsonObject();
        for (int i = 1; i <= seed.get("openGoodsExtra").getAsInt(); i++) {
            JsonObject extra = template.deepCopy();
            extra.addProperty("id", "G" + (2000 + i));
            extra.addProperty("adddate", String.format("2026-12-11 %02d:00", i % 24));
            goods.add(extra);
        }
    }

    /** The live data as JSON text, for a test to set up a case that the seed lacks. */
    public synchronized String data() {
        return seed.toString();
    }

    public synchronized void data(String json) {
        seed = JsonParser.parseString(json).getAsJsonObject();
    }

    private static BackendServer shared;

    /**
     * The one server of this JVM, started on the port of the system property server (the app's
     * network setting), or on a free one that the setting is then pointed at.
     */
    public static synchronized BackendServer shared() throws Exception {
        if (shared == null) {
            String setting = System.getProperty("server");
            shared = start(setting == null ? 0 : java.net.URI.create(setting).getPort());
            System.setProperty("server", shared.url());
        }
        return shared;
    }

    /** Starts the server on the given port (0 for any free one). */
    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> p = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            parseForm(exchange.getRequestURI().getRawQuery(), p);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] file = null;
            if (type != null && type.startsWith("multipart/form-data")) {
                file = parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            }
            if (failing.remove(p.getOrDefault("action", ""))) {
                send(exchange, 500, "text/plain", "refused".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/download/")) {
                send(exchange, 200, "application/vnd.android.package-archive",
                        new byte[seed.getAsJsonObject("version").get("size").getAsInt()]);
            } else if ("view".equals(p.get("action"))) {
                int id = Integer.parseInt(p.get("id"));
                send(exchange, 200, "image/png", uploads.get(id));
            } else if ("upload".equals(p.get("action"))) {
                uploads.add(file);
                JsonObject reply = ok();
                reply.addProperty("id", String.valueOf(uploads.size() - 1));
                reply.addProperty("path", UPLOAD_VIEW + (uploads.size() - 1));
                sendJson(exchange, reply);
            } else {
                sendJson(exchange, dispatch(p.getOrDefault("action", ""), p));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        }
    }

    private JsonElement dispatch(String action, Map<String, String> p) {
        switch (action) {
            case "login": return login(p);
            case "register": return register(p);
            case "getsmsverify": return smsVerify(p);
            case "forgetpwform_step2": return forgetPassword(p);
            case "getservice": return okWith("serviceTel", seed.get("serviceTel").getAsString());
            case "getabout": return okWith("about", seed.get("about").getAsString());
            case "getversion": return seed.getAsJsonObject("version");
            case "getarea": return rows(seed.getAsJsonArray("areas"));
            case "getcarnotype": return rows(seed.getAsJsonArray("carNoTypes"));
            case "getcartype": return rows(seed.getAsJsonArray("carTypes"));
            case "addbuglog":
                bugLogs.add(p.get("message"));
                System.out.println("[backend] bug log: " + p.get("message"));
                return ok();
            case "monitor": return monitor(p.get("device"));
            case "history": return history(p);
            default:
        }
        JsonObject user = userBySignature(p.get("signature"));
        if (user == null) {
            return fail("用户未登录");
        }
        String userName = user.get("userName").getAsString();
        switch (action) {
            case "updatepassword": return updatePassword(user, p);
            case "getgoodslist": return page(openGoods(userName), p);
            case "addcarorderquoted": return quote(userName, p);
            case "getcarquotedlist": return page(quotes(userName, p.get("type")), p);
            case "updatecarorderquotedddeliverycar": return allocate(userName, p);
            case "comfirmcarorderdelivery": return confirmDelivery(userName, p.get("orderid"));
            case "getcarlist": return page(cars(userName, p.get("type")), p);
            case "getcar": return getCar(userName, p.get("id"));
            case "addcar": return addCar(userName, p);
            case "updatecar": return updateCar(userName, p);
            case "getuser": return getUser(user);
            case "identification": return identification(user, p);
            case "viewmessagelist": return page(messages(userName), p);
            case "viewmessage": return viewMessage(userName, p.get("id"));
            case "addfeedback":
                if (isEmpty(p.get("feedback"))) {
                    return fail("请填写建议内容");
                }
                feedbacks.add(p.get("feedback") + " / " + p.get("contact"));
                return ok();
            default: return fail("未知的请求：" + action);
        }
    }

    // ---- accounts ----

    private JsonElement login(Map<String, String> p) {
        JsonObject user = findBy(seed.getAsJsonArray("users"), "userName", p.get("username"));
        if (user == null || !user.get("password").getAsString().equals(p.get("password"))) {
            return fail("用户名或密码错误");
        }
        return signedIn(user);
    }

    /** Issues the user's signature: it stays the same until the password changes. */
    private JsonObject signedIn(JsonObject user) {
        for (Map.Entry<String, String> issued : signatures.entrySet()) {
            if (issued.getValue().equals(user.get("userName").getAsString())) {
                return okWith("signature", issued.getKey());
            }
        }
        String signature = Long.toHexString(random.nextLong());
        signatures.put(signature, user.get("userName").getAsString());
        return okWith("signature", signature);
    }

    private JsonElement smsVerify(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (!phone.matches("1\\d{10}")) {
            return fail("手机号码有误");
        }
        boolean exists = findBy(seed.getAsJsonArray("users"), "userName", phone) != null;
        if ("0".equals(p.get("isRegister")) && exists) {
            return fail("该手机号已注册");
        }
        if ("1".equals(p.get("isRegister")) && !exists) {
            return fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        String signature = Long.toHexString(random.nextLong());
        smsCodes.put(signature, new String[]{phone, code});
        System.out.println("[backend] SMS to " + phone + ": verification code " + code);
        return okWith("verifySignature", signature);
    }

    /** The code last sent to a phone (what the SMS would have carried). */
    public synchronized String lastCode(String phone) {
        String code = null;
        for (String[] sent : smsCodes.values()) {
            if (sent[0].equals(phone)) {
                code = sent[1];
            }
        }
        return code;
    }

    private boolean codeMatches(Map<String, String> p, String phone) {
        String[] sent = smsCodes.get(p.getOrDefault("verifySignature", ""));
        return sent != null && sent[0].equals(phone) && sent[1].equals(p.get("verifyCode"));
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.getOrDefault("username", "");
        String password = p.getOrDefault("password", "");
        if (!codeMatches(p, phone)) {
            return fail("验证码错误");
        }
        if (findBy(seed.getAsJsonArray("users"), "userName", phone) != null) {
            return fail("该手机号已注册");
        }
        if (password.length() < 6 || !password.equals(p.get("confirmPassword"))) {
            return fail("密码有误");
        }
        if (!"1".equals(p.get("agreement"))) {
            return fail("请同意用户协议");
        }
        JsonObject user = new JsonObject();
        user.addProperty("userName", phone);
        user.addProperty("password", password);
        user.addProperty("name", "");
        user.addProperty("isIdentification", "0");
        seed.getAsJsonArray("users").add(user);
        smsCodes.remove(p.get("verifySignature"));
        return signedIn(user);
    }

    private JsonElement forgetPassword(Map<String, String> p) {
        JsonObject user = findBy(seed.getAsJsonArray("users"), "userName", p.get("userName"));
        if (user == null || !codeMatches(p, p.get("userName"))) {
            return fail("验证码错误");
        }
        String password = String.format("%06d", random.nextInt(1000000));
        user.addProperty("password", password);
        smsCodes.remove(p.get("verifySignature"));
        return okWith("password", password);
    }

    private JsonElement updatePassword(JsonObject user, Map<String, String> p) {
        if (!user.get("password").getAsString().equals(p.get("oldpassword"))) {
            return fail("原密码错误");
        }
        String password = p.getOrDefault("newpassword", "");
        if (password.length() < 6 || !password.equals(p.get("comfirmpassword"))) {
            return fail("新密码有误");
        }
        user.addProperty("password", password);
        signatures.values().remove(user.get("userName").getAsString());
        return signedIn(user);
    }

    private JsonObject userBySignature(String signature) {
        String userName = signature == null ? null : signatures.get(signature);
        return userName == null ? null : findBy(seed.getAsJsonArray("users"), "userName", userName);
    }

    public synchronized String password(String userName) {
        return findBy(seed.getAsJsonArray("users"), "userName", userName).get("password").getAsString();
    }

    private JsonElement getUser(JsonObject user) {
        JsonObject row = user.deepCopy();
        row.remove("password");
        row.addProperty("loginNum", user.get("userName").getAsString());
        JsonArray rows = new JsonArray();
        rows.add(row);
        return rows(rows);
    }

    private JsonElement identification(JsonObject user, Map<String, String> p) {
        String[] required = "person".equals(p.get("type")) ? new String[]{"name", "personIDcardPath"}
                : new String[]{"name", "companyPlace", "companyAddress", "companyContacts", "companyContactsNum",
                "companyOrganizationPath", "companyBusinesslicensePath", "companyRevenuePath"};
        for (String key : required) {
            if (isEmpty(p.get(key))) {
                return fail("请完善认证资料");
            }
        }
        for (String key : required) {
            user.addProperty(key, key.endsWith("Path") ? UPLOAD_VIEW + p.get(key) : p.get(key));
        }
        user.addProperty("isIdentification", "2");
        return ok();
    }

    // ---- goods, quotes and orders ----

    private List<JsonObject> openGoods(String userName) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            JsonObject own = null;
            boolean awarded = false;
            for (JsonElement q : seed.getAsJsonArray("quotes")) {
                JsonObject quote = q.getAsJsonObject();
                if (quote.get("orderId").getAsString().equals(goods.get("id").getAsString())) {
                    awarded |= !"bidding".equals(quote.get("status").getAsString());
                    if (quote.get("userName").getAsString().equals(userName)) {
                        own = quote;
                    }
                }
            }
            if (awarded) {
                continue;
            }
            JsonObject row = goods.deepCopy();
            row.addProperty("quotedIs", own == null ? "0" : "1");
            row.addProperty("quotedPrice", own == null ? "" : own.get("price").getAsString());
            row.addProperty("status", "1");
            row.addProperty("statusName", "竞价中");
            rows.add(row);
        }
        return rows;
    }

    private JsonElement quote(String userName, Map<String, String> p) {
        JsonObject goods = findBy(seed.getAsJsonArray("goods"), "id", p.get("orderid"));
        if (goods == null) {
            return fail("货源不存在");
        }
        if (!p.getOrDefault("price", "").matches("\\d+(\\.\\d+)?") || Double.parseDouble(p.get("price")) <= 0) {
            return fail("请输入正确的报价");
        }
        for (JsonElement q : seed.getAsJsonArray("quotes")) {
            JsonObject quote = q.getAsJsonObject();
            if (quote.get("orderId").getAsString().equals(goods.get("id").getAsString())
                    && quote.get("userName").getAsString().equals(userName)) {
                if (!"bidding".equals(quote.get("status").getAsString())) {
                    return fail("该订单已不能修改报价");
                }
                quote.addProperty("price", p.get("price"));
                return ok();
            }
        }
        JsonObject quote = new JsonObject();
        quote.addProperty("id", "Q" + nextId++);
        quote.addProperty("userName", userName);
        quote.addProperty("orderId", goods.get("id").getAsString());
        quote.addProperty("price", p.get("price"));
        quote.addProperty("status", "bidding");
        quote.addProperty("addDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        seed.getAsJsonArray("quotes").add(quote);
        return ok();
    }

    private List<JsonObject> quotes(String userName, String status) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement q : seed.getAsJsonArray("quotes")) {
            JsonObject quote = q.getAsJsonObject();
            if (!quote.get("userName").getAsString().equals(userName) || !quote.get("status").getAsString().equals(status)) {
                continue;
            }
            JsonObject row = findBy(seed.getAsJsonArray("goods"), "id", quote.get("orderId").getAsString()).deepCopy();
            row.addProperty("orderId", row.get("id").getAsString());
            row.addProperty("id", quote.get("id").getAsString());
            row.addProperty("quotedId", quote.get("id").getAsString());
            row.addProperty("price", quote.get("price").getAsString());
            row.addProperty("addDate", quote.get("addDate").getAsString());
            row.addProperty("status", status);
            row.addProperty("statusname", STATUS_NAMES.get(status));
            row.addProperty("isCancel", "0");
            JsonObject car = quote.has("carId") ? findBy(seed.getAsJsonArray("cars"), "id", quote.get("carId").getAsString()) : null;
            row.add("car", car == null ? new JsonObject() : withFix(car.deepCopy()));
            rows.add(row);
        }
        return rows;
    }

    private JsonObject ownQuote(String userName, String key, String value, String status) {
        for (JsonElement q : seed.getAsJsonArray("quotes")) {
            JsonObject quote = q.getAsJsonObject();
            if (quote.get(key).getAsString().equals(value) && quote.get("userName").getAsString().equals(userName)
                    && quote.get("status").getAsString().equals(status)) {
                return quote;
            }
        }
        return null;
    }

    private JsonElement allocate(String userName, Map<String, String> p) {
        JsonObject quote = ownQuote(userName, "id", p.getOrDefault("quotedid", ""), "delivery");
        JsonObject car = findBy(seed.getAsJsonArray("cars"), "id", p.get("carid"));
        if (quote == null) {
            return fail("该订单不能配车");
        }
        if (car == null || !car.get("userName").getAsString().equals(userName) || !"audited".equals(car.get("status").getAsString())) {
            return fail("请选择已审核的车辆");
        }
        if (parseDate(p.getOrDefault("transportDate", "")) == null) {
            return fail("运输日期有误");
        }
        quote.addProperty("carId", car.get("id").getAsString());
        quote.addProperty("transportDate", p.get("transportDate"));
        quote.addProperty("status", "ongoing");
        return ok();
    }

    private JsonElement confirmDelivery(String userName, String orderId) {
        JsonObject quote = ownQuote(userName, "orderId", orderId == null ? "" : orderId, "ongoing");
        if (quote == null) {
            return fail("订单状态有误");
        }
        quote.addProperty("status", "complete");
        return ok();
    }

    // ---- cars ----

    private List<JsonObject> cars(String userName, String type) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            boolean map = "map".equals(type);
            String status = map ? "audited" : type;
            if (car.get("userName").getAsString().equals(userName) && car.get("status").getAsString().equals(status)
                    && (!map || seed.getAsJsonObject("tracks").has(car.get("gpsIMEI").getAsString()))) {
                rows.add(withFix(car.deepCopy()));
            }
        }
        return rows;
    }

    /** Adds the car's latest GPS fix (carLat, carLng, gpsTime, carSpeed) where it has a device. */
    private JsonObject withFix(JsonObject car) {
        List<JsonObject> fixes = fixes(car.get("gpsIMEI").getAsString());
        JsonObject last = fixes.isEmpty() ? null : fixes.get(fixes.size() - 1);
        car.addProperty("carLat", last == null ? "" : last.get("lat").getAsString());
        car.addProperty("carLng", last == null ? "" : last.get("lng").getAsString());
        car.addProperty("gpsTime", last == null ? "" : last.get("date").getAsString());
        car.addProperty("carSpeed", last == null ? "" : last.get("speed").getAsString());
        return car;
    }

    private JsonElement getCar(String userName, String id) {
        JsonObject car = findBy(seed.getAsJsonArray("cars"), "id", id);
        if (car == null || !car.get("userName").getAsString().equals(userName)) {
            return fail("车辆不存在");
        }
        JsonArray rows = new JsonArray();
        rows.add(car);
        return rows(rows);
    }

    private JsonElement addCar(String userName, Map<String, String> p) {
        String[] required = {"carNoTypeId", "carNo", "carTypeId", "reansportArea", "carLength", "carDwt", "driver",
                "driverPhone", "carPositivePicId", "carRearPicId", "drivingPicId"};
        for (String key : required) {
            if (isEmpty(p.get(key))) {
                return fail("请完善车辆信息");
            }
        }
        JsonObject car = new JsonObject();
        car.addProperty("id", "C" + nextId++);
        car.addProperty("userName", userName);
        car.addProperty("status", "audit");
        for (String key : required) {
            car.addProperty(key, p.get(key));
        }
        car.addProperty("carNoTypeName", findBy(seed.getAsJsonArray("carNoTypes"), "id", p.get("carNoTypeId")).get("name").getAsString());
        car.addProperty("carTypeName", findBy(seed.getAsJsonArray("carTypes"), "id", p.get("carTypeId")).get("name").getAsString());
        car.addProperty("reansportArea", cityNames(p.get("reansportArea")));
        car.addProperty("carPositivePic", UPLOAD_VIEW + p.get("carPositivePicId"));
        car.addProperty("carRearPic", UPLOAD_VIEW + p.get("carRearPicId"));
        car.addProperty("drivingPic", UPLOAD_VIEW + p.get("drivingPicId"));
        car.addProperty("gpsIMEI", "");
        seed.getAsJsonArray("cars").add(car);
        return ok();
    }

    private JsonElement updateCar(String userName, Map<String, String> p) {
        JsonObject car = findBy(seed.getAsJsonArray("cars"), "id", p.get("id"));
        if (car == null || !car.get("userName").getAsString().equals(userName)) {
            return fail("车辆不存在");
        }
        if (isEmpty(p.get("driver")) || isEmpty(p.get("driverPhone"))) {
            return fail("请完善司机信息");
        }
        car.addProperty("driver", p.get("driver"));
        car.addProperty("driverPhone", p.get("driverPhone"));
        if (!isEmpty(p.get("reansportArea"))) {
            car.addProperty("reansportArea", cityNames(p.get("reansportArea")));
        }
        return ok();
    }

    private String cityNames(String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonElement province : seed.getAsJsonArray("areas")) {
                JsonObject city = findBy(province.getAsJsonObject().getAsJsonArray("cityList"), "id", id);
                if (city != null) {
                    names.add(city.get("name").getAsString());
                }
            }
        }
        return String.join(",", names);
    }

    // ---- GPS service ----

    /** The device's fixes along its seeded track, dated back from now. */
    private List<JsonObject> fixes(String device) {
        List<JsonObject> fixes = new ArrayList<>();
        JsonObject track = device == null ? null : seed.getAsJsonObject("tracks").getAsJsonObject(device);
        if (track == null) {
            return fixes;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        long now = System.currentTimeMillis();
        for (JsonElement e : track.getAsJsonArray("fixes")) {
            JsonArray fix = e.getAsJsonArray();
            JsonObject row = new JsonObject();
            row.addProperty("lat", fix.get(0).getAsString());
            row.addProperty("lng", fix.get(1).getAsString());
            row.addProperty("speed", fix.get(2).getAsString());
            row.addProperty("date", format.format(new Date(now - fix.get(3).getAsLong() * 60000)));
            row.addProperty("currentLocation", track.get("location").getAsString());
            fixes.add(row);
        }
        return fixes;
    }

    private JsonElement monitor(String device) {
        List<JsonObject> fixes = fixes(device);
        JsonArray rows = new JsonArray();
        if (!fixes.isEmpty()) {
            rows.add(fixes.get(fixes.size() - 1));
        }
        return rows(rows);
    }

    private JsonElement history(Map<String, String> p) {
        Date start = parseDate(p.getOrDefault("startDate", ""));
        Date end = parseDate(p.getOrDefault("endDate", ""));
        JsonArray rows = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        for (JsonObject fix : fixes(p.get("device"))) {
            try {
                Date date = format.parse(fix.get("date").getAsString());
                // the range is given to the minute, so a fix within the end minute is inside it
                if (start != null && end != null && !date.before(start) && date.getTime() < end.getTime() + 60000) {
                    rows.add(fix);
                }
            } catch (Exception ignored) {
            }
        }
        return rows(rows);
    }

    /** Reads "yyyy年MM月dd日 HH:mm" or "yyyy-MM-dd HH:mm", whatever the separators. */
    static Date parseDate(String text) {
        Matcher m = Pattern.compile("(\\d{4})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D+(\\d{1,2})\\D+(\\d{1,2})").matcher(text);
        if (!m.find()) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-M-d H:m", Locale.CHINA).parse(
                    m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + m.group(4) + ":" + m.group(5));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- messages ----

    private List<JsonObject> messages(String userName) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            if (e.getAsJsonObject().get("userName").getAsString().equals(userName)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private JsonElement viewMessage(String userName, String id) {
        JsonArray rows = new JsonArray();
        JsonObject message = findBy(seed.getAsJsonArray("messages"), "id", id);
        if (message != null && message.get("userName").getAsString().equals(userName)) {
            message.addProperty("isRead", "1");
            JsonObject row = message.deepCopy();
            row.addProperty("headId", "0");
            row.addProperty("isread", "1");
            row.addProperty("fromUserId", "0");
            row.addProperty("fromUserName", "系统");
            row.addProperty("toUserId", userName);
            row.addProperty("toUserName", userName);
            row.addProperty("readDate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            rows.add(row);
        }
        return rows;
    }

    // ---- replies ----

    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, parseInt(p.get("page"), 1));
        int size = Math.max(1, parseInt(p.get("pagesize"), 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject row = all.get(i).deepCopy();
            row.addProperty("rowId", String.valueOf(i + 1));
            rows.add(row);
        }
        JsonObject reply = rows(rows);
        reply.getAsJsonArray("rowsPage").get(0).getAsJsonObject().addProperty("recordCount", String.valueOf(all.size()));
        return reply;
    }

    private static JsonObject rows(JsonArray rows) {
        JsonObject count = new JsonObject();
        count.addProperty("recordCount", String.valueOf(rows.size()));
        JsonArray rowsPage = new JsonArray();
        rowsPage.add(count);
        JsonObject reply = ok();
        reply.add("rowsPage", rowsPage);
        reply.add("rowsData", rows);
        return reply;
    }

    private static JsonObject ok() {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "success");
        return reply;
    }

    private static JsonObject okWith(String key, String value) {
        JsonObject reply = ok();
        reply.addProperty(key, value);
        return reply;
    }

    /** The failure shape the app reads: the message is a JSON array of one text, kept as a string. */
    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("state", "fail");
        JsonArray messages = new JsonArray();
        messages.add(message);
        reply.addProperty("message", messages.toString());
        return reply;
    }

    private static JsonObject findBy(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws Exception {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Puts the text parts into the map and returns the bytes of the file part. */
    private static byte[] parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (part.substring(0, headerEnd).contains("filename=")) {
                file = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                into.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    private static void sendJson(HttpExchange exchange, JsonElement reply) throws Exception {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws Exception {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Runs the server alone: java backend.BackendServer [port]. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[backend] listening on " + server.url());
    }
}
