/*
 * Message list contract: route start, data reload, error text, a long toast and handling of a
 * service timeout for one message.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.MessageInfo;

public interface MessageListView extends BaseView {

    void onBusRouteStart();

    void reloadData();

    void showError(String error);

    void showLongToast(String message);

    void handleServiceTimeout(MessageInfo info);
}
