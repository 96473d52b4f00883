/*
 * Shows the goods to inspect for one cleaning order and records each answer in a list of upload
 * records that runs parallel to the items. Call setCleanOrderId and then setCheckGoodsItems before
 * the list is shown. setCheckGoodsItems builds one upload record and one PublishSubject for each
 * item, at the same index, so items, uploadInfos and checkStates always have the same length.
 * onBindViewHolder first picks which widgets to show from the item's check type (1 count only, 2
 * inspect only, 3 count and inspect), then adjusts them from the record's damage type. Its
 * listeners write counts, damage notes and verdicts into the record and emit completion on the
 * item's subject. getCheckStates exposes those subjects, and toJson serialises the records with
 * fastjson.
 */
package com.zalteria.xcleaner.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalteria.xcleaner.bean.CheckGoodsItem;
import com.zalteria.xcleaner.bean.UpLoadCheckGoodsInfo;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckGoodsAdapter extends RecyclerView.Adapter<CheckGoodsAdapter.CheckGoodsViewHolder>{

    private LayoutInflater layoutInflater;
    private Context activity;
    private List<CheckGoodsItem> checkGoodsItems;
    /**
     * Holds one subject per item, at the item's index. The list is typed as Observable so that
     * callers of getCheckStates can only subscribe, while onBindViewHolder casts each one back to
     * PublishSubject to emit. A PublishSubject does not replay, so a subscriber only sees states
     * emitted after it subscribes.
     */
    private List<io.reactivex.Observable<Boolean>> checkStates = new ArrayList<>();
    /**
     * Upload records built by setCheckGoodsItems, index-aligned with checkGoodsItems. The
     * listeners in onBindViewHolder change them and toJson serialises them. The list stays null
     * until setCheckGoodsItems is first called.
     */
    private List<UpLoadCheckGoodsInfo> uploadInfos;
    /**
     * Copied into each new upload record when setCheckGoodsItems runs, so it must be set first.
     * Changing it later does not update records that already exist.
     */
    private int cleanOrderId;

    public CheckGoodsAdapter(Activity activity){
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setCheckGoodsItems is
        // called.
        return checkGoodsItems == null ? 0 : checkGoodsItems.size();
    }

    @Override
    public void onBindViewHolder(CheckGoodsViewHolder holder, final int position) {
        // Keeps this holder out of RecyclerView's recycle pool. The text watcher below is added,
        // not replaced, and it writes to this position's record. A pooled holder rebound to
        // another row would keep the old watchers.
        holder.setIsRecyclable(false);
        final CheckGoodsItem item = checkGoodsItems.get(position);
        final UpLoadCheckGoodsInfo info = uploadInfos.get(position);
        // The cast holds because setCheckGoodsItems stores only PublishSubject instances in
        // checkStates.
        final io.reactivex.subjects.PublishSubject<Boolean> checkState = (io.reactivex.subjects.PublishSubject<Boolean>)checkStates.get(position);

        // The first pass sets visibility by check type only. Any other check type leaves the views
        // exactly as they were.
        switch (item.getCheckType()){
            // Shows number entry and hides the verdict buttons. The count is refilled from the
            // record, so typed input survives a rebind.
            case 1://计数项目：可以输入数字
                holder.picButton.setVisibility(TextUtils.isEmpty(item.getCheckPic()) ? View.GONE : View.VISIBLE);
                holder.goodsNameText.setText(item.getGoodsName());
                holder.background.setVisibility(View.VISIBLE);
                holder.countLabel.setVisibility(View.VISIBLE);
                holder.countEdit.setVisibility(View.VISIBLE);
                holder.damageButton.setVisibility(View.GONE);
                holder.okButton.setVisibility(View.GONE);
                holder.textBackground.setVisibility(View.GONE);
                holder.checkOptionsText.setVisibility(View.GONE);
                holder.checkTitleText.setVisibility(View.GONE);
                holder.checkOptionsText.setEnabled(true);
                if(info.getCheckNum() != null){
                    holder.countEdit.setText(info.getCheckNum() + "");
                }else{
                    holder.countEdit.setText("");
                }
                break;
            // Hides the count field and shows the damaged and normal buttons. The name row is
            // hidden when the name is empty, and its background is hidden when the goods id is 0.
            case 2://检查项目：不输入数量，只显示检查内容和按钮
                holder.picButton.setVisibility(TextUtils.isEmpty(item.getCheckPic()) ? View.GONE : View.VISIBLE);
                holder.goodsNameText.setText(item.getGoodsName());
                holder.goodsNameText.setVisibility(TextUtils.isEmpty(item.getGoodsName()) ? View.GONE : View.VISIBLE);
                holder.background.setVisibility(item.getGoodsId() != 0 ? View.VISIBLE : View.GONE);
                holder.countLabel.setVisibility(View.GONE);
                holder.countEdit.setVisibility(View.GONE);
                holder.damageButton.setVisibility(View.GONE);
                holder.okButton.setVisibility(View.GONE);
                holder.textBackground.setVisibility(View.GONE);
                holder.checkedLabel.setVisibility(View.GONE);
                holder.checkOptionsText.setVisibility(View.VISIBLE);
                holder.checkOptionsText.setText(item.getCheckOptions());
                holder.damageButton.setVisibility(View.VISIBLE);
                holder.okButton.setVisibility(View.VISIBLE);
                holder.textBackground.setVisibility(View.GONE);
                holder.checkedLabel.setVisibility(View.GONE);
                holder.checkTitleText.setVisibility(View.VISIBLE);
                break;
            // Shows both the count field and the verdict buttons. The count field is re-enabled
            // here because a verdict on an earlier bind may have disabled it.
            case 3://计数&检查项目
                holder.picButton.setVisibility(TextUtils.isEmpty(item.getCheckPic()) ? View.GONE : View.VISIBLE);
                holder.goodsNameText.setVisibility(View.VISIBLE);
                holder.goodsNameText.setText(item.getGoodsName());
                holder.background.setVisibility(View.VISIBLE);
                holder.countLabel.setVisibility(View.VISIBLE);
                holder.countEdit.setVisibility(View.VISIBLE);
                holder.damageButton.setVisibility(View.VISIBLE);
                holder.okButton.setVisibility(View.VISIBLE);
                holder.textBackground.setVisibility(View.GONE);
                holder.checkedLabel.setVisibility(View.GONE);
                holder.checkOptionsText.setVisibility(View.VISIBLE);
                holder.checkOptionsText.setText(item.getCheckOptions());
                holder.checkTitleText.setVisibility(View.VISIBLE);
                holder.countEdit.setEnabled(true);
                if(info.getCheckNum() != null){
                    holder.countEdit.setText(info.getCheckNum() + "");
                }else{
                    holder.countEdit.setText(null);
                }
                break;
            default:
                break;
        }

        // The second pass applies once a verdict exists. Damage type 1 or 2 hides both buttons,
        // shows the verdict label and locks the count if one was entered. Any other damage type
        // keeps the layout from the first pass.
        if (info.getDamageType() == 1){//核查正常
            holder.damageButton.setVisibility(View.GONE);
            holder.okButton.setVisibility(View.GONE);
            holder.textBackground.setVisibility(View.VISIBLE);
            holder.textBackground.setEnabled(true);
            holder.checkedLabel.setEnabled(true);
            holder.checkedLabel.setVisibility(View.VISIBLE);
            holder.checkedLabel.setText(R.string.check_ok);
            if(info.getCheckNum() != null){
                holder.countEdit.setText(info.getCheckNum() + "");
                holder.countEdit.setEnabled(false);
            }else {
                holder.countEdit.setText("");
            }
        } else if (info.getDamageType() == 2){//核查损坏
            holder.damageButton.setVisibility(View.GONE);
            holder.okButton.setVisibility(View.GONE);
            holder.textBackground.setVisibility(View.VISIBLE);
            holder.textBackground.setEnabled(false);
            holder.checkedLabel.setEnabled(false);
            holder.checkedLabel.setVisibility(View.VISIBLE);
            holder.checkedLabel.setText(R.string.check_bad);
            if(info.getCheckNum() != null){
                holder.countEdit.setText(info.getCheckNum() + "");
                holder.countEdit.setEnabled(false);//已经输入数量，不能再修改
            }else {
                holder.countEdit.setText("");
            }
        }

        // Opens the item's reference picture in a dialog. The button is visible only when the item
        // has a picture.
        holder.picButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showShowPicDialog((Activity)activity,item.getCheckPic(),null);
            }
        });

        //计数文本编辑框监听
        holder.countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            // Parses the trimmed text as an Integer into the record. For example, " 12 " stores
            // 12, while "12a" or a number beyond int range throws, shows a toast and leaves the
            // previous count unchanged. Empty text sets the count to null. Only count-only items
            // (type 1) report completion from here: true when a number is stored and false when it
            // is cleared. Type 3 items report through the verdict buttons instead.
            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    try{
                        Integer checkNum = Integer.valueOf(s.toString().trim());
                        info.setCheckNum(checkNum);
                        if(item.getCheckType() == 1){
                            checkState.onNext(true);
                        }
                    }catch (Exception e){
                        Toast.makeText(activity, "请输入正确数量", Toast.LENGTH_LONG).show();
                    }
                }else{
                    info.setCheckNum(null);
                    if(item.getCheckType() == 1){
                        checkState.onNext(false);
                    }

                }
            }
        });

        holder.damageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计数&检查项目，先输入数量，才可以进行下面操作
                if(item.getCheckType() == 3 &&
                        TextUtils.isEmpty(holder.countEdit.getText().toString())){
                    Toast.makeText(activity, "请先输入物品核查数量", Toast.LENGTH_LONG).show();
                }else{
                    // Opens the dialog pre-filled with the damage description saved on the item.
                    // On a cancel, that description holds whatever text was typed last.
                    DialogUtils.showCheckGoodsDialog((Activity) activity,  item.getDamageDescribe(), new DialogCallbacks.OnDialogClickListener() {
                        @Override
                        public void onDialogClick(CustomDialog dialog, View v, View contentView) {
                            EditText damageMsgEdit = (EditText)contentView;
                            switch (v.getId()){
                                // Stores the note and damage type 2 in the record and locks the
                                // count for type 3 items. It then swaps the buttons for the
                                // damaged label, as the second pass of onBindViewHolder does on a
                                // rebind, and emits true for this item.
                                case R.id.confirm_tv:
                                    dialog.close();
                                    info.setDamageDescribe(damageMsgEdit.getText().toString());
                                    info.setDamageType(2);
                                    if(item.getCheckType() == 3){
                                        holder.countEdit.setEnabled(false);
                                    }
                                    holder.damageButton.setVisibility(View.GONE);
                                    holder.okButton.setVisibility(View.GONE);
                                    holder.textBackground.setVisibility(View.VISIBLE);
                                    holder.textBackground.setEnabled(false);
                                    holder.checkedLabel.setEnabled(false);
                                    holder.checkedLabel.setVisibility(View.VISIBLE);
                                    holder.checkedLabel.setText(R.string.check_bad);
                                    checkState.onNext(true);
                                    break;
                                // Keeps the typed note on the item, not on the record. The next
                                // dialog for this item opens with that text, but toJson does not
                                // include it.
                                case R.id.cancel_tv:
                                    dialog.close();
                                    item.setDamageDescribe(damageMsgEdit.getText().toString());
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });

        // Uses the same count guard as the damage button. A normal verdict needs no dialog: it
        // sets damage type 1 directly, shows the same layout as the type-1 branch of
        // onBindViewHolder and emits true.
        holder.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计数&检查项目，先输入数量，才可以进行下面操作
                if(item.getCheckType() == 3 &&
                        TextUtils.isEmpty(holder.countEdit.getText().toString())){
                    Toast.makeText(activity, "请先输入物品核查数量", Toast.LENGTH_LONG).show();
                }else{
                    if(item.getCheckType() == 3){
                        holder.countEdit.setEnabled(false);
                    }
                    info.setDamageType(1);
                    holder.damageButton.setVisibility(View.GONE);
                    holder.okButton.setVisibility(View.GONE);
                    holder.textBackground.setVisibility(View.VISIBLE);
                    holder.textBackground.setEnabled(true);
                    holder.checkedLabel.setEnabled(true);
                    holder.checkedLabel.setVisibility(View.VISIBLE);
                    holder.checkedLabel.setText(R.string.check_ok);
                    checkState.onNext(true);
                }
            }
        });
    }

    /**
     * Replaces the items and rebuilds both parallel lists from scratch, so earlier records and
     * subjects are dropped. Callers must subscribe to getCheckStates again after each call. Each
     * record copies the goods id, check object id, check type and order number from its item, plus
     * the current cleanOrderId and the cached phone number as its creator. A null list throws at
     * size(). The caller must refresh the view afterwards.
     */
    public void setCheckGoodsItems(List<CheckGoodsItem> checkGoodsItems) {
        this.checkGoodsItems = checkGoodsItems;
        if(uploadInfos == null){
            uploadInfos = new ArrayList<>();
        }else{
            uploadInfos.clear();
        }
        checkStates.clear();
        for(int i = 0; i < this.checkGoodsItems.size(); i++){
            UpLoadCheckGoodsInfo info = new UpLoadCheckGoodsInfo();
            info.setGoodsId(this.checkGoodsItems.get(i).getGoodsId());
            info.setCleanOrderId(getCleanOrderId());
            info.setCreateName(AppApplication.getInstance().getCachedPhoneNum());
            info.setCheckObjectId(this.checkGoodsItems.get(i).getCheckObjectId());
            info.setCheckType(this.checkGoodsItems.get(i).getCheckType());
            info.setOrderNum(this.checkGoodsItems.get(i).getOrderNum());
            uploadInfos.add(info);

            io.reactivex.subjects.PublishSubject<Boolean> checkState = io.reactivex.subjects.PublishSubject.create();
            // Inserting at i appends, because the list was cleared just above.
            checkStates.add(i, checkState);
        }
    }

    @Override
    public CheckGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.goods_check_item, parent, false);
        return new CheckGoodsViewHolder(view);
    }

    /**
     * Returns the live list, not a copy. Its contents are replaced on each call to
     * setCheckGoodsItems.
     */
    public List<io.reactivex.Observable<Boolean>> getCheckStates() {
        return checkStates;
    }

    public int getCleanOrderId() {
        return cleanOrderId;
    }

    public void setCleanOrderId(int cleanOrderId) {
        this.cleanOrderId = cleanOrderId;
    }

    /**
     * Caches the widgets of one goods_check_item row so that binding does not look them up again.
     */
    class CheckGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView goodsNameText;
        TextView picButton;
        TextView countLabel;
        EditText countEdit;
        TextView checkOptionsText;
        Button damageButton;
        Button okButton;
        View textBackground;
        TextView checkedLabel;
        TextView checkTitleText;
        View background;

        public CheckGoodsViewHolder(View itemView) {
            super(itemView);
            goodsNameText = (TextView)itemView.findViewById(R.id.tv_goods_name);
            picButton = (TextView)itemView.findViewById(R.id.tv_look_pic);
            countLabel = (TextView)itemView.findViewById(R.id.tv_goods_count);
            countEdit = (EditText)itemView.findViewById(R.id.edit_goods_count);
            checkOptionsText = (TextView)itemView.findViewById(R.id.tv_check_content);
            damageButton = (Button)itemView.findViewById(R.id.btn_bed_debt);
            okButton = (Button)itemView.findViewById(R.id.btn_check_good);
            textBackground = itemView.findViewById(R.id.view_text_bg);
            checkedLabel = (TextView)itemView.findViewById(R.id.tv_checked);
            checkTitleText = (TextView)itemView.findViewById(R.id.tv_check_title);
            background = itemView.findViewById(R.id.view_bg);
        }
    }

    public List<CheckGoodsItem> getCheckGoodsItems(){
        return this.checkGoodsItems;
    }

    /**
     * Serialises every record, whether checked or not, so unanswered items are included with their
     * unset fields.
     */
    public String toJson(){
        return JSON.toJSONString(uploadInfos);
    }
}
