// Stand-in for the app's backend: the in-memory state seeded from stubs/server/data.json and the rules of each endpoint.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 后端替身的数据与规则：保洁员、保洁单、通知、消息、轮播图、界面图片、版本，以及个推消息队列。
 * Every endpoint method takes the decrypted request JSON and the server's base URL and returns the reply envelope.
 */
class StubState {

    /** CleanerInfo fields that listCleanerInfoForApp returns (api.md §4). */
    private static final List<String> CLEANER_INFO = Arrays.asList("userName", "cardId", "accept", "authFailReason",
            "bankName", "bankNo", "bankBranchName", "cardFrontImg", "cardBackImg", "province", "city", "district",
            "deposit", "evaluateAverageScore", "evaluateNum", "faceRecognitionTimes", "faceRecognitionImg", "iconImg",
            "isAgree", "isAuth", "isDuty", "isFaceRecognized", "monthOrdersCount", "monthOrdersMoney",
            "recognitionFailReason", "role");
    /** Fields updateActiveState applies when present (#38 activeState, #53 isAgree, #54 profile and bank). */
    private static final List<String> ACTIVE_STATE = Arrays.asList("activeState", "isAgree", "userName", "bankName",
            "bankNo", "bankBranchName", "province", "city", "district");
    /** Push methods the app handles itself; every other method makes it fetch doCleanerUnReadMsg (api.md §6). */
    private static final List<String> DIRECT_PUSH = Arrays.asList("app.cleaner.offline", "app.cleanOrder.autoAssign",
            "app.cleaner.check", "app.notice.flush", "app.exit", "app.dutyOrder.assignOrder",
            "app.dutyOrder.overOrder", "app.dutyOrder.cancelOrder");

    private static final JSONObject UNKNOWN_CLEANER = fail("0001", "该手机号未注册");

    final JSONObject data;
    /** Last SMS/voice code issued per phone number. */
    final Map<String, String> codes = new HashMap<>();
    /** Getui messages waiting per client id. */
    private final Map<String, JSONArray> pushQueue = new HashMap<>();
    private final Random random = new Random();
    private int pushSeq;

