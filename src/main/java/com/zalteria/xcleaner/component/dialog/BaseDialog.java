/*
 * Base for the app's dialog fragments. onCreate reads the arguments, onCreateView inflates the
 * layout and runs view injection before the subclass's initViews, and onActivityCreated sizes and
 * places the window. Subclasses customize through initViews, setupStyle, isFullWidth and
 * shouldAlignBottom, and route button clicks through createClickListener to the optional listener.
 */
package com.zalteria.xcleaner.component.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnDialogClickListener;
import com.zalteria.xcleaner.ui.R;

public abstract class BaseDialog extends BaseDialogFragment {

    protected OnDialogClickListener listener;
    protected CharSequence title2;
    protected CharSequence message2;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * With a listener set, the listener gets the dialog, the clicked view and the root view, and
     * it decides whether to close. Without one, the click simply closes the dialog. The listener
     * field is read at click time, so setting it after the views are built still takes effect.
     */
    protected View.OnClickListener createClickListener(final View contentView) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener == null) {
                    close();
                } else {
                    listener.onDialogClick(BaseDialog.this, v, contentView);
                }
            }
        };
    }

    protected abstract void initViews(View root);

    protected boolean shouldAlignBottom() {
        return false;
    }

    /**
     * setup the style of this dialog here.
     */
    @Override
    protected void setupStyle() {
        setStyle(STYLE_NORMAL, R.style.loading_dialog);
    }

    protected boolean isFullWidth() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists only once super has run. By default it spans the screen width and
        // wraps its content height.
        if (isFullWidth()) {
            WindowManager.LayoutParams params = obtainDialog().getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            obtainDialog().getWindow().setAttributes(params);
        }
        if (shouldAlignBottom()) {
            obtainDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(themeResId, container);
        // Injection must come before initViews so that fields and click handlers annotated in
        // subclasses are bound when initViews uses them.
        org.xutils.x.view().inject(this, root);
        initViews(root);
        return root;
    }
}
