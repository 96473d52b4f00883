/*
 * Sends comment-detail loads and appeal submissions to a Listener. Detail success and detail
 * failure run the base hook first, and the appeal hooks do not.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CommentDetailInfo;

/**
 * Routes comment detail, comment messages and group-action results to a Listener.
 */
public class CommentDetailCallback extends ResponseDispatcher {

    public interface Listener {
        void onCommentDetail(CommentDetailInfo commentDetailInfo);
        void onCommentError(String msg);

        void onAppealSuccess();
        void onAppealMessage(String msg);
        void onAppealFailure();
    }

    private Listener view;

    public CommentDetailCallback(Listener view) {
        this.view = view;
    }

    @Override
    protected void onCommentDetailFailed(String message) {
        super.onCommentDetailFailed(message);
        view.onCommentError(message);
    }

    @Override
    protected void onCommentDetail(CommentDetailInfo commentDetailInfo) {
        super.onCommentDetail(commentDetailInfo);
        // The same detail object is passed on after the base hook has seen it.
        view.onCommentDetail(commentDetailInfo);
    }

    @Override
    protected void onAppealResult(BaseResponse quitTaskResponse) {
        // A false status means the server answered but refused, so its message goes to
        // onAppealMessage. onAppealFailure is kept for requests that got no usable response.
        if (!quitTaskResponse.getStatus()) {
            view.onAppealMessage(quitTaskResponse.getMsg());
        } else {
            view.onAppealSuccess();
        }
    }

    @Override
    protected void onAppealFailed() {
        // A failed appeal request is reported to the listener as an appeal failure.
        view.onAppealFailure();
    }
}
