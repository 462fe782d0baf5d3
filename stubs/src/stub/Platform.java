/*
 * Keeps a platform's state in memory, loaded from a seed JSON file, and answers request paths
 * through handle with fastjson envelopes built by ok and fail (IsSucess 1 or 0, message, data,
 * total); an unknown path gives null. Writes change the shared maps in place. After each change,
 * the fill methods derive display names, region text and totals again, and new rows take ids from
 * the one nextId counter. page(Map) renders simple HTML for the app's web views. handle and page
 * are synchronized on the instance.
 */
package stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** The platform's state (seeded from seed.json) and its calls; rows carry exactly the app's entity keys. */
class Platform {
    static final String[] HUOYUAN = keys("i_st_identifier nvc_commodity_name nvc_originating nvc_originating_address"
            + " nvc_destination nvc_destination_address nvc_dumping_ground_address d_value nvc_unit i_wvu_identifier"
            + " nvc_weight_volume d_except_account i_tu_identifier nvc_send_time");
    static final String[] GOODS = keys("i_st_identifier i_ui_identifier nvc_Company nvc_commodity_name nvc_goodcate"
            + " nvc_goodtype i_wvu_identifier nvc_weight_volume i_weight_unit_identifier d_volume_value d_number_value"
            + " nvc_number_unit d_except_account i_tu_identifier nvc_tu_unit is_end_price i_ct_identifier nvc_originating"
            + " nvc_originating_address nvc_destination nvc_destination_address nvc_contact nvc_contact_phone nvc_send_time"
            + " nvc_end_time nvc_CarModel nvc_CarLong nvc_TransportType i_receipt_type nvc_supply_details i_bidding_state unloadlist");
    static final String[] UNLOAD = keys("i_unload_identifier i_province i_city i_county nvc_unload_address nvc_contact"
            + " nvc_phone nvc_load_time nvc_baidu_mapxh_x nvc_baidu_mapxh_y");
    static final String[] ORDER = keys("i_o_identifier i_order_state i_minor_state i_carrier_identifier nvc_carrier_name"
            + " i_sender_identifier nvc_sender_name nvc_goods_name nvc_send_time d_freight nvc_tu_identifier d_weight_volume"
            + " nvc_wvu_identifier d_oldfreight nvc_oldtu_identifier d_oldweight_volume nvc_oldwvu_identifier"
            + " d_oldorder_account d_order_account nvc_unitIds i_receipt_type nvc_receipt_images i_account_type"
            + " nvc_confirm_arrive_time dt_confirm_arrive_time is_delayd is_objhandle i_isevaluate");
    static final String[] BID = keys("i_bgo_identifier nvc_company d_weight_volume nvc_wvu_identifier d_freight"
            + " nvc_tu_identifier nvc_bidding_time i_isorder i_bidding_state i_o_identifier");
    static final String[] CAPACITY = keys("i_ct_identifier nvc_originating nvc_destination nvc_CarModel nvc_CarLong"
            + " d_residual_capacity nvc_capacity_unit nvc_depart_time");
    static final String[] ADDRESS = keys("i_ad_identifier i_province i_city i_county unionaddr nvc_address"
            + " nvc_contact_name nvc_contact_phone nvc_baidu_map_x nvc_baidu_map_y");
    static final String[] CONTACT = keys("i_ct_identifier nvc_contact nvc_mobile");
    static final String[] REGION = keys("id name parentid");
    static final String PLACES = "i_originating_province_identifier i_originating_city_identifier i_originating_county_identifier"
            + " i_destination_province_identifier i_destination_city_identifier i_destination_county_identifier";

    final JSONObject lists;
    final double commission;
    final Map<Integer, JSONObject> users, regions, goods, capacity, bids, orders, addresses, contacts;
    final Map<String, JSONObject> ratings = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> outbox = new HashMap<>();
    final Random random = new Random();
    int nextId = 1;

    Platform(File seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        lists = seed.getJSONObject("lists");
        commission = seed.getDoubleValue("commission");
        users = load(seed, "users", "UserId");
        regions = load(seed, "regions", "id");
        nextId = 1;
        contacts = load(seed, "contacts", "i_ct_identifier");
        addresses = load(seed, "addresses", "i_ad_identifier");
        goods = load(seed, "goods", "i_st_identifier");
        capacity = load(seed, "capacity", "i_ct_identifier");
        bids = load(seed, "bids", "i_bgo_identifier");
        orders = load(seed, "orders", "i_o_identifier");
        JSONArray rs = seed.getJSONArray("ratings");
        for (int i = 0; i < rs.size(); i++) {
            JSONObject r = rs.getJSONObject(i);
            ratings.put(r.getIntValue("orderid") + ":" + r.getIntValue("evaluatetype"), r);
        }
        for (JSONObject g : goods.values()) {
            for (Object u : g.getJSONArray("unloadlist")) {
                nextId = Math.max(nextId, ((JSONObject) u).getIntValue("i_unload_identifier") + 1);
            }
            fillGoods(g);
        }
        for (JSONObject a : addresses.values()) {
            a.put("unionaddr", region(a.getIntValue("i_province"), a.getIntValue("i_city"), a.getIntValue("i_county")));
        }
        for (JSONObject c : capacity.values()) {
            fillCapacity(c);
        }
        for (JSONObject b : bids.values()) {
            fillBid(b);
        }
        for (JSONObject o : orders.values()) {
            fillOrder(o);
        }
    }

