/*
 * Drives a RecyclerView of home-page rows whose layout is picked by each DTOProduct's productType:
 * 0 is a header, 1 a pair of product cards, 2 a single plan card and 3 a group title.
 * getItemViewType reports productType, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder chooses its branch by holder class and fills it from the product at that
 * position. The constructor seeds the list with one placeholder type-0 item, so a fresh adapter
 * already reports one row. Card fee labels follow the showPromotionFee flag, and tapping a card
 * opens InsuranceOrderActivity with that product's code under "productId".
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.activity.InsuranceOrderActivity;
import com.lantania.bdt.dto.DTOPlanProduct;
import com.lantania.bdt.dto.DTOProduct;
import com.lantania.bdt.util.CommonUtil;
import com.lantania.bdt.util.DipUtil;
import com.lantania.bdt.util.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Controls the fee labels in card rows. When false they are GONE and take no space. When true
     * they are VISIBLE unless the fee is blank. Defaults to false.
     */
    private boolean showPromotionFee;

    /**
     * Used as the view of every type-0 holder when set; otherwise an empty view is used.
     */
    private View headerView;
    /**
     * Rows in display order. Each entry is read only through the fields its productType needs:
     * left and right for 1, nice for 2, groupTitle and isHot for 3.
     */
    private List<DTOProduct> products;

    public HomeRecAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        products = new ArrayList<>();
        // placeholder item for the header row (view type 0)
        DTOProduct emptyProduct = new DTOProduct();
        // Type 0 goes to the header branch of onCreateViewHolder, and no branch in
        // onBindViewHolder binds it.
        emptyProduct.productType = 0;
        products.add(emptyProduct);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the slot index, not anything taken from the product, so a row's id changes
        // whenever rows before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is productType itself. A value other than 0 to 3 matches no branch in
        // onCreateViewHolder.
        return products.get(position).productType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The branch is chosen by holder class. EmptyViewHolder matches none of them, so header
        // rows keep whatever view they were built with.
        final DTOProduct product = products.get(position);
        if (viewHolder instanceof DoubleProductViewHolder) {
            final DoubleProductViewHolder holder = (DoubleProductViewHolder) viewHolder;
            if (product.right == null) {
                // INVISIBLE rather than GONE keeps the right card's space reserved, so a lone left
                // card keeps its place in the row.
                holder.rightCard.setVisibility(View.INVISIBLE);
            } else {
                holder.rightCard.setVisibility(View.VISIBLE);
                // A null fee would concatenate as "null", but the check below hides the label
                // whenever the fee is null, empty or whitespace only.
                holder.rightPromoView.setText("推广费:" + product.right.tuiguangfei);
                // The fee label follows this rule. With the flag off it is GONE. With the flag on,
                // a fee of null, "" or "  " gives INVISIBLE, and "5" gives VISIBLE. The first
                // setVisibility is always overwritten by the branch that follows it.
                if (showPromotionFee) {
                    holder.rightPromoView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(product.right.tuiguangfei) || TextUtils.isEmpty(product.right.tuiguangfei.trim())) {
                        holder.rightPromoView.setVisibility(View.INVISIBLE);
                    } else {
                        holder.rightPromoView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.rightPromoView.setVisibility(View.GONE);
                }
                // CommonUtil.rendText builds the styled price from the fee, 18 dp converted to
                // pixels and a fixed ARGB colour.
                holder.rightPriceView.setText(CommonUtil.rendText(product.right.fee, DipUtil.dip2px(18), 0xFFFFA100));
                holder.rightNameView.setText(product.right.productname);
                holder.rightDescView.setText(product.right.contentone);
                ImageLoadUtil.loadNormalImage(context, product.right.hotimg, holder.rightImageView, 2131231480);
            }
            // Unlike the right side, the left product is not null-checked, so every type-1 row
            // must carry a left product.
            holder.leftPromoView.setText("推广费:" + product.left.tuiguangfei);
            if (showPromotionFee) {
                holder.leftPromoView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(product.left.tuiguangfei) || TextUtils.isEmpty(product.left.tuiguangfei.trim())) {
                    holder.leftPromoView.setVisibility(View.INVISIBLE);
                } else {
                    holder.leftPromoView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.leftPromoView.setVisibility(View.GONE);
            }
            holder.leftPriceView.setText(CommonUtil.rendText(product.left.fee, DipUtil.dip2px(18), 0xFFFFA100));
            holder.leftNameView.setText(product.left.productname);
            holder.leftDescView.setText(product.left.contentone);
            ImageLoadUtil.loadNormalImage(context, product.left.hotimg, holder.leftImageView, 2131231480);
            // The product code is re-read from products at tap time, using the position captured
            // at bind time, rather than taken from the local product.
            holder.leftCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productIntent = new Intent(context, InsuranceOrderActivity.class);
                    productIntent.putExtra("productId", products.get(position).left.productcode);
                    context.startActivity(productIntent);
                }
            });
            holder.rightCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productIntent = new Intent(context, InsuranceOrderActivity.class);
                    productIntent.putExtra("productId", products.get(position).right.productcode);
                    context.startActivity(productIntent);
                }
            });
        } else if (viewHolder instanceof NiceProductViewHolder) {
            NiceProductViewHolder holder = (NiceProductViewHolder) viewHolder;
            // A type-2 row must carry a non-null nice plan, because its fields are read
            // unconditionally.
            DTOPlanProduct plnaProduct = product.nice;
            final String promotion = plnaProduct.tuiguangfei;
            final String name = plnaProduct.productname;
            final String shortName = plnaProduct.contentone;
            // descView holds the fee label and nameView the plan name. Each is written only when
            // its value is non-empty.
            if (!TextUtils.isEmpty(promotion)) {
                holder.descView.setText("推广费:" + promotion);
            }
            if (!TextUtils.isEmpty(name)) {
                holder.nameView.setText(name);
            }

            // This uses the same visibility rule as the card fee labels above.
            if (showPromotionFee) {
                holder.descView.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(promotion) || TextUtils.isEmpty(promotion.trim())) {
                    holder.descView.setVisibility(View.INVISIBLE);
                } else {
                    holder.descView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.descView.setVisibility(View.GONE);
            }

            // promotionView receives contentone, the short description, while the fee text sits in
            // descView.
            holder.shortNameView.setText(product.nice.comshortname);
            holder.promotionView.setText(shortName);
            holder.priceView.setText(CommonUtil.rendText(product.nice.fee, DipUtil.dip2px(18), 0xFFFFA100));
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent productIntent = new Intent(context, InsuranceOrderActivity.class);
                    productIntent.putExtra("productId", products.get(position).nice.productcode);
                    context.startActivity(productIntent);
                }
            });
            // This row loads productlistimg, whereas the card rows load hotimg.
            ImageLoadUtil.loadNormalImage(context, product.nice.productlistimg, holder.imageView, 2131231554);
        } else if (viewHolder instanceof GroupTitleViewHolder) {
            GroupTitleViewHolder holder = (GroupTitleViewHolder) viewHolder;
            holder.titleView.setText(product.groupTitle);
            // The hot marker is GONE rather than INVISIBLE when the group is not hot, so it leaves
            // no gap next to the title.
            if (product.isHot) {
                holder.hotView.setVisibility(View.VISIBLE);
            } else {
                holder.hotView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 wraps headerView when one is set, otherwise a bare View, so the row exists but
        // shows nothing. Types 1 to 3 inflate with a null parent, which means the layout root's
        // own layout_ attributes are not turned into layout params.
        if (viewType == 0) {
            holder = new EmptyViewHolder(headerView != null ? headerView : new View(parent.getContext()));
        } else if (viewType == 1) {
            holder = new DoubleProductViewHolder(inflater.inflate(2131493341, null));
        } else if (viewType == 2) {
            holder = new NiceProductViewHolder(inflater.inflate(2131493347, null));
        } else if (viewType == 3) {
            holder = new GroupTitleViewHolder(inflater.inflate(2131493352, null));
        }
        return holder;
    }

    /**
     * Holds the title text and hot marker for type-3 rows.
     */
    private static class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView hotView;

        public GroupTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(2131298669);
            hotView = (ImageView) itemView.findViewById(2131297183);
        }
    }

    /**
     * Holds the views of a type-2 row. rootView is the whole row and serves as its tap target.
     */
    private static class NiceProductViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView imageView;
        public TextView shortNameView;
        public TextView nameView;
        public TextView promotionView;
        public TextView priceView;
        public TextView descView;

        public NiceProductViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = (ImageView) view.findViewById(2131297357);
            shortNameView = (TextView) view.findViewById(2131296818);
            nameView = (TextView) view.findViewById(2131297849);
            descView = (TextView) view.findViewById(2131297847);
            promotionView = (TextView) view.findViewById(2131297846);
            priceView = (TextView) view.findViewById(2131297848);
        }
    }

    /**
     * Holds the views of a type-1 row. Each half has its own card, name, description, price, fee
     * label and image, and the two halves are bound independently.
     */
    private static class DoubleProductViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView leftImageView;
        public ImageView rightImageView;
        public TextView leftNameView;
        public TextView rightNameView;
        public TextView leftDescView;
        public TextView rightDescView;
        public TextView leftPriceView;
        public TextView rightPriceView;
        public TextView leftPromoView;
        public TextView rightPromoView;
        public LinearLayout leftCard;
        public LinearLayout rightCard;

        public DoubleProductViewHolder(View view) {
            super(view);
            rootView = view;
            leftCard = (LinearLayout) view.findViewById(2131297640);
            leftNameView = (TextView) view.findViewById(2131297643);
            leftDescView = (TextView) view.findViewById(2131297635);
            leftPriceView = (TextView) view.findViewById(2131297642);
            leftPromoView = (TextView) view.findViewById(2131297636);
            leftImageView = (ImageView) view.findViewById(2131297633);
            rightCard = (LinearLayout) view.findViewById(2131298201);
            rightNameView = (TextView) view.findViewById(2131298206);
            rightDescView = (TextView) view.findViewById(2131298195);
            rightPriceView = (TextView) view.findViewById(2131298203);
            rightPromoView = (TextView) view.findViewById(2131298196);
            rightImageView = (ImageView) view.findViewById(2131298193);
        }
    }

    /**
     * Wraps the header view or the bare placeholder view. Nothing is bound to it.
     */
    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
