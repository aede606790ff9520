/*
 * Shows posters in a grid, loading each thumbnail with GlideApp, and opens MakePosterActivity when
 * one is tapped, passing the agent name, phone and full-size image URL. setRecommend sets the
 * agent details and the list together; setAgent and setPosters set them separately. setAgent does
 * not refresh the grid, because the agent values are read only at click time. Cell size is
 * computed from the grid layout manager's width each time a holder is created.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.MakePosterActivity;
import com.lantania.bdt.result.DTOPosterRecommend;
import com.lantania.bdt.result.Poster;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class PosterGridAdapter extends RecyclerView.Adapter<PosterGridAdapter.PosterViewHolder> {

    public List<Poster> posters = new ArrayList<>();
    public Context context;
    public String agentName;
    public String agentPhone;
    public GridLayoutManager layoutManager;

    public PosterGridAdapter(Context context , GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        this.context = context;
    }

    @Override
    @NonNull
    public PosterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.poster_image_item, parent, false);
        return new PosterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PosterViewHolder holder, final int position) {
        final Poster poster = posters.get(position);
        // Loading with the item view ties the image request to that view's lifecycle.
        GlideApp.with(holder.itemView)
                .load(poster.getThumbImgUrl())
                .into(holder.posterImage);
        holder.posterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agent name and phone are read when the poster is tapped, so values set after
                // binding still apply.
                Intent intent = new Intent(context, MakePosterActivity.class);
                intent.putExtra("agent_name", agentName);
                intent.putExtra("agent_phone", agentPhone);
                intent.putExtra("pic_url", poster.getImgUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return posters.size();
    }

    class PosterViewHolder extends RecyclerView.ViewHolder {

        public ImageView posterImage;

        public PosterViewHolder(View itemView) {
            super(itemView);
            this.posterImage = (ImageView) itemView.findViewById(R.id.poster_image);
            // Three columns across the grid, each poster with a 2:3 aspect ratio
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) posterImage.getLayoutParams();
            // The width is read from the layout manager when the holder is created. For example,
            // with a width of 1080 and dip2px results of 21 and 30, the cell is (1080 - 21) / 3 -
            // 30 = 353 - 30 = 323 pixels wide.
            int width = (layoutManager.getWidth() - DipUtil.dip2px(7.0f)) / 3 - DipUtil.dip2px(10.0f);
            params.width = width;
            // Integer arithmetic gives a height of one and a half times the width: 323 * 3 / 2 =
            // 484.
            params.height = width * 3 / 2;
            posterImage.setLayoutParams(params);
        }
    }

    public void setRecommend(DTOPosterRecommend recommend) {
        agentName = recommend.getAgentName();
        agentPhone = recommend.getPhone();
        // Clearing and refilling keeps the same public list instance instead of replacing it.
        posters.clear();
        posters.addAll(recommend.getPoster());
        notifyDataSetChanged();
    }

    public void setAgent(String name, String phone) {
        this.agentName = name;
        this.agentPhone = phone;
    }

    public void setPosters(List<Poster> posterList) {
        posters.clear();
        posters.addAll(posterList);
        notifyDataSetChanged();
    }
}
