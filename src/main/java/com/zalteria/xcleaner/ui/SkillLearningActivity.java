/*
 * Lists the training items for one module and item id, and opens each one either as a full-screen
 * video or as a titled web page. onCreate reads the module, item and title extras, builds the
 * RecyclerView and asks SkillPresenter for the list. The presenter replies through
 * showSkillLearningList, showSkillLearningError or showSkillLearningEmpty, and tapping the failure
 * view repeats the same request. For mp4 items, an RxJava io thread fetches the file size with an
 * HTTP HEAD request, and the main thread uses it for the mobile-data confirmation. Playback is
 * released on pause, and the video player gets the first chance at the back key.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.zalteria.xcleaner.adapter.SkillLearningAdapter;
import com.zalteria.xcleaner.bean.SkillLearningItemInfo;
import com.zalteria.xcleaner.component.CustomTitleBar;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.SkillPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.view.SkillLearningView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class SkillLearningActivity extends BaseActivity implements SkillLearningAdapter.OnItemClickListener, SkillLearningView {

    private LinearLayoutManager layoutManager;
    private SkillLearningAdapter adapter;

    /**
     * Filled from the intent extras, defaulting to 0 (ids) and null (title) when an extra is
     * missing. Both ids are sent with every list request.
     */
    private int trainingModule;
    private int trainingItem;
    private String title;
    // MVP
    private SkillPresenter presenter;

    // layout
    @org.xutils.view.annotation.ViewInject(R.id.title_bar)
    private CustomTitleBar titleBar;
    @org.xutils.view.annotation.ViewInject(R.id.ry_skill_learning)
    private RecyclerView recyclerView;
    @org.xutils.view.annotation.ViewInject(R.id.loading_fail)
    private View loadingFailView;
    @org.xutils.view.annotation.ViewInject(R.id.image_wait)
    private ImageView imageWaitView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_wait)
    private TextView waitText;

    /**
     * Stores the module id, item id and list title under the keys that readIntentExtras reads
     * back.
     */
    public static Intent createIntent(Context context, int trainingModule, int trainingItem, String listTitle) {
        Intent intent = new Intent(context, SkillLearningActivity.class);
        intent.putExtra("extra_training_module", trainingModule);
        intent.putExtra("extra_training_item", trainingItem);
        intent.putExtra("extra_title", listTitle);
        return intent;
    }

    private void readIntentExtras(Intent intent) {
        if (intent != null) {
            trainingModule = intent.getIntExtra("extra_training_module", 0);
            trainingItem = intent.getIntExtra("extra_training_item", 0);
            title = intent.getStringExtra("extra_title");
        }
    }

    /**
     * Bound to the failure view through the xUtils Event annotation. It shows the waiting dialog
     * and repeats the list request with the stored ids.
     */
    @org.xutils.view.annotation.Event(R.id.loading_fail)
    private void onRetryClick(View view) {
        switch (view.getId()) {
            case R.id.loading_fail:
                showWaitingDialog();
                presenter.requestSkillList(trainingModule, trainingItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected void setTitleBarTopMargin(int statusHeight) {
        setViewTopMargin(statusHeight, R.id.headr);
    }

    private void initViews() {
        // Uses title, so readIntentExtras has to run before this method.
        titleBar.setTitleText(title);

        layoutManager = new LinearLayoutManager(this);
        // 纵向
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new SkillLearningAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 播放视频
     * @param videoUrl 文件url
     */
    private void playVideo(String videoUrl, String videoTitle) {
        // Opens the player full screen with the JZVideoPlayerStandard UI.
        JZVideoPlayerStandard.startFullscreen(SkillLearningActivity.this, JZVideoPlayerStandard.class, videoUrl, videoTitle);
    }

    /**
     * 网络操作相关的子线程
     */
    @WorkerThread
    private Integer fetchVideoSizeMb(String videoUrl) {
        //建立一个新的请求连接
        HttpURLConnection connection = null;

        try {
            URL Url = new URL(videoUrl);
            // openConnection only prepares the request. The HEAD request is sent when
            // getHeaderField is first called, so the video body is not downloaded.
            connection = (HttpURLConnection) Url.openConnection();
            connection.setRequestMethod("HEAD");

        } catch (IOException e) {
            e.printStackTrace();
        }

        // 视频文件大小 (header names are case-insensitive: getHeaderField matches any case)
        String contentLength = connection.getHeaderField("Content-Length");
        // Integer division gives whole megabytes: 5,767,168 bytes gives 5. A missing, non-numeric
        // or over-int-range header makes parseInt throw, and that exception reaches the observer's
        // onError.
        return Integer.parseInt(contentLength) / (1024 * 1024);
    }

    @Override
    public void onItemClick(View view, SkillLearningItemInfo info) {
        // The suffix test is exact and case-sensitive, so only URLs ending in lowercase "mp4" take
        // the video path; a URL ending ".MP4" opens as a web page.
        if (info.getContentUrl().endsWith("mp4")) {
            checkNetworkAndPlay(info.getContentUrl(), info.getTrainingName());
        } else {
            CommonUtils.openWebPageWithTitle(this, info.getContentUrl(), true, info.getTrainingName());
        }
    }

    /**
     * With no network, an error dialog is shown. On a mobile connection the user confirms first,
     * shown the size in MB. Otherwise the video plays at once.
     */
    public void checkNetworkAndPlay(final String videoUrl, final String videoTitle) {
        // 后台线程获取文件大小，主线程处理结果
        io.reactivex.Observable.just(videoUrl).map(new io.reactivex.functions.Function<String, Integer>() {
            @Override
            public Integer apply(String s) {
                // map runs fetchVideoSizeMb on an io thread. The result is delivered on the main
                // thread because onNext shows dialogs and starts playback.
                return fetchVideoSizeMb(s);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.Observer<Integer>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {}
            @Override
            public void onNext(Integer integer) {
                // These network checks run only after a successful size fetch. On a mobile
                // connection, the size in whole MB fills the notice text.
                if (!CommonUtils.isNetworkAvailable(AppApplication.getInstance())) {
                    showDialogById(R.string.connect_fail);
                } else if (!CommonUtils.isMobileConnected(AppApplication.getInstance())) {
                    playVideo(videoUrl, videoTitle);
                } else {
                    DialogUtils.showFullConfirmDialog(SkillLearningActivity.this,
                            getString(R.string.play_video_notice_title),
                            String.format(getString(R.string.play_video_notice_content),integer),
                            getString(R.string.play_video_notice_positive),
                            getString(R.string.play_video_notice_negative),
                            "dialog_play_video", new DialogCallbacks.OnItemSelectListener() {
                                @Override
                                public void onItemSelect(CustomDialog customDialog, int resultCode) {
                                    customDialog.dismiss();
                                    // Only the positive button plays the video; the dialog is
                                    // dismissed in every case.
                                    if (resultCode == DialogInterface.BUTTON_POSITIVE) {
                                        playVideo(videoUrl, videoTitle);
                                    }
                                }
                            });
                }

            }
            @Override
            public void onError(Throwable e) {
                // Any failure of the size fetch skips the network checks and the confirmation, and
                // plays the video directly.
                playVideo(videoUrl, videoTitle);
            }

            @Override
            public void onComplete() {}
        });
    }

    @Override
    public void showSkillLearningList(List<SkillLearningItemInfo> learningItems) {
        hideWaitingDialog();
        // Hides the failure view and hands the list to the adapter; the empty-state image and text
        // are left as they are.
        loadingFailView.setVisibility(View.GONE);
        // 显示课程列表
        adapter.setItems(learningItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showSkillLearningError(String message) {
        hideWaitingDialog();
        showToastMessage(message);
        // 显示加载失败，点击重试
        loadingFailView.setVisibility(View.VISIBLE);
        imageWaitView.setVisibility(View.GONE);
        waitText.setVisibility(View.GONE);

    }

    @Override
    public void showSkillLearningEmpty() {
        // 没有课程
        hideWaitingDialog();
        loadingFailView.setVisibility(View.GONE);
        imageWaitView.setVisibility(View.VISIBLE);
        waitText.setVisibility(View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // JZVideoPlayer.backPress returns true when the player has used the press, for example to
        // leave full screen. Only otherwise does the activity handle it.
        if(!JZVideoPlayer.backPress()){
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases every player whenever the activity leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_learning);
        setupStatusBarPadding();

        // Extras are read before initViews, which sets the title bar text from them. The presenter
        // is created before the first request, which it carries.
        readIntentExtras(getIntent());

        initViews();
        presenter = new SkillPresenter(this);
        showWaitingDialog();
        presenter.requestSkillList(trainingModule, trainingItem);
    }

}
