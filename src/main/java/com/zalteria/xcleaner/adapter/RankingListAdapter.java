/*
 * Shows a cleaner ranking list whose type is fixed when the adapter is built. Type 1 reads
 * typeOneItems and shows order counts; type 2 reads typeTwoItems and shows income. Ranks 1 to 3
 * show place icons and other ranks show the number. Every bind plays a flip-in animation on the
 * row.
 */
package com.zalteria.xcleaner.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalteria.xcleaner.bean.RankingItemInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RankingListAdapter extends BaseAdapter {
    private int rankingType = 0; // 排行榜类型，默认为0（无效值）
    private Context context;
    private List<RankingItemInfo> typeOneItems = new ArrayList<>(); // 类型1，按单数排行
    private List<RankingItemInfo> typeTwoItems = new ArrayList<>(); // 类型2，按金额排行

    /**
     * 构造函数
     *
     * @param rankingType 排名类型
     * @param context     上下文
     */
    public RankingListAdapter(int rankingType, Context context) {
        // Any value other than 1 or 2 makes getCount return 0 and getRankingItem return null.
        this.rankingType = rankingType;
        this.context = context;
    }

    /**
     * 根据索引获取排名子项
     */
    public RankingItemInfo getRankingItem(int position) {
        RankingItemInfo item = null;
        switch (rankingType) {
            case 1:
                // There is no bounds check; positions come from getCount.
                item = typeOneItems.get(position);
                break;
            case 2:
                item = typeTwoItems.get(position);
                break;
        }
        return item;
    }

    /**
     * 设置类型1排行榜列表
     */
    public void setRankings(List<RankingItemInfo> typeOneItems) {
        // Replaces the list by reference; passing null makes getCount return 0 for type 1.
        this.typeOneItems = typeOneItems;
    }

    /**
     * 设置类型2排行榜列表
     */
    public void setIncomeRankings(List<RankingItemInfo> typeTwoItems) {
        this.typeTwoItems = typeTwoItems;
    }

    @Override
    public int getCount() {
        int count = 0;
        switch (rankingType) {
            case 1:
                count = (typeOneItems != null) ? typeOneItems.size() : count;
                break;
            case 2:
                count = (typeTwoItems != null) ? typeTwoItems.size() : count;
                break;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getRankingItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankingViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new RankingViewHolder();
            convertView = View.inflate(context, R.layout.clean_ranking_list_item, null);
            viewHolder.rankingNumText = (TextView) convertView.findViewById(R.id.text_ranking_num);
            viewHolder.rankingIcon = (ImageView) convertView.findViewById(R.id.icon_ranking_num);
            viewHolder.cleanerNameText = (TextView) convertView.findViewById(R.id.cleaner_name);
            viewHolder.orderDetailText = (TextView) convertView.findViewById(R.id.order_detail);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RankingViewHolder) convertView.getTag();
        }
        RankingItemInfo rankingItem = getRankingItem(position);
        // Each branch sets the visibility of both the icon and the number text, because a recycled
        // row may still show the other one.
        switch (rankingItem.getRankingNum()) {
            case 1:
                viewHolder.rankingIcon.setVisibility(View.VISIBLE);
                viewHolder.rankingNumText.setVisibility(View.GONE);
                viewHolder.rankingIcon.setImageResource(R.drawable.icon_first_place);
                break;
            case 2:
                viewHolder.rankingIcon.setVisibility(View.VISIBLE);
                viewHolder.rankingNumText.setVisibility(View.GONE);
                viewHolder.rankingIcon.setImageResource(R.drawable.icon_second_place);
                break;
            case 3:
                viewHolder.rankingIcon.setVisibility(View.VISIBLE);
                viewHolder.rankingNumText.setVisibility(View.GONE);
                viewHolder.rankingIcon.setImageResource(R.drawable.icon_third_place);
                break;
            default:
                viewHolder.rankingIcon.setVisibility(View.GONE);
                viewHolder.rankingNumText.setVisibility(View.VISIBLE);
                // Ranks that are not 1 to 3 show the rank as plain text, for example "4".
                viewHolder.rankingNumText.setText(rankingItem.getRankingNum() + "");
                break;
        }
        viewHolder.cleanerNameText.setText(rankingItem.getCleanerName());
        // Type 1 shows the order count followed by "单". Every other type divides orderMoney by 100
        // and formats it followed by "元"; for example, 12345 becomes 123.45 before formatting.
        viewHolder.orderDetailText.setText((rankingType == 1) ?
                rankingItem.getOrderNum() + "单" : CommonUtils.DECIMAL_FORMAT.format(rankingItem.getOrderMoney() / 100.0F) + "元");

        // 设置动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(convertView, "rotationX",
                new float[]{90.0F, 0.0F});
        // The row turns on its X axis from 90 to 0 degrees over 500 ms. This runs on every bind,
        // so recycled rows also animate while the list scrolls.
        animator.setDuration(500).start();
        return convertView;
    }

    private static class RankingViewHolder {
        TextView rankingNumText; // 排行数字文本
        ImageView rankingIcon; // 排行图标
        TextView cleanerNameText; // 保洁员昵称
        TextView orderDetailText; // 订单详情
    }
}
