/*
 * Sends one POST request per public static method to server paths for login, account and online
 * state, clean orders and their process steps, room checks and damaged goods, notices, materials
 * receipts, insurance, bills, rankings and upload tokens. Each call copies its arguments into a
 * JSONObject body on a UserQueryRequest, pairs it with a JsonQueryResult that carries the
 * callback, reply class, data type and rspType, and gives both to a QueryDispatcher. No field is
 * written, so the methods share no mutable state and can be called in any order. The only outside
 * state read directly is the AppApplication singleton, which login uses for the version name and
 * sendHeartBeat uses for its logged-in check.
 */
package com.zalteria.xcleaner.utils;

import android.text.TextUtils;
import android.util.Log;

import com.zalteria.xcleaner.bean.AppealContentResponse;
import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.BaseStringResponse;
import com.zalteria.xcleaner.bean.CancleOrderCostRespone;
import com.zalteria.xcleaner.bean.CancleOrderResponse;
import com.zalteria.xcleaner.bean.CheckGoodsResponse;
import com.zalteria.xcleaner.bean.CheckIdCardResponse;
import com.zalteria.xcleaner.bean.CityListResponse;
import com.zalteria.xcleaner.bean.CleanItemResponse;
import com.zalteria.xcleaner.bean.CleanOrderListResponse;
import com.zalteria.xcleaner.bean.CleanProcessResponse;
import com.zalteria.xcleaner.bean.CleanResultResponse;
import com.zalteria.xcleaner.bean.CleanerResponse;
import com.zalteria.xcleaner.bean.CommentDetailResponse;
import com.zalteria.xcleaner.bean.ConfigImagesResponse;
import com.zalteria.xcleaner.bean.ConsumedProductsResponse;
import com.zalteria.xcleaner.bean.DefectGoodsResponse;
import com.zalteria.xcleaner.bean.FaceRecognitionResponse;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardResponse;
import com.zalteria.xcleaner.bean.GrabOrderResponse;
import com.zalteria.xcleaner.bean.HistoryBillResponse;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.IconImgResponse;
import com.zalteria.xcleaner.bean.InsuranceResponse;
import com.zalteria.xcleaner.bean.LoginResponse;
import com.zalteria.xcleaner.bean.MessageResponse;
import com.zalteria.xcleaner.bean.NoticeListResponse;
import com.zalteria.xcleaner.bean.NoticeResponse;
import com.zalteria.xcleaner.bean.OrderRecordDetailResponse;
import com.zalteria.xcleaner.bean.OrderRecordResponse;
import com.zalteria.xcleaner.bean.QiniuTokenResponse;
import com.zalteria.xcleaner.bean.RankingListResponse;
import com.zalteria.xcleaner.bean.RecentCleanOrderResponse;
import com.zalteria.xcleaner.bean.RoomDetailResponse;
import com.zalteria.xcleaner.bean.SKillLearningResponse;
import com.zalteria.xcleaner.bean.ServiceNumResponse;
import com.zalteria.xcleaner.bean.TaskListResponse;
import com.zalteria.xcleaner.bean.VersionUpgradeResponse;
import com.zalteria.xcleaner.bean.materials_management.center_materials.ResponseCenterMaterials;
import com.zalteria.xcleaner.bean.materials_management.order.detail.ResponseMaterialsDetailInfo;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsDetails;
import com.zalteria.xcleaner.bean.materials_management.order.info.ResponseMaterialsInfo;
import com.zalteria.xcleaner.bean.materials_management.order.list.ResponseMaterialsManagementInfo;
import com.zalteria.xcleaner.bean.materials_management.settle.ResponseSettleAccountsInfo;
import com.zalteria.xcleaner.query.QueryDispatcher;
import com.zalteria.xcleaner.query.ResultCallback;
import com.zalteria.xcleaner.http.JsonQueryResult;
import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.http.UserQueryRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :   保洁员请求集合.
 */
public class CleanerApi {
    /**
     * Each public method builds one request and hands it to QueryDispatcher. It sets a path, uses
     * POST, attaches a JSON body, and names the response class and data type. It also passes the
     * callback, with rspType set as the result code so one callback can tell its replies apart.
     * Methods of one name are told apart only by parameter types. On Android, JSONObject.put with a
     * null value drops the key, so a null String argument leaves that field out of the body
     * instead of sending null. When a put throws, the keys added before it stay, the exception is
     * only logged or printed, and the request is still dispatched with the partial body.
     */
    private static final String TAG = CleanerApi.class.getSimpleName();


