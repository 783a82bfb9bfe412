// Stand-in for the app's backend server: reservations, charging orders (progress from elapsed time and the plan),
// fees, payments and recharge orders, in memory; used by the tests and the start through BackendServer.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stub.backend.Store.cents;
import static stub.backend.Store.fail;
import static stub.backend.Store.money;
import static stub.backend.Store.now;
import static stub.backend.Store.number;
import static stub.backend.Store.string;

class Orders {

    /** Simulated seconds: communicating until 3 s, starting until 6 s, then charging; billing takes 10 s. */
    static final double COMMUNICATING = 3, STARTING = 6, BILLING = 10;

    // STATE: "1" reserved, "2" charging, "3" ended and billing, "4" unpaid, "5" paid, "6" cancelled, "7" reservation expired.
    static final class Order {
        int id;
        String num, state, chargeType = "", crtDate, planArrive, startTime, endTime;
        Store.Account user;
        Store.Gun gun;
        LocalDateTime startAt;
        long startMs;
        double stopAt = -1, endAt = -1, limitKwh, planAmount, price, kwh;
        JsonObject priceFee;
        List<JsonObject> items = new ArrayList<>();
        long amount, paid; // cents
        JsonArray payCoupon = new JsonArray();
    }

    final Store store;
    final List<Order> all = new ArrayList<>();
    final Map<String, JsonObject> recharges = new LinkedHashMap<>();

    Orders(Store store) {
        this.store = store;
    }

    static double scale() { return Double.parseDouble(System.getProperty("backend.clockScale", "1")); }

    double capacity() { return store.data.getAsJsonObject("battery").get("capacityKwh").getAsDouble(); }

    double startSoc() { return store.data.getAsJsonObject("battery").get("startSoc").getAsDouble(); }

    /** Simulated seconds since the charge was started. */
    static double elapsed(Order o) { return (System.currentTimeMillis() - o.startMs) / 1000.0 * scale(); }

    static double finishAt(Order o) {
        double at = STARTING + o.limitKwh / o.gun.WORK_POWER * 3600;
        return o.stopAt >= 0 ? Math.min(at, o.stopAt) : at;
    }

    static double kwhAt(Order o, double at) {
        return Math.min(o.limitKwh, o.gun.WORK_POWER * Math.max(0, at - STARTING) / 3600);
    }

    /** Moves an order on by the clock: reservations expire, charges end and get billed. */
    void update(Order o) {
        if ("1".equals(o.state) && LocalDateTime.parse(o.planArrive, Store.TIME).isBefore(LocalDateTime.now())) o.state = "7";
        if ("2".equals(o.state) && elapsed(o) >= finishAt(o)) {
            o.endAt = finishAt(o);
            o.kwh = kwhAt(o, o.endAt);
            bill(o, o.kwh);
            o.endTime = o.startAt.plusSeconds((long) o.endAt).format(Store.TIME);
            o.state = "3";
        }
        if ("3".equals(o.state) && elapsed(o) >= o.endAt + BILLING) o.state = "4";
    }

    List<Order> ordersOf(Store.Account a) {
        List<Order> list = new ArrayList<>();
        for (Order o : all) {
            if (o.user != a) continue;
            update(o);
            list.add(0, o);
        }
        return list;
    }

    Order active(Store.Account a) {
        for (Order o : ordersOf(a)) if ("1234".contains(o.state)) return o;
        return null;
    }

    boolean busy(Store.Gun g) {
        for (Order o : all) {
            if (o.gun != g) continue;
            update(o);
            if ("1".equals(o.state) || "2".equals(o.state)) return true;
        }
        return false;
    }

    Order byId(Store.Account a, JsonObject b) {
        String id = string(b, "ORDER_ID");
        for (Order o : ordersOf(a)) if (String.valueOf(o.id).equals(id)) return o;
        throw fail("订单不存在");
    }

    Order byNum(Store.Account a, JsonObject b) {
        for (Order o : ordersOf(a)) if (o.num.equals(string(b, "ORDER_NUM"))) return o;
        throw fail("订单不存在");
    }

    Order create(Store.Account a, Store.Gun g, String state) {
        Order o = new Order();
        o.id = store.nextId();
        o.num = (state.equals("1") ? "YY" : "CD") + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + o.id;
        o.user = a;
        o.gun = g;
        o.state = state;
        o.crtDate = now();
        o.planArrive = o.crtDate;
        all.add(o);
        return o;
    }

