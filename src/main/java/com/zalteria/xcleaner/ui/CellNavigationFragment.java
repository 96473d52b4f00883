/*
 * Shows one housing estate finding: its name and address, its location as HTML in a WebView added
 * at runtime, and a picture loaded by Universal Image Loader. The location and the picture each
 * appear only when present. All of this is built in onCreate in a fixed order: inflate the layout,
 * let xUtils inject the annotated fields from it, read the arguments, then fill the views.
 * onCreateView only returns that view. onDestroy tears down the WebView if one was created.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalteria.xcleaner.bean.HousingEstateFinding;
import com.zalteria.xcleaner.utils.AppApplication;

public class CellNavigationFragment extends Fragment {

    private View rootView;
    private Context context;
    /**
     * The annotated fields stay null until x.view().inject runs in onCreate, so populateViews must
     * come after that call.
     */
    @org.xutils.view.annotation.ViewInject(R.id.total_view)
    private LinearLayout totalLayout;
    @org.xutils.view.annotation.ViewInject(R.id.tv_room_name)
    private TextView roomNameView;
    @org.xutils.view.annotation.ViewInject(R.id.tv_room_address)
    private TextView roomAddressView;
    @org.xutils.view.annotation.ViewInject(R.id.pic_rl_finding)
    private LinearLayout picContainer;
    @org.xutils.view.annotation.ViewInject(R.id.ll_finding_room)
    private LinearLayout findingRoomLayout;

    @org.xutils.view.annotation.ViewInject(R.id.rl_room_address)
    private View roomAddressLayout;
    /**
     * Created only when the finding has a non-empty location; otherwise it stays null, and
     * onDestroy checks for that.
     */
    private WebView locationWebView;
    private HousingEstateFinding finding;
    private String imagePath;
    private String spareText;

    private void loadArguments() {
        if ( getArguments() != null ) {
            // Under this key the arguments carry a serialized HousingEstateFinding, not a plain
            // string.
            finding = (HousingEstateFinding) getArguments().getSerializable("extra_address");
             imagePath = getArguments().getString("extra_file_path");
        }
    }

    private void populateViews() {
        if ( finding != null ) {
            roomNameView.setText(finding.getName());
            roomAddressView.setText(finding.getAddress());
            // The location is shown only when it is non-null and its text is non-empty; otherwise
            // the finding area is hidden.
            if ( finding.getLocation() != null && ! TextUtils.isEmpty(finding.getLocation()) ) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Built with the application context, so the WebView holds no reference to the
                // activity.
                locationWebView = new WebView(context.getApplicationContext());
                locationWebView.setLayoutParams(params);
                findingRoomLayout.addView(locationWebView);
                // With no base URL or history URL, the location text is rendered directly as UTF-8
                // HTML.
                locationWebView.loadDataWithBaseURL(null, finding.getLocation().toString(), "text/html", "utf-8",
                        null);
            } else {
                findingRoomLayout.setVisibility(View.GONE);
            }
        } else {
            // With no finding, both the address row and the location area are hidden. The name
            // view keeps whatever the layout gave it.
            roomAddressLayout.setVisibility(View.GONE);
            findingRoomLayout.setVisibility(View.GONE);
        }

        if ( imagePath != null && ! TextUtils.isEmpty(imagePath) ) {
            ImageView imgView = new ImageView(context);
            // The view is added first because a new ImageView has no layout params until addView
            // gives it LinearLayout defaults. Calling getLayoutParams earlier would return null
            // and the cast would fail.
            totalLayout.addView(imgView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
            params.weight = -1;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            imgView.setLayoutParams(params);
            imgView.setAdjustViewBounds(true);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgView.setContentDescription(null);
            Log.v("图片", imagePath);
            // Loads asynchronously into imgView using the app-wide display options.
            ImageLoader.getInstance().displayImage(imagePath, imgView, AppApplication.getInstance().getSettingOptions());
        } else {
            // When the path is null or empty, the picture container is hidden.
            picContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        rootView = View.inflate(getActivity(), R.layout.fragment_cell_navigation, null);
        org.xutils.x.view().inject(this, rootView);
        loadArguments();
        populateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: blank the content, drop its history, detach it from
        // findingRoomLayout, then destroy it. Nulling the field makes a repeated call skip all of
        // this.
        if ( locationWebView != null ) {
            locationWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
                    null);
            locationWebView.clearHistory();
            ((ViewGroup) locationWebView.getParent()).removeView(locationWebView);
            locationWebView.destroy();
            locationWebView = null;
        }
        super.onDestroy();
    }
}
