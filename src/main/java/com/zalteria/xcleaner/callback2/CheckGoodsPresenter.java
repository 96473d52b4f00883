package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.CheckGoodsInfo;

import java.util.List;

/**
 * 盘库状态展示类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CheckGoodsPresenter
 */
public class CheckGoodsPresenter extends ResponseDispatcher {

    private CheckGoodsView view;


    public CheckGoodsPresenter(CheckGoodsView view) {
        this.view = view;
    }

    /**
     * This does not call the base handler, and the failure shows as an empty goods list.
     */
    @Override
    protected void onRegisterDamageGoodsFailed() {
        view.showEmptyGoods();
    }

    /**
     * The check callbacks skip the base handler. A submitted group shows loading and a finished check hides it.
     */
    @Override
    protected void onCheckGroupSubmitted() {
        view.showLoading();
    }

    @Override
    protected void onCheckFinished() {
        view.hideLoading();
    }

    @Override
    protected void onCheckGoodsList(List<CheckGoodsInfo> datas) {
        view.showGoodsList(datas);
    }

    @Override
    protected void onOrderFlagResult(BaseResponse baseResponse) {
        // Only the status decides between check error and check success; any data is ignored.
        if (!baseResponse.getStatus()) {
            view.showCheckError(baseResponse.getMsg());
        } else {
            view.showCheckSuccess();
        }
    }

    /**
     * The three failures each map to a separate view: goods, barcode and price errors.
     */
    @Override
    protected void onCheckGoodsListFailed(String message) {
        view.showGoodsError(message);
    }

    @Override
    protected void onSubmitCheckGroupFailed(String message) {
        view.showBarcodeError(message);
    }

    @Override
    protected void onFinishCheckFailed(String message) {
        view.showPriceError(message);
    }

    /**
     * 盘库视图
     */
    public interface CheckGoodsView {
        void hideLoading();

        void showEmptyGoods();

        void showCheckSuccess();

        void showLoading();

        void showBarcodeError(String errorMsg);

        void showCheckError(String errorMsg);

        void showGoodsError(String errorMsg);

        void showGoodsList(List<CheckGoodsInfo> checkGoodsInfos);

        void showPriceError(String errorMsg);
    }
}
