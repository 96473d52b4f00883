package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.CleanerInfo;

/**
 * Routes cleaner info and the title, subtitle and failure messages to a CleanerInfoView.
 */
public class CleanerInfoCallback extends ResponseDispatcher {

    public interface CleanerInfoView {

        void showCleaner(CleanerInfo cleanerInfo);
        void showTitle(String title);
        void showSubtitle(String subtitle);
        void showPrompt(String msg);
    }

    private CleanerInfoView view;

    public CleanerInfoCallback(CleanerInfoView view) {
        this.view = view;
    }

    @Override
    protected void onStringAction10(String message) {
        // The base handler runs before the view is updated, in each of these overrides.
        super.onStringAction10(message);
        view.showSubtitle(message);
    }

    @Override
    protected void onStringAction9(String message) {
        super.onStringAction9(message);
        view.showTitle(message);
    }

    @Override
    protected void onCleanerInfoFailed(String message) {
        super.onCleanerInfoFailed(message);
        // The failure message is shown as a prompt rather than replacing the cleaner data.
        view.showPrompt(message);
    }

    @Override
    protected void onCleanerInfo(CleanerInfo cleanerInfo) {
        view.showCleaner(cleanerInfo);
    }
}
