/*
 * Shows the cleaner's task orders in a ListFragment, backed by a CleanOrderAdapter. It switches
 * between the list, an empty placeholder and a load-failure placeholder. The hosting activity must
 * implement CleanerOrderView and pushes orders and location in through setTasks and
 * updateLocation. Views and adapter exist only after onCreate, so calls made earlier do nothing.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalteria.xcleaner.adapter.CleanOrderAdapter;
import com.zalteria.xcleaner.bean.TaskItemInfo;
import com.zalteria.xcleaner.view.CleanerOrderView;

import java.util.List;

public class TaskListFragment extends ListFragment {
    private Context activity;
    private View rootView;
    private CleanerOrderView listener;
    private CleanOrderAdapter adapter;
    private View loadFailView;
    private View emptyView;

    /**
     * The adapter is set before the list view exists; it is built from the root view inflated in
     * onCreate.
     */
    private void initViews() {
        loadFailView = rootView.findViewById(R.id.loading_fail);
        emptyView = rootView.findViewById(R.id.none_order_record);
        adapter = new CleanOrderAdapter(activity);
        setListAdapter(adapter);
    }

    /**
     * Hides both placeholders, so the list itself shows through.
     */
    public void showList(){
        if(emptyView != null && loadFailView != null){
            emptyView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.GONE);
        }
    }

    /**
     * location is stored as the two values joined by a comma; CleanOrderActivity hands in the
     * longitude first, the "lng,lat" order of roomLocation; with reload false the list is not redrawn
     */
    public void updateLocation(double latitude, double longitude, boolean reload){
        if(adapter != null){
            // Plain string joining, so updateLocation(120.1, 30.5, false) stores "120.1,30.5".
            adapter.setLocation(latitude + "," + longitude);
            if(reload){
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A null or empty list shows the empty placeholder. The list is still given to the adapter,
     * including null, and the view is refreshed.
     */
    public void setTasks(List<TaskItemInfo> taskItems){
        if(taskItems == null || taskItems.size() == 0){
            showEmpty();
        }else {
            showList();
        }
        if(adapter != null){
            adapter.setOrders(taskItems);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows only the failure placeholder; both placeholders must exist, or nothing changes.
     */
    public void showLoadFailed(){
        if(emptyView != null && loadFailView != null){
            emptyView.setVisibility(View.GONE);
            loadFailView.setVisibility(View.VISIBLE);
        }
    }
    public void showEmpty(){
        if(emptyView != null && loadFailView != null){
            emptyView.setVisibility(View.VISIBLE);
            loadFailView.setVisibility(View.GONE);
        }
    }

    /**
     * The host activity must implement CleanerOrderView, or this cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (CleanerOrderView) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Inflated with no parent in onCreate, so the views exist before onCreateView returns this
        // view.
        rootView = View.inflate(getActivity(), R.layout.fragment_task_list, null);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return rootView;
    }
}
