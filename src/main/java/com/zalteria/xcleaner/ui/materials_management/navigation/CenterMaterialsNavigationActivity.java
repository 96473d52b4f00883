/*
 * Loads one material center by the id from the launching intent and hands its title, street
 * address and coordinates to the map fragment for display. The commit button then hands routing
 * from the device's current position to that center to an external map app. Loading runs through
 * CenterMaterialsPresenter's callback. A failure shows the message and finishes the activity.
 * Until a successful load has set both the fragment and the center, the commit button does
 * nothing, and a click on the title bar closes the screen.
 */
package com.zalteria.xcleaner.ui.materials_management.navigation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalteria.xcleaner.bean.materials_management.center_materials.CenterMaterials;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.base.CenterMaterialsPresenter;
import com.zalteria.xcleaner.utils.CleanerApi;
import com.zalteria.xcleaner.utils.MapNavigator;
import com.zalteria.xcleaner.utils.PackageUtils;

public class CenterMaterialsNavigationActivity extends FragmentActivity {
    /**
     * Looked up only in the load callback, so it stays null until the center has arrived.
     */
    private CenterMaterialsNavigationFragemnt navFragment;
    private FragmentManager fragmentManager;
    private Context context;
    private CenterMaterials materials;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center_materials_navigation);
        findViewById(R.id.view_title_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterMaterialsNavigationActivity.this.finish();
            }
        });
        context = this;
        findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are set together in the success callback below; taps before that are
                // ignored.
                if (navFragment == null || materials == null) {
                    return;
                }
                // routeToAmap is chosen when the package com.autonavi.minimap is installed, and
                // routeToBaiduMap otherwise. Both get the fragment's last fixed position as the
                // start, which is 0.0, 0.0 until its first successful fix, and the center as the
                // destination.
                if(PackageUtils.isPackageInstalled(context,"com.autonavi.minimap")){
                    MapNavigator.routeToAmap(context,navFragment.getLatitude(),navFragment.getLongitude(),materials.getLatitude(),materials.getLongitude());
                }else{
                    MapNavigator.routeToBaiduMap(context,navFragment.getLatitude(),navFragment.getLongitude(),materials.getLatitude(),materials.getLongitude());
                }
            }
        });
        fragmentManager = getSupportFragmentManager();
        CleanerApi.getCenterMaterialsById(118,  getIntent().getStringExtra("id"),new CenterMaterialsPresenter(new CenterMaterialsPresenter.CenterMaterialsCallback() {
            @Override
            public void onCentersLoaded(CenterMaterials m) {
                materials=m;
                Log.i("ypz", "lat:" + materials.getLatitude());
                Log.i("ypz", "lo:" + materials.getLongitude());
                materials = m;
                // The fragment is found in the inflated layout under R.id.map_nav. Its address,
                // district and target fields must be set before showDestination, which reads the
                // target coordinates.
                navFragment = (CenterMaterialsNavigationFragemnt) fragmentManager.findFragmentById(R.id.map_nav);
                Log.i("ypz", "" + String.valueOf(navFragment));
                navFragment.setAddress(getIntent().getStringExtra("title"));
                navFragment.setDistrict(materials.getStressAddress());
                navFragment.setTargetLatitude(m.getLatitude());
                navFragment.setTargetLongitude(m.getLongitude());
                navFragment.showDestination();
            }
            @Override
            public void onFailure(String message) {
                Log.i("ypz","error"+message);
                Toast.makeText(getApplication(),message,Toast.LENGTH_SHORT).show();
                // Without a center there is nothing to show or route to, so the screen closes
                // after the toast.
                finish();
            }
        }));
    }
}
