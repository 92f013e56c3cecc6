/*
 * Previews an image file whose path arrives in the "path" extra, then lets the user share it or
 * save it to the gallery. Both actions are offered by a dialog shown at once and by the menu.
 * Sharing hands a FileProvider URI to a chooser; saving registers the file with MediaStore,
 * broadcasts a media scan and closes. The saved flag links the two ends: onDestroy deletes the
 * image file unless it was saved, so a preview that is only shared or dismissed has its file
 * removed.
 */
package com.zenvivel.note.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvivel.note.R;
import com.zenvivel.note.utils.DialogUtils;
import com.zenvivel.umlibrary.UMPostUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class SharePreviewActivity extends BaseToolbarActivity {

    private String imagePath = null;
    private boolean saved = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_preview;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.menu_share_preview;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar_share_preview;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView)
                findViewById(R.id.image_view_share_preview);

        imagePath = getIntent().getStringExtra("path");

        // The custom minimum scale lets the image shrink to 10% and zoom to 5x. The view starts at
        // scale 1, anchored at the top-left corner and unrotated.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        imageView.setMinScale(0.10f);
        imageView.setMaxScale(5f);
        // The file is exposed through the "<package>.fileprovider" authority; a missing path extra
        // makes new File throw.
        imageView.setImage(ImageSource.uri(FileProvider.getUriForFile(this, getPackageName() +
                ".fileprovider", new File(imagePath))), new ImageViewState(1f,
                new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));

        DialogUtils.showShareDialog(this, new DialogUtils.DialogCallback() {
            @Override
            public void onConfirm() {
                // Confirm shares but leaves the screen open. Cancel dismisses the dialog and
                // saves, which also finishes the screen.
                shareImage(imagePath);
            }

            @Override
            public void onCancel() {
                DialogUtils.dismissDialog();
                saveToGallery();
            }
        });
    }

    private void saveToGallery() {
        UMPostUtils.INSTANCE.onEvent(getApplicationContext(), "share_save_pic");
        // Set before finish below, so the onDestroy that follows keeps the file.
        saved = true;
        String textStart = getResources().getString(R.string.export_to_path_start);
        String textEnd = getResources().getString(R.string.export_to_path_end);
        // The message is the start text, then the quoted word DCIM, then the end text.
        Toast.makeText(getApplicationContext(), textStart + "\"DCIM\"" + textEnd, Toast.LENGTH_SHORT).show();
        insertToMediaStore();
        finish();
    }

    private void shareImage(String pathOfImage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        Uri uri = FileProvider.getUriForFile(SharePreviewActivity.this, getPackageName() +
                ".fileprovider", new File(pathOfImage));
        // The receiving app gets read and write grants on the content URI.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_using)));
    }

    private void insertToMediaStore() {
        try {
            // Uses an empty title and a null description. If the file is missing, the error is
            // only printed and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, "", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        getApplication().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                Uri.parse("file://" + imagePath)));
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    protected void onOptionsItemId(int id) {
        switch (id) {
            case R.id.action_save_local:
                saveToGallery();
                break;
            case R.id.action_share:
                shareImage(imagePath);
                break;
        }
    }

    @Override
    protected void onNavigateBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only an unsaved image is deleted, and any exception from delete is printed and ignored.
        if (!saved) {
            if (imagePath != null) {
                File file = new File(imagePath);
                if (file.isFile() && file.exists()) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }
}
