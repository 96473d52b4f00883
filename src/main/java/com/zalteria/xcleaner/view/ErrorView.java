/*
 * Adds one callback to BaseView that shows the expected bonus as text.
 */
package com.zalteria.xcleaner.view;

public interface ErrorView extends BaseView {

    /**显示预计奖金**/
    public void setExpectBonus(String bonus);
}
