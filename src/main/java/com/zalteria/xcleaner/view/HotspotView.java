package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.CleanerInfo;
import com.zalteria.xcleaner.bean.HotspotResponse;
import com.zalteria.xcleaner.bean.NoticeItemInfo;

import java.util.List;

/**
 * Cleaner info and notices come separately from the hotspot response, and a failed hotspot load
 * has its own callback.
 */
public interface HotspotView extends BaseView {

    void onHotspotLoaded(HotspotResponse response);

    void onCleanerInfoLoaded(CleanerInfo info);

    void showNotices(List<NoticeItemInfo> list);

    void stopListRefresh();

    void toggleActiveState();

    void onHotspotFailed();
}
