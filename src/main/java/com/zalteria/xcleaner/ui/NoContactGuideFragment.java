/*
 * Bus guide variant that hides the contact section after the parent builds its views.
 */
package com.zalteria.xcleaner.ui;

import android.view.View;

public class NoContactGuideFragment extends BusGuideFragment {

    @Override
    protected void initViews() {
        super.initViews();
        rootView.findViewById(R.id.view_contact_way).setVisibility(View.GONE);
    }
}
