/*
 * Shows balance groups fetched for the cached phone number. onCreate wires up the views, shows a
 * loading dialog, then starts a request. Its callback either fills the RecyclerView through
 * SettleAccountsAdapter or swaps in an empty view with a placeholder image. The loading dialog is
 * hidden on both paths. A null or empty result is sent down the failure branch, so the empty view
 * is the single fallback state.
 */
package com.zalteria.xcleaner.ui.materials_management.settle_accounts;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.zalteria.xcleaner.bean.materials_management.settle.SettleAccountsType;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.util.List;

import www.linwg.org.lib.LCardView;

public class SettleAccountsActivity extends BaseActivity {

    @Override
    protected void setTitleBarTopMargin(int pxValue) {
        View titleBar=findViewById(R.id.tv_temp_title);
        // The cast to FrameLayout.LayoutParams only holds while the layout keeps this title view
        // directly inside a FrameLayout; any other parent makes it throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        lp.setMargins(0, pxValue, 0, 0);
        titleBar.setLayoutParams(lp);
    }

    private RecyclerView recyclerView;

    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private LCardView dataCard;

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_accounts);

        setupStatusBarPadding();

        recyclerView = (RecyclerView) findViewById(R.id.data);
        emptyLayout = (LinearLayout) findViewById(R.id.not_data_layout);
        emptyImage = (ImageView) findViewById(R.id.not_data);
        dataCard = (LCardView) findViewById(R.id.data_card);

        // The adapter is attached only in onSuccess, so the list stays blank until data arrives.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);

        // The activity is kept in a field so the anonymous listener can close the same dialog it
        // opens here. The dialog is shown before the request starts so that either callback has
        // something to hide.
        context=this;
        DialogUtils.showLoadingDialog(context);
        CleanerApi.getSettleAccountsBalance(119
                , AppApplication.getInstance().getCachedPhoneNum(), new SettleAccountsRequest(this
                , new SettleAccountsRequest.SettleAccountsListener() {
            @Override
            public void onFailure(String msg) {
                DialogUtils.hideLoadingDialog(context);

                //显示空视图
                emptyLayout.setVisibility(View.VISIBLE);
                dataCard.setVisibility(View.GONE);

                Glide.with(SettleAccountsActivity.this)
                        .load(Integer.valueOf(R.drawable.materials_nodata))
                        .into(emptyImage);

            }

            @Override
            public void onSuccess(List<SettleAccountsType> result) {
                // A null or empty list reuses onFailure, so the dialog is hidden and the empty
                // view shown exactly as on a real failure. The message text passed along is not
                // displayed by onFailure.
                if(result==null||result.size()==0){
                    onFailure("当前没有结余数据");
                }
                else{
                    DialogUtils.hideLoadingDialog(context);
                    dataCard.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // A new adapter is built for each result; it adds a header row above the
                    // groups.
                    recyclerView.setAdapter(new SettleAccountsAdapter(result,SettleAccountsActivity.this));
                }
            }
        }));
    }
}
