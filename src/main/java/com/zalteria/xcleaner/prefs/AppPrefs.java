/*
 * Stores app settings and state in three private SharedPreferences files through static methods: a
 * login file that also holds served URLs, event timestamps, the splash flag and download progress,
 * a time-out file keyed by a numeric type, and an order file. Every accessor looks the file up
 * through the AppApplication singleton's application context, so that singleton must exist before
 * any call. Readers fall back to 0 for longs, an empty string for strings and a caller-chosen
 * default for ints and booleans. Every writer saves with commit, which writes synchronously before
 * returning.
 */
package com.zalteria.xcleaner.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.zalteria.xcleaner.utils.AppApplication;

/**
 * sharedPreferences操作工具
 * */
public final class AppPrefs
{

    
    
    /**
     * Private and empty, so the class is used only through its static methods.
     */
    private AppPrefs()
    {

    }
    
    /**
     * Besides login data this file holds the URLs, timestamps, splash flag, upload interval and
     * download sizes below, so clearing it would drop all of them.
     */
    public static final String LOGIN_PREFS_FILE = "xcleaner_login";
    
    public static final String PHONE_NUM_KEY = "PHONE_NUM";
    
    public static final String USER_NAME_KEY = "USER_NAME";
    
    public static final String ORDER_STATUS_KEY = "ORDER_STATUS";
    
    public static final String CLEAN_ORDER_ID_KEY = "CLEAN_ORDER_ID";
    
    public static final String ROOM_ID_KEY = "ROOM_ID";
    
    public static final String ROOM_ADDRESS_KEY = "ROOM_ADDRESS";
    
    public static final String VERIFICATION_CODE_KEY = "VERIFICATION_CODE";
    
    public static final String CLIENT_ID_KEY = "CLIENT_ID";
    
    /**
     * 离开时间<br/>
     * 单位/秒
     * */
    public static final String TIME_OUT_KEY = "TIME_OUT";
    
    /**
     * 远程开门时间<br/>
     * 单位/毫秒
     * */
    public static final String REMOTE_OPEN_TIME_KEY = "REMOTE_OPEN_TIME_MILLIS";
    
    /**
     * 打回时间<br/>
     * 单位/毫秒
     * */
    public static final String DEFECT_REPORT_TIME_KEY = "DEFECT_REPORT_TIME_MILLIS";

    /**
     * 离开时间<br/>
     * 单位/毫秒
     * */
    public static final String CLEAN_DONE_TIME_KEY = "CLEAN_DONE_TIME_MILLIS";
    
    /**
     * 进入房间时间<br>
     * 单位/毫秒
     * */
    public static final String CLEAN_ENTER_ROOM_TIME_KEY = "CLEAN_ENTER_ROOM_MILLIS";
    
    /**
     * 控制启动页显示<br/>
     * true 显示启动页，false 不显示启动页
     * */
    public static final String SHOW_SPLASH_PAGE_KEY = "SHOW_SPLASH_PAGE";
    
    /**
     * 已下载文件大小
     * */
    public static final String DOWNLOADED_SIZE_KEY = "DOWNLOADED_SIZE";
    
    /**
     * 文件总大小
     * */
    public static final String TOTAL_SIZE_KEY = "TOTAL_SIZE";
    
    /**
     * 启动页面url
     * */
    public static final String APP_START_PAGE_URL_KEY = "APP_START_PAGE_URL";
    /**
     * 在线培训url
     * */
    public static final String APP_TRAIN_ONLINE_URL_KEY = "APP_TRAIN_ONLINE_URL";
    /**
     * banner页面url
     * */
    public static final String APP_BANNER_PAGE_URL_KEY = "APP_BANNER_PAGE_URL";
    
    /**
     * 页面上传时间间隔
     * */
    public static final String UPLOAD_PAGE_INTERVAL_KEY = "key_app_upload_page_interval";
    
    
    /**
     * Its keys are not constants but the decimal text of a time-out type, written by
     * setTimeOutValue.
     */
    public static final String TIME_OUT_PREFS_FILE = "xcleaner_time_out";
    
    /**
     * Keys here come from whatever callers pass to setOrderInt and getOrderInt.
     */
    public static final String ORDER_PREFS_FILE = "xcleaner_order";
    
    /**
     * 获取电话
     * */
    public static String getPhoneNum()
    {
        // Returns an empty string when no number has been saved.
        return getStringPref(LOGIN_PREFS_FILE, PHONE_NUM_KEY);
    }
    
    /**
     * 存储电话
     * */
    public static void setPhoneNum(String phoneNum)
    {
        putStringPref(LOGIN_PREFS_FILE, PHONE_NUM_KEY, phoneNum);
    }
    
    /**
     * 存储验证码
     * */
    public static void setVerificationCode(String verificationCode)
    {
        putStringPref(LOGIN_PREFS_FILE, VERIFICATION_CODE_KEY, verificationCode);
    }
    
