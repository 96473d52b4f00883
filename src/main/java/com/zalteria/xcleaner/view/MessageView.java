package com.zalteria.xcleaner.view;

/**
 * Adds an error message callback and location-callback release to BaseView.
 */
public interface MessageView extends BaseView {

    void showMessageError(String msg);
    void unregisterLocationCallback();
}
