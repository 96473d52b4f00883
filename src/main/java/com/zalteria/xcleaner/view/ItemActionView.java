package com.zalteria.xcleaner.view;

/**
 * Adds one action callback and location-callback release to BaseView.
 */
public interface ItemActionView extends BaseView {

    void onActionOne();
    void onApplyOpenSuccess();
}
