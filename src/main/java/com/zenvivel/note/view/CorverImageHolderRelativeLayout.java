/*
 * A grid tile that holds a CoverImageView plus a delete mask with a button, and switches between a
 * normal mode and a delete mode. A long press on the image dismisses any popup, enters delete mode
 * and notifies the pre-delete listener once. The mask's button then reports this tile to the
 * delete listener, and a plain tap forwards the image view to the image-click listener. The tile's
 * measured size is pinned to whatever width and height were last passed to setLayoutParams.
 */
package com.zenvivel.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.DialogUtils;

public class CorverImageHolderRelativeLayout extends RelativeLayout {
    /**
     * The three child views are looked up in onFinishInflate, so the inflated layout must contain
     * these ids before any setter here is called.
     */
    private CoverImageView coverImage;
    private Button deleteButton;
    private RelativeLayout deleteMaskLayout;
    /**
     * Captured in setLayoutParams and returned unchanged by onMeasure.
     */
    private int layoutHeight;
    private int layoutWidth;
    private OnDeleteListener deleteListener;
    private OnPreDeleteListener preDeleteListener;
    /**
     * Mirrors the image's own delete flag. It also keeps repeated long presses from firing
     * onPreDelete again.
     */
    private boolean deleteMode = false;
    private boolean loading = true;
    private boolean visibleByUser = false;
    private OnImageClickListener imageClickListener;

    public CorverImageHolderRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CoverImageView getImage() {
        return coverImage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If an id were missing, findViewById would return null and the listener registration
        // below would throw.
        coverImage = (CoverImageView) findViewById(R.id.layout_corver_list_item_image);
        deleteMaskLayout = (RelativeLayout) findViewById(R.id.layout_corver_list_item_mask_layout);
        deleteButton = (Button) findViewById(R.id.layout_corver_list_item_delete_button);
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    deleteListener.onDelete(CorverImageHolderRelativeLayout.this);
                }
            }
        });
        coverImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DialogUtils.dismissPopupWindow();
                if (!deleteMode) {
                    setDeleteMode(true);
                    if (preDeleteListener != null) {
                        preDeleteListener.onPreDelete(CorverImageHolderRelativeLayout.this);
                    }
                }
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
        coverImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissPopupWindow();
                if (imageClickListener != null) {
                    imageClickListener.onImageClick(v);
                }
            }
        });
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec-based size from super is overridden by the stored params. For example, params
        // of 300x400 always measure as 300x400, whatever the parent offers.
        setMeasuredDimension(layoutWidth, layoutHeight);
    }

    public void setBitmapImage(Bitmap bitmapImage) {
        // Padding is cleared so the bitmap fills the whole image area.
        coverImage.setPadding(0, 0, 0, 0);
        coverImage.setImageBitmap(bitmapImage);
    }

    public void setDeleteMode(boolean mode) {
        deleteMode = mode;
        coverImage.setDeleteMode(mode);
        // The mask is raised above the image in delete mode so its button gets touches. Leaving
        // delete mode hides the mask and raises the image again, so taps reach the image.
        if (mode) {
            deleteMaskLayout.setVisibility(VISIBLE);
            deleteMaskLayout.bringToFront();
        } else {
            deleteMaskLayout.setVisibility(INVISIBLE);
            coverImage.bringToFront();
        }
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        layoutHeight = params.height;
        layoutWidth = params.width;
        super.setLayoutParams(params);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // The background color is set whatever value is passed in.
        coverImage.setBackgroundColor(getResources().getColor(R.color.image_bg_color));
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        imageClickListener = listener;
    }

    public void setOnPreDeleteListener(OnPreDeleteListener listener) {
        preDeleteListener = listener;
    }

    public void setVisibleByUser(boolean visible) {
        visibleByUser = visible;
    }

    public CorverImageHolderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CorverImageHolderRelativeLayout(Context context) {
        super(context);
    }

    public interface OnDeleteListener {
        void onDelete(View view);
    }

    public interface OnImageClickListener {
        void onImageClick(View view);
    }

    public interface OnPreDeleteListener {
        void onPreDelete(View view);
    }
}
