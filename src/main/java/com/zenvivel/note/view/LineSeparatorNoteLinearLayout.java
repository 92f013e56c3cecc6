/*
 * Shows a note as a vertical stack of child views on a ruled background, with one child per
 * NoteItem at the same index: a text field for type 0, an image holder for type 1 and a recording
 * row for type 2. setNote builds the children. insertImage, addSoundFile, drops and deletes change
 * the item list and the children together so their indexes stay aligned. insertItem then places
 * empty text items between touching media and at the end, and mergeTextItems joins neighbouring
 * text. Recording playback shares one mediaPlayer field, the playerViews map, isPlayingFlag and a
 * handler that refreshes a seek bar each second, while onDraw paints margins and rules spaced by
 * lineHeight.
 */
package com.zenvivel.note.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.zenvivel.note.R;
import com.zenvivel.note.activity.ShowPhotoActivity;
import com.zenvivel.note.bean.Note;
import com.zenvivel.note.bean.NoteItem;
import com.zenvivel.note.utils.BitmapUtils;
import com.zenvivel.note.utils.CommonUtils;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.note.utils.LogUtils;
import com.zenvivel.note.utils.NoteFormatter;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.note.utils.ScreenUtils;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.Target;
import pay.PayBroadcastActions;

public class LineSeparatorNoteLinearLayout extends LinearLayout implements CustomScrollView.OnScrollListener {
    /**
     * Bound to the looper of the thread that constructs the view; used to post the second image
     * load from the Glide failure callback.
     */
    private final Handler mainHandler = new Handler();
    /**
     * Package-private so DeleteConfirmCallback can check it. Holds either the player addSoundView
     * prepared to read a duration or the one startPlayback started, and is null after stopPlayback
     * or a failed prepare.
     */
    MediaPlayer mediaPlayer = null;
    private EditText firstEditText;
    private EditText lastEditText;
    /**
     * Set by setNote only for unlocked notes; every list operation dereferences it, so they need
     * setNote to have run with an unlocked note first.
     */
    private Note note;
    /**
     * Pixel height of one text line: the spacing of the rules and the unit that image and
     * recording heights are rounded to.
     */
    private int lineHeight;
    private int verticalPadding;
    /**
     * The x positions of the two vertical margin lines, taken from the text field padding
     * dimensions.
     */
    private float leftLineX;
    private float rightLineX;
    /**
     * Height kept free below the content; fillRemainingLines subtracts it from the screen height.
     */
    private float bottomPadding;
    private int backgroundColor;
    private int lineColor;
    private int marginLineColor;
    /**
     * Only grows, because onDraw keeps the largest count it has seen, so the ruled area does not
     * shrink when content is removed.
     */
    private int lineCount;
    private Paint linePaint;
    private Context context;
    private String keyWord;

    
    /**
     * Must be set before setNote for it to be attached to the lock view.
     */
    private View.OnClickListener seeNoteClickListener;
    
    /**
     * The image holder currently in delete mode; dispatchTouchEvent switches it off on the next
     * touch down.
     */
    private CorverImageHolderRelativeLayout deleteModeLayout;

    /**
     * Maps the player started by startPlayback to its recording row. stopPlayback uses it to
     * restore that row's buttons, and addSoundView treats a non-empty map as meaning a playback
     * player is current. It is created on first playback.
     */
    private Map<MediaPlayer, View> playerViews = null;
    private int playPosition = 0;
    private int playProgress = 0;


    /**
     * dispatchTouchEvent hides this on each touch down when it is visible.
     */
    private FrameLayout optionsLayout; 
    /**
     * Seek bar of the row started last: it is disabled when another row starts, and addSoundView
     * passes it to stopPlayback.
     */
    private SeekBar currentSeekBar;
    /**
     * State the play button reads before a tap: true means the tap pauses and false means it
     * resumes.
     */
    private boolean isPlayingFlag = true;
    /**
     * Path of the recording started last, cleared when playback completes; DeleteConfirmCallback
     * refuses to delete that file while the player is playing.
     */
    String playingPath;
    
    /**
     * Ignores defStyleAttr and delegates to the two-argument constructor, so resources and the
     * drag listener are set up the same way.
     */
    public LineSeparatorNoteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    
    /**
     * Finds the first recording followed directly by another recording or by an image, inserts an
     * empty text item between them and stops, so each call fixes at most one pair. For example,
     * [text, sound, sound] becomes [text, sound, "", sound]. The nested insertItem of a text item
     * does not call back here.
     */
    private void insertTextAfterSound() {
        List<NoteItem> noteItems = note.getItems();
        for (int i = 0; i < noteItems.size() - 1; i++) {
            NoteItem current = noteItems.get(i);
            NoteItem next = noteItems.get(i + 1);

            if (current.getType() == 2 && (current.getType() == next.getType() || next.getType() == 1)) {
                insertItem(new NoteItem("", 0), i + 1);
                break;
            }

        }
    }