    // ---- task ----

    JsonObject task(Store.Account a) {
        Order o = active(a);
        JsonObject r = new JsonObject();
        String type = o == null ? "0" : "1".equals(o.state) ? "2" : "4".equals(o.state) ? "3" : "1";
        r.addProperty("taskType", type);
        if (o != null) fill(r, o);
        return r;
    }

    // ---- reservations ----

    JsonObject appoint(Store.Account a, JsonObject b) {
        Store.Gun g = store.gun(string(b, "GUN_CODE"));
        Order o = active(a);
        if (o != null) {
            if ("1".equals(o.state) && o.gun == g) return answer(o);
            throw fail("1".equals(o.state) ? "已存在预约订单，无法重复预约"
                    : "4".equals(o.state) ? "存在未支付订单，请先支付" : "已存在充电任务，无法预约");
        }
        if (!"1".equals(g.APPOINT_TYPE)) throw fail("该电枪不支持预约");
        if (busy(g)) throw fail("该电枪已被占用");
        String plan = string(b, "PLAN_ARRIVE_DATE");
        try {
            if (plan.isEmpty()) plan = LocalDateTime.now().plusMinutes(20).format(Store.TIME);
            if (!LocalDateTime.parse(plan, Store.TIME).isAfter(LocalDateTime.now())) throw fail("预约到达时间已过");
        } catch (DateTimeParseException e) {
            throw fail("预约到达时间格式错误");
        }
        o = create(a, g, "1");
        o.planArrive = plan;
        return answer(o);
    }

    JsonObject close(Store.Account a, JsonObject b) {
        Order o = byId(a, b);
        if ("1".equals(o.state)) o.state = "6";
        else if (!"6".equals(o.state)) throw fail("预约订单已失效");
        return answer(o);
    }

    // ---- charging ----

    JsonObject start(Store.Account a, JsonObject b, boolean fromReservation) {
        Order o = fromReservation ? byId(a, b) : active(a);
        Store.Gun g = string(b, "GUN_CODE").isEmpty() && o != null ? o.gun : store.gun(string(b, "GUN_CODE"));
        if (fromReservation && !"1".equals(o.state) && !"2".equals(o.state) && !"3".equals(o.state)) {
            throw fail("预约订单已失效");
        }
        if (o != null) {
            if (("2".equals(o.state) || "3".equals(o.state)) && o.gun == g) return answer(o); // the same request again
            if ("4".equals(o.state)) throw fail("存在未支付订单，请先支付");
            if (!"1".equals(o.state)) throw fail("已存在充电任务");
            if (o.gun != g) throw fail("已存在预约订单，请使用预约的电枪");
        } else if (busy(g)) {
            throw fail("该电枪已被占用");
        }
        double full = (1 - startSoc()) * capacity();
        double limit;
        JsonObject prices = priceFee(g.station);
        double price = Double.parseDouble(string(prices, "FEE_VALUE"));
        double plan = 0;
        switch (string(b, "CHARGE_TYPE")) {
            case "1":
                limit = full;
                break;
            case "2":
                plan = number(b, "PLAN_KWH", 0);
                limit = plan;
                break;
            case "3": {
                plan = number(b, "PLAN_AMOUNT", 0);
                double perUse = 0, perKwh = price;
                for (JsonElement e : g.station.otherFees) {
                    JsonObject f = e.getAsJsonObject();
                    double v = Double.parseDouble(string(f, "FEE_VALUE"));
                    if ("1".equals(string(f, "FEE_UNIT"))) perUse += v;
                    else if ("2".equals(string(f, "FEE_UNIT"))) perKwh += v;
                    else perKwh += v / g.WORK_POWER;
                }
                if (plan > 0 && plan <= perUse) throw fail("充电金额过低");
                limit = Math.floor((plan - perUse) / perKwh * 100) / 100;
                break;
            }
            case "4":
                plan = number(b, "PLAN_MINUTE", 0);
                limit = g.WORK_POWER * plan / 60;
                break;
            default:
                throw fail("充电方式错误");
        }
        if (!"1".equals(string(b, "CHARGE_TYPE")) && plan <= 0) throw fail("没有选择充电值");
        if (o == null) o = create(a, g, "2");
        o.state = "2";
        o.chargeType = string(b, "CHARGE_TYPE");
        o.planAmount = "3".equals(o.chargeType) ? plan : 0;
        o.limitKwh = Math.min(limit, full);
        o.priceFee = prices;
        o.price = price;
        o.startAt = LocalDateTime.now();
        o.startMs = System.currentTimeMillis();
        o.startTime = o.startAt.format(Store.TIME);
        o.planArrive = o.startTime; // no longer a reservation waiting for its arrival time
        return answer(o);
    }

