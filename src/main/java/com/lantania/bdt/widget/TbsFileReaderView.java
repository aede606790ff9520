/*
 * Hosts a TBS TbsReaderView that fills this FrameLayout and opens local files in it. openFile
 * makes sure a temp directory exists under external storage, passes the file path and temp path in
 * a Bundle, and opens only when preOpen accepts the file's extension. stopReader forwards onStop
 * to the reader.
 */
package com.lantania.bdt.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;

/**
 *
 * description 腾讯TBS文件阅读器封装
 */
public class TbsFileReaderView extends FrameLayout implements TbsReaderView.ReaderCallback {
    private TbsReaderView readerView;

    public TbsFileReaderView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        readerView = new TbsReaderView(getContext(), this);
        addView(readerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    private String getFileExtension(String url) {
        // Returns the text after the last dot: "/docs/plan.pdf" gives "pdf", while null, empty or
        // dotless input gives "".
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        int i = url.lastIndexOf('.');
        if (i > -1) {
            return url.substring(i + 1);
        } else {
            return "";
        }
    }

    public void openFile(File file) {
        // A null file or one whose path is empty is ignored.
        if (file == null || TextUtils.isEmpty(file.toString())) {
            return;
        }
        String filePath = file.toString();
        String tbsReaderTemp =
                Environment.getExternalStorageDirectory() + "/BaoXianBang/TbsReaderTemp";
        File bsReaderTemp = new File(tbsReaderTemp);

        if (!bsReaderTemp.exists()) {
            bsReaderTemp.mkdir();
        }
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);
        bundle.putString("tempPath", Environment.getExternalStorageDirectory()
                + "/BaoXianBang/TbsReaderTemp");
        // Any exception from preOpen or openFile is caught and only printed, so callers get no
        // signal of failure.
        try {
            boolean result = readerView.preOpen(getFileExtension(filePath), false);

            if (result) {
                readerView.openFile(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    public void stopReader() {
        if (readerView != null) {
            readerView.onStop();
        }
    }

}
