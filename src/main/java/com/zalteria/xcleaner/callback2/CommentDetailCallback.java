package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CommentDetailInfo;

/**
 * Routes comment detail, comment messages and group-action results to a CommentDetailView.
 */
public class CommentDetailCallback extends ResponseDispatcher {

    public interface CommentDetailView {
        void showComment(CommentDetailInfo commentDetailInfo);
        void showCommentMessage(String msg);

        void showCommentSuccess();
        void showCommentError(String msg);
        void hideCommentLoading();
    }

    private CommentDetailView view;

    public CommentDetailCallback(CommentDetailView view) {
        this.view = view;
    }

    @Override
    protected void onStringAction11(String message) {
        super.onStringAction11(message);
        view.showCommentMessage(message);
    }

    @Override
    protected void onCommentDetail(CommentDetailInfo commentDetailInfo) {
        // The base handler runs before the view shows the comment.
        super.onCommentDetail(commentDetailInfo);
        view.showComment(commentDetailInfo);
    }

    @Override
    protected void onGroupResponse(BaseResponse quitTaskResponse) {
        // The group action result shows either the server error message or success.
        if (!quitTaskResponse.getStatus()) {
            view.showCommentError(quitTaskResponse.getMsg());
        } else {
            view.showCommentSuccess();
        }
    }

    @Override
    protected void onAppealFailed() {
        // A failed appeal here only hides the comment loading view.
        view.hideCommentLoading();
    }
}
