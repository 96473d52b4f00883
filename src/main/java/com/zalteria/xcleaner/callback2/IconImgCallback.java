package com.zalteria.xcleaner.callback2;

import android.text.TextUtils;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.IconImgResponse;
import com.zalteria.xcleaner.utils.AppConstants;

/**
 * Routes icon and cleaner-info responses to an IconImgView.
 */
public class IconImgCallback extends ResponseDispatcher {

    public interface IconImgView {
        void showIconUrl(String url);

        void showCleanerIcon(CleanerInfo cleanerInfo);
        void hideIcon();

        void showIconError(String message);
        void showIcon(String url);
    }

    private IconImgView view;

    public IconImgCallback(IconImgView view) {
        this.view = view;
    }

    @Override
    protected void onCleanerInfoFailed(String message) {
        super.onCleanerInfoFailed(message);
        view.showIconUrl(message);
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.showCleanerIcon(cleanerInfo);
    }

    @Override
    protected void onSaveCleanerInfoFailed() {
        super.onSaveCleanerInfoFailed();
        view.hideIcon();
    }

    @Override
    protected void onIconImg(IconImgResponse iconImgResponse) {
        if (!iconImgResponse.getStatus()) {
            view.showIconError(iconImgResponse.getMsg());
        } else {
            // temp stays null unless data exists with a non-empty icon path, so showIcon can
            // receive null and must cope with it.
            String temp = null;
            if (iconImgResponse.getData() != null && !TextUtils.isEmpty(iconImgResponse.getData().getIconImg())) {
                // The icon path is appended to AppConstants.cachedToken to build the string that
                // is shown.
                temp = AppConstants.cachedToken + iconImgResponse.getData().getIconImg();
            }
            view.showIcon(temp);
        }
    }
}
