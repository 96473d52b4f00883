/*
 * Reports damaged goods for a clean order in two chained requests. requestGoodsList stores the
 * room's goods when they arrive. buildAndSubmitReport turns each item's damage and defect counts
 * into GoodsDamage records and sends them as JSON. On success, showSuccess flags the order, using
 * the cleanOrderId kept from the submit. Both steps share one waiting dialog, shown before the
 * first request and hidden when the second finishes or either fails.
 */
package com.zalteria.xcleaner.door;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.GoodsDamage;
import com.zalteria.xcleaner.bean.GoodsDetailInfo;
import com.zalteria.xcleaner.bean.GoodsInfo;
import com.zalteria.xcleaner.callback2.DefectGoodsPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.view.GoodsView;

import java.util.ArrayList;
import java.util.List;

/**
 * 破损登记: loads the room's goods, submits those marked damaged (type 1) or defective (type 2) (#18), then marks
 * the clean order as having damaged goods (#55). With nothing marked the cleaner goes straight on.
 */
public class DamagePresenter implements DefectGoodsPresenter.DefectGoodsView {

    private GoodsView view;
    private DefectGoodsPresenter model;
    /**
     * Filled by showDefectGoods. It is null until the list has loaded, and buildAndSubmitReport
     * treats that the same as an empty list.
     */
    private List<GoodsInfo> goods;
    /**
     * Kept so that showSuccess, which receives no id, flags the same order that was just reported.
     */
    private int cleanOrderId;

    public DamagePresenter(GoodsView goodsView) {
        view = goodsView;
        model = new DefectGoodsPresenter(this);
    }

    public void requestGoodsList(int roomId) {
        CleanerApi.findGoodsByRoomId(17, roomId, model);
    }

    /** 提交破损物品 */
    public void buildAndSubmitReport(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
        String createName = AppApplication.getInstance().getCleanerName();
        List<GoodsDamage> damages = new ArrayList<>();
        // Each item can produce up to two records. For damageNum 2 and defectNum 1 the list gets
        // one record with num "2" and type "1", and one with num "1" and type "2". An item with
        // both counts at 0 adds nothing.
        for (GoodsInfo district : goods == null ? new ArrayList<GoodsInfo>() : goods) {
            for (GoodsDetailInfo detail : district.getRoomGoodsExtBeanArray()) {
                if (detail.getDamageNum() > 0) {
                    damages.add(damage(detail, cleanOrderId, createName, detail.getDamageNum(), "1"));
                }
                if (detail.getDefectNum() > 0) {
                    damages.add(damage(detail, cleanOrderId, createName, detail.getDefectNum(), "2"));
                }
            }
        }
        // Nothing marked, or the goods never loaded: both requests are skipped and no dialog is
        // shown.
        if (damages.isEmpty()) {
            view.navigateToInventory();
            return;
        }
        view.showWaitingDialog();
        // fastjson serialises the records. The dialog stays up through this request and the flag
        // request that showSuccess chains after it.
        CleanerApi.addGoodsDamage(18, JSON.toJSONString(damages), cleanOrderId, model);
    }

    /**
     * Builds one record. The order id, goods id and count are all stored as strings.
     */
    private static GoodsDamage damage(GoodsDetailInfo detail, int cleanOrderId, String createName, int num, String type) {
        GoodsDamage damage = new GoodsDamage();
        damage.setCleanOrderId(String.valueOf(cleanOrderId));
        damage.setCreateName(createName);
        damage.setGoodsId(String.valueOf(detail.getGoodsId()));
        damage.setGoodsName(detail.getGoodsName());
        damage.setNum(String.valueOf(num));
        damage.setType(type);
        return damage;
    }

    @Override
    public void showDefectGoods(List<GoodsInfo> goodsInfos) {
        goods = goodsInfos;
        // Hides the failure view that an earlier goods network error may have made visible.
        view.setLoadFailVisibility(View.GONE);
        view.showGoods(goodsInfos);
    }

    @Override
    public void showError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    @Override
    public void showSuccess() {
        // 登记破损 (isDamageGood = 1)
        CleanerApi.registerDamageGood(55, cleanOrderId, AppApplication.getInstance().getCleanerName(), model);
    }

    @Override
    public void showFlagDamageError(String msg) {
        view.hideWaitingDialog();
        view.showToastMessage(msg);
    }

    /** 物品列表请求失败 */
    @Override
    public void showGoodsNetworkError() {
        view.setLoadFailVisibility(View.VISIBLE);
    }

    @Override
    public void showSaveDamageNetworkError() {
        view.hideWaitingDialog();
    }

    @Override
    public void showFlagDamageSuccess() {
        view.hideWaitingDialog();
        view.navigateToInventory();
    }

    /** 登记请求失败 */
    @Override
    public void showFlagDamageNetworkError() {
        view.hideWaitingDialog();
        view.showConnectFail();
    }
}
