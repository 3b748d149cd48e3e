package stubserver;

/*
 * Stands in for the courier backend (the cs2_* command server), which can't be had.
 * A small working replacement: POST <base><cmd>?uid=&sid= with <REQ>json</REQ>, replies
 * <TYPE>2</TYPE><DATA>Base64(json)</DATA>; GET /img/<name> serves photos (a Range in parts of at
 * most 128 bytes, as a server that caps its parts does; Content-Range says which came). State
 * comes from /seed.json (a fresh copy per start) and is changed only by the app's commands.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubBackend {

    private static final DateTimeFormatter TF = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String ORDER_NUMS = "orderid courierid juli serviceid arrivaltime userid ordermoney voucherid paymoney"
            + " fatherorderid suborderid bxprice voucherprice svprice ordersvreqid gobackmainorderflag gobacksuborderflag"
            + " pickuporderflag signorderflag applyordersvflag servicetype bxtypeid orderstatus commentflag comment_stars paytype"
            + " ordersvgoback ordersvtype svgobacktype ordersvcheckflag mylat mylng recvlat recvlng";
    private static final String ORDER_STRS = "myaddr recvname recvmobile recvaddr taketime wptypeid ordertime orderstatustime"
            + " ordernumber paytime1 orderstatuscause ordersvgobacktime ordersvtypetime wptypename cityid ordersvchecktime pickuptime";
    private static final String OFFER_NUMS = "myserviceid userid servicetype zdcourierid bxtypeid bxprice pushcouriernum svstatus"
            + " svcourierid svprice mylat mylng recvlat recvlng";
    private static final String OFFER_STRS = "wptypeid zdcouriername cityid myaddr recvname recvmobile recvaddr taketime svendtime"
            + " svstatustime orderid serviceorderid wptypename createtime";
    private static final String COURIER_NUMS = "courierid svrstatus jobtype currlat currlng rz_sex comment_num comment_stars"
            + " totalmoney untakemoney lockmoney";
    private static final String COURIER_STRS = "loginid loginpw moneypw jobid cityid cityname curraddr rz_photo rz_phone rz_name"
            + " rz_idcard rz_idcard_vdate rz_idcard_img1 rz_idcard_img2 rz_license_img rz_license_number rz_bank_khname"
            + " rz_bank_account myservice_date updatetime";
    private static final String COURIER_OUT = "courierid loginid svrstatus jobid jobtype currlat currlng curraddr cityid cityname"
            + " rz_photo rz_phone rz_name rz_sex myservice_date rz_bank_khname rz_bank_account comment_num comment_stars updatetime";
    private static final String REQ_NUMS = "reqid orderid courierid reqordersvtype requsertype reqorderstatus checkflag";
    private static final String REQ_STRS = "reqcreatetime reqnote checktime checknote";
    private static final String MONEY_NUMS = "dataid courierid flag opmoney sub_money checkflag";
    private static final String MONEY_STRS = "createtime checktime checknote rz_bank_khname rz_bank_account";

    private final HttpServer http;
    private final String root;
    private final JsonObject db;
    private final JsonArray couriers, users, offers, orders, reqs, money, feedbacks, wptypes, cities, pushmsgs;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Long> loginTokens = new HashMap<>();
    private final Map<String, String> smsIssued = new HashMap<>();
    private final Map<String, Long> smsExpiry = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Set<Long> pushed = new HashSet<>();
    private final Map<String, BiFunction<JsonObject, JsonObject, JsonObject>> courierCmds = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    /** One token (gettoken); courierid != 0 once a courier logged in on it. */
    static final class Session {
        String uid, sid, secretkey, logintoken;
        long createtime, deviceid, courierid;
    }

    public static void main(String[] args) throws IOException {
        StubBackend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub] courier backend at " + b.getBaseUrl());
    }

    public static StubBackend start(int port) throws IOException {
        return new StubBackend(port);
    }

    private StubBackend(int port) throws IOException {
        db = JsonParser.parseString(new String(resource("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        couriers = table("couriers", COURIER_NUMS, COURIER_STRS);
        users = db.getAsJsonArray("users");
        offers = table("offers", OFFER_NUMS, OFFER_STRS);
        orders = table("orders", ORDER_NUMS, ORDER_STRS);
        reqs = table("orderreqs", REQ_NUMS, REQ_STRS);
        money = table("moneyrecords", MONEY_NUMS, MONEY_STRS);
        feedbacks = db.getAsJsonArray("feedbacks");
        wptypes = db.getAsJsonArray("wptypes");
        cities = db.getAsJsonArray("cities");
        pushmsgs = db.getAsJsonArray("pushmsgs");
        String end = LocalDateTime.now().plusSeconds(lng(db.getAsJsonObject("cfginfo"), "svwaittime1")).format(TF);
        for (JsonObject f : rows(offers)) if (str(f, "svendtime").isEmpty()) f.addProperty("svendtime", end);
        registerCourierCommands();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        root = "http://127.0.0.1:" + getPort() + "/";
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return root + "api/"; }

    public void stop() { http.stop(0); }

    // ---- read-only views of the state, for tests (copies) ----

    public synchronized String lastSmsCode(String mobile) { return smsIssued.get(mobile); }

    public synchronized JsonObject courier(String loginid) { return copy(findStr(couriers, "loginid", loginid)); }

    public synchronized JsonObject order(long orderid) { return copy(find(orders, "orderid", orderid)); }

    public synchronized JsonObject offer(long myserviceid) { return copy(find(offers, "myserviceid", myserviceid)); }

    public synchronized JsonObject orderReq(long reqid) { return copy(find(reqs, "reqid", reqid)); }

    public synchronized JsonArray moneyRecords(long courierid) {
        JsonArray a = new JsonArray();
        rows(money).stream().filter(r -> lng(r, "courierid") == courierid).forEach(r -> a.add(r.deepCopy()));
        return a;
    }

    public synchronized JsonArray feedbacks() { return feedbacks.deepCopy(); }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] out;
            String type;
            if (path.startsWith("/api/")) {
                String json = command(path.substring(5), ex).toString();
                out = ("<TYPE>2</TYPE><DATA>" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))
                        + "</DATA>").getBytes(StandardCharsets.UTF_8);
                type = "text/plain; charset=utf-8";
            } else if (path.startsWith("/img/") && (out = image(path.substring(5))) != null) {
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            int status = 200;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (path.startsWith("/img/") && range != null && range.matches("bytes=\\d+-\\d+")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                int to = Math.min(Math.min(Integer.parseInt(range.substring(range.indexOf('-') + 1)), out.length - 1), from + 127);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + out.length);
                out = Arrays.copyOfRange(out, from, to + 1);
                status = 206;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
        }
    }

    private synchronized byte[] image(String name) {
        if (uploads.containsKey(name)) return uploads.get(name);
        return name.matches("[\\w.-]+") ? resource("/img/" + name) : null;
    }

    private synchronized JsonObject command(String cmd, HttpExchange ex) {
        JsonObject q;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            q = JsonParser.parseString(body.substring(body.indexOf("<REQ>") + 5, body.lastIndexOf("</REQ>"))).getAsJsonObject();
        } catch (Exception e) {
            return logged(cmd, err(1, "数据格式错误"));
        }
        Map<String, String> p = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) for (String kv : raw.split("&")) {
            String[] t = kv.split("=", 2);
            p.put(t[0], t.length > 1 ? URLDecoder.decode(t[1], StandardCharsets.UTF_8) : "");
        }
        Session s = sessions.get(p.get("uid"));
        if (s != null && !s.sid.equals(p.get("sid"))) s = null;
        JsonObject r;
        try {
            r = dispatch(cmd, q, s);
        } catch (RuntimeException e) {
            r = err(99, "服务器内部错误: " + e);
        }
        return logged(cmd, r);
    }

    private static JsonObject logged(String cmd, JsonObject r) {
        System.out.println("[stub] " + cmd + " -> " + r.get("respcode") + (r.has("errorcause") ? " " + str(r, "errorcause") : ""));
        return r;
    }

    private JsonObject dispatch(String cmd, JsonObject q, Session s) {
        switch (cmd) {
            case "cs2_sso/gettoken": return getToken(q);
            case "cs2_sso/login": return s == null ? tokenExpired() : login(s, q);
            case "cs2_sso/logout": return logout(s);
            case "cs2_sso/resetpassword": return resetPassword(q);
            case "cs2_sms/getsmscode": return getSmsCode(q);
            case "cs2_sms/checksmscode":
                return smsValid(str(q, "mobile"), str(q, "smscode")) ? ok() : err(20, "验证码错误或已过期");
            case "cs2_courier/checkcourierphone":
                if (str(q, "rz_phone").isEmpty()) return err(4, "请输入手机号码");
                return findStr(couriers, "loginid", str(q, "rz_phone")) != null ? err(14, "该手机号已被注册") : ok();
            case "cs2_courier/courierregisteredreq": return register(q);
            case "cs2_courier/feedback": return feedback(q, s);
            case "cs2_common/getwptype": return list(ok(), "wptypelist", wptypes.deepCopy(), wptypes.size());
            default:
                BiFunction<JsonObject, JsonObject, JsonObject> h = courierCmds.get(cmd);
                if (h == null) return err(3, "未知命令");
                JsonObject c = s == null ? null : find(couriers, "courierid", s.courierid);
                if (c == null || (q.has("courierid") && lng(q, "courierid") != s.courierid)) return err(9, "请先登录");
                return h.apply(q, c);
        }
    }

    private void registerCourierCommands() {
        courierCmds.put("cs2_courier/getcourierinfo", (q, c) -> with(ok(), "courierinfo", courierInfo(c)));
        courierCmds.put("cs2_courier/updatecourierinfo", this::updateCourierInfo);
        courierCmds.put("cs2_courier/setcourierpassword", this::setPassword);
        courierCmds.put("cs2_courier/setcourierstatus", this::setStatus);
        courierCmds.put("cs2_courier/uploadloc", this::uploadLoc);
        courierCmds.put("cs2_myservice/getcourierservicedata", this::serviceData);
        courierCmds.put("cs2_myservice/getmyserviceing", (q, c) -> {
            JsonArray a = new JsonArray();
            if (num(c, "svrstatus") == 1) rows(offers).stream().filter(f -> openFor(f, c)).map(this::offerOut).forEach(a::add);
            return with(ok(), "myservicelist", a);
        });
        courierCmds.put("cs2_myservice/acceptmyservice", this::accept);
        // each of this courier's messages once: the first fetch takes it
        courierCmds.put("cs2_pushmsg/getpushmsg", (q, c) -> {
            JsonArray a = new JsonArray();
            rows(pushmsgs).stream().filter(m -> lng(m, "userid") == lng(c, "courierid") && pushed.add(lng(m, "dataid")))
                    .forEach(m -> a.add(m.deepCopy()));
            return with(ok(), "pushmsglist", a);
        });
        courierCmds.put("cs2_order/getorderlist", this::orderList);
        courierCmds.put("cs2_order/getorderinfo", (q, c) -> {
            JsonObject o = myOrder(c, q);
            return o == null ? err(4, "订单不存在") : with(ok(), "orderinfo", orderOut(o));
        });
        courierCmds.put("cs2_order/getorderreqlist", this::reqList);
        courierCmds.put("cs2_order/getorderreqinfo", (q, c) -> {
            JsonObject r = find(reqs, "reqid", lng(q, "reqid"));
            if (r == null || lng(r, "courierid") != lng(c, "courierid")) return err(4, "服务申请不存在");
            return with(with(ok(), "orderreqinfo", reqOut(r)), "orderinfo", orderOut(find(orders, "orderid", lng(r, "orderid"))));
        });
        courierCmds.put("cs2_order/ordersvrequest", this::serviceRequest);
        courierCmds.put("cs2_order/pickuporder", this::pickup);
        courierCmds.put("cs2_order/signorder", this::sign);
        courierCmds.put("cs2_order/getorderldata", this::orderCounts);
        courierCmds.put("cs2_couriermoney/getmoney", this::withdraw);
        courierCmds.put("cs2_couriermoney/getcouriermoneyinfo", (q, c) -> {
            JsonObject m = new JsonObject();
            m.addProperty("pwdflag", str(c, "moneypw").isEmpty() ? 0 : 1);
            for (String k : List.of("totalmoney", "untakemoney", "lockmoney")) m.addProperty(k, lng(c, k));
            return with(ok(), "moneydatainfo", m);
        });
        courierCmds.put("cs2_couriermoney/getcouriermoneyrec", (q, c) -> with(ok(), "moneyrecordlist", page(rows(money).stream()
                .filter(r -> lng(r, "courierid") == lng(c, "courierid") && lng(r, "flag") == lng(q, "flag"))
                .sorted(newest("dataid")).collect(Collectors.toList()), q, JsonObject::deepCopy)));
    }

    // ---- cs2_sso / cs2_sms ----

    private JsonObject getToken(JsonObject q) {
        Session s = newSession();
        JsonObject r = ok();
        r.add("upinfo", db.get("upinfo").deepCopy());
        r.add("tokeninfo", tokenInfo(s));
        r.addProperty("getcfgflag", 1);
        r.add("cfginfo", db.get("cfginfo").deepCopy());
        int loginflag = num(q, "loginflag");
        r.addProperty("loginflag", loginflag);
        if (loginflag == 1) {
            JsonObject l;
            if (q.has("loginid")) {
                l = login(s, q);
            } else {
                Long id = loginTokens.get(str(q, "clienttoken"));
                JsonObject c = id == null ? null : find(couriers, "courierid", id);
                l = c == null ? err(16, "登录已失效,请重新登录") : bind(s, c);
            }
            r.addProperty("login_respcode", num(l, "respcode"));
            if (l.has("errorcause")) r.add("login_errorcause", l.get("errorcause"));
            if (l.has("courierinfo")) {
                r.add("courierinfo", l.get("courierinfo"));
                r.add("logintoken", l.get("logintoken"));
            }
        }
        return r;
    }

    private Session newSession() {
        Session s = new Session();
        s.uid = hex(8);
        s.sid = hex(16);
        s.secretkey = hex(16);
        s.createtime = System.currentTimeMillis() / 1000;
        s.deviceid = sessions.size() + 1;
        sessions.put(s.uid, s);
        return s;
    }

    private static JsonObject tokenInfo(Session s) {
        JsonObject t = new JsonObject();
        t.addProperty("uid", s.uid);
        t.addProperty("sid", s.sid);
        t.addProperty("secretkey", s.secretkey);
        t.addProperty("createtime", s.createtime);
        t.addProperty("deviceid", s.deviceid);
        return t;
    }

    private JsonObject tokenExpired() {
        return with(err(2, "会话已失效,请重试"), "tokeninfo", tokenInfo(newSession()));
    }

    private JsonObject login(Session s, JsonObject q) {
        JsonObject c = findStr(couriers, "loginid", str(q, "loginid"));
        if (c == null) return err(13, "该账号不存在");
        if (!md5Matches(str(q, "loginpw"), str(c, "loginpw"))) return err(17, "登录密码错误");
        return bind(s, c);
    }

    private JsonObject bind(Session s, JsonObject c) {
        if (s.logintoken != null) loginTokens.remove(s.logintoken);
        s.courierid = lng(c, "courierid");
        s.logintoken = hex(16);
        loginTokens.put(s.logintoken, s.courierid);
        JsonObject r = with(ok(), "courierinfo", courierInfo(c));
        r.addProperty("logintoken", s.logintoken);
        return r;
    }

    private JsonObject logout(Session s) {
        if (s != null) {
            if (s.logintoken != null) loginTokens.remove(s.logintoken);
            s.logintoken = null;
            s.courierid = 0;
        }
        return ok();
    }

    private JsonObject getSmsCode(JsonObject q) {
        String m = str(q, "mobile");
        if (m.isEmpty()) return err(4, "请输入手机号码");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        smsIssued.put(m, code);
        smsExpiry.put(m, System.currentTimeMillis() + 10 * 60_000);
        System.out.println("[stub] SMS to " + m + ": code " + code);
        return ok();
    }

    private boolean smsValid(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsIssued.get(mobile)) && smsExpiry.getOrDefault(mobile, 0L) > System.currentTimeMillis();
    }

    private JsonObject resetPassword(JsonObject q) {
        JsonObject c = findStr(couriers, "loginid", str(q, "mobile"));
        if (c == null) return err(13, "该手机号未注册");
        if (!smsValid(str(q, "mobile"), str(q, "smscode"))) return err(20, "验证码错误或已过期");
        if (str(q, "newpasswd").isEmpty()) return err(4, "请输入新密码");
        smsExpiry.remove(str(q, "mobile"));
        c.addProperty("loginpw", str(q, "newpasswd"));
        return ok();
    }

    // ---- cs2_courier ----

    private JsonObject register(JsonObject q) {
        String m = str(q, "mobile");
        if (m.isEmpty() || str(q, "loginpasswd").isEmpty()) return err(4, "注册信息不完整");
        if (findStr(couriers, "loginid", m) != null) return err(14, "该手机号已被注册");
        if (!smsValid(m, str(q, "smscode"))) return err(20, "验证码错误或已过期");
        smsExpiry.remove(m);
        JsonObject c = defaults(new JsonObject(), COURIER_NUMS, COURIER_STRS);
        c.addProperty("courierid", nextId(couriers, "courierid"));
        c.addProperty("loginid", m);
        c.addProperty("rz_phone", m);
        c.addProperty("loginpw", str(q, "loginpasswd"));
        for (String k : "cityid rz_name rz_idcard rz_idcard_vdate rz_bank_khname rz_bank_account rz_license_number".split(" "))
            c.addProperty(k, str(q, k));
        c.addProperty("jobtype", num(q, "jobtype"));
        c.addProperty("rz_sex", num(q, "rz_sex"));
        JsonObject city = findStr(cities, "cityid", str(q, "cityid"));
        c.addProperty("cityname", city == null ? "" : str(city, "cityname"));
        String[][] photos = {{"photo", "rz_photo"}, {"rz_idcard_img1", "rz_idcard_img1"},
                {"rz_idcard_img2", "rz_idcard_img2"}, {"rz_license_img", "rz_license_img"}};
        for (String[] p : photos)
            if (!str(q, p[0] + "_data").isEmpty()) c.addProperty(p[1], storeImage(str(q, p[0] + "_data"), str(q, p[0] + "_ext")));
        c.addProperty("myservice_date", LocalDate.now().toString());
        c.addProperty("updatetime", now());
        couriers.add(c);
        return ok();
    }

    private JsonObject feedback(JsonObject q, Session s) {
        if (str(q, "content").trim().isEmpty()) return err(4, "内容不能为空");
        JsonObject f = new JsonObject();
        for (String k : List.of("content", "name", "mobile")) f.addProperty(k, str(q, k));
        f.addProperty("courierid", s == null ? 0 : s.courierid);
        f.addProperty("createtime", now());
        feedbacks.add(f);
        return ok();
    }

    private JsonObject updateCourierInfo(JsonObject q, JsonObject c) {
        for (String k : List.of("rz_bank_khname", "rz_bank_account", "rz_phone"))
            if (!str(q, k).isEmpty()) c.addProperty(k, str(q, k));
        if (!str(q, "photo_data").isEmpty()) c.addProperty("rz_photo", storeImage(str(q, "photo_data"), str(q, "photo_ext")));
        c.addProperty("updatetime", now());
        return ok();
    }

    /** flag 1: change login password; 2: change withdrawal password; 3: set it the first time (old = the new one, typed again, both plain). */
    private JsonObject setPassword(JsonObject q, JsonObject c) {
        int flag = num(q, "flag");
        String old = str(q, "oldpasswd"), nw = str(q, "newpasswd");
        if (nw.isEmpty() || flag < 1 || flag > 3) return err(4, "参数错误");
        String key = flag == 1 ? "loginpw" : "moneypw";
        if (flag == 2 && str(c, "moneypw").isEmpty()) return err(18, "尚未设置提现密码");
        if (flag == 3 && !str(c, "moneypw").isEmpty()) return err(18, "提现密码已设置");
        if (flag == 3 ? !old.equals(nw) : !md5Matches(old, str(c, key))) return err(17, flag == 3 ? "两次输入密码不一致" : "原密码错误");
        c.addProperty(key, nw);
        return ok();
    }

    private JsonObject setStatus(JsonObject q, JsonObject c) {
        int st = num(q, "svrstatus");
        if (st != 0 && st != 1) return err(4, "参数错误");
        c.addProperty("svrstatus", st);
        return ok();
    }

    private JsonObject uploadLoc(JsonObject q, JsonObject c) {
        if (q.has("currlat")) c.addProperty("currlat", dbl(q, "currlat"));
        if (q.has("currlng")) c.addProperty("currlng", dbl(q, "currlng"));
        if (q.has("curraddr")) c.addProperty("curraddr", str(q, "curraddr"));
        JsonObject city = findStr(cities, "cityid", str(q, "currcityid"));
        if (city != null) {
            c.addProperty("cityid", str(city, "cityid"));
            c.addProperty("cityname", str(city, "cityname"));
        }
        return ok();
    }

    private JsonObject courierInfo(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : COURIER_OUT.split(" ")) o.add(k, c.get(k));
        o.addProperty("rz_photo", url(str(c, "rz_photo")));
        List<JsonObject> mine = mainOrders(c, o2 -> true);
        o.addProperty("ordermake_num", mine.size());
        o.addProperty("orderpay_num", mine.stream().filter(x -> num(x, "orderstatus") >= 2).count());
        o.addProperty("orderlost_num", mine.stream().filter(StubBackend::lost).count());
        o.addProperty("ordersign_num", mine.stream().filter(x -> num(x, "orderstatus") == 4 && !lost(x)).count());
        return o;
    }

    private static boolean lost(JsonObject o) {
        return num(o, "ordersvtype") == 2 && num(o, "ordersvcheckflag") == 1;
    }

    // ---- cs2_myservice ----

    private boolean openFor(JsonObject f, JsonObject c) {
        long zd = lng(f, "zdcourierid");
        return num(f, "svstatus") == 0 && str(f, "svendtime").compareTo(now()) > 0 && (zd == 0 || zd == lng(c, "courierid"));
    }

    private JsonObject serviceData(JsonObject q, JsonObject c) {
        String today = LocalDate.now().toString();
        String monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).toString();
        List<JsonObject> all = rows(orders).stream().filter(o -> lng(o, "courierid") == lng(c, "courierid")).collect(Collectors.toList());
        JsonObject d = new JsonObject();
        d.addProperty("weeksvrnum", mainOrders(c, o -> str(o, "ordertime").compareTo(monday) >= 0).size());
        d.addProperty("waitsvrnum", num(c, "svrstatus") == 1 ? rows(offers).stream().filter(f -> openFor(f, c)).count() : 0);
        d.addProperty("today_svrnum1", all.stream().filter(o -> str(o, "pickuptime").startsWith(today)).count());
        d.addProperty("wait_svrnum1", all.stream().filter(o -> num(o, "orderstatus") == 0).count());
        d.addProperty("today_svrnum2", all.stream().filter(o -> num(o, "orderstatus") == 4 && str(o, "orderstatustime").startsWith(today)).count());
        d.addProperty("wait_svrnum2", all.stream().filter(o -> num(o, "orderstatus") == 1 || num(o, "orderstatus") == 2).count());
        return with(ok(), "servicedata", d);
    }

    private JsonObject accept(JsonObject q, JsonObject c) {
        JsonObject f = find(offers, "myserviceid", lng(q, "myserviceid"));
        if (f == null) return err(4, "订单不存在");
        if (!openFor(f, c)) return err(26, "您下手太慢了,该订单已被抢走");
        String t = now();
        JsonObject o = defaults(new JsonObject(), ORDER_NUMS, ORDER_STRS);
        for (String k : ("userid servicetype bxtypeid bxprice svprice cityid myaddr mylat mylng recvname recvmobile recvaddr"
                + " recvlat recvlng taketime wptypeid wptypename").split(" ")) o.add(k, f.get(k));
        long id = nextId(orders, "orderid");
        o.addProperty("orderid", id);
        o.addProperty("courierid", lng(c, "courierid"));
        o.addProperty("serviceid", lng(f, "myserviceid"));
        o.addProperty("ordertime", t);
        o.addProperty("orderstatustime", t);
        o.addProperty("ordernumber", String.format("%06d", rnd.nextInt(1_000_000)));
        o.addProperty("pickuporderflag", 1);
        orders.add(o);
        f.addProperty("svstatus", 1);
        f.addProperty("svcourierid", lng(c, "courierid"));
        f.addProperty("svstatustime", t);
        f.addProperty("orderid", String.valueOf(id));
        JsonObject r = ok();
        r.addProperty("orderid", String.valueOf(id));
        return r;
    }

    private JsonObject offerOut(JsonObject f) {
        JsonObject o = f.deepCopy();
        JsonObject u = user(f);
        o.addProperty("username", str(u, "username"));
        o.addProperty("userphoto", url(str(u, "userphoto")));
        o.addProperty("ordermake_num", num(u, "ordermake_num"));
        o.addProperty("orderpay_num", num(u, "orderpay_num"));
        long sec = java.time.Duration.between(LocalDateTime.now(), LocalDateTime.parse(str(f, "svendtime"), TF)).getSeconds();
        o.addProperty("svendtime_sec", Math.max(0, sec));
        return o;
    }

    // ---- cs2_order ----

    private List<JsonObject> mainOrders(JsonObject c, Predicate<JsonObject> p) {
        return rows(orders).stream().filter(o -> lng(o, "courierid") == lng(c, "courierid") && num(o, "svgobacktype") == 0)
                .filter(p).collect(Collectors.toList());
    }

    private JsonObject myOrder(JsonObject c, JsonObject q) {
        JsonObject o = find(orders, "orderid", lng(q, "orderid"));
        return o != null && lng(o, "courierid") == lng(c, "courierid") ? o : null;
    }

    /** Filter (tab index): 0 all, 1 status 0, 2 status 1, 3 status 2, 4 in progress (0..3); svgobacktype 1 = return legs. */
    private JsonObject orderList(JsonObject q, JsonObject c) {
        int f = num(q, "orderstatus"), back = num(q, "svgobacktype");
        List<JsonObject> l = rows(orders).stream().filter(o -> lng(o, "courierid") == lng(c, "courierid") && num(o, "svgobacktype") == back)
                .filter(o -> {
                    int st = num(o, "orderstatus");
                    return f == 1 ? st == 0 : f == 2 ? st == 1 : f == 3 ? st == 2 : f == 4 ? st < 4 : true;
                }).sorted(newest("orderid")).collect(Collectors.toList());
        return list(ok(), "orderlist", page(l, q, this::orderOut), l.size());
    }

    private JsonObject orderOut(JsonObject src) {
        JsonObject o = src.deepCopy();
        JsonObject u = user(src);
        o.addProperty("username", str(u, "username"));
        o.addProperty("userphoto", url(str(u, "userphoto")));
        o.addProperty("usermobile", str(u, "usermobile"));
        return o;
    }

    /** ordersvtype 1: stop-delivery requests; 2: lost and insurance requests. */
    private JsonObject reqList(JsonObject q, JsonObject c) {
        int t = num(q, "ordersvtype");
        List<JsonObject> l = rows(reqs).stream().filter(r -> lng(r, "courierid") == lng(c, "courierid")
                && (t == 1 ? num(r, "reqordersvtype") == 1 : num(r, "reqordersvtype") >= 2)).sorted(newest("reqid")).collect(Collectors.toList());
        return list(ok(), "orderreqlist", page(l, q, this::reqOut), l.size());
    }

    private JsonObject reqOut(JsonObject r) {
        JsonObject o = orderOut(find(orders, "orderid", lng(r, "orderid")));
        JsonObject out = new JsonObject();
        for (String k : "userid servicetype wptypename cityid myaddr recvaddr recvname recvmobile username usermobile mylat mylng recvlat recvlng".split(" "))
            out.add(k, o.get(k));
        r.entrySet().forEach(e -> out.add(e.getKey(), e.getValue().deepCopy()));
        return out;
    }

    private JsonObject serviceRequest(JsonObject q, JsonObject c) {
        JsonObject o = myOrder(c, q);
        int t = num(q, "ordersvtype"), st = o == null ? -1 : num(o, "orderstatus");
        if (o == null || t < 1 || t > 3) return err(4, o == null ? "订单不存在" : "参数错误");
        if ((st != 2 && st != 3) || num(o, "applyordersvflag") != 1) return err(18, "当前订单不能申请服务");
        String now = now();
        JsonObject r = defaults(new JsonObject(), REQ_NUMS, REQ_STRS);
        long id = nextId(reqs, "reqid");
        r.addProperty("reqid", id);
        r.addProperty("orderid", lng(o, "orderid"));
        r.addProperty("courierid", lng(c, "courierid"));
        r.addProperty("reqordersvtype", t);
        r.addProperty("requsertype", 1);
        r.addProperty("reqorderstatus", st);
        r.addProperty("reqcreatetime", now);
        r.addProperty("reqnote", str(q, "reqnote"));
        reqs.add(r);
        o.addProperty("ordersvtype", t);
        o.addProperty("ordersvcheckflag", 0);
        o.addProperty("ordersvreqid", id);
        o.addProperty("ordersvtypetime", now);
        o.addProperty("applyordersvflag", 0);
        return ok();
    }

    private JsonObject pickup(JsonObject q, JsonObject c) {
        JsonObject o = myOrder(c, q);
        if (o == null) return err(4, "订单不存在");
        int st = num(o, "orderstatus");
        if (st != 0 && st != 1) return err(18, "当前订单状态不能取件");
        String wid = str(q, "wptypeid").isEmpty() ? str(o, "wptypeid") : str(q, "wptypeid");
        JsonObject wp = findStr(wptypes, "wptypeid", wid);
        if (wp == null) return err(4, "物品类型不存在");
        o.addProperty("wptypeid", wid);
        o.addProperty("wptypename", str(wp, "wptypename"));
        o.addProperty("svprice", price(wp, num(o, "servicetype"), km(o)));
        o.addProperty("pickuporderflag", 1);
        if (st == 0) {
            o.addProperty("orderstatus", 1);
            o.addProperty("orderstatustime", now());
            o.addProperty("pickuptime", now());
        }
        return ok();
    }

    /** Straight-line my->recv distance in km, one decimal, as the pickup dialog shows it. */
    private static double km(JsonObject o) {
        double la1 = Math.toRadians(dbl(o, "mylat")), la2 = Math.toRadians(dbl(o, "recvlat"));
        double dla = la2 - la1, dlo = Math.toRadians(dbl(o, "recvlng") - dbl(o, "mylng"));
        double a = Math.pow(Math.sin(dla / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dlo / 2), 2);
        double m = 2 * 6371000 * Math.asin(Math.sqrt(a));
        return Double.parseDouble(String.format(Locale.ROOT, "%.1f", m / 1000));
    }

    /** The app's estimate (OrderDetailActivity.setMoney): km rounded up; tiers "start,max,fenPerKm;...". */
    private static long price(JsonObject wp, int servicetype, double km) {
        String s = servicetype == 0 ? "0" : "1";
        long minrpks = lng(wp, "minrpks" + s), minprice = lng(wp, "minprice" + s);
        double k = Math.ceil(km), m = minprice;
        if (lng(wp, "otherpricetype" + s) != 1 || k <= minrpks) return minprice;
        for (String tier : str(wp, "otherprice" + s).split(";")) {
            String[] t = tier.split(",", -1);
            if (t.length < 3 || k <= Double.parseDouble(t[0])) continue;
            double fen = Double.parseDouble(t[2]);
            if (t[1].isEmpty() || t[1].equals("0")) m += (k - Double.parseDouble(t[0])) * fen;
            else m += ((k > Double.parseDouble(t[1]) ? Double.parseDouble(t[1]) : k) - Double.parseDouble(t[0])) * fen;
        }
        return Math.round(m);
    }

    private JsonObject sign(JsonObject q, JsonObject c) {
        JsonObject o = myOrder(c, q);
        if (o == null) return err(4, "订单不存在");
        if (num(o, "orderstatus") != 2 || num(o, "signorderflag") != 1) return err(18, "当前订单状态不能签收");
        if (!str(o, "ordernumber").equals(str(q, "ordernumber").trim())) return err(4, "确认号错误");
        String t = now();
        o.addProperty("orderstatus", 4);
        o.addProperty("orderstatustime", t);
        o.addProperty("signorderflag", 0);
        o.addProperty("applyordersvflag", 0);
        if (num(o, "svgobacktype") == 1) {
            JsonObject main = find(orders, "orderid", lng(o, "fatherorderid"));
            if (main != null) {
                main.addProperty("orderstatus", 4);
                main.addProperty("orderstatustime", t);
                main.addProperty("ordersvgoback", 1);
            }
        }
        JsonObject r = defaults(new JsonObject(), MONEY_NUMS, MONEY_STRS);
        r.addProperty("dataid", nextId(money, "dataid"));
        r.addProperty("courierid", lng(c, "courierid"));
        r.addProperty("flag", 1);
        r.addProperty("opmoney", lng(o, "svprice"));
        r.addProperty("checkflag", 1);
        r.addProperty("createtime", t);
        r.addProperty("checktime", t);
        r.addProperty("checknote", "订单" + lng(o, "orderid"));
        money.add(r);
        c.addProperty("untakemoney", lng(c, "untakemoney") + lng(o, "svprice"));
        return ok();
    }

    private JsonObject orderCounts(JsonObject q, JsonObject c) {
        long id = lng(c, "courierid");
        JsonObject r = ok();
        r.addProperty("ordernum1", mainOrders(c, o -> num(o, "orderstatus") == 0).size());
        r.addProperty("ordernum2", mainOrders(c, o -> num(o, "orderstatus") == 2).size());
        r.addProperty("ordernum3", rows(orders).stream().filter(o -> lng(o, "courierid") == id && num(o, "svgobacktype") == 1
                && num(o, "orderstatus") < 4).count());
        r.addProperty("ordernum4", rows(reqs).stream().filter(x -> lng(x, "courierid") == id && num(x, "checkflag") == 0
                && num(x, "reqordersvtype") == 1).count());
        r.addProperty("ordernum5", rows(reqs).stream().filter(x -> lng(x, "courierid") == id && num(x, "checkflag") == 0
                && num(x, "reqordersvtype") >= 2).count());
        return r;
    }

    // ---- cs2_couriermoney ----

    private JsonObject withdraw(JsonObject q, JsonObject c) {
        long amount = lng(q, "reqmoney");
        if (str(c, "moneypw").isEmpty()) return err(18, "请先设置提现密码");
        if (!md5Matches(str(q, "moneypasswd"), str(c, "moneypw"))) return err(17, "提现密码错误");
        if (amount <= 0) return err(4, "请输入正确提现金额");
        if (amount > lng(c, "totalmoney")) return err(18, "超出可提现金额");
        c.addProperty("totalmoney", lng(c, "totalmoney") - amount);
        c.addProperty("lockmoney", lng(c, "lockmoney") + amount);
        JsonObject r = defaults(new JsonObject(), MONEY_NUMS, MONEY_STRS);
        r.addProperty("dataid", nextId(money, "dataid"));
        r.addProperty("courierid", lng(c, "courierid"));
        r.addProperty("flag", 0);
        r.addProperty("opmoney", amount);
        r.addProperty("checkflag", 0);
        r.addProperty("createtime", now());
        r.addProperty("rz_bank_khname", str(c, "rz_bank_khname"));
        r.addProperty("rz_bank_account", str(c, "rz_bank_account"));
        money.add(r);
        return ok();
    }

    // ---- helpers ----

    private JsonArray table(String name, String nums, String strs) {
        JsonArray a = db.getAsJsonArray(name);
        for (JsonObject o : rows(a)) defaults(o, nums, strs);
        return a;
    }

    private static JsonObject defaults(JsonObject o, String nums, String strs) {
        for (String k : nums.split(" ")) if (!o.has(k)) o.addProperty(k, 0);
        for (String k : strs.split(" ")) if (!o.has(k)) o.addProperty(k, "");
        return o;
    }

    private JsonObject user(JsonObject o) {
        JsonObject u = find(users, "userid", lng(o, "userid"));
        return u == null ? new JsonObject() : u;
    }

    private String url(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : root + "img/" + name;
    }

    private String storeImage(String b64, String ext) {
        String name = "up" + (uploads.size() + 1) + "." + (ext.isEmpty() ? "jpg" : ext);
        uploads.put(name, Base64.getMimeDecoder().decode(b64));
        return name;
    }

    private static byte[] resource(String path) {
        try (InputStream in = StubBackend.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static JsonArray page(List<JsonObject> rows, JsonObject q, Function<JsonObject, JsonObject> out) {
        int n = num(q, "pagenum") <= 0 ? 20 : num(q, "pagenum"), p = Math.max(1, num(q, "pageno"));
        JsonArray a = new JsonArray();
        rows.stream().skip((long) (p - 1) * n).limit(n).map(out).forEach(a::add);
        return a;
    }

    private static JsonObject list(JsonObject r, String key, JsonArray a, int total) {
        r.addProperty("total", total);
        return with(r, key, a);
    }

    private static Comparator<JsonObject> newest(String key) {
        return Comparator.comparingLong((JsonObject o) -> lng(o, key)).reversed();
    }

    private static List<JsonObject> rows(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    private static JsonObject find(JsonArray a, String key, long id) {
        return rows(a).stream().filter(o -> lng(o, key) == id).findFirst().orElse(null);
    }

    private static JsonObject findStr(JsonArray a, String key, String v) {
        return rows(a).stream().filter(o -> str(o, key).equals(v)).findFirst().orElse(null);
    }

    private static long nextId(JsonArray a, String key) {
        return rows(a).stream().mapToLong(o -> lng(o, key)).max().orElse(0) + 1;
    }

    private static JsonObject copy(JsonObject o) { return o == null ? null : o.deepCopy(); }

    private static JsonObject ok() {
        JsonObject r = new JsonObject();
        r.addProperty("respcode", 0);
        return r;
    }

    private static JsonObject err(int code, String cause) {
        JsonObject r = new JsonObject();
        r.addProperty("respcode", code);
        r.addProperty("errorcause", cause);
        return r;
    }

    private static JsonObject with(JsonObject r, String key, JsonElement v) {
        r.add(key, v);
        return r;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static long lng(JsonObject o, String k) {
        try {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    private static int num(JsonObject o, String k) { return (int) lng(o, k); }

    private static double dbl(JsonObject o, String k) {
        try {
            JsonElement e = o.get(k);
            return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
        } catch (RuntimeException x) {
            return 0;
        }
    }

    private static String now() { return LocalDateTime.now().format(TF); }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** The app proves a password by sending its MD5 hex; compared case-insensitively. */
    private static boolean md5Matches(String sent, String plain) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return !plain.isEmpty() && sent.equalsIgnoreCase(HexFormat.of().formatHex(d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