    /**
     * 获取验证码
     * */
    public static String getVerificationCode()
    {
        return getStringPref(LOGIN_PREFS_FILE, VERIFICATION_CODE_KEY);
    }
    
    /**
     * 获取clientID
     * */
    public static String getClientId()
    {
        return getStringPref(LOGIN_PREFS_FILE, CLIENT_ID_KEY);
    }
    
    /**
     * 存储clientID
     * */
    public static void setClientId(String clientId)
    {
        putStringPref(LOGIN_PREFS_FILE, CLIENT_ID_KEY, clientId);
    }
    
    
    /**
     * A null URL is stored as an empty string, so the matching getter returns "" both for a stored
     * empty value and for one never set.
     */
    public static void setStartPageUrl(String url){
        url = url == null ? "" : url;
        putStringPref(LOGIN_PREFS_FILE, APP_START_PAGE_URL_KEY, url);
    }
    
    public static void setTrainOnlineUrl(String url){
        url = url == null ? "" : url;
        putStringPref(LOGIN_PREFS_FILE, APP_TRAIN_ONLINE_URL_KEY, url);
    }
    
    public static void setBannerPageUrl(String url){
        url = url == null ? "" : url;
        putStringPref(LOGIN_PREFS_FILE, APP_BANNER_PAGE_URL_KEY, url);
    }
    
    
    public static String getStartPageUrl(){
        return getStringPref(LOGIN_PREFS_FILE, APP_START_PAGE_URL_KEY);
    }
    public static String getTrainOnlineUrl(){
        return getStringPref(LOGIN_PREFS_FILE, APP_TRAIN_ONLINE_URL_KEY);
    }
    
    public static String getBannerPageUrl(){
        return getStringPref(LOGIN_PREFS_FILE, APP_BANNER_PAGE_URL_KEY);
    }
    
    /**
     * Kept in the login file under a lower-case key; getUploadPageInterval returns 0 until a value
     * is stored.
     */
    public static void setUploadPageInterval(long value){
        putLongPref(LOGIN_PREFS_FILE, UPLOAD_PAGE_INTERVAL_KEY, value);
    }
    
    public static long getUploadPageInterval(){
        return getLongPref(LOGIN_PREFS_FILE, UPLOAD_PAGE_INTERVAL_KEY);
    }
    
    /*********************** 时间记录相关 **********************************/
    
    /**
     * 存储时间记录
     * 
     * @param timeType
     *            时间类型：0 远程开门，1 打回，2 离开，3 进入房间
     * @param millis
     *            时间值
     * */
    public static void setTimeMillis(int timeType, long millis)
    {
        // Maps a type code to one of four timestamp keys in the login file; any other code writes
        // nothing.
        switch (timeType)
        {
            case 3:
                putLongPref(LOGIN_PREFS_FILE, CLEAN_ENTER_ROOM_TIME_KEY, millis);
                break;
            case 2:
                putLongPref(LOGIN_PREFS_FILE, CLEAN_DONE_TIME_KEY, millis);
                break;
            case 1:
                putLongPref(LOGIN_PREFS_FILE, DEFECT_REPORT_TIME_KEY, millis);
                break;
            case 0:
                putLongPref(LOGIN_PREFS_FILE, REMOTE_OPEN_TIME_KEY, millis);
                break;
            default :
                break;
        }
    }
    
    /**
     * 获取时间记录
     * 
     * @param timeType
     *            时间类型：0 远程开门，1 打回，2 离开，3 进入房间
     * @return 时间值
     * */
    public static long getTimeMillis(int timeType)
    {
        // Mirrors setTimeMillis; an unknown code, like a type never stored, yields 0, so callers
        // cannot tell unset from a stored zero.
        switch (timeType)
        {
            case 3:
                return getLongPref(LOGIN_PREFS_FILE, CLEAN_ENTER_ROOM_TIME_KEY);
            case 2:
                return getLongPref(LOGIN_PREFS_FILE, CLEAN_DONE_TIME_KEY);
            case 1:
                return getLongPref(LOGIN_PREFS_FILE, DEFECT_REPORT_TIME_KEY);
            case 0:
                return getLongPref(LOGIN_PREFS_FILE, REMOTE_OPEN_TIME_KEY);
            default :
                return 0;
        }
    }
    
    
    
 
    
    /**
     * 设置离开时间
     * */
    public static void setTimeOut(int timeOut)
    {
        putIntPref(LOGIN_PREFS_FILE, TIME_OUT_KEY, timeOut);
    }
    
    /**
     * 获取离开时间
     * */
    public static int getTimeOut()
    {
        // Defaults to 300 when unset, which the key's note gives in seconds, so five minutes.
        return getIntPref(LOGIN_PREFS_FILE, TIME_OUT_KEY, 5 * 60);
    }
    
    /**
     * 设置是否显示启动页
     * */
    public static void setShowSplashPage(boolean show)
    {
        putBooleanPref(LOGIN_PREFS_FILE, SHOW_SPLASH_PAGE_KEY, show);
    }
    
