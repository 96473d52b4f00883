/*
 * Lets the user crop a picked image and returns the result to the caller. start checks the path
 * and launches this screen for a result under the caller's code. onCreate decodes the file
 * sampled, turns it upright by its EXIF orientation and hands it to ClipImageLayout; a decode
 * failure finishes at once. OK scales the clipped region to 500x500, writes it as a PNG to
 * crop_image.png in the cache directory and returns that path under "crop_image" with RESULT_OK.
 * The back control finishes without setting a result.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zalteria.xcleaner.component.ClipImageLayout;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {


    private ClipImageLayout clipLayout = null;
    private static final String EXTRA_PATH = "path";
    private static final String EXTRA_CODE = "code";
    private int requestCode;

    /**
     * 角度变换
     */
    private Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // Rotates about the origin; createBitmap with this matrix returns a new bitmap whose sides
        // swap for 90 or 270 degrees, for example 400x300 becomes 300x400.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, false);
        return resizedBitmap;
    }

    public static void start(final Activity activity, final String imagePath, final int code) {
        // A null or empty path shows a toast and launches nothing, so the caller gets no result
        // for this request code.
        if (TextUtils.isEmpty(imagePath)) {
            CommonUtils.showToast(activity, "无法打开，请更换一张图片");
            return;
        }
        final Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(ClipImageActivity.EXTRA_PATH, imagePath);
        intent.putExtra(ClipImageActivity.EXTRA_CODE, code);
        // The same code travels both as the request code and as an extra, so the crop screen can
        // read which request it serves.
        activity.startActivityForResult(intent, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_layout);
        setupStatusBarPadding();
        clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);

        final String imagePath = getIntent().getStringExtra(EXTRA_PATH);
        requestCode = getIntent().getIntExtra(EXTRA_CODE, 0);
        Bitmap bitmap;
        // The angle comes from the file's EXIF tag before decoding, because the decoded bitmap
        // carries no orientation.
        int rotateAngle = readExifRotation(imagePath);
        if ((bitmap = BitmapUtils.decodeFileSampled(imagePath)) != null) {
            if (rotateAngle == 0) {
                clipLayout.setImageBitmap(bitmap);
            } else {
                clipLayout.setImageBitmap(rotateBitmap(rotateAngle, bitmap));
            }
        } else {
            // A file that cannot be decoded ends the screen without a result, which the caller
            // sees as cancelled.
            finish();
        }

        findViewById(R.id.okBtn).setOnClickListener(this);
        findViewById(R.id.ic_back).setOnClickListener(this);
    }

    /**
     * 读取指定路径内指定图片的rotate属性.
     *
     * @param path 图片路径
     * @return rotate属性
     */
    private int readExifRotation(String path) {
        // Stays 0 for normal orientation, for flipped or transposed values, for a missing tag and
        // when the file cannot be read; for example, ORIENTATION_ROTATE_90 gives 90.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotate) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException ignored) {
            ignored.printStackTrace();
        }

        return degree;
    }

    private void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // Any earlier crop at this path is deleted first, so the file always holds the latest
        // save.
        if (file.exists())
            file.delete();
        FileOutputStream out = null;
        try {
            file.createNewFile();
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 50 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally so that the file handle is released even after a
            // failed write.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }


    private class CropImageTask extends AsyncTask<Void, Void, Void> {

        private Bitmap sourceBitmap;
        private String cropPath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showWaitingDialog();
            sourceBitmap = clipLayout.getClippedBitmap();

            Matrix matrix = new Matrix();
            matrix.postScale(0.5f, 0.5f);
            //重设bitmap大小
            Bitmap resizeBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                    sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                    matrix, true);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideWaitingDialog();
            final Intent intent = new Intent();
            intent.putExtra("crop_image", cropPath);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ic_back:
                finish();
                break;

            case R.id.okBtn:
                // Always 500x500 with filtering, whatever the clip frame's aspect ratio.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(clipLayout.getClippedBitmap(), 500, 500, true);
                // A fixed file name, so each crop replaces the one before in the cache directory.
                String cropPath = new File(getCacheDir(), "crop_image.png").getAbsolutePath();
                saveBitmap(scaledBitmap, cropPath);
                Intent intent = new Intent();
                intent.putExtra("crop_image", cropPath);
                setResult(RESULT_OK,intent);
                finish();
                break;
            default:
                break;
        }

    }

    @Override
    protected void setTitleBarTopMargin(int statusBarHeight) {
        // Both the clip area and the button layout are pushed below the status bar.
        setViewTopMargin(statusBarHeight, R.id.clipImageLayout);
        setViewTopMargin(statusBarHeight, R.id.layout);
    }
}
