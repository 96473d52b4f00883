/*
 * Reports the photo urls uploaded for a clean order and turns the answer into onPicturesUploaded
 * or showMessageError on the MessageView.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.callback2.SimplePresenter;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.MessageView;

import java.util.List;

/**
 * 上传房间照片: reports the uploaded photo urls of a clean order.
 */
public class UploadPresenter implements SimplePresenter.SimpleView {

    private MessageView view;
    private SimplePresenter model;

    public UploadPresenter(MessageView messageView) {
        view = messageView;
        model = new SimplePresenter(this);
    }

    /**
     * @param cleanerName 保洁员名称, the endpoint takes only the order and the urls
     */
    public void uploadReport(int cleanOrderId, String cleanerName, List<String> imageUrls) {
        // The list is passed on without checks here, so an empty list reaches CleanerApi too.
        CleanerApi.uploadCleanOrderImages(89, cleanOrderId, imageUrls, model);
    }

    @Override
    public void showSuccess() {
        view.onPicturesUploaded();
    }

    @Override
    public void showError(String errorMsg) {
        view.showMessageError(errorMsg);
    }
}
