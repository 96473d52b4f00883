/*
 * Hosts the online training menu: a banner image loaded at startup plus eight entries. Each tapped
 * entry logs a named analytics event through MobclickAgent and then opens its own screen. Learning
 * entries open SkillLearningActivity with two numeric arguments and a title string. Three test
 * entries open SkillTestingWebViewActivity on a fixed questionnaire address, and the advanced test
 * opens SkillTestActivity. xUtils annotations bind the image field and the click handler to their
 * view ids.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.callback2.TrainOnlinePresenter;
import com.zalteria.xcleaner.h5.SkillTestingWebViewActivity;
import com.zalteria.xcleaner.utils.AppApplication;

public class TrainOnlineActivity extends BaseActivity {

    @org.xutils.view.annotation.ViewInject(R.id.img_train)
    private ImageView trainImage;

    private TrainOnlinePresenter testManager;

    public static Intent newIntent(Context context) {
        return new Intent(context, TrainOnlineActivity.class);
    }
    /**
     * One handler serves all eight ids, and an id outside the switch does nothing. For the
     * learning entries, the second argument runs from 1 to 4. The first argument is 1 except for
     * the advanced entry, which passes 2.
     */
    @org.xutils.view.annotation.Event({R.id.tv_skill_learning,R.id.tv_skill_tst,R.id.tv_platform_learning,
    R.id.tv_platform_tst,R.id.tv_speechcraft_learning,R.id.tv_speechcraft_test,
    R.id.tv_advance_learning,R.id.tv_advance_test})
    private void onSkillItemClick(View view){
        switch (view.getId())
        {
            case R.id.tv_skill_learning:
                com.umeng.analytics.MobclickAgent.onEvent(this,"skill_learning");
                startActivity(SkillLearningActivity.createIntent(TrainOnlineActivity.this,1,1,getString(R.string.skill_learning)));
                break;
            case R.id.tv_skill_tst:
                com.umeng.analytics.MobclickAgent.onEvent(this,"skill_test");
                startActivity(SkillTestingWebViewActivity.newIntent(TrainOnlineActivity.this, "https://ks.wjx.top/jq/26376814.aspx"));
                break;
            case R.id.tv_platform_learning:
                com.umeng.analytics.MobclickAgent.onEvent(this,"rules_learning");
                startActivity(SkillLearningActivity.createIntent(TrainOnlineActivity.this,1,2,getString(R.string.platform_learning)));
                break;
            case R.id.tv_platform_tst:
                com.umeng.analytics.MobclickAgent.onEvent(this,"rules_test");
                startActivity(SkillTestingWebViewActivity.newIntent(TrainOnlineActivity.this, "https://ks.wjx.top/jq/26376130.aspx"));
                break;
            case R.id.tv_speechcraft_learning:
                com.umeng.analytics.MobclickAgent.onEvent(this,"dialog_learning");
                startActivity(SkillLearningActivity.createIntent(TrainOnlineActivity.this,1,3,getString(R.string.speech_learning)));
                break;
            case R.id.tv_speechcraft_test:
                com.umeng.analytics.MobclickAgent.onEvent(this,"dialog_test");
                startActivity(SkillTestingWebViewActivity.newIntent(TrainOnlineActivity.this, "https://ks.wjx.top/jq/26375982.aspx"));
                break;
            case R.id.tv_advance_learning:
                com.umeng.analytics.MobclickAgent.onEvent(this,"better_learning");
                startActivity(SkillLearningActivity.createIntent(TrainOnlineActivity.this,2,4,getString(R.string.skill_advance_learning)));
                break;
            case R.id.tv_advance_test:
                com.umeng.analytics.MobclickAgent.onEvent(this,"better_test");
                startActivity(SkillTestActivity.createIntent(this,0));
                break;
        }
    }

    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_online);
        setupStatusBarPadding();
        // Both the image URL and the display options come from AppApplication. Universal Image
        // Loader fills trainImage asynchronously, so onCreate does not wait for the download.
        ImageLoader.getInstance().displayImage(AppApplication.getInstance().getTrainingImg(),trainImage,AppApplication.getInstance().getTrainingOptions());
    }
}
