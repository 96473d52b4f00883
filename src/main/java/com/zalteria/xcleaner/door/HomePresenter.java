/*
 * Loads the home screen's slide show, notice list and cleaner info, and sends the cleaner's
 * agreement choice. Every request reports to BasePresenter, so all results reach the same view
 * showResult and showError handlers.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.request.app.CleanerActiveRequest;
import com.zalteria.xcleaner.request.app.CleanerInfoRequest;
import com.zalteria.xcleaner.request.app.NoticeListRequest;
import com.zalteria.xcleaner.request.app.SlideShowRequest;
import com.zalteria.xcleaner.presenter.base.BasePresenter;
import com.zalteria.xcleaner.view.base.BaseView;

public class HomePresenter extends BasePresenter {

    private SlideShowRequest stepOne;
    private CleanerInfoRequest stepTwo;

    /**
     * The slide-show and cleaner-info requests are built once and reused for every load.
     */
    public HomePresenter(BaseView view) {
        super(view);
        stepOne = new SlideShowRequest();
        stepOne.setCallback(this);
        stepTwo = new CleanerInfoRequest();
        stepTwo.setCallback(this);
    }

    public void loadSlideShow() {
        stepOne.post();
    }

    /**
     * Each call builds a fresh request, so notice lists of different types do not share state.
     */
    public void loadNoticeList(int type) {
        NoticeListRequest request = new NoticeListRequest();
        request.setType(type);
        request.setCallback(this);
        request.post();
    }

    public void loadCleanerInfo() {
        stepTwo.post();
    }

    /**
     * The given value is passed on as the agree flag unchanged.
     */
    public void updateCleanerActive(int result) {
        CleanerActiveRequest request = new CleanerActiveRequest();
        request.setCallback(this);
        request.setIsAgree(result);
        request.post();
    }
}
