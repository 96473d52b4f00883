/*
 * Turns clean item, goods placement standard and clean done responses into CleanItemView calls.
 * Server errors go to showError and request failures go to showNetworkError, with every failure
 * override here calling the base handler first. onCleanDoneResult treats a failed status that
 * carries data as a clean still in progress and shows that progress instead of an error.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanItem;
import com.zalteria.xcleaner.bean.CleanItemResponse;
import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanProcessResponse;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardItem;
import com.zalteria.xcleaner.bean.GoodsPlaceStandardResponse;

import java.util.List;

/**
 * 清洁项处理类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName CleanItemPresenter
 */
public class CleanItemPresenter extends ResponseDispatcher {

    private CleanItemView view;

    public CleanItemPresenter(CleanItemView view) {
        this.view = view;
    }

    @Override
    protected void onGetGoodsPlaceStandardFailed() {
        // Several request failures here end in the same network error hook.
        super.onGetGoodsPlaceStandardFailed();
        view.showNetworkError();
    }

    @Override
    protected void onCleanItem(CleanItemResponse cleanItemResponse) {
        // Both conditions must hold to show the items, so a true status with null data also ends
        // in showError with the server message. On success, the pass time and the clean object
        // array come from the same payload.
        if (cleanItemResponse.getStatus() && cleanItemResponse.getData() != null) {
            view.showCleanItems(cleanItemResponse.getData().getPassTime(), cleanItemResponse.getData().getCleanObjectArray());
        } else {
            view.showError(cleanItemResponse.getMsg());
        }
    }

    @Override
    protected void onGoodsPlaceStandard(GoodsPlaceStandardResponse goodsPlaceStandardResponse) {
        // Unlike onCleanItem, a true status passes the data through without a null check, so
        // showGoodsPlaces can receive null.
        if (!goodsPlaceStandardResponse.getStatus()) {
            view.showError(goodsPlaceStandardResponse.getMsg());
        } else {
            view.showGoodsPlaces(goodsPlaceStandardResponse.getData());
        }
    }

    /**
     * A failed status with data means the clean is not done yet, and the view gets the current
     * CleanProcessInfo. A failed status without data shows the message, and a true status means
     * the clean is finished.
     */
    @Override
    protected void onCleanDoneResult(CleanProcessResponse cleanProcessResponse) {
        if (!cleanProcessResponse.getStatus()) {
            if (cleanProcessResponse.getData() == null) {
                // 显示返回的错误信息
                view.showError(cleanProcessResponse.getMsg());
            } else {
                view.showCleanProcess(cleanProcessResponse.getData());
            }
        } else {
            // 显示完成的结果
            view.showCleanSuccess();
        }
    }

    @Override
    protected void onCleanItemFailed() {
        // Clean item and clean done failures both report a network error after the base handler.
        super.onCleanItemFailed();
        view.showNetworkError();
    }

    @Override
    protected void onCleanDoneFailed() {
        super.onCleanDoneFailed();
        view.showNetworkError();
    }

    public interface CleanItemView {
        // 请求失败
        void showNetworkError();

        // 显示清洁项
        void showCleanItems(int passTime, List<CleanItem> cleanItemList);

        // 返回的错误信息
        void showError(String errorMsg);

        // 展示清洁过程
        void showCleanProcess(CleanProcessInfo cleanProcessInfo);

        // 清洁成功
        void showCleanSuccess();

        // 显示房间内物品摆放
        void showGoodsPlaces(List<GoodsPlaceStandardItem> standardItemList);
    }
}
