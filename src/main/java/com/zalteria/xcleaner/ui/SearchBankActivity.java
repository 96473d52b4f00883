/*
 * Lets the user pick a bank name by typing part of it. The full list of names arrives as a
 * string-array extra. Each edit rebuilds filteredNames, the list given to SearchBankAdapter, from
 * the names that contain the typed text. Tapping a result finishes the activity with result code 1
 * and the chosen name as an extra.
 */
package com.zalteria.xcleaner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalteria.xcleaner.adapter.SearchBankAdapter;
import com.zalteria.xcleaner.component.swipebacklayout.lib.app.SwipeBackActivity;

import java.util.ArrayList;

public class SearchBankActivity extends SwipeBackActivity {

    private String []bankNames;

    private EditText searchInput;

    private ListView resultList;
    private SearchBankAdapter resultAdapter;
    private ArrayList<String> filteredNames;

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The filter loop iterates this array as soon as the input is non-empty.
        bankNames = intent.getStringArrayExtra("extra_bank_list");
    }

    private void initViews() {
        filteredNames = new ArrayList<String>();

        resultList = (ListView)findViewById(R.id.lv_search_result);
        resultAdapter = new SearchBankAdapter(filteredNames, this);
        resultList.setAdapter(resultAdapter);

        searchInput = (EditText)findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same list object is cleared and refilled, so the list passed to
                // SearchBankAdapter is never replaced; empty input leaves it empty and hides the
                // results.
                filteredNames.clear();
                String key = searchInput.getText().toString();
                if (TextUtils.isEmpty(key)) {
                    resultList.setVisibility(View.GONE);
                    resultAdapter.notifyDataSetChanged();
                } else {
                    resultList.setVisibility(View.VISIBLE);

                    for (String bankName : bankNames) {
                        // The match is a case-sensitive substring test: the key "Bank" keeps "City
                        // Bank" but not "city bank".
                        if (bankName.contains(key)) {
                            filteredNames.add(bankName);
                        }
                    }
                    resultAdapter.notifyDataSetChanged();
                }

            }
        });

        findViewById(R.id.search_bank_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses result code 1 rather than RESULT_OK. The caller reads the chosen name from
                // extra_search_bank_name.
                setResult(1, new Intent().putExtra("extra_search_bank_name", filteredNames.get(i)));
                finish();
            }
        });
    }

    @Override
    protected void setTitleBarTopMargin(int statusHeight) {
        setViewTopMargin(statusHeight, R.id.headr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bank);
        setupStatusBarPadding();

        readIntentExtras();
        initViews();
    }
}