    /** The charge fee band holding the time of day now. */
    static JsonObject priceFee(Store.Station st) {
        String hhmm = LocalTime.now().toString().substring(0, 5);
        for (JsonElement e : st.chargeFees) {
            JsonObject f = e.getAsJsonObject();
            if (string(f, "FEE_START").compareTo(hhmm) <= 0 && hhmm.compareTo(string(f, "FEE_END")) < 0) return f;
        }
        return st.chargeFees.get(0).getAsJsonObject();
    }

    /** Fee items for this energy: electricity, then the station's other fees per use, kWh or hour. */
    void bill(Order o, double kwh) {
        o.items = new ArrayList<>();
        o.amount = item(o, string(o.priceFee, "STATION_FEE_NAME"), "2", o.price, kwh);
        for (JsonElement e : o.gun.station.otherFees) {
            JsonObject f = e.getAsJsonObject();
            String unit = string(f, "FEE_UNIT");
            double quantity = "1".equals(unit) ? (kwh > 0 ? 1 : 0) : "2".equals(unit) ? kwh : kwh / o.gun.WORK_POWER;
            o.amount += item(o, string(f, "STATION_FEE_NAME"), unit, Double.parseDouble(string(f, "FEE_VALUE")), quantity);
        }
    }

    private long item(Order o, String name, String unit, double value, double quantity) {
        long cost = cents(value * quantity);
        JsonObject i = new JsonObject();
        i.addProperty("ORDER_ID", o.id);
        i.addProperty("STATION_FEE_NAME", name);
        i.addProperty("FEE_UNIT", unit);
        i.addProperty("FEE_VALUE", String.format(Locale.ROOT, "%.2f", value));
        i.addProperty("FACT_QUANTITY", String.format(Locale.ROOT, "%.2f", quantity));
        i.addProperty("FACT_COST", money(cost));
        o.items.add(i);
        return cost;
    }

    Object soc(Store.Account a, JsonObject b) {
        Order o = byNum(a, b);
        switch (o.state) {
            case "1": throw fail("订单尚未开始充电");
            case "3": return new Store.Reply("4444", "算费中", null);
            case "4": return new Store.Reply("2222", "充电已结束，请支付", answer(o));
            case "5": return new Store.Reply("3333", "订单已支付", answer(o));
            case "6":
            case "7": return new Store.Reply("5555", "订单已关闭", null);
            default: break;
        }
        double at = elapsed(o);
        if (at < COMMUNICATING) return new Store.Reply("0000-2", "通讯中", null);
        if (at < STARTING) return new Store.Reply("0000-4", "启动中", null);
        o.kwh = kwhAt(o, at);
        bill(o, o.kwh);
        JsonObject r = new JsonObject();
        r.addProperty("REPORT_SOC", String.format(Locale.ROOT, "%.2f", Math.min(1, startSoc() + o.kwh / capacity())));
        r.addProperty("REPORT_QUANTITY", String.format(Locale.ROOT, "%.2f", o.kwh));
        r.addProperty("REPORT_AMOUNT", money(o.amount));
        r.addProperty("REPORT_WORK_TIME", (int) ((at - STARTING) / 60));
        r.addProperty("REPORT_CLOSE_TIME", (int) Math.ceil(Math.max(0, finishAt(o) - at) / 60));
        return r;
    }

    JsonObject end(Store.Account a, JsonObject b) {
        Order o = byNum(a, b);
        if ("2".equals(o.state)) {
            o.stopAt = Math.max(0, elapsed(o));
            update(o);
        } else if (!"345".contains(o.state)) {
            throw fail("订单不在充电中");
        }
        return answer(o);
    }

    // ---- records ----