    /**
     * 登录
     */
    public static void login(int rspType, String account, String userPassword, String userLocation, String channelId, ResultCallback handle) {
        // Every method starts by creating a fresh UserQueryRequest. Its path, verb and JSON body
        // are all set before the QueryDispatcher is constructed from it, so nothing is reused
        // between calls and one request never carries another's body.
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/login");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            jObject.put("userPassword", userPassword);
            jObject.put("userLocation", userLocation);
            // userIp, userPort and macAddress get constant string literals that no argument can
            // change. userPort therefore goes out as the JSON string "8080", not as a number.
            jObject.put("userIp", "userIp");
            jObject.put("userPort", "8080");
            jObject.put("macAddress", "macAddress");
            jObject.put("channelId", channelId);
            // versionName is the only value in this body worked out at call time, from
            // CommonUtils.getAppVersionName applied to the application context of the
            // AppApplication singleton. Only JSONException is caught, so a runtime exception from
            // that lookup leaves login before the result object or dispatcher exists. In that case
            // nothing is sent and handle is never called.
            jObject.put("versionName", CommonUtils.getAppVersionName(AppApplication.getInstance().getApplicationContext()));
        } catch (JSONException ex) {
            Log.e(TAG, "requestLogin error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // LoginResponse is used by no other method in this class, so its shape concerns the login
        // reply alone.
        result.setResultClass(LoginResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 用户上传用户信息
     */
    public static void saveCleanerBankInfo(int rspType, String account, String userName, String bankName, String bankNo, String bankBranchName, String province, String city, String district, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        // This path is also used by updateCleanerAgree and updateCleanerActiveState. Only the keys
        // in the body tell the three requests apart; here they are the account, name, bank and
        // region fields.
        request.setUrlPath("admin/xbCleanertAction/app/updateActiveState");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            jObject.put("userName", userName);
            jObject.put("bankName", bankName);
            jObject.put("bankNo", bankNo);
            jObject.put("bankBranchName", bankBranchName);
            jObject.put("province", province);
            jObject.put("city", city);
            jObject.put("district", district);
        } catch (JSONException ex) {
            Log.e(TAG, "requestSaveCleanerInfo error; " + ex);
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // IconImgResponse is the reply class only here, so changing it affects no other call in
        // this class.
        result.setResultClass(IconImgResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 同意合同
     */
    public static void updateCleanerAgree(int rspType, String account, int activeState, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/app/updateActiveState");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            // The int activeState parameter is sent under the key isAgree.
            // updateCleanerActiveState posts to the same path with the same parameter types but
            // uses the key activeState, so the key name is the only difference between the two
            // bodies.
            jObject.put("isAgree", activeState);
        } catch (JSONException ex) {
            Log.e(TAG, "requestAgreeContract error; " + ex);
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取用户验证码
     */
    public static void getVerificationCode(int rspType, String account, int messageType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/getVerificationCode");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        // Unlike every other method here, the catch below takes Exception rather than
        // JSONException. Any runtime exception thrown inside this try is also logged, and the
        // request is still sent.
        try {
            jObject.put("account", account);
            jObject.put("messageType", messageType);
        } catch (Exception ex) {
            Log.e(TAG, "requestValidCode error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 切换在线和离线状态
     */
    public static void updateCleanerActiveState(int rspType, String account, int activeState, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/app/updateActiveState");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            // activeState is an int, so it goes out as a JSON number. For example, account "a1"
            // with activeState 1 gives {"account":"a1","activeState":1}.
            jObject.put("activeState", activeState);
        } catch (JSONException ex) {
            Log.e(TAG, "requestUpdateActiveState error; " + ex);
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取任务列表
     */
    public static void getTaskList(int rspType, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/taskList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestGetTaskList error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(TaskListResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员基本信息
     */
    public static void getCleanerInfo(int rspType, String account, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/app/listCleanerInfoForApp");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
        } catch (JSONException ex) {
            Log.e(TAG, "requestCleanerInfo error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CleanerResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员服务单数量
     */
    public static void getExpireOrderCount(int rspType, String account, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/timeingTask");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The argument named account is sent under the key cleanerAccount, the same key
            // getTaskList uses. getCleanerInfo sends its account under the key account instead.
            jObject.put("cleanerAccount", account);
        } catch (JSONException ex) {
            Log.e(TAG, "requestExpireOrderCount error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ServiceNumResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取未读消息
     */
    public static void getUnreadMessages(int rspType, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbAppMessage/app/doCleanerUnReadMsg");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestGetMsg error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(MessageResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 列出清洁签到表中未签退的订单
     */
    public static void getCleanResult(int rspType, int cleanOrderId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderAction/list");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The int cleanOrderId is sent under the key id. That matches the key
            // updateCleanOrderStatus and registerDamageGood use for the order on the
            // xbCleanOrderAction edit path.
            jObject.put("id", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestCleanDone error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CleanResultResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 扫完二维码后要清洁什么
     */
    public static void findCleanTypeObject(int rspType, int cleanOrderId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/findCleanTypeObject");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // This endpoint takes the same int under the key cleanOrderId, not id as
            // getCleanResult sends it. Swapping the two keys between these calls changes which
            // field the server receives.
            jObject.put("cleanOrderId", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestCleaningItem error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CleanItemResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 更新保洁单状态
     */
    public static void updateCleanOrderStatus(int rspType, int cleanOrderId, String dutyOrderId, String dispatchType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderAction/edit");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The order id goes out as a number under id. The two String arguments fill updateName
            // and orderStatus, in that order, so the second String decides the orderStatus value
            // sent.
            jObject.put("id", cleanOrderId);
            jObject.put("updateName", dutyOrderId);
            jObject.put("orderStatus", dispatchType);
        } catch (JSONException ex) {
            Log.e(TAG, "requestCleanProcess error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // CleanProcessResponse is also the reply class of remoteOpenDoor and scanQrcode. A change
        // to its fields affects the parsing of all three replies.
        result.setResultClass(CleanProcessResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 更新当前位置
     */
    public static void sendHeartBeat(int rspType, String province, String city, String district, String location, String cleanerAccount, ResultCallback handle) {
        // The method returns without sending anything, and without ever calling handle, if any of
        // the five strings is null or empty or if isLoggedIn() returns false. A heartbeat is
        // posted only when all five values are present and that flag is true.
        if (TextUtils.isEmpty(province)
                || TextUtils.isEmpty(city)
                || TextUtils.isEmpty(district)
                || TextUtils.isEmpty(location)
                || TextUtils.isEmpty(cleanerAccount)
                || (!AppApplication.getInstance().isLoggedIn())) {
            return;
        }
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/appHeartBeat");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The location values are sent under keys with a last prefix, and the account goes
            // under account rather than cleanerAccount. All five keys are present in this body,
            // because the guard above has already returned on any null or empty value.
            jObject.put("lastProvince", province);
            jObject.put("lastCity", city);
            jObject.put("lastDistrict", district);
            jObject.put("lastLocation", location);
            jObject.put("account", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestHeartBeat error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 保洁员申诉列表
     *
     * @param rspType
     * @param cleanerAccount
     * @param orderBy
     * @param handle
     */
    public static void getAppealList(int rspType, String cleanerAccount, String orderBy, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbOrderAppeal/app/appAppealList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // cleanerAccount and orderBy are both passed through as strings with no check on their
            // content. Which ordering orderBy selects is left to the server.
            jObject.put("cleanerAccount", cleanerAccount);
            jObject.put("orderBy", orderBy);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.e(TAG, "requestGetAppAppealList error; " + ex.getMessage());
        }
        request.setJsonPayload(jObject);


        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(AppealContentResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);


        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 查看版本信息
     */
    public static void findNewVersion(int rspType, int appVersionId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbAppVersion/findNewVersion");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // appVersionId is sent as a JSON number. The reply is read as VersionUpgradeResponse,
            // a class only this method uses here.
            jObject.put("appVersionId", appVersionId);
            // macAddress gets the same constant literal that login sends, and no argument of this
            // method affects it.
            jObject.put("macAddress", "macAddress");
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindNewVersion error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(VersionUpgradeResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 修改保洁员头像
     */
    public static void updateCleanerPicture(int rspType, String account, String picData, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanertAction/updateCleanerPic");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            // picData is put as one plain string, so the image data reaches the server in whatever
            // text form the caller produced. The reply is read as BaseStringResponse, which no
            // other method in this class uses.
            jObject.put("picData", picData);
        } catch (JSONException ex) {
            Log.e(TAG, "requestUpdateCleanerPic error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseStringResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 人脸识别
     */
    public static void faceRecognition(int rspType, String imageCode, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCleanertAction/faceRecognition");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Both values are strings. faceCompare also sends imageCode, but pairs it with a
            // cleanOrderId, posts to an appOrderAction path and reads its reply as BaseResponse
            // rather than FaceRecognitionResponse.
            jObject.put("imageCode", imageCode);
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(FaceRecognitionResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 保洁员反馈预约信息
     *
     * @param rspType
     * @param cleanOrderNo
     * @param cleanerAccount
     * @param appealContent
     * @param handle
     */
    public static void submitCleanerAppeal(int rspType, String cleanOrderNo, String cleanerAccount, String appealContent, ResultCallback handle, String dutyOrderNo) {
        // This is the only method whose callback is not the last parameter. dutyOrderNo comes
        // after handle, so callers passing arguments by position must put the duty order number
        // after the callback.
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbOrderAppeal/app/cleanerAppeal");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            // The two blocks run in order, so dutyOrderNo wins when both numbers are given. For
            // example, cleanOrderNo "C1" and dutyOrderNo "D1" end as
            // {"cleanOrderNo":"","dutyOrderNo":"D1"}. With only "C1" the body gets
            // {"cleanOrderNo":"C1","dutyOrderNo":""}. When both are null or empty, neither key is
            // present.
            if (!TextUtils.isEmpty(cleanOrderNo)) {
                jObject.put("cleanOrderNo", cleanOrderNo);
                jObject.put("dutyOrderNo", "");
            }
            if (!TextUtils.isEmpty(dutyOrderNo)) {
                jObject.put("cleanOrderNo", "");
                jObject.put("dutyOrderNo", dutyOrderNo);
            }
            // This log line runs before cleanerAccount and appealContent are added, so it shows
            // only the order-number keys chosen above, or {} when both numbers were empty.
            Log.i("dev", jObject.toString());
            jObject.put("cleanerAccount", cleanerAccount);
            jObject.put("appealContent", appealContent);
        } catch (JSONException ex) {
            Log.e(TAG, "requestAppeal error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取七牛token
     */
    public static void getUploadToken(int rspType, int isPrivate, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderImage/getUploadToken");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // isPrivate is an int and is sent as a JSON number. A JSONException here is only
            // printed as a stack trace and is not logged under TAG.
            jObject.put("isPrivate", isPrivate);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(QiniuTokenResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 保洁员 保洁员获取预约单列表
     */
    public static void getCleanOrderList(int rspType, String account, String userLocation, String city, int type, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/list");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            jObject.put("userLocation", userLocation);
            jObject.put("city", city);
            // The int type goes out under the key listType as a JSON number. account, userLocation
            // and city are strings, so a null for any of them drops only that key.
            jObject.put("listType", type);
        } catch (JSONException ex) {
            Log.e(TAG, "requestAppOrder error; " + ex);
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CleanOrderListResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁单详情
     */
    public static void findCleanOrderDetail(int rspType, String serial, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/findCleanOrderDetail");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The serial argument becomes cleanOrderNo, the same key submitCleanerAppeal uses for
            // an order number string. The reply is read as OrderRecordDetailResponse.
            jObject.put("cleanOrderNo", serial);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(OrderRecordDetailResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取领物、退物单列表
     *
     * @param rspType
     * @param code
     * @param id
     * @param handle
     */
    public static void listMaterialsReceipts(int rspType, String code, int id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/MmReceiptReturn/briefList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        // These two log lines run before the body is built. They print the raw arguments under the
        // tag dev rather than TAG, so they appear even when a later put fails.
        Log.i("dev", "account:" + code);
        Log.i("dev", "type" + id);
        try {
            jObject.put("account", code);
            // The String code is sent under account and the int id under receiptsType. For
            // example, code "u1" with id 2 gives {"account":"u1","receiptsType":2}.
            jObject.put("receiptsType", id);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseMaterialsManagementInfo.class);
        // Only this method and listMaterialsReceiptBriefs set jsonArray; every other method in
        // this class sets jsonObject. The ResponseMaterialsManagementInfo reply is therefore
        // handled under a different data type from all the others.
        result.setDataType("jsonArray");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 抢单
     */
    public static void grabOrder(int rspType, String account, int packagePrice, String packageName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/grabOrder");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("account", account);
            // The int second argument is sent under cleanOrderId and the String third argument
            // under city. Callers must pass the values in that position to fill those keys.
            jObject.put("cleanOrderId", packagePrice);
            jObject.put("city", packageName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestGrabOrder error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // GrabOrderResponse is also the reply class of buyInsurance, so both replies are parsed
        // into the same shape.
        result.setResultClass(GrabOrderResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 领取、退物记录详情
     *
     * @param rspType
     * @param code
     * @param id
     * @param handle
     */
    public static void getMaterialsReceiptDetail(int rspType, String code, int id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/MmReceiptReturn/getBeanById");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            // Both log lines sit inside the try and print before the puts. The String code is sent
            // as id and the int id as receiptsType. The JSON id here is therefore a string, while
            // getCleanResult and several other methods send id as a number.
            Log.i("dev", "id:" + code);
            Log.i("dev", "receiptsType" + id);

            jObject.put("id", code);
            jObject.put("receiptsType", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseMaterialsDetailInfo.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 根据id获取中心仓库物料
     *
     * @param rspType
     * @param id
     * @param handle
     */
    public static void getCenterMaterialsById(int rspType, String id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCenterRepository/CRLALById");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            // id is a String, so the body carries it as a JSON string; for example, "12" gives
            // {"id":"12"} and not {"id":12}.
            jObject.put("id", id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseCenterMaterials.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 领用-地址平台剩余
     *
     * @param rspType
     * @param id
     * @param handle
     */
    public static void getSettleAccountsBalance(int rspType, String id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/AppMMAction/getSurplus");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            Log.i("dev", "account:" + id);
            // The argument named id is sent under the key account. The log line before the put
            // prints it under the tag dev.
            jObject.put("account", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseSettleAccountsInfo.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 完成退物
     *
     * @param rspType
     * @param code
     * @param handle
     */
    public static void confirmMaterialsReceipt(int rspType, String code, int id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/MmReceiptReturn/affirmReceive");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            Log.i("dev", "id:" + code + "\n" + " type:" + id);
            // The body carries one key, id, filled from the String code and sent as a JSON string.
            jObject.put("id", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 取消保洁单
     */
    public static void cancelCleanOrder(int rspType, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/appOrderAction/cancelCleanOrderByCleaner");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The String argument is sent under cleanOrderId as a JSON string. getCancelOrderCost
            // builds exactly this body for its own path, so both calls take the same value and
            // differ only in path and reply class.
            jObject.put("cleanOrderId", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRoomDetail error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CancleOrderResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取取消订单的花费
     */
    public static void getCancelOrderCost(int rspType, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/appOrderAction/findCancelOrderCost");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanOrderId", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRoomDetail error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CancleOrderCostRespone.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取城市列表
     */
    public static void getCityList(int rspType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbRoomAction/listCity");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        // No keys are added, so the posted body is the empty object {}. getUiImages, findHotspot
        // and the two-argument findCleanerCharging post the same empty body.
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CityListResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员保险记录
     */
    public static void getInsuranceList(int rspType, String cleanerAccount, int pageIndex, int pageSize, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanerInsurance/getByCleanerId");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
            // page and rows are ints here and go out as JSON numbers; pageIndex 1 and pageSize 20
            // give "page":1,"rows":20. The paged findCleanerCharging and findCleanOrders take
            // pageSize as a String and send rows as a JSON string instead.
            jObject.put("page", pageIndex);
            jObject.put("rows", pageSize);
        } catch (JSONException ex) {
            ex.printStackTrace();
            Log.e(TAG, "requestGetAppAppealList error; " + ex.getMessage());
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(InsuranceResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 上传损坏物品
     */
    public static void addGoodsDamage(int rspType, String goodsDamageList, int cleanOrderId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbGoodsDamage/add");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // goodsDamageList is a String, so the damaged goods go out as one JSON string value,
            // not as a nested array. Any list structure has to be serialized by the caller into
            // that string beforehand. addMaterialsReceipt, by contrast, builds a real JSONArray.
            jObject.put("goodsDamageList", goodsDamageList);
            jObject.put("cleanOrderId", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员的技能学习资料
     *
     * @param rspType
     * @param trainingModule
     * @param trainingItem
     * @param resultCallback
     */
    public static void getSkillLearning(int rspType, int trainingModule, int trainingItem, ResultCallback resultCallback) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCleanTraining/skillLearning");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Both ints are put without any zero check, so trainingModule and trainingItem are
            // present even when 0. The zero-skipping rule used by findCommentDetailsByCleaner does
            // not apply here.
            jObject.put("trainingModule", trainingModule);
            jObject.put("trainingItem", trainingItem);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(resultCallback);
        result.setResultClass(SKillLearningResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员评价详情
     */
    public static void findCommentDetailsByCleaner(int rspType, int page, int rows, String cleanerAccount, int starStatus, boolean isLoad, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbStarRoom/app/findDetailByCleaner");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("page", page);
            jObject.put("rows", rows);
            jObject.put("cleanerAccount", cleanerAccount);
            // isLoad goes out as a JSON boolean. starStatus is added only when it is non-zero.
            jObject.put("isLoad", isLoad);
            // Example: page 1, rows 10 and starStatus 3 give
            // {"page":1,"rows":10,"cleanerAccount":...,"isLoad":false,"starStatus":3}. starStatus
            // 0 gives the same body without the starStatus key.
            if (starStatus != 0) {
                jObject.put("starStatus", starStatus);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CommentDetailResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取房间详情
     */
    public static void getRoomDetail(int rspType, String id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbRoomAction/listDetail");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The String id is sent under cleanOrderId as a JSON string, while findGoodsByRoomId
            // takes an int and keys it roomId.
            jObject.put("cleanOrderId", id);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRoomDetail error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(RoomDetailResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取房间的缺损物品
     */
    public static void findGoodsByRoomId(int rspType, int id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/findGoodsByRoomId");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The int id is sent under roomId. A value of 5 gives {"roomId":5}. The reply is read
            // as DefectGoodsResponse, used only here.
            jObject.put("roomId", id);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(DefectGoodsResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取界面配置图片
     */
    public static void getUiImages(int rspType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appUI/listUIImage");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ConfigImagesResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 保洁员消息列表
     *
     * @param rspType
     * @param cleanerAccount
     * @param noticeType
     * @param pageIndex
     * @param pageSize
     * @param handler
     */
    public static void listNoticePage(int rspType, String cleanerAccount, int noticeType, int pageIndex, int pageSize, ResultCallback handler) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbNoticeCleaner/listNoticeByCleanerAccountPage");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
            // A noticeType of 0 leaves the type key out. Type 2 with page 1 and rows 10 gives
            // {"cleanerAccount":...,"type":2,"page":1,"rows":10}, and type 0 gives the same body
            // without type. listCleanerNotices applies the same rule without paging.
            if (noticeType != 0) {
                jObject.put("type", noticeType);
            }
            jObject.put("page", pageIndex);
            jObject.put("rows", pageSize);
        } catch (JSONException ex) {
            Log.e(TAG, "requestNoticeList error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handler);
        result.setResultClass(NoticeListResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 标记已读消息
     */
    public static void markNoticeAsRead(int rspType, int type, String account, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbNoticeCleaner/edit");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();
        try {
            // The int parameter named type is what fills id here. updateNoticeReadState sends id
            // as a String on the same edit path.
            jObject.put("id", type);
            // isRead is sent as the string "1". updateNoticeReadState(int, String, int, String, ResultCallback) sends
            // isRead as a number to xbNoticeCleaner/edit.
            jObject.put("isRead", "1");
            // The account argument fills updateName, the same key confirmOvertime,
            // refuseAutoAssign and acceptAutoAssign fill from their updateName parameter.
            jObject.put("updateName", account);
        } catch (JSONException ex) {
            Log.e(TAG, "requestMarkNoticeMessageRead error; " + ex.getMessage());
        }
        request.setJsonPayload(jObject);
        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取最近的推荐订单
     */
    public static void getLastRecommend(int rspType, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanRecommend/app/findLastRecommend");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindRecentAutoAssign error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(RecentCleanOrderResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 领物申请
     *
     * @param rspType
     * @param userName
     * @param account
     * @param type
     * @param repositoryId
     * @param repositoryName
     * @param appointmentDate
     * @param materialsDetails
     * @param resultCallback
     */
    public static void addMaterialsReceipt(int rspType, String userName, String account, int type, String repositoryId, String repositoryName, String appointmentDate, List<MaterialsDetails> materialsDetails, ResultCallback resultCallback) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/MmReceiptReturn/add");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // materialsDetails must be non-null, because size() is called on it before any request
        // setting that could fail. A null list throws NullPointerException out of the method and
        // nothing is sent. An empty list produces an empty mmReceiptReturnGoods array.
        for (int i = 0; i < materialsDetails.size(); i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("goodsId", materialsDetails.get(i).getId());
                jsonObject.put("num", materialsDetails.get(i).getNum());
                // put(i, …) writes at index i and pads any gap with null. If one element's puts
                // throw, its slot is skipped, and the next put(i + 1) fills that slot with null.
                // For example, two details where the first fails give
                // [null,{"goodsId":...,"num":...}]. A failure in the last element only shortens
                // the array.
                jsonArray.put(i, jsonObject);
            } catch (JSONException ex) {
                // A failure in one element is logged under the tag dev and the loop continues with
                // the next element, so one bad detail does not stop the rest.
                Log.e("dev", ex.getMessage());
            }
        }

        try {
            jObject.put("account", account);
            jObject.put("userName", userName);
            jObject.put("receiptsType", type);
            jObject.put("repositoryId", repositoryId);
            jObject.put("repositoryName", repositoryName);
            // The goods go in as a nested JSON array object, not as a serialized string like
            // goodsDamageList or checkList elsewhere in this class.
            jObject.put("mmReceiptReturnGoods", jsonArray);
            jObject.put("appointmentDate", appointmentDate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(resultCallback);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 购买保险
     *
     * @param cleanerAccount
     * @param currentDate
     * @param id
     * @param city
     * @param handle
     */
    public static void buyInsurance(int rspType, String cleanerAccount, String currentDate, int id, String city, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanerInsurance/buyInsurance");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
            // currentDate is sent unchanged under insuranceDate, with no formatting or check here.
            // The int id goes under cleanOrderId.
            jObject.put("insuranceDate", currentDate);
            jObject.put("cleanOrderId", id);
            jObject.put("city", city);
        } catch (JSONException ex) {
            Log.e(TAG, "requestGrabOrder error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // buyInsurance reads its reply with GrabOrderResponse, the same class as grabOrder, so
        // both callbacks receive that shape.
        result.setResultClass(GrabOrderResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 上传图片地址给服务器存储
     *
     * @param rspType
     * @param id
     * @param entry
     * @param handler
     */

    public static void uploadCleanOrderImages(int rspType, int id, List<String> entry, ResultCallback handler) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCleanOrderImage/upload");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        /**
         * 检查不合格提交成果
         */
        try {
            jObject.put("cleanOrderId", id);
            // A null or empty list leaves imageUrls out entirely. That makes the body identical to
            // the one uploadCleanOrderImages(int, int, ResultCallback) posts to the same upload path.
            if (entry != null && entry.size() > 0) {
                // entry becomes a nested JSON array of strings; for example, two URLs "u1" and
                // "u2" give "imageUrls":["u1","u2"].
                jObject.put("imageUrls", new JSONArray(entry));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handler);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }


    /**
     * 获取历史账单账单
     *
     * @param rspType
     * @param handle
     */
    public static void findCleanerCharging(int rspType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        // This overload and the paged one below post to the same path and read
        // HistoryBillResponse. This one sends {}, while the other adds paging, period, account and
        // type keys.
        request.setUrlPath("admin/xbCleanerCharging/app/findCleanerCharging");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(HistoryBillResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取相应的账单
     *
     * @param rspType
     * @param pageIndex
     * @param pageSize
     * @param year
     * @param month
     * @param cleanerAccount
     * @param type
     * @param handle
     */
    public static void findCleanerCharging(int rspType, int pageIndex, String pageSize, String year, String month, String cleanerAccount, String type, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanerCharging/app/findCleanerCharging");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // page is an int, but rows, year, month and type are Strings. pageIndex 1 with
            // pageSize "10" therefore gives "page":1,"rows":"10", a number and a string side by
            // side.
            jObject.put("page", pageIndex);
            jObject.put("rows", pageSize);
            jObject.put("year", year);
            jObject.put("month", month);
            jObject.put("cleanerAccount", cleanerAccount);
            jObject.put("type", type);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanerBills error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(HistoryBillResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取领物、退物单列表
     *
     * @param rspType
     * @param code
     * @param type
     * @param handle
     */
    public static void listMaterialsReceiptBriefs(int rspType, String code, int type, ResultCallback handle) {
        // This posts the same path and the same two keys as listMaterialsReceipts(int, String, int, ResultCallback),
        // also parsed as "jsonArray". The only differences are the method name and where the log
        // lines sit.
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/MmReceiptReturn/briefList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            Log.i("dev", "account:" + code);
            Log.i("dev", "type" + type);
            jObject.put("account", code);
            jObject.put("receiptsType", type);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseMaterialsManagementInfo.class);
        result.setDataType("jsonArray");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取领用单据与仓库信息
     *
     * @param rspType
     * @param cityName
     * @param account
     * @param type
     * @param handle
     */
    public static void getMaterialsReceiptInfo(int rspType, String cityName, String account, int type, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/AppMMAction/getReceiptAndRepository");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            // The log prints account under the label id. The body carries cityName and account as
            // strings and the int type as receiptsType, the same key the materials list and detail
            // calls use.
            Log.i("dev", "id" + account);
            jObject.put("cityName", cityName);
            jObject.put("account", account);
            jObject.put("receiptsType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ResponseMaterialsInfo.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 查询保洁员排行榜
     */
    public static void getRankingList(int rspType, int orderType, String city, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/rpRanking/appList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // orderType goes under type as a JSON number; city and cleanerAccount are strings. The
            // reply is read as RankingListResponse.
            jObject.put("type", orderType);
            jObject.put("city", city);
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRankingList error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(RankingListResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 远程开门
     */
    public static void remoteOpenDoor(int rspType, int cleanOrderId, String currentLocation, ResultCallback handler) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/remoteOpenDoor");
        request.setHttpMethod("POST");

        JSONObject jObject = new JSONObject();

        try {
            // The int order id is sent under cleanOrderId and the caller's location string under
            // currentLocation. scanQrcode and getDistance also send a currentLocation key.
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("currentLocation", currentLocation);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRemoteOpen error; " + ex);
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handler);
        result.setResultClass(CleanProcessResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 检查合格提交成果
     *
     * @param rspType
     * @param id
     * @param handle
     */
    public static void uploadCleanOrderImages(int rspType, int id, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCleanOrderImage/upload");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();

        try {
            // This overload's body holds only cleanOrderId, for example {"cleanOrderId":8}.
            jObject.put("cleanOrderId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 是否接受修改服务时间
     */
    public static void acceptChangeServiceDate(int rspType, int cleanOrderId, int appMessageId, int isAccept, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderAction/app/isAcceptChangeServiceDate");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // All three values are ints sent as JSON numbers. isAccept is forwarded as given, with
            // no check on its range here.
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("appMessageId", appMessageId);
            jObject.put("isAccept", isAccept);
        } catch (JSONException ex) {
            Log.e(TAG, "requestAcceptChangeServiceDate error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取检查项目
     */
    public static void findCleanTypeCheck(int rspType, int cleanOrderId, int checkOrder, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/findCleanTypeCheck");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanOrderId", cleanOrderId);
            // A checkOrder of 0 leaves the key out, so the body is just {"cleanOrderId":N}. Any
            // other value, such as 2, adds "checkOrder":2.
            if (checkOrder != 0) {
                jObject.put("checkOrder", checkOrder);
            }
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CheckGoodsResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 扫描二维码
     */
    public static void scanQrcode(int rspType, int id, int roomId, String currentLocation, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/scanQrcode");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Both ids are ints. The order id is keyed id here, not cleanOrderId as in
            // remoteOpenDoor, while roomId matches the key used by findGoodsByRoomId.
            jObject.put("id", id);
            jObject.put("roomId", roomId);
            jObject.put("currentLocation", currentLocation);
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestScanQRCode error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CleanProcessResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 完成检查并提交反馈
     */
    public static void overCheck(int rspType, int cleanOrderId, String feedback, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderCheck/overCheck");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // overCheck and addCleanOrderCheck both post under xbCleanOrderCheck. This one sends
            // the order id with the feedback text, while addCleanOrderCheck sends only checkList.
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("feedback", feedback);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁单记录
     */
    public static void findCleanOrders(int rspType, int pageIndex, String pageSize, String year, String month, String cleanerAccount, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/appOrderAction/findCleanOrders");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // The keys and types match the paged findCleanerCharging except that there is no type:
            // page is a number, while rows, year and month are strings.
            jObject.put("page", pageIndex);
            jObject.put("rows", pageSize);
            jObject.put("year", year);
            jObject.put("month", month);
            jObject.put("cleanerAccount", cleanerAccount);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(OrderRecordResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取房间物品列表
     */
    public static void getRoomGoodsList(int rspType, String goodsAttribute, int cleanOrderId, int roomId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbGoodsDamage/roomGoodsList");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // goodsAttribute is a String and both ids are ints. This is the only call here that
            // sends cleanOrderId and roomId together.
            jObject.put("goodsAttribute", goodsAttribute);
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("roomId", roomId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(ConsumedProductsResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 提交订单留言
     */
    public static void addOrderMessage(int rspType, String message, int cleanOrderId, String createName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbOrderMessage/add");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // message is free text, and createName is filled from the argument of that name. The
            // int order id is sent as a number.
            jObject.put("message", message);
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("createName", createName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestCommitMessage error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 身份证认证
     */
    public static void authentication(int rspType, String cardFrontImgCode, String cardBackImgCode, String account, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbCleanertAction/authentication");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Both card image codes are strings supplied by the caller. account and updateName are
            // separate keys, each filled from its own argument.
            jObject.put("cardFrontImgCode", cardFrontImgCode);
            jObject.put("cardBackImgCode", cardBackImgCode);
            jObject.put("account", account);
            jObject.put("updateName", updateName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        // CheckIdCardResponse is also the reply class of getDistance, so a field change to it
        // affects the parsing of both replies.
        result.setResultClass(CheckIdCardResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 确认超时
     */
    public static void confirmOvertime(int rspType, int id, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanRecommend/app/overtimeConfirm");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // id is an int. confirmOvertime, refuseAutoAssign and acceptAutoAssign build the same
            // two-key body of id and updateName with BaseResponse, and differ only in path.
            jObject.put("id", id);
            jObject.put("updateName", updateName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestOvertimeConfirm error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取热点区域
     */
    public static void findHotspot(int rspType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbHotspot/app/findHotspot");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(HotspotResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 上传损坏物品
     */
    public static void submitConsumedProducts(int rspType, String goodsDamageList, int cleanOrderId, ResultCallback handle) {
        // The path, keys and response class are the same as addGoodsDamage(int, String, int, ResultCallback),
        // so both overloads produce identical requests.
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbGoodsDamage/add");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("goodsDamageList", goodsDamageList);
            jObject.put("cleanOrderId", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 修改消息已读状态
     */
    public static void updateNoticeReadState(int rspType, String id, int isRead, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/xbNoticeCleaner/edit");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("id", id);
            // isRead is an int here, so it goes out as a JSON number, and id is a String. For
            // example, "7" and 1 give {"id":"7","isRead":1,...}.
            jObject.put("isRead", isRead);
            jObject.put("updateName", updateName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestNoticeList error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 人脸比对
     */
    public static void faceCompare(int rspType, String imageCode, String cleanOrderId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/appOrderAction/faceCompare");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("imageCode", imageCode);
            // cleanOrderId is a String here, so it is sent as a JSON string, while more calls in
            // this class pass it as an int.
            jObject.put("cleanOrderId", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 拒绝分派任务
     */
    public static void refuseAutoAssign(int rspType, int id, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanRecommend/app/refuseSelf");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Same id and updateName body as confirmOvertime; only the refuseSelf path differs.
            jObject.put("id", id);
            jObject.put("updateName", updateName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestRefuseAutoAssign error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取保洁员消息
     */
    public static void listCleanerNotices(int rspType, String cleanerAccount, int noticeType, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbNoticeCleaner/listNoticeByCleanerAccount");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanerAccount", cleanerAccount);
            // This uses the same zero rule for type as listNoticePage, but the path has no paging
            // keys and the reply is read as NoticeResponse, not NoticeListResponse.
            if (noticeType != 0) {
                jObject.put("type", noticeType);
            }
        } catch (JSONException ex) {
            Log.e(TAG, "requestNoticeList error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(NoticeResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 提交检查结果
     */
    public static void addCleanOrderCheck(int rspType, String checkList, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderCheck/add");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // checkList is a String, so the check results travel as one JSON string value that the
            // caller must have serialized.
            jObject.put("checkList", checkList);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoods error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取与订单的距离
     */
    public static void getDistance(int rspType, String cleanOrderId, String currentLocation, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("/admin/appOrderAction/getDistance");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Both values are strings, so cleanOrderId is sent as a JSON string, as in
            // faceCompare.
            jObject.put("cleanOrderId", cleanOrderId);
            jObject.put("currentLocation", currentLocation);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindCleanOrderRecord error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(CheckIdCardResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 获取物品摆放标准
     */
    public static void findRoomFunctionImage(int rspType, int cleanOrderId, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbRoomFunction/app/findAPPRoomFucntionImage");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("cleanOrderId", cleanOrderId);
        } catch (JSONException ex) {
            Log.e(TAG, "requestFindGoodsPlaceStandard error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(GoodsPlaceStandardResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 接受分派任务
     */
    public static void acceptAutoAssign(int rspType, int id, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanRecommend/app/acceptAutoAssign");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            // Same id and updateName body as confirmOvertime and refuseAutoAssign; only the
            // acceptAutoAssign path differs.
            jObject.put("id", id);
            jObject.put("updateName", updateName);
        } catch (JSONException ex) {
            Log.e(TAG, "requestAcceptAutoAssign error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

    /**
     * 登记损坏物品
     */
    public static void registerDamageGood(int rspType, int id, String updateName, ResultCallback handle) {
        QueryRequest request = new UserQueryRequest();
        request.setUrlPath("admin/xbCleanOrderAction/edit");
        request.setHttpMethod("POST");
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("id", id);
            jObject.put("updateName", updateName);
            // This posts to the same edit path as updateCleanOrderStatus with the int id under id,
            // but sets isDamageGood to the string "1" instead of sending orderStatus.
            jObject.put("isDamageGood", "1");
        } catch (JSONException ex) {
            Log.e(TAG, "requestRegisterDamageGood error; " + ex);
        }
        request.setJsonPayload(jObject);

        QueryResult result = new JsonQueryResult();
        result.setCallback(handle);
        result.setResultClass(BaseResponse.class);
        result.setDataType("jsonObject");
        result.setResultCode(rspType);

        QueryDispatcher dispatcher = new QueryDispatcher(request, result);
        dispatcher.execute(0);
    }

}
