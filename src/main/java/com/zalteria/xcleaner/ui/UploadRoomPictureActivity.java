/*
 * Collects up to eight room photos from the camera app, shows them in a grid, and on submit
 * uploads them through QiniuUploader before reporting the order to UploadPresenter. Tapping the
 * add tile checks runtime permissions, and openCamera then has the shot written to a file whose
 * path is kept in photoPath. onActivityResult decodes that file into pictures and refreshes the
 * grid. Submitting needs exactly eight pictures and a confirmed dialog. Each upload callback
 * records a URL, and once every picture has reported success, submitRoom sends the URL list. The
 * presenter answers through onPicturesUploaded or showMessageError.
 */
package com.zalteria.xcleaner.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.qiniu.android.http.ResponseInfo;
import com.zalteria.xcleaner.bean.UploadPhotoResponse;
import com.zalteria.xcleaner.component.dialog.CustomDialog;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.door.UploadPresenter;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.BitmapUtils;
import com.zalteria.xcleaner.utils.CommonUtils;
import com.zalteria.xcleaner.utils.DialogUtils;
import com.zalteria.xcleaner.utils.PermissionHelper;
import com.zalteria.xcleaner.utils.QiniuUploader;
import com.zalteria.xcleaner.view.MessageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class UploadRoomPictureActivity extends OrderMakingActivity implements MessageView {

    @org.xutils.view.annotation.ViewInject(R.id.pic_gird_view)
    GridView gridView;

    private int roomId;
    private int cleanOrderId;
    private String roomAddress;
    private int cleanSource;

    private RoomPictureAdapter roomPictureAdapter;
    /**
     * Holds decoded photos in capture order. The grid, the submit check and the upload all read
     * this list, and the delete button removes entries from it by position.
     */
    private List<Bitmap> pictures = new ArrayList<>();

    private List<String> pendingPaths = new ArrayList<>();

    /**
     * Receives one server URL per successful upload, appended in the order the callbacks arrive,
     * and submitRoom sends the list. It is cleared at the start of each upload run.
     */
    protected List<String> uploadedUrls = new ArrayList<>();
    private UploadPresenter roomPictureUploader;
    /**
     * Counts every upload callback in the current run, whether it succeeded or failed. Reaching
     * pictures.size() is what triggers the final all-succeeded check.
     */
    private int uploadedCount;
    /**
     * Marks each picture whose upload succeeded, keyed by the Bitmap object itself, so
     * allPicturesUploaded can look up every entry of pictures.
     */
    private Map<Bitmap, Boolean> uploadStatus = new HashMap<>();
    private PermissionHelper permissionChecker;
    private Context hostActivity;
    private Context uriGrantContext;
    /**
     * Path of the file the camera app was told to write. It is saved across activity recreation so
     * onActivityResult can still find and decode it.
     */
    private String photoPath;
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * This is the only request code that onRequestPermissionsResult handles.
     */
    public final int permissionRequestCode = 2001;
    public final String cameraPermission = Manifest.permission.CAMERA;
    public final String writeStoragePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public final String readStoragePermission = Manifest.permission.READ_EXTERNAL_STORAGE;
    public String[] requiredPermissions;
    private List<String> missingPermissions = new ArrayList<>();
    private String pendingUrl;
    private long userId = AppApplication.getInstance().getPictureEffectiveDuration();

    /**
     * Packs the room and order details under the extra keys that initData reads back. The keys
     * must match on both sides.
     */
    public static Intent newIntent(Context packageContext, int roomId, int cleanOrderId, String roomAddress,int cleanSource) {
        Intent intent = new Intent(packageContext, UploadRoomPictureActivity.class);
        intent.putExtra("room_id", roomId);
        intent.putExtra("clean_order_id", cleanOrderId);
        intent.putExtra("room_address", roomAddress);
        intent.putExtra("cleanSource", cleanSource);
        return intent;
    }

    /**
     * From API 24 a file URI cannot be passed to another app, so a FileProvider content URI under
     * the given authority is returned there. Older versions get a plain file URI. A null argument
     * throws at once.
     */
    private static Uri toUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, "com.zalteria.xcleaner.ui.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    @org.xutils.view.annotation.Event(R.id.btn_submit)
    private void onSubmitClick(View v) {
        // Submission requires exactly eight pictures, the same count at which the grid stops
        // offering an add tile. Any other count only shows a toast.
        if (pictures == null || pictures.size() != 8) {
            showToast("房间照片上传不完整，请检查后再提交");
            return;
        }
        confirmUpload();
    }

    private void initData() {
        roomId = getIntent().getIntExtra("room_id", 0);
        cleanOrderId = getIntent().getIntExtra("clean_order_id", 0);
        roomAddress = getIntent().getStringExtra("room_address");
        cleanSource = getIntent().getIntExtra("cleanSource", 0);

        roomPictureAdapter = new RoomPictureAdapter();
        gridView.setAdapter(roomPictureAdapter);

        roomPictureUploader = new UploadPresenter(this);
    }

    private void confirmUpload() {
        // Speaks the prompt aloud and then shows the confirm dialog. All the upload work runs
        // inside its click listener.
        AppApplication.getInstance().speakResource(R.string.upload_room_picture_dialog);
        DialogUtils.showUploadRoomPictureDialog(this, new DialogCallbacks.OnDialogClickListener() {
            @Override
            public void onDialogClick(CustomDialog dialog, View source, View originalSource) {
                // The dialog is dismissed whichever button was tapped, and only the confirm button
                // goes on to upload.
                dialog.dismissDialog();
                if (source.getId() == R.id.confirm_tv) {
                    CommonUtils.isDoubleClick();
                    showWaitingDialog();
                    // With no pictures there is nothing to upload, so the report goes straight to
                    // the presenter.
                    if (pictures.isEmpty()) {
                        submitRoom();
                        return;
                    }

                    // Resetting here means a retry after a failed run does not count callbacks,
                    // URLs or statuses left over from the earlier attempt.
                    uploadedCount = 0;
                    uploadedUrls.clear();
                    uploadStatus.clear();
                    for (int i = 0; i < pictures.size(); i ++) {
                        Log.d(i + "", pictures.get(i) + "");
                    }
                    QiniuUploader.uploadBitmaps(UploadRoomPictureActivity.this, pictures, new QiniuUploader.BitmapUploadCallback() {
                        @Override
                        public void onBitmapUploaded(String key, ResponseInfo info, JSONObject response, Bitmap bitmap) {
                            // The count advances before the response is checked, so a failed
                            // upload still moves the count toward pictures.size().
                            uploadedCount ++;
                            Log.i("Upload", "开始上传第"+uploadedCount+"张图片");
                            if (response == null) {
                                hideWaitingDialog();
                                showToast("图片提交失败");
                                return;
                            }
                            // The JSON body is mapped to UploadPhotoResponse. A null result,
                            // missing material data, or a response field other than success in any
                            // letter case counts as a failure.
                            UploadPhotoResponse resp = com.alibaba.fastjson.JSON.parseObject(response.toString(), UploadPhotoResponse.class);

                            if (resp == null || resp.getMaterialBase() == null
                                    || !resp.getResponse().equalsIgnoreCase("success")) {
                                hideWaitingDialog();
                                showToast("图片提交失败");
                                return;
                            }

                            uploadStatus.put(bitmap, true);
                            uploadedUrls.add(resp.getMaterialBase().getUrl());

                            // Example with eight pictures where the third fails: that callback
                            // shows its toast and returns. When the eighth callback arrives,
                            // allPicturesUploaded finds the third bitmap unmarked, so a second
                            // toast appears and nothing is sent.
                            if (uploadedCount == pictures.size() ) {
                                if (allPicturesUploaded()) {
                                    Log.i("Upload", "提交评论图片成功，开始提交到Roomly服务器");
                                    submitRoom();
                                }else{
                                    hideWaitingDialog();
                                    showToast("图片提交失败");
                                }

                            }

                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the order id, the cleaner name from AppApplication and the collected URLs. The
     * presenter was built with this activity as its MessageView.
     */
    private void submitRoom() {
        roomPictureUploader.uploadReport(cleanOrderId,AppApplication.getInstance().getCleanerName(),uploadedUrls);
    }

    @Override
    protected int getOrderId() {
        return cleanOrderId;
    }

    @Override
    protected void setTitleBarTopMargin(int topMargin) {
        setViewTopMargin(topMargin, R.id.headr);
    }

    public void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Returns true only when every bitmap in pictures has a true entry in uploadStatus. An empty
     * list returns true.
     */
    public boolean allPicturesUploaded() {
        for (Bitmap bitmap : pictures) {
            Boolean status = uploadStatus.get(bitmap);
            if (status == null || !status) {
                return false;
            }
        }
        return true;
    }

    public class RoomPictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds a trailing add tile while there are fewer than eight pictures. For example, 3
            // pictures give 4 cells and 8 pictures give 8 cells.
            int itemCount = pictures == null ? 0 : pictures.size();
            return itemCount < 8 ? itemCount + 1 : itemCount;
        }

        @Override
        public Object getItem(int position) {
            return getPicture(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Positions past the last picture return null, which getView draws as the add tile.
         */
        public Bitmap getPicture(int position) {
            return position < pictures.size()
                    ? pictures.get(position)
                    : null;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PictureViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new PictureViewHolder();
                convertView = View.inflate(parent.getContext(),
                        R.layout.upload_room_pic_grid_item, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_upload_image);
                viewHolder.deleteButton = (ImageButton) convertView.findViewById(R.id.btn_delete_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (PictureViewHolder) convertView.getTag();
            }

            Bitmap bitmap = getPicture(position);
            // Only the add tile is enabled, so the camera listener fires only from that cell.
            // Photo cells show the delete button instead.
            viewHolder.imageView.setEnabled(bitmap == null);
            viewHolder.deleteButton.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
            if (bitmap == null) {
                viewHolder.imageView.setImageResource(R.drawable.add_pic);
            } else {
                viewHolder.imageView.setImageBitmap(bitmap);
            }
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestCameraPermissions();
                }
            });
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured when the cell was bound can be stale after earlier
                    // deletions, so it is bounds-checked before the remove.
                    if (position < pictures.size()) {
                        pictures.remove(position);
                        notifyDataSetChanged();
                    }
                }
            });

            return convertView;
        }

        private class PictureViewHolder {
            ImageView imageView;
            ImageButton deleteButton;
        }
    }

    @Override
    public void onPicturesUploaded() {
        // On this MessageView success callback, the waiting dialog closes and
        // LeaveRoomBeforeActivity opens with the same room and order details. The activity then
        // finishes, so back does not return here.
        hideWaitingDialog();

        startActivity(LeaveRoomBeforeActivity.createIntent(UploadRoomPictureActivity.this,
                roomId, cleanOrderId, roomAddress,cleanSource));
        finish();
    }

    public void requestCameraPermissions() {
        // Runtime permissions exist from API 23. On older versions the camera opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            {
                // The list is rebuilt on each tap from the storage and camera permissions not yet
                // granted, so only those are requested.
                missingPermissions.clear();
                if (!permissionChecker.hasPermission(writeStoragePermission)) {
                    missingPermissions.add(writeStoragePermission);
                }
                if (!permissionChecker.hasPermission(readStoragePermission)) {
                    missingPermissions.add(readStoragePermission);
                }
                if (!permissionChecker.hasPermission(cameraPermission)) {
                    missingPermissions.add(cameraPermission);
                }
                String[] permissionStrs = new String[missingPermissions.size()];
                missingPermissions.toArray(permissionStrs);

                if (!permissionChecker.hasPermissions(permissionStrs)) {
                    requestPermissions(UploadRoomPictureActivity.this, permissionStrs, permissionRequestCode);
                } else {
                    openCamera();
                }
            }

        } else {
            openCamera();
        }
    }

    @Override
    public void showMessageError(String reason) {
        // Error results from the presenter close the waiting dialog and show the reason as a
        // toast.
        hideWaitingDialog();
        showToast(reason);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // photoPath was set by openCamera before the camera was launched. A failed
            // decode adds nothing, but the grid is still refreshed.
            Bitmap bitmap = BitmapUtils.decodeFileSampled(photoPath);
            Log.d("iii", photoPath + "");
            if (bitmap != null) {
                pictures.add(bitmap);
            }
            roomPictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores photoPath in case the activity was destroyed while the camera app was in front.
        // Without it, onActivityResult would have no path to decode.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photo_path");
        }
        setContentView(R.layout.activity_upload_room_picture);
        setupStatusBarPadding();
        hostActivity = this;
        // uriGrantContext is the context openCamera uses to grant read access on the content URI.
        uriGrantContext = this;
        // The permission helper must exist before any grid tap, because requestCameraPermissions
        // calls it.
        permissionChecker = new PermissionHelper(this);
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photo_path", photoPath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // The camera opens only when the results are non-empty and every one is granted. A
            // cancelled request, which gives empty results, or any denial does nothing.
            case permissionRequestCode:
                if (grantResults.length > 0) {
                    boolean granted = true;
                    for (int grantResult : grantResults) {
                        if (grantResult != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            break;
                        }
                    }

                    if (granted) {
                        openCamera();
                    }
                }
                break;
        }
    }

    public void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // Each shot gets a new file named from the current time in milliseconds. For example,
        // 12345 gives LJH/12345.JPEG under external storage, and the folder is created if missing.
        String savePath = Environment.getExternalStorageDirectory() + "/LJH/";
        String fileName = String.valueOf(System.currentTimeMillis());
        fileName += ".JPEG";

        File dir = new File(savePath);
        if (!dir.exists()) {

            dir.mkdirs();
        }
        // The path is stored before launching the camera so onActivityResult knows which file to
        // decode.
        photoPath = savePath + fileName;
        File out = new File(savePath + fileName);
        // This is the same API 24 split as in toUri: newer versions get a content URI with read
        // and write grant flags on the intent, so the camera app can write the file. Older
        // versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(this, out));
            uriGrantContext.grantUriPermission("com.zalteria.xcleaner.ui", toUri(this, out), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openCameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {

            Uri uri = Uri.fromFile(out);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        startActivityForResult(openCameraIntent, REQUEST_IMAGE_CAPTURE);
    }

}
