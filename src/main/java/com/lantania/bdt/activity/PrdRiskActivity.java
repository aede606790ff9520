/*
 * Lists the clause items passed in the "riskitems" extra and opens a tapped item in
 * TbsFileReaderActivity. The tap handler builds a local path from the item's URL under the app's
 * pdf directory. If a non-empty file is already there, its path goes to the reader along with the
 * URL; otherwise the reader gets an empty path and only the URL to work from.
 */
package com.lantania.bdt.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantania.bdt.R;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.dto.DTOProductItem;
import com.lantania.bdt.util.DipUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrdRiskActivity extends BaseActicity implements AdapterView.OnItemClickListener {
    private ListView riskListView;
    private RiskItemAdapter adapter;

    private ArrayList<DTOProductItem> riskItems;
    /**
     * Sent to the reader as its "title" for every item.
     */
    private String clauseTitle = "条款详情";

    /**
     * Creates <appDir>/pdf if it is missing, but returns appDir and "pdf" joined with no separator
     * added. The result names that same directory only when appDir ends with a separator.
     */
    private String getPdfDir() {
        String appDir = BDTApplication.getAppDir();
        File f = new File(appDir, "pdf");
        if (!f.exists()) {
            f.mkdirs();
        }
        return String.format("%s%s", appDir, "pdf");
    }

    /**
     * The reader receives the bundle keys "path", "title", "url" and "isNews" set to false; an
     * empty "path" means no local copy was found.
     */
    private void openPdf(String filePath, String fileUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("path", filePath);
        bundle.putString("title", clauseTitle);
        bundle.putString("url", fileUrl);
        bundle.putBoolean("isNews", false);
        startActivityWithAnim(PrdRiskActivity.this, TbsFileReaderActivity.class, bundle);
    }

    /**
     * A plain ListView adapter over the clause items, using the position as the item id.
     */
    private class RiskItemAdapter extends BaseAdapter {
        private List<DTOProductItem> items;

        private RiskItemAdapter(List<DTOProductItem> is) {
            this.items = is;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Stays null for recycled rows, which skip the inflate branch; the lookup below then
            // fills it.
            RelativeLayout imgContainer = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(PrdRiskActivity.this).inflate(R.layout.activity_prd_risk_item, null);
                ImageView img = convertView.findViewById(R.id.divider_img);
                imgContainer = convertView.findViewById(R.id.container);
                img.setImageResource(R.drawable.line_prdriskitem);
                TextView view = convertView.findViewById(R.id.iname);
                // The name TextView is kept as the row's tag so recycled rows can reach it without
                // another findViewById.
                convertView.setTag(view);
            }
            // recycled rows did not go through the inflate branch
            if (imgContainer == null) {
                imgContainer = convertView.findViewById(R.id.container);
            }
            //首项顶部边距10dp
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgContainer.getLayoutParams());
            if (position == 0) {
                params.setMargins(0, DipUtil.dip2px((float) 10), 0, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            imgContainer.setLayoutParams(params);

            TextView v = (TextView) convertView.getTag();
            String text = items.get(position).riskitemname;
            v.setText(text);
            return convertView;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prd_risk;
    }

    @Override
    protected void initView() {
        // The launching Intent must carry extras holding this list, because the adapter calls
        // size() on it.
        riskItems = getIntent().getExtras().getParcelableArrayList("riskitems");
        riskListView = (ListView) findViewById(R.id.list);
        adapter = new RiskItemAdapter(riskItems);
        riskListView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        riskListView.setOnItemClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String fileUrl = ((DTOProductItem) adapter.getItem(position)).riskitemurl;
        String fileName = fileUrl.substring(fileUrl.lastIndexOf('/'), fileUrl.length());
        String filePath = getPdfDir() + "/" + fileName;
        File pdf = new File(filePath);
        // A zero-length file counts as missing, so the reader gets an empty path and the URL.
        if (pdf.exists() && pdf.length() > 0) {
            openPdf(pdf.getAbsolutePath(), fileUrl);
        } else {
            openPdf("", fileUrl);
        }
        // Reports the list tap to the analytics SDK after the reader has been started.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }
}
