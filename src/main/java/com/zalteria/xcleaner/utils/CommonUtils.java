/*
 * Static helpers used across the app: text checks and HTML building, date formatting, dp
 * conversion and toasts, request-body encryption, reflection over FieldMapping setters, package,
 * network and location checks, APK install, and page navigation. The only shared state is
 * lastClickTime, which isDoubleClick reads and writes on every call. formatDateTime and
 * formatDateString both go through formatDate, which builds a fresh formatter each time.
 * openPageByType maps a cleaning order's status and step timestamps to the page that resumes it,
 * and it finishes the caller unless the home page would reopen itself.
 */
package com.zalteria.xcleaner.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.AppInfo;
import com.zalteria.xcleaner.bean.FieldMapping;
import com.zalteria.xcleaner.h5.WebviewActivity;
import com.zalteria.xcleaner.service.LocationService;
import com.zalteria.xcleaner.ui.CleanInventoryActivity;
import com.zalteria.xcleaner.ui.ConsumedProductsActivity;
import com.zalteria.xcleaner.ui.FaceOpenDoorActivity;
import com.zalteria.xcleaner.ui.GoodsCheckActivity;
import com.zalteria.xcleaner.ui.LeaveRoomBeforeActivity;
import com.zalteria.xcleaner.ui.LoginActivity;
import com.zalteria.xcleaner.ui.OrderDetailActivity;
import com.zalteria.xcleaner.ui.UploadRoomPictureActivity;
import com.zalteria.xcleaner.ui.index.IndexFragmentActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 通用工具：格式化、校验、加密、页面跳转、系统设置等
 */
