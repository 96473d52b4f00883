/*
 * Supplies a RecyclerView with skill-learning entries. Each row shows a cover image loaded through
 * Universal Image Loader, a title, and a video badge when the content URL ends in mp4. The adapter
 * itself is the click listener of every row: onBindViewHolder stores the bound item in the row's
 * tag, and onClick reads it back and passes it to the OnItemClickListener. setItems only replaces
 * the reference, without notifying the view.
 */
package com.zalteria.xcleaner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.bean.SkillLearningItemInfo;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;

import java.util.List;

public class SkillLearningAdapter extends RecyclerView.Adapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List<SkillLearningItemInfo> items;
	private OnItemClickListener listener;

	public SkillLearningAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SkillLearningItemInfo info = items.get(position);
		SkillViewHolder skillHoler = (SkillViewHolder) holder;
		// onClick hands this tag to the listener, so it is reset on each bind, letting a recycled
		// row report the item it shows now.
		skillHoler.itemView.setTag(info);

		ImageLoader.getInstance().displayImage(info.getCoverUrl(), skillHoler.coverImage, AppApplication.getInstance().getDefaultOptions());
		// A plain suffix test: "a/b.mp4" shows the badge, while "a/b.MP4" or a URL with a query
		// after ".mp4" does not.
		if (info.getContentUrl().endsWith("mp4")) {
			skillHoler.videoIcon.setVisibility(View.VISIBLE);
		} else {
			skillHoler.videoIcon.setVisibility(View.GONE);
		}
		skillHoler.titleText.setText(info.getTrainingName());
	}

	/**
	 * 设置列表项监听器
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public void setItems(List<SkillLearningItemInfo> items) {
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false, so the parent only supplies layout params, and RecyclerView
		// attaches the row itself.
		View view = inflater.inflate(R.layout.skill_learning_item_one, parent, false);
		SkillViewHolder holder = new SkillViewHolder(view);
		// All rows share one listener, and the item comes from the view's tag rather than from a
		// captured position.
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			// The cast matches the SkillLearningItemInfo set as the tag in onBindViewHolder; a
			// click before any bind would pass null.
			listener.onItemClick(view, (SkillLearningItemInfo) view.getTag());
		}
	}

	class SkillViewHolder extends RecyclerView.ViewHolder {

		private ImageView coverImage;
		private ImageView videoIcon;
		private TextView titleText;
		private TextView timeText;

		public SkillViewHolder(View view) {
			super(view);

			coverImage = (ImageView) view.findViewById(R.id.image);
			videoIcon = (ImageView) view.findViewById(R.id.image_video);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			timeText = (TextView) view.findViewById(R.id.tv_time);
		}
		
	}

	// 列表项监听器
	public interface OnItemClickListener {
		void onItemClick(View view, SkillLearningItemInfo item);
	}

}
