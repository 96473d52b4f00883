/*
 * Builds grouped bank name data for an indexed list and hands it to a BankListListener. loadBanks
 * parses the JSON string from BankJson with Gson and puts the hot banks before the full bank list.
 * It then collects distinct prefixes in first-seen order, groups names under each prefix and
 * computes each group's starting offset. The results go to the listener in one direct call at the
 * end of loadBanks, and every collection is rebuilt on each call.
 */
package com.zalteria.xcleaner.callback2;

import android.content.Context;

import com.google.gson.Gson;
import com.zalteria.xcleaner.bean.BankInfo;
import com.zalteria.xcleaner.bean.BankJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载银行列表
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName BankListLoader
 */
public class BankListLoader {

    /**
     * 英文字母开头正则表达式
     */
    private final static String LETTER_START_PATTERN = "^[a-z,A-Z].*$";
    /**
     * 所有银行名列表，包括前边的热门银行
     */
    private String[] bankNames;
    /**
     * 银行名的前缀
     */
    private ArrayList<String> prefixes;
    /**
     * 银行名前缀到银行名列表的映射
     */
    private Map<String, List<String>> prefixToNames;
    /**
     * 每个前缀分组的起始偏移
     */
    private List<Integer> offsets;
    /**
     * 银行名前缀到偏移映射
     */
    private Map<String, Integer> prefixOffsets;
    /**
     * 监听者，加载完成后通知调用者
     */
    private BankListListener listener;

    private Context context;


    /**
     * Stores the listener that loadBanks notifies; loadBanks calls it unconditionally at the end,
     * so it must not be null by then.
     */
    public BankListLoader(BankListListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    public void loadBanks(Context context) {
        prefixes = new ArrayList<>();
        prefixToNames = new HashMap<>();
        offsets = new ArrayList<>();
        prefixOffsets = new HashMap<>();
        BankInfo bankInfo = new Gson().fromJson(new BankJson().getJsonString(), BankInfo.class);
        ArrayList<BankInfo.BankItem> bankList = bankInfo.getBank();
        ArrayList<BankInfo.BankItem> hotList = bankInfo.getHot();
        ArrayList<BankInfo.BankItem> allBankList = new ArrayList<>();

        allBankList.addAll(hotList);
        allBankList.addAll(bankList);
        bankNames = new String[allBankList.size()];
        // Fills bankNames in combined order, so hot banks come first and a bank present in both
        // lists appears twice; prefixes keeps only the first occurrence of each prefix, which puts
        // the hot prefixes at the front.
        for (int i = 0, length = allBankList.size(), index = 0; index < length; ++index) {
            BankInfo.BankItem tempBank = allBankList.get(index);
            // 设置选项数组
            if (!prefixes.contains(tempBank.getPrefix())) {
                prefixes.add(tempBank.getPrefix());
            }
            // 所有的条目
            bankNames[i++] = tempBank.getName();
        }

        // Groups names per prefix in bankNames order. A prefix that reappears after a different
        // prefix still joins its earlier group, so group contents can be ordered differently from
        // bankNames.
        for (int i = 0, length = allBankList.size(), index = 0; index < length; ++index) {
            BankInfo.BankItem tempBank = allBankList.get(index);
            // 按前缀分组
            if (prefixToNames.containsKey(tempBank.getPrefix())) {
                // 添加进去option map
                prefixToNames.get(tempBank.getPrefix()).add(tempBank.getName());
            } else {
                ArrayList<String> optionList = new ArrayList<>();
                optionList.add(tempBank.getName());
                prefixToNames.put(tempBank.getPrefix(), optionList);
            }
        }

        // Offsets are running totals of group sizes taken in prefix order. For groups of sizes 3,
        // 5 and 2 the offsets become 0, 3 and 8, and prefixOffsets maps each prefix to the same
        // value.
        for (int offset = 0, i = 0, length = prefixes.size(); i < length; ++i) {
            prefixOffsets.put(prefixes.get(i), offset);
            offsets.add(offset);
            offset += prefixToNames.get(prefixes.get(i)).size();

        }

        // The listener gets the field objects themselves; a later loadBanks call assigns new
        // collections, so lists already handed out are not changed by it.
        listener.onBankListLoaded(bankNames, prefixes, prefixToNames, offsets, prefixOffsets);
    }

    public interface BankListListener {
        void onBankListLoaded(String[] bankNames, List<String> prefixes, Map<String, List<String>> prefixToNames, List<Integer> offsets, Map<String, Integer> prefixOffsets);
    }

}
