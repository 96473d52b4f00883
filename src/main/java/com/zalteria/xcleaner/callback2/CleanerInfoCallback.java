/*
 * Forwards cleaner-info loading and cleaner-picture updates to a Listener. The two failure
 * overrides and the picture-updated override run the base-class hook before they notify the
 * listener, while onCleanerInfo skips the base hook.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanerInfo;

/**
 * Routes cleaner info, the picture update and failure messages to a Listener.
 */
public class CleanerInfoCallback extends ResponseDispatcher {

    public interface Listener {

        void onCleanerInfo(CleanerInfo cleanerInfo);
        void onPictureUpdated(String imageUrl);
        void onFailure(String message);
        void onError(String msg);
    }

    private Listener view;

    public CleanerInfoCallback(Listener view) {
        this.view = view;
    }

    @Override
    protected void onUpdateCleanerPictureFailed(String message) {
        super.onUpdateCleanerPictureFailed(message);
        // Picture-update failures go to onFailure and info-loading failures go to onError, so the
        // listener can tell the two operations apart.
        view.onFailure(message);
    }

    @Override
    protected void onCleanerPictureUpdated(String message) {
        super.onCleanerPictureUpdated(message);
        // The string received here is handed on unchanged as the image URL.
        view.onPictureUpdated(message);
    }

    @Override
    protected void onCleanerInfoFailed(String message) {
        super.onCleanerInfoFailed(message);
        view.onError(message);
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.onCleanerInfo(cleanerInfo);
    }
}
