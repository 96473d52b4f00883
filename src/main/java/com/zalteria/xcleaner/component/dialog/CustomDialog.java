/*
 * Base class for dialog fragments that are shown with a tag, registered on the back stack under
 * that same tag, and can be hidden and re-shown without being recreated. Closing runs onDismiss
 * directly. That pops this dialog's back-stack entry when it is the top entry, together with any
 * entries just below it left by dialogs already closed. Otherwise it removes only this fragment
 * and leaves newer dialogs and their entries in place.
 */
package com.zalteria.xcleaner.component.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 对话框Fragment的基类. 一个Tag对应一个实例: 隐藏后Fragment仍然登记在FragmentManager中,
 * 可以再次显示; 关闭后Fragment被移除.
 */
public abstract class CustomDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The style must be set before the dialog is created.
        setupStyle();
        super.onCreate(savedInstanceState);
    }

    /**
     * 设置对话框样式, 子类可通过setStyle覆盖.
     */
    protected void setupStyle() {
    }

    /**
     * 以给定Tag显示对话框, 并加入回退栈(关闭时出栈, 宿主可据此知道对话框是否都已关闭).
     * 已登记的实例只重新显示其窗口.
     */
    public void showDialog(FragmentManager manager, String tag) {
        // An instance already added only re-shows its window; no second transaction is committed
        // for it.
        if (isAdded()) {
            if (getDialog() != null) {
                getDialog().show();
            }
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        // The entry is named with the same tag as the fragment, which onDismiss relies on to
        // recognize its own entry.
        transaction.addToBackStack(tag);
        show(transaction, tag);
    }

    /**
     * 获取对话框窗口, 尚未创建时为null.
     */
    public Dialog obtainDialog() {
        return getDialog();
    }

    /**
     * 只隐藏窗口, Fragment仍保留, 可以再次显示.
     */
    public void hideDialog() {
        if (getDialog() != null) {
            getDialog().hide();
        }
    }

    /**
     * 关闭对话框并移除Fragment.
     */
    public void close() {
        // at once: the window reports its dismissal later, after a dialog the click shows next is stacked on this one
        onDismiss(getDialog());
    }

    /**
     * Removes only this dialog: its back-stack entry is popped when it is the top one, so a dialog
     * shown after it (a hint after the loading dialog) stays.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        FragmentManager manager = getFragmentManager();
        // Returns early when the fragment was already removed or detached, so repeated dismissals
        // do nothing.
        if (manager == null || !isAdded()) {
            return;
        }
        // dialogs shown meanwhile are on the stack before this one is taken off
        manager.executePendingTransactions();
        // Running the pending transactions can itself remove this fragment, so the check is
        // repeated.
        if (!isAdded()) {
            return;
        }
        int count = manager.getBackStackEntryCount();
        // Only when the top entry's name equals this fragment's tag is the stack popped; comparing
        // names is why showDialog uses the tag for both.
        if (count > 0 && getTag() != null && getTag().equals(manager.getBackStackEntryAt(count - 1).getName())) {
            // entries left just below by dialogs already closed go with it
            manager.popBackStack(manager.getBackStackEntryAt(lowestEntryToPop(manager, count - 1)).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            // Not on top: only the fragment is removed, and its back-stack entry stays until a
            // later pop takes it along.
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    /**
     * Walks down from the top index while the entry below names a CustomDialog that is no longer
     * added. For example, with entries [list, loading, hint] where loading was closed earlier and
     * hint is being closed, it returns loading's index, so the inclusive pop removes both. It
     * stops at index 0, at an unnamed entry, or at a non-dialog fragment.
     */
    private static int lowestEntryToPop(FragmentManager manager, int top) {
        int index = top;
        while (index > 0) {
            String name = manager.getBackStackEntryAt(index - 1).getName();
            Fragment below = name == null ? null : manager.findFragmentByTag(name);
            if (!(below instanceof CustomDialog) || below.isAdded()) {
                break;
            }
            index--;
        }
        return index;
    }

    /**
     * 关闭对话框; 已经移除的Fragment不再处理.
     */
    public void dismissDialog() {
        if (isAdded()) {
            close();
        }
    }
}
