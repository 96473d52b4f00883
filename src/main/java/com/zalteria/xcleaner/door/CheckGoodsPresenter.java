/*
 * Runs the inventory check for a clean order. requestCheckGroups loads the groups, and
 * submitCheckGroup uploads one group at a time; each success tells the view to show the next
 * goods. finishCheck closes the check, and submitCheckFeedback sends text through the same
 * overCheck call. Replies come back from the callback2 model with the same simple name. Every
 * action that shows the waiting dialog hides it on reply, while loading the groups shows none.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.CheckGoodsInfo;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.CheckGoodsView;

import java.util.List;

/**
 * 盘库: loads the check groups, uploads each checked group, ends the check and sends the
 * cleaner's feedback.
 */
public class CheckGoodsPresenter implements com.zalteria.xcleaner.callback2.CheckGoodsPresenter.CheckGoodsView {

    private CheckGoodsView view;
    /**
     * Fully qualified because the model class has the same simple name as this class.
     */
    private com.zalteria.xcleaner.callback2.CheckGoodsPresenter model;

    public CheckGoodsPresenter(CheckGoodsView checkGoodsView) {
        view = checkGoodsView;
        model = new com.zalteria.xcleaner.callback2.CheckGoodsPresenter(this);
    }

    /** 盘库分组, checkOrder 为 0 时取全部 */
    public void requestCheckGroups(int cleanOrderId, int checkOrder) {
        // No waiting dialog for loading groups, so the list and load-error callbacks below have
        // nothing to hide.
        CleanerApi.findCleanTypeCheck(98, cleanOrderId, checkOrder, model);
    }

    /** 上传一组盘库结果 (UpLoadCheckGoodsInfo 数组的 JSON) */
    public void submitCheckGroup(String checkListJson) {
        view.showWaitingDialog();
        CleanerApi.addCleanOrderCheck(99, checkListJson, model);
    }

    /** 盘库结束 */
    public void finishCheck(int cleanOrderId) {
        view.showWaitingDialog();
        // Ends the check with null feedback. submitCheckFeedback reuses overCheck with text and a
        // different leading number, and its replies arrive through the feedback callbacks.
        CleanerApi.overCheck(100, cleanOrderId, null, model);
    }

    /** 盘库结束后的反馈 */
    public void submitCheckFeedback(int cleanOrderId, String feedback) {
        view.showWaitingDialog();
        CleanerApi.overCheck(55, cleanOrderId, feedback, model);
    }

    /** 上传一组成功 */
    @Override
    public void showCheckGroupSubmitted() {
        view.hideWaitingDialog();
        // Uploading groups one by one depends on this callback: the view moves on to the next
        // goods only after the server accepts the current group.
        view.showNextGoods();
    }

    /** 盘库结束成功 */
    @Override
    public void showCheckFinished() {
        view.hideWaitingDialog();
        view.onCheckFinished();
    }

    /** 反馈请求失败 */
    @Override
    public void showFeedbackNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }

    /** 反馈提交成功 */
    @Override
    public void showFeedbackSuccess() {
        view.hideWaitingDialog();
        view.onFeedbackSubmitted();
    }

    @Override
    public void showSubmitCheckGroupError(String errorMsg) {
        view.hideWaitingDialog();
        view.showHint(errorMsg);
    }

    @Override
    public void showFeedbackError(String errorMsg) {
        view.hideWaitingDialog();
        view.showMessage(errorMsg);
    }

    @Override
    public void showCheckGoodsError(String errorMsg) {
        // The group load never showed a dialog, so the error goes straight to the view's
        // load-error display.
        view.showLoadError(errorMsg);
    }

    @Override
    public void showGoodsList(List<CheckGoodsInfo> checkGoodsInfos) {
        view.showGoods(checkGoodsInfos);
    }

    @Override
    public void showFinishCheckError(String errorMsg) {
        view.hideWaitingDialog();
        view.showHint(errorMsg);
    }
}