    StubState(String file) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        // 数据文件里的时间是相对现在的分钟数，启动时换成毫秒时间戳
        long now = System.currentTimeMillis();
        for (JSONObject o : list("cleanOrders")) {
            o.put("serviceDate", now + o.getLongValue("serviceAfterMinutes") * 60000L);
            o.put("createDate", now - o.getLongValue("createdMinutesAgo") * 60000L);
        }
        for (JSONObject d : list("dutyOrders")) {
            d.put("serviceStartDate", now + d.getLongValue("startAfterMinutes") * 60000L);
            d.put("serviceEndDate", d.getLongValue("serviceStartDate") + d.getLongValue("hours") * 3600000L);
            d.put("createDate", now - d.getLongValue("createdMinutesAgo") * 60000L);
        }
        for (JSONObject n : list("notices")) {
            n.put("infoCreateDate", now - n.getLongValue("createdMinutesAgo") * 60000L);
            n.put("startDate", now - n.getLongValue("startedMinutesAgo") * 60000L);
        }
    }

    // ---------------------------------------------------------------- envelope and lookups

    static JSONObject reply(boolean status, String code, String msg, Object data) {
        JSONObject r = new JSONObject();
        r.put("status", status);
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        return r;
    }

    static JSONObject ok(Object data) {
        return reply(true, "0000", "ok", data);
    }

    static JSONObject fail(String code, String msg) {
        return reply(false, code, msg, null);
    }

    /** The objects of one top-level collection of the data file (live, not copies). */
    List<JSONObject> list(String key) {
        JSONArray array = data.getJSONArray(key);
        List<JSONObject> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            result.add(array.getJSONObject(i));
        }
        return result;
    }

    JSONObject cleaner(String account) {
        for (JSONObject c : list("cleaners")) {
            if (c.getString("account").equals(account)) {
                return c;
            }
        }
        return null;
    }

    /** A relative image/file path as a full URL on this server. */
    static String url(String base, String path) {
        return path == null || path.startsWith("http") ? path : base + path;
    }

    private static JSONObject pick(JSONObject from, List<String> keys) {
        JSONObject to = new JSONObject();
        for (String k : keys) {
            if (from.containsKey(k)) {
                to.put(k, from.get(k));
            }
        }
        return to;
    }

    // ---------------------------------------------------------------- J1, J2: start, version, login

    /** #69 admin/appUI/listUIImage */
    synchronized JSONObject listUIImage(JSONObject req, String base) {
        JSONObject ui = (JSONObject) data.getJSONObject("ui").clone();
        for (String k : Arrays.asList("appStartPage", "appActivatePage", "trainingImg")) {
            ui.put(k, url(base, ui.getString(k)));
        }
        return ok(ui);
    }

    JSONObject version(int id) {
        for (JSONObject v : list("versions")) {
            if (v.getIntValue("id") == id) {
                return v;
            }
        }
        return null;
    }

    /** #24 admin/xbAppVersion/findNewVersion: the latest version when it is newer than appVersionId. */
    synchronized JSONObject findNewVersion(JSONObject req, String base) {
        int current = req.getIntValue("appVersionId");
        JSONObject latest = null;
        boolean forced = false;
        for (JSONObject v : list("versions")) {
            if (v.getIntValue("id") > current) {
                // a forced version skipped over still forces the upgrade
                forced |= v.getBooleanValue("forced");
                if (latest == null || v.getIntValue("id") > latest.getIntValue("id")) {
                    latest = v;
                }
            }
        }
        if (latest == null) {
            return fail("0001", "已是最新版本");
        }
        JSONObject info = pick(latest, Arrays.asList("id", "versionName", "upgrade"));
        info.put("appPath", base + "apk/" + latest.getIntValue("id") + ".apk");
        return reply(true, forced ? "0004" : "0000", latest.getString("description"), info);
    }

    /** #1 admin/xbCleanertAction/getVerificationCode: issues a code; the console stands in for the SMS gateway. */
    synchronized JSONObject getVerificationCode(JSONObject req, String base) {
        String phone = req.getString("account");
        if (cleaner(phone) == null) {
            return UNKNOWN_CLEANER;
        }
        int type = req.getIntValue("messageType");
        if (type != 1 && type != 2) {
            return fail("0001", "验证码类型错误");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    /** #2 admin/xbCleanertAction/login: only the last code issued for the phone is accepted. */
    synchronized JSONObject login(JSONObject req, String base) {
        String phone = req.getString("account");
        JSONObject c = cleaner(phone);
        String code = codes.get(phone);
        String error = c == null ? "该手机号未注册" : code == null ? "请先获取验证码"
                : !code.equals(req.getString("userPassword")) ? "验证码错误" : null;
        if (error != null) {
            // 0002: the app shows data as the login failure text
            return reply(false, "0002", error, error);
        }
        String cid = req.getString("channelId");
        String oldCid = c.getString("channelId");
        if (cid != null && oldCid != null && !cid.equals(oldCid)) {
            // logged in on another device: the old one is forced offline
            JSONObject content = new JSONObject();
            content.put("cleanerAccount", phone);
            queue(oldCid, message("app.cleaner.offline", content, "您的账号已在其他设备登录"));
        }
        c.put("channelId", cid);
        if (req.containsKey("userLocation")) {
            c.put("lastLocation", req.getString("userLocation"));
        }
        JSONObject info = pick(c, Arrays.asList("activeState", "cleanSource", "iconImg", "userName"));
        JSONObject order = currentOrder(phone);
        if (order != null) {
            info.putAll(pick(order, Arrays.asList("cleanOrderId", "orderStatus", "roomId", "roomAddress",
                    "roomCleanText", "damageGoodsDate", "consumableGoodsDate", "pictureUploadDate")));
            info.put("dateTime", order.get("serviceDate"));
            info.put("mark", 0);
            info.put("message", "保洁单" + order.get("cleanOrderId") + "进行中");
        }
        return ok(info);
    }

    /** The cleaner's grabbed order that is not done yet (orderStatus 1..4), or null. */
    JSONObject currentOrder(String account) {
        for (JSONObject o : list("cleanOrders")) {
            int status = o.getIntValue("orderStatus");
            if (account.equals(o.getString("cleanerAccount")) && status >= 1 && status < 5) {
                return o;
            }
        }
        return null;
    }

    /** #67 admin/xbAppMessage/app/doCleanerUnReadMsg: the unread messages, which become read. */
    synchronized JSONObject doCleanerUnReadMsg(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        JSONArray result = new JSONArray();
        for (JSONObject m : list("messages")) {
            if (account.equals(m.getString("cleanerAccount")) && !m.getBooleanValue("isRead")) {
                m.put("isRead", true);
                JSONObject item = new JSONObject();
                item.put("id", m.getIntValue("id"));
                item.put("message", messageBody(m.getJSONObject("message")));
                result.add(item);
            }
        }
        return ok(result);
    }

    /** A Message with customContent as a JSON string, the way the app reads it. */
    private static JSONObject messageBody(JSONObject message) {
        JSONObject copy = (JSONObject) message.clone();
        Object content = copy.get("customContent");
        if (content != null && !(content instanceof String)) {
            copy.put("customContent", JSON.toJSONString(content));
        }
        return copy;
    }

    private static JSONObject message(String method, JSONObject content, String description) {
        JSONObject m = new JSONObject();
        m.put("method", method);
        m.put("customContent", content.toJSONString());
        m.put("title", "通知");
        m.put("description", description);
        return m;
    }

    // ---------------------------------------------------------------- J3: home hub

    /** #52 admin/xbCleanertAction/app/listCleanerInfoForApp */
    synchronized JSONObject listCleanerInfoForApp(JSONObject req, String base) {
        JSONObject c = cleaner(req.getString("account"));
        return c == null ? UNKNOWN_CLEANER : ok(pick(c, CLEANER_INFO));
    }

    /** #132 admin/appUI/getSlideShow */
    synchronized JSONObject getSlideShow(JSONObject req, String base) {
        JSONArray slides = new JSONArray();
        for (JSONObject s : list("slides")) {
            JSONObject slide = new JSONObject();
            slide.put("picPath", url(base, s.getString("picPath")));
            slide.put("url", s.getString("url"));
            slides.add(slide);
        }
        JSONObject result = new JSONObject();
        result.put("slideShow", slides);
        return ok(result);
    }

    /** #35 admin/xbNoticeCleaner/listNoticeByCleanerAccount: unread, started notices of the cleaner (of one type when given). */
    synchronized JSONObject listNoticeByCleanerAccount(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        int type = req.getIntValue("type");
        long now = System.currentTimeMillis();
        JSONArray result = new JSONArray();
        for (JSONObject d : list("dutyOrders")) {
            d.put("serviceStartDate", now + d.getLongValue("startAfterMinutes") * 60000L);
            d.put("serviceEndDate", d.getLongValue("serviceStartDate") + d.getLongValue("hours") * 3600000L);
            d.put("createDate", now - d.getLongValue("createdMinutesAgo") * 60000L);
        }
        for (JSONObject n : list("notices")) {
            if (account.equals(n.getString("cleanerAccount")) && !n.getBooleanValue("isRead")
                    && (type == 0 || n.getIntValue("type") == type) && n.getLongValue("startDate") <= now) {
                result.add(pick(n, Arrays.asList("noticeCleanerId", "type", "title", "content", "infoCreateDate",
                        "startDate")));
            }
        }
        return ok(result);
    }

    /** #56/#81 admin/xbNoticeCleaner/edit: sets the notice's read flag. */
    synchronized JSONObject editNotice(JSONObject req, String base) {
        int id = req.getIntValue("id");
        for (JSONObject n : list("notices")) {
            if (n.getIntValue("noticeCleanerId") == id) {
                n.put("isRead", req.getIntValue("isRead") == 1);
                n.put("updateName", req.getString("updateName"));
                return ok(null);
            }
        }
        return fail("0001", "通知不存在");
    }

    /** #38/#53/#54 admin/xbCleanertAction/app/updateActiveState: applies whichever fields are present. */
    synchronized JSONObject updateActiveState(JSONObject req, String base) {
        JSONObject c = cleaner(req.getString("account"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        JSONObject changes = pick(req, ACTIVE_STATE);
        if (changes.isEmpty()) {
            return fail("0001", "没有要修改的内容");
        }
        if (changes.getIntValue("activeState") == 1 && !c.getBooleanValue("accept")) {
            return fail("0001", "您还未通过审核，不能接单");
        }
        c.putAll(changes);
        return ok(pick(c, CLEANER_INFO));
    }

    // ---------------------------------------------------------------- J20: order list, heartbeat

    /** #3 admin/appOrderAction/list: open orders (in the city when given); listType 1 booked, 2 immediate/urgent, else all. */
    synchronized JSONObject listOrders(JSONObject req, String base) {
        String account = req.getString("account");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        String city = req.getString("city");
        int listType = req.getIntValue("listType");
        double[] here = lngLat(req.getString("userLocation"));
        int grab = c.getBooleanValue("accept") && c.getIntValue("activeState") == 1 ? 1 : 0;
        List<JSONObject> open = new ArrayList<>();
        for (JSONObject o : list("cleanOrders")) {
            int nature = o.getIntValue("orderNature");
            if (o.getString("cleanerAccount") == null && o.getIntValue("orderStatus") == 0
                    && (city == null || city.isEmpty() || city.equals(o.getString("city")))
                    && (listType == 1 ? nature == 1 : listType != 2 || nature != 1)) {
                JSONObject item = pick(o, Arrays.asList("cleanOrderId", "cleanTypeName", "roomAddress", "roomLocation",
                        "createDate", "serviceDate", "level", "orderNature", "plan", "price", "baseMoney",
                        "totalReward", "priority"));
                double[] room = lngLat(o.getString("roomLocation"));
                item.put("distance", here == null || room == null ? 0 : distance(here, room));
                item.put("grab", grab);
                open.add(item);
            }
        }
        open.sort((a, b) -> Long.compare(a.getLongValue("serviceDate"), b.getLongValue("serviceDate")));
        int taskNum = 0;
        int todayOrders = 0;
        int todayMoney = 0;
        long dayStart = System.currentTimeMillis() / 86400000L * 86400000L;
        for (JSONObject o : list("cleanOrders")) {
            if (account.equals(o.getString("cleanerAccount"))) {
                int status = o.getIntValue("orderStatus");
                if (status >= 1 && status < 5) {
                    taskNum++;
                } else if (status >= 5 && o.getLongValue("finishDate") >= dayStart) {
                    todayOrders++;
                    todayMoney += o.getIntValue("price");
                }
            }
        }
        JSONObject counts = new JSONObject();
        counts.put("count", open.size());
        counts.put("taskNum", taskNum);
        counts.put("appCleanerOrderList", open);
        JSONObject result = new JSONObject();
        result.put("appCleanerOrderCounts", Arrays.asList(counts));
        result.put("todayOrders", todayOrders);
        result.put("todayMoney", todayMoney);
        result.put("evaluateAverageScore", c.getDoubleValue("evaluateAverageScore"));
        return ok(result);
    }

    /** A duty order as the app lists it, with its distance from the given location. */
    private static JSONObject dutyItem(JSONObject d, double[] here, int grab) {
        JSONObject item = pick(d, Arrays.asList("id", "dutyOrderId", "price", "serviceStartDate", "serviceEndDate",
                "buildingAddress", "orderStatus"));
        double[] building = lngLat(d.getString("buildingLocation"));
        item.put("distance", here == null || building == null ? 0 : distance(here, building));
        item.put("grab", grab);
        return item;
    }

    /** #120 /admin/appDutyOrderAction/list: open duty orders (in the city when given) for a cleaner with duty permission. */
    synchronized JSONObject listDutyOrders(JSONObject req, String base) {
        JSONObject c = cleaner(req.getString("account"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        String city = req.getString("city");
        double[] here = lngLat(req.getString("userLocation"));
        int grab = c.getIntValue("isDuty") == 1 ? 1 : 0;
        List<JSONObject> open = new ArrayList<>();
        long lastCreateDate = 0;
        for (JSONObject d : list("dutyOrders")) {
            if (d.getString("cleanerAccount") == null
                    && (city == null || city.isEmpty() || city.equals(d.getString("city")))) {
                open.add(dutyItem(d, here, grab));
                lastCreateDate = Math.max(lastCreateDate, d.getLongValue("createDate"));
            }
        }
        open.sort((a, b) -> Long.compare(a.getLongValue("serviceStartDate"), b.getLongValue("serviceStartDate")));
        JSONObject result = new JSONObject();
        result.put("lastCreateDate", lastCreateDate);
        result.put("list", open);
        return ok(result);
    }

    /** #128 /admin/appDutyOrderAction/taskList: the cleaner's duty orders; serviceNum counts those not ended (status below 3). */
    synchronized JSONObject dutyTaskList(JSONObject req, String base) {
        String account = req.getString("account");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        List<JSONObject> mine = new ArrayList<>();
        int serviceNum = 0;
        for (JSONObject d : list("dutyOrders")) {
            if (account.equals(d.getString("cleanerAccount"))) {
                mine.add(dutyItem(d, null, 0));
                if (d.getIntValue("orderStatus") < 3) {
                    serviceNum++;
                }
            }
        }
        JSONObject result = new JSONObject();
        result.put("serviceNum", serviceNum);
        result.put("list", mine);
        return ok(result);
    }

    /** "lng,lat" as {lng, lat}, or null. */
    static double[] lngLat(String location) {
        String[] parts = location == null ? new String[0] : location.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres. */
    static double distance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(b[0] - a[0]) / 2), 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    /** #48 admin/appOrderAction/appHeartBeat: records the cleaner's last location. */
    synchronized JSONObject appHeartBeat(JSONObject req, String base) {
        JSONObject c = cleaner(req.getString("account"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        c.putAll(pick(req, Arrays.asList("lastProvince", "lastCity", "lastDistrict", "lastLocation")));
        c.put("lastHeartBeat", System.currentTimeMillis());
        return ok(null);
    }

    // ---------------------------------------------------------------- J4: grab clean orders, tasks, insurance

    /** CleanOrder fields a task row and a grab reply carry. */
    private static final List<String> TASK_ITEM = Arrays.asList("cleanOrderId", "cleanTypeName", "roomAddress",
            "roomLocation", "serviceDate", "level", "orderNature", "plan", "price", "baseMoney", "totalReward",
            "orderStatus", "roomId", "roomCleanText");

    private JSONObject cleanOrder(int cleanOrderId) {
        for (JSONObject o : list("cleanOrders")) {
            if (o.getIntValue("cleanOrderId") == cleanOrderId) {
                return o;
            }
        }
        return null;
    }

    /** The cleaner's grabbed orders not done yet (orderStatus 1..4). */
    private List<JSONObject> tasks(String account) {
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject o : list("cleanOrders")) {
            int status = o.getIntValue("orderStatus");
            if (account.equals(o.getString("cleanerAccount")) && status >= 1 && status < 5) {
                tasks.add(o);
            }
        }
        return tasks;
    }

    /** The day insured for a service at that time: its own day, or today once it has begun. */
    static String insuranceDay(long serviceTime) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA)
                .format(new java.util.Date(Math.max(System.currentTimeMillis(), serviceTime)));
    }

    /** Whether a cleaner may take an order served at that time: insured that day, or not asked to insure (buyInsurance). */
    boolean insured(JSONObject cleaner, long serviceTime) {
        if (!cleaner.getBooleanValue("buyInsurance")) {
            return true;
        }
        String day = insuranceDay(serviceTime);
        for (JSONObject i : list("insurances")) {
            if (cleaner.getString("account").equals(i.getString("cleanerAccount"))
                    && day.equals(i.getString("insuranceDate"))) {
                return true;
            }
        }
        return false;
    }

    /** #4 admin/appOrderAction/grabOrder: an open order of the city becomes the online cleaner's task (orderStatus 1). */
    synchronized JSONObject grabOrder(JSONObject req, String base) {
        String account = req.getString("account");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        if (!c.getBooleanValue("accept") || c.getIntValue("activeState") != 1) {
            return fail("0001", "请先上线再抢单");
        }
        JSONObject o = cleanOrder(req.getIntValue("cleanOrderId"));
        String city = req.getString("city");
        if (o == null || city != null && !city.isEmpty() && !city.equals(o.getString("city"))) {
            return fail("0001", "订单不存在");
        }
        if (o.getString("cleanerAccount") != null || o.getIntValue("orderStatus") != 0) {
            return fail("0001", "手慢了，该订单已被抢");
        }
        for (JSONObject current : tasks(account)) {
            if (current.getIntValue("orderStatus") >= 2) {
                // 已到达或正在保洁: 先完成手上的订单, 回复该单让应用打开它当前的步骤
                JSONObject content = pick(current, TASK_ITEM);
                content.put("cleanerAccount", account);
                content.put("mark", 1);
                content.put("message", "您有正在进行的保洁单，请先完成");
                return reply(false, "0001", content.getString("message"), content);
            }
        }
        if (!insured(c, o.getLongValue("serviceDate"))) {
            return fail("0003", "请先购买当天的保险");
        }
        o.put("cleanerAccount", account);
        o.put("orderStatus", 1);
        o.put("grabDate", System.currentTimeMillis());
        JSONObject content = pick(o, TASK_ITEM);
        content.put("cleanerAccount", account);
        content.put("dateTime", o.get("serviceDate"));
        content.put("priority", o.getIntValue("priority"));
        content.put("fineTime", new java.text.SimpleDateFormat("HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(o.getLongValue("serviceDate"))));
        return ok(content);
    }

    /** #64 admin/appOrderAction/taskList: the cleaner's grabbed orders not done yet, by service time. */
    synchronized JSONObject taskList(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        List<JSONObject> tasks = new ArrayList<>();
        for (JSONObject o : tasks(account)) {
            tasks.add(pick(o, TASK_ITEM));
        }
        tasks.sort((a, b) -> Long.compare(a.getLongValue("serviceDate"), b.getLongValue("serviceDate")));
        JSONObject result = new JSONObject();
        result.put("serviceNum", tasks.size());
        result.put("list", tasks);
        return ok(result);
    }

    /** #66 admin/appOrderAction/timeingTask: how many of the cleaner's tasks are past their service time. */
    synchronized JSONObject timeingTask(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        int late = 0;
        for (JSONObject o : tasks(account)) {
            if (o.getLongValue("serviceDate") < System.currentTimeMillis()) {
                late++;
            }
        }
        JSONObject result = new JSONObject();
        result.put("serviceNum", late);
        return ok(result);
    }

    /**
     * #85 admin/xbCleanerInsurance/buyInsurance: insures the cleaner for insuranceDate ("yyyy-MM-dd", not past) for a
     * clean order (cleanOrderId) or a duty order (dutyOrderId); one policy a day, a second buy that day keeps the first.
     */
    synchronized JSONObject buyInsurance(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        String idKey = req.containsKey("cleanOrderId") ? "cleanOrderId" : "dutyOrderId";
        String orderId = req.getString(idKey);
        JSONObject order = null;
        for (JSONObject o : list(idKey.equals("cleanOrderId") ? "cleanOrders" : "dutyOrders")) {
            if (orderId != null && orderId.equals(o.getString(idKey))) {
                order = o;
            }
        }
        if (order == null) {
            return fail("0001", "订单不存在");
        }
        String day = req.getString("insuranceDate");
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        long begin;
        try {
            begin = format.parse(day).getTime();
        } catch (java.text.ParseException | NullPointerException e) {
            return fail("0001", "投保日期格式错误");
        }
        if (!format.format(new java.util.Date(begin)).equals(day)) {
            return fail("0001", "投保日期格式错误");
        }
        if (day.compareTo(insuranceDay(0)) < 0) {
            return fail("0001", "投保日期已过");
        }
        JSONObject policy = null;
        for (JSONObject i : list("insurances")) {
            if (account.equals(i.getString("cleanerAccount")) && day.equals(i.getString("insuranceDate"))) {
                policy = i;
            }
        }
        if (policy == null) {
            if (data.getJSONArray("insurances") == null) {
                data.put("insurances", new JSONArray());
            }
            policy = new JSONObject();
            policy.put("cleanerAccount", account);
            policy.put("insuranceDate", day);
            policy.put("insBeginDate", begin);
            policy.put("insEndDate", begin + 86400000L - 1);
            policy.put("proposalNo", "P" + day.replace("-", "") + account.substring(account.length() - 4)
                    + (list("insurances").size() + 1));
            policy.put("status", 1);
            policy.put("totalAmount", 10000000);
            policy.put("totalPremium", 200);
            policy.put(idKey, order.get(idKey));
            data.getJSONArray("insurances").add(policy);
        }
        // the clean-order form reads the reply as a GrabOrderResponse, whose data a success must carry
        JSONObject content = pick(policy, Arrays.asList("cleanerAccount", "insuranceDate", "proposalNo"));
        content.put(idKey, order.get(idKey));
        return ok(content);
    }

    // ---------------------------------------------------------------- J5, J6: to the room, arrival, face-open door

    /** Within this many metres of the room the cleaner counts as there (#103). */
    private static final double ARRIVAL_METRES = 500;
    /** Cancelling earlier than this before the service time is free; later costs LATE_CANCEL_PERCENT of the price. */
    private static final long FREE_CANCEL_MINUTES = 60;
    private static final int LATE_CANCEL_PERCENT = 20;
    /** Faces match when the correlation of their 16x16 grey thumbnails reaches this. */
    private static final double FACE_MATCH = 0.8;

    /** The room record of an order (finding, hotspot, repositories, lock), or an empty one. */
    private JSONObject room(JSONObject order) {
        for (JSONObject r : list("rooms")) {
            if (r.getIntValue("roomId") == order.getIntValue("roomId")) {
                return r;
            }
        }
        return new JSONObject();
    }

    /** #6 admin/xbRoomAction/listDetail: the room of a grabbed order, with the server's now for the arrival countdown. */
    synchronized JSONObject roomDetail(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.getIntValue("cleanOrderId"));
        if (o == null || o.getString("cleanerAccount") == null) {
            return fail("0001", "保洁单不存在");
        }
        JSONObject room = room(o);
        JSONObject info = pick(o, Arrays.asList("roomId", "roomName", "roomAddress", "roomLocation", "roomCleanText",
                "cleanTypeName", "plan", "priority", "price", "baseMoney", "totalReward", "serviceDate"));
        info.putAll(pick(room, Arrays.asList("cleanSource", "itemDetail", "hotspotAddr", "hotspotLocation", "finding")));
        info.put("id", o.getIntValue("cleanOrderId"));
        info.put("filePath", url(base, room.getString("filePath")));
        long now = System.currentTimeMillis();
        info.put("currDate", now);
        info.put("isOverDate", now > o.getLongValue("serviceDate") && o.getIntValue("orderStatus") == 1
                ? o.getLongValue("serviceDate") : 0);
        JSONArray repositories = new JSONArray();
        double[] at = lngLat(o.getString("roomLocation"));
        for (Object r : room.getJSONArray("repositories") == null ? new JSONArray() : room.getJSONArray("repositories")) {
            JSONObject item = pick((JSONObject) r, Arrays.asList("repositoryName", "repositoryLocation"));
            double[] to = lngLat(item.getString("repositoryLocation"));
            item.put("distance", at == null || to == null ? "" : String.format("%.1fkm", distance(at, to) / 1000));
            repositories.add(item);
        }
        info.put("repositoryList", repositories);
        return ok(info);
    }

    private static int cancelCost(JSONObject order) {
        long minutes = (order.getLongValue("serviceDate") - System.currentTimeMillis()) / 60000L;
        return minutes >= FREE_CANCEL_MINUTES ? 0 : order.getIntValue("price") * LATE_CANCEL_PERCENT / 100;
    }

    /** An order the cleaner still may cancel (grabbed, not arrived), else null. */
    private JSONObject cancellable(JSONObject req) {
        JSONObject o = cleanOrder(req.getIntValue("cleanOrderId"));
        return o != null && o.getString("cleanerAccount") != null && o.getIntValue("orderStatus") == 1 ? o : null;
    }

    /** #71 /admin/appOrderAction/findCancelOrderCost: free long enough before the service time, else a share of the price. */
    synchronized JSONObject findCancelOrderCost(JSONObject req, String base) {
        JSONObject o = cancellable(req);
        return o == null ? fail("0001", "该保洁单已不能取消") : ok(cancelCost(o));
    }

    /** #72 /admin/appOrderAction/cancelCleanOrderByCleaner: the order goes back to the open list; the cost is kept on the cleaner. */
    synchronized JSONObject cancelCleanOrderByCleaner(JSONObject req, String base) {
        JSONObject o = cancellable(req);
        if (o == null) {
            return fail("0001", "该保洁单已不能取消");
        }
        int cost = cancelCost(o);
        JSONObject c = cleaner(o.getString("cleanerAccount"));
        c.put("cancelCosts", c.getIntValue("cancelCosts") + cost);
        o.remove("cleanerAccount");
        o.put("orderStatus", 0);
        return ok(cost);
    }

    /** #9 admin/xbOrderMessage/add: a message left on an order. */
    synchronized JSONObject addOrderMessage(JSONObject req, String base) {
        String text = req.getString("message");
        if (cleanOrder(req.getIntValue("cleanOrderId")) == null) {
            return fail("0001", "保洁单不存在");
        }
        if (text == null || text.trim().isEmpty()) {
            return fail("0001", "留言不能为空");
        }
        JSONObject m = pick(req, Arrays.asList("cleanOrderId", "message", "createName"));
        m.put("createDate", System.currentTimeMillis());
        if (data.getJSONArray("orderMessages") == null) {
            data.put("orderMessages", new JSONArray());
        }
        data.getJSONArray("orderMessages").add(m);
        return ok(null);
    }

    /** #103 /admin/appOrderAction/getDistance: whether the sent location is near enough to the order's room. */
    synchronized JSONObject getDistance(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.getIntValue("cleanOrderId"));
        if (o == null) {
            return fail("0001", "保洁单不存在");
        }
        double[] here = lngLat(req.getString("currentLocation"));
        double[] room = lngLat(o.getString("roomLocation"));
        if (here == null || here[0] == 0 && here[1] == 0) {
            return fail("0001", "未获取到您的位置，请打开定位后重试");
        }
        double metres = distance(here, room);
        return metres <= ARRIVAL_METRES ? ok(null)
                : fail("0001", String.format("您距离房间还有%.0f米，请到达房间后再操作", metres));
    }

    /** CleanProcessResponse of an order that changed under the cleaner: mark 2 finished, 3 cancelled. */
    private static JSONObject orderChanged(JSONObject o, int mark, String message) {
        JSONObject info = pick(o, Arrays.asList("cleanOrderId", "orderStatus", "roomId", "roomAddress"));
        info.put("mark", mark);
        info.put("message", message);
        info.put("dateTime", System.currentTimeMillis());
        return reply(false, "0001", message, info);
    }

    /** #5 / #8 admin/xbCleanOrderAction/edit {id, updateName, orderStatus}: one step on; in room only after the door opened. */
    synchronized JSONObject editCleanOrder(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.getIntValue("id"));
        if (o == null) {
            return fail("0001", "保洁单不存在");
        }
        int status = o.getIntValue("orderStatus");
        if (o.getString("cleanerAccount") == null) {
            return orderChanged(o, 3, "该保洁单已取消");
        }
        if (status >= 5) {
            return orderChanged(o, 2, "该保洁单已完成");
        }
        int next = req.getIntValue("orderStatus");
        if (next != status + 1) {
            return fail("0001", "保洁单状态已变化，请刷新");
        }
        if (next == 3 && !o.containsKey("openDate")) {
            return fail("0001", "请先刷脸开门");
        }
        o.put("orderStatus", next);
        if (next == 2) {
            o.put("arriveDate", System.currentTimeMillis());
        }
        o.put("updateName", req.getString("updateName"));
        return ok(null);
    }

    /** #102 /admin/appOrderAction/faceCompare: the photo against the cleaner's stored face, then the room's lock opens. */
    synchronized JSONObject faceCompare(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.getIntValue("cleanOrderId"));
        if (o == null || o.getString("cleanerAccount") == null || o.getIntValue("orderStatus") != 2) {
            return fail("0001", "请先确认到达房间");
        }
        String stored = cleaner(o.getString("cleanerAccount")).getString("faceRecognitionImg");
        if (stored == null) {
            return fail("0001", "您还未进行人脸认证");
        }
        double[] face = thumbnail(stored);
        double[] photo = thumbnail(req.getString("imageCode"));
        if (face == null || photo == null || correlation(face, photo) < FACE_MATCH) {
            return fail("0012", "人脸比对不通过");
        }
        if (!room(o).getBooleanValue("lockOnline")) {
            return fail("0006", "门锁无响应，开门失败");
        }
        o.put("openDate", System.currentTimeMillis());
        return ok(null);
    }

    /** A Base64 image as a 16x16 grey thumbnail, or null when it is no image. */
    private static double[] thumbnail(String base64) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(base64)));
            if (image == null) {
                return null;
            }
            java.awt.image.BufferedImage small = new java.awt.image.BufferedImage(16, 16,
                    java.awt.image.BufferedImage.TYPE_BYTE_GRAY);
            java.awt.Graphics2D g = small.createGraphics();
            g.setRenderingHint(java.awt.RenderingHints.KEY_INTERPOLATION,
                    java.awt.RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, 16, 16, null);
            g.dispose();
            double[] grey = new double[256];
            small.getRaster().getPixels(0, 0, 16, 16, grey);
            return grey;
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /** Pearson correlation of two thumbnails: 1 for the same picture whatever its brightness, 0 for unrelated ones. */
    private static double correlation(double[] a, double[] b) {
        double ma = Arrays.stream(a).average().orElse(0);
        double mb = Arrays.stream(b).average().orElse(0);
        double ab = 0;
        double aa = 0;
        double bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += (a[i] - ma) * (b[i] - mb);
            aa += (a[i] - ma) * (a[i] - ma);
            bb += (b[i] - mb) * (b[i] - mb);
        }
        return aa == 0 || bb == 0 ? 0 : ab / Math.sqrt(aa * bb);
    }

    // ---------------------------------------------------------------- push (Getui stand-in)

    /** Queues a Getui transparent message (payload = the Message JSON text) for a client id. */
    synchronized void queue(String cid, JSONObject message) {
        pushSeq++;
        JSONObject item = new JSONObject();
        item.put("taskId", "task-" + pushSeq);
        item.put("messageId", "msg-" + pushSeq);
        item.put("payload", messageBody(message).toJSONString());
        pushQueue.computeIfAbsent(cid, k -> new JSONArray()).add(item);
    }

    /** GET getui/pull?cid=: the queued messages of that client id, which leave the queue. */
    synchronized JSONArray pull(String cid) {
        JSONArray items = pushQueue.remove(cid);
        return items == null ? new JSONArray() : items;
    }

    /** POST admin-test/push {"account", "payload"}: queues a message for the cleaner's client id. */
    synchronized JSONObject testPush(JSONObject req) {
        JSONObject c = cleaner(req.getString("account"));
        JSONObject payload = req.getJSONObject("payload");
        if (c == null || payload == null) {
            return c == null ? UNKNOWN_CLEANER : fail("0001", "payload missing");
        }
        if (c.getString("channelId") == null) {
            return fail("0001", "cleaner has no client id (not logged in)");
        }
        if (!DIRECT_PUSH.contains(payload.getString("method"))) {
            // the app answers such a push by fetching doCleanerUnReadMsg, so the message is kept unread for it
            int id = 0;
            for (JSONObject m : list("messages")) {
                id = Math.max(id, m.getIntValue("id"));
            }
            JSONObject stored = new JSONObject();
            stored.put("id", id + 1);
            stored.put("cleanerAccount", c.getString("account"));
            stored.put("isRead", false);
            stored.put("message", payload);
            data.getJSONArray("messages").add(stored);
        }
        queue(c.getString("channelId"), payload);
        return ok(null);
    }
}
