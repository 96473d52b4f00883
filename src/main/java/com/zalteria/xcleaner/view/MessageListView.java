package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.MessageInfo;

/**
 * Error and tip both take a message string but stay separate callbacks.
 */
public interface MessageListView extends BaseView {

    void showMessageListEmpty();

    void hideMessageList();

    void showMessageListError(String error);

    void showMessageListTip(String error);

    void showMessageDetail(MessageInfo info);
}
