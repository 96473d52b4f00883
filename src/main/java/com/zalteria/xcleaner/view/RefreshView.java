package com.zalteria.xcleaner.view;

/**
 * Adds only location-callback release to the BaseView contract.
 */
public interface RefreshView extends BaseView{

    void unregisterLocationCallback();
}
