/*
 * A clickable span over one protocol title in the more-files text. A tap is dropped if it comes
 * less than one second after the last accepted tap on the same introduction view; otherwise it is
 * routed by protocol type. A text protocol with one item opens the need-know page, and a pdf
 * protocol with one item opens the file reader. With several items, a choice dialog opens, and its
 * listener does the same step for the picked item.
 */
package com.lantania.bdt.fragment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lantania.bdt.dto.DTOPrdProtocol;
import com.lantania.bdt.util.DialogUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

class ProtocolSpan extends ClickableSpan {

    final TabDetailIntroduction introduction;

    final DTOPrdProtocol protocol;

    ProtocolSpan(TabDetailIntroduction introduction, DTOPrdProtocol protocol) {
        this.introduction = introduction;
        this.protocol = protocol;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        long clickTime = System.currentTimeMillis();
        // lastClickTime lives on the introduction view, so every span of that view shares one
        // debounce window: a tap at 1500 ms after an accepted tap at 1000 ms is ignored.
        if (clickTime - introduction.lastClickTime < 1000) {
            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            return;
        }
        introduction.lastClickTime = clickTime;
        if ("link".equals(protocol.type)) {
            // 链接类型不做处理
        } else if ("text".equals(protocol.type)) {

            if (protocol.items != null) {
                if (protocol.items.size() == 1) {
                    introduction.openNeedKnowPage(protocol.title, protocol.items.get(0).ref);
                } else if (protocol.items.size() > 1) {
                    DialogUtil.showProtocolDialog(introduction.getContext(), protocol.items, new TextItemClickListener(ProtocolSpan.this));
                }
            }
        } else if ("pdf".equals(protocol.type)) {
            // Like the text branch, items is null-checked here.
            if (protocol.items != null && protocol.items.size() == 1) {
                introduction.openProtocolFile(protocol.items.get(0).ref);
            } else if (protocol.items != null && protocol.items.size() > 1) {
                DialogUtil.showProtocolDialog(introduction.getContext(), protocol.items, new PdfItemClickListener(ProtocolSpan.this));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Opaque blue with no underline, the same style the responsibility-row tips link uses.
        ds.setColor(Color.argb(0xff, 0x00, 0x79, 0xfe));
        ds.setUnderlineText(false);
    }
}
