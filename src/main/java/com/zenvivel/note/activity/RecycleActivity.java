/*
 * Shows the notes returned by getDeletedInfos in a selectable grid or list, and lets the user act
 * on the selection from the toolbar menu. The adapter's select callback keeps selectedInfos in
 * step with each item's select flag. The delete action asks for confirmation, removes the selected
 * notes and reloads the list. The recover action updates them through InfoDao, sends a refresh
 * broadcast and closes the screen. The layout manager follows the list mode stored in
 * GlobalConfig.
 */
package com.zenvivel.note.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.R;
import com.zenvivel.note.adapter.RecyclerAdapter;
import com.zenvivel.note.bean.Info;
import com.zenvivel.note.utils.GlobalConfig;
import com.zenvivel.note.utils.InfoDao;
import com.zenvivel.umlibrary.UMPostUtils;

import java.util.ArrayList;
import java.util.List;

public class RecycleActivity extends BaseToolbarActivity {

    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;
    private List<Info> infos = new ArrayList<>();
    /**
     * Changed only by onItemSelect, the two menu actions and initData, and cleared after each
     * action so the next action starts from an empty selection.
     */
    protected List<Info> selectedInfos = new ArrayList<>();

    /**
     * With delete true a confirmation dialog is shown and the work runs only on the positive
     * button; with false the work runs at once with no dialog. With an empty selection neither
     * path runs and only a toast appears.
     */
    private void deleteOrRecover(final boolean delete) {
        if (selectedInfos.size() > 0) {
            if (delete) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("删除")
                        .setMessage("确认删除？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "deletepage_delete_click");
                                InfoDao.getInstance(getApplicationContext()).deleteInfos(selectedInfos);
                                // The selection is cleared and the list that was passed to the
                                // adapter in initData is refilled in place, so
                                // notifyDataSetChanged shows only the notes still returned by
                                // getDeletedInfos.
                                selectedInfos.clear();
                                infos.clear();
                                infos.addAll(InfoDao.getInstance(getApplicationContext()).getDeletedInfos());
                                adapter.notifyDataSetChanged();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        }).create();
                dialog.show();
            } else {
                UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "recover_click");
                InfoDao.getInstance(getApplicationContext()).setInfosDeleted(selectedInfos, true);
                selectedInfos.clear();
                // The store is updated before the note_main_refresh broadcast is sent, and the
                // screen then closes through onNavigateBack.
                sendBroadcast(new Intent("note_main_refresh"));
                onNavigateBack();
            }
        } else {
            Toast.makeText(this, getResources().getText(R.string.nothing_selected), Toast.LENGTH_SHORT).show();
        }
    }

    private void setupLayoutManager() {
        // 0 = grid mode
        if (GlobalConfig.getListMode(getApplicationContext()) == 0) {
            // Any list mode other than 0 falls through to a single-column LinearLayoutManager.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setHasFixedSize(true);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The adapter must already exist, so initData creates it before calling here; recyclerView
        // must already be bound by initViews.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_recycle;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar_recycle;
    }

    @Override
    protected void initData() {
        infos = InfoDao.getInstance(getApplicationContext()).getDeletedInfos();
        adapter = new RecyclerAdapter(getApplicationContext(), infos);
        adapter.setOnRecyclerClickListener(new RecyclerAdapter.RecyclerItemClickListener() {
            @Override
            public void onPinClick(int position, View view, boolean addPin) {

            }

            @Override
            public void onItemSelect(int position, View view) {
                // Mirrors the item's current select flag: a set flag adds the entry, and a cleared
                // flag removes it, which does nothing when the entry was never added.
                Info info = infos.get(position);
                if (infos.get(position).isSelect()) {
                    selectedInfos.add(info);
                } else
                    selectedInfos.remove(info);
            }

            @Override
            public void onItemClick(int position, View view) {

            }

            @Override
            public void onItemLongClick(int position, View view) {

            }
        });
        // Select mode is on from the start, so taps only toggle selection and the click,
        // long-click and pin handlers above do nothing.
        adapter.setSelectMode(true);
        setupLayoutManager();
        selectedInfos.clear();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_recycle);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onOptionsItemId(int id) {
        switch (id) {
            case R.id.action_delete:
                deleteOrRecover(true);
                break;
            case R.id.action_recover:
                deleteOrRecover(false);
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }
}
