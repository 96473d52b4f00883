/*
 * Shows a swipeable onboarding sequence of full-screen pictures and leaves for the login screen
 * when the start button on the last page is tapped. SplashPagerAdapter builds one ImageView per
 * page, colors it from splashBgColors, and fills it through loadBitmap. loadBitmap keeps decoded
 * images behind soft references indexed by page. onPageSelected switches between the dot indicator
 * and the start button. onClick clears the show-splash preference, starts LoginActivity and
 * finishes.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.utils.BitmapUtils;

import java.lang.ref.SoftReference;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager viewPager;
    private SplashPagerAdapter pagerAdapter;
    private Button startButton;
    private RadioGroup dotGroup;

    /**
     * The page count comes from this array, and splashBgColors must hold at least as many entries,
     * because instantiateItem indexes both arrays by page position.
     */
    private static final int[] splashImages = new int[] {
            R.drawable.pic_splash_1,
            R.drawable.pic_splash_2,
            R.drawable.pic_splash_3,
            R.drawable.pic_splash_4,
            R.drawable.pic_splash_5,
    };

    private static final int[] splashBgColors = new int[] {
            R.color.splash_bg_color_1,
            R.color.splash_bg_color_2,
            R.color.splash_bg_color_3,
            R.color.splash_bg_color_4,
            R.color.splash_bg_color_5,
    };

    /**
     * There are only four entries for five pages, but the last page hides the dots and never
     * reaches updateDots, so only indexes 0 to 3 are read.
     */
    private static final int[] dotBackgrounds = new int[] {
            R.drawable.dot_indicator_1_bg,
            R.drawable.dot_indicator_2_bg,
            R.drawable.dot_indicator_3_bg,
            R.drawable.dot_indicator_4_bg,
    };

    /**
     * Holds decoded page bitmaps by page index. Soft references let the runtime reclaim them under
     * memory pressure, and loadBitmap then decodes them again.
     */
    private SparseArray<SoftReference<Bitmap>> bitmapCache = new SparseArray<>();

    public static Intent newIntent(Context context) {
        return new Intent(context, SplashActivity.class);
    }

    private void initViews() {
        dotGroup = (RadioGroup) findViewById(R.id.view_dot);
        startButton = (Button) findViewById(R.id.btn_start);
        viewPager = (ViewPager) findViewById(R.id.page);

        pagerAdapter = new SplashPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        startButton.setOnClickListener(this);
    }

    private void updateDots(int position) {
        // Every dot gets the background chosen by the selected position, so the whole row changes
        // style as the page changes.
        for (int i = 0; i < pagerAdapter.getCount(); i ++) {
            RadioButton dot = (RadioButton) dotGroup.getChildAt(i);
            dot.setBackgroundResource(dotBackgrounds[position]);
        }
    }

    private Bitmap loadBitmap(int i) {
        Bitmap bitmap = null;
        // A missing cache entry and a cleared reference both leave bitmap null. Either case
        // triggers a fresh screen-sized decode, and the new reference replaces the old entry.
        if (bitmapCache.get(i) != null) {
            bitmap = bitmapCache.get(i).get();
        }
        if (bitmap == null) {
            bitmap = BitmapUtils.decodeResourceForScreen(this, splashImages[i]);
            SoftReference<Bitmap> bmRef = new SoftReference<>(bitmap);
            bitmapCache.put(i, bmRef);
        }
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_start:
                // The preference is cleared before leaving, and finish keeps the back button from
                // returning to this screen.
                AppPrefs.setShowSplashPage(false);
                startActivity(LoginActivity.createIntent(this, false));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFullScreenMode();
        setContentView(R.layout.activity_splash);

        initViews();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With five images the last page is index 4. That page swaps the dots for the start button
        // with a zoom-in animation. Any other page restores the dots, hides and de-animates the
        // button, and checks the dot for that page.
        if (position == pagerAdapter.getCount() - 1) {
            dotGroup.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
            startButton.setAnimation(animation);
        } else {
            updateDots(position);
            dotGroup.setVisibility(View.VISIBLE);
            startButton.clearAnimation();
            startButton.setVisibility(View.GONE);
            RadioButton dot = (RadioButton) dotGroup.getChildAt(position);
            dot.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class SplashPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the ImageView itself as the page object, so the page can be
            // removed directly here, and isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return splashImages.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(SplashActivity.this);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The background color fills the space that FIT_CENTER leaves around the scaled image.
            imageView.setBackgroundColor(getResources().getColor(splashBgColors[position]));
            imageView.setImageBitmap(loadBitmap(position));

            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
