/*
 * Shows a swipeable full-screen guide built from the drawables in guideImages, with one ImageView
 * per ViewPager page. GuidePagerAdapter creates each page on demand and gets its picture from
 * loadBitmap. loadBitmap decodes a screen-sized bitmap for a position and keeps it behind a
 * SoftReference, so memory pressure can clear it and a later visit decodes it again.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalteria.xcleaner.utils.BitmapUtils;

import java.lang.ref.SoftReference;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Keyed by page position. SoftReferences let the garbage collector reclaim bitmaps that no
     * page view still holds.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, GuideActivity.class);
        return intent;
    }

    private void initViewPager() {
        viewPager = ((ViewPager) findViewById(R.id.view_pager));
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * Sets the page order; getCount returns this array's length of 18.
     */
    private static final int[] guideImages = {
            R.drawable.pic_guide_1,
            R.drawable.pic_guide_2,
            R.drawable.pic_guide_3,
            R.drawable.pic_guide_4,
            R.drawable.pic_guide_5,
            R.drawable.pic_guide_6,
            R.drawable.pic_guide_7,
            R.drawable.pic_guide_8,
            R.drawable.pic_guide_9,
            R.drawable.pic_guide_10,
            R.drawable.pic_guide_11,
            R.drawable.pic_guide_12,
            R.drawable.pic_guide_13,
            R.drawable.pic_guide_14,
            R.drawable.pic_guide_15,
            R.drawable.pic_guide_16,
            R.drawable.pic_guide_17,
            R.drawable.pic_guide_18
    };

    public class GuidePagerAdapter extends PagerAdapter {

        public GuidePagerAdapter() {
        }

        /**
         * Removes the page view that instantiateItem added, since that view is the page object.
         */
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        public int getCount() {
            return guideImages.length;
        }

        /**
         * The second argument is the page position, which loadBitmap uses as an index into
         * guideImages. -1 is MATCH_PARENT for both sides, and FIT_XY stretches the image to fill
         * the page.
         */
        public Object instantiateItem(ViewGroup viewGroup, int resId) {
            ImageView imageView = new ImageView(GuideActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Bitmap bitmap = loadBitmap(resId);
            imageView.setImageBitmap(bitmap);
            viewGroup.addView(imageView);
            return imageView;
        }

        /**
         * instantiateItem returns the view itself, so matching by identity is enough.
         */
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private Bitmap loadBitmap(int index) {
        Bitmap bitmap = null;
        // A cached entry may hold a cleared reference, so get can still return null, which leads
        // to decoding again.
        if (bitmapCache.get(index) != null) {
            bitmap = bitmapCache.get(index).get();
        }
        if (bitmap==null) {
            bitmap = BitmapUtils.decodeResourceForScreen(this, guideImages[index]);
            SoftReference<Bitmap> bitmapReference = new SoftReference<Bitmap>(bitmap);
            bitmapCache.put(index, bitmapReference);
        }
        return bitmap;
    }

    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.view_pager);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        setupStatusBarPadding();
        initViewPager();
    }


}
