/*
 * Shows postcard thumbnails and opens MakePostCardActivity when a card is tapped, passing the card
 * as the "card" extra and the shared BirthdayCustom as "data". The context given to the
 * constructor must be a BaseActicity, because the click handler casts it to call
 * startActivityWithAnim.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.R;
import com.lantania.bdt.activity.BaseActicity;
import com.lantania.bdt.activity.MakePostCardActivity;
import com.lantania.bdt.dto.DTOPostCard;
import com.lantania.bdt.result.BirthdayCustom;
import com.lantania.bdt.util.ImageLoadUtil;

import java.util.List;

public class PostCardListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BirthdayCustom birthdayCustom;
    private List<DTOPostCard> postCards;
    private Context context;
    private LayoutInflater inflater;

    public PostCardListAdapter(Context context, BirthdayCustom birthdayCustom) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.birthdayCustom = birthdayCustom;
    }

    public void setPostCards(List<DTOPostCard> postCards) {
        this.postCards = postCards;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Reports zero items until setPostCards supplies a list.
        return postCards == null ? 0 : postCards.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DTOPostCard postCard = postCards.get(position);
        PostCardViewHolder viewHolder = (PostCardViewHolder) holder;
        // The image loader runs only when the thumbnail URL is non-empty, and the placeholder
        // drawable is passed along with it.
        if (!TextUtils.isEmpty(postCard.thumb)) {
            ImageLoadUtil.loadNormalImage(context, postCard.thumb, viewHolder.thumbView, R.drawable.post_card_place_bg);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is captured when the row is bound, so the tap opens the card that row
                // shows.
                Intent intent = new Intent(context, MakePostCardActivity.class);
                intent.putExtra("card", postCard);
                intent.putExtra("data", birthdayCustom);
                ((BaseActicity) context).startActivityWithAnim(intent);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.post_card_item, null);
        return new PostCardViewHolder(view);
    }

    private static class PostCardViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbView;

        public PostCardViewHolder(View itemView) {
            super(itemView);
            this.thumbView = itemView.findViewById(R.id.post_card_thumb);
        }
    }
}
