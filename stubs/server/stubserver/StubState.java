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
        if (changes.containsKey("bankNo") && !changes.getString("bankNo").matches("\\d{16,21}")) {
            return fail("0001", "请填写正确的银行卡号");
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

    // ---------------------------------------------------------------- J14, J15, J16: ranking, insurance, profile, head image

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

    // ---------------------------------------------------------------- J17: ID and face authentication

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
