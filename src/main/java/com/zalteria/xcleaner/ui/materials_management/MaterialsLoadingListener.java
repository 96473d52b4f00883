/*
 * Lets order fragments show and hide their host's loading indicator.
 */
package com.zalteria.xcleaner.ui.materials_management;

public interface MaterialsLoadingListener {

    void showLoading();

    void hideLoading();
}
