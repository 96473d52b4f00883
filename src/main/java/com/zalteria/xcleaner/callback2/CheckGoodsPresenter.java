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
     * The room callbacks skip the base handler. Exiting shows loading and entering hides it.
     */
    @Override
    protected void onExitRoomSuccess() {
        view.showLoading();
    }

    @Override
    protected void onEnterRoomSuccess() {
        view.hideLoading();
    }

    @Override
    protected void onCheckGoodsList(List<CheckGoodsInfo> datas) {
        view.showGoodsList(datas);
    }

    @Override
    protected void onInfoResponse(BaseResponse baseResponse) {
        // Only the status decides between check error and check success; any data is ignored.
        if (!baseResponse.getStatus()) {
            view.showCheckError(baseResponse.getMsg());
        } else {
            view.showCheckSuccess();
        }
    }

    /**
     * The three numbered failures each map to a separate view: goods, barcode and price errors.
     */
    @Override
    protected void onAppealListFailed4(String message) {
        view.showGoodsError(message);
    }

    @Override
    protected void onAppealListFailed5(String message) {
        view.showBarcodeError(message);
    }

    @Override
    protected void onAppealListFailed6(String message) {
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
