/*
 * Shows community posts as cards with a rounded cover image, a type label, a title and a creation
 * time, and makes each card open its post when tapped. The cover placeholder and the tap target
 * depend on postType: video posts open SingleVideoActivity, and every other type opens the
 * community web detail page in WebViewActivity with the user's token in the URL. Each tap also
 * records an InformationView analytics event carrying the post title. setItems replaces the list
 * reference and redraws everything.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.SingleVideoActivity;
import com.lantania.bdt.activity.WebViewActivity;
import com.lantania.bdt.prefs.UrlConfig;
import com.lantania.bdt.prefs.UserPrefs;
import com.lantania.bdt.result.HomeSheQuResult;
import com.lantania.bdt.util.AnalysisUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineChildAdapter extends RecyclerView.Adapter<TimeLineChildAdapter.TimeLineViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference from setItems; null means no rows.
     */
    private List<HomeSheQuResult.DataSheQuChild> items;

    public TimeLineChildAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list without copying it and redraws all rows.
     */
    public void setItems(List<HomeSheQuResult.DataSheQuChild> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public TimeLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        return new TimeLineViewHolder(inflater.inflate(R.layout.layout_sq_child_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull TimeLineViewHolder holder, int position) {
        // item is effectively final, so each click listener created below captures the post bound
        // at this moment.
        HomeSheQuResult.DataSheQuChild item = items.get(position);
        // Drops the listener left over from the post previously bound to this recycled holder,
        // before one of the branches below sets a new one.
        holder.itemView.setOnClickListener(null);
        // Posts without files keep an empty URL, and only the first attached file is used as the
        // cover; each branch passes its own placeholder drawable alongside it.
        String imgUrl = "";
        if (item.postFileRelationList != null && item.postFileRelationList.size() > 0){
            imgUrl = item.postFileRelationList.get(0).fileAdress;
        }
        // Rounds the cover's outline to a 10 dp radius, using the view's size at the moment the
        // outline is requested.
        holder.coverView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(),
                        DipUtil.dip2px(10));
            }
        });
        // Clipping to the outline is what makes the image itself draw with rounded corners; the
        // outline alone does not crop the content.
        holder.coverView.setClipToOutline(true);
        holder.typeView.setText(item.postTypeName);
        // postType "4" is video: the tap passes the post id as videoId, and its userId, to
        // SingleVideoActivity instead of opening a web page.
        if ("4".equals(item.postType)) {
            //视频
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_video);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SingleVideoActivity.class);
                    intent.putExtra("videoId", item.id);
                    intent.putExtra("userId", item.userId);
                    context.startActivity(intent);
                    // The analytics event is sent even if adding the title fails; in that case the
                    // object is sent empty.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        } else if ("1".equals(item.postType)) {
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_picture);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is built at tap time, so it uses the token current then. For post id
                    // 42 it is communityUrl + "/#/detail?id=42&token=" followed by the token.
                    String url = UrlConfig.communityUrl + "/#/detail?id=" + item.id + "&token=" + UserPrefs.getUserToken();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        } else if ("2".equals(item.postType)) {
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_play);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = UrlConfig.communityUrl + "/#/detail?id=" + item.id + "&token=" + UserPrefs.getUserToken();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        } else if ("3".equals(item.postType)) {
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_practice);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = UrlConfig.communityUrl + "/#/detail?id=" + item.id + "&token=" + UserPrefs.getUserToken();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        } else if ("5".equals(item.postType)) {
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_receive);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = UrlConfig.communityUrl + "/#/detail?id=" + item.id + "&token=" + UserPrefs.getUserToken();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        } else {
            ImageLoadUtil.loadNormalImage(context, imgUrl, holder.coverView, R.drawable.default_community_picture);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = UrlConfig.communityUrl + "/#/detail?id=" + item.id + "&token=" + UserPrefs.getUserToken();
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("name", item.title);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AnalysisUtil.addEvent("InformationView", object);
                }
            });
        }
        // Title and time are set for every type after the branch.
        holder.titleView.setText(item.title);
        holder.timeView.setText(item.createTime);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the four views of layout_sq_child_item, looked up once per inflated card.
     */
    public static class TimeLineViewHolder extends RecyclerView.ViewHolder {

        public TextView typeView;
        public TextView titleView;
        public TextView timeView;
        public ImageView coverView;

        public TimeLineViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.acp_item_title);
            typeView = itemView.findViewById(R.id.acp_item_type);
            timeView = itemView.findViewById(R.id.acp_item_time);
            coverView = itemView.findViewById(R.id.acp_item_cover);
        }
    }
}
