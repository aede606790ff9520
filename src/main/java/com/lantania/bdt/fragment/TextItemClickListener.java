/*
 * Opens the need-know page for the tapped entry of a text protocol with several items, titled with
 * the protocol's own title, then reports the tap to analytics.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class TextItemClickListener implements AdapterView.OnItemClickListener {

    final ProtocolSpan span;

    TextItemClickListener(ProtocolSpan span) {
        this.span = span;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the items the dialog was built from.
        span.introduction.openNeedKnowPage(span.protocol.title, span.protocol.items.get(position).ref);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