    /**
     * 是否需要显示启动页
     * */
    public static boolean isShowSplashPage()
    {
        // Defaults to true, so the splash page shows until false has been stored.
        return getBooleanPref(LOGIN_PREFS_FILE, SHOW_SPLASH_PAGE_KEY, true);
    }
    
    /**
     * Called by the download thread on every progress report and on each reset, each time with its
     * own synchronous commit.
     */
    public static void setDownloadedSize(long downloadedSize)
    {
        putLongPref(LOGIN_PREFS_FILE, DOWNLOADED_SIZE_KEY, downloadedSize);
    }
    
    public static long getDownloadedSize(){
        return getLongPref(LOGIN_PREFS_FILE, DOWNLOADED_SIZE_KEY);
    }
    
    /**
     * Written once per connection, from the content length plus the resume offset.
     */
    public static void setTotalSize(long totalSize)
    {
        putLongPref(LOGIN_PREFS_FILE, TOTAL_SIZE_KEY, totalSize);
    }
    
    public static long getTotalSize(){
        return getLongPref(LOGIN_PREFS_FILE, TOTAL_SIZE_KEY);
    }
    
    /*********************** 存储超时时间相关 **********************************/
    
    public static void setTimeOutValue(int timeOutTye , long timeOut){
        // The int type becomes the key text, e.g. type 2 is stored under "2"; getTimeOutValue
        // applies the same conversion to find it again.
        putLongPref(TIME_OUT_PREFS_FILE, String.valueOf(timeOutTye), timeOut);
    }
    public static long getTimeOutValue(int timeOutType){
        return getLongPref(TIME_OUT_PREFS_FILE, String.valueOf(timeOutType));
    }
    
    public static void clearTimeOutPrefs(){
        // Removes every time-out value at once, whatever types were stored.
        clearPrefs(TIME_OUT_PREFS_FILE);
    }

    
    /*********************** 存储订单信息相关 **********************************/
    
    public static void setOrderInt(String key , int value){
        putIntPref(ORDER_PREFS_FILE, key, value);
    }
    public static int getOrderInt(String key){
        // Missing keys read as 0.
        return getIntPref(ORDER_PREFS_FILE, key, 0);
    }
    public static void clearOrderPrefs(){
        // Clears only the order file; login and time-out data are untouched.
        clearPrefs(ORDER_PREFS_FILE);
    }

    
    
    
    
    
    
    /*********************** 存储调用*********************************/
    /**
     * 获取Long值
     * */
    public static long getLongPref(String file , String key){
        // MODE_PRIVATE keeps the file to this app; an absent key yields 0, which every long getter
        // above passes on.
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);

        return pref.getLong(key, 0);
    }
 /**
     * 获取String值
     * */
    public static String getStringPref(String file, String key)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);

        // An absent key yields "" rather than null, so string getters never return null for a
        // missing key.
        return pref.getString(key, "");
    }
    
    /**
     * 获取Int值
     * */
    public static int getIntPref(String file , String key , int defValue){
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);

        // defValue is returned only when the key is absent; a key stored under another type makes
        // getInt throw ClassCastException.
        return pref.getInt(key, defValue);
        
        
    }
    
    /**
     * 获取Boolean值
     * */
    public static boolean getBooleanPref(String file , String key , boolean defValue){
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);

        return pref.getBoolean(key, defValue);
    }
    
   
    
  
    
    /**
     * 添加或更新String数据
     * */
    public static void putStringPref(String file,
            String key,
            String value)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putString(key, value);

        // commit writes to disk before returning and reports success as a boolean, which is not
        // checked here.
        editor.commit();
    }
    
    /**
     * 添加或更新Boolean数据
     * */
    public static void putBooleanPref(String file,
            String key,
            boolean value)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putBoolean(key, value);

        // Same single-key edit and synchronous commit as the string writer.
        editor.commit();
    }
    
    /**
     * 添加或更新Int数据
     * */
    public static void putIntPref(String file,
            String key,
            int value)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putInt(key, value);

        editor.commit();
    }
    
    /**
     * 存储long
     * @param file
     * @param key
     * @param value
     */
    public static void putLongPref(String file,
            String key,
            long value)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        editor.putLong(key, value);

        // Each call opens its own editor and commits one key, so several setters in a row mean
        // several separate disk writes.
        editor.commit();
    }
    
    /**
     * 清空一个文件所有存储
     * @param file 存储的文件名
     * */
    public static void clearPrefs(String file)
    {
        SharedPreferences pref = AppApplication.getInstance()
                .getApplicationContext()
                .getSharedPreferences(file, Context.MODE_PRIVATE);
        Editor editor = pref.edit();
        // clear then commit empties the whole named file in a single write, leaving the other
        // files as they were.
        editor.clear();
        editor.commit();
        
    }

   
}
