/*
 * Opens the file of the tapped entry when a pdf protocol with several files is shown as a list
 * dialog, then reports the tap to analytics.
 */
package com.lantania.bdt.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class PdfItemClickListener implements AdapterView.OnItemClickListener {

    final ProtocolSpan span;

    PdfItemClickListener(ProtocolSpan span) {
        this.span = span;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same items list the dialog was built from.
        span.introduction.openProtocolFile(span.protocol.items.get(position).ref);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
