/*
 * Receives the finished result on the dispatcher's Looper thread.
 */
package com.zalteria.xcleaner.query;

import com.zalteria.xcleaner.http.QueryResult;

/**
 * 所有的请求全部以异步方式进行，因此使用该接口监听请求结果
 *
 */
public interface ResultCallback {
	public void onResult(QueryResult result);
}