    /**
     * Copies each text field into its item first so typed text is kept, then joins every run of
     * adjacent text items with newlines and finally stretches the last field. For example, ["a",
     * "b", "c"] becomes ["a\nb", "c"] at i = 0; stepping i back checks index 0 again and gives
     * ["a\nb\nc"].
     */
    private void mergeTextItems() {
        updateTextItems();
        List<NoteItem> noteItems = note.getItems();
        for (int i = 0; i < noteItems.size() - 1; i++) {
            NoteItem current = noteItems.get(i);
            NoteItem next = noteItems.get(i + 1);

            if (current.getType() == 0 && current.getType() == next.getType()) {
                NoteItem newItem = new NoteItem(current.getContent() + "\n" + next.getContent(), 0);
                // Removing i + 1 before i keeps index i valid for the second removal; each removal
                // takes both the item and its view.
                removeItemAt(i + 1);
                removeItemAt(i);
                insertItem(newItem, i);
                // The joined item is compared with the next one as well.
                i--;
            }
        }
        fillRemainingLines();
    }

    private void resumePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    // Lets the last text field fill the rest of the screen so the ruled lines stay editable.
    private void fillRemainingLines() {
        if (!(getChildAt(getChildCount() - 1) instanceof EditText)) {
            return;
        }
        EditText lastEditText = (EditText) getChildAt(getChildCount() - 1);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(getContext()), MeasureSpec.AT_MOST);
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) -bottomPadding, MeasureSpec.AT_MOST);
        int totalHeight = 0;
        // Sums the measured heights of every child but the last, which is the field being
        // stretched.
        for (int i = 0; i < getChildCount() - 1; i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            totalHeight += getChildAt(i).getMeasuredHeight();
        }

        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        // For example, a screen height of 2000, bottomPadding 200, children 1000 and lineHeight 60
        // leave 800, so the field gets 800 / 60 + 1 = 14 lines; without spare room it keeps one
        // line.
        float restHeight = screenHeight - bottomPadding - totalHeight;
        if (restHeight > 0) {
            lastEditText.setMinLines((int) (restHeight / lineHeight) + 1);
        } else {
            lastEditText.setMinLines(1);
        }
    }

    /**
     * Reads the colours and dimensions once per instance and installs the drag listener; both the
     * context and attribute constructors call it.
     */
    private void initResources() {
        linePaint = new Paint();
        linePaint.setColor(Color.BLACK);
        linePaint.setAntiAlias(true);
        Resources resources = getResources();
        leftLineX = resources.getDimension(R.dimen.note_edittext_paddingLeft);
        rightLineX = resources.getDimension(R.dimen.note_edittext_paddingRight);
        bottomPadding = resources.getDimension(R.dimen.notelock_bottom_height);
        backgroundColor = resources.getColor(R.color.color_background);
        lineColor = resources.getColor(R.color.color_text_line);
        marginLineColor = resources.getColor(R.color.color_margin_line);
        verticalPadding = (int) resources.getDimension(R.dimen.container_pading_vertical);

        initDragListener();
    }

    /**
     * Sizes an image holder so its height is a whole number of lines, using the size getImageSize
     * writes into tempPoint. An image narrower than 80% of the screen keeps its width, and its
     * height is rounded down to whole lines; a wider image is first scaled to that width. With
     * lineHeight 50 and a 1000-wide screen (800 limit): 400×130 gives 100; 1600×920 scales to 460
     * and rounds to 450; 400×30 rounds to 0 and falls back to 100 high and 100 − 2·verticalPadding
     * wide. The view then loses verticalPadding in height, and its margins are cleared.
     */
    private void resizeImageLayout(CorverImageHolderRelativeLayout imageLayout, Uri imageUri, String imageUriString) {
        int thumbWidth = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.8f);
        Point tempPoint = new Point();
        BitmapUtils.getImageSize(getContext(), imageUri, Uri.parse(imageUriString), thumbWidth, tempPoint);
        int thumbHeight;
        if (tempPoint.x < thumbWidth) {
            thumbWidth = tempPoint.x;
            thumbHeight = tempPoint.y / lineHeight * lineHeight;
            if (thumbHeight == 0) {
                thumbHeight = lineHeight * 2;
                thumbWidth = lineHeight * 2 - verticalPadding * 2;
            }
        } else {
            thumbHeight = (int) ((tempPoint.y + 0f) / ((tempPoint.x + 0f) / thumbWidth));
            thumbHeight = lineHeight * (thumbHeight / lineHeight);
        }
        ViewGroup.LayoutParams lp = imageLayout.getLayoutParams();
        int imageHeight = thumbHeight - verticalPadding;
        lp.height = imageHeight;
        lp.width = thumbWidth;

        ((LinearLayout.LayoutParams) lp).topMargin = 0;
        ((LinearLayout.LayoutParams) lp).bottomMargin = 0;
        imageLayout.setLayoutParams(lp);
    }

    /**
     * Also removes the pending progress messages, so the seek bar stops refreshing until a new
     * message is sent on resume.
     */
    private void pausePlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            progressHandler.removeMessages(0);
        }
    }

    /**
     * Status 1 hides the options button while playing; status 0 unselects the play button and
     * shows options again; other values change nothing.
     */
    protected void updatePlayButton(View item, int status) {
        if (status == 1) {
            item.findViewById(R.id.bt_options).setVisibility(View.INVISIBLE);
        } else if (status == 0) {
            ((ImageButton) item.findViewById(R.id.play_button)).setSelected(false);
            item.findViewById(R.id.bt_options).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the text of each type-0 field back into its NoteItem tag. Every child must carry a
     * NoteItem tag, as the views built by the add methods do.
     */
    public void updateTextItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);

            NoteItem item = (NoteItem) childView.getTag();
            if (item.getType() == 0) {
                String text = ((EditText) childView).getText().toString();
                item.setContent(text);
            }
        }
    }

    /**
     * Removes the item and the child at the same index, so it relies on the two being aligned; if
     * removing the view throws, the error is printed and the item stays removed.
     */
    private void removeItemAt(int index) {
        List<NoteItem> noteItems = note.getItems();
        noteItems.remove(index);
        try {
            removeViewAt(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a keyword set, the text is shown with it highlighted by NoteFormatter. addIndex −1
     * appends, and the new field becomes lastEditText.
     */
    private void addTextView(NoteItem noteItem, int addIndex) {
        EditText editText = (EditText) LayoutInflater.from(getContext()).inflate(R.layout.editorview_editor_line_item_textview, this, false);
        if (!TextUtils.isEmpty(keyWord)) {
            editText.setText(NoteFormatter.highlightKeyword(getContext(), noteItem.getContent(), keyWord));
        } else {
            editText.setText(noteItem.getContent());
        }

        editText.setTag(noteItem);
        if (addIndex != -1) {
            addView(editText, addIndex);
        } else {
            addView(editText);
        }
        lastEditText = editText;
    }

    /**
     * Inflates an image holder sized by resizeImageLayout and wires its delete, pre-delete and
     * click handlers. It loads the bitmap from the item's back content with Glide and adds the
     * holder at index, or at the end for −1. If that load fails, the holder is resized for a URI
     * made from the notepics folder's provider URI plus the content's last path part, and a second
     * load of that URI is posted.
     */
    private void addImageView(final NoteItem imageItem, int index) {
        final CorverImageHolderRelativeLayout imageLayout = (CorverImageHolderRelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.editorview_editor_line_item_image, this, false);
        resizeImageLayout(imageLayout, Uri.parse(imageItem.getContent()), imageItem.getBackContent());
        imageLayout.setTag(imageItem);
        imageLayout.setOnDeleteListener(new CorverImageHolderRelativeLayout.OnDeleteListener() {
            @Override
            public void onDelete(View view) {
                // Delete mode has ended, so nothing needs switching off on the next touch.
                deleteModeLayout = null;
                NoteItem item = (NoteItem) view.getTag();
                // Removed by object rather than by index; the text items that surrounded the image
                // are then joined by mergeTextItems.
                note.getItems().remove(item);
                removeView(view);
                // content is the FileProvider URI of the copy in notepics; the file has its last segment as name.
                CommonUtils.deleteFile(NoteStorage.documentsRootDir + File.separator + "." + getContext().getPackageName() + "/notepics/" + Uri.parse(item.getContent()).getLastPathSegment());
                mergeTextItems();
            }
        });
        imageLayout.setOnPreDeleteListener(new CorverImageHolderRelativeLayout.OnPreDeleteListener() {
            @Override
            public void onPreDelete(View view) {
                // Remembered so that dispatchTouchEvent can switch delete mode off on the next
                // touch down.
                deleteModeLayout = (CorverImageHolderRelativeLayout) view;
            }
        });
        final String contentPath = imageItem.getContent();
        final String backPath = imageItem.getBackContent();
        imageLayout.setOnImageClickListener(new CorverImageHolderRelativeLayout.OnImageClickListener() {
            @Override
            public void onImageClick(View view) {
                Intent intent = new Intent(getContext(), ShowPhotoActivity.class);
                // Both the shown URI and the back URI go to the photo viewer.
                intent.putExtra("ShowPhotoActivity.image_uri", contentPath);
                intent.putExtra("ShowPhotoActivity.image_uri_bk", backPath);
                getContext().startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        Glide.with(context).asBitmap().load(imageItem.getBackContent()).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                // Fall back to the copy kept in the app's picture folder
                File imageSaveFolderFile = new File((NoteStorage.documentsRootDir + File.separator + "." + getContext().getPackageName() + "/notepics"));
                if (!imageSaveFolderFile.exists()) {
                    imageSaveFolderFile.mkdirs();
                }
                Uri imageThumbUri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", imageSaveFolderFile);
                // The leading slash is kept: content ending in "/abc.jpg" gives "/abc.jpg" to
                // append to the folder URI, and content without a slash gives the folder URI
                // itself.
                String filename = imageItem.getContent().lastIndexOf("/") != -1 ? imageItem.getContent().substring(imageItem.getContent().lastIndexOf("/")) : "";
                final Uri newImageUri = Uri.parse(imageThumbUri + filename);
                resizeImageLayout(imageLayout, newImageUri, newImageUri.toString());

                // The retry is posted to mainHandler, so it starts after this callback has
                // returned.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Glide.with(context).asBitmap().load(newImageUri).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, @Nullable Object model, @NonNull Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(imageLayout.getImage());
                    }
                });

                // Returning false leaves the first failure to Glide's own handling of the target.
                return false;
            }

            @Override
            public boolean onResourceReady(@NonNull Bitmap resource, @NonNull Object model, Target<Bitmap> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).into(imageLayout.getImage());
        if (index != -1) {
            addView(imageLayout, index);
        } else {
            addView(imageLayout);
        }

    }

    /**
     * Adds the item to the list and its view at the same index, then restores the layout rules.
     * After an image or a recording, an empty text item goes where two media would touch; after a
     * recording, the text items are also merged. Finally every text field but the last is reset to
     * one line and a trailing text item is ensured.
     */
    private void insertItem(NoteItem item, int index) {
        note.getItems().add(index, item);
        if (item.getType() == 0) {
            addTextView(item, index);
        } else if (item.getType() == 1) {
            addImageView(item, index);
            insertTextAfterImage();
        } else if (item.getType() == 2) {
            addSoundView(item, index);
            insertTextAfterSound();
            mergeTextItems();
        }
        resetTextLines();
        ensureTrailingText();
    }

    /**
     * Handles drags started by a recording row's long click. A drag's end re-enables the text
     * fields disabled at its start, and a drop moves the dragged view and its NoteItem to the
     * position of the child whose vertical span holds the drop point.
     */
    private void initDragListener() {
        setOnDragListener(new OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "ACTION_DRAG_STARTED");
                        break;

                    case DragEvent.ACTION_DRAG_ENDED:
                        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "ACTION_DRAG_ENDED");
                        for (int i = 0; i < getChildCount(); i++) {
                            View item = getChildAt(i);
                            if (item instanceof EditText) {
                                ((EditText) item).setEnabled(true);
                            }
                        }
                        break;

                    case DragEvent.ACTION_DROP:
                        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "ACTION_DROP");
                        try {
                            float x = event.getX();
                            float y = event.getY();
                            for (int i = 0; i < getChildCount(); i++) {
                                View view = getChildAt(i);
                                int left = view.getLeft();

                                int top = view.getTop();
                                int right = view.getRight();
                                int bottom = view.getBottom();

                                // Picks the first child whose top-to-bottom span contains the
                                // drop's y.
                                if (y >= top && y <= bottom) {
                                    View dragItem = (View) event.getLocalState();

                                    ViewGroup container = (ViewGroup) dragItem.getParent();
                                    // The old index is read before removal so the matching
                                    // NoteItem can be found; the dragged view is the local state
                                    // passed to startDragAndDrop.
                                    int oldIndex = indexOfChild(dragItem);
                                    if (container != null) {
                                        container.removeView(dragItem);
                                    }

                                    // Read after removal, so it counts in the shortened list, and
                                    // the item list is shifted the same way. For example, dropping
                                    // child 1 of five onto child 3 moves both view and item to
                                    // index 2, just before the target.
                                    int newIndex = indexOfChild(view);
                                    if (oldIndex != -1) {
                                        NoteItem item = note.getItems().get(oldIndex);
                                        note.getItems().remove(item);
                                        note.getItems().add(newIndex, item);
                                    }
                                    addView(dragItem, newIndex);
                                    return true;
                                }
                            }

                        } catch (Exception e) {
                            Log.e("addOnDragListener", "ACTION_DROP: ", e);
                        }
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                }

                return true;
            }
        });
    }

    /**
     * Builds the row for a recording item whose content is split on "|". If the file is missing or
     * empty, the item is removed from the list, the file deleted and no view added; setNote
     * detects this. Otherwise it prepares a player to show the real duration and lays the row out
     * two lines high, or three when CommonUtils.isReady() is true. It wires the seek, delete,
     * drag, options and play handlers and adds the row at index, or at the end for −1.
     */
    private void addSoundView(NoteItem item, int index) {
        
        // content is "path|name|duration"
        String path = item.getContent();      
        String[] dataArr = path.split("\\|");
        final String filePath = dataArr[0];
        File file=new File(filePath);
        if(!file.exists()||file.length()==0){
            note.getItems().remove(item);
            CommonUtils.deleteFile(filePath);
            return ;
        }
        // The player is prepared only to read the duration it shows, and it becomes the current
        // mediaPlayer; a player started by startPlayback is stopped and released first, and one
        // prepared for an earlier recording is released.
        if (playerViews != null && !playerViews.isEmpty()) {
            stopPlayback(currentSeekBar, null);
        } else if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

        } catch (Exception e) {
            Log.e(LineSeparatorNoteLinearLayout.class.getSimpleName(), "addSoundViewNew: ", e);
            // No duration to read: the stored one is shown.
            mediaPlayer.release();
            mediaPlayer = null;
        }


        final RelativeLayout soundLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.editor_line_item_sound, this, false);
        
        String fileName = dataArr[1];
        String time = dataArr[2];
        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "content:" + path);
        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "filePath:" + filePath + "\n" + "fileName" + fileName + "\n" + "fileTime" + time);

        
        int defaultHeight = lineHeight * 2;
        int soundHeight = CommonUtils.isReady() ? lineHeight * 3 : defaultHeight;
        ViewGroup.LayoutParams lp = soundLayout.getLayoutParams();
        // Reduced by verticalPadding like the images; with lineHeight 50 and padding 10, a
        // two-line row is 90 high.
        lp.height = soundHeight - verticalPadding;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        ((LinearLayout.LayoutParams) lp).topMargin = 0;
        ((LinearLayout.LayoutParams) lp).bottomMargin = 0;
        soundLayout.setLayoutParams(lp);
        soundLayout.setTag(item);

        final ImageButton btnPlay = (ImageButton) soundLayout.findViewById(R.id.play_button);
        final SeekBar sb = (SeekBar) soundLayout.findViewById(R.id.seek_bar);
        final TextView tvTime = (TextView) soundLayout.findViewById(R.id.content_name_duration_text);
        final AppCompatImageView btDelete = (AppCompatImageView) soundLayout.findViewById(R.id.bt_remove);
        final RelativeLayout dragArea = (RelativeLayout) soundLayout.findViewById(com.google.android.material.R.id.container);
       
        final FrameLayout btOptions = (FrameLayout) soundLayout.findViewById(R.id.bt_options);

        // getDuration is in milliseconds: it is shown formatted, and the bar's max is set in
        // seconds, so 65000 gives a max of 65. Without a player, the stored duration text is shown
        // and parsed instead.
        if (mediaPlayer != null) {
            tvTime.setText(NoteFormatter.formatDuration(mediaPlayer.getDuration()));
            sb.setMax(mediaPlayer.getDuration() / 1000);
        } else {
            tvTime.setText(time);
            sb.setMax(NoteFormatter.parseDuration(time));
        }
        // Stays disabled until a progress change enables it.
        sb.setEnabled(false);
        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                pausePlayback();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mediaPlayer == null) {
                    mediaPlayer = new MediaPlayer();
                }
                // The progress is passed to seekTo, which takes milliseconds; after startPlayback
                // the bar's max and the handler's values are in milliseconds too.
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
                btnPlay.setSelected(true);
                isPlayingFlag = true;

                Message message = Message.obtain();
                message.obj = soundLayout;
                message.what = 0;
                // Message 0 restarts the once-a-second refresh that pausePlayback cancelled.
                progressHandler.sendMessage(message);

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekBar.setEnabled(true);
                // The label shows what remains: with max 65 and progress 20, 45 is formatted.
                progress = seekBar.getMax() - progress;
                LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "progress" + String.valueOf(progress));
                tvTime.setText(NoteFormatter.formatDuration(progress));
            }
        });

        // Deletion first asks for confirmation through SoundDeleteListener.
        btDelete.setOnClickListener(new SoundDeleteListener(this, filePath, soundLayout));

        dragArea.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Text fields are disabled for the drag; ACTION_DRAG_ENDED enables them again.
                for (int i = 0; i < getChildCount(); i++) {
                    View item = getChildAt(i);
                    if (item instanceof EditText) {
                        ((EditText) item).setEnabled(false);
                    }
                }
                View.DragShadowBuilder myShadow = new View.DragShadowBuilder(v);

                // The row itself is the local state, read back on ACTION_DROP to find and move it.
                v.startDragAndDrop(ClipData.newPlainText("label", ""),
                        myShadow,
                        v,
                        0
                );
                return true;
            }
        });
        btOptions.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogUtils.dismissPopupWindow();
                // Starts this recording from the beginning and hides the row's options button
                // while it plays.
                updatePlayButton(soundLayout, 1);
                startPlayback(filePath, soundLayout);
                btnPlay.setSelected(true);
            }
        });


        btnPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With isPlayingFlag true the tap pauses, and with false it resumes; the button's
                // selection is set to the opposite and the flag flips. For example, after
                // startPlayback the flag is true, so a tap pauses, unselects the button and sets
                // the flag false.
                togglePlayback(isPlayingFlag, filePath, soundLayout);
                btnPlay.setSelected(!isPlayingFlag);
                isPlayingFlag = !isPlayingFlag;
            }
        });

        if (index != -1) {
            addView(soundLayout, index);
        } else {
            addView(soundLayout);
        }
    }

    @Override
    public void onScroll(ScrollView scrollView, int l, int t, int oldl, int oldt) {

    }

    /**
     * Sets every text field except the last child back to one minimum line, so only the last
     * field, which fillRemainingLines stretches, keeps extra lines.
     */
    private void resetTextLines() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            NoteItem item = (NoteItem) child.getTag();
            if (item.getType() == 0) {
                ((EditText) child).setMinLines(1);
            }
        }
    }

    // Keeps an empty text item at the end when the note ends with an image or a recording.
    private void ensureTrailingText() {
        List<NoteItem> noteItems = note.getItems();

        // Needs at least one item. The later checks read the updated last item, so after a text
        // item is appended the third check stretches it.
        if (noteItems.get(noteItems.size() - 1).getType() == 1) {
            NoteItem emptyItem = new NoteItem("", 0);
            addTextView(emptyItem, -1);
            note.getItems().add(emptyItem);
        }
        if (noteItems.get(noteItems.size() - 1).getType() == 2) {
            NoteItem emptyItem = new NoteItem("", 0);
            addTextView(emptyItem, -1);
            note.getItems().add(emptyItem);
        }
        if (noteItems.get(noteItems.size() - 1).getType() == 0) {
            fillRemainingLines();
        }
    }


    /**
     * Finds the first image followed by another image or a recording, inserts an empty text item
     * between them and stops; one pair is fixed per call, so [image, image] becomes [image, "",
     * image].
     */
    private void insertTextAfterImage() {
        List<NoteItem> noteItems = note.getItems();
        for (int i = 0; i < noteItems.size() - 1; i++) {
            NoteItem current = noteItems.get(i);
            NoteItem next = noteItems.get(i + 1);

            if (current.getType() == 1 && (current.getType() == next.getType() || next.getType() == 2)) {
                insertItem(new NoteItem("", 0), i + 1);

                break;
            }
        }
    }


    /**
     * Mode 0 closes any popup, removes the row and its item, deletes the file, then merges the two
     * text items that surrounded it. Any mode hides btOptions when it is visible;
     * dispatchTouchEvent uses mode 2 for that alone.
     */
    public void deleteSoundItem(int mode, View soundLayout, String filePath, FrameLayout btOptions) {

        if (mode == 0) {

            DialogUtils.dismissPopupWindow();

            List<NoteItem> noteItems = note.getItems();

            NoteItem item = (NoteItem) soundLayout.getTag();
            noteItems.remove(item);

            removeView(soundLayout);

            CommonUtils.deleteFile(filePath);
            mergeTextItems();
        }
        if (btOptions != null && btOptions.getVisibility() == View.VISIBLE) {
            btOptions.setVisibility(View.GONE);
        }

    }

    /**
     * Pauses the current player and unselects the play button of every child that contains one.
     */
    public void resetAllSoundButtons() {
        pausePlayback();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View item = getChildAt(i);
            if (item.findViewById(R.id.play_button) != null) {
                ((ImageButton) item.findViewById(R.id.play_button)).setSelected(false);
            }
        }
    }
    /**
     * playing is the state before the tap: false resumes the current player and restarts the
     * progress messages for this row, while true pauses.
     */
    protected void togglePlayback(boolean playing, String filePath, View soundLayout) {
        if (!playing) {
            resumePlayback();
            Message message = Message.obtain();
            message.obj = soundLayout;
            message.what = 0;
            progressHandler.sendMessage(message);
        } else {
            pausePlayback();
        }
    }

    /**
     * Stops any current player, records the path and the row's seek bar, then prepares a new
     * player asynchronously. Once prepared, the bar's max becomes the duration in milliseconds,
     * playback starts and progress messages begin. On completion the path is cleared and
     * stopPlayback resets the row. The player is stored in playerViews with its row; if
     * setDataSource throws an IOException, that is logged and the player is not stored.
     */
    protected void startPlayback(String filePath, final View soundLayout) {
        playingPath = filePath;
        final SeekBar progressBar = ((SeekBar) soundLayout.findViewById(R.id.seek_bar));
        final ImageButton btnPlay = ((ImageButton) soundLayout.findViewById(2131231215));
        if (currentSeekBar != null) {
            currentSeekBar.setEnabled(false);
        }
        currentSeekBar = progressBar;
        if (mediaPlayer != null) {
            progressBar.setProgress(0);
            stopPlayback(progressBar, btnPlay);

        }
        if (playerViews == null) {
            playerViews = new HashMap<MediaPlayer, View>();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    progressBar.setMax(mediaPlayer.getDuration());
                    isPlayingFlag = true;
                    mediaPlayer.start();

                    Message message = Message.obtain();
                    message.obj = soundLayout;
                    message.what = 0;
                    progressHandler.sendMessage(message);
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    playingPath = null;
                    progressBar.setProgress(0);
                    stopPlayback(progressBar, btnPlay);

                }
            });
            playerViews.put(mediaPlayer, soundLayout);

        } catch (IOException e) {
            LogUtils.logDebug(LineSeparatorNoteLinearLayout.class.getSimpleName(), "prepare() failed");

        }
    }

    /**
     * Disables the given bar, restores the buttons of the row stored for the current player and
     * clears the map. It then stops, releases and nulls the player, sets isPlayingFlag false,
     * cancels the progress messages and zeroes the position counters.
     */
    protected void stopPlayback(SeekBar progressBar, ImageButton btnPlay) {
        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "stop");
        progressBar.setEnabled(false);
        if (playerViews != null && !playerViews.isEmpty()) {
            updatePlayButton(playerViews.get(mediaPlayer), 0);
            playerViews.clear();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlayingFlag = false;
        progressHandler.removeMessages(0);
        playPosition = 0;
        playProgress = 0;
    }



    // Refreshes the seek bar of the sound view in msg.obj once a second.
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            RelativeLayout soundLayout = (RelativeLayout) msg.obj;
            SeekBar seekBar = soundLayout.findViewById(R.id.seek_bar);
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
           
            // The position is rounded down to a whole second in milliseconds and capped at the
            // duration, so 4730 shows 4000; a player that is not playing shows 0.
            seekBar.setProgress(mediaPlayer.isPlaying() ? Math.min((mediaPlayer.getCurrentPosition() / 1000) * 1000, mediaPlayer.getDuration()) : 0);
            
            // Each message schedules the next one, so the loop runs until removeMessages(0) in
            // pausePlayback or stopPlayback.
            Message next = Message.obtain();

            next.what = 0;
            next.obj = soundLayout;
            sendMessageDelayed(next, 1000);
        }
    };


    /**
     * Inserts an image item at the cursor of the focused text field, or of the first child when
     * nothing has focus, and returns it. At the end of the text, the image goes right after that
     * item. Otherwise the field is split: "hello" with the cursor at 2 becomes "he", image, "llo".
     * Content and back content both hold the URI string, and the fallback child must be a text
     * field.
     */
    public NoteItem insertImage(Uri uri) {
        EditText editText = (EditText) getFocusedChild();
        if (editText == null) {
            editText = (EditText) getChildAt(0);
        }

        NoteItem focusedItem = (NoteItem) editText.getTag();
        focusedItem.setContent(editText.getText().toString());
        int selectionEnd = editText.getSelectionEnd();

        if (selectionEnd == focusedItem.getContent().length()) {
            NoteItem uriItem = new NoteItem(uri.toString(), 1);
            uriItem.setBackContent(uri.toString());

            insertItem(uriItem, note.getItems().indexOf(focusedItem) + 1);
            return uriItem;
        } else {
            NoteItem frontItem = new NoteItem(focusedItem.getContent().substring(0, selectionEnd), 0);
            NoteItem backItem = new NoteItem(focusedItem.getContent().substring(selectionEnd), 0);
            NoteItem uriItem = new NoteItem(uri.toString(), 1);
            uriItem.setBackContent(uri.toString());

            int index = note.getItems().indexOf(focusedItem);
            removeItemAt(index);
            insertItem(frontItem, index);
            insertItem(backItem, index + 1);
            insertItem(uriItem, index + 1);
            return uriItem;
        }
    }

    /**
     * Only text fields built after this call, by setNote or by insertions, use the keyword.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * A null note is ignored. A locked note replaces all children with the lock view, wired to
     * seeNoteClickListener if set, and leaves the note field unchanged. Otherwise the children are
     * rebuilt from the item list, focus goes to the first text field with the cursor at its start,
     * and a trailing text item is ensured.
     */
    public void setNote(Note note) {
        if (note == null) {
            return;
        }
		ConstraintLayout lockView;
		if( note.getIsLock() == 1){
			removeAllViews();
			
			lockView = (ConstraintLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_lock_note_layout, this, false);
			if(seeNoteClickListener != null ){
				lockView.findViewById(R.id.lock_see_task).setOnClickListener(seeNoteClickListener);
				
			}
			addView(lockView);
			return;
		}
        removeAllViews();
        this.note = note;
        List<NoteItem> noteItems = note.getItems();
        for (int i = 0; i < noteItems.size(); i++) {
            NoteItem noteItem = noteItems.get(i);
            switch (noteItem.getType()) {
                case 1:
                    addImageView(noteItem,-1);
                    break;
                case 0:
                    addTextView(noteItem,-1);

                    break;
                case 2:
                    addSoundView(noteItem,-1);
                    // A recording whose file is gone was removed from the list: stay on this index.
                    if (i >= noteItems.size() || noteItems.get(i) != noteItem) {
                        i--;
                    }
                    break;
            }

                }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = (EditText) child;
                editText.requestFocus();
                editText.setSelection(0);
                break;
            }
        }

        ensureTrailingText();
    }

    /**
     * Takes effect only for setNote calls made after it.
     */
    public void setOnSeeNoteClickListener(View.OnClickListener listener){
		this.seeNoteClickListener=listener;
	}

    /**
     * Inserts a recording item at the cursor the same way insertImage inserts an image, with
     * filePath as both content and back content. addSoundView splits that text on "|", so it must
     * hold the path, the name and the duration.
     */
    public void addSoundFile(String filePath) {
        LogUtils.logInfo(LineSeparatorNoteLinearLayout.class.getSimpleName(), "addSoundFile:" + filePath);
        EditText editText = (EditText) getFocusedChild();
        if (editText == null) {
            editText = (EditText) getChildAt(0);
        }

        NoteItem focusedItem = (NoteItem) editText.getTag();
        focusedItem.setContent(editText.getText().toString());
        int selectionEnd = editText.getSelectionEnd();

        if (selectionEnd == focusedItem.getContent().length()) {
            NoteItem soundItem = new NoteItem(filePath, 2);
            soundItem.setBackContent(filePath);
            insertItem(soundItem, note.getItems().indexOf(focusedItem) + 1);
        } else {
            NoteItem frontItem = new NoteItem(focusedItem.getContent().substring(0, selectionEnd), 0);
            NoteItem backItem = new NoteItem(focusedItem.getContent().substring(selectionEnd), 0);
            NoteItem soundItem = new NoteItem(filePath, 2);
            soundItem.setBackContent(filePath);
            int index = note.getItems().indexOf(focusedItem);
            removeItemAt(index);
            insertItem(frontItem, index);
            insertItem(backItem, index + 1);
            insertItem(soundItem, index + 1);
        }

    }

    /**
     * Lets the children handle the event first, then on each touch down hides optionsLayout if it
     * is visible and switches an image holder out of delete mode.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            deleteSoundItem(2, null, null, optionsLayout);
        }
        if (deleteModeLayout != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                deleteModeLayout.setDeleteMode(false);
            }
        }
        return handled;
    }

    /**
     * Fills the background and draws both margin lines, then horizontal rules lineHeight apart,
     * all before the children are drawn over them. The rules start half a line down when
     * CommonUtils.isReady() is true and one line down otherwise. The count never shrinks:
     * lineHeight 50 and height 1000 give 20, so 21 rules are drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        canvas.drawColor(backgroundColor);

        linePaint.setColor(marginLineColor);
        canvas.drawLine(leftLineX, 0, leftLineX, getHeight(), linePaint);
        canvas.drawLine(rightLineX, 0, rightLineX, getHeight(), linePaint);

        linePaint.setColor(lineColor);
        lineCount = Math.max((getHeight() / lineHeight), lineCount);
        float startY = CommonUtils.isReady() ? lineHeight / 2 : lineHeight;
        for (int i = 0; i <= lineCount; i++) {
            canvas.drawLine(0, startY, getWidth(), startY, linePaint);
            startY += lineHeight;
        }

        super.onDraw(canvas);
    }

    /**
     * Takes the line height from the anchor text field when the inflated layout contains one and
     * stores it in a static field for later instances.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Remember the line height so layouts without the anchor field can reuse it
        firstEditText = (EditText) findViewById(R.id.editor_view_editor_line_anchor);
        if (firstEditText != null) {
            lineHeight = firstEditText.getLineHeight();
            PayBroadcastActions.cachedLineHeight = lineHeight;
        } else {
            lineHeight = PayBroadcastActions.cachedLineHeight;
        }
    }

    /**
     * Keeps the context for Glide loads and reads the resources; lineHeight is set later in
     * onFinishInflate.
     */
    public LineSeparatorNoteLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initResources();
    }

    public LineSeparatorNoteLinearLayout(Context context) {
        super(context);

        this.context = context;
        initResources();
    }

    /**
     * The back key returns false, so this view does not consume it; other keys get the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.v("TAG", ".....");
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
