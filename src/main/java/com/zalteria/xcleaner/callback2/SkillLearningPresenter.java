/*
 * Passes the skill learning list or a failure message from ResponseDispatcher to a
 * SkillLearningView. The list is forwarded as received, with no status or null check. The failure
 * override passes its message on without calling the base handler.
 */
package com.zalteria.xcleaner.callback2;

import com.zalteria.xcleaner.bean.SkillLearningItemInfo;

import java.util.List;

/**
 * 技能学习的展示presenter
 *
 * @PackageName com.zalteria.xcleaner.callback2
 * @ClassName SkillLearningPresenter
 */
public class SkillLearningPresenter extends ResponseDispatcher {

    private SkillLearningView view;

    public SkillLearningPresenter(SkillLearningView view) {
        this.view = view;
    }

    @Override
    protected void onSkillLearningItems(List<SkillLearningItemInfo> skillInfos) {
        view.showSkillLearningItems(skillInfos);
    }

    /**
     * Only onSkillLearningFailed is mapped to an error on this screen.
     */
    @Override
    protected void onSkillLearningFailed(String message) {
        view.showError(message);
    }

    public interface SkillLearningView {
        void showError(String msg);

        void showSkillLearningItems(List<SkillLearningItemInfo> skillInfos);
    }
}
