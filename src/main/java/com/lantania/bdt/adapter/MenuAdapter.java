/*
 * Shows a list of DTOFunction menu entries, each with its title and an icon. The icon appears only
 * on the entry titled "会员权益中心", and only while showMemberCenter is on. setFunctions and
 * setShowMemberCenter each cause a full rebind. Taps go to OnMenuItemClickListener with the
 * position and the entry.
 */
package com.lantania.bdt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lantania.bdt.dto.DTOFunction;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held as given. It is null until setFunctions is called, and getItemCount then returns 0.
     */
    private List<DTOFunction> functions;

    private OnMenuItemClickListener listener;

    /**
     * Off by default, so the icon stays hidden until setShowMemberCenter(true) is called.
     */
    private boolean showMemberCenter = false;

    public MenuAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, final int position) {

        final DTOFunction func = functions.get(position);
        holder.titleView.setText(func.title);
        // The title must match this literal exactly. Calling equals on the literal also covers a
        // null title without throwing.
        if ("会员权益中心".equals(func.title) && showMemberCenter) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // The listener and the entry are both read at tap time, so a listener registered after
        // binding still receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, functions.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuViewHolder(inflater.inflate(2131493379, parent, false));
    }

    public void setShowMemberCenter(boolean showMemberCenter) {
        this.showMemberCenter = showMemberCenter;
        notifyDataSetChanged();
    }

    public void setFunctions(List<DTOFunction> data) {
        functions = data;
        notifyDataSetChanged();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int position, DTOFunction function);
    }

    @Override
    public int getItemCount() {
        return functions == null ? 0 : functions.size();
    }

    /**
     * Caches the title, badge and icon views of one menu row.
     */
    static class MenuViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView badgeView;
        public ImageView iconView;

        MenuViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(2131298669);
            badgeView = itemView.findViewById(2131296934);
            iconView = itemView.findViewById(2131298163);
        }
    }
}
