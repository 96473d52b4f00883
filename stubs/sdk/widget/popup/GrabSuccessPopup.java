// Stand-in for the app's widget.popup.GrabSuccessPopup (the project's widget package is not in the tree): a title, a message and one button, built on the app's SingleButtonPopup.
package widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.ClickEvent;
import com.zalteria.xcleaner.ui.materials_management.popup.SingleButtonPopup;

/**
 * 单按钮提示弹窗（如抢单成功）。按钮点击以 code 256 通知监听者，然后关闭弹窗。
 */
public class GrabSuccessPopup extends SingleButtonPopup implements View.OnClickListener {

    public GrabSuccessPopup(Activity activity, String title, String message) {
        super(activity);
        setTitle(title);
        setMessage(message);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.popup_receive_dialog_view, null);
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void initTitle() {
        titleView = (TextView) getContentView().findViewById(R.id.tv_title);
    }

    @Override
    public void initMessage() {
        messageView = (TextView) getContentView().findViewById(R.id.tv_message);
    }

    @Override
    public void initDoneButton() {
        doneButton = (Button) getContentView().findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    public Animation getShowAnimation() {
        return createScaleAnimation();
    }

    @Override
    public View getAnimatedView() {
        return getContentView().findViewById(R.id.popup_parent_layout);
    }

    public void setButtonText(String text) {
        setDoneButtonText(text);
    }

    public void setClickListener(ClickListener listener) {
        setDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            ClickEvent event = new ClickEvent();
            event.setCode(256);
            listener.onResult(event);
        }
        dismiss();
    }
}
