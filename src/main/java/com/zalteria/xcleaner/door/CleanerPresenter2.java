/*
 * Refreshes the cleaner's profile and uploads a new profile picture, using the cached phone number
 * for both. Replies come back through one CleanerInfoCallback. Load errors show a toast, and
 * upload failures show an upload error. After a successful upload, the returned image path is
 * stored globally with a prefix so other screens read the new picture.
 */
package com.zalteria.xcleaner.door;

import android.text.TextUtils;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.callback2.CleanerInfoCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.AppConstants;
import com.zalteria.xcleaner.utils.CleanerApi;

public class CleanerPresenter2 implements CleanerInfoCallback.Listener {

    private com.zalteria.xcleaner.view.CleanerView view;
    private CleanerInfoCallback model;

    public CleanerPresenter2(com.zalteria.xcleaner.view.CleanerView cleanerView) {
        view = cleanerView;
        model = new CleanerInfoCallback(this);
    }

    public void refreshCleanerInfo() {
        CleanerApi.getCleanerInfo(52, AppApplication.getInstance().getCachedPhoneNum(), model);
    }

    @Override
    public void onCleanerInfo(CleanerInfo cleaner) {
        view.showCleaner(cleaner);
    }

    /**
     * The picture value is sent unchanged; the outcome comes back as onPictureUpdated or
     * onFailure.
     */
    public void updateCleanerPicture(String picture) {
        CleanerApi.updateCleanerPicture(23, AppApplication.getInstance().getCachedPhoneNum(), picture, model);
    }

    @Override
    public void onError(String result) {
        view.showToastText(result);
    }

    @Override
    public void onPictureUpdated(String imageUrl) {
        // Success is reported even when the returned path is empty; in that case the stored image
        // URL keeps its old value.
        view.showUploadSuccess();
        // the server returns a relative path, so the prefix is added before storing it
        if (!TextUtils.isEmpty(imageUrl)) {
            AppApplication.getInstance().setImageUrl(AppConstants.imageUrlPrefix + imageUrl);
        }
    }

    @Override
    public void onFailure(String message) {
        view.showUploadError(message);
    }
}
