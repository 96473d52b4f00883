/*
 * Static helpers that query the package manager: whether a given package, including the WeChat
 * package, is installed, and whether an app is built debuggable.
 */
package com.zalteria.xcleaner.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class PackageUtils {
    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Uses the application context from AppApplication.getInstance, so it works only after
     * AppApplication.onCreate has set the instance.
     */
    public static boolean isWeChatInstalled() {
        Context context = AppApplication.getInstance().getApplicationContext();
        return isPackageInstalled(context, WECHAT_PACKAGE);
    }

    // 判断是否处于debug状态
    public static boolean isDebuggable(Context context) {
        boolean debuggable = false;
        try {
            // applicationinfo获取 相应的FLAG_DEBUGGABLE区别状态
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the FLAG_DEBUGGABLE bit of the manifest flags; any exception leaves the result
            // false.
            debuggable = (0 != (info.flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return debuggable;
    }

    /**
     * 检查对应应用程序是否安装
     *
     * @param context     上下文
     * @param packageName 包名,需要检查的包名
     * @return true:安装, false:未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which is caught and turns into false; flags 0 asks for no extra details.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                // 该packageName应用程序安装在手机上，可以作相关操作
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
}
