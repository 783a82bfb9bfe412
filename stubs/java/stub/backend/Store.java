// Stand-in for the app's backend server: the in-memory state (accounts, places, wallet, violations) and the
// service-code dispatch; used by the tests and the start through BackendServer.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** An error answer: a non-"0000" resCode with a Chinese resDesc. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    /** An answer with its own resCode (APP_ORDER_SOC). */
    static final class Reply {
        final String code, desc;
        final JsonObject body;

        Reply(String code, String desc, JsonObject body) {
            this.code = code;
            this.desc = desc;
            this.body = body;
        }
    }

    static final class Account {
        String CUST_ID, CUST_NAME, TELPHONE, SEX = "", ADDRESS = "", BIRTH_DATE = "",
                ACCT_BALANCE, CUST_ACCT, CAR_TYPE = "", CAR_NUM = "", CAR_ENGINE_NUM = "", APP_ICON = "", POWER_TYPE = "";
        transient String pwd;
        transient long balance; // cents
        transient final List<Coupon> coupons = new ArrayList<>();
        transient final List<JsonObject> consumeLogs = new ArrayList<>(); // newest first
        transient final List<String> suggestions = new ArrayList<>();
    }

    static final class Coupon {
        int ACCT_COUPON_ID;
        String COUPON_NUM, COUPON_NAME, COUPON_TYPE, DISCOUNT_TYPE, EFF_DATE, EXP_DATE, USE_STATE;
        double DISCOUNT_VALUE;

        /** "1" used, "2" expired (by EXP_DATE), else "0". */
        String state() {
            if ("1".equals(USE_STATE)) return "1";
            return EXP_DATE.substring(0, 10).compareTo(LocalDate.now().toString()) < 0 ? "2" : "0";
        }

        boolean usable() {
            return "0".equals(state()) && EFF_DATE.substring(0, 10).compareTo(LocalDate.now().toString()) <= 0;
        }

        /** Cents taken off an amount: "1" minus DISCOUNT_VALUE, "2" pay DISCOUNT_VALUE tenths. */
        long discount(long amount) {
            if ("2".equals(DISCOUNT_TYPE)) return amount - Math.round(amount * DISCOUNT_VALUE / 10);
            return Math.min(amount, cents(DISCOUNT_VALUE));
        }
    }

    static final class Station {
        int id;
        String cityCode;
        JsonObject info = new JsonObject();
        JsonArray chargeFees, otherFees;
        final List<Gun> guns = new ArrayList<>();
    }

    static final class Gun {
        int WORK_POWER;
        String GUN_CODE, GUN_TYPE, APPOINT_TYPE;
        Station station;
    }

    final Gson gson = new Gson();
    final JsonObject data;
    String baseUrl;
    final List<JsonObject> areas = new ArrayList<>();
    final Map<Integer, Station> stations = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>(); // by CUST_ACCT
    final Map<String, Account> sessions = new HashMap<>(); // by access_token
    final Map<String, String> codes = new HashMap<>(); // "phone|sendType" -> code
    final Map<String, String> lastCodes = new HashMap<>(); // phone -> code
    final Map<String, String> answered = new LinkedHashMap<>() { // transactionID -> answer, for Volley's retry
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, String> eldest) { return size() > 500; }
    };
    final Random random = new Random();
    final Orders orders = new Orders(this);
    private int seq = 1000;

    Store(JsonObject data) {
        this.data = data;
        for (JsonElement a : data.getAsJsonArray("areas")) areas.add(a.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            Station st = new Station();
            st.id = s.get("STATION_ID").getAsInt();
            for (Map.Entry<String, JsonElement> f : s.entrySet()) {
                if (f.getValue().isJsonPrimitive()) st.info.add(f.getKey(), f.getValue());
            }
            st.chargeFees = s.getAsJsonArray("chargeFees");
            st.otherFees = s.getAsJsonArray("otherFees");
            JsonObject area = area(st.info.get("AREA_ID").getAsInt());
            st.cityCode = "3".equals(string(area, "AREA_TYPE")) ? string(area(area.get("UP_AREA_ID").getAsInt()), "AREA_CODE") : string(area, "AREA_CODE");
            for (JsonElement p : s.getAsJsonArray("piles")) {
                JsonObject pile = p.getAsJsonObject();
                for (JsonElement g : pile.getAsJsonArray("guns")) {
                    Gun gun = gson.fromJson(pile, Gun.class);
                    gun.GUN_CODE = g.getAsString();
                    gun.station = st;
                    st.guns.add(gun);
                }
            }
            st.info.addProperty("PILE_COUNT", String.valueOf(s.getAsJsonArray("piles").size()));
            stations.put(st.id, st);
        }
    }

    // ---- envelope ----

    synchronized String handle(String raw) {
        String transaction = null;
        JsonObject answer = new JsonObject(), head = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(raw).getAsJsonObject();
            JsonObject reqHead = req.getAsJsonObject("head");
            transaction = string(reqHead, "transactionID");
            if (!transaction.isEmpty() && answered.containsKey(transaction)) return answered.get(transaction);
            JsonObject body = req.has("body") && req.get("body").isJsonObject() ? req.getAsJsonObject("body") : new JsonObject();
            Object result = serve(string(reqHead, "serviceCode"), body);
            if (result instanceof Reply) {
                Reply r = (Reply) result;
                head.addProperty("resCode", r.code);
                head.addProperty("resDesc", r.desc);
                answer.add("body", r.body == null ? new JsonObject() : r.body);
            } else {
                head.addProperty("resCode", "0000");
                head.addProperty("resDesc", "成功");
                answer.add("body", result == null ? new JsonObject() : (JsonElement) result);
            }
        } catch (Fail f) {
            head.addProperty("resCode", f.code);
            head.addProperty("resDesc", f.getMessage());
            answer.add("body", new JsonObject());
        } catch (RuntimeException e) {
            e.printStackTrace();
            head.addProperty("resCode", "9999");
            head.addProperty("resDesc", "请求格式错误");
            answer.add("body", new JsonObject());
        }
        answer.add("head", head);
        String text = answer.toString();
        if (transaction != null && !transaction.isEmpty()) answered.put(transaction, text);
        return text;
    }

    Object serve(String code, JsonObject b) {
        switch (code) {
            case "APP_PUSH_MCODE": return sendCode(b);
            case "APP_USER_REGISTER": return register(b);
            case "APP_AUTH_LOGIN": return login(b);
            case "APP_USER_FIND_PWD": return findPwd(b);
            case "APP_USER_CHANGE_PWD": return changePwd(user(b), b);
            case "APP_USER_MSG": return userInfo(user(b));
            case "APP_USER_UPDATE": return updateUser(user(b), b);
            case "APP_PLACE_AREA": return areas(b);
            case "APP_PLACE_STATION": return stationList(b);
            case "APP_PLACE_STATION_REL": return stationDetail(b);
            case "APP_PLACE_GUN": return gunList(b);
            case "APP_PLACE_GUNDETAIL": return gunDetail(b);
            case "APP_PLACE_PECCANCY_AREA": return peccancyAreas(b);
            case "APP_PLACE_PECCANCY_SELECT": return peccancy(b);
            case "APP_USER_TASK": return orders.task(user(b));
            case "APP_ORDER_APPOINTMENT": return orders.appoint(user(b), b);
            case "APP_ORDER_CLOSED": return orders.close(user(b), b);
            case "APP_ORDER_START": return orders.start(user(b), b, false);
            case "APP_ORDER_APPOINTSTART": return orders.start(user(b), b, true);
            case "APP_ORDER_SOC": return orders.soc(user(b), b);
            case "APP_ORDER_ENDCHARGE": return orders.end(user(b), b);
            case "APP_ORDER_LIST": return orders.list(user(b), b);
            case "APP_ORDER_LIST_REL": return orders.detail(user(b), b);
            case "APP_ORDER_COUPON_SCOPE": return orders.couponScope(user(b), b);
            case "APP_PAY_BALANCE": return orders.payBalance(user(b), b);
            case "APP_PAY_ALIPAY":
            case "APP_PAY_WECHAT":
            case "APP_PAY_WING": return orders.payThirdParty(code, user(b), b);
            case "APP_MYSERVER_CHARGE": return orders.recharge(user(b), b);
            case "APP_MYSERVER_SELCOUPON": return coupons(user(b), b);
            case "APP_MYSERVER_CONSUME_LOG": return consumeLog(user(b), b);
            case "APP_MYSERVER_SUGGESTION": return suggestion(user(b), b);
            case "APP_MYSERVER_APPVERSION": return appVersion();
            default: throw fail("未知的服务：" + code);
        }
    }

    // ---- accounts ----

    private Object sendCode(JsonObject b) {
        String phone = string(b, "TELPHONE"), type = string(b, "sendType");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式错误");
        if ("1".equals(type) && accounts.containsKey(phone)) throw fail("该手机号已注册");
        if ("2".equals(type) && !accounts.containsKey(phone)) throw fail("该手机尚未注册");
        if (!"1".equals(type) && !"2".equals(type)) throw fail("发送类型错误");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone + "|" + type, code);
        lastCodes.put(phone, code);
        System.out.println("[backend stand-in SMS] to " + phone + ": 您的验证码是" + code);
        return null;
    }

    private void checkCode(String phone, String type, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone + "|" + type))) throw fail("验证码错误");
        codes.remove(phone + "|" + type);
    }

    private Object register(JsonObject b) {
        JsonObject info = b.has("userInfo") ? b.getAsJsonObject("userInfo") : new JsonObject();
        String phone = string(info, "TELPHONE").isEmpty() ? string(info, "CUST_ACCT") : string(info, "TELPHONE");
        if (accounts.containsKey(phone)) throw fail("该手机号已注册");
        if (string(info, "CUST_PWD").isEmpty()) throw fail("密码不能为空");
        checkCode(phone, "1", string(b, "mCode"));
        Account a = new Account();
        a.CUST_ID = String.valueOf(nextId());
        a.CUST_ACCT = phone;
        a.TELPHONE = phone;
        a.CUST_NAME = string(info, "CUST_NAME").isEmpty() ? phone : string(info, "CUST_NAME");
        a.pwd = string(info, "CUST_PWD");
        JsonObject seed = data.getAsJsonObject("newAccount");
        a.balance = cents(Double.parseDouble(string(seed, "ACCT_BALANCE")));
        for (JsonElement e : seed.getAsJsonArray("coupons")) {
            Coupon c = gson.fromJson(e, Coupon.class);
            c.ACCT_COUPON_ID = nextId();
            c.COUPON_NUM = "YHQ" + c.ACCT_COUPON_ID;
            a.coupons.add(c);
        }
        accounts.put(phone, a);
        return null;
    }

    private Object login(JsonObject b) {
        Account a = accounts.get(string(b, "CUST_ACCT"));
        if (a == null) throw fail("账号不存在");
        if (!a.pwd.equals(string(b, "CUST_PWD"))) throw fail("密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, a);
        JsonObject r = new JsonObject();
        r.add("userInfo", userInfo(a));
        r.addProperty("access_token", token);
        r.addProperty("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        return r;
    }

    private Object findPwd(JsonObject b) {
        Account a = accounts.get(string(b, "TELPHONE"));
        if (a == null) throw fail("该手机尚未注册");
        if (string(b, "CUST_PWD").isEmpty()) throw fail("密码不能为空");
        checkCode(a.TELPHONE, "2", string(b, "mCode"));
        a.pwd = string(b, "CUST_PWD");
        return null;
    }

    private Object changePwd(Account a, JsonObject b) {
        if (!a.pwd.equals(string(b, "OLD_CUST_PWD"))) throw fail("原密码错误");
        if (string(b, "CUST_PWD").isEmpty()) throw fail("新密码不能为空");
        a.pwd = string(b, "CUST_PWD");
        return null;
    }

    JsonObject userInfo(Account a) {
        a.ACCT_BALANCE = money(a.balance);
        return gson.toJsonTree(a).getAsJsonObject();
    }

    private Object updateUser(Account a, JsonObject b) {
        JsonObject info = b.has("userInfo") ? b.getAsJsonObject("userInfo") : new JsonObject();
        if (!string(info, "CUST_NAME").isEmpty()) a.CUST_NAME = string(info, "CUST_NAME");
        if (!string(info, "SEX").isEmpty()) a.SEX = string(info, "SEX");
        if (!string(info, "BIRTH_DATE").isEmpty()) a.BIRTH_DATE = string(info, "BIRTH_DATE");
        if (!string(info, "ADDRESS").isEmpty()) a.ADDRESS = string(info, "ADDRESS");
        if (!string(info, "APP_ICON").isEmpty()) a.APP_ICON = string(info, "APP_ICON");
        if (!string(info, "POWER_TYPE").isEmpty()) a.POWER_TYPE = string(info, "POWER_TYPE");
        if (!string(info, "CAR_TYPE").isEmpty()) a.CAR_TYPE = string(info, "CAR_TYPE");
        if (!string(info, "CAR_NUM").isEmpty()) a.CAR_NUM = string(info, "CAR_NUM");
        if (!string(info, "CAR_ENGINE_NUM").isEmpty()) a.CAR_ENGINE_NUM = string(info, "CAR_ENGINE_NUM");
        return null;
    }

    Account user(JsonObject b) {
        Account a = sessions.get(string(b, "access_token"));
        if (a == null) throw new Fail("1001", "未登录");
        return a;
    }

    // ---- places ----

    JsonObject area(int id) {
        for (JsonObject a : areas) if (a.get("AREA_ID").getAsInt() == id) return a;
        return new JsonObject();
    }

    private Object areas(JsonObject b) {
        String type = string(b, "type");
        int up = "1".equals(type) ? 0 : (int) number(b, "AREA_ID", 0);
        JsonArray list = new JsonArray();
        for (JsonObject a : areas) {
            if (type.equals(string(a, "AREA_TYPE")) && a.get("UP_AREA_ID").getAsInt() == up) list.add(a);
        }
        return with("areas", list);
    }

    private Object stationList(JsonObject b) {
        List<JsonElement> found = new ArrayList<>();
        for (Station st : stations.values()) if (st.cityCode.equals(string(b, "AREA_CODE"))) found.add(st.info);
        return page(found, b, "stations");
    }

    Station station(JsonObject b) {
        Station st = stations.get((int) number(b, "STATION_ID", -1));
        if (st == null) throw fail("充电站不存在");
        return st;
    }

    private Object stationDetail(JsonObject b) {
        Station st = station(b);
        JsonObject r = new JsonObject();
        r.add("station", st.info);
        JsonArray states = new JsonArray();
        for (String type : new String[]{"1", "2", "3"}) {
            int free = 0, held = 0;
            for (Gun g : st.guns) {
                if (!g.GUN_TYPE.equals(type)) continue;
                if (orders.busy(g)) held++; else free++;
            }
            if (free + held == 0) continue;
            JsonObject s = new JsonObject();
            s.addProperty("GUN_TYPE", type);
            s.addProperty("FREE_GUN_NUM", String.valueOf(free));
            s.addProperty("HOLD_GUN_NUM", String.valueOf(held));
            states.add(s);
        }
        r.add("gunStates", states);
        r.add("chargeFees", withStation(st.chargeFees, st.id));
        r.add("otherFees", withStation(st.otherFees, st.id));
        return r;
    }

    private static JsonArray withStation(JsonArray fees, int stationId) {
        JsonArray out = new JsonArray();
        for (JsonElement f : fees) {
            JsonObject o = f.getAsJsonObject().deepCopy();
            o.addProperty("STATION_ID", stationId);
            out.add(o);
        }
        return out;
    }

    JsonObject gunJson(Gun g) {
        JsonObject o = new JsonObject();
        o.addProperty("GUN_CODE", g.GUN_CODE);
        o.addProperty("GUN_TYPE", g.GUN_TYPE);
        o.addProperty("WORK_POWER", g.WORK_POWER);
        o.addProperty("APPOINT_TYPE", g.APPOINT_TYPE);
        o.addProperty("PILE_STATE", orders.busy(g) ? "2" : "1");
        return o;
    }

    private Object gunList(JsonObject b) {
        List<JsonElement> list = new ArrayList<>();
        for (Gun g : station(b).guns) list.add(gunJson(g));
        return page(list, b, "guns");
    }

    /** A gun by its full GUN_CODE, or by the pile and gun number (code from char 10 on) as typed. */
    Gun gun(String code) {
        for (Station st : stations.values()) {
            for (Gun g : st.guns) {
                if (!code.isEmpty() && (g.GUN_CODE.equals(code) || g.GUN_CODE.substring(10).equals(code))) return g;
            }
        }
        throw fail("电枪码错误");
    }

    private Object gunDetail(JsonObject b) {
        Gun g = gun(string(b, "GUN_NUM"));
        JsonObject o = gunJson(g);
        o.addProperty("STATION_ID", g.station.id);
        o.addProperty("STATION_NAME", string(g.station.info, "STATION_NAME"));
        o.addProperty("STATION_ADDRESS", string(g.station.info, "STATION_ADDRESS"));
        return o;
    }

    // ---- violations ----

    private Object peccancyAreas(JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonObject("peccancy").getAsJsonArray("provinces")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject head = new JsonObject();
            for (String k : new String[]{"PROVINCE_CODE", "PROVINCE_NAME", "ABBR"}) head.add(k, p.get(k));
            if ("1".equals(string(b, "type"))) {
                list.add(head);
            } else if (string(p, "PROVINCE_CODE").equals(string(b, "PROVINCE_CODE"))) {
                for (JsonElement c : p.getAsJsonArray("cities")) {
                    JsonObject city = c.getAsJsonObject().deepCopy();
                    for (String k : head.keySet()) city.add(k, head.get(k));
                    list.add(city);
                }
            }
        }
        return with("areas", list);
    }

    private Object peccancy(JsonObject b) {
        String cityCode = string(b, "CITY"), plate = string(b, "HPHM").toUpperCase(Locale.ROOT);
        JsonObject city = null;
        for (JsonElement p : data.getAsJsonObject("peccancy").getAsJsonArray("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                if (string(c.getAsJsonObject(), "CITY_CODE").equals(cityCode)) city = c.getAsJsonObject();
            }
        }
        if (city == null) throw fail("不支持该城市的查询");
        JsonObject r = new JsonObject();
        r.addProperty("hphm", plate);
        JsonArray lists = new JsonArray();
        int fen = 0, money = 0;
        for (JsonElement e : data.getAsJsonObject("peccancy").getAsJsonArray("cars")) {
            JsonObject car = e.getAsJsonObject();
            if (!string(car, "CITY_CODE").equals(cityCode) || !string(car, "HPHM").equals(plate)) continue;
            boolean engineOk = city.get("ENGINE").getAsInt() == 0
                    || matches(string(car, "ENGINENO"), string(b, "ENGINENO"), city.get("ENGINENO").getAsInt());
            boolean frameOk = city.get("CLASSA").getAsInt() == 0
                    || matches(string(car, "CLASSNO"), string(b, "CLASSNO"), city.get("CLASSNO").getAsInt());
            if (!engineOk || !frameOk) throw fail("发动机号或车架号错误");
            for (JsonElement rec : car.getAsJsonArray("records")) {
                lists.add(rec);
                fen += Integer.parseInt(string(rec.getAsJsonObject(), "fen"));
                money += Integer.parseInt(string(rec.getAsJsonObject(), "money"));
            }
        }
        r.addProperty("sumFen", String.valueOf(fen));
        r.addProperty("sumMoney", String.valueOf(money));
        r.add("lists", lists);
        return r;
    }

    /** The given number is the whole number or (when digits > 0) at least its last `digits` characters. */
    private static boolean matches(String real, String given, int digits) {
        real = real.toUpperCase(Locale.ROOT);
        given = given.toUpperCase(Locale.ROOT);
        if (given.isEmpty()) return false;
        return real.equals(given) || (digits > 0 && given.length() >= digits && real.endsWith(given));
    }

    // ---- wallet and others ----

    private Object coupons(Account a, JsonObject b) {
        List<JsonElement> list = new ArrayList<>();
        String wanted = string(b, "USE_STATE");
        for (Coupon c : a.coupons) {
            if (!wanted.isEmpty() && !wanted.equals(c.state())) continue;
            JsonObject o = gson.toJsonTree(c).getAsJsonObject();
            o.addProperty("USE_STATE", c.state());
            list.add(o);
        }
        return page(list, b, "myCoupons");
    }

    private Object consumeLog(Account a, JsonObject b) {
        return page(new ArrayList<>(a.consumeLogs), b, "consumeLogs");
    }

    private Object suggestion(Account a, JsonObject b) {
        if (string(b, "SUGGESTION_DESC").isEmpty()) throw fail("内容不能为空");
        a.suggestions.add(string(b, "SUGGESTION_DESC"));
        return null;
    }

    private Object appVersion() {
        JsonObject v = data.getAsJsonObject("appVersion").deepCopy();
        if (string(v, "downloadUrl").startsWith("/")) v.addProperty("downloadUrl", baseUrl + string(v, "downloadUrl"));
        return v;
    }

    synchronized void setAppVersion(String v) { data.getAsJsonObject("appVersion").addProperty("systemVersion", v); }

    synchronized String sentCode(String phone) { return lastCodes.get(phone); }

    synchronized List<String> suggestions(String custId) {
        for (Account a : accounts.values()) if (a.CUST_ID.equals(custId)) return new ArrayList<>(a.suggestions);
        return new ArrayList<>();
    }

    // ---- helpers ----

    int nextId() { return ++seq; }

    static Fail fail(String desc) { return new Fail("9999", desc); }

    /** A field as a string, whether it came as a JSON string or number; "" when missing. */
    static String string(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    static double number(JsonObject o, String k, double missing) {
        String v = string(o, k);
        if (v.isEmpty()) return missing;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw fail("参数格式错误：" + k);
        }
    }

    static long cents(double yuan) { return Math.round(yuan * 100); }

    static String money(long cents) { return String.format(Locale.ROOT, "%.2f", cents / 100.0); }

    static String now() { return LocalDateTime.now().format(TIME); }

    static JsonObject with(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** startNum is a row offset, pageSize the rows per page; answers totalPage, totalRecord and the rows. */
    static JsonObject page(List<JsonElement> all, JsonObject b, String key) {
        int start = Math.max(0, (int) number(b, "startNum", 0));
        int size = Math.max(1, (int) number(b, "pageSize", 15));
        JsonArray rows = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) rows.add(all.get(i));
        JsonObject r = with(key, rows);
        r.addProperty("totalPage", (all.size() + size - 1) / size);
        r.addProperty("totalRecord", all.size());
        return r;
    }
}