    JsonObject json(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("ORDER_ID", o.id);
        j.addProperty("ORDER_NUM", o.num);
        j.addProperty("STATE", o.state);
        j.addProperty("CUST_ID", o.user.CUST_ID);
        j.addProperty("CRT_DATE", o.crtDate);
        j.addProperty("PLAN_ARRIVE_DATE", o.planArrive);
        j.addProperty("STATION_ID", o.gun.station.id);
        j.addProperty("STATION_ADDRESS", string(o.gun.station.info, "STATION_ADDRESS"));
        j.addProperty("GUN_CODE", o.gun.GUN_CODE);
        j.addProperty("CHARGE_TYPE", o.chargeType);
        j.addProperty("PLAN_AMOUNT", money(cents(o.planAmount)));
        if (o.startTime != null) j.addProperty("START_TIME", o.startTime);
        if (o.endTime != null) j.addProperty("END_TIME", o.endTime);
        j.addProperty("FACT_AMOUNT", money(o.amount));
        j.addProperty("SUM_PAY_AMOUNT", money(o.paid));
        return j;
    }

    private JsonObject answer(Order o) {
        JsonObject r = new JsonObject();
        r.addProperty("ORDER_ID", o.id);
        r.addProperty("ORDER_NUM", o.num);
        r.addProperty("STATE", o.state);
        return r;
    }

    private JsonObject fill(JsonObject r, Order o) {
        r.add("myOrder", json(o));
        JsonArray items = new JsonArray();
        o.items.forEach(items::add);
        r.add("feeItems", items);
        r.add("payCoupon", o.payCoupon);
        return r;
    }

    JsonObject list(Store.Account a, JsonObject b) {
        List<JsonElement> rows = new ArrayList<>();
        for (Order o : ordersOf(a)) if ("2345".contains(o.state)) rows.add(json(o));
        return Store.page(rows, b, "myOrders");
    }

    JsonObject detail(Store.Account a, JsonObject b) {
        Order o = byId(a, b);
        if ("2".equals(o.state) && o.startMs > 0) {
            o.kwh = kwhAt(o, elapsed(o));
            bill(o, o.kwh);
        }
        return fill(new JsonObject(), o);
    }

    // ---- coupons and payments ----

    Store.Coupon bestCoupon(Store.Account a, long amount, String type) {
        Store.Coupon best = null;
        for (Store.Coupon c : a.coupons) {
            if (!c.usable() || (!type.isEmpty() && !type.equals(c.COUPON_TYPE)) || c.discount(amount) <= 0) continue;
            if ("1".equals(c.DISCOUNT_TYPE) && cents(c.DISCOUNT_VALUE) > amount) continue;
            if (best == null || c.discount(amount) > best.discount(amount)) best = c;
        }
        return best;
    }

    JsonObject couponScope(Store.Account a, JsonObject b) {
        Order o = byId(a, b);
        Store.Coupon c = bestCoupon(a, o.amount, string(b, "COUPON_TYPE"));
        JsonObject r = new JsonObject();
        if (c != null) {
            JsonObject j = store.gson.toJsonTree(c).getAsJsonObject();
            j.addProperty("USE_STATE", c.state());
            r.add("orderCoupon", j);
        }
        return r;
    }

    private Store.Coupon couponOf(Store.Account a, String num) {
        if (num.isEmpty()) return null;
        for (Store.Coupon c : a.coupons) if (c.COUPON_NUM.equals(num) && c.usable()) return c;
        throw fail("优惠券不可用");
    }

    /** The unpaid charge order (orderType "1") of this payment. */
    private Order unpaid(Store.Account a, JsonObject b) {
        Order o = byNum(a, b);
        if ("3".equals(o.state)) throw fail("订单算费中，请稍后支付");
        if (!"4".equals(o.state) && !"5".equals(o.state)) throw fail("订单不可支付");
        return o;
    }

    JsonObject payBalance(Store.Account a, JsonObject b) {
        if (!"1".equals(string(b, "orderType"))) throw fail("该订单不支持余额支付");
        Order o = unpaid(a, b);
        JsonObject r = answer(o);
        if ("5".equals(o.state)) return r;
        Store.Coupon c = couponOf(a, string(b, "COUPON_NUM"));
        long discount = c == null ? 0 : c.discount(o.amount), due = o.amount - discount;
        if (a.balance < due) throw fail("余额不足");
        a.balance -= due;
        if (c != null) {
            c.USE_STATE = "1";
            JsonObject pc = new JsonObject();
            pc.addProperty("COUPON_NAME", c.COUPON_NAME);
            pc.addProperty("ORDER_ID", o.id);
            pc.addProperty("SALES_AMOUNT", money(discount));
            o.payCoupon.add(pc);
        }
        o.paid = due;
        o.state = "5";
        JsonObject log = new JsonObject();
        log.addProperty("CONSUME_TYPE", "2");
        log.addProperty("TRANSACTION_AMOUNT", due / 100.0);
        log.addProperty("PAY_DATE", now());
        a.consumeLogs.add(0, log);
        r.addProperty("STATE", o.state);
        r.addProperty("SUM_PAY_AMOUNT", money(due));
        r.addProperty("ACCT_BALANCE", money(a.balance));
        return r;
    }

