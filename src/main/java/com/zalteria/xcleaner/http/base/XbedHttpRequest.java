/*
 * Gives the app's requests shared response parsing and defaults: a UserQueryRequest connection, a
 * JsonQueryResult task, no base parameters and an empty error hook. Each subclass then adds only
 * its URL, request code, response class and parameters.
 */
package com.zalteria.xcleaner.http.base;

import android.util.Log;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.http.JsonQueryResult;
import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;
import com.zalteria.xcleaner.http.UserQueryRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class XbedHttpRequest extends BaseHttpRequest {

    private static final String TAG = "XbedHttpRequest";

    @Override
    public void parseResponse(QueryResult response) {
        // Any exception from the cast or the getters, including a null result, falls back to
        // reading the raw data as JSON text.
        try {
            BaseResponse res = (BaseResponse) response.getData();
            code = res.getCode();
            msg = res.getMsg();
            success = res.getStatus();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "onSuccess: JSON 解析 data= null");
            try {
                // With no data the text is {}, so code becomes 9999, msg gets no message and
                // success false, and onResult then calls onError.
                String dataStr = response.getData() == null ? "{}" : response.getData().toString();
                JSONObject object = new JSONObject(dataStr);
                code = object.optString("code", "9999");
                msg = object.optString("msg", "");
                success = object.optBoolean("status", false);
            } catch (JSONException e1) {
                e1.printStackTrace();
                Log.i(TAG, "onSuccess: JSONException 获取状态码异常 ");
            }
        }
    }

    @Override
    public void onError(QueryResult result, String msg) {
    }

    @Override
    public QueryRequest createConnection() {
        return new UserQueryRequest();
    }

    @Override
    public void putParams(Map<Object, Object> map) {
    }

    @Override
    public QueryResult createTask() {
        return new JsonQueryResult();
    }

}
