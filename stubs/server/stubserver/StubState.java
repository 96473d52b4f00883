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

    // ---------------------------------------------------------------- J18: training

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

    // ---------------------------------------------------------------- J5: in the room (goods check to leaving)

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

    /** #16 (and #5, #8) admin/xbCleanOrderAction/edit {id, updateName, orderStatus}: one step on; clean done after the goods check. */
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
        if (next == 4 && !o.containsKey("damageGoodsDate")) {
            return fail("0001", "请先完成物品盘点");
        }
        o.put("orderStatus", next);
        if (next == 4) {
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
        String key = form.containsKey("key") ? new String(form.get("key"), StandardCharsets.UTF_8) : hash + ".jpg";
        uploads.put(key, file);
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

    // ---------------------------------------------------------------- J19: old order flow (QR code, remote door, defects)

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
        o.put("doorOpenDate", System.currentTimeMillis());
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
                    JSONObject item = pick((JSONObject) g, Arrays.asList("goodsId", "goodsName"));
                    item.put("unit", 1);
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
