/*
 * Shows a list menu in a full-screen PopupWindow. Its inner container is moved by margins so it
 * sits below or above an anchor, near the right screen edge. The constructor inflates the layout
 * and binds a RecyclerView adapter to a list that the class keeps and changes in place. It also
 * wires three ways to close: an item tap, a click on the root, and the menu key. setItems
 * refreshes that list, the selected-item listener hears each tap before the popup closes, and
 * showPopup measures and places the container before showing it.
 */
package com.zenvivel.note.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.note.adapter.PopMenuRecyclerAdapter;
import com.zenvivel.note.bean.PopMenuMoreItem;
import com.zenvivel.toutiaolibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :更多菜单弹窗
 */

public class MorePopupMenu {
    private Context context;
    private FrameLayout rootLayout;
    private RelativeLayout containerLayout;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;
    private PopMenuRecyclerAdapter adapter;
    /**
     * The same list object is handed to the adapter, so setItems changes it in place instead of
     * replacing it.
     */
    private ArrayList<PopMenuMoreItem> menuItems;
    private ItemSelectedListener itemClickListener;

    /**
     * Cached popup size in pixels. Zero means not yet measured; once a value is non-zero it is
     * kept for the life of the object.
     */
    int popupHeight = 0;
    int popupWidth = 0;

    public interface ItemSelectedListener {
        void onItemSelected(View view, PopMenuMoreItem item, int position);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public MorePopupMenu(Context ctx) {
        context = ctx;
        menuItems = new ArrayList<>();

        View contentView = inflateView(context);
        rootLayout = contentView.findViewById(R.id.root);
        // The container is looked up by an id from the Material library's R class. showPopup later
        // casts the container's layout params to MarginLayoutParams.
        containerLayout = contentView.findViewById(com.google.android.material.R.id.container);

        // Lets the content view hold focus in touch mode so it can receive the key events handled
        // below.
        contentView.setFocusableInTouchMode(true);
        // The factory methods can be overridden. Because they run inside this constructor, a
        // subclass override executes before that subclass's own fields are initialized.
        adapter = createAdapter(context, menuItems);
        recyclerView = findRecyclerView(contentView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setOnPopMenuItemClickListener(new PopMenuRecyclerAdapter.PopMenuItemClickListener() {
            @Override
            public void onItemClick(int position, View view, PopMenuMoreItem item) {
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(view, item, position);
                }
                // The listener runs first, then the popup closes, whether or not a listener is
                // set.
                popupWindow.dismiss();
            }
        });

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Closes the popup on the menu key and consumes the event. Other keys pass
                // through.
                if ((keyCode == KeyEvent.KEYCODE_MENU) && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
        // A click that reaches the full-screen root closes the menu.
        rootLayout.setOnClickListener(this::onRootClick);
        // Full-screen and focusable, so the popup takes key input and the container's margins act
        // as offsets from the popup's top-left corner.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    /**
     * Returns the screen x and y for the menu. Sizes are measured once and cached, so later
     * content changes do not change them. With a screen 2000 high, an anchor at y 1800 of height
     * 100 and a popup 300 high, only 100 px remain below, so y = 1800 - 300 + verticalOffset. For
     * x and a horizontalOffset of 10, 1080 - 400 - 10 = 670, near the right edge.
     */
    private int[] calculatePosition(View anchorView, View contentView, int horizontalOffset, int verticalOffset) {
        int[] location = new int[2];
        int[] res = new int[2];
        anchorView.getLocationOnScreen(location);  // 获取anchor视图在屏幕上的位置
        int anchorHeight = anchorView.getHeight();
        int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());

        // 测量显示内容视图的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        if (popupHeight == 0) {
            popupHeight = contentView.getMeasuredHeight();
        }
        if (popupWidth == 0) {
            popupWidth = contentView.getMeasuredWidth();
        }
        // Example of the below case: a screen 2000 high, an anchor at 500 with height 100 and a
        // popup 300 high leave 1400 px below. So y = 600 - verticalOffset; the offset is
        // subtracted here but added in the above case.
        boolean hasEnoughSpace = screenHeight - location[1] - anchorHeight >= popupHeight;

        //没有足够的空间，则在anchorView上方显示
        if (!hasEnoughSpace) {
            res[1] = location[1] - popupHeight + verticalOffset;
        } else { //在anchorView下方显示
            res[1] = location[1] + anchorHeight - verticalOffset;
        }
        res[0] = screenWidth - popupWidth - horizontalOffset;
        return res;
    }

    private void onRootClick(View view) {
        dismissPopup();
    }

    /**
     * A null list keeps the current items but still refreshes the adapter.
     */
    public void setItems(List<PopMenuMoreItem> items) {
        if (items != null) {
            menuItems.clear();
            menuItems.addAll(items);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismissPopup() {
        if ((popupWindow != null) && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Overridable hooks for the list view, the adapter and the layout. An override of inflateView
     * must still provide the root and container ids and whatever findRecyclerView looks up.
     */
    protected RecyclerView findRecyclerView(View contentView) {
        return contentView.findViewById(R.id.recycler);
    }

    protected PopMenuRecyclerAdapter createAdapter(Context ctx, ArrayList<PopMenuMoreItem> items) {
        return new PopMenuRecyclerAdapter(ctx, items);
    }

    protected View inflateView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.pop_menu_more, null);
    }

    /**
     * Ignored while the popup is showing, so repeated taps on the anchor do not reposition it. The
     * computed x and y become the container's left and top margins, then the popup is shown
     * against the anchor.
     */
    public void showPopup(View anchorView, int horizontalOffset, int verticalOffset) {
        if (!popupWindow.isShowing()) {
            int[] location = calculatePosition(anchorView, popupWindow.getContentView(), horizontalOffset, verticalOffset);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerLayout.getLayoutParams();
            params.leftMargin = location[0];
            params.topMargin = location[1];
            Log.e("aaaaaa", "showAsDropDown: " + location[0]);
            Log.e("aaaaaa", "showAsDropDown: " + location[1]);
            containerLayout.setLayoutParams(params);
            popupWindow.showAsDropDown(anchorView);
        }
    }

    public void setOnItemSelectedListener(ItemSelectedListener listener) {
        itemClickListener = listener;
    }
}
