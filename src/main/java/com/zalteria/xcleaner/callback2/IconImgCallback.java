package com.zalteria.xcleaner.callback2;

import android.text.TextUtils;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.IconImgResponse;
import com.zalteria.xcleaner.utils.AppConstants;

/**
 * Routes cleaner-info and bank-info save responses to a Listener.
 */
public class IconImgCallback extends ResponseDispatcher {

    public interface Listener {
        void onCleanerInfoFailed(String message);

        void onCleanerInfo(CleanerInfo cleanerInfo);
        void onSaveCleanerInfoNetworkError();

        void onSaveCleanerInfoError(String message);
        void onCleanerInfoSaved(String url);
    }

    private Listener view;

    public IconImgCallback(Listener view) {
        this.view = view;
    }

    @Override
    protected void onCleanerInfoFailed(String message) {
        super.onCleanerInfoFailed(message);
        view.onCleanerInfoFailed(message);
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.onCleanerInfo(cleanerInfo);
    }

    @Override
    protected void onSaveCleanerInfoFailed() {
        super.onSaveCleanerInfoFailed();
        view.onSaveCleanerInfoNetworkError();
    }

    @Override
    protected void onSaveCleanerInfoResult(IconImgResponse iconImgResponse) {
        if (!iconImgResponse.getStatus()) {
            view.onSaveCleanerInfoError(iconImgResponse.getMsg());
        } else {
            // temp stays null unless data exists with a non-empty icon path, so onCleanerInfoSaved
            // can receive null and must cope with it.
            String temp = null;
            if (iconImgResponse.getData() != null && !TextUtils.isEmpty(iconImgResponse.getData().getIconImg())) {
                // The icon path is appended to AppConstants.imageServerUrl to build the string that
                // is shown.
                temp = AppConstants.imageServerUrl + iconImgResponse.getData().getIconImg();
            }
            view.onCleanerInfoSaved(temp);
        }
    }
}
