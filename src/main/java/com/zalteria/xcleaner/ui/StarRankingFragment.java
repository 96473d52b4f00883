/*
 * Shows the star ranking list through a RankingAdapter, and a rule row that opens the ranking rule
 * dialog. The layout and adapter are built in onCreate. After that, callers fill the list through
 * getAdapter and show or hide the planning view with setPlanningVisibility.
 */
package com.zalteria.xcleaner.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalteria.xcleaner.adapter.RankingAdapter;
import com.zalteria.xcleaner.component.dialog.DialogCallbacks;
import com.zalteria.xcleaner.utils.DialogUtils;

public class StarRankingFragment
        extends Fragment implements View.OnClickListener {
    private android.content.Context activity = null;
    private View rootView = null;
    private ListView rankingList = null;
    private View planningView;
    private RankingAdapter adapter = null;

    /**
     * Runs from onCreate after inflation; the adapter gets the activity as its context.
     */
    private void initViews() {
        planningView =  rootView.findViewById(R.id.view_planning);
        rankingList = (ListView) rootView.findViewById(R.id.ranking_listview);
        rootView.findViewById(R.id.ll_star_ranking_rule).setOnClickListener(this);
        adapter = new RankingAdapter(activity);
        rankingList.setAdapter(adapter);
    }

    /**
     * Null until onCreate has run.
     */
    public RankingAdapter getAdapter() {
        return adapter;
    }

    /**
     * Needs onCreate to have run first, or planningView is still null.
     */
    public void setPlanningVisibility(int visibility){
        planningView.setVisibility(visibility);
    }

    /**
     * The rule row is the only view with this listener, so every click opens the rule dialog, with
     * no callback.
     */
    @Override
    public void onClick(View v) {
        DialogUtils.showStarRankingRuleDialog((Activity) getActivity(), (DialogCallbacks.OnDialogClickListener) null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        rootView = View.inflate(getActivity(), R.layout.star_ranking_fragment, null);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return rootView;
    }
}
