/*
 * Shows the user's collected items in a RecyclerView, picking a row layout from each item's
 * showtype string and opening the matching screen when a row is tapped. getItemViewType maps
 * video, news, courseware and exam to view types 0 to 3, onCreateViewHolder inflates the row for
 * that type, and onBindViewHolder sends each row to the bind method whose holder class was created
 * for it; exam rows reuse the news layout and binding. A tap opens the login screen while the user
 * is logged out; otherwise courseware opens the file reader and the other types open the web view
 * with the user token appended.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.LoginActivity;
import com.lantania.bdt.activity.TbsFileReaderActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.application.BDTApplication;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultCollection;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems copies the caller's elements into it, so later changes to the
     * caller's list are not seen until setItems runs again.
     */
    private List<ResultCollection.CollectionBean> items = new ArrayList<>();
    private Context context;
    private String showType;
    public CollectionAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Creates the pdf folder under the app directory on first use, then returns a path made by
     * appending pdf directly to the app directory string; openPdf looks for cached files there.
     */
    private String getPdfDir() {
        String appDir = BDTApplication.getAppDir();
        File file = new File(appDir, "pdf");
        if (!file.exists()) {
            file.mkdirs();
        }
        return String.format("%s%s", appDir, "pdf");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The casts depend on onCreateViewHolder having built the holder class for the same type
        // number; type 3 was given a NewsHolder, so it binds as news.
        switch (getItemViewType(position)){
            case 0:
                bindVideoHolder((VideoHolder) viewHolder,position);
                break;
            case 1:
                bindNewsHolder((NewsHolder) viewHolder,position);
                break;
            case 2:
                bindCoursewareHolder((CoursewareHolder) viewHolder,position);
                break;
            case 3:
                bindNewsHolder((NewsHolder) viewHolder,position);

                break;
        }
    }
    private void bindCoursewareHolder(CoursewareHolder holder, final int position) {
        ResultCollection.CollectionBean item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoadUtil.loadNormalImage(context, item.getPicurl(), holder.cover, R.drawable.icon_data_img_default);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs at tap time, not at bind time, so a row bound before login
                // works once the user has logged in.
                if (UserPrefs.isLoggedOut()) {
                    openLogin();
                } else {
                    // A null or empty jump url makes the tap do nothing, with no message shown.
                    if (TextUtils.isEmpty(items.get(position).getJumpurl())){

                        return;
                    }
                    // The id is turned into a string by concatenation before it is passed on as
                    // newsId, together with the jump url and title.
                    openPdf(items.get(position).getJumpurl(),items.get(position).getId()+"",items.get(position).getTitle());
                }
            }
        });
    }

    private void bindNewsHolder(NewsHolder holder, final int position) {
        ResultCollection.CollectionBean item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoadUtil.loadNormalImage(context, item.getPicurl(), holder.cover, R.drawable.icon_data_img_default);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.isLoggedOut()) {
                    openLogin();
                } else {
                    if (TextUtils.isEmpty(items.get(position).getJumpurl())){
                        return;
                    }
                    // The token is added with a leading ampersand, so the stored url is expected
                    // to carry a query already: a url ending in ?id=5 with token abc becomes
                    // ...?id=5&token=abc.
                    openWebPage(items.get(position).getJumpurl()+"&token="+UserPrefs.getUserToken(), items.get(position).getPicurl());
                }
            }
        });
    }

    private void bindVideoHolder(VideoHolder holder, final int position) {
        ResultCollection.CollectionBean item = items.get(position);
        holder.title.setText(item.getTitle());
        ImageLoadUtil.loadNormalImage(context, item.getPicurl(), holder.cover, 2131099701);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserPrefs.isLoggedOut()) {
                    openLogin();
                } else {
                    if (TextUtils.isEmpty(items.get(position).getJumpurl())){

                        return;
                    }
                    openWebPage(items.get(position).getJumpurl()+"&token="+UserPrefs.getUserToken(), items.get(position).getPicurl());
                }
            }
        });

    }
    /**
     * Assumes the adapter was created with a BaseActicity as its context; the cast throws
     * otherwise, as in openPdf and openWebPage.
     */
    private void openLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        ((BaseActicity) context).startActivityWithAnim(intent);
    }
    private void openPdf(String pdfurl,String newsId,String title) {
        if (TextUtils.isEmpty(pdfurl)){
            ToastUtil.Toast(context,"对应的文件为空");
            return;
        }
        // The file name is cut from the last slash, including the slash: for a url ending in
        // /docs/a.pdf, substring is /a.pdf, and the file looked up is a.pdf inside the pdf folder
        // because File collapses the doubled separator.
        int i = pdfurl.lastIndexOf('/');
        int length = pdfurl.length();
        String substring = pdfurl.substring(i, length);
        File file = new File(getPdfDir()+ "/"+substring);

        Bundle bundle = new Bundle();
        // The local path is added only when a copy already exists; url, title and newsId are
        // always sent, so the reader gets the url either way.
        if (file.exists()) {
            bundle.putString("path", file.getAbsolutePath());
        }
        bundle.putString("url", pdfurl);
        bundle.putString("title", title);
        bundle.putString("newsId", newsId);
        Intent intent = new Intent(context, TbsFileReaderActivity.class);
        intent.putExtras(bundle);
        ((BaseActicity)context).startActivityWithAnim(intent);
    }
    /**
     * Only the url travels in the intent, under the noTitle_url key; picUrl is accepted but not
     * put into the intent.
     */
    private void openWebPage(String url,String picUrl) {
        Intent itt = new Intent(context, WebViewActivity.class);
        itt.putExtra("noTitle_url", url);
        ((BaseActicity) context).startActivityWithAnim(itt);
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each call overwrites showType with this position's value, so the field reflects only the
        // most recent lookup.
        showType = items.get(position).getShowtype();
        int type = -1;
        switch (showType) {
            case "video":
                type = 0;
                break;
            case "news":
                type = 1;
                break;
            case "courseware":
                type = 2;
                break;
            case "exam"://试卷
                type = 3;
                break;
        }
        return type;
    }

    /**
     * Replaces the whole list and redraws every row; passing an empty list clears the screen.
     */
    public void setItems(ArrayList<ResultCollection.CollectionBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view = null;
        switch (viewType){
            case 0:
                view = inflater.inflate(R.layout.item_list_video, viewGroup, false);
                VideoHolder videoHolder =new VideoHolder(view);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoHolder.cover.getLayoutParams();;
                // The cover height follows the screen width less 24dp: with a 1080 px screen and
                // dip2px(24) returning 72, the height is (1080 - 72) / 2.32 = 434.48, cast down to
                // 434.
                layoutParams.height = (int) ((BDTApplication.screenWidth - DipUtil.dip2px(24)) / 2.32);
                videoHolder.cover.setLayoutParams(layoutParams);
                videoHolder.cover.setImageResource(2131099701);
                viewHolder = videoHolder;
                break;
            case 1:
                view = inflater.inflate(2131493330, viewGroup, false);
                viewHolder = new NewsHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.item_collection_courseware, viewGroup, false);
                viewHolder = new CoursewareHolder(view);
                break;
            case 3:
                view = inflater.inflate(2131493330, viewGroup, false);
                viewHolder = new NewsHolder(view);

                break;
        }
        return viewHolder;
    }

    /**
     * Each holder class caches the row root, the cover image and the title; NewsHolder and
     * CoursewareHolder look up the same view ids in their own layouts.
     */
    private static class VideoHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public TextView title;
        public VideoHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(R.id.video_cover_image);
            title = view.findViewById(R.id.video_title_tv);
        }
    }

    private static class CoursewareHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public TextView title;

        public CoursewareHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(2131297267);
            title = view.findViewById(2131296865);
        }
    }

    private static class NewsHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ImageView cover;
        public TextView title;

        public NewsHolder(View view) {
            super(view);
            rootView = view;
            cover = view.findViewById(2131297267);
            title = view.findViewById(2131296865);
        }
    }
}
