/*
 * Shows a two-row order form in a RecyclerView: row 0 is a header with the appointment center and
 * date, row 1 a section holding a nested list of material types, each of which holds its own
 * nested list of material items with editable quantities. mode picks collection labels (0) or
 * return labels (any other value). Quantities the user enters are set on the MaterialsDetails
 * objects reached through the types list given to the constructor, so the caller reads the entries
 * back from those objects. setPlace and setDate store header values and refresh row 0, and taps on
 * the header go to the OrderActionListener.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsDetails;
import com.zalteria.xcleaner.bean.materials_management.order.info.MaterialsType;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.BaseViewHolder;

import java.util.List;

public class MaterialsOrderAdapter2 extends RecyclerView.Adapter {
    private Context context;
    /**
     * 0 gives collection labels; any other value gives return labels, in both the header and the
     * section.
     */
    private int mode;
    private LayoutInflater inflater;
    /**
     * The adapter sets user quantities on the MaterialsDetails objects reached through these
     * types.
     */
    private List<MaterialsType> types;
    private OrderActionListener listener;

    /**
     * Header values; while null or empty the header views keep whatever text they already show.
     */
    private String place, date;

    public MaterialsOrderAdapter2(int mode, Context context, List<MaterialsType> types, OrderActionListener listener) {
        this.mode = mode;
        this.context = context;
        this.types = types;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // Fixed at two rows, header and materials section, whatever the size of types; an empty
        // types list still shows both rows.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so position 0 gets the header holder and position
        // 1 the section holder.
        return position;
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than 0 builds a section holder.
        return viewType == 0 ? (new OrderHeaderHolder(inflater.inflate(R.layout.base_materials_order_header, parent, false)))
                : (new MaterialsSectionHolder(inflater.inflate(R.layout.base_aterials_order_data, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BaseViewHolder) holder, position);
    }

    /**
     * Holders are routed by class, and each bind runs the full bind again, which is how setPlace
     * and setDate reach the header.
     */
    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof OrderHeaderHolder) {
            ((OrderHeaderHolder) holder).bindHeader();
        }

        if (holder instanceof MaterialsSectionHolder) {
            ((MaterialsSectionHolder) holder).bindSection();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    private class OrderHeaderHolder extends BaseViewHolder {
        private TextView timeView;
        private TextView centerView;
        private TextView dateView;
        private TextView placeView;

        /**
         * The header is bound once at creation as well as on each bind; an exception here is
         * logged under the tag qtn instead of being thrown.
         */
        private OrderHeaderHolder(View itemView) {
            super(itemView);
            try {
                bindHeader();
            } catch (Exception e) {
                Log.i("qtn", e.getMessage());
            }
        }

        /**
         * Looks the views up again on every call, sets the mode-dependent labels, then fills in
         * the stored date and place when they are non-empty.
         */
        private void bindHeader() {
            centerView = (TextView) findViewById(R.id.appointment_place);
            timeView = (TextView) findViewById(R.id.appointment_time);
            dateView = (TextView) findViewById(R.id.date_tv);
            placeView = (TextView) findViewById(R.id.place_tv);
            // mode 0 is a collection order, anything else a return order
            if (mode == 0) {
                timeView.setText("预约领用日期");
                centerView.setText("预约领用中心仓");
            } else {
                timeView.setText("预约归还日期");
                centerView.setText("预约归还中心仓");
            }
            // An empty date keeps whatever the view showed before, such as the layout's own text
            // or a value from an earlier bind.
            if (!TextUtils.isEmpty(getDate())) {
                dateView.setText(getDate());
            }
            if (!TextUtils.isEmpty(getPlace())) {
                placeView.setText(getPlace());
            }
            // Label and value views share a handler, so tapping the center label or the place
            // value asks for a place, and tapping either time view asks for a date; with no
            // listener the header only displays.
            if (listener != null) {
                centerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPlaceClick();
                    }
                });
                placeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onPlaceClick();
                    }
                });
                timeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDateClick();
                    }
                });
                dateView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onDateClick();
                    }
                });
            }
        }
    }

    private class MaterialsSectionHolder extends BaseViewHolder {
        private TextView titleView, subtitleView;

        private RecyclerView dataList;

        private MaterialsSectionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) findViewById(R.id.title);
            subtitleView = (TextView) findViewById(R.id.title2);
            dataList = (RecyclerView) findViewById(R.id.data_rv);
            // The nested list does not scroll by itself; the outer list scrolls the whole form.
            dataList.setNestedScrollingEnabled(false);
        }

        private void bindSection() {
            if (mode == 0) {
                titleView.setText("预约领用物品");
                subtitleView.setText("注：请填写好领用数量，如某物品不需要领用，可留空");
            } else {
                titleView.setText("预约归还物品");
                subtitleView.setText("注：请填写好归还数量，如某物品不需要归还，可留空");
            }
            // With null or empty types, or no context, the inner list gets no adapter and only the
            // titles show.
            if (types != null && types.size() > 0 && context != null) {
                LinearLayoutManager manager = new LinearLayoutManager(context);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                dataList.setLayoutManager(manager);
                dataList.setFocusableInTouchMode(false);
                dataList.requestFocus();
                // A new adapter on every bind rebuilds the type rows from the current types list.
                dataList.setAdapter(new MaterialsTypeAdapter());
            }
        }
    }

    /**
     * Lists one row per MaterialsType, reading the outer adapter's types field directly rather
     * than a copy.
     */
    private class MaterialsTypeAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return types == null ? 0 : types.size();
        }

        public MaterialsTypeHolder buildViewHolder(ViewGroup parent, int viewType) {
            return new MaterialsTypeHolder(LayoutInflater.from(context).inflate(R.layout.materials_type, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MaterialsTypeHolder) holder, position);
        }

        public void bindHolder(MaterialsTypeHolder holder, int position) {
            // position stays below types.size() because getItemCount reports that same size.
            holder.bind(types.get(position));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }
    }

    private class MaterialsTypeHolder extends BaseViewHolder {
        private TextView typeView;
        protected RecyclerView detailsList;

        private MaterialsTypeHolder(View itemView) {
            super(itemView);
            typeView = (TextView) findViewById(R.id.type);
            detailsList = (RecyclerView) findViewById(R.id.m_item);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            detailsList.setLayoutManager(manager);
            detailsList.setNestedScrollingEnabled(false);
        }

        /**
         * A null item leaves the row as it was; otherwise the type name is shown and a new details
         * adapter is built from that type's detail list.
         */
        public void bind(MaterialsType item) {
            if (item != null) {
                typeView.setText(item.getTypeName());
                detailsList.setFocusableInTouchMode(false);
                detailsList.requestFocus();
                detailsList.setAdapter(new MaterialsDetailsAdapter(item.getMaterialsDetailses()));
            }
        }
    }

    /**
     * Lists the MaterialsDetails of one type; a null list shows no rows.
     */
    private class MaterialsDetailsAdapter extends RecyclerView.Adapter {
        private List<MaterialsDetails> details;

        private MaterialsDetailsAdapter(List<MaterialsDetails> details) {
            this.details = details;
        }

        @Override
        public int getItemCount() {
            return details == null ? 0 : details.size();
        }

        public MaterialsItemHolder buildViewHolder(ViewGroup parent, int viewType) {
            return new MaterialsItemHolder(LayoutInflater.from(context).inflate(R.layout.materials_items, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((MaterialsItemHolder) holder, position);
        }

        public void bindHolder(MaterialsItemHolder holder, int position) {
            if (details != null && position < details.size()) {
                holder.bind(details.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }
    }

    private class MaterialsItemHolder extends BaseViewHolder {
        private TextView nameView;
        private EditText numView;
        private ImageView addView;
        private ImageView reduceView;

        private MaterialsItemHolder(View itemView) {
            super(itemView);
            nameView = (TextView) findViewById(R.id.name);
            numView = (EditText) findViewById(R.id.num);
            addView = (ImageView) findViewById(R.id.add);
            reduceView = (ImageView) findViewById(R.id.reduce);
        }

        /**
         * Shows the name and current quantity, then wires three ways to change that quantity:
         * typing in the field, the plus button and the minus button.
         */
        public void bind(final MaterialsDetails item) {
            nameView.setText(item.getName());
            if (item.getNum() > 0) {
                Glide.with(context).load(R.drawable.reduce_enable).into(reduceView);
                reduceView.setEnabled(true);
            } else {
                Glide.with(context).load(R.drawable.reduce_enable).into(reduceView);
                reduceView.setEnabled(true);
            }
            numView.setText(String.valueOf(item.getNum()));
            numView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text leaves the stored quantity unchanged, so deleting the digits of
                    // 12 one by one sets 1 and then keeps 1 once the field is empty.
                    if (s.toString() != null && !"".equals(s.toString())) {
                        item.setNum(Integer.parseInt(s.toString()));
                    }
                }
            });
            addView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The step starts from the text on screen rather than item.getNum(); an empty
                    // field counts as 0, so plus on an empty field gives 1.
                    String s = numView.getText().toString();
                    int num = 0;
                    if (s != null && !"".equals(s)) {
                        num = Integer.parseInt(s);
                    }
                    item.setNum(num + 1);
                    // The refresh rebinds the rows, which is what puts the new quantity from
                    // item.getNum() into the field.
                    notifyDataSetChanged();
                }
            });
            reduceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = numView.getText().toString();
                    int num = 0;
                    if (s != null && !"".equals(s)) {
                        num = Integer.parseInt(s);
                    }
                    // Minus stops at 0: from 1 it sets 0, and from 0 it leaves the quantity as it
                    // is.
                    if (num > 0) {
                        item.setNum(num - 1);
                    }
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives header taps; the adapter only reports them, and the receiver is expected to call
     * setPlace or setDate with the chosen value.
     */
    public interface OrderActionListener {
        public void onPlaceClick();

        public void onDateClick();
    }

    /**
     * Stores the place unchecked and rebinds row 0 so the header shows it.
     */
    public void setPlace(String place) {
        this.place = place;
        notifyItemChanged(0);
    }

    public String getPlace() {
        return this.place;
    }


    /**
     * Stores the date unchecked and rebinds row 0 so the header shows it.
     */
    public void setDate(String date) {
        this.date = date;
        notifyItemChanged(0);
    }

    public String getDate() {
        return this.date;
    }
}
