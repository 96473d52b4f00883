/*
 * Builds a two-level list. The outer adapter shows one header row followed by one row per
 * SettleAccountsType. Each of those rows hosts its own nested RecyclerView driven by
 * DetailsAdapter, which renders one GoodsDetailHolder per SettleAccountsDetails. The header shifts
 * data positions by one, so outer position p binds items[p-1]. The inner holder and adapter
 * classes reuse the outer inflater and context, which is why they are inner classes.
 */
package com.zalteria.xcleaner.ui.materials_management.settle_accounts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.materials_management.settle.SettleAccountsDetails;
import com.zalteria.xcleaner.bean.materials_management.settle.SettleAccountsType;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.BaseViewHolder;

import java.util.List;

public class SettleAccountsAdapter extends RecyclerView.Adapter {

    private List<SettleAccountsType> items;
    private LayoutInflater inflater;

    private Context context;

    public SettleAccountsAdapter(List<SettleAccountsType> data,Context context) {
        this.items = data;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    // one extra row for the header
    @Override
    public int getItemCount() {
        // A null list still shows the header; with three items the count is 4, the header plus
        // positions 1 to 3.
        if(items==null){
            return 1;
        }
        else {
            return items.size()+1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder RecyclerView, int position) {
        // Only TypeViewHolder rows bind data. Position 0 is always a HeaderHolder, so position-1
        // is never negative here. isFirst is true only for position 1, the first data row.
        if(RecyclerView instanceof TypeViewHolder){
            ((TypeViewHolder)RecyclerView).bind(items.get(position-1),position==1);
        }
    }

    // every position has its own view type; 0 is the header
    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own holder pool, so a holder is
        // only ever rebound at the position it was created for. onCreateViewHolder only tells type
        // 0 apart from all others.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==0){
            return new HeaderHolder(inflater.inflate(R.layout.materials_settle_accounts_header, parent, false));
        }
        return new TypeViewHolder(inflater.inflate(R.layout.materials_settle_accounts_type_data, parent, false));
    }

    private class HeaderHolder extends RecyclerView.ViewHolder {

        public HeaderHolder(View itemView) {
            super(itemView);

        }

    }

    private class TypeViewHolder extends BaseViewHolder {
        private RecyclerView typeList;
        private TextView typeName;
        private View line1,line2;

        public TypeViewHolder(View itemView) {
            super(itemView);
            typeList = (RecyclerView) findViewById(R.id.type);
            typeName = (TextView) findViewById(R.id.name);
            line1=findViewById(R.id.line1);
            line2=findViewById(R.id.line2);

            // Each row needs its own LayoutManager, since one LayoutManager can be attached to
            // only one RecyclerView.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

            typeList.setLayoutManager(mLayoutManager);
        }

        public void bind(SettleAccountsType data,boolean isFirst) {
            try {
                typeName.setText(data.getType());
                // A fresh DetailsAdapter is made on every bind; a null detail list gives it zero
                // rows.
                typeList.setAdapter(new DetailsAdapter(data.getDetailses()));

                // The first data row hides line2 and every later row hides line1. Visibility is
                // only ever set to GONE, which stays consistent because a holder is rebound only
                // at its own position.
                if(isFirst==false){
                    line1.setVisibility(View.GONE);
                }
                else {
                    line2.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Log.i("qmt",e.getMessage());
            }
        }
    }

    private class DetailsAdapter extends RecyclerView.Adapter{

        private List<SettleAccountsDetails> details;

        public DetailsAdapter(List<SettleAccountsDetails> details) {
            this.details=details;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing in size().
            if(details==null){
                return 0;
            }
            return details.size();
        }

        public GoodsDetailHolder createDetailHolder(ViewGroup parent, int viewType){
            return new GoodsDetailHolder(inflater.inflate(R.layout.materials_settle_accounts_details_data, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder RecyclerView, int position) {
            // The cast holds because onCreateViewHolder here always returns a GoodsDetailHolder.
            bindDetailHolder((GoodsDetailHolder)RecyclerView,position);
        }

        public void bindDetailHolder(GoodsDetailHolder holder, int position){
            holder.bind(details.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDetailHolder(parent,viewType);
        }
    }

    private class GoodsDetailHolder extends BaseViewHolder {

        private TextView nameText;
        private TextView sumText;
        private TextView oweText;

        public GoodsDetailHolder(View itemView) {
            super(itemView);

            nameText=(TextView)findViewById(R.id.name);
            sumText=(TextView)findViewById(R.id.sum);
            oweText=(TextView)findViewById(R.id.owe);
        }

        public void bind(SettleAccountsDetails data){
            // Concatenating with "" always passes a String, so a numeric getter cannot select
            // setText(int), which treats its argument as a resource id. A null value shows as the
            // text null.
            nameText.setText(""+data.getGoodsName());
            sumText.setText(""+data.getGoodsSum());
            oweText.setText(""+data.getOweNum());
        }
    }
}
