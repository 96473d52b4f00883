/*
 * Loads the cleaner profile and uploads a picture using request objects whose replies go to
 * BasePresenter. That means the view's loading, result and error handlers receive both kinds of
 * outcome.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.request.app.CleanerInfoRequest;
import com.zalteria.xcleaner.request.app.CleanerPicRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;

public class CleanerProfilePresenter extends BasePresenter {

    private CleanerInfoRequest cleanerInfoRequest;
    private CleanerPicRequest picRequest;

    public CleanerProfilePresenter(BaseView view) {
        super(view);
        cleanerInfoRequest = new CleanerInfoRequest();
        // The profile request is built once here and reused by every loadCleanerInfo call.
        cleanerInfoRequest.setCallback(this);
    }

    public void loadCleanerInfo() {
        cleanerInfoRequest.post();
    }

    /**
     * Each upload makes a new request holding the Base64 image, replacing the field's previous
     * request.
     */
    public void uploadPicture(String imgBase64) {
        picRequest = new CleanerPicRequest(imgBase64);
        picRequest.setCallback(this);
        picRequest.post();
    }
}
