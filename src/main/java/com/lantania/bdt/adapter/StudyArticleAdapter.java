/*
 * Shows study-centre content in one list with three row layouts chosen from each item's StudyType:
 * video, news (news and exam share it), and courseware. getItemViewType maps the type to 0, 1 or
 * 2, onCreateViewHolder builds the matching holder, and onBindViewHolder sends it to the matching
 * bind method, so all three switches must stay in step. When requireLogin is set, a tap from a
 * logged-out user opens LoginActivity. Otherwise video and news open the tokened detail URL in
 * WebViewActivity, and courseware opens TbsFileReaderActivity.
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
import com.lantania.bdt.dto.DTOStudyArticleItem;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.ResultStudyCenterCategory;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;
import com.lantania.bdt.util.ToastUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.List;

public class StudyArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setItems or appendItems is first called; getItemCount treats null as empty.
     */
    private List<DTOStudyArticleItem> items;
    private LayoutInflater inflater;
    /**
     * When true, every row tap checks UserPrefs.isLoggedOut() and sends the user to login instead
     * of opening the content.
     */
    private boolean requireLogin;

    public StudyArticleAdapter(Context context, boolean requireLogin) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.requireLogin = requireLogin;
    }

    /**
     * NewsHolder and CoursewareHolder use the same image and title ids and differ only in the
     * divider id, which matches their separate layouts.
     */
    private static class NewsHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleView;
        public View divider;
        public View itemView;

        public NewsHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.news_image);
            titleView = itemView.findViewById(R.id.news_item_title);
            divider = itemView.findViewById(2131297841);
        }
    }

    private static class CoursewareHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleView;
        public View divider;
        public View itemView;

        public CoursewareHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.news_image);
            titleView = itemView.findViewById(R.id.news_item_title);
            divider = itemView.findViewById(2131296874);
        }
    }

    private static class VideoHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView titleView;
        public View divider;
        public View itemView;

        public VideoHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.cover_image);
            titleView = itemView.findViewById(R.id.title_textview);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Makes sure the "pdf" folder under the app directory exists, then returns its path. The path
     * is built by plain concatenation, so it names the folder created above only if getAppDir ends
     * with a separator.
     */
    private String getDownloadDir() {
        String dir = BDTApplication.getAppDir();
        File f = new File(dir, "pdf");
        if (!f.exists()) {
            f.mkdirs();
        }
        return String.format("%s%s", dir, "pdf");
    }

    /**
     * The launch goes through BaseActicity, so the context must be that activity type.
     */
    private void gotoLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        ((BaseActicity) context).startActivityWithAnim(intent);
    }

    /**
     * Shows a toast and stops when the URL is empty. Otherwise it takes the text from the last '/'
     * onward as the file name, leading slash included, and checks the download folder for that
     * file. The "path" extra is added only when a local copy exists. The reader always gets the
     * url, title and newsId, so it can fall back to the remote file.
     */
    private void openFile(String url, String newsId, String title) {
        if (TextUtils.isEmpty(url)) {
            ToastUtil.Toast(context, "对应的文件为空");
            return;
        }
        String fileName = url.substring(url.lastIndexOf('/'), url.length());
        File fileObj = new File(this.getDownloadDir() + "/" + fileName);
        Bundle bundle = new Bundle();
        if (fileObj.exists()) {
            bundle.putString("path", fileObj.getAbsolutePath());
        }
        bundle.putString("url", url);
        bundle.putString("title", title);
        bundle.putString("newsId", newsId);
        Intent intent = new Intent(context, TbsFileReaderActivity.class);
        intent.putExtras(bundle);
        intent.putExtra("noTitle", "noTitle");
        ((BaseActicity) context).startActivityWithAnim(intent);
    }

    /**
     * The URL travels under the "noTitle_url" extra.
     */
    private void openWebView(String url, String coverUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("noTitle_url", url);
        ((BaseActicity) context).startActivityWithAnim(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                // View type 0 is video, which uses a taller layout with its own cover and title
                // ids.
                VideoHolder vHolder = new VideoHolder(inflater.inflate(2131493345, parent, false));
                // Cover height follows the screen width (minus margins) at a 2.32 ratio
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vHolder.coverImage.getLayoutParams();
                // Worked example: on a 1080px-wide screen where 24dp is 72px, the height is (1080
                // - 72) / 2.32 ≈ 434.48, which the int cast truncates to 434.
                layoutParams.height = (int)((BDTApplication.screenWidth - DipUtil.dip2px(24))/2.32);
                vHolder.coverImage.setLayoutParams(layoutParams);
                // Shows a placeholder until bindVideo loads the cover.
                vHolder.coverImage.setImageResource(2131099701);
                holder = vHolder;
            }
                break;

            case 1:
                holder = new NewsHolder(inflater.inflate(2131493330, parent, false));
                break;

            case 2:
                holder = new CoursewareHolder(inflater.inflate(2131493329, parent, false));
                break;

            default:
                break;
        }
        return holder;
    }

    /**
     * The first call keeps the caller's list by reference, and later calls add to that same
     * object. The full redraw also lets the old last row show its divider again.
     */
    public void appendItems(List<DTOStudyArticleItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.addAll(items);

        }
        notifyDataSetChanged();
    }

    public List<DTOStudyArticleItem> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        ResultStudyCenterCategory.StudyType type = items.get(position).type;
        switch (type) {
            // News and exam items share view type 1 and therefore the news layout and its click
            // behaviour.
            case video:
                return 0;
            case news:
            case exam:
                return 1;
            case courseware:
                return 2;
            default:
                return -1;
        }
    }

    public List<DTOStudyArticleItem> getItemList() {
        return items;
    }

    /**
     * With no list held yet, the given one is adopted by reference. Otherwise the current list is
     * cleared and refilled, so the object returned by getItems and getItemList stays the same.
     */
    public void setItems(List<DTOStudyArticleItem> items) {
        if (this.items == null) {
            this.items = items;
        } else {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds the title and cover, then sets a tap handler that reads the item again at the captured
     * position when clicked.
     */
    private void bindVideo(VideoHolder holder, final int position) {
        DTOStudyArticleItem item = items.get(position);
        holder.titleView.setText(item.title);
        ImageLoadUtil.loadNormalImage(context, item.coverphoto, holder.coverImage, 2131099701);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The login check runs before the URL check, so a logged-out user is sent to login
                // even for an item with no detail URL. Every exit calls trackViewOnClick, so each
                // tap is reported exactly once.
                if (requireLogin && UserPrefs.isLoggedOut()) {
                    gotoLogin();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // An item with an empty detail URL does nothing on tap except tracking.
                if (TextUtils.isEmpty(items.get(position).detailurl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String token = UserPrefs.getUserToken();
                // The token is added with "&token=", so detailurl must already contain a query
                // string.
                openWebView(String.format("%s&token=%s",items.get(position).detailurl,token),
                        items.get(position).coverphoto);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hides the divider on the last row; INVISIBLE still keeps its space, so every row has the
        // same height.
        if (position >= items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as bindVideo, except that a tap opens the file reader rather than a web page.
     */
    private void bindCourseware(CoursewareHolder holder, final int position) {
        DTOStudyArticleItem item = items.get(position);
        holder.titleView.setText(item.title);

        ImageLoadUtil.loadNormalImage(context, item.coverphoto, holder.coverImage, 2131231395);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (requireLogin && UserPrefs.isLoggedOut()) {
                    gotoLogin();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (TextUtils.isEmpty(items.get(position).detailurl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The id is turned into a string by concatenating it with an empty string, because
                // the reader takes newsId as a string extra.
                openFile(items.get(position).detailurl, items.get(position).id + "",
                        items.get(position).title);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (position >= items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same flow as bindVideo, with its own placeholder image and the news holder's views.
     */
    private void bindNews(NewsHolder holder, final int position) {
        DTOStudyArticleItem item = items.get(position);
        holder.titleView.setText(item.title);

        ImageLoadUtil.loadNormalImage(context, item.coverphoto, holder.coverImage, 2131231395);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (requireLogin && UserPrefs.isLoggedOut()) {
                    gotoLogin();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                if (TextUtils.isEmpty(items.get(position).detailurl)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                openWebView(String.format("%s&token=%s",items.get(position).detailurl, UserPrefs.getUserToken()),
                        items.get(position).coverphoto);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (position >= items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Gets the view type again for this position, so the cast matches the holder that
        // onCreateViewHolder built for that type.
        switch (getItemViewType(position)) {
            case 0:
                bindVideo((VideoHolder)holder, position);
                break;

            case 1:
                bindNews((NewsHolder)holder, position);
                break;

            case 2:
                bindCourseware((CoursewareHolder)holder, position);
                break;

            default:
                break;
        }
    }
}