    /** Alipay, WeChat and BestPay: answers the parameters their SDKs take; the order stays unpaid. */
    JsonObject payThirdParty(String code, Store.Account a, JsonObject b) {
        String num = string(b, "ORDER_NUM");
        long due;
        if ("2".equals(string(b, "orderType"))) {
            JsonObject rc = recharges.get(num);
            if (rc == null || !string(rc, "CUST_ID").equals(a.CUST_ID)) throw fail("订单不存在");
            due = cents(Double.parseDouble(string(rc, "FACT_PAY_AMOUNT")));
        } else {
            Order o = unpaid(a, b);
            if ("5".equals(o.state)) throw fail("订单已支付");
            Store.Coupon c = couponOf(a, string(b, "COUPON_NUM"));
            due = o.amount - (c == null ? 0 : c.discount(o.amount));
        }
        String amount = money(due), nonce = Integer.toHexString(store.random.nextInt()), time = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject r = new JsonObject();
        if ("APP_PAY_ALIPAY".equals(code)) {
            String params = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + num + "&total_amount=" + amount + "&subject=充电费用";
            // The sign is a bare MD5 of the parameter string with no merchant key. Alipay's app
            // payment expects an RSA or RSA2 signature made with the merchant's private key, so
            // the real SDK would not accept this string.
            r.addProperty("paramStr", params + "&sign=" + md5(params));
        } else if ("APP_PAY_WECHAT".equals(code)) {
            r.addProperty("appid", "wx-stand-in");
            r.addProperty("partnerid", "stand-in");
            r.addProperty("prepayid", "wx" + num);
            r.addProperty("noncestr", nonce);
            r.addProperty("timestamp", time);
            r.addProperty("package", "Sign=WXPay");
            // This sign covers only prepayid, noncestr and timestamp and uses no API key. WeChat
            // Pay's app signature is an uppercase MD5 over all the request fields (appid,
            // noncestr, package, partnerid, prepayid, timestamp), sorted by name, with the
            // merchant key appended.
            r.addProperty("sign", md5("prepayid=wx" + num + "&noncestr=" + nonce + "&timestamp=" + time).toUpperCase(Locale.ROOT));
        } else {
            r.addProperty("MERCHANTID", "stand-in");
            r.addProperty("SUBMERCHANTID", "");
            r.addProperty("MERCHANTPWD", "stand-in");
            r.addProperty("ORDERSEQ", num);
            r.addProperty("ORDERREQTRANSEQ", num + "01");
            r.addProperty("PRODUCTDESC", "2".equals(string(b, "orderType")) ? "账户充值" : "充电费用");
            r.addProperty("CUSTOMERID", a.CUST_ACCT);
            r.addProperty("ORDERAMOUNT", amount);
            r.addProperty("PRODUCTAMOUNT", amount);
            r.addProperty("BACKMERCHANTURL", store.baseUrl + "/CPService/main");
            r.addProperty("ATTACH", string(b, "orderType"));
            r.addProperty("BUSITYPE", "04");
        }
        return r;
    }

    JsonObject recharge(Store.Account a, JsonObject b) {
        double amount = number(b, "RECHARGE_AMOUNT", 0);
        if (amount <= 0) throw fail("充值金额错误");
        JsonObject rc = new JsonObject();
        rc.addProperty("RECHARGE_ORDER_NUM", "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + store.nextId());
        rc.addProperty("FACT_PAY_AMOUNT", money(cents(amount)));
        rc.addProperty("PAY_TYPE", string(b, "PAY_TYPE"));
        rc.addProperty("CUST_ID", a.CUST_ID);
        rc.addProperty("STATE", "0");
        recharges.put(string(rc, "RECHARGE_ORDER_NUM"), rc);
        return rc;
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
