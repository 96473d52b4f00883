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
        seedHistory(now);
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

    // ---------------------------------------------------------------- start, version, login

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

    // ---------------------------------------------------------------- home hub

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
        for (JSONObject n : list("notices")) {
            if (account.equals(n.getString("cleanerAccount")) && !n.getBooleanValue("isRead")
                    && (type == 0 || n.getIntValue("type") == type) && n.getLongValue("startDate") <= now) {
                result.add(pick(n, Arrays.asList("noticeCleanerId", "type", "title", "content", "infoCreateDate",
                        "startDate", "publisher")));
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
        if (changes.containsKey("bankNo") && !changes.getString("bankNo").matches("\\d{16,21}")) {
            return fail("0001", "请填写正确的银行卡号");
        }
        if (changes.getIntValue("activeState") == 1 && !c.getBooleanValue("accept")) {
            return fail("0001", "您还未通过审核，不能接单");
        }
        c.putAll(changes);
        return ok(pick(c, CLEANER_INFO));
    }

    // ---------------------------------------------------------------- order list, heartbeat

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
            if (d.getString("cleanerAccount") == null && d.getIntValue("orderStatus") == 0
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

    /** #128 /admin/appDutyOrderAction/taskList: the cleaner's duty orders not ended yet (status 1 to serve, 2 in service). */
    synchronized JSONObject dutyTaskList(JSONObject req, String base) {
        String account = req.getString("account");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        List<JSONObject> mine = new ArrayList<>();
        int serviceNum = 0;
        for (JSONObject d : list("dutyOrders")) {
            if (account.equals(d.getString("cleanerAccount")) && d.getIntValue("orderStatus") < 3) {
                mine.add(dutyItem(d, null, 0));
                serviceNum++;
            }
        }
        mine.sort((a, b) -> Long.compare(a.getLongValue("serviceStartDate"), b.getLongValue("serviceStartDate")));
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

    // ---------------------------------------------------------------- training

    /** #97 /admin/xbCleanTraining/skillLearning: the training items of one module and item, newest first. */
    synchronized JSONObject skillLearning(JSONObject req, String base) {
        int module = req.getIntValue("trainingModule");
        int item = req.getIntValue("trainingItem");
        if (module < 1 || module > 2 || item < 1 || item > 4) {
            return fail("0001", "培训类别错误");
        }
        long now = System.currentTimeMillis();
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject t : list("trainings")) {
            if (t.getIntValue("trainingModule") == module && t.getIntValue("trainingItem") == item) {
                JSONObject info = pick(t, Arrays.asList("trainingName"));
                info.put("contentUrl", url(base, t.getString("contentUrl")));
                info.put("coverUrl", url(base, t.getString("coverUrl")));
                info.put("createDate", now - t.getLongValue("createdDaysAgo") * 86400000L);
                items.add(info);
            }
        }
        items.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        return ok(items);
    }

    // ---------------------------------------------------------------- old home: hotspots

    /** #65 admin/xbHotspot/app/findHotspot: the hotspots where cleaners wait for orders. */
    synchronized JSONObject findHotspot(JSONObject req, String base) {
        return ok(list("hotspots"));
    }

    // ---------------------------------------------------------------- grab clean orders, tasks, insurance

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

    // ---------------------------------------------------------------- on-duty orders

    /** The duty order of that dutyOrderId, or null. */
    private JSONObject dutyOrder(String dutyOrderId) {
        for (JSONObject d : list("dutyOrders")) {
            if (d.getString("dutyOrderId").equals(dutyOrderId)) {
                return d;
            }
        }
        return null;
    }

    /** A grabbed duty order not started before its end time is overdue (the app shows "服务超时"). */
    private static boolean dutyOverTime(JSONObject d) {
        return d.getIntValue("orderStatus") == 1 && System.currentTimeMillis() >= d.getLongValue("serviceEndDate");
    }

    /**
     * #121 /admin/appDutyOrderAction/grabOrder: an open duty order becomes the cleaner's (orderStatus 1) when the cleaner
     * may do duty orders and is insured for its day; code "0003" asks for insurance first.
     */
    synchronized JSONObject grabDutyOrder(JSONObject req, String base) {
        String account = req.getString("account");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        if (c.getIntValue("isDuty") != 1) {
            return fail("0001", "您暂未开通值班管家权限");
        }
        JSONObject d = dutyOrder(req.getString("dutyOrderId"));
        if (d == null || d.getIntValue("orderStatus") == 4) {
            return fail("0001", "值班单不存在或已取消");
        }
        if (d.getString("cleanerAccount") != null) {
            return fail("0001", "该值班单已被抢");
        }
        if (!insured(c, d.getLongValue("serviceStartDate"))) {
            return fail("0003", "您暂未购买保险");
        }
        d.put("cleanerAccount", account);
        d.put("orderStatus", 1);
        d.put("grabDate", System.currentTimeMillis());
        return ok(null);
    }

    /** #129 /admin/appDutyOrderAction/orderDetail: the duty order with its distance from currentLocation. */
    synchronized JSONObject dutyOrderDetail(JSONObject req, String base) {
        JSONObject d = dutyOrder(req.getString("dutyOrderId"));
        if (d == null) {
            return fail("0001", "值班单不存在");
        }
        JSONObject info = pick(d, Arrays.asList("id", "dutyOrderNo", "buildingName", "buildingAddress", "contactPhone",
                "content", "orderStatus", "price"));
        info.put("buildingCoordinate", d.getString("buildingLocation"));
        info.put("serviceDateStart", d.get("serviceStartDate"));
        info.put("serviceDateEnd", d.get("serviceEndDate"));
        double[] here = lngLat(req.getString("currentLocation"));
        double[] building = lngLat(d.getString("buildingLocation"));
        info.put("distance", here == null || building == null ? 0 : distance(here, building));
        info.put("overTime", dutyOverTime(d));
        JSONObject c = cleaner(d.getString("cleanerAccount"));
        if (c != null) {
            info.put("cleanerMobile", c.getString("account"));
            info.put("cleanerName", c.getString("userName"));
        }
        return ok(info);
    }

    /** #130 /admin/appDutyOrderAction/startService: a grabbed duty order, not overdue, goes into service (orderStatus 2). */
    synchronized JSONObject startDutyService(JSONObject req, String base) {
        JSONObject d = dutyOrder(req.getString("dutyOrderId"));
        if (d == null || d.getIntValue("orderStatus") != 1) {
            return fail("0001", "值班单不是待服务状态");
        }
        if (dutyOverTime(d)) {
            return fail("0001", "值班单已超时");
        }
        d.put("orderStatus", 2);
        d.put("startDate", System.currentTimeMillis());
        d.put("startLocation", req.getString("currentLocation"));
        return ok(null);
    }

    /** Why a duty order can't be finished now, or null: it must be in service and its duty hours over. */
    private JSONObject dutyFinishRefusal(JSONObject d) {
        if (d == null || d.getIntValue("orderStatus") != 2) {
            return fail("0001", "值班单不在服务中");
        }
        if (System.currentTimeMillis() < d.getLongValue("serviceEndDate")) {
            return fail("0001", "值班时间未结束，暂不能结束服务");
        }
        return null;
    }

    /** #131 /admin/appDutyOrderAction/isCanFinish */
    synchronized JSONObject canFinishDuty(JSONObject req, String base) {
        JSONObject refusal = dutyFinishRefusal(dutyOrder(req.getString("dutyOrderId")));
        return refusal != null ? refusal : ok(null);
    }

    /** #133 /admin/appDutyOrderAction/endService: a duty order that can finish is done (orderStatus 3). */
    synchronized JSONObject endDutyService(JSONObject req, String base) {
        JSONObject d = dutyOrder(req.getString("dutyOrderId"));
        JSONObject refusal = dutyFinishRefusal(d);
        if (refusal != null) {
            return refusal;
        }
        d.put("orderStatus", 3);
        d.put("finishDate", System.currentTimeMillis());
        d.put("endLocation", req.getString("currentLocation"));
        return ok(null);
    }

    // ---------------------------------------------------------------- push messages and their pop-ups

    /** Minutes a cleaner has to answer an auto-assigned order before it times out. */
    private static final long RECOMMEND_MINUTES = 3;

    /** The open clean order of that id (no cleaner, orderStatus 0), or null. */
    private JSONObject openOrder(int cleanOrderId) {
        JSONObject o = cleanOrder(cleanOrderId);
        return o != null && o.getString("cleanerAccount") == null && o.getIntValue("orderStatus") == 0 ? o : null;
    }

    /** The latest recommendation of that clean order (a recommendation's id is its order's id), or null. */
    private JSONObject recommend(int id) {
        JSONObject latest = null;
        for (JSONObject r : list("recommends")) {
            if (r.getIntValue("id") == id) {
                latest = r;
            }
        }
        return latest == null ? null : timedOut(latest);
    }

    /** The recommendation, timed out (orderStatus 3) once its answer time has passed unanswered. */
    private static JSONObject timedOut(JSONObject r) {
        if (r.getIntValue("orderStatus") == 0 && r.getLongValue("answerBefore") < System.currentTimeMillis()) {
            r.put("orderStatus", 3);
        }
        return r;
    }

    /**
     * POST admin-test/autoAssign {"account", "cleanOrderId"}: recommends an open order to the cleaner and pushes it; an
     * order is recommended to one cleaner at a time.
     */
    synchronized JSONObject autoAssign(JSONObject req) {
        JSONObject c = cleaner(req.getString("account"));
        JSONObject o = openOrder(req.getIntValue("cleanOrderId"));
        if (c == null || o == null) {
            return c == null ? UNKNOWN_CLEANER : fail("0001", "订单不存在或已被接");
        }
        JSONObject pending = recommend(o.getIntValue("cleanOrderId"));
        if (pending != null && pending.getIntValue("orderStatus") == 0) {
            return fail("0001", "该订单正等待其他保洁接单");
        }
        JSONObject r = new JSONObject();
        r.put("id", o.getIntValue("cleanOrderId"));
        r.put("cleanOrderId", o.getIntValue("cleanOrderId"));
        r.put("cleanerAccount", c.getString("account"));
        r.put("orderStatus", 0);
        r.put("isTip", 0);
        r.put("answerBefore", System.currentTimeMillis() + RECOMMEND_MINUTES * 60000L);
        data.getJSONArray("recommends").add(r);
        JSONObject content = pick(r, Arrays.asList("cleanOrderId", "cleanerAccount"));
        content.put("message", "系统为您派发了新订单：" + o.getString("roomName") + "，服务时间" + serviceTime(o));
        pushTo(c.getString("account"), "app.cleanOrder.autoAssign", content, "系统为您派发了新订单");
        return ok(r);
    }

    /** The service time of an order as the push pop-ups show it. */
    private static String serviceTime(JSONObject o) {
        return new java.text.SimpleDateFormat("M月d日 HH:mm", java.util.Locale.CHINA)
                .format(new java.util.Date(o.getLongValue("serviceDate")));
    }

    /** POST admin-test/assign {"account", "cleanOrderId"}: an open order becomes the cleaner's task (orderStatus 1) and is pushed. */
    synchronized JSONObject assign(JSONObject req) {
        JSONObject c = cleaner(req.getString("account"));
        JSONObject o = openOrder(req.getIntValue("cleanOrderId"));
        if (c == null || o == null) {
            return c == null ? UNKNOWN_CLEANER : fail("0001", "订单不存在或已被接");
        }
        o.put("cleanerAccount", c.getString("account"));
        o.put("orderStatus", 1);
        o.put("grabDate", System.currentTimeMillis());
        JSONObject content = pick(o, Arrays.asList("cleanOrderId", "cleanerAccount", "roomName", "cleanSource"));
        content.put("chainName", o.getString("chainName") != null ? o.getString("chainName") : "");
        content.put("serviceDate", serviceTime(o));
        content.put("landlord", false);
        content.put("buyInsurance", false);
        content.put("message", "您有一个新的指派订单：" + o.getString("roomName") + "，服务时间" + serviceTime(o));
        pushTo(c.getString("account"), "app.cleanOrder.assignOrder", content, "您有一个新的指派订单");
        return ok(content);
    }

    /** POST admin-test/check {"account", "accept"}: the cleaner is approved (1) or stopped from taking orders (0) and told so. */
    synchronized JSONObject check(JSONObject req) {
        JSONObject c = cleaner(req.getString("account"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        c.put("accept", req.getIntValue("accept") == 1);
        JSONObject content = new JSONObject();
        content.put("accept", req.getIntValue("accept"));
        content.put("cleanerAccount", c.getString("account"));
        pushTo(c.getString("account"), "app.cleaner.check", content, "审核通知");
        return ok(null);
    }

    /** #49 admin/xbCleanRecommend/app/findLastRecommend: the cleaner's latest recommendation with its order. */
    synchronized JSONObject findLastRecommend(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        JSONObject last = null;
        for (JSONObject r : list("recommends")) {
            if (account.equals(r.getString("cleanerAccount"))) {
                last = timedOut(r);
            }
        }
        if (last == null) {
            return fail("0001", "暂无派单");
        }
        JSONObject o = cleanOrder(last.getIntValue("cleanOrderId"));
        JSONObject info = pick(o, Arrays.asList("cleanTypeName", "roomName", "baseMoney", "totalReward", "price"));
        info.putAll(pick(last, Arrays.asList("id", "orderStatus", "isTip")));
        info.put("chainName", o.getString("chainName") != null ? o.getString("chainName") : "");
        info.put("serviceDate", serviceTime(o));
        double[] here = lngLat(c.getString("lastLocation"));
        double[] room = lngLat(o.getString("roomLocation"));
        info.put("distance", here == null || room == null ? 0 : distance(here, room));
        return ok(info);
    }

    /** #41 admin/xbCleanRecommend/app/acceptAutoAssign: a recommendation answered in time makes its order the cleaner's task. */
    synchronized JSONObject acceptAutoAssign(JSONObject req, String base) {
        JSONObject r = recommend(req.getIntValue("id"));
        if (r == null || r.getIntValue("orderStatus") != 0) {
            return fail("0001", r != null && r.getIntValue("orderStatus") == 3 ? "接单已超时" : "该派单已处理");
        }
        JSONObject o = openOrder(r.getIntValue("cleanOrderId"));
        if (o == null) {
            r.put("orderStatus", 2);
            return fail("0001", "该订单已被他人接走");
        }
        r.put("orderStatus", 1);
        r.put("updateName", req.getString("updateName"));
        o.put("cleanerAccount", r.getString("cleanerAccount"));
        o.put("orderStatus", 1);
        o.put("grabDate", System.currentTimeMillis());
        return ok(null);
    }

    /** #40 admin/xbCleanRecommend/app/refuseSelf: the cleaner refuses a pending recommendation; the order stays open. */
    synchronized JSONObject refuseSelf(JSONObject req, String base) {
        JSONObject r = recommend(req.getIntValue("id"));
        if (r == null || r.getIntValue("orderStatus") != 0) {
            return fail("0001", "该派单已处理");
        }
        r.put("orderStatus", 2);
        r.put("updateName", req.getString("updateName"));
        return ok(null);
    }

    /** #39 admin/xbCleanRecommend/app/overtimeConfirm: the cleaner has seen that the recommendation timed out. */
    synchronized JSONObject overtimeConfirm(JSONObject req, String base) {
        JSONObject r = recommend(req.getIntValue("id"));
        if (r == null || r.getIntValue("orderStatus") != 3) {
            return fail("0001", "该派单未超时");
        }
        r.put("isTip", 1);
        r.put("updateName", req.getString("updateName"));
        return ok(null);
    }

    /**
     * #68 admin/xbCleanOrderAction/app/isAcceptChangeServiceDate: the answer to an early-checkout message
     * (app.cleanOrder.advance.choose): accepted, the order is served within arriveRoomTime minutes; refused, it is open again.
     */
    synchronized JSONObject isAcceptChangeServiceDate(JSONObject req, String base) {
        int cleanOrderId = req.getIntValue("cleanOrderId");
        for (JSONObject m : list("messages")) {
            JSONObject message = m.getJSONObject("message");
            JSONObject content = message.get("customContent") instanceof String
                    ? JSON.parseObject(message.getString("customContent")) : message.getJSONObject("customContent");
            if (m.getIntValue("id") == req.getIntValue("appMessageId")
                    && "app.cleanOrder.advance.choose".equals(message.getString("method"))
                    && content != null && content.getIntValue("cleanOrderId") == cleanOrderId) {
                JSONObject o = cleanOrder(cleanOrderId);
                if (m.containsKey("isAccept") || o == null || !m.getString("cleanerAccount").equals(o.getString("cleanerAccount"))) {
                    return fail("0001", "该消息已处理");
                }
                m.put("isAccept", req.getIntValue("isAccept"));
                if (req.getIntValue("isAccept") == 1) {
                    o.put("serviceDate", System.currentTimeMillis() + content.getLongValue("arriveRoomTime") * 60000L);
                } else {
                    o.remove("cleanerAccount");
                    o.put("orderStatus", 0);
                }
                return ok(null);
            }
        }
        return fail("0001", "消息不存在");
    }

    /** POST admin-test/notice {"account", "type", "title", "content"}: publishes a notice to the cleaner and pushes it. */
    synchronized JSONObject publishNotice(JSONObject req) {
        JSONObject c = cleaner(req.getString("account"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        JSONObject n = pick(req, Arrays.asList("type", "title", "content", "publisher"));
        n.put("noticeCleanerId", list("notices").size() + 1);
        n.put("cleanerAccount", c.getString("account"));
        n.put("isRead", false);
        n.put("infoCreateDate", System.currentTimeMillis());
        n.put("startDate", System.currentTimeMillis());
        data.getJSONArray("notices").add(n);
        JSONObject content = new JSONObject();
        content.put("type", n.getIntValue("type"));
        pushTo(c.getString("account"), "app.notice.flush", content, n.getString("title"));
        return ok(n);
    }

    // ---------------------------------------------------------------- materials (pickup, return, balance)

    /** Cleaner materials requests, the seeded ones dated from their day offsets on first use (receiptsType 1 pickup, 2 return). */
    private List<JSONObject> mmOrders() {
        long now = System.currentTimeMillis();
        for (JSONObject o : list("materialsOrders")) {
            if (!o.containsKey("createDate")) {
                o.put("createDate", now - o.getLongValue("createdDaysAgo") * 86400000L);
                o.put("appointmentDate", startOfDay(now) - o.getLongValue("appointmentDaysAgo") * 86400000L);
                o.put("storageDate", o.getIntValue("recipientsState") == 2 ? now - o.getLongValue("storedDaysAgo") * 86400000L : 0L);
            }
        }
        return list("materialsOrders");
    }

    private static long startOfDay(long millis) {
        return java.time.Instant.ofEpochMilli(millis).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
                .atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private JSONObject findById(String key, Object id) {
        for (JSONObject o : key.equals("materialsOrders") ? mmOrders() : list(key)) {
            if (String.valueOf(o.get("id")).equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    /** Goods the cleaner received (pickups confirmed) less what went back (returns confirmed), per goods id. */
    private Map<Integer, int[]> held(String account) {
        Map<Integer, int[]> held = new java.util.LinkedHashMap<>();
        for (JSONObject o : mmOrders()) {
            if (account.equals(o.getString("account")) && o.getIntValue("recipientsState") == 2) {
                for (Object g : o.getJSONArray("goods")) {
                    int[] sumOwe = held.computeIfAbsent(((JSONObject) g).getInteger("goodsId"), k -> new int[2]);
                    int num = ((JSONObject) g).getIntValue("num");
                    sumOwe[0] += o.getIntValue("receiptsType") == 1 ? num : 0;
                    sumOwe[1] += o.getIntValue("receiptsType") == 1 ? num : -num;
                }
            }
        }
        return held;
    }

    /** An order still waiting for approval or receipt on a day gone by has expired (approvalStatus 4). */
    private static void expire(JSONObject o) {
        if (o.getIntValue("approvalStatus") <= 2 && o.getIntValue("recipientsState") == 1
                && o.getLongValue("appointmentDate") < startOfDay(System.currentTimeMillis())) {
            o.put("approvalStatus", 4);
        }
    }

    /** Entries {goodsId, num, ...} grouped by their goods' type name: [{typeName, materialsDetailses:[row(goods, entry)]}]. */
    private JSONArray byType(JSONArray goods, java.util.function.BiFunction<JSONObject, JSONObject, JSONObject> row) {
        Map<String, JSONArray> types = new java.util.LinkedHashMap<>();
        for (Object g : goods) {
            JSONObject item = findById("materialsGoods", ((JSONObject) g).get("goodsId"));
            types.computeIfAbsent(item.getString("typeName"), k -> new JSONArray()).add(row.apply(item, (JSONObject) g));
        }
        JSONArray result = new JSONArray();
        types.forEach((name, rows) -> result.add(new JSONObject().fluentPut("typeName", name).fluentPut("materialsDetailses", rows)));
        return result;
    }

    synchronized JSONObject listMaterialsOrders(JSONObject req, String base) {
        JSONArray result = new JSONArray();
        for (JSONObject o : mmOrders()) {
            if (o.getString("account").equals(req.getString("account")) && o.getIntValue("receiptsType") == req.getIntValue("receiptsType")) {
                expire(o);
                JSONObject item = pick(o, Arrays.asList("id", "repositoryId", "repositoryName", "appointmentDate", "storageDate",
                        "approvalStatus", "recipientsState"));
                int sum = 0;
                for (Object g : o.getJSONArray("goods")) {
                    sum += ((JSONObject) g).getIntValue("num");
                }
                result.add(0, item.fluentPut("sumGoodsNum", sum));
            }
        }
        return ok(result);
    }

    /** The form: the warehouses of the city, and the goods to pick up (all) or to return (those the cleaner holds). */
    synchronized JSONObject getReceiptAndRepository(JSONObject req, String base) {
        String account = req.getString("account");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        JSONArray places = new JSONArray();
        for (JSONObject r : list("repositories")) {
            if (r.getString("city").equals(req.getString("cityName"))) {
                places.add(new JSONObject().fluentPut("centerRepositoryId", r.getString("id")).fluentPut("centerRepositoryName", r.getString("name")));
            }
        }
        Map<Integer, int[]> held = held(account);
        JSONArray goods = new JSONArray();
        for (JSONObject g : list("materialsGoods")) {
            int[] sumOwe = held.get(g.getInteger("id"));
            if (req.getIntValue("receiptsType") == 1 || sumOwe != null && sumOwe[1] > 0) {
                goods.add(new JSONObject().fluentPut("goodsId", g.get("id")));
            }
        }
        JSONArray types = byType(goods, (g, e) -> new JSONObject().fluentPut("id", g.get("id")).fluentPut("name", g.get("name")).fluentPut("num", 0));
        return ok(new JSONObject().fluentPut("centerPlaces", places).fluentPut("materialsTypes", types));
    }

    /** A new request, pending approval: goods and counts given, a warehouse with the stock, a day from today to a month ahead. */
    synchronized JSONObject addMaterialsOrder(JSONObject req, String base) {
        String account = req.getString("account");
        int type = req.getIntValue("receiptsType");
        JSONObject repository = findById("repositories", req.getString("repositoryId"));
        JSONArray goods = req.getJSONArray("mmReceiptReturnGoods");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        if (type != 1 && type != 2 || repository == null) {
            return fail("0001", "请选择中心仓");
        }
        if (goods == null || goods.isEmpty()) {
            return fail("0001", "请选择物品");
        }
        java.time.LocalDate day;
        try {
            day = java.time.LocalDate.parse(req.getString("appointmentDate").substring(0, 10));
        } catch (RuntimeException e) {
            return fail("0001", "预约日期有误");
        }
        java.time.LocalDate today = java.time.LocalDate.now();
        if (day.isBefore(today) || day.isAfter(today.plusMonths(1))) {
            return fail("0001", "预约日期只能在30天以内");
        }
        Map<Integer, int[]> held = held(account);
        for (Object g : goods) {
            JSONObject item = (JSONObject) g;
            int num = item.getIntValue("num");
            int[] sumOwe = held.getOrDefault(item.getInteger("goodsId"), new int[2]);
            if (num <= 0 || findById("materialsGoods", item.get("goodsId")) == null) {
                return fail("0001", "请选择物品");
            }
            if (type == 1 ? num > repository.getJSONObject("stock").getIntValue(item.getString("goodsId")) : num > sumOwe[1]) {
                return fail("0001", type == 1 ? "中心仓库存不足" : "归还数量超过结余");
            }
        }
        int seq = mmOrders().size() + 1;
        JSONObject order = new JSONObject();
        order.put("id", "MR" + seq);
        order.put("invoiceId", (type == 1 ? "LY" : "GH") + today.toString().replace("-", "") + String.format("%04d", seq));
        order.put("account", account);
        order.put("userName", req.getString("userName"));
        order.put("receiptsType", type);
        order.put("repositoryId", repository.getString("id"));
        order.put("repositoryName", repository.getString("name"));
        order.put("approvalStatus", 1);
        order.put("recipientsState", 1);
        order.put("createDate", System.currentTimeMillis());
        order.put("appointmentDate", day.atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
        order.put("storageDate", 0L);
        order.put("goods", goods);
        data.getJSONArray("materialsOrders").add(order);
        return ok(null);
    }

    synchronized JSONObject getMaterialsOrder(JSONObject req, String base) {
        JSONObject o = findById("materialsOrders", req.getString("id"));
        if (o == null || o.getIntValue("receiptsType") != req.getIntValue("receiptsType")) {
            return fail("0001", "单据不存在");
        }
        JSONObject detail = pick(o, Arrays.asList("createDate", "invoiceId", "repositoryName"));
        detail.put("outWarehouseDate", o.getLongValue("storageDate"));
        detail.put("goodsList", byType(o.getJSONArray("goods"), (g, e) -> new JSONObject().fluentPut("goodsName", g.get("name")).fluentPut("num", e.get("num"))));
        return ok(detail);
    }

    /** The cleaner confirms an approved request: the goods leave the warehouse (pickup) or come back to it (return). */
    synchronized JSONObject affirmReceive(JSONObject req, String base) {
        JSONObject o = findById("materialsOrders", req.getString("id"));
        if (o == null) {
            return fail("0001", "单据不存在");
        }
        expire(o);
        if (o.getIntValue("approvalStatus") != 2 || o.getIntValue("recipientsState") != 1) {
            return fail("0001", o.getIntValue("recipientsState") == 2 ? "该单据已确认" : "该单据未审批通过");
        }
        JSONObject stock = findById("repositories", o.getString("repositoryId")).getJSONObject("stock");
        int sign = o.getIntValue("receiptsType") == 1 ? -1 : 1;
        for (Object g : o.getJSONArray("goods")) {
            if (stock.getIntValue(((JSONObject) g).getString("goodsId")) + sign * ((JSONObject) g).getIntValue("num") < 0) {
                return fail("0001", "中心仓库存不足");
            }
        }
        for (Object g : o.getJSONArray("goods")) {
            String id = ((JSONObject) g).getString("goodsId");
            stock.put(id, stock.getIntValue(id) + sign * ((JSONObject) g).getIntValue("num"));
        }
        o.put("recipientsState", 2);
        o.put("storageDate", System.currentTimeMillis());
        return ok(null);
    }

    /** POST admin-test/materials/approve {"id", "approvalStatus": 2 approved | 3 rejected}: the warehouse's answer to a pending request. */
    synchronized JSONObject approveMaterialsOrder(JSONObject req) {
        JSONObject o = findById("materialsOrders", req.getString("id"));
        int status = req.getIntValue("approvalStatus");
        if (o == null || o.getIntValue("approvalStatus") != 1 || status != 2 && status != 3) {
            return fail("0001", o == null ? "单据不存在" : "该单据不在待审批状态");
        }
        o.put("approvalStatus", status);
        return ok(null);
    }

    synchronized JSONObject centerRepositoryLocation(JSONObject req, String base) {
        JSONObject r = findById("repositories", req.getString("id"));
        return r == null ? fail("0001", "中心仓不存在") : ok(pick(r, Arrays.asList("latitude", "longitude", "stressAddress")));
    }

    /** The balance: per goods, what the cleaner has received in all (goodsSum) and still holds (oweNum), by type. */
    synchronized JSONObject getSurplus(JSONObject req, String base) {
        if (cleaner(req.getString("account")) == null) {
            return UNKNOWN_CLEANER;
        }
        JSONArray goods = new JSONArray();
        held(req.getString("account")).forEach((id, sumOwe) -> goods.add(new JSONObject().fluentPut("goodsId", id).fluentPut("num", sumOwe[1])
                .fluentPut("goodsSum", sumOwe[0])));
        JSONArray types = new JSONArray();
        for (Object t : byType(goods, (g, e) -> new JSONObject().fluentPut("goodsName", g.get("name"))
                .fluentPut("goodsSum", e.get("goodsSum")).fluentPut("oweNum", e.get("num")))) {
            types.add(new JSONObject().fluentPut("type", ((JSONObject) t).get("typeName")).fluentPut("detailses", ((JSONObject) t).get("materialsDetailses")));
        }
        return ok(types);
    }

    // ---------------------------------------------------------------- appeals, notices, records, bills, ratings

    /** Turns the data file's minutes ago of finished orders and appeals into times. */
    private void seedHistory(long now) {
        for (JSONObject o : list("cleanOrders")) {
            if (o.containsKey("finishedMinutesAgo")) {
                long finish = now - o.getLongValue("finishedMinutesAgo") * 60000L;
                long[] steps = {-120, -60, -55, 0, 5, 30};
                for (int i = 0; i < steps.length; i++) {
                    o.put(RECORD_DATES.get(i), finish + steps[i] * 60000L);
                }
                o.put("serviceDate", finish - 60 * 60000L);
                if (o.getIntValue("orderStatus") < 6) {
                    o.remove("checkDate");
                }
            }
        }
        for (JSONObject a : list("appeals")) {
            a.put("appealDate", now - a.getLongValue("appealMinutesAgo") * 60000L);
            if (a.containsKey("answerMinutesAgo")) {
                a.put("answerDate", now - a.getLongValue("answerMinutesAgo") * 60000L);
            }
        }
    }

    /** A duty order's number: its dutyOrderNo, else its dutyOrderId. */
    private static String dutyNo(JSONObject d) {
        return d.containsKey("dutyOrderNo") ? d.getString("dutyOrderNo") : d.getString("dutyOrderId");
    }

    /** The year and month ("2026", "12") of a time, as the app sends them (month not zero-padded). */
    private static boolean inMonth(long time, JSONObject req) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(time);
        return String.valueOf(c.get(java.util.Calendar.YEAR)).equals(req.getString("year"))
                && String.valueOf(c.get(java.util.Calendar.MONTH) + 1).equals(req.getString("month"));
    }

    /** One page (from 1; 0 counts as 1) of the items, rows a page, with pageCount and rowCount. */
    private static JSONObject page(List<JSONObject> items, JSONObject req) {
        int rows = Math.max(1, req.getIntValue("rows"));
        int from = (Math.max(1, req.getIntValue("page")) - 1) * rows;
        JSONObject result = new JSONObject();
        result.put("rowCount", items.size());
        result.put("pageCount", (items.size() + rows - 1) / rows);
        result.put("list", new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + rows, items.size()))));
        return result;
    }

    /** The clean orders the cleaner finished (status 5 and above), newest first. */
    private List<JSONObject> finishedOrders(String account) {
        List<JSONObject> done = new ArrayList<>();
        for (JSONObject o : list("cleanOrders")) {
            if (account.equals(o.getString("cleanerAccount")) && o.getIntValue("orderStatus") >= 5) {
                done.add(o);
            }
        }
        done.sort((a, b) -> Long.compare(b.getLongValue("finishDate"), a.getLongValue("finishDate")));
        return done;
    }

    /** What a finished order earned: the checked price once checked, else the price. */
    private static int earned(JSONObject o) {
        return o.getIntValue("checkPrice") > 0 ? o.getIntValue("checkPrice") : o.getIntValue("price");
    }

    private JSONObject cleanOrderByNo(String no) {
        for (JSONObject o : list("cleanOrders")) {
            if (no != null && no.equals(o.getString("cleanOrderNo"))) {
                return o;
            }
        }
        return null;
    }

    private static final List<String> RECORD_DATES = Arrays.asList("orderDate", "arriveDate", "openDate", "finishDate",
            "leaveDate", "checkDate");

    /** #25 admin/appOrderAction/findCleanOrders: the month's finished clean orders (type 1) and ended duty orders (type 2). */
    synchronized JSONObject findCleanOrders(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        List<JSONObject> records = new ArrayList<>();
        int money = 0;
        int all = 0;
        for (JSONObject o : finishedOrders(account)) {
            all++;
            if (inMonth(o.getLongValue("finishDate"), req)) {
                JSONObject r = pick(o, Arrays.asList("orderStatus", "orderType", "cleanTypeName", "roomAddress", "price",
                        "checkPrice", "score"));
                r.putAll(pick(o, RECORD_DATES));
                r.put("id", o.getIntValue("cleanOrderId"));
                r.put("orderNo", o.getString("cleanOrderNo"));
                r.put("type", 1);
                records.add(r);
                money += earned(o);
            }
        }
        for (JSONObject d : list("dutyOrders")) {
            if (account.equals(d.getString("cleanerAccount")) && d.getIntValue("orderStatus") >= 3) {
                all++;
                if (inMonth(d.getLongValue("serviceEndDate"), req)) {
                    JSONObject r = pick(d, Arrays.asList("orderStatus", "price"));
                    r.put("id", d.getIntValue("dutyOrderId"));
                    r.put("orderNo", dutyNo(d));
                    r.put("type", 2);
                    r.put("cleanTypeName", "值班单");
                    r.put("roomAddress", d.getString("buildingAddress"));
                    r.put("finishDate", d.getLongValue("serviceEndDate"));
                    records.add(r);
                    money += d.getIntValue("orderStatus") == 3 ? d.getIntValue("price") : 0;
                }
            }
        }
        records.sort((a, b) -> Long.compare(b.getLongValue("finishDate"), a.getLongValue("finishDate")));
        JSONObject result = page(records, req);
        result.put("allOrdersNum", all);
        result.put("checkMoneyOfMonth", money);
        return ok(result);
    }

    /** #73 admin/appOrderAction/findCleanOrderDetail */
    synchronized JSONObject findCleanOrderDetail(JSONObject req, String base) {
        JSONObject o = cleanOrderByNo(req.getString("cleanOrderNo"));
        if (o == null) {
            return fail("0001", "订单不存在");
        }
        JSONObject d = pick(o, Arrays.asList("orderStatus", "orderType", "cleanTypeName", "roomAddress", "serviceDate",
                "price", "checkPrice", "baseMoney", "punishMoney", "timeOutPunish", "hostSubsidies", "cleanSubsidies",
                "feeCostName", "score"));
        d.putAll(pick(o, RECORD_DATES));
        d.put("orderNo", o.getString("cleanOrderNo"));
        d.put("reward", o.getIntValue("totalReward"));
        return ok(d);
    }

    /** The cleaner's bills, newest first: each finished order's income and fine, each ended duty order's pay, and the other charges on record. */
    private List<JSONObject> bills(String account) {
        List<JSONObject> bills = new ArrayList<>();
        for (JSONObject o : finishedOrders(account)) {
            bills.add(bill(o.getIntValue("cleanOrderId") * 10, 1, "保洁收入", null, o, earned(o), o.getLongValue("finishDate")));
            int fine = o.getIntValue("punishMoney") + o.getIntValue("timeOutPunish");
            if (fine > 0) {
                bills.add(bill(o.getIntValue("cleanOrderId") * 10 + 1, 2, "保洁罚款", o.getString("feeCostName"), o, -fine,
                        o.getLongValue("finishDate")));
            }
        }
        for (JSONObject d : list("dutyOrders")) {
            if (account.equals(d.getString("cleanerAccount")) && d.getIntValue("orderStatus") == 3) {
                bills.add(bill(d.getIntValue("dutyOrderId") * 10, 1, "值班收入", null, null, d.getIntValue("price"),
                        d.getLongValue("serviceEndDate")));
            }
        }
        for (JSONObject c : list("charges")) {
            if (account.equals(c.getString("cleanerAccount"))) {
                bills.add(bill(c.getIntValue("id"), c.getIntValue("type"), c.getString("project"), c.getString("reason"),
                        null, c.getIntValue("costMoney"), System.currentTimeMillis() - c.getLongValue("minutesAgo") * 60000L));
            }
        }
        bills.sort((a, b) -> Long.compare(b.getLongValue("createDate"), a.getLongValue("createDate")));
        return bills;
    }

    private static JSONObject bill(int id, int type, String project, String reason, JSONObject order, int money, long date) {
        JSONObject b = new JSONObject();
        b.put("id", id);
        b.put("type", type);
        b.put("project", project);
        b.put("reason", reason);
        b.put("costMoney", money);
        b.put("createDate", date);
        if (order != null) {
            b.put("cleanOrderNo", order.getString("cleanOrderNo"));
            b.put("address", order.getString("roomAddress"));
        }
        return b;
    }

    /** #32 admin/xbCleanerCharging/app/findCleanerCharging: the month's bills of a type (all, income, pay). */
    synchronized JSONObject findCleanerCharging(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        String type = req.getString("type");
        List<JSONObject> month = new ArrayList<>();
        int total = 0;
        int monthMoney = 0;
        for (JSONObject b : bills(account)) {
            int money = b.getIntValue("costMoney");
            total += money;
            if (inMonth(b.getLongValue("createDate"), req)) {
                monthMoney += money;
                if ("all".equals(type) || "income".equals(type) && money > 0 || "pay".equals(type) && money < 0) {
                    month.add(b);
                }
            }
        }
        JSONObject result = page(month, req);
        result.put("cashMoney", total);
        result.put("totalMoney", total);
        result.put("monthMoney", monthMoney);
        return ok(result);
    }

    /** #70 admin/xbStarRoom/app/findDetailByCleaner: the ratings of the cleaner's finished orders (of one starStatus when given). */
    synchronized JSONObject findDetailByCleaner(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        int starStatus = req.getIntValue("starStatus");
        long now = System.currentTimeMillis();
        java.util.Calendar monthStart = java.util.Calendar.getInstance();
        monthStart.set(monthStart.get(java.util.Calendar.YEAR), monthStart.get(java.util.Calendar.MONTH), 1, 0, 0, 0);
        int[] count = new int[3];
        int[] effective = new int[3];
        double[] stars = new double[3];
        int[] byStar = new int[6];
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject o : finishedOrders(account)) {
            if (!o.containsKey("star")) {
                continue;
            }
            long date = o.getLongValue("finishDate");
            int status = o.getIntValue("starStatus");
            // 0 history, 1 this month, 2 the last seven days; a valid rating counts towards the score
            boolean[] in = {true, date >= monthStart.getTimeInMillis(), date >= now - 7 * 86400000L};
            for (int i = 0; i < 3; i++) {
                if (in[i]) {
                    count[i]++;
                    if (status == 2) {
                        effective[i]++;
                        stars[i] += o.getIntValue("star");
                    }
                }
            }
            byStar[Math.min(5, Math.max(0, o.getIntValue("star")))]++;
            if (starStatus == 0 || starStatus == status) {
                JSONObject item = new JSONObject();
                item.put("orderNo", o.getString("cleanOrderNo"));
                item.put("roomName", o.getString("roomName"));
                item.put("starName", o.getIntValue("star"));
                item.put("starStatus", status);
                item.put("content", o.getString("comment"));
                item.put("terms", o.getJSONArray("terms"));
                item.put("createDate", date);
                item.put("type", 1);
                items.add(item);
            }
        }
        JSONObject result = page(items, req);
        String[] prefix = {"history", "month", "week"};
        for (int i = 0; i < 3; i++) {
            result.put(prefix[i] + "Count", count[i]);
            result.put(prefix[i] + "EffectiveCount", effective[i]);
            result.put(prefix[i] + "Score", effective[i] == 0 ? 0.0 : Math.round(stars[i] * 10 / effective[i]) / 10.0);
        }
        for (int s = 0; s <= 5; s++) {
            result.put("star" + s, byStar[s]);
        }
        return ok(result);
    }

    /** #82 /admin/xbNoticeCleaner/listNoticeByCleanerAccountPage: the cleaner's started notices, read or not, newest first. */
    synchronized JSONObject listNoticePage(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        int type = req.getIntValue("type");
        long now = System.currentTimeMillis();
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject n : list("notices")) {
            if (account.equals(n.getString("cleanerAccount")) && (type == 0 || n.getIntValue("type") == type)
                    && n.getLongValue("startDate") <= now) {
                notices.add(pick(n, Arrays.asList("noticeCleanerId", "type", "title", "content", "publisher",
                        "infoCreateDate", "startDate")));
            }
        }
        notices.sort((a, b) -> Long.compare(b.getLongValue("startDate"), a.getLongValue("startDate")));
        return ok(page(notices, req));
    }

    /** #51 admin/xbOrderAppeal/app/appAppealList: the cleaner's appeals in the order asked for. */
    synchronized JSONObject appAppealList(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        List<JSONObject> appeals = new ArrayList<>();
        for (JSONObject a : list("appeals")) {
            if (account.equals(a.getString("cleanerAccount"))) {
                appeals.add(pick(a, Arrays.asList("appealContent", "appealDate", "answerContent", "answerDate",
                        "cleanOrderNo", "dutyOrderNo", "cleanerAccount", "isAnswer")));
            }
        }
        java.util.Comparator<JSONObject> byDate = (a, b) -> Long.compare(b.getLongValue("appealDate"), a.getLongValue("appealDate"));
        String orderBy = req.getString("orderBy");
        if ("orderByAnswerDate".equals(orderBy)) {
            appeals.sort((a, b) -> Long.compare(b.getLongValue("answerDate"), a.getLongValue("answerDate")));
        } else if ("orderByCleanOrderNo".equals(orderBy)) {
            appeals.sort(java.util.Comparator.comparing((JSONObject a) -> a.getString("cleanOrderNo") + a.getString("dutyOrderNo")));
        } else if ("orderByNotAnswerDate".equals(orderBy)) {
            appeals.sort(java.util.Comparator.comparingInt((JSONObject a) -> a.getIntValue("isAnswer")).thenComparing(byDate));
        } else {
            appeals.sort(byDate);
        }
        return ok(appeals);
    }

    /** #50 admin/xbOrderAppeal/app/cleanerAppeal: an appeal on one of the cleaner's clean orders or duty orders. */
    synchronized JSONObject cleanerAppeal(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        String cleanNo = req.getString("cleanOrderNo");
        String dutyNo = req.getString("dutyOrderNo");
        String content = req.getString("appealContent");
        if (content == null || content.trim().isEmpty()) {
            return fail("0001", "申诉内容不能为空");
        }
        boolean clean = cleanNo != null && !cleanNo.isEmpty();
        boolean duty = dutyNo != null && !dutyNo.isEmpty();
        if (clean == duty) {
            return fail("0001", "请指定一个申诉的订单");
        }
        JSONObject order = clean ? cleanOrderByNo(cleanNo) : null;
        for (JSONObject d : list("dutyOrders")) {
            if (duty && dutyNo.equals(dutyNo(d))) {
                order = d;
            }
        }
        if (order == null || !account.equals(order.getString("cleanerAccount"))) {
            return fail("0001", "订单不存在");
        }
        JSONObject appeal = new JSONObject();
        appeal.put("id", list("appeals").stream().mapToInt(a -> a.getIntValue("id")).max().orElse(0) + 1);
        appeal.put("cleanerAccount", account);
        appeal.put("cleanOrderNo", clean ? cleanNo : "");
        appeal.put("dutyOrderNo", duty ? dutyNo : "");
        appeal.put("appealContent", content);
        appeal.put("appealDate", System.currentTimeMillis());
        appeal.put("isAnswer", 0);
        if (!data.containsKey("appeals")) {
            data.put("appeals", new JSONArray());
        }
        data.getJSONArray("appeals").add(appeal);
        return ok(null);
    }

    /** POST admin-test/answer {"id", "answerContent"}: customer service answers an appeal; the cleaner is pushed appeal.answer. */
    synchronized JSONObject answerAppeal(JSONObject req) {
        for (JSONObject a : list("appeals")) {
            if (a.getIntValue("id") == req.getIntValue("id") && req.getString("answerContent") != null) {
                a.put("answerContent", req.getString("answerContent"));
                a.put("answerDate", System.currentTimeMillis());
                a.put("isAnswer", 1);
                JSONObject content = new JSONObject();
                content.put("cleanerAccount", a.getString("cleanerAccount"));
                content.put("cleanOrderNo", a.getString("cleanOrderNo"));
                JSONObject push = new JSONObject();
                push.put("account", a.getString("cleanerAccount"));
                push.put("payload", message("app.cleanOrder.appeal.answer", content, "您的申诉已有回复"));
                JSONObject pushed = testPush(push);
                return pushed.getBooleanValue("status") ? ok(null) : ok("answered; " + pushed.getString("msg"));
            }
        }
        return fail("0001", "申诉不存在或回复为空");
    }

    // ---------------------------------------------------------------- in the room (goods check to leaving)

    /** Qiniu stand-in: the access key and the secret that signs its upload tokens (HMAC-SHA1, like Qiniu's). */
    private static final String QINIU_AK = "stub-access-key";
    private static final String QINIU_SK = "stub-secret-key";
    private static final String QINIU_BUCKET = "xcleaner-room";
    /** The room photos an order needs before the cleaner may leave. */
    private static final int ROOM_PHOTOS = 8;
    /** Files uploaded through the Qiniu stand-in, by key. */
    private final Map<String, byte[]> uploads = new HashMap<>();

    JSONObject cleanOrder(Object id) {
        for (JSONObject o : list("cleanOrders")) {
            if (o.getString("cleanOrderId").equals(String.valueOf(id))) {
                return o;
            }
        }
        return null;
    }

    /** CleanProcessResponse of an order that changed under the cleaner: mark 2 finished, 3 cancelled. */
    private static JSONObject orderChanged(JSONObject o, int mark, String message) {
        JSONObject info = pick(o, Arrays.asList("cleanOrderId", "orderStatus", "roomId", "roomAddress"));
        info.put("mark", mark);
        info.put("message", message);
        info.put("dateTime", System.currentTimeMillis());
        return reply(false, "0001", message, info);
    }

    /** The records of a room-keyed collection (check groups, clean objects, functions, goods), by orderNum. */
    private List<JSONObject> ofRoom(String key, JSONObject order) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject r : list(key)) {
            if (r.getIntValue("roomId") == order.getIntValue("roomId")) {
                result.add(r);
            }
        }
        result.sort((a, b) -> Integer.compare(a.getIntValue("orderNum"), b.getIntValue("orderNum")));
        return result;
    }

    /** The order of the request when it is in the room at the given status (3 checking and cleaning, 4 after). */
    private JSONObject inRoom(Object id, int status) {
        JSONObject o = cleanOrder(id);
        return o != null && o.getString("cleanerAccount") != null && o.getIntValue("orderStatus") == status ? o : null;
    }

    /** #98 admin/appOrderAction/findCleanTypeCheck: the room's check groups (one group when checkOrder is given). */
    synchronized JSONObject findCleanTypeCheck(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 3);
        if (o == null) {
            return fail("0001", "保洁单不在盘点阶段");
        }
        JSONArray groups = new JSONArray();
        for (JSONObject g : ofRoom("roomChecks", o)) {
            if (!req.containsKey("checkOrder") || g.getIntValue("orderNum") == req.getIntValue("checkOrder")) {
                JSONObject group = (JSONObject) g.clone();
                group.remove("roomId");
                group.put("pic", url(base, g.getString("pic")));
                groups.add(group);
            }
        }
        return ok(groups);
    }

    /** Whether one item has its result: a count (types 1 and 3) and a good or damaged mark (types 2 and 3). */
    private static boolean checked(JSONObject item) {
        int type = item.getIntValue("checkType");
        int damage = item.getIntValue("damageType");
        return (type == 2 || item.getInteger("checkNum") != null) && (type == 1 || damage == 1 || damage == 2);
    }

    /** admin/xbCleanOrderCheck/add {checkList: JSON text of one group's results}: records them on the order. */
    synchronized JSONObject addCleanOrderCheck(JSONObject req, String base) {
        JSONArray items;
        try {
            items = JSON.parseArray(req.getString("checkList"));
        } catch (RuntimeException e) {
            items = null;
        }
        if (items == null || items.isEmpty()) {
            return fail("0001", "没有盘点结果");
        }
        JSONObject o = inRoom(items.getJSONObject(0).get("cleanOrderId"), 3);
        if (o == null || o.containsKey("damageGoodsDate")) {
            return fail("0001", "保洁单不在盘点阶段");
        }
        for (int i = 0; i < items.size(); i++) {
            if (!checked(items.getJSONObject(i))) {
                return fail("0001", "请检查完所有物品");
            }
        }
        JSONObject checks = o.getJSONObject("checks") == null ? new JSONObject() : o.getJSONObject("checks");
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            checks.put(item.getIntValue("checkObjectId") + "/" + item.getIntValue("goodsId"), item);
        }
        o.put("checks", checks);
        return ok(null);
    }

    /** admin/xbCleanOrderCheck/overCheck {cleanOrderId, feedback}: ends the goods check once every item has a result. */
    synchronized JSONObject overCheck(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 3);
        if (o == null) {
            return fail("0001", "保洁单不在盘点阶段");
        }
        JSONObject checks = o.getJSONObject("checks") == null ? new JSONObject() : o.getJSONObject("checks");
        for (JSONObject g : ofRoom("roomChecks", o)) {
            for (Object item : g.getJSONArray("goodsList")) {
                JSONObject goods = (JSONObject) item;
                if (!checks.containsKey(goods.getIntValue("checkObjectId") + "/" + goods.getIntValue("goodsId"))) {
                    return fail("0001", "还有未盘点的物品：" + goods.getString("goodsName"));
                }
            }
        }
        if (!o.containsKey("damageGoodsDate")) {
            o.put("damageGoodsDate", System.currentTimeMillis());
        }
        if (req.getString("feedback") != null) {
            o.put("feedback", req.getString("feedback"));
        }
        return ok(null);
    }

    /** #20 admin/appOrderAction/findCleanTypeObject: the room's cleaning checklist and the seconds since the door opened. */
    synchronized JSONObject findCleanTypeObject(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 3);
        if (o == null) {
            return fail("0001", "保洁单不在清洁阶段");
        }
        long opened = o.containsKey("openDate") ? o.getLongValue("openDate")
                : System.currentTimeMillis() - o.getLongValue("openedMinutesAgo") * 60000L;
        JSONArray objects = new JSONArray();
        for (JSONObject c : ofRoom("roomCleanObjects", o)) {
            JSONObject item = pick(c, Arrays.asList("cleanObjectId", "cleanObjectName", "description", "orderNum"));
            JSONArray pics = new JSONArray();
            for (Object path : c.getJSONArray("pics")) {
                // relative: the app puts its image base in front
                JSONObject pic = new JSONObject();
                pic.put("picPath", path);
                pics.add(pic);
            }
            item.put("picList", pics);
            objects.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("passTime", (System.currentTimeMillis() - opened) / 1000);
        result.put("cleanObjectArray", objects);
        return ok(result);
    }

    /** #57 admin/xbRoomFunction/app/findAPPRoomFucntionImage: how the goods of each room function are placed. */
    synchronized JSONObject findRoomFunctionImage(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("cleanOrderId"));
        if (o == null) {
            return fail("0001", "保洁单不存在");
        }
        JSONArray functions = new JSONArray();
        for (JSONObject f : ofRoom("roomFunctions", o)) {
            JSONObject item = pick(f, Arrays.asList("roomFunctionId", "functionName", "description"));
            JSONArray pics = new JSONArray();
            for (Object path : f.getJSONArray("pics")) {
                JSONObject pic = new JSONObject();
                pic.put("picPath", path);
                pic.put("fullPicPath", url(base, (String) path));
                pics.add(pic);
            }
            item.put("picList", pics);
            functions.add(item);
        }
        return ok(functions);
    }

    /**
     * #5, #8, #16 admin/xbCleanOrderAction/edit {id, updateName, orderStatus}: one step on; in room only after the door
     * opened, clean done only after the goods check.
     */
    synchronized JSONObject editCleanOrder(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.getString("id"));
        if (o == null) {
            return fail("0001", "保洁单不存在");
        }
        if (o.getString("cleanerAccount") == null) {
            return orderChanged(o, 3, "该保洁单已取消");
        }
        int status = o.getIntValue("orderStatus");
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
        if (next == 4 && !o.containsKey("damageGoodsDate")) {
            return fail("0001", "请先完成物品盘点");
        }
        o.put("orderStatus", next);
        if (next == 2) {
            o.put("arriveDate", System.currentTimeMillis());
        } else if (next == 4) {
            o.put("finishDate", System.currentTimeMillis());
        }
        o.put("updateName", req.getString("updateName"));
        return ok(null);
    }

    /** #86 /admin/xbGoodsDamage/roomGoodsList: the room's consumables (of one attribute when given: 1 topped up, 2 replaced). */
    synchronized JSONObject roomGoodsList(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("cleanOrderId"));
        if (o == null || o.getIntValue("roomId") != req.getIntValue("roomId")) {
            return fail("0001", "房间与保洁单不符");
        }
        JSONArray goods = new JSONArray();
        for (JSONObject g : ofRoom("roomGoods", o)) {
            if (req.getString("goodsAttribute") == null || req.getIntValue("goodsAttribute") == g.getIntValue("goodsAttribute")) {
                goods.add(pick(g, Arrays.asList("goodsId", "goodsName", "goodsAttribute")));
            }
        }
        return ok(goods);
    }

    /** #87 admin/xbGoodsDamage/add {goodsDamageList: JSON text, cleanOrderId}: the consumables used, once, after clean done. */
    synchronized JSONObject addGoodsDamage(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 4);
        if (o == null || o.containsKey("consumableGoodsDate")) {
            return fail("0001", "保洁单不在易耗品登记阶段");
        }
        JSONArray items = req.getString("goodsDamageList") == null ? new JSONArray()
                : JSON.parseArray(req.getString("goodsDamageList"));
        List<Integer> roomGoods = new ArrayList<>();
        for (JSONObject g : ofRoom("roomGoods", o)) {
            roomGoods.add(g.getIntValue("goodsId"));
        }
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            int num = item.getIntValue("num");
            if (!roomGoods.contains(item.getIntValue("goodsId")) || num < 0 || num > 50
                    || item.getIntValue("type") != 3 && item.getIntValue("type") != 4) {
                return fail("0001", "易耗品数据有误：" + item.getString("goodsName"));
            }
        }
        o.put("consumables", items);
        o.put("consumableGoodsDate", System.currentTimeMillis());
        return ok(null);
    }

    private static String base64Url(byte[] bytes) {
        return java.util.Base64.getUrlEncoder().encodeToString(bytes);
    }

    private static String qiniuSign(String text) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(QINIU_SK.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64Url(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** #88 admin/xbCleanOrderImage/getUploadToken: a Qiniu upload token for an hour whose returnBody gives the photo's URL. */
    synchronized JSONObject getUploadToken(JSONObject req, String base) {
        JSONObject policy = new JSONObject();
        policy.put("scope", QINIU_BUCKET);
        policy.put("deadline", System.currentTimeMillis() / 1000 + 3600);
        policy.put("returnBody", "{\"response\":\"success\",\"materialBase\":{\"url\":\"" + base + "qiniu/$(key)\"}}");
        String encoded = base64Url(policy.toJSONString().getBytes(StandardCharsets.UTF_8));
        return ok(QINIU_AK + ":" + qiniuSign(encoded) + ":" + encoded);
    }

    /** POST / (Qiniu's form upload: multipart token, key, file, crc32): stores the file and answers the token's returnBody. */
    synchronized JSONObject qiniuUpload(Map<String, byte[]> form) throws Exception {
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(QINIU_AK) || !qiniuSign(parts[2]).equals(parts[1])) {
            return qiniuError("bad token");
        }
        JSONObject policy = JSON.parseObject(new String(java.util.Base64.getUrlDecoder().decode(parts[2]),
                StandardCharsets.UTF_8));
        byte[] file = form.get("file");
        if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
            return qiniuError("expired token");
        }
        if (file == null || file.length == 0) {
            return qiniuError("file is empty");
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(file);
        if (form.containsKey("crc32") && !new String(form.get("crc32"), StandardCharsets.UTF_8).equals(crc.getValue() + "")) {
            return qiniuError("crc32 mismatch");
        }
        StringBuilder hash = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(file)) {
            hash.append(String.format("%02x", b));
        }
        // Without a key field the file is stored under the hex SHA-1 of its bytes plus ".jpg".
        // Qiniu instead names an upload that has no key and no saveKey by the file's hash (its
        // etag), with no extension, so keys made here do not match the real service's.
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash + ".jpg";
        // An existing key is simply replaced here. With a scope that names only the bucket, Qiniu
        // refuses to overwrite an existing key whose content differs.
        uploads.put(key, file);
        // Only $(key) is filled into the returnBody here. Qiniu also expands its other magic
        // variables, such as $(etag), $(fsize) and $(bucket), and those would stay as literal text
        // in this reply.
        return JSON.parseObject(policy.getString("returnBody").replace("$(key)", key));
    }

    private static JSONObject qiniuError(String error) {
        JSONObject reply = new JSONObject();
        reply.put("error", error);
        return reply;
    }

    /** GET qiniu/<key>: an uploaded file, or null. */
    synchronized byte[] uploaded(String key) {
        return uploads.get(key);
    }

    /** /admin/xbCleanOrderImage/upload {cleanOrderId, imageUrls}: the room photos, each one uploaded here, after the consumables. */
    synchronized JSONObject uploadCleanOrderImages(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 4);
        if (o == null || !o.containsKey("consumableGoodsDate")) {
            return fail("0001", "保洁单不在上传照片阶段");
        }
        JSONArray urls = req.getJSONArray("imageUrls") == null ? new JSONArray() : req.getJSONArray("imageUrls");
        if (urls.size() != ROOM_PHOTOS) {
            return fail("0001", "请上传" + ROOM_PHOTOS + "张房间照片");
        }
        for (Object u : urls) {
            String prefix = base + "qiniu/";
            if (!String.valueOf(u).startsWith(prefix) || !uploads.containsKey(String.valueOf(u).substring(prefix.length()))) {
                return fail("0001", "照片未上传成功，请重新提交");
            }
        }
        o.put("imageUrls", urls);
        o.put("pictureUploadDate", System.currentTimeMillis());
        return ok(null);
    }

    /** #7 admin/appOrderAction/scanQrcode {id, roomId, currentLocation, cleanerAccount}: leaving the room ends the order. */
    synchronized JSONObject scanQrcode(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("id"));
        if (o == null || o.getIntValue("roomId") != req.getIntValue("roomId")) {
            return fail("0001", "房间与保洁单不符");
        }
        if (o.getString("cleanerAccount") == null) {
            return orderChanged(o, 3, "该保洁单已取消");
        }
        if (!o.getString("cleanerAccount").equals(req.getString("cleanerAccount"))) {
            return fail("0001", "这不是您的保洁单");
        }
        if (o.getIntValue("orderStatus") >= 5) {
            return orderChanged(o, 2, "该保洁单已完成");
        }
        if (o.getIntValue("orderStatus") != 4 || !o.containsKey("pictureUploadDate")) {
            return fail("0001", "请先完成保洁流程");
        }
        o.put("orderStatus", 5);
        o.put("leaveDate", System.currentTimeMillis());
        o.put("leaveLocation", req.getString("currentLocation"));
        return ok(null);
    }

    /** #19 admin/xbCleanOrderAction/list {id}: the order's result, its price (fen) being the cleaner's bonus. */
    synchronized JSONObject cleanResult(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("id"));
        return o == null ? fail("0001", "保洁单不存在") : ok(pick(o, Arrays.asList("cleanOrderId", "orderStatus", "price")));
    }

    // ---------------------------------------------------------------- ranking, insurance, profile, head image

    /** Images the app uploaded (head images), by their path under img/. */
    private final Map<String, byte[]> images = new HashMap<>();

    /** The stored image of a path such as img/icon-13800000001-1.jpg, or null. */
    synchronized byte[] image(String path) {
        return images.get(path);
    }

    /** Stores a Base64 image under img/<prefix>-<n>.jpg and returns that path, or null when it is no image. */
    String storeImage(String prefix, String base64) {
        byte[] bytes;
        try {
            bytes = base64 == null ? null : java.util.Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            bytes = null;
        }
        if (bytes == null || bytes.length < 4) {
            return null;
        }
        String path = "img/" + prefix + "-" + (images.size() + 1) + ".jpg";
        images.put(path, bytes);
        return path;
    }

    /** True for the nationwide ranking: the app sends its "country" title, or no city. */
    private static boolean nationwide(String city) {
        return city == null || city.isEmpty() || city.equals("全国");
    }

    /**
     * #33 admin/rpRanking/appList: cleaners ranked by type (1 finished orders, 2 their income, 3 average star over
     * at least one rating), in the city (orders by their room's city, stars by the cleaner's city) or nationwide.
     */
    synchronized JSONObject rankingList(JSONObject req, String base) {
        if (cleaner(req.getString("cleanerAccount")) == null) {
            return UNKNOWN_CLEANER;
        }
        int type = req.getIntValue("type");
        if (type < 1 || type > 3) {
            return fail("0001", "排行类型错误");
        }
        String city = req.getString("city");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : list("cleaners")) {
            String account = c.getString("account");
            int orderNum = 0;
            int orderMoney = 0;
            for (JSONObject o : list("cleanOrders")) {
                if (account.equals(o.getString("cleanerAccount")) && o.getIntValue("orderStatus") >= 5
                        && (nationwide(city) || city.equals(o.getString("city")))) {
                    orderNum++;
                    orderMoney += o.getIntValue("price");
                }
            }
            boolean inCity = nationwide(city) || city.equals(c.getString("city"));
            if (type == 3 ? inCity && c.getIntValue("evaluateNum") > 0 : orderNum > 0) {
                JSONObject row = new JSONObject();
                row.put("cleanerAccount", account);
                row.put("cleanerName", c.getString("userName"));
                row.put("orderNum", orderNum);
                row.put("orderMoney", orderMoney);
                row.put("starAvg", c.getDoubleValue("evaluateAverageScore"));
                row.put("starNumber", c.getIntValue("evaluateNum"));
                row.put("type", type);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> type == 1 ? b.getIntValue("orderNum") - a.getIntValue("orderNum")
                : type == 2 ? b.getIntValue("orderMoney") - a.getIntValue("orderMoney")
                : a.getDoubleValue("starAvg") != b.getDoubleValue("starAvg")
                ? Double.compare(b.getDoubleValue("starAvg"), a.getDoubleValue("starAvg"))
                : b.getIntValue("starNumber") - a.getIntValue("starNumber"));
        long now = System.currentTimeMillis();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).put("rankingNum", i + 1);
            rows.get(i).put("rankingDate", now);
        }
        return ok(rows);
    }

    /** #34 admin/xbRoomAction/listCity: the cities that have rooms, in the order first seen. */
    synchronized JSONObject listCity(JSONObject req, String base) {
        List<String> cities = new ArrayList<>();
        JSONArray result = new JSONArray();
        for (JSONObject o : list("cleanOrders")) {
            String city = o.getString("city");
            if (city != null && !cities.contains(city)) {
                cities.add(city);
                JSONObject item = new JSONObject();
                item.put("city", city);
                result.add(item);
            }
        }
        return ok(result);
    }

    /** #84 admin/xbCleanerInsurance/getByCleanerId: the cleaner's policies, newest first, one page of rows. */
    synchronized JSONObject insuranceList(JSONObject req, String base) {
        String account = req.getString("cleanerAccount");
        if (cleaner(account) == null) {
            return UNKNOWN_CLEANER;
        }
        int page = Math.max(1, req.getIntValue("page"));
        int rows = Math.max(1, req.getIntValue("rows"));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA);
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject i : list("insurances")) {
            if (account.equals(i.getString("cleanerAccount"))) {
                if (!i.containsKey("insBeginDate")) {
                    try {
                        long begin = format.parse(i.getString("insuranceDate")).getTime();
                        i.put("insBeginDate", begin);
                        i.put("insEndDate", begin + 86400000L - 1);
                    } catch (java.text.ParseException e) {
                        continue;
                    }
                }
                mine.add(i);
            }
        }
        mine.sort((a, b) -> Long.compare(b.getLongValue("insBeginDate"), a.getLongValue("insBeginDate")));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
            list.add(pick(mine.get(i), Arrays.asList("proposalNo", "status", "insBeginDate", "insEndDate",
                    "totalAmount", "totalPremium")));
        }
        JSONObject result = new JSONObject();
        result.put("pageCount", (mine.size() + rows - 1) / rows);
        result.put("list", list);
        return ok(result);
    }

    /** #23 admin/xbCleanertAction/updateCleanerPic: stores the Base64 head image; data is its relative path. */
    synchronized JSONObject updateCleanerPic(JSONObject req, String base) {
        String account = req.getString("account");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        String path = storeImage("icon-" + account, req.getString("picData"));
        if (path == null) {
            return fail("0001", "图片格式错误");
        }
        c.put("iconImg", path);
        return ok(path);
    }

    // ---------------------------------------------------------------- ID and face authentication

    /** The code the app takes as "face recognised" (faceRecognition, api.md §2.2). */
    private static final String FACE_RECOGNISED = " 42020099";
    /** The shortest side, in pixels, of a face image clear enough to recognise. */
    private static final int FACE_MIN_SIDE = 64;

    /** A Base64 image, or null when it is none. */
    private static java.awt.image.BufferedImage picture(String base64) {
        try {
            return base64 == null ? null : javax.imageio.ImageIO.read(
                    new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(base64)));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * #80 /admin/xbCleanertAction/authentication: judges the two ID photos (both sides, both pictures, not the same
     * one) and stores them; state 2 passed (isAuth 1), 1 pending for a cleaner under manual review (isAuth 2), 3 failed.
     */
    synchronized JSONObject authentication(JSONObject req, String base) {
        String account = req.getString("account");
        JSONObject c = cleaner(account);
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        String front = req.getString("cardFrontImgCode");
        String back = req.getString("cardBackImgCode");
        String reason = front == null || front.isEmpty() || back == null || back.isEmpty() ? "请上传身份证正反面照片"
                : front.equals(back) ? "身份证正面和反面不能是同一张照片"
                : picture(front) == null || picture(back) == null ? "身份证照片无法识别，请重新拍摄" : null;
        JSONObject info = new JSONObject();
        if (reason != null) {
            c.put("authFailReason", reason);
            info.put("state", 3);
            info.put("retMsg", reason);
            return reply(false, "0001", reason, info);
        }
        c.put("cardFrontImg", storeImage("idcard-front-" + account, front));
        c.put("cardBackImg", storeImage("idcard-back-" + account, back));
        c.remove("authFailReason");
        boolean manual = c.getBooleanValue("manualReview");
        c.put("isAuth", manual ? 2 : 1);
        info.put("state", manual ? 1 : 2);
        info.put("retMsg", manual ? "身份信息已提交，等待人工审核" : "身份验证通过");
        info.put("name", c.getString("userName") != null ? c.getString("userName") : req.getString("updateName"));
        info.put("idCardNumber", c.getString("cardId"));
        return ok(info);
    }

    /**
     * #101 /admin/xbCleanertAction/faceRecognition: after the ID has passed, a clear face image (a picture at least
     * FACE_MIN_SIDE on its shorter side) becomes the cleaner's faceRecognitionImg, which later face compares (#102)
     * are held against.
     */
    synchronized JSONObject faceRecognition(JSONObject req, String base) {
        JSONObject c = cleaner(req.getString("cleanerAccount"));
        if (c == null) {
            return UNKNOWN_CLEANER;
        }
        c.put("faceRecognitionTimes", c.getIntValue("faceRecognitionTimes") + 1);
        String image = req.getString("imageCode");
        java.awt.image.BufferedImage face = picture(image);
        String reason = c.getIntValue("isAuth") != 1 ? "请先通过身份证验证"
                : face == null || Math.min(face.getWidth(), face.getHeight()) < FACE_MIN_SIDE
                ? "未检测到清晰的人脸，请正对手机在光线充足处重新识别" : null;
        JSONObject info = new JSONObject();
        if (reason != null) {
            c.put("recognitionFailReason", reason);
            info.put("isFaceRecognized", 0);
            info.put("recognitionFailReason", reason);
            return reply(false, "0001", reason, info);
        }
        c.put("faceRecognitionImg", image);
        c.put("isFaceRecognized", "2");
        c.remove("recognitionFailReason");
        info.put("isFaceRecognized", 2);
        return reply(true, FACE_RECOGNISED, "人脸识别成功", info);
    }

    // ---------------------------------------------------------------- to the room, arrival, face-open door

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

    // ---------------------------------------------------------------- old order flow (QR code, remote door, defects)

    /** The seconds after the door's QR code is scanned in which the door may be opened remotely. */
    private static final long REMOTE_OPEN_WINDOW = 300000L;

    /**
     * #7 admin/appOrderAction/scanQrcode: at the door of an order the cleaner is on the way to (status 1) or has
     * arrived at (2) the scan marks the arrival and opens the window for the remote door; any other scan is the leaving one.
     */
    synchronized JSONObject scanRoomCode(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("id"));
        if (o == null || o.getIntValue("orderStatus") < 1 || o.getIntValue("orderStatus") > 2
                || o.getIntValue("roomId") != req.getIntValue("roomId")
                || !String.valueOf(o.getString("cleanerAccount")).equals(req.getString("cleanerAccount"))) {
            return scanQrcode(req, base);
        }
        o.put("orderStatus", 2);
        o.put("scanDate", System.currentTimeMillis());
        o.put("scanLocation", req.getString("currentLocation"));
        return ok(null);
    }

    /** #22 admin/appOrderAction/remoteOpenDoor {cleanOrderId, currentLocation}: opens the door within the scan's window. */
    synchronized JSONObject remoteOpenDoor(JSONObject req, String base) {
        JSONObject o = cleanOrder(req.get("cleanOrderId"));
        if (o == null) {
            return fail("0001", "保洁单不存在");
        }
        if (o.getString("cleanerAccount") == null) {
            return orderChanged(o, 3, "该保洁单已取消");
        }
        if (o.getIntValue("orderStatus") >= 5) {
            return orderChanged(o, 2, "该保洁单已完成");
        }
        if (o.getIntValue("orderStatus") != 2 || !o.containsKey("scanDate") && !o.containsKey("scannedMinutesAgo")) {
            return fail("0001", "请先扫描房门二维码");
        }
        long scanned = o.containsKey("scanDate") ? o.getLongValue("scanDate")
                : System.currentTimeMillis() - o.getLongValue("scannedMinutesAgo") * 60000L;
        if (System.currentTimeMillis() - scanned > REMOTE_OPEN_WINDOW) {
            return fail("0001", "开门申请已超时，请重新扫码");
        }
        o.put("openDate", System.currentTimeMillis());
        return ok(null);
    }

    /** #17 admin/appOrderAction/findGoodsByRoomId {roomId}: the room's goods by check group (its function district). */
    synchronized JSONObject findGoodsByRoomId(JSONObject req, String base) {
        JSONArray districts = new JSONArray();
        for (JSONObject c : list("roomChecks")) {
            if (c.getIntValue("roomId") == req.getIntValue("roomId")) {
                JSONObject district = new JSONObject();
                district.put("functionDistrictId", c.getIntValue("checkObjectId"));
                district.put("functionDistrictName", c.getString("checkName"));
                JSONArray goods = new JSONArray();
                for (Object g : c.getJSONArray("goodsList")) {
                    JSONObject item = pick((JSONObject) g, Arrays.asList("goodsId", "goodsName", "unit"));
                    item.put("functionDistrictId", c.getIntValue("checkObjectId"));
                    item.put("functionDistrictName", c.getString("checkName"));
                    goods.add(item);
                }
                district.put("roomGoodsExtBeanArray", goods);
                districts.add(district);
            }
        }
        return districts.isEmpty() ? fail("0001", "房间没有物品") : ok(districts);
    }

    /**
     * #18 admin/xbGoodsDamage/add {goodsDamageList: JSON text, cleanOrderId}: in the room (status 3) the goods found
     * damaged (type 1) or defective (type 2), each one of the room's; after clean done, the consumables.
     */
    synchronized JSONObject addDamageOrConsumables(JSONObject req, String base) {
        JSONObject o = inRoom(req.get("cleanOrderId"), 3);
        if (o == null) {
            return addGoodsDamage(req, base);
        }
        List<Integer> roomGoods = new ArrayList<>();
        for (JSONObject c : ofRoom("roomChecks", o)) {
            for (Object g : c.getJSONArray("goodsList")) {
                roomGoods.add(((JSONObject) g).getIntValue("goodsId"));
            }
        }
        JSONArray items = JSON.parseArray(req.getString("goodsDamageList"));
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!roomGoods.contains(item.getIntValue("goodsId")) || item.getIntValue("num") < 1
                    || !"1".equals(item.getString("type")) && !"2".equals(item.getString("type"))) {
                return fail("0001", "破损物品数据有误：" + item.getString("goodsName"));
            }
        }
        if (items == null || items.isEmpty()) {
            return fail("0001", "没有破损物品");
        }
        o.put("damages", items);
        return ok(null);
    }

    /** #55 admin/xbCleanOrderAction/edit {id, updateName, isDamageGood}: the order marked as having damaged goods; else a step. */
    synchronized JSONObject editOrReportDamage(JSONObject req, String base) {
        if (!"1".equals(req.getString("isDamageGood"))) {
            return editCleanOrder(req, base);
        }
        JSONObject o = inRoom(req.getString("id"), 3);
        if (o == null) {
            return fail("0001", "保洁单不在进房阶段");
        }
        if (!o.containsKey("damages")) {
            return fail("0001", "请先登记破损物品");
        }
        o.put("isDamageGood", 1);
        o.put("damageReportDate", System.currentTimeMillis());
        return ok(null);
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
        // Messages wait here until the client pulls them, and they leave the queue on that pull.
        // Getui itself delivers transparent messages to a client id over its SDK connection, not
        // through a pull request.
        JSONArray items = pushQueue.remove(cid);
        return items == null ? new JSONArray() : items;
    }

    /**
     * Queues a push of that method for the cleaner, as the server's events do; a method the app does not handle itself
     * is also kept as an unread message, which the app fetches (doCleanerUnReadMsg) when the push arrives.
     */
    synchronized void pushTo(String account, String method, JSONObject content, String description) {
        JSONObject c = cleaner(account);
        if (c != null) {
            push(c, message(method, content, description));
        }
    }

    private void push(JSONObject c, JSONObject payload) {
        if (!DIRECT_PUSH.contains(payload.getString("method"))) {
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
        if (c.getString("channelId") != null) {
            queue(c.getString("channelId"), payload);
        }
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
        push(c, payload);
        return ok(null);
    }
}
