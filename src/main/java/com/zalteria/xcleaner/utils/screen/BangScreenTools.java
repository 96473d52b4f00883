/*
 * Sets up a window for one of three notch-screen modes and answers questions about the notch. Each
 * setup method combines window flags, the API 28+ layoutInDisplayCutoutMode set through
 * setCutoutMode, and the matching reapply call, which writes the decor view's system UI flags. The
 * reapply methods are public so callers can put the flags back on their own. The notch queries go
 * through getCutout, which reads the decor view's root insets, so they only have data once the
 * window is attached. The single instance holds no state.
 */
package com.zalteria.xcleaner.utils.screen;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 刘海屏（"bang" screen）与沉浸式状态栏适配。
 * Three modes: status bar (content under a transparent status bar), full screen (status bar hidden,
 * content kept clear of the notch) and decor (status bar hidden, content extended into the notch area;
 * the caller pads the decor view by the notch rect). The reapply methods restore the system UI flags
 * that the system clears, e.g. when a dialog takes the focus.
 */
public class BangScreenTools {

    private static final BangScreenTools INSTANCE = new BangScreenTools();

    /**
     * LAYOUT_STABLE with LAYOUT_FULLSCREEN lays the content out under the status bar while keeping
     * the insets steady as bars show and hide.
     */
    private static final int STATUS_BAR_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Adds SYSTEM_UI_FLAG_FULLSCREEN on top of the status-bar flags, which hides the status bar.
     */
    private static final int FULL_SCREEN_FLAGS = STATUS_BAR_FLAGS | View.SYSTEM_UI_FLAG_FULLSCREEN;

    private BangScreenTools() {
    }

    public static BangScreenTools getInstance() {
        return INSTANCE;
    }

    /**
     * 沉浸式状态栏：透明状态栏，内容延伸到状态栏（及刘海）下方
     */
    public void setupStatusBar(Window window, Context context) {
        // From Lollipop on, the translucent flag must be cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set for setStatusBarColor to take effect. Earlier
        // versions only have the translucent flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Uses SHORT_EDGES so content under the transparent bar also reaches into the notch.
        setCutoutMode(window, true);
        reapplyStatusBar(window);
    }

    /**
     * 全屏：隐藏状态栏，内容避开刘海
     */
    public void setupFullScreen(Window window, Context context) {
        // The window-level FLAG_FULLSCREEN is set together with the system UI flag that
        // reapplyFullScreen writes.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCutoutMode(window, false);
        reapplyFullScreen(window);
    }

    /**
     * 全屏并使用刘海区域，由调用方按刘海区域设置内边距
     */
    public void setupDecor(Window window, Context context) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Differs from setupFullScreen only in the cutout mode; both write the same system UI
        // flags.
        setCutoutMode(window, true);
        reapplyDecor(window);
    }

    public void reapplyStatusBar(Window window) {
        window.getDecorView().setSystemUiVisibility(STATUS_BAR_FLAGS);
    }

    public void reapplyFullScreen(Window window) {
        window.getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
    }

    public void reapplyDecor(Window window) {
        // Uses the same flags as reapplyFullScreen; the decor mode differs only in the cutout mode
        // set during setup.
        window.getDecorView().setSystemUiVisibility(FULL_SCREEN_FLAGS);
    }

    /**
     * Android P 起由 DisplayCutout 判断；窗口尚未附着（insets 不可用）或更低版本时为 false
     */
    public boolean hasNotch(Window window) {
        return getCutout(window) != null;
    }

    /**
     * 刘海区域；没有刘海时为空列表
     */
    public List<Rect> getNotchRects(Window window) {
        // The version check keeps the DisplayCutout call inside an API 28 guard, although
        // getCutout already returns null on lower versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = getCutout(window);
            if (cutout != null) {
                return cutout.getBoundingRects();
            }
        }
        return new ArrayList<>();
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimen by name. When it is missing, the id is
        // 0 and the height is given as 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    private DisplayCutout getCutout(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }
        // getRootWindowInsets is null before the decor view is attached, for example during
        // onCreate, so there is no cutout then.
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * @param useNotchArea true: 内容可延伸到刘海区域（短边）；false: 系统默认
     */
    private void setCutoutMode(Window window, boolean useNotchArea) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets the layout extend into a cutout on the short edges; DEFAULT leaves
            // the placement to the system.
            params.layoutInDisplayCutoutMode = useNotchArea
                    ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            window.setAttributes(params);
        }
    }
}
