/*
 * Holds the slideShow list of IndexNavigationInfo items, which comes from the duty package, and
 * starts it as an empty list.
 */
package com.zalteria.xcleaner.bean.index;

import com.zalteria.xcleaner.bean.duty.IndexNavigationInfo;

import java.util.ArrayList;
import java.util.List;

public class IndexNavigationListInfo {

    private List<IndexNavigationInfo> slideShow = new ArrayList<>();

    public List<IndexNavigationInfo> getSlideShow() {
        return slideShow;
    }

    public void setSlideShow(List<IndexNavigationInfo> slideShow) {
        this.slideShow = slideShow;
    }


}
