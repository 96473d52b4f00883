/*
 * Confirmation screen shown after a duty order is finished. It reads a price and a start value
 * from the launching intent's extras, shows the price styled inside the bonus text, and speaks a
 * completion message. Confirming posts event 128 on the app EventBus, then closes. getExtras()
 * must be non-null, so the screen has to be started with a bundle.
 */
package com.zalteria.xcleaner.ui.onduty;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.ui.BaseActivity;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.EventBus;
import com.zalteria.xcleaner.utils.SpanTextBuilder;

import org.xutils.view.annotation.ViewInject;

public class OndutyOrderCompleteActivity extends BaseActivity {

    @ViewInject(R.id.tv_bonus)
    private TextView bonusText;

    private int startValue;

    @Override
    protected void setTitleBarTopMargin(int pxValue) {
        setViewTopMargin(pxValue, R.id.title_bar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onduty_order_complete_view);
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.title_bar);
        titleBar.initTitleBar();
        // Defaults apply only when a key is missing; the detail screen sends only price, so
        // startValue is 0 when launched from there.
        String price = getIntent().getExtras().getString("price", "￥0元");
        startValue = getIntent().getExtras().getInt("startValue", 0);
        setupStatusBarPadding();
        // The price is passed as the highlighted part, using colour color_FA7421 and factor 1.3f,
        // after the bonus title string.
        bonusText.setText(SpanTextBuilder.styleTitleWithSubtitle(getString(R.string.text_onduty_complete_bonus), price, getResources().getColor(R.color.color_FA7421), 1.3f));


        String voice = "值班单服务已完成";
        AppApplication.getInstance().speak(voice);

        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event carries no bundle and is posted before finish, so listeners hear of it
                // while this screen is still closing.
                EventBus.post(128, null);
                finish();
            }
        });
    }


}
