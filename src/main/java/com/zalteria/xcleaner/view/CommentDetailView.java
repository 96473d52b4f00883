/*
 * Shows one comment's detail, or an error text for it.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CommentDetailInfo;

public interface CommentDetailView extends BaseView {
    void showCommentDetail(CommentDetailInfo info);
    void showCommentError(String error);
}
