/*
 * Skill learning list contract with separate callbacks for a filled list, an empty result and an
 * error text.
 */
package com.zalteria.xcleaner.view;

import com.zalteria.xcleaner.bean.SkillLearningItemInfo;

import java.util.List;

public interface SkillLearningView extends BaseView {

    void showSkillLearningList(List<SkillLearningItemInfo> list);

    void showSkillLearningEmpty();

    void showSkillLearningError(String error);
}
