/*
 * Shows one list of materials orders in a RecyclerView, or an empty-state image when none come
 * back. It also opens the navigation screen for a tapped order once the needed runtime permissions
 * are held. loadOrders asks CleanerApi for the list with the cached phone number, and
 * OrderLoadCallback sends the reply to showOrders or, on failure, to a toast and showEmptyState.
 * The host sets a MaterialsLoadingListener so its spinner is shown on request and hidden on each
 * result. A tap stores the order's id and title; requestNavigationPermissions then either opens
 * navigation at once or asks, finishing in onRequestPermissionsResult.
 */
package com.zalteria.xcleaner.ui.materials_management;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zalteria.xcleaner.bean.materials_management.order.list.BaseMaterialsOrder;
import com.zalteria.xcleaner.callback2.ResponseDispatcher;
import com.zalteria.xcleaner.ui.R;
import com.zalteria.xcleaner.ui.materials_management.base.MaterialsOrderAdapter;
import com.zalteria.xcleaner.ui.materials_management.navigation.CenterMaterialsNavigationActivity;
import com.zalteria.xcleaner.utils.AppApplication;
import com.zalteria.xcleaner.utils.CleanerApi;

import java.util.ArrayList;
import java.util.List;

public class BlackupOrderFragment extends android.support.v4.app.Fragment {

    private RecyclerView recyclerView;
    /**
     * Last list delivered by showOrders. It is null until the first reply, and setUserVisibleHint
     * uses that null to decide whether a load is still owed.
     */
    private List<BaseMaterialsOrder> orders;
    /**
     * Id and title of the most recently tapped order, read by openNavigation; the click handler
     * sets them before any navigation path runs.
     */
    private String orderId, orderTitle;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    /**
     * Set by the host before the fragment is attached; every use is null-checked, so loading still
     * works without a spinner.
     */
    private MaterialsLoadingListener loadingListener;
    /**
     * Permissions still missing from the last navigation attempt; created lazily on the first tap
     * and kept across taps.
     */
    private List<String> pendingPermissions;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout holds the list and both empty-state views looked up below.
        View view = inflater.inflate(R.layout.fragment_base_materials_management, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.not_data_layout);
        emptyImage = (ImageView) view.findViewById(R.id.not_data);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        // Loads as soon as the host activity exists; the view fields are already assigned because
        // onCreateView runs first.
        loadOrders();
    }

    private void initData() {
    }

    /**
     * Switches to the empty view only when no orders are held. After a failed reload that follows
     * an earlier non-empty list, the old list stays on screen and only the spinner is hidden.
     */
    public void showEmptyState() {
        if (loadingListener != null) {
            loadingListener.hideLoading();
        }
        // 显示空状态
        if (orders == null || orders.size() <= 0) {
            // 显示空的订单界面
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Glide loads the drawable resource id into the image, tied to this fragment's
            // lifecycle.
            Glide.with(BlackupOrderFragment.this).load(Integer.valueOf(R.drawable.materials_nodata)).into(emptyImage);
        }
    }

    public void setLoadingListener(MaterialsLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void showOrders(List<BaseMaterialsOrder> orders) {
        // The list is stored before branching, so a null reply leaves orders null and the next
        // visibility change loads again.
        this.orders = orders;
        if (orders == null || orders.size() == 0) {
            showEmptyState();
        } else {
            if (loadingListener != null) {
                loadingListener.hideLoading();
            }
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh layout manager and adapter are built on each non-empty result, so a reload
            // replaces the whole list rather than updating it.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            // The adapter gets the value 1, this fragment's list and the loading listener; its
            // click callback is where navigation starts.
            recyclerView.setAdapter(new MaterialsOrderAdapter(1, getContext(), this.orders, new MaterialsOrderAdapter.RepositoryClickListener() {
                @Override
                public void onRepositoryClick(String id, String title) {
                    // Stored in fields because openNavigation may run later, from the permission
                    // callback, and reads them from there.
                    orderId = id;
                    orderTitle = title;
                    requestNavigationPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.WAKE_LOCK);
                }
            }, loadingListener));
        }
    }

    /**
     * Builds the missing set incrementally: a permission not yet listed is added if denied, and
     * one already listed is dropped once granted. For example, if a first tap finds both location
     * permissions denied, the list becomes those two; after the user grants them, the next tap
     * removes both, size becomes 0 and navigation opens with no prompt.
     */
    private void requestNavigationPermissions(String... permissions) {
        if (pendingPermissions == null) {
            pendingPermissions = new ArrayList<>();
        }
        for (String perm : permissions) {
            if (!pendingPermissions.contains(perm)) {
                if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.add(perm);
                }
            } else {
                if (ContextCompat.checkSelfPermission(getContext(), perm) == PackageManager.PERMISSION_GRANTED) {
                    pendingPermissions.remove(perm);
                }

            }
        }
        int size = pendingPermissions.size();
        if (size == 0) {
            openNavigation();
        } else {
            Toast.makeText(getContext(), "请确认通过权限保证导航功能能够正常使用", Toast.LENGTH_LONG).show();
            // Asked by this fragment (the support library takes 16-bit codes), so the answer comes to onRequestPermissionsResult below.
            requestPermissions(pendingPermissions.toArray(new String[size]), 6082);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6082) {
            // Every requested permission must be granted; any other request code is treated as a denial.
            boolean allGranted = grantResults.length > 0;
            // An empty grantResults leaves allGranted false, so the user sees the toast and stays
            // on this list.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                }
            }
            if (allGranted) {
                openNavigation();
            } else {
                Toast.makeText(getContext(), "请确认通过权限保证导航功能能够正常使用", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getContext(), "请确认通过权限保证导航功能能够正常使用", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Starts the navigation activity with the stored title and id as the "title" and "id" extras;
     * getContext must be non-null, so this runs while the fragment is attached.
     */
    public void openNavigation() {
        Intent intent = new Intent(getContext(), CenterMaterialsNavigationActivity.class);
        intent.putExtra("title", orderTitle);
        intent.putExtra("id", orderId);
        getContext().startActivity(intent);
    }

    /**
     * Receives the outcome of the list request; each branch ends by hiding the spinner, through
     * showOrders or showEmptyState.
     */
    private class OrderLoadCallback extends ResponseDispatcher {

        @Override
        protected void onMaterialsOrderList(List<BaseMaterialsOrder> orderList) {
            showOrders(orderList);
        }

        @Override
        protected void onMaterialsFailed(String reason) {
            // The dispatcher's own failure handling runs before the reason is shown as a toast.
            super.onMaterialsFailed(reason);
            Toast.makeText(BlackupOrderFragment.this.getContext(), reason, Toast.LENGTH_SHORT).show();
            showEmptyState();
        }
    }

    /**
     * Called by the host on resume when this tab is current; it reloads unconditionally, unlike
     * setUserVisibleHint.
     */
    public void reloadOrders() {
        loadOrders();
    }

    public void loadOrders() {
        if (loadingListener != null) {
            loadingListener.showLoading();
        }
        // The numeric arguments are passed as they stand; each call creates a new
        // OrderLoadCallback to receive the reply.
        CleanerApi.listMaterialsReceiptBriefs(113, AppApplication.getInstance().getCachedPhoneNum(), 2, new OrderLoadCallback());
    }

    /**
     * Called by the pager when this page's visibility changes. It fetches only if no list has been
     * stored yet, so switching tabs back and forth does not refetch a loaded list.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (orders == null) {
                loadOrders();
            }
        }
    }
}
