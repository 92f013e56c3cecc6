/*
 * Renders the entries of a popup menu as rows, each an icon from a PopMenuMoreItem's resId and a
 * title from its text. The adapter keeps the list given to its constructor and never copies it.
 * Taps on a row go, with the row's current position and item, to the listener set through
 * setOnPopMenuItemClickListener. That listener is looked up at tap time, so it can be set after
 * the rows are bound.
 */
package com.zenvivel.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.PopMenuMoreItem;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class PopMenuRecyclerAdapter extends RecyclerView.Adapter<PopMenuRecyclerAdapter.PopMenuViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private PopMenuItemClickListener clickListener;
    private ArrayList<PopMenuMoreItem> items;

    public PopMenuRecyclerAdapter(Context context, ArrayList<PopMenuMoreItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PopMenuViewHolder holder, int position) {
        // resId must be a drawable resource id; the icon and the title come from the same list
        // entry.
        holder.iconView.setImageResource(items.get(holder.getAdapterPosition()).resId);
        holder.titleView.setText(items.get(holder.getAdapterPosition()).text);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // Shadows the bind-time position parameter; reading the adapter position at
                    // tap time keeps the reported index and item in step if the list has shifted
                    // since binding.
                    int position = holder.getAdapterPosition();
                    clickListener.onItemClick(position, v, items.get(position));
                }
            }
        });
    }

    @NotNull
    @Override
    public PopMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PopMenuViewHolder(inflater.inflate(R.layout.listitem_popmenu, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return items != null ? items.size() : 0;
    }

    public void setOnPopMenuItemClickListener(PopMenuItemClickListener listener) {
        this.clickListener = listener;
    }

    class PopMenuViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView titleView;

        PopMenuViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.iv_listitem_popmenu);
            titleView = itemView.findViewById(R.id.tv_listitem_popmenu);
        }
    }

    public interface PopMenuItemClickListener {
        /**
         * position is the adapter position at tap time, and moreItem is the entry at that index.
         */
        void onItemClick(int position, View view, PopMenuMoreItem moreItem);
    }
}
