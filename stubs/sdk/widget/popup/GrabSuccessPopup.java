// Stand-in for the app's widget.popup.GrabSuccessPopup (the project's widget package is not in the tree): a title, a message and one button, built on the app's ConfirmDialog popup.
package widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.popup.dialog.ConfirmDialog;

/**
 * 单按钮提示弹窗（如抢单成功）：ConfirmDialog 去掉取消按钮。按钮点击以 code 256 通知监听者，然后关闭弹窗。
 */
public class GrabSuccessPopup extends ConfirmDialog {

    public GrabSuccessPopup(Activity activity, String title, String message) {
        super(activity);
        setTitle(title);
        setMessage(message);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = super.createView(inflater);
        view.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
        return view;
    }

    public void setButtonText(String text) {
        setDoneButtonText(text);
    }

    public void setClickListener(ClickListener listener) {
        setDismissListener(listener);
    }
}
