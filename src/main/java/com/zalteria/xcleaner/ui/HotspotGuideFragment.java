/*
 * Extends the bus guide with a hotspot contact. readArguments also pulls the phone and person, and
 * initViews shows them and replaces the indicator label. The parent's onCreate calls readArguments
 * before initViews, so both fields are set before the views read them. A person value X is shown
 * as (X).
 */
package com.zalteria.xcleaner.ui;

import android.widget.TextView;

import java.util.Locale;

public class HotspotGuideFragment extends BusGuideFragment {

    private String hotspotPhone;
    private String hotspotPerson;

    @Override
    protected void readArguments() {
        super.readArguments();
        if ( getArguments() != null ) {
            hotspotPhone = getArguments().getString("extra_hotspot_phone");
            hotspotPerson = getArguments().getString("extra_hotspot_person");
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) rootView.findViewById(R.id.tv_hotspot_phone)).setText(hotspotPhone);
        ((TextView) rootView.findViewById(R.id.tv_hotspot_person)).setText(String.format(Locale.US, "(%s)", hotspotPerson));
        ((TextView) rootView.findViewById(R.id.tv_indicator)).setText(R.string.hotspot_addr);
    }
}
