/*
 * Wraps a BGABanner inflated from head_news_banner_view and feeds it banner entries. setData
 * copies the entries into items and splits each BannerItem into parallel image URL and title lists
 * for the banner. The inner BannerAdapter loads each page's image with Glide and, on a tap, looks
 * up items at the tapped position to open its link. Because items and imageUrls are filled in the
 * same loop, they share indices, and the click lookup relies on that.
 */
package com.zalteria.xcleaner.ui.index.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.BGABanner;

public class HeadBannerView extends RelativeLayout implements View.OnClickListener {

    /**
     * Kept for openWebPage when a banner is tapped.
     */
    private Context context;

    private BGABanner bannerView;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();
    private List<Object> items = new ArrayList<>();
    private BannerAdapter bannerAdapter;

    public HeadBannerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public HeadBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public HeadBannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Nothing is handled here. Banner clicks go through BannerAdapter.onBannerItemClick.
     */
    @Override
    public void onClick(View v) {
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.head_news_banner_view, this);
        bannerView = (BGABanner) findViewById(R.id.banner);
        // 首页banner
        bannerAdapter = new BannerAdapter();
        // The same object serves as delegate and adapter: onBannerItemClick() handles clicks and fillBannerItem() loads images.
        bannerView.setDelegate(bannerAdapter);
        bannerView.setAdapter(bannerAdapter);
    }

    /**
     * Every element must be a BannerItem, or the cast throws ClassCastException. All three lists
     * are cleared first, so a repeated call replaces the banners instead of appending. items holds
     * its own list of the same references, so later changes to the caller's list do not shift
     * positions.
     */
    public void setData(List<Object> banners) {
        items.clear();
        imageUrls.clear();
        titles.clear();
        items.addAll(banners);
        for (int i = 0; i < banners.size(); i++) {
            BannerItem bannerItem = (BannerItem) banners.get(i);
            imageUrls.add(bannerItem.getImageUrl());
            titles.add(bannerItem.getTitle());
        }

        // The banner receives URL strings as its models, which is why fillBannerItem and
        // onBannerItemClick cast their model to String.
        bannerView.setData(imageUrls, titles);
    }


    /**
     * Not static, so it reads the enclosing view's items and context directly.
     */
    class BannerAdapter implements BGABanner.Delegate, BGABanner.Adapter {

        @Override
        public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
            openBannerLink(banner, (ImageView) itemView, (String) model, position);
        }

        /**
         * 设置 Banner 的图片
         *
         * @param banner
         * @param itemView
         * @param model
         * @param position
         */
        public void loadBannerImage(BGABanner banner, ImageView itemView, String model, int position) {
            // The same drawable serves as placeholder and error image, so a slow or failed load
            // shows the default background.
            Glide.with(itemView.getContext())
                    .load(model)
                    .placeholder(R.drawable.bg_index_banner)
                    .error(R.drawable.bg_index_banner)
                    .centerCrop()
                    .crossFade()
                    .into(itemView);
        }

        /*
         * 点击 Banner 跳转
         *
         * @param banner
         * @param itemView
         * @param model
         * @param position
         */
        public void openBannerLink(BGABanner banner, ImageView itemView, String model, int position) {
            // position indexes items, which is in the same order as the URLs given to the banner;
            // a null or empty link is ignored.
            BannerItem bannerItem = (BannerItem) items.get(position);
            if (bannerItem.getLink() != null && !"".equals(bannerItem.getLink())) {
                CommonUtils.openWebPage(context, bannerItem.getLink(), false);
            }
        }

        @Override
        public void fillBannerItem(BGABanner banner, View view, Object o, int i) {
            // o is the image URL that setData put at index i.
            loadBannerImage(banner, (ImageView) view, (String) o, i);
        }
    }
}
