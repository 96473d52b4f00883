package com.zalteria.xcleaner.view;

/**
 * Adds only the went-offline callback to the BaseView contract.
 */
public interface RefreshView extends BaseView{

    void onOffline();
}
