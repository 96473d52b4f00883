/*
 * Requests the skill-learning list for the given type pair and hands it to the view. An empty or
 * null result shows the empty state instead of a list, and errors go to the view's error handler.
 */
package com.zalteria.xcleaner.door;

import com.zalteria.xcleaner.bean.SkillLearningItemInfo;
import com.zalteria.xcleaner.callback2.SkillLearningPresenter;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.List;

public class SkillPresenter implements SkillLearningPresenter.SkillLearningView {

    private com.zalteria.xcleaner.view.SkillLearningView view;
    private SkillLearningPresenter model;

    public SkillPresenter(com.zalteria.xcleaner.view.SkillLearningView view) {
        this.view = view;
        model = new SkillLearningPresenter(this);
    }

    public void requestSkillList(int type, int mType) {
        // The two type values are forwarded unchanged; the reply arrives as showSkillLearningItems
        // or showError.
        CleanerApi.getSkillLearning(97, type, mType, model);
    }

    @Override
    public void showError(String result) {
        view.showSkillLearningError(result);
    }

    @Override
    public void showSkillLearningItems(List<SkillLearningItemInfo> skillLearningItems) {
        // A null list and a list of size 0 both lead to the empty state.
        if (skillLearningItems != null && skillLearningItems.size() > 0) {
            view.showSkillLearningList(skillLearningItems);
        } else {
            view.showSkillLearningEmpty();
        }
    }
}
