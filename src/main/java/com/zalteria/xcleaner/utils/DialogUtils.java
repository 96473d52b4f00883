/*
 * Static helpers that show, re-show, close and query dialog fragments through the calling
 * Activity's FragmentManager, with a string tag as the key for each dialog. Most show methods
 * follow one path: return if the activity is finishing or has no manager, look the fragment up by
 * tag, and if none exists create the concrete dialog, pack a layout resource id, a cancelable flag
 * and a payload into Bundle arguments under "extra_dialog_*" keys, attach a listener and call
 * showDialog with the tag. If a fragment already holds the tag, its Dialog is fetched through
 * obtainDialog and shown again, so the new arguments and listener are not used. The confirm and
 * hint helpers all end in showFullConfirmDialog, and dismissDialog, closeDialogByTag and
 * isDialogShowing act on whatever fragment the same tag names. Methods that take a Context cast it
 * to Activity, so callers must pass an Activity.
 */
package com.zalteria.xcleaner.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.zalteria.xcleaner.bean.CleanProcessInfo;
import com.zalteria.xcleaner.bean.CleanerOrderItemInfo;
import com.zalteria.xcleaner.bean.HotspotInfo;
import com.zalteria.xcleaner.bean.NoticeItemInfo;
import com.zalteria.xcleaner.component.dialog.AgreementDialog;
import com.zalteria.xcleaner.component.dialog.AppealDialogFragment;
import com.zalteria.xcleaner.component.dialog.BaseDialog;
import com.zalteria.xcleaner.component.dialog.CityChooseDialogFragment;
import com.zalteria.xcleaner.component.dialog.ChoiceDialog;
import com.zalteria.xcleaner.component.dialog.CleanerOrderDialogFragment;
import com.zalteria.xcleaner.component.dialog.ConfirmDialog;
import com.zalteria.xcleaner.component.dialog.ConfirmDialogFragment;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnDialogClickListener;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnInputListener;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks.OnItemSelectListener;
import com.zalteria.xcleaner.component.dialog.HotspotChooseDialogFragment;
import com.zalteria.xcleaner.component.dialog.IdCardDialog;
import com.zalteria.xcleaner.component.dialog.ImageDialog;
import com.zalteria.xcleaner.component.dialog.InsuranceDialog;
import com.zalteria.xcleaner.component.dialog.LoadingDialog;
import com.zalteria.xcleaner.component.dialog.MessageDialog;
import com.zalteria.xcleaner.component.dialog.MessageDialogFragment;
import com.zalteria.xcleaner.component.dialog.NoticeDialog;
import com.zalteria.xcleaner.component.dialog.NoticeDialogFragment;
import com.zalteria.xcleaner.component.dialog.ProgressDialog;
import com.zalteria.xcleaner.component.dialog.RecentCleanOrderDialogFragment;
import com.zalteria.xcleaner.component.dialog.SimpleConfirmDialog;
import com.zalteria.xcleaner.component.dialog.SingleButtonDialog;
import com.zalteria.xcleaner.component.dialog.TextConfirmDialog;
import com.zalteria.xcleaner.component.dialog.ValidatedInputDialogFragment;
import com.zalteria.xcleaner.ui.LeaveRoomActivity;
import com.zalteria.xcleaner.ui.R;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 程序对话框工具类
 */
public class DialogUtils {
    /**
     * 获取Fragment的Tag
     *
     * @param context 上下文
     * @param id      Fragment对应资源
     * @return String 对话框Tag
     */
    public static String getDialogTag(Context context, int id) {
        // An empty string is returned whenever the manager or a matching fragment is missing, so
        // callers cannot tell those cases apart from the result.
        String tag = "";
        // The cast requires an Activity; any other Context makes this throw ClassCastException
        // before the null check is reached.
        FragmentManager fmManager = ((Activity) context).getFragmentManager();
        if (fmManager == null) {
            return tag;
        }
        // The lookup is by fragment id, not by tag, and the result is cast to CustomDialog, so a
        // fragment of another type under that id throws ClassCastException.
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentById(id);
        if (dialog == null) {
            return tag;
        }
        // This is the tag the fragment was added with; a fragment added without a tag yields null
        // here rather than the empty default.
        tag = dialog.getTag();

        return tag;
    }


    /**
     * 显示退出程序对话框
     *
     * @param activity 启动该对话框的Activity
     * @param dialogResId 消息资源Id
     */
    public static void showQuitDialog(Activity activity, int dialogResId) {
        // On confirm the dialog is closed and the activity is finished. The tag "dialog_quit" is
        // shared with showQuitMessage, so while one of them is registered, a call to the
        // other re-shows it instead of building a new one.
        showHintDialogFinish(activity, dialogResId, "dialog_quit");
    }

    /**
     * 显示退出程序对话框
     *
     * @param activity 启动该对话框的Activity
     * @param message  显示消息
     */
    public static void showQuitMessage(Activity activity, CharSequence message) {
        // Text version of showQuitDialog: the message is shown as given instead of being read from
        // a resource, with the hint title and the i_know button supplied by showHintFinishDialog.
        showHintFinishDialog(activity, message, "dialog_quit");
    }

