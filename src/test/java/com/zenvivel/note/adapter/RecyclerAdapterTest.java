/*
 * Binds RecyclerAdapter rows directly without a RecyclerView, reusing one holder for consecutive
 * positions the way recycling would. The first test binds a pinned note and then an unpinned task
 * into the same holder. It checks that the pin and select icons end up hidden and that the content
 * shows the task's text. The second test binds a note holding only an image item, then an empty
 * note. It checks that the content layout first holds an ImageView and then nothing.
 */
package com.zenvivel.note.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.note.R;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.bean.Task;
import com.zenvivel.note.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterTest {

    @Test
    public void aTaskRowTakesNoPinIconFromTheNoteRowBeforeIt() {
        // A bare Activity supplies the context for inflating rows.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Note pinned = CommonUtils.createEmptyNote();
        pinned.getItems().get(0).setContent("置顶的便签");
        // setIsTop(1) pins the note, so the first bind shows the top icon.
        pinned.setIsTop(1);
        Task task = CommonUtils.createEmptyTask();
        task.getItems().get(0).setContent("买菜");
        List<Info> infos = new ArrayList<>();
        infos.add(pinned);
        infos.add(task);
        RecyclerAdapter adapter = new RecyclerAdapter(activity, infos);
        // View type 0 is used for both positions, so a single holder layout serves both the note
        // and the task.
        RecyclerAdapter.RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.listitem_top_icon).getVisibility());
        // the same holder, recycled for the unpinned task
        adapter.onBindViewHolder(holder, 1);

        // Binding must reset the icon the pinned note made visible; otherwise the task would
        // inherit it.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.listitem_top_icon).getVisibility());
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.listitem_select_icon).getVisibility());
        // The task's text is read from the first child of contentLayout.
        assertEquals("买菜", ((TextView) holder.contentLayout.getChildAt(0)).getText().toString());
    }

    @Test
    public void aNoteOfOneImageOrOfNoItemsBinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Note image = new Note();
        // The only item, built with type 1 and a picture path, is expected to bind as an
        // ImageView.
        image.getItems().add(new NoteItem("/sdcard/notepics/1.png", 1));
        List<Info> infos = new ArrayList<>();
        infos.add(image);
        infos.add(new Note());
        RecyclerAdapter adapter = new RecyclerAdapter(activity, infos);
        RecyclerAdapter.RecyclerViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);

        adapter.onBindViewHolder(holder, 0);
        assertTrue(holder.contentLayout.getChildAt(0) instanceof ImageView);
        adapter.onBindViewHolder(holder, 1);
        // Binding the empty note must also clear the image view left in the recycled holder.
        assertEquals(0, holder.contentLayout.getChildCount());
    }
}
