/*
 * Holds process-wide state for the app and starts its third-party services when the process
 * starts. onCreate measures the screen, records the static instance and builds the image display
 * option sets. It then initializes the image loader, speech synthesizer, channel constants, remote
 * config sync, crash reporting, face SDK and push SDK, in that order. Several URL and timing
 * settings are read from AppPrefs on first get and written through to AppPrefs by their setters,
 * and syncRemoteConfig sends changed server values through those same setters. Speech works only
 * after the synthesizer's init callback reports success, and memory callbacks re-check that the
 * push services are running.
 */
package com.zalteria.xcleaner.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.amap.api.navi.R;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.umeng.analytics.MobclickAgent;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.zalteria.xcleaner.bean.ConfigImagesInfo;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.prefs.AppPrefs;
import com.zalteria.xcleaner.service.GeTuiPushService;
import com.zalteria.xcleaner.service.XbedGTIntentService;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance per process; other classes reach it through getInstance, and its fields hold state
 * shared across screens for the life of the process.
 */
public class AppApplication extends Application {

    private static final String TAG = AppApplication.class.getSimpleName();
    /**
     * Assigned in onCreate only while still null, so before onCreate runs getInstance returns null
     * and getAppContext throws.
     */
    private static AppApplication instance;
    private double latitude;  //当前纬度
    private double longitude; //当前经度
    private String imageUrl;
    private String startPage; //启动页
    private String activatePage; //激活页
    private long pictureEffectiveDuration;
    /**
     * Static and false by default; syncRemoteConfig overwrites it only when the server returns a
     * non-null config, and a failed request leaves it unchanged.
     */
    public static boolean remoteOpenDoor; //远端开门
    private boolean loggedIn = false; //是否已登录
    private boolean nightMode;
    public boolean isSoundEnabled() { return soundEnabled; }
    private boolean soundEnabled = true; //是否开启语音功能

    private long timestamp;
    /**
     * Free-form text that starts as "0.0, 0.0" and changes only through setLocation, independent
     * of the latitude and longitude fields.
     */
    private String location = "0.0, 0.0";
    private String province = ""; //省份
    private String city = ""; //城市
    private String district = ""; //区县

    public String getLocation() {
        return location;
    }

    public String getCity() { return city; }

    /**
     * Unset parts stay empty strings. For example, only city "A" gives " - A - ".
     */
    public String getAddressLabel() { return province + " - " + city + " - " + district; }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    /**
     * A null or empty name is replaced by the placeholder, and the placeholder is stored. Later
     * calls return it until setCleanerName is called.
     */
    public String getCleanerName() {
        if (TextUtils.isEmpty(cleanerName)) {
            cleanerName = "未设置";
        }
        return cleanerName;
    }

    private String cleanerName; //保洁员名称

    private String cachedPhoneNum;
    private String cachedAuthCode;

    public String getCachedPhoneNum() {
        // Null means not loaded yet: the first call reads AppPrefs and later calls reuse the
        // field, but if AppPrefs returns null the read repeats on the next call. setCachedPhoneNum
        // updates the field and AppPrefs together, so both copies stay in step.
        if (cachedPhoneNum == null) {
            cachedPhoneNum = AppPrefs.getPhoneNum();
        }
        return cachedPhoneNum;
    }

