/*
 * Shows an alphabetically indexed bank list and returns the chosen bank name to the caller under
 * "extra_choose_bank_name". onCreate asks ItemListPresenter for the data, which comes back through
 * onBankDataLoaded as names, section titles, section positions and a title-to-position map.
 * initViews then wires these into the list adapter and the letter sidebar. Tapping a row returns
 * that name at once. The search bar instead opens SearchBankActivity with the deduplicated names
 * and forwards its result the same way.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.adapter.IndexedListAdapter;
import com.zalteria.xcleaner.component.BladeView;
import com.zalteria.xcleaner.component.PinnedHeaderListView;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;
import com.zalteria.xcleaner.door.ItemListPresenter;
import com.zalteria.xcleaner.view.RoomDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseBankActivity extends SwipeBackActivity implements RoomDataView {
    /**
     * Request code for the search screen; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int REQUEST_SEARCH_BANK = 0;

    private BladeView letterIndexView; // 右边字母表
    private PinnedHeaderListView bankListView;
    private LinearLayout searchLayout; // 搜索布局
    private ItemListPresenter bankPresenter;
    private String[] bankNames; // 所有银行名称
    private List<String> sectionTitles;
    private List<Integer> sectionPositions;
    private Map<String, Integer> bankIndexMap; // 索引map
    private IndexedListAdapter bankAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ChooseBankActivity.class);
    }

    private void initViews() {
        searchLayout = (LinearLayout) findViewById(R.id.bt_search);
        bankListView = (PinnedHeaderListView) findViewById(R.id.friends_display);
        letterIndexView = (BladeView) findViewById(R.id.friends_myletterlistview);

        letterIndexView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // The sidebar reports a single character, but this section is looked up in the map
                // by its full title, so the character is swapped before the lookup.
                if (s.equals("热")) {
                    s = "热门银行";
                }
                // A null entry means no section matches the letter, so the click is ignored rather
                // than unboxing null.
                if (bankIndexMap.get(s) != null) {// 该字母首次出现的位置
                    bankListView.setSelection(bankIndexMap.get(s));
                }
            }
        });
        /* 给ListView设置适配器 */
        bankAdapter = new IndexedListAdapter(this, bankNames, sectionTitles, sectionPositions);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnScrollListener(bankAdapter);
        // 给PinnedHeaderListView添加顶部固定View，如果还需要给ListView添加HeaderView,
        // 那么添加HeaderView要放在setAdapter之前。
        bankListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.listview_head,
                bankListView, false));
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes bankNames directly, so the adapter's rows have to line
                // up with that array.
                setResult(RESULT_OK, new Intent().putExtra("extra_choose_bank_name", bankNames[position]));
                finish();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Drops duplicates while keeping first-occurrence order, for example {"A","B","A"}
                // becomes {"A","B"}. Because of contains, the work grows quadratically with the
                // number of names.
                ArrayList<String> uniqueBankList = new ArrayList<String>();
                for (String bankName : bankNames) {
                    if (!uniqueBankList.contains(bankName)) {
                        uniqueBankList.add(bankName);
                    }
                }
                // Copied into a String array because the extra is sent as an array.
                String[] bankList = new String[uniqueBankList.size()];
                for (int i = 0; i < bankList.length; i++) {
                    bankList[i] = uniqueBankList.get(i);
                }
                startActivityForResult(new Intent(ChooseBankActivity.this, SearchBankActivity.class)
                        .putExtra("extra_bank_list", bankList), REQUEST_SEARCH_BANK);
            }
        });
    }

    private void loadBankList() {
        // The activity is passed as both the context and the view, so the loaded data comes back
        // through onBankDataLoaded.
        bankPresenter = new ItemListPresenter(this, this);
        bankPresenter.loadItemList();
    }

    @Override
    protected void setTitleBarTopMargin(int margin) {
        super.setTitleBarTopMargin(margin);
        // After the base handling, the title bar is also pushed down by the margin.
        setViewTopMargin(margin, R.id.titlebar);
    }

    @Override
    public void onBankDataLoaded(String[] bankList, List<String> sectionTitles,
            Map<String, List<String>> bankTitlesContainer, List<Integer> sectionPositions, Map<String, Integer> bankIndexMap) {
        // Only references are stored; initViews reads these fields when it builds the adapter and
        // the sidebar listener.
        this.bankIndexMap = bankIndexMap;
        this.bankNames = bankList;
        this.sectionTitles = sectionTitles;
        this.sectionPositions = sectionPositions;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is accepted from any request. RESULT_OK (-1) or a cancelled return leaves
        // this screen open.
        if (resultCode == 1 && data != null) {
            // The searched name is sent back under the same key as a list tap, so the caller reads
            // one extra either way, and this screen then closes too.
            setResult(RESULT_OK, new Intent().putExtra("extra_choose_bank_name", data.getStringExtra("extra_search_bank_name")));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bank);
        setupStatusBarPadding();
        // The presenter fills the bank fields that initViews hands to the
        // adapter, so it must run first.
        loadBankList();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the sidebar's letter hint when the screen is destroyed.
        letterIndexView.dismissHint();
    }
}
