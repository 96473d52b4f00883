/*
 * Same shape as StringView: BaseView plus one showText callback.
 */
package com.zalteria.xcleaner.view;

public interface TextResultView extends BaseView {

    void showText(String text);
}