    public String getCachedAuthCode() {
        // Same lazy load as the phone number, paired with setCachedAuthCode, which writes through
        // to AppPrefs.
        if (cachedAuthCode == null) {
            cachedAuthCode = AppPrefs.getVerificationCode();
        }
        return cachedAuthCode;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private String trainingImg; //训练在线图片链接
    private String appTitle;

    private Bitmap cachedBitmap1;
    private Bitmap cachedBitmap2;
    private Bitmap cachedBitmap3;

    /**
     * Built on the first lookup with a non-empty name and not changed afterwards.
     */
    private Map<String, Integer> roomIconMap; //房间类别与图标Map

    private int dutyFlag;
    private int screenWidth;
    private int screenHeight;
    private int densityDpi;
    private float screenRatio;
    private float density;

    public int getDensityDpi() { return densityDpi; }

    public boolean isLoggedIn() { return loggedIn; }

    public void setDutyFlag(int dutyFlag) {
        this.dutyFlag = dutyFlag;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * One Options object shared by every DisplayImageOptions set built in onCreate, so changing it
     * affects all of them.
     */
    private BitmapFactory.Options decodeOptions;
    //用于图片缓存设置
    private DisplayImageOptions defaultOptions;  //默认图
    private DisplayImageOptions settingOptions;  //设置图标
    private DisplayImageOptions discOptions;      //动态图片
    private DisplayImageOptions addOptions;      //添加按钮
    private DisplayImageOptions welcomeOptions;  //欢迎页图片
    private DisplayImageOptions trainingOptions;  //训练界面图片设置

    /**
     * Must run before any ImageLoader display call; onCreate calls it after building the option
     * sets. It allows up to 5 loader threads at priority NORM_PRIORITY - 1 (4). The disk cache is
     * capped at 100 files and 1024 * 1024 * 50 = 52,428,800 bytes. The 3 MB memory cache holds
     * weak references and keeps only one size per image. LIFO order loads the most recently
     * requested image first.
     */
    public void initImageLoader(Context context)
    {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .threadPoolSize(5)
                .discCacheFileCount(100)
                .discCacheSize(1024 * 1024 * 50)
                .memoryCacheSize(1024 * 1024 * 3)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
        L.disableLogging();
    }

    public void displayImage(ImageView imageView)
    {
        // Loads whatever setImageUrl last stored, using the add-button options; when imageUrl is
        // null or empty, the add-button drawable configured as the empty-URI image is shown.
        ImageLoader.getInstance().displayImage(imageUrl, imageView,getAddOptions());
    }

    /**
     * Write-through: updates the field and AppPrefs together, and getStartPage and
     * syncRemoteConfig read these values back.
     */
    public void setStartPage(String startPage) {
        this.startPage = startPage;
        AppPrefs.setStartPageUrl(startPage);
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can be
        // loaded by the time onCreate starts the SDKs.
        MultiDex.install(this);
    }


    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void speakResource(int resId) {
        speak(getString(resId));
    }

    public void setPictureEffectiveDuration(long pictureEffectiveDuration) {
        this.pictureEffectiveDuration = pictureEffectiveDuration;
        // Also stored in AppPrefs; getPictureEffectiveDuration treats a value of 0 as not loaded.
        AppPrefs.setUploadPageInterval(pictureEffectiveDuration);
    }

    public void setTrainingImg(String trainingImg) {
        this.trainingImg = trainingImg;
        AppPrefs.setTrainOnlineUrl(trainingImg);
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Overwrites only the width; height and screenRatio keep the values computed by
     * initScreenMetrics.
     */
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }


    public void setActivatePage(String activatePage) {
        this.activatePage = activatePage;
        AppPrefs.setBannerPageUrl(activatePage);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public DisplayImageOptions getTrainingOptions() {
        return trainingOptions;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public DisplayImageOptions getDefaultOptions() {
        return defaultOptions;
    }


    /**
     * Does nothing for null text, or before the synthesizer has reported a successful init.
     */
    public void speak(String str) {
        if (str == null) {
            return;
        }
        if (speechReady) {
            // Any utterance in progress is stopped first, so the new text interrupts the current
            // speech.
            stopSpeaking();
            //合成状态监听器
            int ret = speechSynthesizer.startSpeaking(str, new SynthesizerListener() {
                //会话结束回调接口
                @Override
                public void onCompleted(SpeechError error) {
                }

                //缓冲进度回调
                @Override
                public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
                }

                //开始播放
                @Override
                public void onSpeakBegin() {
                }

                //暂停播放
                @Override
                public void onSpeakPaused() {
                }

                //播放进度回调
                @Override
                public void onSpeakProgress(int percent, int beginPos, int endPos) {
                }

                //恢复播放回调接口
                @Override
                public void onSpeakResumed() {
                }

                //会话事件回调接口
                @Override
                public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
                }
            });
            // Only the synchronous start result is checked here; the listener callbacks above,
            // including onCompleted with its error, do nothing.
            if (ret != ErrorCode.SUCCESS) {
                Log.e(TAG, "语音合成失败,错误码: " + ret);
            }
        }
    }

    public int getDutyFlag() {
        return dutyFlag;
    }


    /**
     * Returns 0 when the name is null, empty or not one of the seven keys, and 0 is never a valid
     * resource id, so callers can read it as "no icon". For example "厨房" maps to
     * amap_navi_preference_highway_preferred, while "餐厅" yields 0.
     */
    public int getRoomIconResId(String roomName) {
        int resId = 0;
        if (!TextUtils.isEmpty(roomName)) {
            if (roomIconMap == null) {
                roomIconMap = new HashMap<String, Integer>();
                roomIconMap.put("客厅", R.drawable.amap_navi_selector_radio_broadcast_left_black);
                roomIconMap.put("阳台", R.drawable.amap_navi_preference_avoid_highway_press_white);
                roomIconMap.put("厨房", R.drawable.amap_navi_preference_highway_preferred);
                roomIconMap.put("房间一", R.drawable.amap_navi_shape_route_select_white_bar);
                roomIconMap.put("房间二", R.drawable.amap_navi_shape_textcursor);
                roomIconMap.put("卫浴", R.drawable.amap_navi_sou14);
                roomIconMap.put("书房", R.drawable.amap_navi_sou5);
            }
            Integer iconResId = roomIconMap.get(roomName);
            if (iconResId != null) {
                resId = iconResId.intValue();
            }
        }
        return resId;
    }

    /**
     * Synchronized because both memory callbacks call it, possibly in quick succession. It looks
     * for the two push service classes by fully qualified name among the running services;
     * Integer.MAX_VALUE puts no limit on how many are returned.
     */
    public synchronized void restartPushServices() {
        boolean isRegisterDestory = true;
        boolean isPushDestory = true;

        ActivityManager myManager = (ActivityManager) getSystemService(
                Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningServiceInfo> runningService = myManager
                .getRunningServices(Integer.MAX_VALUE);

        for (int i = 0; i < runningService.size(); i++) {
            Log.d("GTIntentServiceClass", runningService.get(i).service.getClassName());
            if ("com.zalteria.xcleaner.service.XbedGTIntentService" .equals(runningService.get(i).service.getClassName())) {
                isRegisterDestory = false;
            } else if ("com.zalteria.xcleaner.service.GeTuiPushService" .equals(runningService
                    .get(i).service.getClassName())) {
                isPushDestory = false;
            }
        }
        Log.d("GTIntentService", "isRegisterDestory" + isPushDestory);
        Log.d("GTIntentService", "isPushDestory" + isRegisterDestory);
        // The push service is checked first. When both services are missing, this branch
        // re-initializes and also re-registers the intent service, so the else branch covers only
        // the case where just the intent service is gone. When both are running, nothing happens.
        if (isPushDestory) {
            Log.d("GTIntentService", "reStart");
            PushManager.getInstance().initialize(this, GeTuiPushService.class);
            PushManager.getInstance().registerPushIntentService(this,
                    XbedGTIntentService.class);
        } else if (isRegisterDestory) {
            PushManager.getInstance().registerPushIntentService(this,
                    XbedGTIntentService.class);
        }
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The logged-in cleaner's account (the phone number) as the clean-process header shows it.
     */
    public String getDisplayAccount() {
        return getCachedPhoneNum();
    }

    private ImageView unloadingIcon; //清洁流程页头部的卸货图标

    /**
     * Held for the clean-process header that shows it; null when the header is removed.
     */
    public void setUnloadingIcon(ImageView unloadingIcon) {
        this.unloadingIcon = unloadingIcon;
    }

    /**
     * 获取并缓存app启动页网址
     */
    public String getStartPage() {
        // If AppPrefs returns null, the field stays null and the read repeats on each call;
        // setStartPage keeps the field and AppPrefs in step.
        if (startPage == null) {
            startPage = AppPrefs.getStartPageUrl();
        }
        return startPage;
    }


    public void setProvince(String province) {
        // Null or empty input is ignored, here and in setDistrict and setCity, so these names
        // can be changed but never cleared.
        if (!TextUtils.isEmpty(province))
            this.province = province;
    }

    /**
     * @return 获取并缓存训练界面在线图片
     */
    public String getTrainingImg() {
        if (trainingImg == null) {
            trainingImg = AppPrefs.getTrainOnlineUrl();
        }
        return trainingImg;
    }
    public void setDistrict(String district) {
        if (!TextUtils.isEmpty(district))
            this.district = district;
    }

    /**
     *获取并缓存激活页面
     * */
    public String getActivatePage() {
        if (activatePage == null) {
            activatePage = AppPrefs.getBannerPageUrl();
        }
        return activatePage;
    }


    public void setCity(String city) {
        if (!TextUtils.isEmpty(city))
            this.city = city;
    }

    /**
     * 获取并缓存图片有效时长.
     */
    public long getPictureEffectiveDuration() {
        // 0 also means not loaded, so a stored duration of 0 is read from AppPrefs again on every
        // call.
        if (pictureEffectiveDuration == 0) {
            pictureEffectiveDuration = AppPrefs.getUploadPageInterval();
        }
        return pictureEffectiveDuration;
    }

    public void setCleanerName(String cleanerName) {
        this.cleanerName = cleanerName;
    }

    /**
     * Requests UI config from the server; the results are handled in the ResponseDispatcher
     * overrides below, not by this method itself.
     */
    public void syncRemoteConfig() {
        CleanerApi.getUiImages(69, new ResponseDispatcher() {
            @Override
            protected void onConfigImages(ConfigImagesInfo info) {
                super.onConfigImages(info);
                if (info != null) {
                    // A null config keeps the previous door flag, while the server values below
                    // fall back to empty strings and 0.
                    remoteOpenDoor = info.isAppRemoteOpenDoor();
                }
                // equals is called on these stored values, so the comparisons rely on the AppPrefs
                // getters returning non-null.
                String appLocalStartPage = AppPrefs.getStartPageUrl();
                String localTrainingImg = AppPrefs.getTrainOnlineUrl();
                long appLocalPictureEffectiveDuration = AppPrefs.getUploadPageInterval();
                String appLocalActivatePage = AppPrefs.getBannerPageUrl();

                // With a null config every server value is "" or 0, so any stored non-empty value
                // counts as different. For example, a stored start page "x" is replaced by "" and
                // a broadcast is sent.
                String appStartPage = info == null ? "" : info.getAppStartPage();
                String serverTrainingImg = info == null ? "" : info.getTrainingImg();
                long appPictureEffectiveDuration = info == null ? 0 : info.getPictureEffectiveDuration();
                String appActivatePage = info == null ? "" : info.getAppActivatePage();
                String appCustomerServicePhone = info == null ? "" : info.getCustomServicePhone();

                // Only a null phone from the server gets the fallback number; a null config yields
                // "" rather than null, so in that case the constant becomes empty.
                AppConstants.customerServicePhone = appCustomerServicePhone == null ? "4001234567" : appCustomerServicePhone;
                Log.i(TAG, "appLocalStartPage = " + appLocalStartPage + " ,appLocalActivatePage = " + appLocalActivatePage);
                Log.i(TAG, "appStartPage = " + appStartPage + " ,appActivatePage =  " + appActivatePage);

                // The setter runs before the broadcast, so receivers that call getStartPage see
                // the new URL. Start-page and activate-page changes send the same action, so one
                // response can broadcast twice.
                if (!appLocalStartPage.equals(appStartPage)) {//网络数据与本地不符时更新本地缓存
                    AppApplication.this.setStartPage(appStartPage);
                    sendBroadcast(new Intent("com.xbed.action.UPDATE_IMAGE"));//广播通知更新
                }

                if (!localTrainingImg.equals(serverTrainingImg)) {
                    AppApplication.this.setTrainingImg(serverTrainingImg);//缓存最新的图片链接到本地
                }
                if (!appLocalActivatePage.equals(appActivatePage)) {
                    AppApplication.this.setActivatePage(appActivatePage);
                    sendBroadcast(new Intent("com.xbed.action.UPDATE_IMAGE"));
                }
                // A server duration of 0 is stored like any other value, and
                // getPictureEffectiveDuration then treats it as not loaded.
                if (appLocalPictureEffectiveDuration != appPictureEffectiveDuration) {
                    AppApplication.this.setPictureEffectiveDuration(appPictureEffectiveDuration);
                }
            }

            @Override
            protected void onConfigImagesFailed(String realMessage) {
                // Failure only logs; the cached settings, AppConstants and remoteOpenDoor keep
                // their previous values.
                super.onConfigImagesFailed(realMessage);
                Log.e(TAG, realMessage);
            }
        });
    }

    public void setCachedPhoneNum(String cachedPhoneNum) {
        this.cachedPhoneNum = cachedPhoneNum;
        AppPrefs.setPhoneNum(cachedPhoneNum);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setCachedAuthCode(String cachedAuthCode) {
        this.cachedAuthCode = cachedAuthCode;
        AppPrefs.setVerificationCode(cachedAuthCode);
    }

    /**
     * 停止语音合成
     */
    public void stopSpeaking() {
        // speechReady is tested first, so isSpeaking is never called on a synthesizer whose init
        // did not succeed.
        if (speechReady && speechSynthesizer.isSpeaking()) {
            speechSynthesizer.stopSpeaking();
        }
    }

    private String clientId;

    /**
     * 获取个推用的clientId
     */
    public String getClientId() {
        // Cached once non-null; while the push SDK has no client id yet, this returns null and
        // asks again on the next call.
        if (clientId == null) {
            clientId = PushManager.getInstance().getClientid(this);
        }
        return clientId;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before instance is set; getResources already works because attachBaseContext has
        // run.
        initScreenMetrics();
        if (instance == null) {
            instance = this;
        }

        decodeOptions =new BitmapFactory.Options();
        decodeOptions.inSampleSize=10;
        decodeOptions.inPurgeable=true;
        decodeOptions.inInputShareable=true;

        // Caches on disk only, with exact scaling. RGB_565 stores 2 bytes per pixel without alpha,
        // so a 1080 × 1920 bitmap takes 4,147,200 bytes instead of 8,294,400 with ARGB_8888.
        discOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(decodeOptions)
                .build();

        // The same drawable is used while loading, for an empty URI and on failure, so the view
        // shows the icon in every case; the next four option sets follow this pattern with their
        // own drawables.
        settingOptions = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.amap_navi_navigation_setting_hl_black)  //加载图片时的图片
                .showImageForEmptyUri(R.drawable.amap_navi_navigation_setting_hl_black) //没有图片资源时的图片
                .showImageOnFail(R.drawable.amap_navi_navigation_setting_hl_black) //加载失败时的图片
                .cacheInMemory(true) //启用内存缓存
                .cacheOnDisc(true) //启用外存缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(decodeOptions)
                .build();//设置图片的解码配置

        // Used by displayImage; EXACTLY_STRETCHED scales the image to the target size, enlarging
        // it if needed.
        addOptions =new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.amap_navi_route_icon_input_add_pressed)
                .showImageForEmptyUri(R.drawable.amap_navi_route_icon_input_add_pressed)
                .showImageOnFail(R.drawable.amap_navi_route_icon_input_add_pressed)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(decodeOptions)
                .build();

        trainingOptions = new DisplayImageOptions.Builder()
                .showStubImage(com.zalteria.xcleaner.ui.R.drawable.train_online)  //加载图片时的图片
                .showImageForEmptyUri(com.zalteria.xcleaner.ui.R.drawable.train_online) //没有图片资源时的图片
                .showImageOnFail(com.zalteria.xcleaner.ui.R.drawable.train_online) //加载失败时的图片
                .cacheInMemory(true) //启用内存缓存
                .cacheOnDisc(true) //启用外存缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(decodeOptions)
                .build();//设置图片的解码配置

        defaultOptions = new DisplayImageOptions.Builder()
                .showStubImage(com.zalteria.xcleaner.ui.R.drawable.img_default)  //加载图片时的图片
                .showImageForEmptyUri(com.zalteria.xcleaner.ui.R.drawable.img_default) //没有图片资源时的图片
                .showImageOnFail(com.zalteria.xcleaner.ui.R.drawable.img_default) //加载失败时的图片
                .cacheInMemory(true) //启用内存缓存
                .cacheOnDisc(true) //启用外存缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(decodeOptions)
                .build();//设置图片的解码配置

        welcomeOptions = new DisplayImageOptions.Builder()
                .showStubImage(com.zalteria.xcleaner.ui.R.drawable.welcome)  //加载图片时的图片
                .showImageForEmptyUri(com.zalteria.xcleaner.ui.R.drawable.welcome) //没有图片资源时的图片
                .showImageOnFail(com.zalteria.xcleaner.ui.R.drawable.welcome) //加载失败时的图片
                .cacheInMemory(true) //启用内存缓存
                .cacheOnDisc(true) //启用外存缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED) //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .decodingOptions(decodeOptions)
                .build();//设置图片的解码配置

        //初始化全局配置
        initImageLoader(this);
        MobclickAgent.setDebugMode(true);
        // 设置你申请的应用appid
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
        //创建合成对象
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, speechInitListener);
        //变更channel配置
        applyChannelConfig();
        // By this point applyChannelConfig has set the server URLs and intervals in AppConstants,
        // and that happens before the remote config request below is sent.
        org.xutils.x.Ext.init(this);
        // 同步远程服务器配置
        syncRemoteConfig();
        //腾讯bugly
        CrashReport.initCrashReport(getApplicationContext());
        //初始化人脸识别相关
        initFaceSdk();
        // 个推init
        Log.d("GTIntentService", "init");
        // Starts the push service and registers the intent service class; restartPushServices
        // repeats this pair when it finds the service stopped.
        PushManager.getInstance().initialize(this, GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this,
                XbedGTIntentService.class);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Each low-memory callback re-checks that the push services are running and restarts any
        // that are missing.
        restartPushServices();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Called for every trim level, so the running-service scan can happen often.
        restartPushServices();
    }

    private SpeechSynthesizer speechSynthesizer;
    /**
     * Set only by speechInitListener after a successful init; speak and stopSpeaking do nothing
     * while it is false.
     */
    private boolean speechReady = false;
    //合成初始化监听器
    private InitListener speechInitListener = new InitListener() {
        // Readiness arrives here after createSynthesizer in onCreate. A failure code is only
        // logged, and nothing in this class retries, so speech stays off for the rest of the
        // process.
        public void onInit(int code) {
            Log.d(TAG, "InitListener init() code = " + code);
            int errCode = code;
            if (errCode != ErrorCode.SUCCESS) {
                Log.e(TAG, "\u521d\u59cb\u5316\u5931\u8d25,\u9519\u8bef\u7801\uff1a" + errCode);
            } else {
                speechReady = true;
            }
        }
    };


    /**
     * Width is always the shorter side and height the longer, whatever the orientation: a
     * landscape 1920 × 1080 display gives width 1080 and height 1920.
     */
    public void initScreenMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        displayMetrics = getResources().getDisplayMetrics();
        density = displayMetrics.density;
        densityDpi = displayMetrics.densityDpi;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // 换算屏幕的宽高 确保screenWidth为小值
        if (screenWidth > screenHeight) {
            screenWidth = displayMetrics.heightPixels;
            screenHeight = displayMetrics.widthPixels;
        }
        // Computed as a double and then cast: 1920 / 1080.0 = 1.7777… becomes 1.7777778f.
        screenRatio = (float) (screenHeight / (screenWidth * 1.0));
    }

    /**
     * 初始化人脸识别SDK
     */
    private void initFaceSdk() {
        //使用FaceSdkConfig中的appId和licenseFileName
        FaceSDKManager.getInstance().initialize(getApplicationContext(),
                FaceSdkConfig.appId,
                FaceSdkConfig.licenseFileName);
        configureFaceSdk();
    }

    /**
     * Reads the SDK's current config, changes the thresholds and writes it back; it runs right
     * after initialize in initFaceSdk. Random liveness actions are enabled, head pitch, yaw and
     * roll are each limited to 10, and quality checks are turned on with 2 decode threads.
     */
    private void configureFaceSdk() {
        FaceConfig faceConfig = FaceSDKManager.getInstance().getFaceConfig();

        faceConfig.setLivenessRandom(true);//随机动作
        // 可检测到的最小人脸阈值
        faceConfig.setMinFaceSize(200);
        faceConfig.setNotFaceValue(0.6f);
        // 亮度阈值
        faceConfig.setBrightnessValue(40);
        // 遮挡阈值
        faceConfig.setOcclusionValue(0.5f);
        // 人脸姿态角阈值
        faceConfig.setHeadPitchValue(10);
        faceConfig.setHeadYawValue(10);
        faceConfig.setHeadRollValue(10);
        faceConfig.setBlurnessValue(0.5f);
        faceConfig.setCropFaceValue(400);

        // 是否进行质量检测
        faceConfig.setCheckFaceQuality(true);
        //照片解码线程数
        faceConfig.setFaceDecodeNumberOfThreads(2);
        FaceSDKManager.getInstance().setFaceConfig(faceConfig);
    }

    /**
     * 加载相关配置
     */
    private void applyChannelConfig() {
        // pkgChn is an integer meta-data value that indexes five parallel arrays, so it must be a
        // valid index in every one or startup fails with ArrayIndexOutOfBoundsException. For
        // example, pkgChn 1 takes the second entry of each array.
        int index = CommonUtils.getMetaDataInt(this, "pkgChn");
        AppConstants.apiServerUrl = AppConstants.apiServerUrls[index];
        AppConstants.imageServerUrl = AppConstants.imageServerUrls[index];
        AppConstants.urgeIntervalSeconds = AppConstants.urgeIntervals[index];
        AppConstants.cleanDoneCountdownSeconds = AppConstants.cleanDoneCountdowns[index];
        AppConstants.loginState = AppConstants.uploadRetryDelays[index];
    }

    public DisplayImageOptions getDiscOptions() {
        return discOptions;
    }

    public DisplayImageOptions getSettingOptions() {
        return settingOptions;
    }

    public DisplayImageOptions getAddOptions() {
        return addOptions;
    }

    public DisplayImageOptions getWelcomeOptions() {
        return welcomeOptions;
    }

    public static AppApplication getInstance() {
        return instance;
    }

    /**
     * 获取全局 Context, 需在 {@link AppApplication#onCreate()} 赋值后使用
     * */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /**
     * 获取屏幕宽高信息
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Height is the longer side regardless of orientation, because initScreenMetrics swaps the
     * values when needed.
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    public float getScreenRatio() {
        return screenRatio;
    }

    /**
     * 获取屏幕密度因子
     */
    public float getDensity() {
        return density;
    }
}
