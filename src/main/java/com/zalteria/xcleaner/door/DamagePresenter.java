package com.zalteria.xcleaner.door;

import android.view.View;

import com.zalteria.xcleaner.bean.GoodsInfo;
import com.zalteria.xcleaner.callback2.DefectGoodsPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.GoodsView;

import java.util.List;

/**
 * 破损登记: loads the room's goods and marks the clean order as having damaged goods.
 */
public class DamagePresenter implements DefectGoodsPresenter.DefectGoodsView {

    private GoodsView view;
    private DefectGoodsPresenter model;

    public DamagePresenter(GoodsView goodsView) {
        view = goodsView;
        model = new DefectGoodsPresenter(this);
    }

    public void requestGoodsList(int roomId) {
        CleanerApi.findGoodsByRoomId(17, roomId, model);
    }

    /** 登记破损 (isDamageGood = 1) */
    public void buildAndSubmitReport(int cleanOrderId) {
        view.showWaitingDialog();
        CleanerApi.registerDamageGood(55, cleanOrderId, AppApplication.getInstance().getDeviceName(), model);
    }

    @Override
    public void showDefectGoods(List<GoodsInfo> goodsInfos) {
        view.setLoadFailVisibility(View.GONE);
        view.showGoods(goodsInfos);
    }

    @Override
    public void showError(String msg) {
        view.refreshOnRestart();
        view.showToastMessage(msg);
    }

    @Override
    public void showSuccess() {
        view.refreshOnRestart();
        view.navigateToInventory();
    }

    @Override
    public void showSubmitError(String msg) {
        view.refreshOnRestart();
        view.showToastMessage(msg);
    }

    /** 物品列表请求失败 */
    @Override
    public void showLoading() {
        view.setLoadFailVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        view.refreshOnRestart();
    }

    @Override
    public void showCommitSuccess() {
        view.refreshOnRestart();
        view.navigateToInventory();
    }

    /** 登记请求失败 */
    @Override
    public void showEmptyState() {
        view.refreshOnRestart();
        view.showConnectFail();
    }
}
