/*
 * Contract for converting a result's raw data into parsed form in place.
 */
package com.zalteria.xcleaner.parse;

import com.zalteria.xcleaner.http.QueryResult;

/**
 * 将json数据解析封装到QueryResult 的data成员变量中
 *
 */
public interface ResultParser {
    public void parse(QueryResult result)throws Exception;
}
