package com.zalteria.xcleaner.view;

/**
 * Adds an error message callback and the pictures-uploaded callback to BaseView.
 */
public interface MessageView extends BaseView {

    void showMessageError(String msg);
    void onPicturesUploaded();
}
