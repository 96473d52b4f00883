/*
 * Forwards online training results to a TrainOnlineView. The whole response object goes to
 * showTrainOnline without any status check, so any handling of status or data is left to the view.
 * Failure text goes to showError without the base handler.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.TrainOnlineResponese;

/**
 * 在线培训view展示类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName TrainOnlinePresenter
 */
public class TrainOnlinePresenter extends ResponseDispatcher {
    private TrainOnlineView view;

    public TrainOnlinePresenter(TrainOnlineView view) {
        this.view = view;
    }

    @Override
    protected void onTrainOnline(TrainOnlineResponese trainOnlineResponese) {
        view.showTrainOnline(trainOnlineResponese);
    }

    /**
     * Error text for this screen arrives through onTrainOnlineFailed.
     */
    @Override
    protected void onTrainOnlineFailed(String message) {
        view.showError(message);
    }

    /**
     * @Package com.zalteria.xcleaner.callback2
     * @ClassName TrainOnlinePresenter#TrainOnlineView
     */
    public interface TrainOnlineView {
        void showTrainOnline(TrainOnlineResponese responese);

        void showError(String msg);
    }
}
