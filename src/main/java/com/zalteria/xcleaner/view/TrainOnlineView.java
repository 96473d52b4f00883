/*
 * Online training contract: shows the training info or an error text.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.TrainOnlineInfo;

public interface TrainOnlineView extends BaseView {

    void showTrainOnline(TrainOnlineInfo info);

    void showTrainOnlineError(String error);
}
