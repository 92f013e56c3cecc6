/*
 * Shows the main list of notes and tasks as cards. For each card, onBindViewHolder clears the
 * content area and rebuilds it from the Info at that position. Entries of type 273 are cast to
 * Note and previewed from their first one or two NoteItems as text, an image or an attachment; all
 * others are cast to Task and list every TaskItem line. Three pieces of state change what is shown
 * and what taps do: the search keyword highlights text, select mode shows check icons and toggles
 * each Info's select flag, and reorder mode sends taps to startReorder. Events reach callers
 * through RecyclerItemClickListener.
 */
package com.zenvivel.note.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.zenvivel.note.R;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.bean.TaskItem;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.NoteFormatter;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.ScreenUtils;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.Target;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    /**
     * Bound to the constructing thread's looper; loadImage posts its fallback Glide request
     * through it.
     */
    private final Handler handler = new Handler();
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Position whose pin badge is shown in reorder mode; -1 matches no row, so no badge shows at
     * that value.
     */
    private int pendingTopPosition = -1;
    private List<Info> items;
    private boolean inSelectMode;  //标识是否进入多选模式
    private boolean inReorderMode; //标识是否进入排序模式
    private RecyclerItemClickListener clickListener;
    private int itemWidth;
    /**
     * While null or empty, previews show plain text; otherwise matches in the first text are
     * highlighted through NoteFormatter.
     */
    private String keyword; //关键字，用户搜索便签

    public RecyclerAdapter(Context context, List<Info> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        itemWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Loads path with Glide, and on failure retries from the note picture folder under
     * NoteStorage.documentsRootDir through the app's FileProvider. The retry Uri is the folder's
     * content Uri with the path's last segment, slash included, appended. For example, path
     * "/x/a.jpg" gives "/a.jpg", so the retry loads the folder Uri followed by "/a.jpg"; a path
     * with no slash retries the folder Uri itself.
     */
    private void loadImage(final ImageView imageView, final String path) {
        Glide.with(context)
                .load(path)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                        File picturesDir = new File(NoteStorage.documentsRootDir + File.separator + "." + context.getPackageName() + "/notepics");
                        if (!picturesDir.exists()) picturesDir.mkdirs();
                        //从私有文件夹里获取图片的Uri
                        Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", picturesDir);
                        String fileName;
                        if (path.lastIndexOf("/") != -1) {
                            fileName = path.substring(path.lastIndexOf("/"));
                        } else {
                            fileName = "";
                        }

                        final Uri uri = Uri.parse(uriForFile + fileName);

                        // The retry is posted, not started inside onLoadFailed, so it runs after
                        // this failure callback has returned.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(context)
                                        .load(uri)
                                        .into(imageView);
                            }
                        });
                        // Returning false leaves Glide's own failure handling on the target in
                        // place.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model, Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the target as usual.
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Attachment content is a '|'-separated record with at least three fields: field 0 is the file
     * path and field 2 the label shown. A missing or zero-length file is deleted through
     * CommonUtils and no row is added. Otherwise the inflated row is appended to the card.
     * Example: "p|x|report.pdf" shows "report.pdf" only when p exists and is non-empty.
     */
    private void addAttachmentView(final RecyclerViewHolder holder, final List<NoteItem> list, int index) {
        RelativeLayout attachView = (RelativeLayout) inflater.inflate(R.layout.listitem_nline_attachment, holder.contentLayout, false);
        TextView attachText = attachView.findViewById(R.id.listitem_nline_attachment_text);
        String[] fields = list.get(index).getContent().split("\\|");
        String filePath = fields[0];

        File attach = new File(filePath);
        if (!attach.exists() || attach.length() == 0) {
            CommonUtils.deleteFile(filePath);
        } else {
            attachText.setText(fields[2]);
            holder.contentLayout.addView(attachView);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Info info = items.get(position);
        // Holders are recycled, so views added for an earlier item are removed first; the check
        // skips removeAllViews when the layout is already empty.
        if (holder.contentLayout.getChildAt(0) != null)
            holder.contentLayout.removeAllViews();
        //加载内容
        if ((items.get(position).getType() == 273)) {
            //便签
            Note note = (Note) info;

            // In reorder mode only the pending row shows the pin badge, and its label reads unpin
            // or pin from the item's isTop flag.
            if (inReorderMode && pendingTopPosition == position) {
                holder.topBadge.setVisibility(View.VISIBLE);
                if (info.getIsTop() == 1){
                    holder.pinText.setText("取消置顶");
                }else{
                    holder.pinText.setText("置顶");
                }

            } else {
                holder.topBadge.setVisibility(View.GONE);
            }

            //多选模式
            if (inSelectMode)
                holder.selectIcon.setVisibility(View.VISIBLE);
            else
                holder.selectIcon.setVisibility(View.GONE);

            // The Note's item list must be an ArrayList for this cast.
            ArrayList<NoteItem> noteItems = (ArrayList<NoteItem>) note.getItems();
            // An empty note gets a placeholder item with empty content, so the locked branch below
            // falls back to the non_text string.
            NoteItem firstItem = noteItems.isEmpty() ? new NoteItem("", 0) : noteItems.get(0);

            //置顶图标
            holder.topIcon.setVisibility(info.getIsTop() == 1 ? View.VISIBLE : View.GONE);

            final TextView textView;
            textView = (TextView) inflater.inflate(R.layout.listitem_nline_text, holder.contentLayout, false);
            // A locked note shows a single line from its first item, whatever that item's type.
            // While searching, the line shows highlighted content; otherwise it shows the text
            // before the first newline. A lock row filling the remaining space follows.
            if (info.getIsLock() == 1) {
                //加密便签,最多只显示一行文本，后面显示一把锁
                textView.setSingleLine(true);
                if (!TextUtils.isEmpty(firstItem.getContent())){
                    if (!TextUtils.isEmpty(keyword)){
                        //搜索状态
                        textView.setText(NoteFormatter.highlightKeyword(context,firstItem.getContent(),keyword));
                    }else {
                        textView.setText(firstItem.getContent().split("\n")[0]);
                    }

                }else{
                    textView.setText(context.getString(R.string.non_text));
                }

                holder.contentLayout.addView(textView);
                LinearLayout lockLayout = (LinearLayout) inflater.inflate(R.layout.listitem_ncline_lock, holder.contentLayout, false);
                LinearLayout.LayoutParams lockIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                holder.contentLayout.addView(lockLayout, lockIconParams);
            } else if (!noteItems.isEmpty()) {
                // An unlocked note is previewed by its first item's type. Type 0 is text,
                // optionally followed by the second item when that item is an attachment (2) or an
                // image (1). Type 1 shows the image, and any other type is shown as an attachment.
                if (noteItems.get(0).getType() == 0) {
                    if (!TextUtils.isEmpty(firstItem.getContent())) {
                        //便签有文本
                        if (!TextUtils.isEmpty(keyword)){
                            //搜索状态
                            textView.setText(NoteFormatter.highlightKeyword(context,firstItem.getContent(),keyword));
                        }else {
                            // When more items follow the text, only its first line is shown; a
                            // lone text item is shown whole and may wrap. For example, "a\nb"
                            // followed by an image shows "a" and then the image.
                            if (noteItems.size() > 1)
                                textView.setText(firstItem.getContent().split("\n")[0]);
                            else
                                textView.setText(firstItem.getContent());
                        }
                        if (noteItems.size() == 1)
                            textView.setSingleLine(false);
                        holder.contentLayout.addView(textView);
                        if (noteItems.size() > 1) {
                            if (noteItems.get(1).getType() == 2) {
                                addAttachmentView(holder, noteItems, 1);
                            } else if (noteItems.get(1).getType() == 1) {
                                ImageView imageView = (ImageView) inflater.inflate(R.layout.listitem_nline_image, holder.contentLayout, false);
                                NoteItem item = noteItems.get(1);
                                // A null image path adds no image view.
                                if (item.getContent() != null) {
                                    loadImage(imageView, item.getContent());
                                    holder.contentLayout.addView(imageView);
                                }
                            }
                        }
                    } else {
                        //便签无文本，显示附件或图片
                        if (noteItems.size() > 1) {
                            // With empty text only the second item is previewed, so a note whose
                            // single item is empty text shows no content.
                            if (noteItems.get(1).getType() == 2) {
                                addAttachmentView(holder, noteItems, 1);
                            } else if (noteItems.get(1).getType() == 1) {
                                ImageView imageView = (ImageView) inflater.inflate(R.layout.listitem_nline_image, holder.contentLayout, false);
                                NoteItem item = noteItems.get(1);
                                if (item.getContent() != null) {
                                    loadImage(imageView, item.getContent());
                                    holder.contentLayout.addView(imageView);
                                }
                            }
                        }
                    }
                } else if (noteItems.get(0).getType() == 1) {
                    //图片在前
                    ImageView imageView = (ImageView) inflater.inflate(R.layout.listitem_nline_image, holder.contentLayout, false);
                    // The path goes through loadImage, so its private-folder fallback applies here
                    // too.
                    loadImage(imageView, noteItems.get(0).getContent());
                    holder.contentLayout.addView(imageView);
                } else {
                    //附件在前
                    addAttachmentView(holder, noteItems, 0);
                }
            }

        } else {
            //代办
            Task task = (Task) items.get(position);
            // The pin badge is offered only for notes, so it is hidden on recycled holders that
            // last showed one.
            holder.topBadge.setVisibility(View.GONE);
            holder.topIcon.setVisibility(info.getIsTop() == 1 ? View.VISIBLE : View.GONE);
            holder.selectIcon.setVisibility(inSelectMode ? View.VISIBLE : View.GONE);
            List<TaskItem> taskItems = task.getItems();

            // Each task item becomes its own line, in list order.
            for (int j = 0; j < taskItems.size(); j++) {
                TaskItem taskItem = taskItems.get(j);
                TextView textView;
                textView = (TextView) inflater.inflate(R.layout.listitem_task_text, holder.contentLayout, false);
                textView.setText(taskItem.getContent());
                holder.contentLayout.addView(textView);
            }
        }

        //设置时间
        holder.dateView.setText(CommonUtils.formatDateSmart(info.getTime()));
        // Handlers are attached only if a listener exists at bind time; rows bound before
        // setOnRecyclerClickListener get none until they are rebound.
        if (clickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so the position follows moves made since binding.
                    int pos = holder.getAdapterPosition();
                    // In select mode a tap flips both the icon's selected state and the item's
                    // select flag, then reports the position. In reorder mode it goes to
                    // startReorder; otherwise it is a normal item click and the icon is cleared.
                    if (inSelectMode) {
                        if (items.get(pos).isSelect()) {
                            holder.selectIcon.setSelected(false);
                            items.get(pos).setSelect(false);
                        } else {
                            holder.selectIcon.setSelected(true);
                            items.get(pos).setSelect(true);
                        }
                        clickListener.onItemSelect(pos, v);
                    } else if (inReorderMode) {
                        startReorder(pos, true);
                    } else {
                        clickListener.onItemClick(pos, v);
                        holder.selectIcon.setSelected(false);
                    }
                }
            });

            holder.pinText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // isTop comes from the Info captured at bind time, while pos is read at click
                    // time.
                    clickListener.onPinClick(pos,v,info.getIsTop()==1);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    // A long press is consumed only in normal mode; in select or reorder mode it
                    // returns false, so the event is not consumed.
                    if (!inSelectMode && !inReorderMode) {
                        clickListener.onItemLongClick(pos, v);
                    } else {
                        return false;
                    }
                    return true;
                }
            });
        }

        // Restores the check icon from the item's flag, since a recycled holder may still carry
        // another item's selection.
        if (items.get(position).isSelect()) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerViewHolder(inflater.inflate(R.layout.listitem_line, parent, false));
    }

    /**
     * Does not rebind; the keyword takes effect as rows are bound next.
     */
    public void setKeyword(String keyword){
       this.keyword = keyword;
    }

    /**
     * Turning select mode off clears every item's select flag. Either way, the whole list is
     * rebound so that check icons appear or vanish.
     */
    public void setSelectMode(boolean selectable) {
        inSelectMode = selectable;
        if (!selectable) {
            for (int j = 0; j < items.size(); j++) {
                items.get(j).setSelect(false);
            }
        }
        this.notifyDataSetChanged();
    }

    public void startReorder(int position, boolean reorderable) {

    }

    public void setOnRecyclerClickListener(RecyclerItemClickListener listener) {
        this.clickListener = listener;
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        LinearLayout contentLayout;
        TextView dateView;
        ImageView selectIcon;
        FrameLayout topBadge;
        TextView pinText;
        ImageView topIcon;

        RecyclerViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per holder and reused across binds.
            contentLayout = itemView.findViewById(R.id.id_content);
            dateView = itemView.findViewById(R.id.listitem_note_date);
            selectIcon = itemView.findViewById(R.id.listitem_select_icon);
            topBadge = itemView.findViewById(R.id.listitem_top_badge);
            pinText = itemView.findViewById(R.id.listitem_pin);
            topIcon = itemView.findViewById(R.id.listitem_top_icon);
        }
    }

    public interface RecyclerItemClickListener {
        /**
         * isTop is the item's pinned state when the label was tapped, so true means the label read
         * as unpin.
         */
        void onPinClick(int position, View view,boolean isTop);

        void onItemSelect(int position, View view);

        void onItemClick(int position, View view);

        void onItemLongClick(int position, View view);
    }
}
