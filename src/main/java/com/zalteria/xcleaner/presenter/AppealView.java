/*
 * Callbacks that the old message screen's appeal list receives: the parsed appeals, and the signal
 * to end its refresh.
 */
package com.zalteria.xcleaner.presenter;

import com.zalteria.xcleaner.bean.AppealResponse;
import com.zalteria.xcleaner.view.BaseView;

import java.util.List;

/**
 * The old message screen's appeal list, as AppealPresenter drives it (ui.MessageActivity implements it).
 */
public interface AppealView extends BaseView {

    void showAppeals(List<AppealResponse> appealResponse);

    void finishRefresh();
}