public final class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** 金额、距离的显示格式，最多两位小数，例如 12.5、123.45、850 */
    public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("0.##");

    /**
     * formatChineseMonthDay parses this same pattern back, so the two must stay in step.
     */
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * This is the text form with seconds that formatDateString tries when a value is not all
     * digits.
     */
    private static final String SERVER_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    /**
     * Applied after trim: exactly 11 digits with a leading 1, so a country prefix or inner spaces
     * fail.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1\\d{10}$");
    /**
     * Leading zeros are allowed, so "0123" matches.
     */
    private static final Pattern FOUR_DIGITS_PATTERN = Pattern.compile("^\\d{4}$");
    /**
     * At least one digit is required, so "" fails, and no sign or decimal point is allowed.
     */
    private static final Pattern DIGITS_PATTERN = Pattern.compile("^\\d+$");
    /**
     * Covers ASCII and full-width commas and semicolons plus the enumeration comma, so "A，B、C"
     * yields three labels.
     */
    private static final Pattern LABEL_SEPARATOR = Pattern.compile("[,，;；、]");

    /** 两次点击的最小间隔（毫秒） */
    private static final long DOUBLE_CLICK_INTERVAL = 1000;
    /**
     * Every caller of isDoubleClick shares this value, so a tap on one button can make the next
     * tap on a different button count as a double click.
     */
    private static long lastClickTime;

    private CommonUtils() {
    }

    // ------------------------------------------------------------------ 文本

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank. trim strips only characters up to U+0020, so a
        // full-width space is not removed.
        return text == null || text.trim().length() == 0;
    }

    /** 11 位、1 开头的手机号 */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE_PATTERN.matcher(text.trim()).matches();
    }

    /** 4 位数字验证码 */
    public static boolean isFourDigits(String text) {
        return text != null && FOUR_DIGITS_PATTERN.matcher(text.trim()).matches();
    }

    public static boolean isDigits(String text) {
        // Unlike isPhoneNumber and isFourDigits this does not trim, so " 12" is false.
        return text != null && DIGITS_PATTERN.matcher(text).matches();
    }

    /**
     * 是否含有不支持的字符（emoji 等）：补充平面字符、杂项符号与装饰符号、变体选择符
     */
    public static boolean containsInvalidChar(String text) {
        if (text == null) {
            return false;
        }
        // Steps by code point rather than by char, so a surrogate pair is read as one value above
        // 0xFFFF instead of as two halves.
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            // Any one of the three checks is enough: anything outside the Basic Multilingual
            // Plane, the block 0x2600–0x27BF, or 0xFE0F. A symbol at 0x2600 returns true, while
            // ordinary CJK text passes.
            if (codePoint > 0xFFFF || (codePoint >= 0x2600 && codePoint <= 0x27BF) || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }

    /**
     * "lng,lat" 等逗号分隔的文字拆分；null 得到 null
     */
    public static String[] splitByComma(String text) {
        // String.split drops trailing empty strings, so "a,b," gives two items, while "a,,b" keeps
        // the empty middle one.
        return text == null ? null : text.split(",");
    }

    /**
     * 多色文字，colors[i]（如 "#fc7600"）对应 texts[i]
     */
    public static CharSequence buildColoredHtml(String[] colors, String[] texts) {
        StringBuilder html = new StringBuilder();
        // texts drives the loop, and a shorter colors array or a null color leaves that piece
        // uncoloured. For example, colors {"#fc7600"} with texts {"a","b"} builds <font
        // color='#fc7600'>a</font>b.
        for (int i = 0; i < texts.length; i++) {
            // The text is HTML-escaped before wrapping so characters such as < or & show
            // literally. Newlines become <br/> because fromHtml does not keep raw line breaks.
            String text = TextUtils.htmlEncode(texts[i] == null ? "" : texts[i]).replace("\n", "<br/>");
            if (i < colors.length && colors[i] != null) {
                html.append("<font color='").append(colors[i]).append("'>").append(text).append("</font>");
            } else {
                html.append(text);
            }
        }
        return Html.fromHtml(html.toString());
    }

    /**
     * 把房间的附加物品标签（逗号等分隔）逐个显示为标签文字
     */
    public static void fillLabelLayout(Context context, LinearLayout layout, String labels) {
        // The layout is cleared first, so calling this again on a reused layout replaces the old
        // labels instead of appending to them.
        layout.removeAllViews();
        // Converted once: at density 3, 6dp is 18px, giving 18px side padding, 9px top and bottom
        // (half by integer division) and an 18px gap after each label.
        int padding = dpToPx(context, 6);
        for (String label : LABEL_SEPARATOR.split(labels)) {
            // Adjacent separators or separators at the ends produce empty pieces. These and
            // whitespace-only pieces are skipped, so "wifi,,towel" yields two labels.
            if (isBlank(label)) {
                continue;
            }
            TextView labelView = new TextView(context);
            labelView.setText(label.trim());
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            labelView.setGravity(Gravity.CENTER);
            labelView.setPadding(padding, padding / 2, padding, padding / 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            layout.addView(labelView, params);
        }
    }

    // ------------------------------------------------------------------ 时间

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 当前年份，例如 "2016" */
    public static String currentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    /** 当前月份，不补零，例如 "9" */
    public static String currentMonth() {
        // Calendar.MONTH counts from 0, hence the +1.
        return String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1);
    }

    /**
     * 按 pattern 格式化毫秒时间戳；null 得到 ""
     */
    public static String formatDate(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        // A new SimpleDateFormat is built on every call because that class keeps mutable state and
        // is not safe to share between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String formatDateTime(long time) {
        // The long is boxed to a Long that is never null, so the empty-string branch cannot be
        // reached from here.
        return formatDate(time, DATE_TIME_PATTERN);
    }

    /**
     * formatDateTime 的结果改为中文月日，例如 "2016-09-05 14:30" → "9月5日"；无法解析时原样返回
     */
    public static String formatChineseMonthDay(String dateTime) {
        try {
            // The input must match formatDateTime's pattern exactly; on a ParseException the text
            // is returned unchanged.
            Date date = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).parse(dateTime);
            return new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /**
     * 服务端日期文字（"yyyy-MM-dd HH:mm:ss" 或毫秒数）按 pattern 重新格式化；无法解析时原样返回
     */
    public static String formatDateString(String date, String pattern) {
        // Null and whitespace-only input both give "".
        if (isBlank(date)) {
            return "";
        }
        // An all-digit value is treated as epoch milliseconds rather than parsed as text.
        if (isDigits(date)) {
            return formatDate(Long.parseLong(date), pattern);
        }
        try {
            // Otherwise the text is parsed with the server pattern and re-formatted; text in any
            // other shape comes back untouched.
            return new SimpleDateFormat(pattern, Locale.CHINA)
                    .format(new SimpleDateFormat(SERVER_DATE_PATTERN, Locale.CHINA).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    // ------------------------------------------------------------------ 尺寸、提示

    public static int dpToPx(Context context, float dp) {
        // Rounded to the nearest pixel: 6dp at density 1.5 is 9px, and 5dp at 1.5 is 7.5, which
        // rounds to 8.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float pxToDp(Context context, float px) {
        // No rounding is applied, so the result can be fractional.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static void showToast(Context context, CharSequence message) {
        // Uses the application context so the toast keeps no reference to an Activity passed in.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastById(Context context, int messageId) {
        showToast(context, messageId);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, in which case nothing happens. Flag 0 hides the
        // keyboard even if it was shown explicitly.
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * @return true when called again within DOUBLE_CLICK_INTERVAL of the previous call
     */
    public static boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        // The timestamp is stored even when a double click is detected, so a steady run of taps
        // under one second apart keeps returning true. The first call returns false; calls 500 ms
        // and 1600 ms after it return true and then false.
        boolean doubleClick = now - lastClickTime < DOUBLE_CLICK_INTERVAL;
        lastClickTime = now;
        return doubleClick;
    }

    // ------------------------------------------------------------------ 加密、反射

    /**
     * 请求体加密：AES/ECB/PKCS5Padding（密钥 AppConstants.encryptKey），结果 Base64 不换行；失败返回 ""
     */
    public static String encryptDefault(String json) {
        try {
            // ECB encrypts each 16-byte block on its own, and PKCS5 pads the input to a multiple
            // of 16. So 20 bytes of JSON become 32 bytes, which is 44 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(AppConstants.encryptKey.getBytes(Charset.forName("UTF-8")), "AES"));
            byte[] encrypted = cipher.doFinal(json.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encryptDefault failed", e);
            return "";
        }
    }

    /**
     * 带 FieldMapping 注解的 setter：源字段名 → setter
     */
    public static Map<String, Method> mapByFieldMapping(Class<?> beanClass) {
        Map<String, Method> mapping = new HashMap<>();
        // A null class gives an empty map, not null.
        if (beanClass == null) {
            return mapping;
        }
        // getMethods lists public methods, inherited ones included. If two setters share a
        // sourceFieldName, the one that comes later in getMethods order wins, and that order is
        // unspecified.
        for (Method method : beanClass.getMethods()) {
            FieldMapping fieldMapping = method.getAnnotation(FieldMapping.class);
            if (fieldMapping != null) {
                mapping.put(fieldMapping.sourceFieldName(), method);
            }
        }
        return mapping;
    }

    // ------------------------------------------------------------------ 应用信息、系统状态

    /**
     * application 的 meta-data 整数值，缺省为 0
     */
    public static int getMetaDataInt(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing metaData Bundle or a missing key gives 0, and so does a value of another
            // type, through Bundle.getInt's default.
            return info.metaData == null ? 0 : info.metaData.getInt(key, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            // Returns "" if the app's own package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 读取已下载安装包的信息；appVersionId 取自包内的 meta-data "appVersionId"。无法解析时为 null
     */
    public static AppInfo getAppInfoFromApk(String apkPath, Context context) {
        // Reads an APK file without installing it; a missing or unparsable file gives null.
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
        if (packageInfo == null) {
            return null;
        }
        AppInfo appInfo = new AppInfo();
        appInfo.setAppPath(apkPath);
        appInfo.setPackageName(packageInfo.packageName);
        appInfo.setVersionCode(packageInfo.versionCode);
        appInfo.setVersionName(packageInfo.versionName);
        // applicationInfo or its metaData can be null, in which case appVersionId falls back to 0,
        // the same as a missing key.
        Bundle metaData = packageInfo.applicationInfo == null ? null : packageInfo.applicationInfo.metaData;
        appInfo.setAppVersionId(metaData == null ? 0 : metaData.getInt("appVersionId", 0));
        return appInfo;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Both an active network and an established connection are required, so a network that is
        // still connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /** 当前是否使用移动数据网络（耗流量） */
    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Wi-Fi or any other network type returns false, even when connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is up, and both callers treat that as
        // disconnected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /** GPS 或网络定位是否已开启 */
    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider is enough. This reflects the settings only, not whether a location fix
        // is available.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** 本地是否缺少自动登录所需的手机号或验证码 */
    public static boolean isLoginInfoMissing() {
        // logoutAndClear writes empty strings to both values, so this returns true after a logout.
        return TextUtils.isEmpty(AppApplication.getInstance().getCachedPhoneNum())
                || TextUtils.isEmpty(AppApplication.getInstance().getCachedAuthCode());
    }

    // ------------------------------------------------------------------ 文件、安装

    public static void renameFile(String fromPath, String toPath) {
        File from = new File(fromPath);
        File to = new File(toPath);
        // An existing target is deleted first so the renamed file takes its place, as when
        // apkTempFilePath is moved onto apkFilePath.
        if (to.exists()) {
            to.delete();
        }
        // A failure is only logged and the caller is not told, so the caller should check that the
        // target exists before using it.
        if (!from.renameTo(to)) {
            Log.e(TAG, "rename failed: " + fromPath);
        }
    }

    /** 文件对所有应用可读、仅本应用可写（安装器需要读取下载的安装包） */
    public static void setFilePermission(String path) {
        File file = new File(path);
        // Read access is granted to everyone and write access is kept to the owner; the boolean
        // results are ignored.
        file.setReadable(true, false);
        file.setWritable(true, true);
    }

    public static void installApk(Context context, String apkPath) {
        File file = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.zalteria.xcleaner.ui.fileprovider", file);
            // Lets the installer read the content Uri for this intent only.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows this to start from a non-Activity context, and the installer opens in a
        // task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // ------------------------------------------------------------------ 页面跳转

    public static void openWebPage(Context context, String url, boolean isLearning) {
        openWebPageWithTitle(context, url, isLearning, null);
    }

    /**
     * 内嵌网页
     *
     * @param isLearning 显示"学习完成"按钮
     * @param title      固定标题；为空时使用网页标题
     */
    public static void openWebPageWithTitle(Context context, String url, boolean isLearning, String title) {
        // A blank URL is ignored without any message.
        if (isBlank(url)) {
            return;
        }
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("extra_is_learning", isLearning);
        intent.putExtra("extra_title", title);
        // Starting an activity from a non-Activity context such as a Service needs NEW_TASK; an
        // Activity caller keeps the page in its own stack.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openWifiSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 提示连接房间 WiFi，确认后打开系统 WiFi 设置
     */
    public static void showWifiPasswordDialog(final Context context) {
        // The context must be able to host a dialog window, which in practice means an Activity.
        // The negative button only dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("连接WiFi")
                .setMessage("请在系统WiFi设置中连接房间WiFi")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openWifiSettings(context);
                    }
                })
                .show();
    }

    /**
     * 退出登录：清除本地账号与验证码，停止定位，回到登录页并结束当前页面
     */
    public static void logoutAndClear(Activity activity) {
        // Cleared before leaving so isLoginInfoMissing reports true on the next start.
        AppApplication.getInstance().setCachedPhoneNum("");
        AppApplication.getInstance().setCachedAuthCode("");
        // stopService on a service that is not running does nothing.
        activity.stopService(new Intent(activity, LocationService.class));
        Intent intent = LoginActivity.createIntent(activity, false);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back from the
        // login page cannot return to a logged-in page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * 恢复进行中的清洁单：按订单状态打开对应步骤的页面，没有进行中的订单时打开首页，然后结束当前页面。
     * Status 1 accepted → order detail (go to the room, confirm arrival); 2 arrived → face door opening;
     * 3 door opened → goods check, or the cleaning list once damageGoodsDate is set; 4 cleaning done →
     * consumables, photos (after consumableGoodsDate), leave room (after pictureUploadDate).
     *
     * @param activeState 1 = 已激活，传给首页
     */
    public static void openPageByType(Activity activity, Integer orderStatus, int cleanOrderId, Integer roomId,
                                      String roomAddress, int activeState, Long damageGoodsDate,
                                      Long consumableGoodsDate, Long pictureUploadDate, String roomCleanText,
                                      int cleanSource) {
        // A null roomId becomes 0 and is passed on as room 0, or as "0" to the face page.
        int room = roomId == null ? 0 : roomId;
        Intent intent;
        // A null status maps to 0, which, like any value not listed, falls to default and opens
        // the home page.
        switch (orderStatus == null ? 0 : orderStatus) {
            case 1:
                intent = OrderDetailActivity.createIntent(activity, cleanOrderId);
                break;
            case 2:
                // This page takes every id as a String, so the ints are converted; the first
                // argument is always false here.
                intent = FaceOpenDoorActivity.createIntent(activity, false, String.valueOf(cleanOrderId),
                        String.valueOf(room), roomAddress, roomCleanText, String.valueOf(cleanSource));
                break;
            case 3:
                // With status 3, a null damageGoodsDate means the goods check has not been done
                // yet.
                intent = damageGoodsDate == null
                        ? GoodsCheckActivity.createIntent(activity, room, cleanOrderId, roomAddress, cleanSource)
                        : CleanInventoryActivity.createIntent(activity, room, cleanOrderId, roomAddress, cleanSource);
                break;
            case 4:
                // The steps are checked in order. For example, consumableGoodsDate set and
                // pictureUploadDate null opens UploadRoomPictureActivity, and with both set the
                // leave-room page opens.
                if (consumableGoodsDate == null) {
                    intent = ConsumedProductsActivity.createIntent(activity, room, cleanOrderId, roomAddress, cleanSource);
                } else if (pictureUploadDate == null) {
                    intent = UploadRoomPictureActivity.newIntent(activity, room, cleanOrderId, roomAddress, cleanSource);
                } else {
                    intent = LeaveRoomBeforeActivity.createIntent(activity, room, cleanOrderId, roomAddress, cleanSource);
                }
                break;
            default:
                // 已在首页时不重复打开
                if (activity instanceof IndexFragmentActivity) {
                    // Returning here also skips finish(), so the home page stays open.
                    return;
                }
                // An activeState of 1 becomes true; any other value becomes false.
                intent = IndexFragmentActivity.createIntent(activity, activeState == 1);
                break;
        }
        // Every other path starts the chosen page and finishes the caller, so Back does not return
        // to it.
        activity.startActivity(intent);
        activity.finish();
    }
}
