/*
 * Adds one callback to BaseView that shows a text result.
 */
package com.zalteria.xcleaner.view;

public interface StringView extends BaseView {

    void showText(String msg);

}
