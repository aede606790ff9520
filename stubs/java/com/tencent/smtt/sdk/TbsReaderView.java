/*
 * Stand-in for Tencent TBS's document reader view (com.tencent.smtt.sdk.TbsReaderView). The only tbssdk
 * served (44286) refuses to build its TbsReaderView ("Current SDK not support TbsReaderView"), so the pom
 * leaves that one class out of the served SDK and this plain view takes its place: it shows a PDF's pages,
 * one below the other at the view's width, through Android's PdfRenderer. Only the members the app calls.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;

public class TbsReaderView extends FrameLayout {

    /** What the reader reports back to its host. */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final ListView pageList;
    private PdfRenderer renderer;

    /**
     * The callback is never called here, unlike TBS, which reports reader actions through it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        pageList = new ListView(context);
        pageList.setBackgroundColor(Color.LTGRAY);
        pageList.setDividerHeight(8);
        addView(pageList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether a file with this extension can be shown: PDF only. */
    public boolean preOpen(String extension, boolean unused) {
        return "pdf".equalsIgnoreCase(extension);
    }

    /** Shows the file at the bundle's "filePath". */
    public void openFile(Bundle bundle) throws IOException {
        onStop();
        File file = new File(bundle.getString("filePath"));
        renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
        pageList.setAdapter(new Pages(renderer));
    }

    /** Closes the open document. */
    public void onStop() {
        pageList.setAdapter(null);
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    /** The document's pages, each drawn when it comes into view. */
    private class Pages extends BaseAdapter {
        private final PdfRenderer document;

        Pages(PdfRenderer document) {
            this.document = document;
        }

        @Override
        public int getCount() {
            return document.getPageCount();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            image.setAdjustViewBounds(true);
            image.setImageBitmap(render(position, Math.max(parent.getWidth(), 1)));
            return image;
        }

        private Bitmap render(int index, int width) {
            PdfRenderer.Page page = document.openPage(index);
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(width * page.getHeight() / page.getWidth(), 1),
                    Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            return bitmap;
        }
    }
}
