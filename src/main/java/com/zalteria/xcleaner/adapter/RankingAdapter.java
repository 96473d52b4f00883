/*
 * Shows the cleaner star ranking, one row per RankingItemInfo, with rank, name, star count and
 * average star. Ranks 1 to 3 are drawn as place icons and every other rank as a plain number. Rows
 * reuse convertView with a holder kept in the view's tag, and each bind starts a flip-in animation
 * on the row. setRankings replaces the list reference without notifying the list view.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 保洁排行适配器
 *
 */
public class RankingAdapter extends BaseAdapter {

	/**
	 * setRankings may store null. getCount treats that as empty.
	 */
	private List<RankingItemInfo> rankingItems = new ArrayList<RankingItemInfo>();

	private Context	context;

	public RankingAdapter(Context context) {
		this.context = context;
	}

	public RankingItemInfo getRankingItem(int position) {
		// Throws if setRankings stored null. getCount returns 0 in that case, which keeps the list
		// from calling here.
		return rankingItems.get(position);
	}

	public void setRankings(List<RankingItemInfo> rankingItems) {
		this.rankingItems = rankingItems;
	}

	@Override
	public int getCount() {
		return rankingItems == null ? 0 : rankingItems.size();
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
		RankingViewHolder holder;
		if (convertView == null) {
			holder = new RankingViewHolder();
			convertView = View.inflate(context, R.layout.star_ranking_list_item, null);

			holder.rankingNumView = (TextView) convertView.findViewById(R.id.text_ranking_num);
			holder.rankingIconView = (ImageView) convertView.findViewById(R.id.icon_ranking_num);
			holder.nameView = (TextView) convertView.findViewById(R.id.cleaner_name);
			holder.scoreCountView = (TextView) convertView.findViewById(R.id.score_count);
			holder.scoreNumView = (TextView) convertView.findViewById(R.id.score_num);

			convertView.setTag(holder);

		} else {
			holder = (RankingViewHolder) convertView.getTag();
		}

		RankingItemInfo info = getRankingItem(position);
		// 设置排行名次，如果是第一名第二名第三名，显示对应的图片
		switch (info.getRankingNum()) {
		case 1:
			// Each case sets the visibility of both views because a recycled row may still show
			// the other view from its previous rank.
			holder.rankingIconView.setVisibility(View.VISIBLE);
			holder.rankingNumView.setVisibility(View.GONE);
			holder.rankingIconView.setImageResource(R.drawable.icon_first_place);
			break;
		case 2:
			holder.rankingIconView.setVisibility(View.VISIBLE);
			holder.rankingNumView.setVisibility(View.GONE);
			holder.rankingIconView.setImageResource(R.drawable.icon_second_place);
			break;
		case 3:
			holder.rankingIconView.setVisibility(View.VISIBLE);
			holder.rankingNumView.setVisibility(View.GONE);
			holder.rankingIconView.setImageResource(R.drawable.icon_third_place);
			break;
		// Any rank outside 1 to 3, including 0 or a negative value, lands here and is shown as
		// text; for example, rank 12 shows "12".
		default:
			holder.rankingIconView.setVisibility(View.GONE);
			holder.rankingNumView.setVisibility(View.VISIBLE);
			holder.rankingNumView.setText("" + info.getRankingNum());
			break;
		}

		holder.nameView.setText(info.getCleanerName());
		// Star count and average are turned to text with String.valueOf, so they appear in Java's
		// default number format.
		holder.scoreCountView.setText(String.valueOf(info.getStarNumber()));
		holder.scoreNumView.setText(String.valueOf(info.getStarAvg()));

		// Runs on every bind, recycled rows included, so each row swings from 90 degrees about its
		// X axis to flat over 500 ms whenever it is shown or scrolled into view.
		ObjectAnimator.ofFloat(convertView, "rotationX", 90, 0).setDuration(500).start();

		return convertView;
	}

	private static class RankingViewHolder {
		TextView rankingNumView;
		ImageView rankingIconView;
		TextView nameView;
		TextView scoreCountView;
		TextView scoreNumView;
	}

}
