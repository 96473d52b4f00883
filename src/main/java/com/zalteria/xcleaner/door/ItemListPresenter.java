/*
 * Connects the bank-selection screen to BankListLoader. loadItemList asks the loader to read the
 * bank catalogue, and the loader calls onBankListLoaded, which passes all five structures
 * unchanged to the RoomDataView.
 */
package com.zalteria.xcleaner.door;

import android.content.Context;

import com.zalteria.xcleaner.callback2.BankListLoader;
import com.zalteria.xcleaner.view.RoomDataView;

import java.util.List;
import java.util.Map;

/**
 * 选择银行: loads the local bank catalogue through BankListLoader.
 */
public class ItemListPresenter implements BankListLoader.BankListListener {

    private RoomDataView view;
    private Context context;
    private BankListLoader loader;

    public ItemListPresenter(RoomDataView dataView, Context context) {
        view = dataView;
        this.context = context;
        // The same context is kept for loadItemList, which passes it again to loadBanks.
        loader = new BankListLoader(this, context);
    }

    public void loadItemList() {
        loader.loadBanks(context);
    }

    @Override
    public void onBankListLoaded(String[] bankNames, List<String> prefixes, Map<String, List<String>> prefixToNames,
                                 List<Integer> offsets, Map<String, Integer> prefixOffsets) {
        view.onBankDataLoaded(bankNames, prefixes, prefixToNames, offsets, prefixOffsets);
    }
}
