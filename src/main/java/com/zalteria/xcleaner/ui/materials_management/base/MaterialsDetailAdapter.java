/*
 * Shows the detail of one materials order as a two-row list. Row 0 is a header with status, dates,
 * order number and warehouse, and row 1 is a goods section that nests a list of goods types, each
 * nesting its own list of items. All header and section text is set in the holder constructors
 * from the adapter's fields, so the data passed to the constructor must be complete before the
 * RecyclerView creates the holders. operationType switches the wording between issue (领用) and
 * return (归还). Data flows adapter → GoodsSectionViewHolder → MaterialsTypeAdapter →
 * MaterialsTypeViewHolder → GoodsListAdapter → GoodsViewHolder.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.materials_management.order.detail.BaseMaterialsDetailInfo;
import com.zalteria.xcleaner.bean.materials_management.order.detail.MaterialsDetails2;
import com.zalteria.xcleaner.bean.materials_management.order.detail.MaterialsType2;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 物品详情
 */
public class MaterialsDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Source for every header field; it must be non-null because the constructor immediately reads
     * its goods list.
     */
    private BaseMaterialsDetailInfo detailInfo;
    //子类型
    private List<MaterialsType2> goodsTypes;
    private Context context;
    /**
     * In the header, 1 selects return wording. In the goods section, 0 selects issue wording and
     * any other value selects return wording.
     */
    protected int operationType;
    private LayoutInflater inflater;
    /**
     * Shown verbatim in the header status view; the adapter does not derive it.
     */
    private String statusText;

    public MaterialsDetailAdapter(BaseMaterialsDetailInfo detailInfo,Context context,
                                  int operationType,String statusText){
        this.detailInfo = detailInfo;
        // The type list is read once here; MaterialsTypeAdapter reads this field, and a null list
        // just yields no type rows.
        this.goodsTypes = detailInfo.getGoodsList();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.operationType = operationType;
        this.statusText = statusText;
    }

    @Override
    public int getItemCount() {
        // Fixed count: position 0 is the header and position 1 the goods section, however many
        // goods exist.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each of the two rows its own holder type,
        // which onCreateViewHolder maps back to a layout.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType 0 is the header; every other value, in practice 1, builds the goods section.
        if(viewType ==0){
            return new HeaderViewHolder(inflater.inflate(R.layout.materials_details_hear,parent,false));
        }else{
            return new GoodsSectionViewHolder(inflater.inflate(R.layout.materials_details_data,parent,false));
        }
    }

    /**
     * Left empty because each holder fills its views in its constructor from adapter fields.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    //title
    private class HeaderViewHolder extends BaseViewHolder{
        /**
         * Field initializers run after super(itemView) returns and before the constructor body, so
         * these lookups are done when the body sets text.
         */
        protected TextView typeTitleView = (TextView) findViewById(R.id.type_test);
        protected TextView statusView = (TextView) findViewById(R.id.status);
        protected TextView getTimesView = (TextView) findViewById(R.id.get_times);
        protected TextView orderIdView = (TextView) findViewById(R.id.order_id);
        protected TextView placeView = (TextView) findViewById(R.id.place);
        protected TextView blackTimeView = (TextView) findViewById(R.id.black_time);
        /**
         * Lighter grey for labels and darker grey for values, used by highlightSpan.
         */
        private int lightTextColor = Color.parseColor("#767676");
        private int darkTextColor = Color.parseColor("#484848");

        public HeaderViewHolder(View itemView) {
            super(itemView);
            //详情头部数据绑定
            String cDate = formatDate(detailInfo.getCreateDate());
            String  timeS = formatDate(detailInfo.getOutWarehouseDate());
            //领用单号and场景仓
            String  invoiceIdS = detailInfo.getInvoiceId();
            String  orderCenter = detailInfo.getRepositoryName();

            String stOrderCenter;
            String stOrder;
            String stTime;

            // operationType 1 gives return labels and any other value gives issue labels. Each
            // label is later used both as the text prefix and as the split index for colouring.
            if(operationType == 1){
                stOrderCenter ="归还中心仓：";
                stOrder = "归还单号：";
                stTime = "归还时间：";
            }else{
                stTime = "出库时间：";
                stOrder = "领用单号：";
                stOrderCenter ="领用中心仓：";
            }
            final String titleSec = stOrderCenter +orderCenter;
            final String title4rd = stOrder + invoiceIdS;
            final String title6rd = stTime+timeS;
            String title3rd ="申请时间：" +cDate ;

            statusView.setText(statusText);

            // With no out-warehouse date the time line shows just the label, unstyled; otherwise
            // it is coloured like the other lines.
            if(TextUtils.isEmpty(timeS)){
                blackTimeView.setText(title6rd);
            }else{
                SpannableString  spinnerTime = highlightSpan(0,stTime.length(),title6rd.length()-1,title6rd);
                blackTimeView.setText(spinnerTime);
            }

            // Application time is styled unconditionally, so with no create date the line is the
            // label plus an empty value.
            SpannableString  spinner7Time2 = highlightSpan(0,"申请时间：".length(),title3rd.length()-1,title3rd);
            getTimesView.setText(spinner7Time2);

            SpannableString  spinnerUnit = highlightSpan(0,stOrderCenter.length(),titleSec.length()-1,titleSec);
            placeView.setText(spinnerUnit);

            SpannableString   spinnerTypeS = highlightSpan(0,stOrder.length(),title4rd.length()-1,title4rd);
            orderIdView.setText(spinnerTypeS);

        }

        /**
         * Builds a SpannableString of str with a light span starting at start1 and a dark span
         * from start2 to end2. Callers pass the label length as start2 and the full length minus
         * one as end2. If setting either span throws, for example with indices outside the text,
         * the plain unstyled string is returned instead.
         */
        private SpannableString highlightSpan(int start1,int start2 ,int end2,String str){
            SpannableString spinnerUnit = new SpannableString(str);
            try {
                spinnerUnit.setSpan(new ForegroundColorSpan(lightTextColor), start1, start2 - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spinnerUnit.setSpan(new ForegroundColorSpan(darkTextColor), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Exception e){
                if(TextUtils.isEmpty(str)){
                    str="";
                }
                spinnerUnit = new SpannableString(str);
            }
            return spinnerUnit;
        }
        /**
         *时间格式转换
         */
        private String formatDate(long time){
            // For example, 0 or -1 returns "", which callers test with TextUtils.isEmpty.
            if(time<=0){
                return "";
            }
            // Renders a millisecond timestamp as year-month-day in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d = new Date(time);
            final String cDate = format.format(d);
            return cDate;
        }

    }



    //物品
    private class GoodsSectionViewHolder extends BaseViewHolder{
        //领用物品title
        private TextView titleView = (TextView) findViewById(R.id.type_test);
        private RecyclerView goodsRv = (RecyclerView) findViewById(R.id.goods_details_rv);

        public GoodsSectionViewHolder(View itemView) {
            super(itemView);
            // Vertical list of goods types inside the outer list. Nested scrolling is turned off
            // below, so this inner list does not take part in the outer list's scrolling.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsRv.setLayoutManager(layoutManager);

            goodsRv.setFocusableInTouchMode(false);
            goodsRv.requestFocus();
            goodsRv.setNestedScrollingEnabled(false);

            // The adapter reads the shared goodsTypes field, so the type list is whatever the
            // outer constructor captured.
            goodsRv.setAdapter(new MaterialsTypeAdapter());

            // Section heading: 0 gives issue wording, and anything else gives return wording.
            if(operationType == 0){
                titleView.setText("领用物品");
            }else{
                titleView.setText("归还物品");
            }
        }
    }

    //物品类型adapter
    public class MaterialsTypeAdapter extends RecyclerView.Adapter<MaterialsTypeViewHolder> {
        @Override
        public int getItemCount() {
            // One row per goods type; a null list shows nothing instead of throwing.
            return goodsTypes == null ? 0 : goodsTypes.size();
        }
        @Override
        public MaterialsTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MaterialsTypeViewHolder(inflater.inflate(R.layout.materials_type,parent,false));
        }

        @Override
        public void onBindViewHolder(MaterialsTypeViewHolder holder, int position) {
            // The position is below size here because getItemCount reports the size.
            holder.bind(goodsTypes.get(position));
        }
    }
    //物品类型VH
    public class MaterialsTypeViewHolder extends BaseViewHolder{
        private TextView typeView = (TextView) findViewById(R.id.type);
        private RecyclerView goodsList = (RecyclerView) findViewById(R.id.m_item);
        public MaterialsTypeViewHolder(View itemView) {
            super(itemView);
            // Same inner-list setup as the goods section, one level deeper, for the items of a
            // single type.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsList.setLayoutManager(layoutManager);
            goodsList.setFocusableInTouchMode(false);
            goodsList.requestFocus();
            goodsList.setNestedScrollingEnabled(false);
        }

        public void bind(MaterialsType2 goodsType){
            // An empty type name leaves the view's current text as it is.
            if(!TextUtils.isEmpty(goodsType.getTypeName())){
                typeView.setText(goodsType.getTypeName());
            }
            // A fresh GoodsListAdapter on each bind replaces whatever items a recycled holder
            // showed before.
            goodsList.setAdapter(new GoodsListAdapter(goodsType.getMaterialsDetailses()));
        }
    }

    //物品明细adapter
    public class GoodsListAdapter extends RecyclerView.Adapter<GoodsViewHolder>{
        private List<MaterialsDetails2> details;
        public GoodsListAdapter(List<MaterialsDetails2> details){
            this.details = details;
        }
        @Override
        public int getItemCount() {
            // A null item list yields zero rows.
            return details == null ?0 :details.size();
        }

        @Override
        public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(inflater.inflate(R.layout.materilas_item_detail,parent,false));
        }

        @Override
        public void onBindViewHolder(GoodsViewHolder holder, int position) {
            // Guards the index even though getItemCount already limits it.
            if(details != null && position<details.size()){
                holder.bind(details.get(position));
            }
        }
    }

    //详情vh
    public class GoodsViewHolder extends BaseViewHolder{
        private TextView nameView = (TextView)findViewById(R.id.name);
        private TextView numView = (TextView)findViewById(R.id.num);
        public GoodsViewHolder(View itemView) {
            super(itemView);
        }
        public void bind(MaterialsDetails2 detail){
            if(!TextUtils.isEmpty(detail.getGoodsName())){
                nameView.setText(detail.getGoodsName());
            }

            // Shows the quantity as plain number text, e.g. 3 becomes "3"; unlike the name, it is
            // always set.
            numView.setText(String.valueOf(detail.getNum()));
        }
    }


}
