/*
 * Lists backup files in a RecyclerView, one row per File showing its name and its last-modified
 * time. The adapter keeps the array passed to its constructor, and getItemCount reads the array's
 * length. Each bound row forwards taps, with the row's current position and its File, to the
 * listener set through setOnRecyclerClickListener.
 */
package com.zenvivel.note.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;

import java.io.File;
import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

public class BackUpRecyclerAdapter extends RecyclerView.Adapter<BackUpRecyclerAdapter.BackUpViewHolder> {

    private final Context context;
    private final LayoutInflater inflater;
    private BackUpItemClickListener clickListener;
    /**
     * One formatter is reused for every bind; lastModified milliseconds are printed to the minute,
     * so seconds are dropped.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private File[] files;

    public BackUpRecyclerAdapter(Context context, File[] files) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.files = files;
    }

    @Override
    public void onBindViewHolder(BackUpViewHolder holder, int position) {
        holder.nameView.setText(files[holder.getAdapterPosition()].getName());
        holder.dateView.setText(dateFormat.format(files[holder.getAdapterPosition()].lastModified()));

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after rows were bound still gets clicks; while it is null, taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The adapter position is read again at tap time so the File passed matches
                    // the row's current place in the array.
                    clickListener.onItemClick(holder.getAdapterPosition(), v, files[holder.getAdapterPosition()]);
                }
            }
        });
    }

    @NotNull
    @Override
    public BackUpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BackUpViewHolder(inflater.inflate(R.layout.listitem_backup, parent, false));
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of failing.
        return files != null ? files.length : 0;
    }

    public void setOnRecyclerClickListener(BackUpItemClickListener listener) {
        this.clickListener = listener;
    }

    class BackUpViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView nameView;

        BackUpViewHolder(View itemView) {
            super(itemView);

            dateView = itemView.findViewById(R.id.listitem_date);
            nameView = itemView.findViewById(R.id.listitem_name);
        }
    }

    public interface BackUpItemClickListener {
        void onItemClick(int position, View view, File file);
    }
}