    Map<Integer, JSONObject> load(JSONObject seed, String name, String idKey) {
        Map<Integer, JSONObject> m = new LinkedHashMap<>();
        JSONArray rows = seed.getJSONArray(name);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            m.put(row.getIntValue(idKey), row);
            nextId = Math.max(nextId, row.getIntValue(idKey) + 1);
        }
        return m;
    }

    synchronized JSONObject handle(String path, Map<String, String> p) {
        switch (path) {
            case "/User/Login": return login(p);
            case "/Trade/GetSupplyTradeList": return supplyList(p);
            case "/Trade/GetSupplyTradeInfo": return info(goods, id(p, "sid"), GOODS, "货源不存在");
            case "/Trade/SaveGoodsTransactionNew": return saveGoods(p);
            case "/Trade/Delunload": return delUnload(id(p, "uid"));
            case "/Trade/GetCapacityTradeList": return capacityList(p);
            case "/Trade/GetCapacityTradeInfo": return info(capacity, id(p, "cid"), CAPACITY, "运力不存在");
            case "/Trade/SaveBiddingGrab": return saveBid(p);
            case "/Trade/GetRateById": return rate(id(p, "shipperId"));
            case "/Trade/GetBidding": return biddingList(p);
            case "/Trade/SaveOrder": return saveOrder(p);
            case "/Trade/GetAddressList": return addressList(id(p, "userid"), id(p, "type"), p);
            case "/Trade/GetContactList": return contactList(id(p, "userid"), p);
            case "/Trade/GetRegion": return regionList(id(p, "parentid"));
            case "/Order/GetOrder": return orderList(p);
            case "/Order/GetOrderInfo": return info(orders, id(p, "id"), ORDER, "订单不存在");
            case "/Order/UpdateOrder": return updateOrder(p);
            case "/Order/ChangePrice": return changePrice(p);
            case "/Order/PayMoneyCode": return sendCode("pay", p);
            case "/Order/PayMoneyCode_": return sendCode("sure", p);
            case "/Order/PayOrder": return payOrder(p);
            case "/Order/SurePayOrder": return surePayOrder(p);
            case "/Order/UpdateLongTime": return delay(p);
            case "/Order/UpdateObjection": return objection(p);
            case "/Order/SaveEvaluate": return saveRating(p);
            case "/Order/GetEvaluateModel": return rating(p);
            case "/outbox": return str(p, "phone") != null && outbox.containsKey(p.get("phone"))
                    ? ok(outbox.get(p.get("phone")), 0, "") : fail("没有发给该号码的短信");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- users, lists of the user

    JSONObject login(Map<String, String> p) {
        String phone = str(p, "phone"), password = str(p, "password");
        if (phone == null || password == null) {
            return fail("请输入手机号和密码");
        }
        for (JSONObject u : users.values()) {
            if (phone.equals(u.getString("PhoneNumber")) && password.equals(u.getString("password"))) {
                JSONObject d = pick(u, keys("UserId CooperationType SignPlatformType PhoneNumber UserRole nvc_contact nvc_contact_phone"));
                d.put("token", Long.toHexString(random.nextLong()));
                return ok(d, 0, "登录成功");
            }
        }
        return fail("手机号或密码错误");
    }

    JSONObject rate(int userId) {
        JSONObject u = users.get(userId);
        JSONObject d = new JSONObject();
        d.put("commission", u != null && u.containsKey("commission") ? u.getDoubleValue("commission") : commission);
        return ok(d, 0, "");
    }

    JSONObject addressList(int userId, int type, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : addresses.values()) {
            if (a.getIntValue("i_ui_identifier") == userId && (type == 0 || a.getIntValue("i_type") == type)) {
                rows.add(a);
            }
        }
        return page(rows, p, ADDRESS);
    }

    JSONObject contactList(int userId, Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : contacts.values()) {
            if (c.getIntValue("i_ui_identifier") == userId) {
                rows.add(c);
            }
        }
        return page(rows, p, CONTACT);
    }

    JSONObject regionList(int parentId) {
        JSONArray data = new JSONArray();
        for (JSONObject r : regions.values()) {
            if (r.getIntValue("parentid") == parentId) {
                data.add(pick(r, REGION));
            }
        }
        return ok(data, data.size(), "");
    }

    // ---------------------------------------------------------------- goods sources, capacity, bids

    JSONObject supplyList(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject g : newestFirst(goods)) {
            if (p.containsKey("i_supply_state") && g.getIntValue("i_supply_state") != id(p, "i_supply_state")
                    || !hasKey(g, str(p, "key"), "nvc_commodity_name nvc_originating nvc_dumping_ground_address nvc_goodtype")
                    || !sameIds(g, p, PLACES + " i_gc_identifier i_gt_identifier i_tt_identifier i_cl_identifier i_cm_identifier")
                    || id(p, "i_unit_identifier") > 0 && g.getIntValue("i_wvu_identifier") != id(p, "i_unit_identifier")
                    || !inRange(g.getDoubleValue("d_value"), str(p, "MinWeight"), str(p, "MaxWeight"))
                    || !inTime(g.getString("nvc_send_time"), str(p, "SendStart"), str(p, "SendEnd"))) {
                continue;
            }
            rows.add(g);
        }
        return page(rows, p, HUOYUAN);
    }

    JSONObject capacityList(Map<String, String> p) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : newestFirst(capacity)) {
            if (p.containsKey("i_capacity_state") && c.getIntValue("i_capacity_state") != id(p, "i_capacity_state")
                    || !hasKey(c, str(p, "key"), "nvc_originating nvc_destination nvc_CarModel nvc_CarLong")
                    || !sameIds(c, p, PLACES + " i_tt_identifier i_cl_identifier i_cm_identifier")
                    || str(p, "nvc_capacity_unit") != null && !p.get("nvc_capacity_unit").equals(c.getString("nvc_capacity_unit"))
                    || !inRange(c.getDoubleValue("d_residual_capacity"), str(p, "Minresidual"), str(p, "Maxresidual"))
                    || !inTime(c.getString("nvc_depart_time"), str(p, "StartTime"), str(p, "EndTime"))) {
                continue;
            }
            rows.add(c);
        }
        return page(rows, p, CAPACITY);
    }

    /**
     * Insert when i_st_identifier is 0, else update the fields sent; jsonstr holds the unloading addresses.
     * isvisible is kept as i_ct_identifier (1/-1), the key the edit screen reads it back from; ContactID picks the contact.
     */
    JSONObject saveGoods(Map<String, String> p) {
        JSONObject user = users.get(id(p, "i_ui_identifier"));
        if (user == null) {
            return fail("请先登录");
        }
        int sid = id(p, "i_st_identifier");
        boolean insert = sid == 0;
        if (!insert && !goods.containsKey(sid)) {
            return fail("货源不存在");
        }
        JSONObject g = insert ? new JSONObject(true) : (JSONObject) goods.get(sid).clone();
        if (!insert && g.getIntValue("i_ui_identifier") != user.getIntValue("UserId")) {
            return fail("只能修改自己发布的货源");
        }
        if (!insert && g.getIntValue("i_bidding_state") == 2) {
            return fail("货源已确认抢单，不能修改");
        }
        String ints = "i_gc_identifier i_gt_identifier i_weight_unit_identifier i_volume_unit_identifier i_number_unit_identifier"
                + " i_cm_identifier i_cl_identifier i_tt_identifier i_tu_identifier i_receipt_type i_release_source"
                + " i_originating_province_identifier i_originating_city_identifier i_originating_county_identifier";
        for (String k : keys(ints)) {
            if (insert || p.containsKey(k)) {
                g.put(k, id(p, k));
            }
        }
        for (String k : keys("d_volume_value d_number_value d_except_account")) {
            if (insert || p.containsKey(k)) {
                g.put(k, num(p, k));
            }
        }
        for (String k : keys("nvc_commodity_name nvc_weight_volume nvc_end_time nvc_supply_details nvc_originating_address nvc_send_time")) {
            if (insert || p.containsKey(k)) {
                g.put(k, str(p, k) == null ? "" : p.get(k).trim());
            }
        }
        if (insert || p.containsKey("is_end_price")) {
            g.put("is_end_price", "true".equals(p.get("is_end_price")));
        }
        if (insert || p.containsKey("isvisible")) {
            g.put("i_ct_identifier", id(p, "isvisible"));
        }
        if (insert || p.containsKey("ContactID")) {
            g.put("i_contact_identifier", id(p, "ContactID"));
        }
        if (insert || p.containsKey("jsonstr")) {
            g.put("unloadlist", unloads(str(p, "jsonstr"), insert ? new JSONArray() : g.getJSONArray("unloadlist")));
        }
        if (g.getString("nvc_commodity_name").isEmpty()) {
            return fail("请输入货物名称");
        }
        if (number(g.getString("nvc_weight_volume")) <= 0 && g.getDoubleValue("d_volume_value") <= 0
                && g.getDoubleValue("d_number_value") <= 0) {
            return fail("请输入货量");
        }
        if (g.getJSONArray("unloadlist").isEmpty()) {
            return fail("请选择卸货地址");
        }
        if (insert) {
            sid = nextId++;
            g.put("i_st_identifier", sid);
            g.put("i_ui_identifier", user.getIntValue("UserId"));
            g.put("i_bidding_state", 1);
            g.put("i_supply_state", 1);
        }
        fillGoods(g);
        goods.put(sid, g);
        return ok(sid, 0, insert ? "发布成功" : "修改成功");
    }

    JSONArray unloads(String json, JSONArray old) {
        JSONArray list = new JSONArray();
        JSONArray sent = json == null ? new JSONArray() : JSON.parseArray(json);
        for (int i = 0; i < sent.size(); i++) {
            JSONObject x = sent.getJSONObject(i);
            if (x.getString("unloadaddress") == null || x.getString("unloadaddress").isEmpty()) {
                continue;
            }
            boolean known = false;
            for (Object o : old) {
                known |= ((JSONObject) o).getIntValue("i_unload_identifier") == x.getIntValue("uid") && x.getIntValue("uid") != 0;
            }
            JSONObject u = new JSONObject(true);
            u.put("i_unload_identifier", known ? x.getIntValue("uid") : nextId++);
            u.put("i_province", x.getIntValue("provinceid"));
            u.put("i_city", x.getIntValue("cityid"));
            u.put("i_county", x.getIntValue("countyid"));
            u.put("nvc_unload_address", x.getString("unloadaddress"));
            u.put("nvc_contact", nz(x.getString("contact")));
            u.put("nvc_phone", nz(x.getString("phone")));
            u.put("nvc_load_time", nz(x.getString("loadtime")));
            u.put("nvc_baidu_mapxh_x", nz(x.getString("mapxhx")));
            u.put("nvc_baidu_mapxh_y", nz(x.getString("mapxhy")));
            list.add(u);
        }
        return list;
    }

    JSONObject delUnload(int uid) {
        for (JSONObject g : goods.values()) {
            JSONArray list = g.getJSONArray("unloadlist");
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getIntValue("i_unload_identifier") == uid) {
                    list.remove(i);
                    fillGoods(g);
                    return ok(null, 0, "删除成功");
                }
            }
        }
        return fail("卸货地址不存在");
    }

    JSONObject saveBid(Map<String, String> p) {
        JSONObject g = goods.get(id(p, "st_identifier"));
        JSONObject carrier = users.get(id(p, "carrier_identifier"));
        if (g == null) {
            return fail("货源不存在");
        }
        if (carrier == null || carrier.getIntValue("CooperationType") != 2) {
            return fail("只有承运方能抢单！");
        }
        if (g.getIntValue("i_bidding_state") == 2) {
            return fail("该货源已确认其他抢单信息");
        }
        double freight = g.getBooleanValue("is_end_price") ? g.getDoubleValue("d_except_account") : num(p, "freight");
        if (freight <= 0) {
            return fail("请输入运价");
        }
        JSONObject b = new JSONObject(true);
        b.put("i_bgo_identifier", nextId++);
        b.put("i_st_identifier", g.getIntValue("i_st_identifier"));
        b.put("i_carrier_identifier", carrier.getIntValue("UserId"));
        b.put("i_shipper_identifier", g.getIntValue("i_ui_identifier"));
        b.put("d_freight", freight);
        b.put("i_tu_identifier", id(p, "account_unit_id") > 0 ? id(p, "account_unit_id") : g.getIntValue("i_tu_identifier"));
        b.put("d_weight_volume", g.getDoubleValue("d_value"));
        b.put("i_wvu_identifier", g.getIntValue("i_wvu_identifier"));
        b.put("nvc_bidding_time", format(new Date()));
        b.put("nvc_carrier_demand", nz(p.get("carrier_demand")));
        b.put("nvc_contact", nz(str(p, "contact")));
        b.put("nvc_phone", nz(str(p, "phone")));
        b.put("i_isorder", 0);
        b.put("i_bidding_state", 1);
        b.put("i_o_identifier", 0);
        fillBid(b);
        bids.put(b.getIntValue("i_bgo_identifier"), b);
        return ok(b.getIntValue("i_bgo_identifier"), 0, "抢单成功");
    }

    /** Bids on one goods source; d_freight 1 sorts by freight high to low, 2 low to high. */
    JSONObject biddingList(Map<String, String> p) {
        int sid = id(p, "i_st_identifier"), user = id(p, "userid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : newestFirst(bids)) {
            if ((sid == 0 || b.getIntValue("i_st_identifier") == sid)
                    && (user == 0 || b.getIntValue("i_shipper_identifier") == user || b.getIntValue("i_carrier_identifier") == user)
                    && hasKey(b, str(p, "nvc_company"), "nvc_company")) {
                rows.add(b);
            }
        }
        final int sort = id(p, "d_freight");
        if (sort == 1 || sort == 2) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                public int compare(JSONObject a, JSONObject b) {
                    int c = Double.compare(a.getDoubleValue("d_freight"), b.getDoubleValue("d_freight"));
                    return sort == 2 ? c : -c;
                }
            });
        }
        return page(rows, p, BID);
    }

    /** The shipper confirms a bid: an order in state 1; the source and its other bids are closed. */
    JSONObject saveOrder(Map<String, String> p) {
        JSONObject b = bids.get(id(p, "bid"));
        if (b == null) {
            return fail("抢单信息不存在");
        }
        JSONObject g = goods.get(b.getIntValue("i_st_identifier"));
        if (b.getIntValue("i_isorder") == 1 || g.getIntValue("i_bidding_state") == 2) {
            return fail("已确认其他抢单信息");
        }
        double price = num(p, "price") > 0 ? num(p, "price") : b.getDoubleValue("d_freight");
        double amount = num(p, "weight_volume") > 0 ? num(p, "weight_volume") : b.getDoubleValue("d_weight_volume");
        JSONObject o = new JSONObject(true);
        o.put("i_o_identifier", nextId++);
        o.put("i_st_identifier", g.getIntValue("i_st_identifier"));
        o.put("i_bgo_identifier", b.getIntValue("i_bgo_identifier"));
        o.put("i_order_state", 1);
        o.put("i_minor_state", 11);
        o.put("i_carrier_identifier", b.getIntValue("i_carrier_identifier"));
        o.put("i_sender_identifier", g.getIntValue("i_ui_identifier"));
        o.put("nvc_goods_name", g.getString("nvc_commodity_name"));
        o.put("nvc_send_time", g.getString("nvc_send_time"));
        o.put("d_freight", price);
        o.put("d_oldfreight", price);
        o.put("d_weight_volume", amount);
        o.put("d_oldweight_volume", amount);
        o.put("i_tu_identifier", b.getIntValue("i_tu_identifier"));
        o.put("i_oldtu_identifier", b.getIntValue("i_tu_identifier"));
        o.put("i_wvu_identifier", b.getIntValue("i_wvu_identifier"));
        o.put("i_oldwvu_identifier", b.getIntValue("i_wvu_identifier"));
        o.put("d_oldorder_account", 0.0);
        o.put("nvc_unitIds", g.getString("nvc_unitIds"));
        o.put("i_receipt_type", g.getIntValue("i_receipt_type"));
        o.put("nvc_receipt_images", "");
        o.put("i_account_type", 1);
        o.put("nvc_confirm_arrive_time", "");
        o.put("is_delayd", false);
        o.put("is_objhandle", false);
        fillOrder(o);
        orders.put(o.getIntValue("i_o_identifier"), o);
        for (JSONObject other : bids.values()) {
            if (other.getIntValue("i_st_identifier") == g.getIntValue("i_st_identifier")) {
                other.put("i_bidding_state", 2);
            }
        }
        b.put("i_isorder", 1);
        b.put("i_o_identifier", o.getIntValue("i_o_identifier"));
        g.put("i_bidding_state", 2);
        g.put("i_supply_state", 2);
        return ok(o.getIntValue("i_o_identifier"), 0, "确认成功，已生成订单");
    }

    // ---------------------------------------------------------------- orders

    JSONObject orderList(Map<String, String> p) {
        int user = id(p, "userid"), type = id(p, "usertype"), state = id(p, "i_orderstate");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : newestFirst(orders)) {
            boolean mine = type == 1 ? o.getIntValue("i_sender_identifier") == user
                    : type == 2 ? o.getIntValue("i_carrier_identifier") == user
                    : o.getIntValue("i_sender_identifier") == user || o.getIntValue("i_carrier_identifier") == user;
            if (mine && (state == 11 || state == 0 || o.getIntValue("i_order_state") == state)) {
                rows.add(o);
            }
        }
        return page(rows, p, ORDER);
    }

    /** Cancels: 12 (shipper, waiting for a vehicle), 32 (shipper, waiting for payment), 33/34 (carrier, with content). */
    JSONObject updateOrder(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        int to = id(p, "orderstate"), user = id(p, "userid");
        boolean shipper = to == 12 || to == 32;
        if (to != 12 && to != 32 && to != 33 && to != 34) {
            return fail("不支持的订单操作");
        }
        if (user != o.getIntValue(shipper ? "i_sender_identifier" : "i_carrier_identifier")) {
            return fail("无权操作该订单");
        }
        if (to == 12 ? o.getIntValue("i_minor_state") != 11 : !payable(o)) {
            return fail("订单当前状态不能取消");
        }
        if (shipper && !passed(o.getString("nvc_send_time"))) {
            return fail("未到装货时间不能取消订单");
        }
        if (!shipper && str(p, "content") == null) {
            return fail("请输入取消原因");
        }
        o.put("i_minor_state", to);
        o.put("nvc_cancel_reason", nz(str(p, "content")));
        JSONObject b = bids.get(o.getIntValue("i_bgo_identifier"));
        if (b != null) {
            b.put("i_isorder", 4);
        }
        return ok(null, 0, "订单已取消");
    }

    /** The carrier adjusts price and quantity; the old freight, quantity and units stay, the amount shown is the new one. */
    JSONObject changePrice(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "i_o_identifier"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (id(p, "userid") != o.getIntValue("i_carrier_identifier")) {
            return fail("无权操作该订单");
        }
        if (!payable(o)) {
            return fail("订单当前状态不能调价");
        }
        if (num(p, "d_freight") <= 0 || num(p, "d_weight_volume") <= 0) {
            return fail("请输入货量和运价");
        }
        o.put("d_freight", num(p, "d_freight"));
        o.put("d_weight_volume", num(p, "d_weight_volume"));
        if (id(p, "i_tu_identifier") > 0) {
            o.put("i_tu_identifier", id(p, "i_tu_identifier"));
        }
        if (id(p, "i_wvu_identifier") > 0) {
            o.put("i_wvu_identifier", id(p, "i_wvu_identifier"));
        }
        o.put("i_minor_state", 36);
        fillOrder(o);
        o.put("d_oldorder_account", o.getDoubleValue("d_order_account"));
        return ok(null, 0, "调价成功");
    }

    /** PayMoneyCode (kind pay, order waiting for payment) and PayMoneyCode_ (kind sure, waiting for receipt). */
    JSONObject sendCode(String kind, Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        boolean pay = "pay".equals(kind);
        if (pay ? !payable(o) : o.getIntValue("i_order_state") != 5) {
            return fail(pay ? "订单当前不能付款" : "订单当前不能确认收货");
        }
        if (pay && !nz(p.get("role")).contains("财务部")) {
            return fail("您未开通财务权限，无法操作");
        }
        String phone = str(p, "mobile");
        if (phone == null) {
            phone = users.get(o.getIntValue("i_sender_identifier")).getString("nvc_contact_phone");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(kind + o.getIntValue("i_o_identifier"), code);
        outbox.put(phone, code);
        System.out.println("[SMS] to " + phone + ": 您的验证码是" + code + "，用于订单" + o.getIntValue("i_o_identifier")
                + (pay ? "承诺付款" : "确认收货") + "，请勿泄露。");
        return ok(null, 0, "验证码已发送");
    }

    JSONObject payOrder(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (!payable(o)) {
            return fail("订单当前不能付款");
        }
        if (!nz(p.get("role")).contains("财务部")) {
            return fail("您未开通财务权限，无法操作");
        }
        if (!checkCode("pay", o, p)) {
            return fail("验证码错误");
        }
        o.put("i_order_state", 4);
        o.put("i_minor_state", 41);
        if (id(p, "paystyle") > 0) {
            o.put("i_account_type", id(p, "paystyle"));
        }
        return ok(null, 0, "承诺付款成功");
    }

    JSONObject surePayOrder(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.getIntValue("i_order_state") != 5) {
            return fail("订单当前不能确认收货");
        }
        if (!checkCode("sure", o, p)) {
            return fail("验证码错误");
        }
        o.put("i_order_state", 6);
        o.put("i_minor_state", 61);
        return ok(null, 0, "确认收货成功");
    }

    boolean checkCode(String kind, JSONObject o, Map<String, String> p) {
        String key = kind + o.getIntValue("i_o_identifier");
        if (str(p, "code") == null || !p.get("code").trim().equals(codes.get(key))) {
            return false;
        }
        codes.remove(key);
        return true;
    }

    /** Receipt delayed by 3 days, once. */
    JSONObject delay(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.getIntValue("i_order_state") != 5) {
            return fail("订单当前不能延时收货");
        }
        if (o.getBooleanValue("is_delayd")) {
            return fail("已经延时收货3天，不能再次延时");
        }
        Date arrive = parse(o.getString("nvc_confirm_arrive_time"));
        long from = arrive == null ? System.currentTimeMillis() : arrive.getTime();
        o.put("nvc_confirm_arrive_time", format(new Date(from + 3L * 24 * 3600 * 1000)));
        o.put("is_delayd", true);
        if (o.getIntValue("i_minor_state") == 51) {
            o.put("i_minor_state", 53);
        }
        fillOrder(o);
        return ok(null, 0, "延时收货成功");
    }

    JSONObject objection(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.getIntValue("i_order_state") != 5 || o.getBooleanValue("is_objhandle")) {
            return fail("订单当前不能提交异议");
        }
        o.put("i_minor_state", 52);
        o.put("is_objhandle", true);
        o.put("nvc_abnormal_reason", nz(str(p, "nvc_abnormal_reason")));
        o.put("nvc_abnormal_introduction", nz(str(p, "nvc_abnormal_introduction")));
        return ok(null, 0, "异议已提交");
    }

    /** evaluatetype 1 = the shipper's rating, 2 = the carrier's; i_isevaluate holds them as bits 1 and 2. */
    JSONObject saveRating(Map<String, String> p) {
        JSONObject o = orders.get(id(p, "orderid"));
        int type = id(p, "evaluatetype");
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.getIntValue("i_order_state") != 6) {
            return fail("交易成功后才能评价");
        }
        if (type != 1 && type != 2 || ratings.containsKey(o.getIntValue("i_o_identifier") + ":" + type)) {
            return fail("已评价过该订单");
        }
        if (str(p, "evaluate") == null) {
            return fail("请输入评价内容");
        }
        JSONObject r = new JSONObject(true);
        r.put("orderid", o.getIntValue("i_o_identifier"));
        r.put("evaluatetype", type);
        r.put("eid", id(p, "eid"));
        r.put("content", p.get("evaluate").trim());
        r.put("isanonymous", id(p, "isanonymous"));
        r.put("score", id(p, "txtStarScore"));
        r.put("time", format(new Date()));
        ratings.put(o.getIntValue("i_o_identifier") + ":" + type, r);
        fillOrder(o);
        return ok(null, 0, "评价成功");
    }

    JSONObject rating(Map<String, String> p) {
        JSONObject r = ratings.get(id(p, "orderid") + ":" + (id(p, "usertype") == 2 ? 2 : 1));
        return r == null ? fail("暂无评价") : ok(pick(r, keys("content isanonymous score time")), 0, "");
    }

    // ---------------------------------------------------------------- derived fields

    void fillGoods(JSONObject g) {
        g.put("nvc_goodcate", name("GoodsCategory", g.getIntValue("i_gc_identifier")));
        g.put("nvc_goodtype", name("GoodsType", g.getIntValue("i_gt_identifier")));
        g.put("nvc_TransportType", name("TransportType", g.getIntValue("i_tt_identifier")));
        g.put("nvc_CarModel", name("CarModel", g.getIntValue("i_cm_identifier")));
        g.put("nvc_CarLong", name("CarLong", g.getIntValue("i_cl_identifier")));
        g.put("nvc_tu_unit", name("FreightUnit", g.getIntValue("i_tu_identifier")));
        g.put("nvc_number_unit", name("Danwei", g.getIntValue("i_number_unit_identifier")));
        String from = region(g.getIntValue("i_originating_province_identifier"), g.getIntValue("i_originating_city_identifier"),
                g.getIntValue("i_originating_county_identifier"));
        g.put("nvc_originating", from);
        g.put("nvc_originating_address", strip(g.getString("nvc_originating_address"), from));
        JSONArray unloads = g.getJSONArray("unloadlist");
        JSONObject first = unloads.isEmpty() ? new JSONObject() : unloads.getJSONObject(0);
        g.put("i_destination_province_identifier", first.getIntValue("i_province"));
        g.put("i_destination_city_identifier", first.getIntValue("i_city"));
        g.put("i_destination_county_identifier", first.getIntValue("i_county"));
        String to = region(first.getIntValue("i_province"), first.getIntValue("i_city"), first.getIntValue("i_county"));
        String full = nz(first.getString("nvc_unload_address"));
        g.put("nvc_destination", to);
        g.put("nvc_destination_address", strip(full, to));
        g.put("nvc_dumping_ground_address", full.startsWith(to) ? full : to + full);
        double weight = number(g.getString("nvc_weight_volume")), volume = g.getDoubleValue("d_volume_value");
        double count = g.getDoubleValue("d_number_value");
        int unit = weight > 0 ? g.getIntValue("i_weight_unit_identifier") : volume > 0 ? 2 : g.getIntValue("i_number_unit_identifier");
        g.put("i_wvu_identifier", unit);
        g.put("d_value", weight > 0 ? weight : volume > 0 ? volume : count);
        g.put("nvc_unit", name("Danwei", unit));
        String ids = (weight > 0 ? "," + g.getIntValue("i_weight_unit_identifier") : "") + (volume > 0 ? ",2" : "")
                + (count > 0 ? "," + g.getIntValue("i_number_unit_identifier") : "");
        g.put("nvc_unitIds", ids.isEmpty() ? "" : ids.substring(1));
        JSONObject owner = users.get(g.getIntValue("i_ui_identifier"));
        JSONObject contact = contacts.get(g.getIntValue("i_contact_identifier"));
        g.put("nvc_Company", owner == null ? "" : owner.getString("nvc_company"));
        g.put("nvc_contact", contact != null ? contact.getString("nvc_contact") : owner == null ? "" : owner.getString("nvc_contact"));
        g.put("nvc_contact_phone", contact != null ? contact.getString("nvc_mobile") : owner == null ? "" : owner.getString("nvc_contact_phone"));
    }

    void fillCapacity(JSONObject c) {
        c.put("nvc_originating", region(c.getIntValue("i_originating_province_identifier"),
                c.getIntValue("i_originating_city_identifier"), c.getIntValue("i_originating_county_identifier")));
        c.put("nvc_destination", region(c.getIntValue("i_destination_province_identifier"),
                c.getIntValue("i_destination_city_identifier"), c.getIntValue("i_destination_county_identifier")));
        c.put("nvc_CarModel", name("CarModel", c.getIntValue("i_cm_identifier")));
        c.put("nvc_CarLong", name("CarLong", c.getIntValue("i_cl_identifier")));
        c.put("nvc_TransportType", name("TransportType", c.getIntValue("i_tt_identifier")));
        c.put("nvc_Company", company(c.getIntValue("i_ui_identifier")));
    }

    void fillBid(JSONObject b) {
        b.put("nvc_company", company(b.getIntValue("i_carrier_identifier")));
        b.put("nvc_wvu_identifier", name("Danwei", b.getIntValue("i_wvu_identifier")));
        b.put("nvc_tu_identifier", name("FreightUnit", b.getIntValue("i_tu_identifier")));
    }

    void fillOrder(JSONObject o) {
        o.put("nvc_carrier_name", company(o.getIntValue("i_carrier_identifier")));
        o.put("nvc_sender_name", company(o.getIntValue("i_sender_identifier")));
        o.put("nvc_tu_identifier", name("FreightUnit", o.getIntValue("i_tu_identifier")));
        o.put("nvc_oldtu_identifier", name("FreightUnit", o.getIntValue("i_oldtu_identifier")));
        o.put("nvc_wvu_identifier", name("Danwei", o.getIntValue("i_wvu_identifier")));
        o.put("nvc_oldwvu_identifier", name("Danwei", o.getIntValue("i_oldwvu_identifier")));
        o.put("d_order_account", Math.round(o.getDoubleValue("d_freight") * o.getDoubleValue("d_weight_volume") * 100) / 100.0);
        o.put("dt_confirm_arrive_time", o.getString("nvc_confirm_arrive_time"));
        int id = o.getIntValue("i_o_identifier");
        o.put("i_isevaluate", (ratings.containsKey(id + ":1") ? 1 : 0) + (ratings.containsKey(id + ":2") ? 2 : 0));
    }

    String name(String list, int id) {
        String n = lists.getJSONObject(list).getString(String.valueOf(id));
        return n == null ? "" : n;
    }

    String region(int province, int city, int county) {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{province, city, county}) {
            JSONObject r = regions.get(id);
            if (r != null && !s.toString().endsWith(r.getString("name"))) {
                s.append(r.getString("name"));
            }
        }
        return s.toString();
    }

    String company(int userId) {
        JSONObject u = users.get(userId);
        return u == null ? "" : u.getString("nvc_company");
    }

    // ---------------------------------------------------------------- pages for the app's WebViews

    /** GoodsDetails.html?sid= shows one goods source; GoodsList.html?exhiUserid= (and other pages) a company's goods and capacity. */
    synchronized String page(Map<String, String> p) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"></head><body>");
        JSONObject g = goods.get(id(p, "sid"));
        if (g != null) {
            h.append("<h3>").append(g.getString("nvc_commodity_name")).append("</h3><p>").append(g.getString("nvc_originating"))
                    .append(" → ").append(g.getString("nvc_dumping_ground_address")).append("</p><p>")
                    .append(g.getDoubleValue("d_value")).append(g.getString("nvc_unit")).append("　装货时间 ")
                    .append(g.getString("nvc_send_time")).append("</p><p>").append(g.getString("nvc_Company")).append("　");
            h.append(id(p, "userid") > 0 ? g.getString("nvc_contact") + " " + g.getString("nvc_contact_phone")
                    : "<a href=\"javascript:wl.login()\">登录后查看联系方式</a>").append("</p>");
        } else {
            int user = id(p, "exhiUserid");
            h.append("<h3>").append(company(user)).append("</h3><ul>");
            for (JSONObject x : goods.values()) {
                if (x.getIntValue("i_ui_identifier") == user) {
                    h.append("<li><a href=\"GoodsDetails.html?sid=").append(x.getIntValue("i_st_identifier")).append("&userid=")
                            .append(id(p, "userid")).append("\">").append(x.getString("nvc_commodity_name")).append("</a></li>");
                }
            }
            for (JSONObject x : capacity.values()) {
                if (x.getIntValue("i_ui_identifier") == user) {
                    h.append("<li>").append(x.getString("nvc_originating")).append(" → ").append(x.getString("nvc_destination"))
                            .append(" ").append(x.getString("nvc_CarModel")).append(x.getString("nvc_CarLong")).append("</li>");
                }
            }
            h.append("</ul>");
        }
        return h.append("</body></html>").toString();
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(Object data, int total, String message) {
        JSONObject a = new JSONObject(true);
        a.put("IsSucess", 1);
        a.put("message", message);
        a.put("data", data);
        a.put("total", total);
        return a;
    }

    static JSONObject fail(String message) {
        JSONObject a = ok(null, 0, message);
        a.put("IsSucess", 0);
        return a;
    }

    JSONObject info(Map<Integer, JSONObject> table, int id, String[] keys, String missing) {
        JSONObject row = table.get(id);
        return row == null ? fail(missing) : ok(pick(row, keys), 0, "");
    }

    /** One page (currentPage from 1, pageSize default 10) with the true total; neither sent means all rows. */
    static JSONObject page(List<JSONObject> rows, Map<String, String> p, String[] keys) {
        int size = id(p, "pageSize") > 0 ? id(p, "pageSize") : p.containsKey("currentPage") ? 10 : Math.max(1, rows.size());
        int from = (Math.max(1, id(p, "currentPage")) - 1) * size;
        JSONArray data = new JSONArray();
        for (int i = from; i < Math.min(rows.size(), from + size); i++) {
            data.add(pick(rows.get(i), keys));
        }
        return ok(data, rows.size(), "");
    }

    static JSONObject pick(JSONObject row, String[] keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) {
            Object v = row.get(k);
            if (v instanceof JSONArray && "unloadlist".equals(k)) {
                JSONArray list = new JSONArray();
                for (Object u : (JSONArray) v) {
                    list.add(pick((JSONObject) u, UNLOAD));
                }
                v = list;
            }
            o.put(k, v);
        }
        return o;
    }

    static List<JSONObject> newestFirst(Map<Integer, JSONObject> table) {
        List<JSONObject> rows = new ArrayList<>(table.values());
        Collections.reverse(rows);
        return rows;
    }

    static boolean hasKey(JSONObject row, String key, String fields) {
        if (key == null) {
            return true;
        }
        for (String f : keys(fields)) {
            if (nz(row.getString(f)).contains(key.trim())) {
                return true;
            }
        }
        return false;
    }

    static boolean sameIds(JSONObject row, Map<String, String> p, String fields) {
        for (String f : keys(fields)) {
            if (id(p, f) > 0 && row.getIntValue(f) != id(p, f)) {
                return false;
            }
        }
        return true;
    }

    static boolean inRange(double v, String min, String max) {
        return (min == null || v >= number(min)) && (max == null || v <= number(max));
    }

    static boolean inTime(String t, String start, String end) {
        t = nz(t);
        return (start == null || t.compareTo(start) >= 0) && (end == null || t.substring(0, Math.min(t.length(), end.length())).compareTo(end) <= 0);
    }

    static boolean payable(JSONObject o) {
        return o.getIntValue("i_order_state") == 3 && (o.getIntValue("i_minor_state") == 31 || o.getIntValue("i_minor_state") == 36);
    }

    static boolean passed(String time) {
        Date d = parse(time);
        return d != null && d.getTime() <= System.currentTimeMillis();
    }

    static Date parse(String time) {
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(f).parse(nz(time));
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(d);
    }

    static String strip(String address, String prefix) {
        address = nz(address);
        return !prefix.isEmpty() && address.startsWith(prefix) ? address.substring(prefix.length()) : address;
    }

    /** A sent value, or null when absent, empty or the text "null". */
    static String str(Map<String, String> p, String k) {
        String v = p.get(k);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v;
    }

    static int id(Map<String, String> p, String k) {
        return (int) number(p.get(k));
    }

    static double num(Map<String, String> p, String k) {
        return number(p.get(k));
    }

    static double number(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }

    static String[] keys(String s) {
        return s.trim().split("\\s+");
    }
}
