/*
 * Query result preset with JsonResultParser, so QueryExecutor parses its response automatically.
 */
package com.zalteria.xcleaner.http;

import com.zalteria.xcleaner.parse.JsonResultParser;

/**
 * 一般的json请求结果类，已经整合json数据解析成对象操作
 *
 */
public class JsonQueryResult extends QueryResult {

    public JsonQueryResult() {
        setResultParser(new JsonResultParser());
    }
}
