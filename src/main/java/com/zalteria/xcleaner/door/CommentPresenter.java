/*
 * Loads paged comment details for the cleaner and submits appeals against an order. Both go to the
 * server with the cached phone number and come back through one CommentDetailCallback. Comment
 * results or errors go to the comment view's own handlers, while every appeal outcome only shows a
 * toast. No loading indicator is shown for either request.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CommentDetailInfo;
import com.zalteria.xcleaner.callback2.CommentDetailCallback;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.CommentDetailView;

public class CommentPresenter implements CommentDetailCallback.Listener {

    private CommentDetailView view;
    private CommentDetailCallback model;

    public CommentPresenter(CommentDetailView commentView) {
        view = commentView;
        model = new CommentDetailCallback(this);
    }

    @Override
    public void onAppealSuccess() {
        view.showToastMessage("上诉成功");
    }

    /**
     * Requests one page of 20 comment details.
     */
    public void requestCommentList(int pageNo, int type, boolean refresh) {
        // The refresh flag is passed to the callback object unchanged rather than used here; the
        // page size is fixed at 20, so pageNo 3 asks for items 41 to 60.
        CleanerApi.findCommentDetailsByCleaner(70, pageNo, 20, AppApplication.getInstance().getCachedPhoneNum(), type, refresh, model);
    }

    @Override
    public void onCommentDetail(CommentDetailInfo commentDetailInfo) {
        view.showCommentDetail(commentDetailInfo);
    }

    @Override
    public void onCommentError(String result) {
        view.showCommentError(result);
    }

    /**
     * 上诉
     */
    public void submitReport(String order, String msg) {
        // The last argument is always an empty string, and success, failure or a server message
        // each arrive as a toast.
        CleanerApi.submitCleanerAppeal(50, order, AppApplication.getInstance().getCachedPhoneNum(), msg, model, "");
    }

    @Override
    public void onAppealFailure() {
        view.showToastMessage("上诉失败");
    }

    @Override
    public void onAppealMessage(String message) {
        view.showToastMessage(message);
    }
}
