/*
 * Lets a cleaner enter how many of each consumed product were used for one order and turns the
 * entries into a JSON submission. prepareProducts builds one ConsumedProductsInfo per goods item
 * with quantity -1, meaning not yet filled in. Rows show the name, the type and the quantity, and
 * the plus and minus controls step the quantity between 0 and 50, writing each new value back into
 * selectedProducts. buildProductsJson rejects the submission while any quantity is still -1.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.ConsumedProductsInfo;
import com.zalteria.xcleaner.bean.notice.ConsumedProductsItem;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ConsumedProductsAdapter extends RecyclerView.Adapter {

    /**
     * Holds the goods as received, read by position for each row's name and type.
     */
    private List<ConsumedProductsItem> goodsList;
    /**
     * Holds the entries that are submitted; it is indexed by the same position as goodsList.
     */
    private List<ConsumedProductsInfo> selectedProducts;
    private Context context;

    public ConsumedProductsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The row count comes from selectedProducts, while binding reads goodsList at the same
        // position.
        return selectedProducts != null ? selectedProducts.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder productHolder = (ProductViewHolder) holder;
        productHolder.productNameText.setText(goodsList.get(position).getGoodsName());
        // The -1 placeholder shows as empty text, so an unfilled quantity is different from an
        // entered 0.
        if (selectedProducts.get(position).getNum() != -1) {
            productHolder.productNumberText.setText(String.valueOf(selectedProducts.get(position).getNum()));
        } else {
            productHolder.productNumberText.setText(null);
        }
        // An attribute of 1 is labelled "补充" (supplement) and 2 is labelled "更换" (replace).
        if (goodsList.get(position).getGoodsAttribute() == 1) {
            productHolder.productTypeText.setText("补充");
        } else if (goodsList.get(position).getGoodsAttribute() == 2) {
            productHolder.productTypeText.setText("更换");
        }
        productHolder.addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The add control works on the displayed text. At "49" it goes to 50 and disables
                // add; empty text goes to "0" rather than "1"; anything else goes up by one. For
                // example: empty → 0 → 1, and 48 → 49 → 50.
                if (productHolder.productNumberText.getText().toString().equals("49")) { // 最多为50
                    productHolder.productNumberText.setText("50");
                    productHolder.addButton.setEnabled(false);
                    productHolder.addLayout.setEnabled(false);
                } else if (TextUtils.isEmpty(productHolder.productNumberText.getText().toString())) {
                    productHolder.productNumberText.setText("0");
                } else {
                    productHolder.productNumberText.setText(String.valueOf(Integer.valueOf(productHolder.productNumberText.getText().toString()) + 1));
                }
                // After adding, minus stays disabled only at 0 and is turned back on for any
                // higher value.
                if (productHolder.productNumberText.getText().toString().equals("0")) {
                    productHolder.reduceButton.setEnabled(false);
                    productHolder.reduceLayout.setEnabled(false);
                } else {
                    if (!productHolder.reduceButton.isEnabled()) {
                        productHolder.reduceButton.setEnabled(true);
                        productHolder.reduceLayout.setEnabled(true);
                    }
                }
                // The new value is parsed back from the text into the entry at this position,
                // replacing -1.
                selectedProducts.get(position).setNum(Integer.valueOf(productHolder.productNumberText.getText().toString()));
            }
        });
        productHolder.reduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus control goes from "1" to 0 and then disables itself; otherwise it
                // subtracts one, so 50 becomes 49.
                if (productHolder.productNumberText.getText().toString().equals("1")) { // 最小为0
                    productHolder.productNumberText.setText("0");
                    productHolder.reduceButton.setEnabled(false);
                    productHolder.reduceLayout.setEnabled(false);
                } else {
                    productHolder.productNumberText.setText(String.valueOf(Integer.valueOf(productHolder.productNumberText.getText().toString()) - 1));
                }
                // Any decrease moves the value below 50, so add is enabled again.
                if (!productHolder.addButton.isEnabled()) {
                    productHolder.addButton.setEnabled(true);
                    productHolder.addLayout.setEnabled(true);
                }
                selectedProducts.get(position).setNum(Integer.valueOf(productHolder.productNumberText.getText().toString()));
            }
        });
        // Restores the enabled state for the bound value, because the view may be recycled: 0
        // enables only add, 50 enables only minus, empty enables only add, and any other value
        // enables both.
        if (productHolder.productNumberText.getText().equals("0")) {
            productHolder.reduceButton.setEnabled(false);
            productHolder.reduceLayout.setEnabled(false);
            productHolder.addButton.setEnabled(true);
            productHolder.addLayout.setEnabled(true);
        } else if (productHolder.productNumberText.getText().equals("50")) {
            productHolder.addButton.setEnabled(false);
            productHolder.addLayout.setEnabled(false);
            productHolder.reduceButton.setEnabled(true);
            productHolder.reduceLayout.setEnabled(true);
        } else{
            if(TextUtils.isEmpty(productHolder.productNumberText.getText())){
                productHolder.addButton.setEnabled(true);
                productHolder.addLayout.setEnabled(true);
                productHolder.reduceButton.setEnabled(false);
                productHolder.reduceLayout.setEnabled(false);
            }else{
                productHolder.addButton.setEnabled(true);
                productHolder.addLayout.setEnabled(true);
                productHolder.reduceButton.setEnabled(true);
                productHolder.reduceLayout.setEnabled(true);
            }
        }
    }

    /**
     * 准备保洁员选中的物品
     */
    public void prepareProducts(List<ConsumedProductsItem> goods, int cleanOrderId) {
        // goodsList is replaced, but selectedProducts is only created when null and then appended
        // to, one entry per goods item.
        this.goodsList = goods;
        if (selectedProducts == null) {
            selectedProducts = new ArrayList<>();
        }
        for (int i = 0; i < goodsList.size(); i++) {
            ConsumedProductsInfo productsInfo = new ConsumedProductsInfo();
            productsInfo.setGoodsName(goodsList.get(i).getGoodsName());
            productsInfo.setCreateName(AppApplication.getInstance().getCleanerName());
            productsInfo.setGoodsId(goodsList.get(i).getGoodsId());
            // A goods attribute of 2 maps to type 4; every other attribute maps to type 3.
            if (goodsList.get(i).getGoodsAttribute() == 2) {
                productsInfo.setType(4);
            } else {
                productsInfo.setType(3);
            }
            productsInfo.setNum(-1); // 默认设置为-1
            // The order id is stamped on every entry so that each submitted item carries it.
            productsInfo.setCleanOrderId(cleanOrderId);
            selectedProducts.add(productsInfo);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.consumed_products_list_item, null);
        ProductViewHolder viewHolder = new ProductViewHolder(itemView);
        return viewHolder;
    }

    /**
     * 创建物品提交列表JSON表达式
     */
    public String buildProductsJson() {
        // Returns null when prepareProducts was never called. It returns the Chinese message
        // "物品更换补充数量填写不完整，请检查后再提交" (replacement and supplement quantities are incomplete, please
        // check before submitting) as soon as any entry is still -1. Otherwise it returns the
        // fastjson array of all entries. Callers must tell the message apart from the JSON.
        String jsonString = null;
        if (selectedProducts != null) {
            // 检查商品列表是否都填写了数量，没有填写不能提交
            Iterator<ConsumedProductsInfo> iterator = selectedProducts.iterator();
            while (iterator.hasNext()){
                ConsumedProductsInfo productsInfo = iterator.next();
                if(productsInfo.getNum() == -1){
                    return "物品更换补充数量填写不完整，请检查后再提交";
                }
            }
            jsonString = JSON.toJSONString(selectedProducts);
        }
        return jsonString;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView productNameText; // 物品名称
        private TextView productTypeText; // 物品类型
        private TextView productNumberText; // 物品数量
        private ImageView addButton; // 添加按钮
        private ImageView reduceButton; // 减少按钮
        private LinearLayout reduceLayout; // 减少
        private LinearLayout addLayout;

        /**
         * Finds the row's child views once, so binding does not search the view tree again.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            productNameText = (TextView) itemView.findViewById(R.id.tv_products);
            productTypeText = (TextView) itemView.findViewById(R.id.tv_products_type);
            productNumberText = (TextView) itemView.findViewById(R.id.tv_products_number);
            addButton = (ImageView) itemView.findViewById(R.id.add_products);
            reduceButton = (ImageView) itemView.findViewById(R.id.reduces_products);
            reduceLayout = (LinearLayout) itemView.findViewById(R.id.ll_reduce_products);
            addLayout = (LinearLayout) itemView.findViewById(R.id.ll_add_products);

        }
    }
}
