/*
 * Uploads a batch of bitmaps. One token request covers the whole batch, then each bitmap is
 * JPEG-compressed and put on its own. A fresh UploadManager with a fixed zone is built for each
 * batch.
 */
package com.zalteria.xcleaner.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 七牛图片上传：先向服务端取上传凭证（admin/xbCleanOrderImage/getUploadToken），再逐张上传。
 * Every bitmap gets exactly one callback, on the main thread; response is null when the token request
 * or the upload failed. The file key is left to the upload policy of the token. The upload host is the
 * app's backend (AppConstants.apiServerUrl), which takes Qiniu's form upload.
 */
public final class QiniuUploader {

    private QiniuUploader() {
    }

    /**
     * 单张图片的上传结果
     */
    public interface BitmapUploadCallback {
        void onBitmapUploaded(String key, ResponseInfo info, JSONObject response, Bitmap bitmap);
    }

    public static void uploadBitmaps(Context context, final List<Bitmap> bitmaps, final BitmapUploadCallback callback) {
        // Copying the list keeps later changes by the caller from altering which bitmaps the token
        // callback walks.
        final List<Bitmap> pending = new ArrayList<>(bitmaps);
        // 上传记录不发往七牛的日志服务器
        com.qiniu.android.collect.Config.isUpload = false;
        final UploadManager uploadManager = new UploadManager(new Configuration.Builder()
                .zone(new FixedZone(new String[]{AppConstants.apiServerUrl.replaceFirst("^https?://", "")}))
                .useHttps(false).build());
        // isPrivate 0: 公开空间
        CleanerApi.getUploadToken(88, 0, new ResponseDispatcher() {
            @Override
            protected void onUploadToken(String token) {
                // All uploads start at once with the same token, and their callbacks may arrive in
                // any order, so match results by the bitmap argument.
                for (Bitmap bitmap : pending) {
                    upload(uploadManager, bitmap, token, callback);
                }
            }

            @Override
            protected void onUploadTokenFailed(String msg) {
                // On token failure every bitmap still gets its one callback, with key, info and
                // response all null.
                for (Bitmap bitmap : pending) {
                    callback.onBitmapUploaded(null, null, null, bitmap);
                }
            }
        });
    }

    private static void upload(UploadManager uploadManager, final Bitmap bitmap, String token,
                               final BitmapUploadCallback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole encoded image is held in memory as a byte array for the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        uploadManager.put(out.toByteArray(), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed upload still passes key and info but withholds response, so callers can
                // test response alone for success.
                callback.onBitmapUploaded(key, info, info != null && info.isOK() ? response : null, bitmap);
            }
        }, null);
    }
}
