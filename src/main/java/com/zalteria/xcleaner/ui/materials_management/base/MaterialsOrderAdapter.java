/*
 * Lists materials orders for issue (operationType 0) or return (other values), with a blank spacer
 * at position 0 and one order card at each later position. Each card shows warehouse, date, total
 * quantity and approval status. Tapping it opens an issue or return detail screen, and warehouse
 * taps go to RepositoryClickListener. For approved orders the action view opens the shared
 * ConfirmDialog and, on confirmation, calls CleanerApi. Success records the order in
 * confirmedOrderIds so later binds keep showing it as confirmed. bind sets values from receipt
 * state first and refreshStatus then adjusts them by approval status, so the two must run in that
 * order.
 */
package com.zalteria.xcleaner.ui.materials_management.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.materials_management.order.list.BaseMaterialsOrder;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.base.BaseViewHolder;
import com.zalteria.xcleaner.ui.materials_management.MaterialsLoadingListener;
import com.zalteria.xcleaner.ui.materials_management.blackup_order.BlackupOrderDetailActivity;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;
import com.zalteria.xcleaner.ui.materials_management.popup.dialog.ConfirmDialog;
import com.zalteria.xcleaner.ui.materials_management.get_order.GetOrderDetailActivity;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaterialsOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * 0 means issue and any other value means return; the value is also sent to the server as
     * operationType+1.
     */
    private int operationType;
    /**
     * Must be an Activity: the first constructor casts it when creating the dialog, and a
     * non-Activity context throws ClassCastException.
     */
    private Context context;
    private List<BaseMaterialsOrder> orders;
    private LayoutInflater inflater;
    /**
     * One dialog shared by all cards; the click handler returns early while it is showing, so only
     * one confirmation is open at a time.
     */
    private ConfirmDialog confirmDialog;
    private RepositoryClickListener listener;
    /**
     * Optional; every use checks for null, so without it loading indicators are simply skipped.
     */
    private MaterialsLoadingListener loadingListener;
    /**
     * Ids of orders confirmed successfully while this adapter lives. bind forces their receipt
     * state to 2 even if the order object still holds the old state.
     */
    private Set<String> confirmedOrderIds = new HashSet<String>();

    /**
     * Base constructor; the other two chain to it and add the optional listeners.
     */
    public MaterialsOrderAdapter(int operationType, Context context, List<BaseMaterialsOrder> orders) {
        this.operationType = operationType;
        this.context = context;
        this.orders = orders;
        inflater = LayoutInflater.from(this.context);
        confirmDialog = new ConfirmDialog((Activity) context);
    }

    public MaterialsOrderAdapter(int operationType, Context context, List<BaseMaterialsOrder> orders,RepositoryClickListener listener) {
        this(operationType,context,orders);
        this.listener = listener;
    }

    public MaterialsOrderAdapter(int operationType, Context context, List<BaseMaterialsOrder> orders,
                                 RepositoryClickListener listener,MaterialsLoadingListener loadingListener) {
        this(operationType,context,orders,listener);
        this.loadingListener = loadingListener;
    }

    @Override
    public int getItemCount() {
        // One spacer row plus one row per order, e.g. 3 orders give 4 rows; a null list gives only
        // the spacer.
        return orders == null ? 1 :orders.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The position doubles as the view type, so only position 0 gets the spacer layout and
        // every other position gets an order card.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType==0 ? new BlankViewHolder(inflater.inflate(R.layout.base_8dp,parent,false)) : new OrderViewHolder(inflater.inflate(R.layout.materials_order_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position p shows order p-1 because position 0 is the spacer; e.g. position 1 binds the
        // first order.
        if (holder instanceof OrderViewHolder && position< orders.size()+1){
            OrderViewHolder orderViewHolder = (OrderViewHolder) holder;
            orderViewHolder.bind(orders.get(position-1));
        }
    }

    private class OrderViewHolder extends BaseViewHolder{
        /**
         * Receipt state: 1 offers the confirm action, 2 means already confirmed, and other values
         * hide the action.
         */
        private int recipientsState;
        /**
         * Approval status: 1 pending, 2 approved, 3 rejected, 4 expired. It drives refreshStatus.
         */
        private int approvalStatus;
        private TextView placeView = (TextView)findViewById(R.id.place);
        private TextView statusView = (TextView) findViewById(R.id.status);
        private TextView sumView =(TextView) findViewById(R.id.num);
        private TextView dateView = (TextView) findViewById(R.id.date);
        private TextView navView = (TextView) findViewById(R.id.nav);
        private TextView actionView = (TextView) findViewById(R.id.status2);
        /**
         * Id of the order bound at the moment; the click handlers read it when they fire, not when
         * they are set.
         */
        private String orderId;

        public OrderViewHolder(View itemView) {
            super(itemView);

        }

        public void bind(BaseMaterialsOrder order) {
            approvalStatus = order.getApprovalStatus();
            orderId = order.getId();
            recipientsState = order.getRecipientsState();
            // Local confirmation takes precedence over the server state, so a rebound card does
            // not offer confirm again.
            if(confirmedOrderIds.contains(orderId)){
                recipientsState = 2;
            }

            //场景仓id/name
            final String repositoryName = order.getRepositoryName();
            final String repositoryId = order.getRepositoryId();

            if(!TextUtils.isEmpty(repositoryName)){
                placeView.setText(repositoryName);
            }

            String dateStr;
            String statusStr;

            // Date prefix: confirmed orders read as done (已) and others as scheduled (预约). For
            // example, a confirmed issue order gives 已领用日期： followed by the date.
            if(recipientsState == 2){

                statusStr = "已";
            }else{
                statusStr = "预约";
            }

            String typeStr;
            if(operationType ==0){
                typeStr = "领用";
            }else{
                typeStr = "归还";
            }
            dateStr = statusStr+typeStr +"日期：" + order.getDate();
            dateView.setText(dateStr);

            String sumStr = "总数量："+order.getSumGoodsNum();
            sumView.setText(sumStr);

            //状态数据
            if(!TextUtils.isEmpty(repositoryName)){
                placeView.setText(repositoryName);
            }

            // repositoryId and repositoryName are captured as final locals, so the callback
            // reports the order this card was bound to at that time.
            navView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null){
                        listener.onRepositoryClick(repositoryId,repositoryName);
                    }
                }
            });

            //item点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The detail screen is chosen by operationType. It receives the order id, the
                    // approval status text as its title and the receipt state, all read from
                    // fields at click time.
                    Intent intent;
                    if(operationType==0){
                        //领用详情
                        intent = new Intent(context, GetOrderDetailActivity.class);
                    }else{
                        //归还详情
                        intent = new Intent(context,BlackupOrderDetailActivity.class);
                    }
                    intent.putExtra("orderId",orderId);
                    intent.putExtra("sTitle",approvalStatusText(approvalStatus));
                    intent.putExtra("status",recipientsState);
                    context.startActivity(intent);
                }
            });

            // Resets the colour to red on each bind; refreshStatus turns it green only for
            // approval status 2.
            statusView.setTextColor(Color.parseColor("#DB4437"));

            // Sets the action text and enabled state from the receipt state. refreshStatus runs
            // afterwards and may override visibility and text by approval status.
            switch (recipientsState){
                case 1:{
                    if(operationType ==0) {
                        //领用
                        actionView.setText("确认领用");
                    }else{
                        actionView.setText("确认归还");
                    }
                    actionView.setEnabled(true);
                    break;
                }
                case 2:{
                    if (operationType==0){
                        actionView.setText("已领用");
                    }else{
                        actionView.setText("已归还");
                    }
                    actionView.setEnabled(false);
                    break;
                }
                default:{
                    actionView.setVisibility(View.GONE);
                    actionView.setEnabled(false);
                    break;
                }
            }

            // Must come after the switch so that approval status wins over receipt state.
            refreshStatus();
        }

        //刷新状态
        private void refreshStatus(){

            // The warehouse link is visible by default and hidden for rejected and expired orders.
            navView.setVisibility(View.VISIBLE);
            statusView.setText(approvalStatusText(approvalStatus));

            // Pending orders show no action; only approved orders (2) get a click handler on the
            // action view.
            if(approvalStatus == 1){

                actionView.setVisibility(View.GONE);
            }else if(approvalStatus ==2){
                actionView.setVisibility(View.VISIBLE);
                statusView.setTextColor(Color.parseColor("#0B9E5F"));

                bindActionClick();

            }else if(approvalStatus ==4){
                navView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("已失效");

                actionView.setBackgroundResource(R.drawable.materials_radius_gray);
            }else if(approvalStatus == 3){
                //驳回
                navView.setVisibility(View.GONE);
                actionView.setVisibility(View.VISIBLE);
                actionView.setText("已驳回");
                actionView.setBackgroundResource(R.drawable.materials_radius_gray);
            }

            // Hides the action when no text was set, e.g. an approved order whose receipt state
            // matched no case.
            if(TextUtils.isEmpty(actionView.getText())){
                actionView.setVisibility(View.GONE);
            }

        }

        //确认按钮点击事件
        private void bindActionClick(){
            // The click only opens the dialog; the server call happens in the dismiss listener
            // after the user responds.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores taps while the shared dialog is already open.
                    if(confirmDialog.isShowing()){return;}
                    confirmDialog.showInDefaultParent();
                    if(operationType ==0){
                        confirmDialog.setMessage("请仔细核查所需领用的物品及数量\n \n一经确定，将无法修改");
                    }else{
                        confirmDialog.setMessage("请仔细核查所需的物品及数量\n\n一经确定，将无法修改");
                    }
                    confirmDialog.setDismissListener(new SingleButtonPopup.ClickListener() {
                        @Override
                        public void onResult(ClickEvent event) {
                            //按钮事件回调
                            if(event.getCode() != 257){

                                // Reached only for result codes other than 257; loading is shown
                                // before the request is sent.
                                if(loadingListener !=null){loadingListener.showLoading();};
                                //领取物资1 归还物资2
                                final String confirmedId = orderId;
                                // orderId is copied for the callback because the holder may be
                                // rebound to another order before the response arrives. The server
                                // gets 1 for issue and 2 for return through operationType+1.
                                CleanerApi.confirmMaterialsReceipt(117, orderId, operationType+1,new OrderApiCallback() {
                                    @Override
                                    protected void onMaterialsSuccess() {
                                        if(loadingListener !=null){loadingListener.hideLoading();};
                                        // Marks this card and records the id, so future binds of
                                        // the same order stay confirmed.
                                        recipientsState = 2;
                                        confirmedOrderIds.add(confirmedId);
                                        String toastStr;
                                        if(operationType ==0){
                                            toastStr = "恭喜您已成功领取物资";
                                        }else{
                                            toastStr = "恭喜您已成功归还物资";
                                        }
                                        Toast.makeText(context,toastStr,Toast.LENGTH_SHORT).show();
                                        actionView.setEnabled(false);

                                        // Red status text and a disabled action match the
                                        // receipt-state-2 branch of bind.
                                        statusView.setTextColor(Color.parseColor("#DB4437"));
                                        if(operationType==0){
                                            actionView.setText("已领用");
                                        }else{
                                            actionView.setText("已归还");
                                        }
                                    }

                                    @Override
                                    protected void onMaterialsFailed(String message) {
                                        // On failure the card is left unchanged, with the action
                                        // still enabled, so the user can confirm again.
                                        if(loadingListener !=null){loadingListener.hideLoading();};
                                        String toastStr;
                                        if(operationType ==0){
                                            toastStr = "确认领用失败";
                                        }else{
                                            toastStr = "确认归还失败";
                                        }
                                        Toast.makeText(context,toastStr,Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });

                }
            });
        }

        /**
         * Maps approval status to a label. 4 and any unknown value share the default 废弃 label,
         * while refreshStatus shows 已失效 on the action for 4.
         */
        private String approvalStatusText(int approStatus){
            switch (approStatus){
                case 1:{
                    return "待审批";
                }
                case 2:{
                    return "审批通过";
                }
                case 3:{
                    return "驳回";
                }

                default:{
                    return "废弃";
                }
            }
        }

    }

    /**
     * Gives both callbacks empty defaults, so anonymous subclasses override only what they need.
     */
    private abstract class OrderApiCallback extends ResponseDispatcher {
        @Override
        protected void onMaterialsSuccess() {

        }

        @Override
        protected void onMaterialsFailed(String message) {

        }
    }

    /**
     * Implemented by the host to react to taps on a card's warehouse link.
     */
    public interface RepositoryClickListener{
        void onRepositoryClick(String repositoryId,String repositoryName);
    }

    /**
     * Holds the spacer layout at position 0; nothing is bound to it.
     */
    public class BlankViewHolder extends RecyclerView.ViewHolder{
        public BlankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
