/*
 * ID-card check contract: shows a card or the empty state, reports submit and next, and shows
 * error or tip text.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CheckIdCardInfo;

public interface CheckIdCardView extends BaseView {

    void showCheckIdCard(CheckIdCardInfo card);
    void showIdCardEmpty();
    void onIdCardSubmit();
    void onIdCardNext();
    void showIdCardError(String error);
    void showIdCardTip(String error);
}
