/*
 * Performs a request and writes its response into the given result.
 */
package com.zalteria.xcleaner.query;

import com.zalteria.xcleaner.http.QueryRequest;
import com.zalteria.xcleaner.http.QueryResult;

/**
 * 请求处理类
 *
 */
public interface QueryHandler {
    public void handle(QueryRequest request, QueryResult queryResult);
}
