/*
 * Receives a request's outcome: parsed data, an error message, or a finish signal.
 */
package com.zalteria.xcleaner.http.base;

import com.zalteria.xcleaner.model.HttpResult;

public interface RequestCallback {
	void onSuccess(HttpResult data);

	void onError(String msg);

	void onFinish();
}
