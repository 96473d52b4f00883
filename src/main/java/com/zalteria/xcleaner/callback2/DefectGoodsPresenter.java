package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.BaseResponse;
import com.zalteria.xcleaner.bean.DefectGoodsResponse;
import com.zalteria.xcleaner.bean.GoodsInfo;

import java.util.List;

/**
 * 破损物品presenter类
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName DefectGoodsPresenter
 */
public class DefectGoodsPresenter extends ResponseDispatcher {

    private DefectGoodsView view;

    public DefectGoodsPresenter(DefectGoodsView view) {
        this.view = view;
    }

    @Override
    protected void onRegisterDamageGoodsFailed() {
        super.onRegisterDamageGoodsFailed();
        // 登记破损请求失败
        view.showFlagDamageNetworkError();
    }

    @Override
    protected void onDefectGoods(DefectGoodsResponse defectGoodsResponse) {
        // Only the status is checked, so data may be null on the success path.
        if (!defectGoodsResponse.getStatus()) {
            view.showError(defectGoodsResponse.getMsg());
        } else {
            view.showDefectGoods(defectGoodsResponse.getData());
        }
    }

    @Override
    protected void onGoodsDamageResult(BaseResponse baseResponse) {
        // onGoodsDamageResult and onOrderFlagResult both decide by status, but they report through different
        // success and error views.
        if (!baseResponse.getStatus()) {
            view.showError(baseResponse.getMsg());
        } else {
            view.showSuccess();
        }
    }

    @Override
    protected void onDefectGoodsFailed() {
        // The base handler runs first, then the failure goes to the view.
        super.onDefectGoodsFailed();
        // 物品列表请求失败
        view.showGoodsNetworkError();
    }

    @Override
    protected void onOrderFlagResult(BaseResponse baseResponse) {
        if (!baseResponse.getStatus()) {
            view.showFlagDamageError(baseResponse.getMsg());
        } else {
            view.showFlagDamageSuccess();
        }
    }

    @Override
    protected void onSaveGoodsDamageFailed() {
        // A failed damage save carries no message.
        super.onSaveGoodsDamageFailed();
        view.showSaveDamageNetworkError();
    }

    /**
     * 破损物品视图
     */
    public interface DefectGoodsView {
        // 显示缺陷物品列表
        void showDefectGoods(List<GoodsInfo> goodsInfos);

        // 显示错误信息
        void showError(String msg);

        // 操作成功
        void showSuccess();

        // 登记破损错误
        void showFlagDamageError(String msg);

        // 物品列表请求失败
        void showGoodsNetworkError();

        // 保存破损请求失败
        void showSaveDamageNetworkError();

        // 登记破损成功
        void showFlagDamageSuccess();

        // 登记破损请求失败
        void showFlagDamageNetworkError();
    }
}
