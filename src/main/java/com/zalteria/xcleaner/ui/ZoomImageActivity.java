/*
 * Shows a pager of pictures passed in the intent, starting at a chosen index, with a description
 * and a current/total page counter. readIntentExtras must run before initViews, because initViews
 * sizes the counter from the list and hands the list to ConvenientBanner. A page listener then
 * keeps the current-page text in step with the pager.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zalteria.xcleaner.component.convenientbanner.ConvenientBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZoomImageActivity extends BaseActivity {


    /**
     * The element type is unchecked; whatever the caller serialized is handed to the banner as is.
     */
    private List<?> pictures;

    private ConvenientBanner banner;

    private int currentIndex;
    private String description;

    private TextView currentPageText;
    private TextView totalPageText;

    public static Intent newIntent(Context context, ArrayList<?> urls, String des, int selected) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        intent.putExtra("extra_pic_list", urls);
        intent.putExtra("extra_clean_desc", des);
        intent.putExtra("extra_current_item", selected);
        return intent;
    }

    private void readIntentExtras() {
        pictures = (List<?>) getIntent().getSerializableExtra("extra_pic_list");
        // This is a zero-based index. When the extra is absent it defaults to 1, which is the
        // second picture.
        currentIndex = getIntent().getIntExtra("extra_current_item", 1);
        description = getIntent().getStringExtra("extra_clean_desc");
    }

    private void initViews() {
        TextView desText = (TextView) findViewById(R.id.tv_zoom_image_desc);
        desText.setText(description);
        totalPageText = (TextView) findViewById(R.id.tv_zoom_image_total_page);
        // The total and the current page are separate text views. With index 0 of five pictures
        // they read 1/ and 5, which together show 1/5.
        totalPageText.setText(String.valueOf(pictures.size()));
        currentPageText = (TextView) findViewById(R.id.tv_zoom_image_current_page);
        currentPageText.setText(String.format(Locale.US, "%d/", currentIndex + 1));

        banner = (ConvenientBanner) findViewById(R.id.convenient_banner);

        banner.setPages(pictures);
        // The current item is set before the listener is attached, so the starting page is never
        // reported to the listener. That is why the current-page text is filled in by hand above.
        banner.setcurrentitem(currentIndex);
        banner.setPointViewVisible(false);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the zero-based position to a 1-based number. Locale.US keeps the digits
                // ASCII whatever the device locale.
                currentPageText.setText(String.format(Locale.US, "%d/", position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.headr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        setupStatusBarPadding();
        readIntentExtras();
        initViews();
    }
}