    /**
     * 显示证件照模版对话框
     *
     * @param activity  启动该对话框的Activity
     * @param dialogResId  对话框资源Id
     */
    public static void showPhotoTemplateDialog(Activity activity, int dialogResId, OnDialogClickListener listener) {
        // The activity is not null-checked here, so a null argument throws; a finishing activity
        // just gets no dialog.
        if (activity.isFinishing()) {
            return;
        }
        // This fixed tag keeps at most one template dialog registered with this manager at a time.
        final String tag = "dialog_id_photo_template";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // The cast means that any fragment registered under this tag must be an IdCardDialog, or
        // the lookup throws ClassCastException.
        IdCardDialog dialog = (IdCardDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new IdCardDialog();
            Bundle data = new Bundle();
            // The layout resource id is the only content the caller supplies; the dialog class
            // reads it back from the arguments.
            data.putInt("extra_dialog_resource", dialogResId);
            data.putBoolean("extra_dialog_cancelable", true);
            dialog.setArguments(data);
            dialog.setListener(listener);
            // Passing the tag here registers the fragment under it, which is what lets the lookup
            // above find it on the next call.
            dialog.showDialog(fmManager, tag);
        } else {
            // On this path the dialogResId and listener passed to this call are not used. The
            // existing instance keeps the resource and listener it was created with.
            Dialog d = dialog.obtainDialog();
            // obtainDialog can return null, and that case is skipped rather than recreating the
            // fragment.
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示强制阅读对话框
     *
     * @param activity  启动该对话框的Activity
     * @param dialogResId  对话框资源Id
     * @param notice    通知内容
     * @param listener  监听触发器
     */
    public static void showForceReadingDialog(Activity activity, int dialogResId, Serializable notice,
            OnDialogClickListener listener) {
        // No cancelable flag is written for this dialog, so the dialog class decides what to do
        // when the key is absent.
        if (activity.isFinishing()) {
            return;
        }
        final String tag = "dialog_force_reading";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // As with the other lookups, a fragment of another type under this tag makes the cast
        // throw.
        NoticeDialog dialog = (NoticeDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new NoticeDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogResId);
            // The notice object travels in the arguments as a Serializable; on the re-show path a
            // newly passed notice is not used and the old one stays.
            data.putSerializable("extra_dialog_serializable", notice);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示星级排名规则对话框
     *
     * @param activity  启动该对话框的Activity
     * @param listener  监听出发器
     */
    public static void showStarRankingRuleDialog(Activity activity, OnDialogClickListener listener) {
        // Unlike some helpers, a null activity is handled here and simply returns.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String tag = "dialog_star_ranking_rule";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // The lookup casts to BaseDialog rather than to the concrete class, so any BaseDialog
        // subclass registered under this tag is accepted and re-shown.
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // The variable is typed BaseDialog but the instance created is a SingleButtonDialog.
            dialog = new SingleButtonDialog();
            Bundle data = new Bundle();
            // The layout is fixed here rather than passed in by the caller.
            data.putInt("extra_dialog_resource", R.layout.start_ranking_rule_dialog);
            // The cancelable flag is false, unlike the template and order-detail dialogs that pass
            // true.
            data.putBoolean("extra_dialog_cancelable", false);
            data.putSerializable("extra_dialog_serializable",android.R.attr.data);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示取得保险对话框
     *
     * @param activity  启动该对话框的Activity
     * @param getStr    显示内容
     * @param listener  监听触发器 
     */
    public static void showInsuranceGetDialog(Activity activity, String getStr, OnDialogClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String tag = "dialog_get_insurance";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // An InsuranceDialog is created with the fixed insurance layout; the caller only
            // supplies the text and the listener.
            dialog = new InsuranceDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.insrance_get_dialog);
            data.putBoolean("extra_dialog_cancelable", false);
            // A String is Serializable, so the text is stored under the serializable key rather
            // than the message key.
            data.putSerializable("extra_dialog_serializable", getStr);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示预约对话框
     *
     * @param activity 启动该对话框的Activity
     * @param msg      提醒信息
     * @param tag      对话框Tag
     * @param listener 响应监听器
     */
    public static void showAppointDialog(Activity activity, String msg, String tag, OnDialogClickListener listener) {
        // The tag comes from the caller, so calls with different tags create separate dialogs that
        // can be registered at the same time.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // With a caller-chosen tag, reusing a tag that belongs to a non-BaseDialog fragment makes
        // this cast throw.
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new MessageDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.appoint_dialog);
            data.putBoolean("extra_dialog_cancelable", false);
            // The message is stored as a CharSequence under the message key, which the
            // MessageDialogFragment reads instead of a serializable payload.
            data.putCharSequence("extra_dialog_message", msg);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示加载对话框
     *
     * @param ctx 启动该对话框的Context
     */
    public static void showLoadingDialog(Context ctx) {
        // The tag "dialog_loading" is the same one hideLoadingDialog dismisses, so the two calls
        // pair up.
        showSimpleDialog(ctx, R.layout.layout_loading_dialog, "dialog_loading");
    }

    /**
     * 显示确认对话框
     *
     * @param context 启动该对话框的Activity
     * @param title   显示标题资源Id
     * @param message 显示消息资源Id
     * @param yes     确认按钮
     */
    public static void showConfirmDialog(Context context, int title, int message, int yes) {
        // Passing 0 as the cancel resource and null as the listener gives a single-button dialog
        // whose click is not reported to the caller.
        showConfirmDialogWithButtons(context, title, message, yes, 0, "dialog_confirm", null);
    }

    /**
     * 显示确认对话框
     *
     * @param context  启动该对话框的Activity
     * @param title    显示标题资源Id
     * @param message  显示消息资源Id
     * @param yes      确认按钮
     * @param no       取消按钮
     * @param tag      对话框标签
     * @param listener 监听类
     */
    public static void showConfirmDialogWithButtons(Context context, int title, int message, int yes, int no,
                                                    String tag, OnItemSelectListener listener) {
        // A resource id of 0 is mapped to null before lookup because getText(0) would throw
        // Resources.NotFoundException; for example showConfirmDialog(ctx, t, m, y) passes no = 0,
        // so the cancel text becomes null and only the confirm text is resolved.
        showFullConfirmDialog(context, title == 0 ? null : context.getText(title),     //标题
                message == 0 ? null : context.getText(message),   //消息
                yes == 0 ? null : context.getText(yes),           //确定 
                no == 0 ? null : context.getText(no),             //取消    
                tag, listener);

    }

    /**
     * 显示确认对话框
     *
     * @param context  启动该对话框的Activity
     * @param title    显示标题
     * @param message  显示消息
     * @param tag      标签
     * @param listener 监听类
     */
    public static void showConfirmDialogWithTag(Context context, int title, int message, int yes, String tag,
                                                   OnItemSelectListener listener) {
        // This is the int-resource overload; it always omits the cancel button by passing 0.
        showConfirmDialogWithButtons(context, title, message, yes, 0, tag, listener);
    }

    /**
     * 查看保洁单的详情
     *
     * @param ctz      上下文
     * @param dialogId 弹出窗口的资源文件id
     * @param info     保洁单item对象
     * @param listener 监听事件
     */
    public static void showCleanOrderDetail(final Context ctz, int dialogId,
                                            final CleanerOrderItemInfo info, OnDialogClickListener listener) {
        // The null check comes before the cast, so a null context returns quietly, but a
        // non-Activity context still throws.
        if (ctz == null || ((Activity) ctz).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctz).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        final String tag = "dialog_clean_order_detail";
        CleanerOrderDialogFragment dialog = (CleanerOrderDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new CleanerOrderDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogId);
            data.putBoolean("extra_dialog_cancelable", true);
            // The order item is passed as the serializable payload, so CleanerOrderItemInfo has to
            // be Serializable for this put to compile.
            data.putSerializable("extra_dialog_serializable", info);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            // Here show is called only when the Dialog is not already showing, unlike most other
            // re-show paths that call show unconditionally.
            if (d != null && !d.isShowing()) {
                d.show();
            }
        }
    }

    /**
     * 弹出选择地址窗口
     *
     * @param ctz        上下文
     * @param dialogId   弹出窗口的资源文件id
     * @param listener   监听事件
     * @param preProvice 预选省名称
     * @param preCity    预选市名称
     * @param preRegion  预选地区名称
     */
    public static void showChooseAddressDialog(final Context ctz, int dialogId, OnInputListener listener,
                                               String preProvice, String preCity, String preRegion) {
        // The context is cast without a null check, so a null argument throws here.
        if (((Activity) ctz).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctz).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        final String tag = "dialog_choose_adddress";
        CityChooseDialogFragment dialog = (CityChooseDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new CityChooseDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogId);
            data.putBoolean("extra_dialog_cancelable", true);
            // The preselected province, city and district strings may be null; Bundle.putString
            // accepts null values.
            data.putString("extra_choose_address_province", preProvice);
            data.putString("extra_choose_address_city", preCity);
            data.putString("extra_choose_address_district", preRegion);
            dialog.setArguments(data);
            // This dialog takes its listener through setChooseListener with an OnInputListener,
            // not the OnDialogClickListener used by the other helpers.
            dialog.setChooseListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示协议对话框
     *
     * @param ctx      上下文Context
     * @param dialogResId 对话框资源Id
     * @param listener 监听对象
     */
    public static void showProtocolDialog(Context ctx, int dialogResId, OnDialogClickListener listener) {
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        final String tag = "dialog_protocol";
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        AgreementDialog dialog = (AgreementDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AgreementDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogResId);
            // Only the layout resource is passed; no cancelable flag and no payload are set for
            // the agreement dialog.
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示最近的保洁单详细信息对话框
     *
     * @param ctx          上下文Context
     * @param dialogResId     对话框资源Id
     * @param cleanerOrder 最近的保洁单详细信息
     * @param listener     监听器
     */
    public static void showSerializableDialog(Context ctx, int dialogResId, Serializable cleanerOrder, String tag,
            OnDialogClickListener listener) {
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // The tag is caller-chosen but the cast is to RecentCleanOrderDialogFragment, so the tag
        // must not be shared with any other dialog type.
        RecentCleanOrderDialogFragment dialog = (RecentCleanOrderDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new RecentCleanOrderDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogResId);
            // Despite the method name, the payload can be any Serializable; it is stored under the
            // serializable key.
            data.putSerializable("extra_dialog_serializable", cleanerOrder);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示simple对话框
     *
     * @param ctx      上下文Context
     * @param dialogResId 对话框资源Id
     * @param tag      标签
     */
    public static void showSimpleDialog(Context ctx, int dialogResId, String tag) {
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // The fragment under this tag only needs to be a CustomDialog, so any CustomDialog
        // subclass is re-shown here.
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // A LoadingDialog is always created, whatever layout dialogResId points to.
            dialog = new LoadingDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogResId);
            dialog.setArguments(data);
            // No listener is attached, so this dialog reports no clicks to the caller.
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            // The isShowing check means repeated calls while the loading dialog is visible do
            // nothing.
            if (d != null && !d.isShowing()) {
                d.show();
            }
        }
    }

    /**
     * 显示提示对话框
     *
     * @param activity 启动该对话框的Activity
     * @param message  显示消息
     * @param tag      对话框标签
     * @param listener 监听类
     */
    public static void showHintDialog(Context activity, int message, String tag, OnItemSelectListener listener) {
        // The title is always the hint string and the only button is i_know; no cancel button is
        // created.
        showConfirmDialogWithButtons(activity, R.string.hint, message, R.string.i_know, 0, tag, listener);
    }

    /**
     * 显示选择热点对话框
     *
     * @param ctx          上下文Context
     * @param chooseHotLa  选择热点对话框资源Id
     * @param hotspotInfos 热点相关的信息
     */
    public static void showChooseHotspotDialog(Context ctx, int chooseHotLa, List<HotspotInfo> hotspotInfos) {
        // The context is cast without a null check, as in the other Context-based helpers.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        final String tag = "dialog_choose_hotspot";
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        HotspotChooseDialogFragment dialog = (HotspotChooseDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new HotspotChooseDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", chooseHotLa);
            data.putBoolean("extra_dialog_cancelable", true);
            // The cast requires the runtime list to be a Serializable implementation such as
            // ArrayList; otherwise it throws ClassCastException.
            data.putSerializable("extra_dialog_serializable", (Serializable) hotspotInfos);
            dialog.setArguments(data);
            // No listener is attached here, so any selection handling is left to the dialog class.
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }


    /**
     * 显示保洁流程提示对话框
     *
     * @param context       上下文
     * @param processInfo   打开弹窗的信息模型
     */
    public static void showCleanProcessDialog(final Context context, final CleanProcessInfo processInfo) {
        // Only marks 1, 2 and 3 are handled; a null info object or a mark outside that range shows
        // nothing and sends no broadcast.
        if (processInfo == null || processInfo.getMark() < 1 || processInfo.getMark() > 3) {
            return;
        }

        // Mark 1 uses this tag; marks 2 and 3 switch to the finish tag, so the two kinds of prompt
        // are registered separately.
        String tag = "dialog_manual_assign_order";
        if (processInfo.getMark() != 1) {
            tag = "dialog_finish_order";
            Intent intent = new Intent("com.xbed.action.STOP_SCAN_QR_CODE");
            // The stop-scan broadcast goes out before the dialog is requested, so it is sent even
            // if the dialog then fails to appear because the activity is finishing.
            context.sendBroadcast(intent);
        }

        // The hint helper supplies the title and a single i_know button; the listener below
        // decides what happens after the click.
        showHintDialogWithListener(context, processInfo.getMessage(), tag, new OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int which) {
                // The dialog is hidden before any navigation, for every mark.
                dialog.hideDialog();
                // The mark is read again at click time from the captured object; mark 1 falls into
                // the empty default, so its click only hides the dialog.
                switch (processInfo.getMark()) {
                    case 2: {
                        // Mark 2 opens LeaveRoomActivity with the clean order id and then finishes
                        // the current activity, which requires the context to be an Activity.
                        Intent intent = new Intent(context, LeaveRoomActivity.class);
                        intent.putExtra("clean_order_id", processInfo.getCleanOrderId());
                        context.startActivity(intent);
                        ((Activity)context).finish();

                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(context, LeaveRoomActivity.class);
                        intent.putExtra("clean_order_id", processInfo.getCleanOrderId());
                        // Mark 3 does the same as mark 2 but also sets the cancel extra to true,
                        // for example mark 3 with order id 7 sends id 7 with the cancel flag.
                        intent.putExtra("clean_order_cancel", true);
                        context.startActivity(intent);
                        ((Activity)context).finish();
                        break;
                    }
                    default:
                        ;
                }

            }

        });
    }

    /**
     * 显示提示对话框
     *
     * @param context 上下文
     * @param message 提示信息
     */
    public static void showHintMessage(Context context, CharSequence message) {
        // This goes to the CharSequence overload of showConfirmDialogWithTag with the shared
        // "dialog_confirm" tag, so while another confirm dialog under that tag exists it is
        // re-shown instead of this message.
        showConfirmDialogWithTag(context, context.getText(R.string.hint), message,
                context.getText(R.string.i_know), "dialog_confirm", null);
    }

    /**
     * 显示JSON内容的提示对话框
     *
     * @param activity 启动该对话框的Activity
     * @param json     要显示的JSON对象
     */
    public static void showJsonDialog(Activity activity, JSONObject json) {
        // The JSON object is shown through its compact toString form as the hint message.
        showHintMessage(activity, json.toString());
    }

    /**
     * 显示确认对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param message 提示信息
     * @param yes     确认按钮
     */
    public static void showConfirmMessage(Context context, CharSequence title,
                                          CharSequence message, CharSequence yes) {
        // The shared "dialog_confirm" tag and null listener make this a one-button dialog with no
        // click callback.
        showConfirmDialogWithTag(context, title, message, yes, "dialog_confirm", null);
    }



    /**
     * 完全显示确认对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param msg     提示信息
     * @param yes     确认
     * @param no      取消
     * @param tag     标签
     */
    public static void showFullConfirmDialog(Context context, CharSequence title, CharSequence msg,
                                             CharSequence yes, CharSequence no, String tag, OnItemSelectListener listener) {
        // Every confirm and hint helper in this class ends here, so changes to this method affect
        // all of them.
        if (((Activity) context).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) context).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // The cast requires that the tag passed by any confirm helper names a
        // ConfirmDialogFragment or nothing.
        ConfirmDialogFragment dialog = (ConfirmDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new ConfirmDialogFragment();
            Bundle data = new Bundle();
            // The title and message may be null, as produced when a resource id of 0 is mapped to
            // null.
            data.putCharSequence("extra_dialog_title", title);
            data.putCharSequence("extra_dialog_message", msg);
            dialog.setArguments(data);
            // The same listener is attached to both buttons; it receives a which value to tell
            // them apart, as dialCustomerHotline does with BUTTON_POSITIVE.
            dialog.setConfirmButton(yes, listener);
            dialog.setCancelButton(no, listener);
            dialog.showDialog(fmManager, tag);
        } else {
            // On this path the new title, message, button texts and listener are not used; the
            // existing fragment keeps the ones it was created with.
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示确认对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息
     * @param yes     是按钮
     * @param tag     标签
     */
    public static void showConfirmDialogWithTag(Context context, CharSequence title,
                                                CharSequence message, CharSequence yes, String tag, OnItemSelectListener listener) {
        // A null cancel text is passed, so every dialog from this overload has only the confirm
        // button.
        showFullConfirmDialog(context, title, message, yes, null, tag, listener);
    }

    /**
     * 显示生成关闭界面的对话框
     *
     * @param context 上下文
     * @param title   标题
     * @param message 消息
     * @param tag     标签
     */
    public static void showFinishDialog(final Context context, CharSequence title,
                                        CharSequence message, String tag) {
        // The button always reads i_know; a click closes the dialog and finishes the activity
        // passed in as context.
        showConfirmDialogWithTag(context, title, message, context.getText(R.string.i_know), tag, new OnItemSelectListener() {
            @Override
            public void onItemSelect(CustomDialog dialog, int which) {
                // close is called before finish so the dialog is taken down before the activity
                // goes away.
                dialog.close();
                ((Activity) context).finish();
            }
        });
    }

    /**
     * 显示生成关闭界面的对话框
     *
     * @param context 上下文
     * @param message 消息
     * @param tag     标签
     */
    public static void showHintFinishDialog(final Context context, CharSequence message, String tag) {
        // Same as showFinishDialog except that the title is the fixed hint string instead of a
        // caller-supplied title.
        showConfirmDialogWithTag(context, context.getText(R.string.hint), message,
                context.getText(R.string.i_know), tag, new OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int which) {
                        // The which value is ignored; any click closes the dialog and finishes the
                        // activity.
                        dialog.close();
                        ((Activity) context).finish();
                    }
                });
    }

    /**
     * 显示提示对话框，并使用回调函数监听
     *
     * @param context  上下文
     * @param message  消息
     * @param tag      标签
     * @param listener 监听事件
     */
    public static void showHintDialogWithListener(Context context, CharSequence message, String tag,
            OnItemSelectListener listener) {
        // The hint title and i_know button are fixed; the caller's listener receives the click.
        showConfirmDialogWithTag(context, context.getText(R.string.hint), message,
                context.getText(R.string.i_know), tag, listener);

    }


    /**
     * 显示已存在的对话框
     *
     * @param context 上下文
     * @param tag     标签
     */
    public static void showExistingDialog(Context context, String tag) {
        // If the activity is finishing the existing dialog is left as it is.
        if (((Activity) context).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) context).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // This is a cast to CustomDialog, so any CustomDialog subclass registered under the tag is
        // handled.
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentByTag(tag);
        if (dialog != null) {
            // showDialog is called again on the existing fragment rather than
            // obtainDialog().show(); when no fragment holds the tag, nothing happens.
            dialog.showDialog(fmManager, tag);
        }
    }

    /**
     * 显示欢迎公告的对话框
     *
     * @param ctz    上下文Context
     * @param notice 公告对象
     */
    public static void showWelcomeNoticeDialog(final Context ctz, List<NoticeItemInfo> notice) {
        // A null context is checked before the cast, so it returns quietly.
        if (ctz == null || ((Activity) ctz).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctz).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        final String tag = "dialog_clean_welcome_notice";
        NoticeDialogFragment dialog = (NoticeDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new NoticeDialogFragment();
            Bundle data = new Bundle();
            // The welcome list layout is fixed, the dialog is not cancelable, and no listener is
            // attached.
            data.putInt("extra_dialog_resource", R.layout.dialog_welcome_list);
            data.putBoolean("extra_dialog_cancelable", false);
            // The notice list is cast to Serializable, so the runtime list type must be
            // serializable or this throws ClassCastException.
            data.putSerializable("extra_dialog_serializable", (Serializable) notice);
            dialog.setArguments(data);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            // As with the order-detail and loading dialogs, show runs only when the Dialog is not
            // already visible.
            if (d != null && !d.isShowing()) {
                d.show();
            }
        }
    }

    /**
     * 判断该标签对应的对话框是否存在
     *
     * @param context 上下文
     * @param tag     标签
     * @return true表示对话框存在，否则表示不存在
     */
    public static boolean isDialogShowing(Activity context, String tag) {
        // The result reports whether a fragment is registered under the tag, not whether its
        // window is visible; a hidden but still registered dialog returns true.
        boolean showing = false;
        if (context == null) {
            return showing;
        }
        FragmentManager fmManager = context.getFragmentManager();
        // A finishing activity always gives false, even if a fragment is still registered.
        if (context.isFinishing() || fmManager == null) {
            return showing;
        }
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentByTag(tag);
        // For example, after dismissDialog closes a showing dialog this is expected to turn false,
        // but a dialog only hidden with hideDialog keeps it true.
        showing = dialog != null;
        return showing;
    }
    
    /**
     * 显示下载进度的对话框
     *
     * @param activity 
     * @param resId
     * @param serializable
     * @param onDialogClickListener
     */
    public static ProgressDialog showDownloadingDialog(Activity activity , int resId , Serializable serializable , OnDialogClickListener onDialogClickListener) {
        // The activity is not null-checked; a finishing activity returns null instead of a dialog.
        if (!activity.isFinishing()) {
            final String tag = "dialog_downloading";
            FragmentManager fmManager = activity.getFragmentManager();
            if (fmManager == null) {
                return null;
            }
            // A fragment under "dialog_downloading" that is not a ProgressDialog makes this cast
            // throw.
            ProgressDialog progressDialog = (ProgressDialog) fmManager.findFragmentByTag(tag);
            if (progressDialog == null) {
                progressDialog = new ProgressDialog();
                Bundle data = new Bundle();
                data.putInt("extra_dialog_resource", resId);
                data.putSerializable("extra_dialog_serializable", serializable);
                progressDialog.setArguments(data);
                progressDialog.setListener(onDialogClickListener);
                progressDialog.showDialog(fmManager, tag);
            } else {
                Dialog d = progressDialog.obtainDialog();
                if (d != null) {
                    d.show();
                }
            }
            // Both the new and the re-shown instance are returned, so the caller gets the
            // registered dialog in either case.
            return  progressDialog;
        }
        // Callers must handle null, which comes back for a finishing activity or a missing
        // manager.
        return null;
    }

    /**
     * 显示消耗品dialog
     *
     * @param activity
     * @param onDialogClickListener  回调函数
     */
    public static void showConsumedProductsDialog(Activity activity , OnDialogClickListener onDialogClickListener) {
        // Same create-or-reshow flow as the others, written with an early return instead of an
        // else branch.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String tag = "dialog_tag_consumed_products";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // A ConfirmDialog is created with the fixed consumed-products layout and no payload.
            dialog = new ConfirmDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.consumed_products_dialog);
            data.putBoolean("extra_dialog_cancelable", false);
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        // Reached only when a BaseDialog already holds the tag; it is re-shown with its original
        // listener.
        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }


    }


    /**
     * 显示清点物品的dialog
     *
     * @param activity
     * @param message
     * @param onDialogClickListener
     */
    public static void showCheckGoodsDialog(Activity activity , String message , OnDialogClickListener onDialogClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // "dialog_tag_upload_pictures" is also used by showUploadRoomPictureDialog,
        // showShowPicDialog and showCheckOthersDialog, so while any one of them is registered,
        // calling another re-shows that existing dialog instead of creating its own type.
        final String tag = "dialog_tag_upload_pictures";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new ValidatedInputDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.dialog_check_goods);
            data.putBoolean("extra_dialog_cancelable", false);
            // The "extra_dialog_need" flag is set to true only here; showCheckOthersDialog creates
            // the same class without it.
            data.putBoolean("extra_dialog_need" , true);
            // The message is stored with putString; a String is a CharSequence, so readers using
            // the CharSequence getter still receive it.
            data.putString("extra_dialog_message" , message);
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }


    }

    /**
     * 显示呃交接班推送
     *
     * @param activity
     * @param message
     * @param onDialogClickListener
     */
    public static void showOnDutyPushDialog(Activity activity , String message , String tag , OnDialogClickListener onDialogClickListener) {
        // The tag comes from the caller, so separate push messages with distinct tags can be
        // registered at the same time.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // A MessageDialog is created with the fixed push layout and the message under the
            // message key.
            dialog = new MessageDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.dialog_onduty_push_view);
            data.putBoolean("extra_dialog_cancelable", false);
            data.putCharSequence("extra_dialog_message" , message);
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        // With the same tag a second push message is not shown; the existing dialog and its
        // original message come back instead.
        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }


    }

    /**
     * 隐藏加载对话框
     *
     * @param ctx 上下文Context
     */
    public static void hideLoadingDialog(Context ctx) {
        // dismissDialog closes the loading dialog only when it is currently showing; a hidden one
        // stays registered.
        dismissDialog(ctx, "dialog_loading");
    }

    /**
     * 显示确认对话框
     *
     * @param context 上下文
     * @param message 消息内容
     */
    public static void showConfirmDialogSimple(Context context, int message) {
        // Equivalent to showHintDialog with the "dialog_confirm" tag and no listener.
        showConfirmDialogWithButtons(context, R.string.hint, message, R.string.i_know, 0, "dialog_confirm", null);
    }

    /**
     * 显示保洁单申诉对话框
     *
     * @param ctx      上下文Context
     * @param dialogResId 对话框资源Id
     * @param listener 保洁单申诉监听者
     */

    public static void showAppealDialog(final Context ctx, int dialogResId, OnDialogClickListener listener) {
        // The context is cast without a null check, so a null argument throws here.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        final String tag = "dialog_appeal";
        AppealDialogFragment dialog = (AppealDialogFragment) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new AppealDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", dialogResId);
            data.putBoolean("extra_dialog_cancelable", true);
            dialog.setArguments(data);
            dialog.setListener(listener);
            // The dialog is registered under the fixed "dialog_appeal" tag, so only one appeal
            // dialog exists at a time.
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示确认对话框，并将Activity终结掉
     *
     * @param context 上下文
     * @param message 显示消息资源Id
     * @param tag     标签
     */
    public static void showHintDialogFinish(final Context context, int message, String tag) {
        // Resource-id version of showHintFinishDialog: the message id is resolved to text, and any
        // click closes the dialog and finishes the activity.
        showConfirmDialogWithButtons(context, R.string.hint, message, R.string.i_know, 0, tag, new OnItemSelectListener() {

            @Override
            public void onItemSelect(CustomDialog dialog, int which) {
                // which is ignored, since the dialog has only the i_know button.
                dialog.close();
                ((Activity) context).finish();
            }

        });
    }

    /**
     * 关闭被标签所指定的对话框
     *
     * @param ctx  上下文Context
     * @param tag  标签
     */
    public static void closeDialogByTag(Context ctx, String tag) {
        // Unlike dismissDialog, this closes the fragment whether or not its Dialog is currently
        // showing.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentByTag(tag);
        if (dialog != null) {
            // A missing fragment under the tag is not an error; the call then does nothing.
            dialog.close();
        }
    }

    /**
     * 显示上传图片的对话框
     *
     * @param activity
     * @param onDialogClickListener
     */
    public static void showUploadRoomPictureDialog(Activity activity , OnDialogClickListener onDialogClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // This tag is shared with showCheckGoodsDialog, showShowPicDialog and
        // showCheckOthersDialog; see the lookup below.
        final String tag = "dialog_tag_upload_pictures";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        // If one of the other dialogs using this tag is registered, it is found here and re-shown
        // in place of the ChoiceDialog.
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // A ChoiceDialog is created with the fixed upload-picture layout and no payload.
            dialog = new ChoiceDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.upload_room_picture_dialog);
            data.putBoolean("extra_dialog_cancelable", false);
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }


    }

    /**
     * 显示图片的对话框
     *
     * @param activity
     * @param onDialogClickListener
     */
    public static void showShowPicDialog(Activity activity , String message , OnDialogClickListener onDialogClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Again the shared upload-pictures tag, so an already registered dialog of another kind
        // wins over this one.
        final String tag = "dialog_tag_upload_pictures";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new ImageDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.dialog_show_pic);
            data.putBoolean("extra_dialog_cancelable", false);
            // The message is passed as a CharSequence under the message key for the ImageDialog to
            // read.
            data.putCharSequence("extra_dialog_message", message);
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }


    }

    /**
     * 显示保洁服务超时提醒
     *
     * @param activity 启动该对话框的Activity
     * @param msg      提醒信息
     * @param tag      对话框Tag
     * @param listener 响应监听器
     */
    public static void showTimeOutDialog(Activity activity, String msg, String tag, OnDialogClickListener listener) {
        // A null or finishing activity shows nothing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            // A TextConfirmDialog is created with the fixed timeout layout; the tag comes from the
            // caller.
            dialog = new TextConfirmDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.time_out_dialog);
            data.putBoolean("extra_dialog_cancelable", false);
            data.putCharSequence("extra_dialog_message", msg);
            dialog.setArguments(data);
            dialog.setListener(listener);
            dialog.showDialog(fmManager, tag);
        } else {
            // An existing dialog under the tag is re-shown with its first message, not with msg
            // from this call.
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 显示消息对话框
     *
     * @param ctx         上下文Context
     * @param messageda   消息对画框资源Id
     * @param messageId   监听器
     */
    public static void showMessageDialog(final Context ctx, int messageda, OnDialogClickListener messageId) {
        // The int parameter is stored as the layout resource and the listener parameter is
        // attached as the click listener.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        final String tag = "dialog_message";
        // The fixed "dialog_message" tag holds a SimpleConfirmDialog; another type under it makes
        // the cast throw.
        SimpleConfirmDialog dialog = (SimpleConfirmDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new SimpleConfirmDialog();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", messageda);
            data.putBoolean("extra_dialog_cancelable", true);
            dialog.setArguments(data);
            dialog.setListener(messageId);
            dialog.showDialog(fmManager, tag);
        } else {
            Dialog d = dialog.obtainDialog();
            if (d != null) {
                d.show();
            }
        }
    }

    /**
     * 优雅退出对话框
     *
     * @param ctx 上下文Context
     * @param tag 标签
     */
    public static void dismissDialog(Context ctx, String tag) {
        // A finishing activity returns at once, leaving any dialog as it is.
        if (((Activity) ctx).isFinishing()) {
            return;
        }
        FragmentManager fmManager = ((Activity) ctx).getFragmentManager();
        if (fmManager == null) {
            return;
        }
        CustomDialog dialog = (CustomDialog) fmManager.findFragmentByTag(tag);
        Dialog d;
        // The checks short-circuit in order: obtainDialog runs only when a fragment exists, and
        // close runs only when its Dialog is showing, so a hidden dialog stays registered.
        if (dialog != null && (d = dialog.obtainDialog()) != null && d.isShowing()) {
            dialog.close();
        }
    }

    /**
     * 显示检查其他项目的对话框
     *
     * @param activity
     * @param onDialogClickListener
     */
    public static void showCheckOthersDialog(Activity activity , OnDialogClickListener onDialogClickListener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Shared tag again; this creates a ValidatedInputDialogFragment like showCheckGoodsDialog
        // but without a message or the need flag.
        final String tag = "dialog_tag_upload_pictures";
        FragmentManager fmManager = activity.getFragmentManager();
        if (fmManager == null) {
            return;
        }
        BaseDialog dialog = (BaseDialog) fmManager.findFragmentByTag(tag);
        if (dialog == null) {
            dialog = new ValidatedInputDialogFragment();
            Bundle data = new Bundle();
            data.putInt("extra_dialog_resource", R.layout.dialog_check_others);
            data.putBoolean("extra_dialog_cancelable", false);
            // Only the layout and a false cancelable flag are passed.
            dialog.setArguments(data);
            dialog.setListener(onDialogClickListener);
            dialog.showDialog(fmManager, tag);
            return;
        }

        Dialog d = dialog.obtainDialog();
        if (d != null) {
            d.show();
        }
    }

    /**
     * 拨打客服电话
     *
     * @param context 上下文
     */
    public static void dialCustomerHotline(final Context context) {

        // Confirm and cancel resources are both non-zero, so this dialog shows two buttons that
        // share the listener below.
        DialogUtils.showConfirmDialogWithButtons(context, R.string.hint, R.string.call_customer_hotline,
                R.string.confirm, R.string.cancel, "dialog_dial_customer_phone", new OnItemSelectListener() {
                    @Override
                    public void onItemSelect(CustomDialog dialog, int which) {
                        // The dialog is hidden for either button before which is inspected.
                        dialog.hideDialog();
                        // Only the positive button leads to a call; the cancel button only hides
                        // the dialog.
                        if (DialogInterface.BUTTON_POSITIVE == which) {
                            // The number is read from AppConstants at click time and sent as a
                            // tel: URI with ACTION_CALL, which places the call directly rather
                            // than opening the dialer.
                            Intent intent =
                                    new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + AppConstants.customerServicePhone));
                            // CALL_PHONE is checked when the user clicks; if it is not granted,
                            // nothing happens and no permission request is made here.
                            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                context.startActivity(intent);
                            }
                        }
                    }
                });

    }


}
