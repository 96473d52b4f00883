/*
 * Response type whose data payload is a list of SkillLearningItemInfo, returned as stored and null
 * until setData is called.
 */
package com.zalteria.xcleaner.bean;

import java.util.List;

public class SKillLearningResponse extends BaseResponse {

    private List<SkillLearningItemInfo> data;

    public List<SkillLearningItemInfo> getData() {
        return data;
    }

    public void setData(List<SkillLearningItemInfo> data) {
        this.data = data;
    }
}
