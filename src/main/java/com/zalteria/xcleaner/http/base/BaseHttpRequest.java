/*
 * Sends a request through a QueryDispatcher and turns the answer into RequestCallback events. post
 * and get build a QueryRequest from createConnection and getUrl and pair it with a task from
 * createTask. Each registers this object as the task's callback, so the dispatcher's answer comes
 * back to onResult. There the subclass's parseResponse fills the shared code, msg and success
 * fields, which are copied into an HttpResult for the listener.
 */
package com.zalteria.xcleaner.http.base;

import android.util.Log;

import com.zalteria.xcleaner.model.HttpResult;
import com.zalteria.xcleaner.query.QueryDispatcher;
import com.zalteria.xcleaner.query.ResultCallback;
import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpRequest implements ResultCallback {

    /**
     * Written by parseResponse and read just afterwards in onResult; on any path where
     * parseResponse does not assign them, they keep their previous values.
     */
    public String code;
    public String msg;
    public boolean success;
    private static final String TAG = "BaseAbstractHttpRequest";
    /**
     * May stay null; every use in onResult checks it first, so a request without a listener still
     * parses its response.
     */
    private RequestCallback listener;

    public void setCallback(RequestCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(QueryResult result) {

        HttpResult data = new HttpResult();
        if (result != null) {
            switch (result.getPageIndex()) {
                // 1: a response was received
                case 1:
                    try {

                        parseResponse(result);
                        if (listener != null) {
                            data.setData(result.getData());
                            // The request code set on the task in post or get comes back here as
                            // the type, so one listener can tell which request produced the
                            // result.
                            data.setType(result.getResultCode());
                            data.setCode(code);
                            data.setSuccess(success);
                            data.setMessage(msg);
                            // A code of 9999 goes to onError with the parsed msg instead of
                            // onSuccess; XbedHttpRequest falls back to 9999 when the body has no
                            // code.
                            if ("9999".equals(code)) {
                                listener.onError(msg);
                            } else {
                                listener.onSuccess(data);
                            }
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                        Log.e(TAG, "ClassCastException error: " + e.getMessage());
                        // The subclass hook runs before the listener; on this branch the listener
                        // gets onFinish after onError.
                        onError(result, e.getMessage());
                        if (listener != null) {
                            listener.onError("ClassCastException error: " + e.getMessage());
                            listener.onFinish();
                        }
                    }
                    break;
                default:
                    onError(result, "你的网络开小差了，请重试");
                    if (listener != null)
                        listener.onError("你的网络开小差了，请重试");
                    break;
            }
        }
    }

    public abstract void parseResponse(QueryResult response);

    public abstract void onError(QueryResult result, String msg);

    public abstract int getRequestCode();

    public abstract String getUrl();

    public abstract QueryRequest createConnection();

    public abstract void putParams(Map<Object, Object> map);

    public abstract QueryResult createTask();

    public abstract Class<?> getResponseClass();

    public void post() {
        QueryRequest request = createConnection();
        request.setUrlPath(getUrl());
        request.setHttpMethod("POST");

        // Parameters
        Map<Object, Object> map = new HashMap<Object, Object>();
        putParams(map);
        JSONObject param = new JSONObject();
        try {
            // Keys become strings through toString; org.json drops a key whose value is null, so
            // unset request fields are left out of the payload.
            for (Object key : map.keySet()) {
                param.put(key.toString(), map.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException error; ==" + getUrl());
        }
        Log.e(TAG, "Http parameter" + param);
        request.setJsonPayload(param);

        QueryResult task = createTask();
        // The callback must be set before execute so the answer reaches onResult.
        task.setCallback(this);
        task.setResultClass(getResponseClass());
        task.setDataType("jsonObject");
        task.setResultCode(getRequestCode());

        QueryDispatcher dispatcher = new QueryDispatcher(request, task);
        dispatcher.execute(0);

    }

    /**
     * No body is built and putParams is not called, so parameters a subclass adds there are not
     * sent.
     */
    public void get() {
        QueryRequest request = createConnection();
        request.setUrlPath(getUrl());
        request.setHttpMethod("GET");
        QueryResult task = createTask();
        task.setCallback(this);
        task.setResultClass(getResponseClass());
        task.setDataType("jsonObject");
        task.setResultCode(getRequestCode());
        QueryDispatcher dispatcher = new QueryDispatcher(request, task);
        dispatcher.execute(0);

    }

}
