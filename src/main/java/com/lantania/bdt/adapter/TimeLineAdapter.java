/*
 * Lists community sections, each with a title, a nested list of posts from TimeLineChildAdapter
 * and a more link into the community web page. One final row of three fixed links follows the
 * sections. setItems appends a blank placeholder item, and getItemViewType treats the last
 * position as the link row, so once items are set the link row is the bottom row. Every tap opens
 * WebViewActivity with a "url" extra.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.HomeSheQuResult;

import java.util.ArrayList;
import java.util.List;

public class TimeLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<HomeSheQuResult.DataSheQu> items;

    public TimeLineAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The passed list itself gets the placeholder appended, and null becomes an empty list, so an
     * empty result still shows the link row. For example, 3 sections give 4 rows: positions 0–2
     * are sections and position 3 holds the links.
     */
    public void setItems(List<HomeSheQuResult.DataSheQu> items) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<>();
        }
        // 末尾追加一项，用于显示链接入口
        this.items.add(new HomeSheQuResult.DataSheQu());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the link row; this relies on setItems having appended the
        // placeholder.
        if (position == items.size() - 1) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof LinksHolder) {
            LinksHolder holder1 = (LinksHolder)holder;
            // Each of the three link views opens a fixed page. The cooperation and brand pages are
            // built on UrlConfig.baseUrl.
            holder1.newsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", "https://news.example/msconsumer/bxb/html/mynews/newstitle.html?id=2120");
                    context.startActivity(intent);
                }
            });

            holder1.cooperationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/activity/index.html#/cooperativeInstitutions");
                    context.startActivity(intent);
                }
            });

            holder1.brandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", UrlConfig.baseUrl + "/msconsumer/bxb/html/index/brand.html");
                    context.startActivity(intent);
                }
            });
        } else {
            TimeLineSectionHolder holder1 = (TimeLineSectionHolder)holder;
            holder1.titleView.setText(items.get(position).name);

            // A fresh layout manager and child adapter are made on every bind, so a recycled
            // holder never keeps the previous section's posts.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            holder1.childList.setLayoutManager(layoutManager);

            TimeLineChildAdapter allListAdapter = new TimeLineChildAdapter(context);
            holder1.childList.setAdapter(allListAdapter);
            allListAdapter.setItems(items.get(position).list);

            // The more link reads items.get(position) at tap time, using the position captured at
            // bind. It adds that section's code as postPlate, plus the current user token.
            holder1.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", UrlConfig.communityUrl
                            + "/#/index?postPlate=" + items.get(position).code + "&token=" + UserPrefs.getUserToken());
                    context.startActivity(intent);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 comes only from the last position; see getItemViewType.
        if (viewType == 1) {
            return new LinksHolder(inflater.inflate(R.layout.view_homme_links, null));
        }
        return new TimeLineSectionHolder(inflater.inflate(R.layout.view_time_line_layout, null));
    }

    public static class LinksHolder extends RecyclerView.ViewHolder {
        public View newsView;
        public View cooperationView;
        public View brandView;

        public LinksHolder(@NonNull View itemView) {
            super(itemView);
            newsView = itemView.findViewById(R.id.home_news_view);
            cooperationView = itemView.findViewById(R.id.home_cooperation_view);
            brandView = itemView.findViewById(R.id.home_brand_view);
        }
    }

    /**
     * Holds a section's nested post list, title and more link. Its layout manager is set on each
     * bind rather than here.
     */
    public static class TimeLineSectionHolder extends RecyclerView.ViewHolder {
        public RecyclerView childList;
        public TextView titleView;
        public TextView moreView;

        public TimeLineSectionHolder(@NonNull View itemView) {
            super(itemView);
            childList = itemView.findViewById(R.id.views_list);
            titleView = itemView.findViewById(R.id.title_view);
            moreView = itemView.findViewById(R.id.more_view_2);
        }
    }
}
