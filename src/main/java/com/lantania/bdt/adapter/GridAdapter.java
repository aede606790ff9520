/*
 * Shows home-screen functions as a grid of icon and title cells and reports taps to a single
 * listener. setFunctions swaps in the caller's list and redraws the whole grid, and setListener
 * can be called in either order because the click handler reads the listener field at tap time.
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

import com.lantania.bdt.R;
import com.lantania.bdt.dto.DTOFunction;
import com.lantania.bdt.util.ImageLoadUtil;

import java.util.List;

public class GridAdapter extends RecyclerView.Adapter<GridAdapter.FunctionHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<DTOFunction> functions;
    private OnItemClickListener listener;
    public GridAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull FunctionHolder holder, int position) {
        final DTOFunction function = functions.get(position);
        ImageLoadUtil.loadNormalImage(context, function.icon, holder.icon, 0);
        holder.title.setText(function.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (listener != null) {
                    // Passes the index bound to this cell and the item at that index in the
                    // current list when the tap happens.
                    listener.onItemClick(position, functions.get(position));
                }
            }
        });
    }

    @NonNull
    @Override
    public FunctionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FunctionHolder(inflater.inflate(R.layout.item_home_function, parent, false));
    }

    @Override
    public int getItemCount() {
        // Zero cells until setFunctions supplies a non-null list.
        return functions == null ? 0 : functions.size();
    }

    /**
     * Caches the icon and title views so binding does not search the layout again.
     */
    static class FunctionHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        FunctionHolder(View view) {
            super(view);
            icon = view.findViewById(2131297267);
            title = view.findViewById(R.id.function_title_tv);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int index, DTOFunction function);
    }

    public void setFunctions(List<DTOFunction> functions) {
        this.functions = functions;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
