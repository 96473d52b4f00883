/*
 * Starts PickActivity with a count limit and a mode, and PickActivity reports back to the caller.
 * On first creation it opens the system picker. When the picker returns, it turns each picked URI
 * into a local path until the limit is reached. It then finishes with RESULT_OK and the paths, or
 * with RESULT_CANCELED when none were obtained.
 */
package com.zalteria.xcleaner.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开图片选择。The result Intent carries the chosen images as local file paths in the
 * string list extra "outputList". Images are picked through the system picker (ACTION_GET_CONTENT)
 * by PickActivity, which copies them into the cache directory; the camera, preview and crop
 * options of the callers are not offered by the system picker.
 */
public final class ImageSelectorLauncher {

    /** 结果：图片文件路径列表 */
    public static final String EXTRA_RESULT = "outputList";

    /** mode：1 多选，2 单选 */
    public static final int MODE_MULTIPLE = 1;

    /**
     * Private extra keys that carry the request from createIntent to onCreate and
     * onActivityResult.
     */
    private static final String EXTRA_MAX_COUNT = "extra_max_count";
    private static final String EXTRA_MODE = "extra_mode";

    private ImageSelectorLauncher() {
    }

    public static void startImageSelector(Activity activity, int maxCount, int mode, boolean showCamera,
                                          boolean enablePreview, boolean enableCrop, int requestCode) {
        activity.startActivityForResult(createIntent(activity, maxCount, mode), requestCode);
    }

    public static void startImageSelector(Fragment fragment, int maxCount, int mode, boolean showCamera,
                                          boolean enablePreview, boolean enableCrop, int requestCode) {
        // The intent is built from the fragment's host activity, so call this while the fragment
        // is attached; the result goes to the fragment's onActivityResult.
        fragment.startActivityForResult(createIntent(fragment.getActivity(), maxCount, mode), requestCode);
    }

    private static Intent createIntent(Context context, int maxCount, int mode) {
        Intent intent = new Intent(context, PickActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        intent.putExtra(EXTRA_MODE, mode);
        return intent;
    }

    /**
     * 调起系统图片选择，把选中的图片复制为本地文件后返回路径
     */
    public static class PickActivity extends Activity {

        private static final int REQUEST_PICK = 1;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Only the first creation launches the picker; after a recreation the pending result
            // still arrives, and launching again would open a second picker.
            if (savedInstanceState == null) {
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                // Multiple selection is asked for only in mode 1 with a limit above 1; any other
                // mode, or a limit of 0 or 1, opens single selection.
                if (getIntent().getIntExtra(EXTRA_MODE, 0) == MODE_MULTIPLE
                        && getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1) {
                    pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                startActivityForResult(pick, REQUEST_PICK);
            }
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            ArrayList<String> paths = new ArrayList<>();
            if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
                // A limit below 1, such as 0, is raised to 1.
                int maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
                for (Uri uri : pickedUris(data)) {
                    // Failed copies do not count toward the limit: with limit 2 and picks A, B, C
                    // where B fails, A and C are returned.
                    if (paths.size() >= maxCount) {
                        break;
                    }
                    String path = toLocalFile(uri, paths.size());
                    if (path != null) {
                        paths.add(path);
                    }
                }
            }
            // An empty list, whether from cancellation or from every copy failing, reports
            // RESULT_CANCELED with no data.
            if (paths.isEmpty()) {
                setResult(RESULT_CANCELED);
            } else {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
            }
            finish();
        }

        private List<Uri> pickedUris(Intent data) {
            List<Uri> uris = new ArrayList<>();
            // Multi-select results carry their URIs in ClipData; a single pick may come only
            // through getData, which is the fallback.
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(clipData.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        /**
         * file: 直接使用其路径；content: 复制到缓存目录。失败时为 null
         */
        private String toLocalFile(Uri uri, int index) {
            if ("file".equals(uri.getScheme())) {
                return uri.getPath();
            }
            // Copies go into a cache subfolder created on first use; if it cannot be created, this
            // URI is skipped.
            File dir = new File(getCacheDir(), "image_selector");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            // The timestamp plus the index within this result keeps names apart for copies made in
            // the same millisecond; the .jpg suffix is fixed whatever the source type.
            File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = getContentResolver().openInputStream(uri);
                // A null stream from the provider counts as a failed copy.
                if (in == null) {
                    return null;
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
                return file.getPath();
            } catch (IOException e) {
                Log.e("ImageSelectorLauncher", "copy failed: " + uri, e);
                return null;
            } finally {
                // The finally block closes both streams on success, on early return and on
                // failure.
                closeQuietly(in);
                closeQuietly(out);
            }
        }

        /**
         * Close errors are swallowed, so a failed close cannot replace the result or the original
         * exception.
         */
        private static void closeQuietly(Closeable closeable) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
