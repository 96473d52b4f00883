/*
 * Describes one outgoing request: the handler that QueryExecutor.dispatch invokes, the HTTP method
 * (GET unless changed), the URL path, the body, extra parameters, and cache, encryption and retry
 * settings. Callers fill it through setters before dispatch. setJsonPayload and setJsonData build
 * the POST body, while setPostBody stores a body as given, so whichever of them runs last decides
 * the body.
 */
package com.zalteria.xcleaner.http;

import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import com.zalteria.xcleaner.query.QueryHandler;

/**
 * 请求抽象类
 *
 */
public abstract class QueryRequest {
    /**
     * 请求方法类型 GET
     */
    public static final String METHOD_GET = "GET";
    /**
     * 请求方法类型 POST
     */
    public static final String METHOD_POST = "POST";


    /**
     * 请求处理类
     */
    private QueryHandler queryHandler;
    /**
     * http请求方式 get/post,默认get
     */
    private String httpMethod = METHOD_GET;
    public void setQueryHandler(QueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }
    /**
     * 请求的接口路径（加密请求时为完整地址）
     */
    private String urlPath;

    /**
     * post . key =json_data
     */
    private String postBody;
    /**
     * Builds a form body with two fields: json_data carries the output of
     * CommonUtils.encryptDefault, URL-encoded as UTF-8, and xb_key carries the MD5 hex of the
     * unencrypted json.
     */
    public void setJsonData(String json) {
        try {
            String postData = "json_data=" + URLEncoder.encode(CommonUtils.encryptDefault(json),"utf-8") + "&xb_key="+Md5Hasher.md5Hex(json);
            this.postBody = postData;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    /**
     * A null argument clears the map; otherwise the entries are copied into a new HashMap when no
     * map is held yet, so the caller's map is not stored by reference.
     */
    public void setExtraParams(Map<String, String> extraParams) {
        if(extraParams == null){
            this.extraParams = extraParams;
            return;
        }
        if(this.extraParams == null){
            this.extraParams = new HashMap<String,String>();
            this.extraParams.putAll(extraParams);
        }

    }
    /**
     * Adds "from":"Android" to the caller's object in place, then serialises it through
     * setJsonData; any failure is printed and leaves the body unchanged.
     */
    public void setJsonPayload(JSONObject obj){
        try {
            obj.put("from","Android");
            setJsonData(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求链接加密
     */
    private boolean encrypted;
    public void setEncrypted(boolean isEncrypted) {
        this.encrypted = isEncrypted;
    }
    public boolean isEncrypted() {
        return this.encrypted;
    }
    /**
     * 请求自定义参数
     */
    private Map<String, String> extraParams;

    /**
     * 是否使用缓存
     */
    private boolean useCache;

    private int retryCount = -1;
    public int getRetryCount() {
        return retryCount;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
    public void setHttpMethod(String httpMethod) {
        this.httpMethod = httpMethod;
    }
    public void setPostBody(String body){
        this.postBody = body;
    }
    public boolean isUseCache() {
        return useCache;
    }
    public String getHttpMethod() {
        return httpMethod;
    }
    public QueryHandler getQueryHandler() {
        return queryHandler;
    }
    public String getUrlPath() {
        return urlPath;
    }
    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }
    public String getPostBody(){
        return this.postBody;
    }

}
