/*
 * Shows a ranking list whose type comes from the extra_ranking_type argument and defaults to 0.
 * onCreate inflates the layout, reads the type, then builds the views, because initViews chooses
 * the column label and adapter from that type. onCreateView returns the prebuilt view. Callers get
 * the adapter through getAdapter and toggle the planning view through setPlanningVisibility.
 */
package com.zalteria.xcleaner.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalteria.xcleaner.adapter.RankingListAdapter;

public class RankingFragment extends Fragment {

    private int rankingType = 0;
    private Context hostContext = null;
    private View rootView = null;
    private ListView rankingList = null;
    private RankingListAdapter rankingAdapter = null;
    private View planningView;
    private TextView orderNumView;
    private View spareView;

    private void readArguments() {
        if ( getArguments() != null ) {
            rankingType = getArguments().getInt("extra_ranking_type", 0);
        }
    }

    private void initViews() {
        planningView = rootView.findViewById(R.id.view_planning);
        rankingList = (ListView) rootView.findViewById(R.id.ranking_listview);
        orderNumView = (TextView) rootView.findViewById(R.id.tv_order_num);
        // Type 1 labels the column as an order count and type 2 as earnings. Any other value keeps
        // the layout's own text.
        if ( rankingType == 1 ) {
            orderNumView.setText(R.string.order_num);
        } else if ( rankingType == 2 ) {
            orderNumView.setText(R.string.earning);
        }
        // The adapter receives the same type, so the label and the rows follow one value.
        rankingAdapter = new RankingListAdapter(rankingType, hostContext);
        rankingList.setAdapter(rankingAdapter);
    }

    public RankingListAdapter getAdapter() {
        return rankingAdapter;
    }

    /**
     * state is a View visibility constant. Calling this before onCreate throws because
     * planningView is still null.
     */
    public void setPlanningVisibility(int state) {
        planningView.setVisibility(state);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostContext = getActivity();
        rootView = View.inflate(getActivity(), R.layout.ranking_fragment, null);
        readArguments();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return rootView;
    }
}
