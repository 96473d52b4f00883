/*
 * Carries one request's outcome between stages. The handler fills data, code, message and data
 * type; QueryExecutor then runs the ResultParser, which replaces data with an object of
 * resultClass; QueryDispatcher finally hands this same instance to the ResultCallback. Because
 * every stage changes this object, one instance serves only one request at a time.
 */
package com.zalteria.xcleaner.http;

import com.zalteria.xcleaner.bean.PageInfo;
import com.zalteria.xcleaner.parse.ResultParser;
import com.zalteria.xcleaner.query.ResultCallback;

/**
 * 请求结果抽象类，主要存储返回信息，是否有错误，返回的协议类容，服务端错误信息
 */
public abstract class QueryResult {
    /**
     * 返回的json为对象
     */
    public static final String DATA_TYPE_JSON = "json";
    public static final String DATA_TYPE_JSON_OBJECT = "jsonObject";
    /**
     * 返回的json为JSONArray对象
     */
    public static final String DATA_TYPE_JSON_ARRAY = "jsonArray";

    /**
     * 返回的json为xml数据类型
     */
    public static final String DATA_TYPE_XML = "xml";
    /**
     * 返回的json为字节流
     */
    public static final String DATA_TYPE_BYTE_ARRAY = "byteArray";
    /**
     * 返回的json包含图片链接
     */
    public static final String DATA_TYPE_PIC_URL = "picurl";

    /**
     * 返回结果解析管道类
     */
    private ResultParser resultParser;

    public ResultParser getResultParser() {
        return resultParser;
    }

    /**
     * 请求结束后回调类，通过Handler回调
     */
    private ResultCallback callback;

    /**
     * Holds the raw response at first; after a successful parse by JsonResultParser it holds the
     * parsed object instead, so its runtime type depends on the stage.
     */
    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * Target type for the parser; JsonResultParser passes it to fastjson.
     */
    private Class<?> resultClass;

    public void setResultParser(ResultParser resultParser) {
        this.resultParser = resultParser;
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void setResultClass(Class<?> resultClass) {
        this.resultClass = resultClass;
    }

    private PageInfo pageInfo;

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
    public void setPageIndex(int pageIndex){
        this.pageIndex = pageIndex;
    }
    public void setDataType(String dataType) {
        this.dataType = dataType;

    }

    /**
     * Starts as an empty string, so getMessage returns "" rather than null when nothing sets it.
     */
    private String message = "";

    public void setMessage(String message) {
        this.message = message;
    }

    private int resultCode;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    private int pageIndex = 0;
    private String dataType;

    public int getResultCode() {
        return resultCode;
    }

    public String getMessage() {
        return message;
    }

    public String getDataType() {
        return dataType;
    }

    public QueryResult() {

    }

    public int getPageIndex() {
        return pageIndex;
    }

    public Object getData() {
        return this.data;
    }
    public Class<?> getResultClass(){
        return  this.resultClass;
    }

    /**
     * Returns the same field as getDataType.
     */
    public String getDataTypeName() {
        return dataType;
    }
    public ResultCallback getCallback() {
        return callback;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

}
