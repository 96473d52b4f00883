/*
 * Holds app-wide constants and per-channel tables. When the class loads, the single entry of each
 * table seeds the matching mutable current-channel field, so the first entry is in effect until
 * the channel is applied, and 0 is the only valid channel index. imageUrlPrefix is final and
 * always takes imageServerUrls[0], whatever channel is applied later. Timing values are in
 * seconds, except CLEAN_EXPIRE_DELAY, which is 2 × 60 × 60 × 1000 = 7,200,000 ms. apkFilePath is
 * built from external storage once, at class load. The DecimalFormat fields are shared instances,
 * and DecimalFormat is not thread-safe.
 */
package com.zalteria.xcleaner.utils;

import android.os.Environment;

import java.text.DecimalFormat;

/**
 * 全局常量与按渠道配置的参数。
 * The per-channel arrays are indexed by the manifest meta-data "pkgChn"; AppApplication.applyChannelConfig
 * copies the chosen entries into the mutable fields below when the app starts.
 */
public final class AppConstants {

    /**
     * The constructor is private because only the static members are meant to be used.
     */
    private AppConstants() {
    }

    /**
     * 接口服务器地址，按渠道下标选择。Index 0 is the backend on this machine; request paths start with "/".
     */
    public static final String[] apiServerUrls = {"http://localhost:18089"};

    /**
     * 图片服务器地址（相对图片路径的前缀），按渠道下标选择。
     */
    public static final String[] imageServerUrls = {"http://localhost:18089/"};

    /**
     * 催促语音的间隔，单位秒（ConsumedProductsActivity / TimeOutButton 类型 1）。A plain 60 s per channel.
     */
    public static final int[] urgeIntervals = {60};

    /**
     * 清洁完成按钮的倒计时，单位秒（CleanInventoryActivity / TimeOutButton 类型 2）。A plain 600 s (10 min).
     */
    public static final int[] cleanDoneCountdowns = {600};

    /**
     * 第三个按渠道的时长参数，单位秒；目前没有读取者。
     */
    public static final int[] uploadRetryDelays = {60};

    /** 当前渠道的接口服务器地址（取自 apiServerUrls）。 */
    public static String apiServerUrl = apiServerUrls[0];

    /** 当前渠道的图片服务器地址（取自 imageServerUrls），拼在相对图片路径前。 */
    public static String imageServerUrl = imageServerUrls[0];

    /** 当前渠道的催促语音间隔，单位秒。 */
    public static int urgeIntervalSeconds = urgeIntervals[0];

    /** 当前渠道的清洁完成倒计时，单位秒。 */
    public static int cleanDoneCountdownSeconds = cleanDoneCountdowns[0];

    /** 当前渠道的 uploadRetryDelays 取值，单位秒。 */
    public static int loginState = uploadRetryDelays[0];

    /** 头像等图片地址的前缀。 */
    public static final String imageUrlPrefix = imageServerUrls[0];

    /**
     * 进入房间后多久播报清洁超时提醒，单位毫秒（VoiceAlertService）。A plain 2 hours.
     */
    public static final long CLEAN_EXPIRE_DELAY = 2 * 60 * 60 * 1000L;

    /** 客服电话，启动后由远程配置覆盖。 */
    public static String customerServicePhone = "4001234567";

    /** 升级包下载完成后的路径。 */
    public static final String apkFilePath = Environment.getExternalStorageDirectory().getPath()
            + "/xcleaner/download/xcleaner.apk";

    /** 升级包下载中的临时文件，下载完成后改名为 apkFilePath。 */
    public static final String apkTempFilePath = apkFilePath + ".tmp";

    /**
     * 接口请求体 AES 加密的密钥（16 个 ASCII 字符，AES-128），见 CommonUtils.encryptDefault。
     */
    public static final String encryptKey = "XbCleanerAes2016";

    /** 一位小数，例如评分 4 → "4.0"。 */
    public static final DecimalFormat decimalOneDigit = new DecimalFormat("0.0");

    /** 两位小数，例如金额 12 → "12.00"。 */
    public static final DecimalFormat decimalTwoDigits = new DecimalFormat("0.00");
}
