/*
 * Shows one image full screen and closes with a fade on any tap. The image is loaded only when the
 * "ShowPhotoActivity.image_uri_bk" extra is present, and its URI comes from the
 * "ShowPhotoActivity.image_uri" extra. On the first load error the listener retries once with the
 * same file name under the app's notepics folder, served through the FileProvider. initData does
 * nothing; all setup happens in initView.
 */
package com.zenvivel.note.activity;

import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import androidx.core.content.FileProvider;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zenvivel.note.R;
import com.zenvivel.note.utils.NoteStorage;
import com.zenvivel.umlibrary.UMPostUtils;

import java.io.File;

public class ShowPhotoActivity extends BaseActivity {
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_photo;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // These locals are final so the anonymous listener and the Runnable below can use them.
        final SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) findViewById(R.id.image_show_photo);
        final Intent intent = getIntent();
        final String imageUri = intent.getStringExtra("ShowPhotoActivity.image_uri");
        String bkAdapt = intent.getStringExtra("ShowPhotoActivity.image_uri_bk");
        // Without the bk extra no image is set at all, and the screen is an empty view that closes
        // on tap.
        if (bkAdapt != null) {
            imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            imageView.setMinScale(0.10f);
            imageView.setMaxScale(5f);
            imageView.setOnImageEventListener(new SubsamplingScaleImageView.OnImageEventListener() {
                // A per-listener flag: a second load error, including one from the fallback URI,
                // returns early, so there is at most one retry.
                private boolean fallbackTried;

                @Override
                public void onReady() {

                }

                @Override
                public void onImageLoaded() {

                }

                @Override
                public void onPreviewLoadError(Exception e) {

                }

                @Override
                public void onImageLoadError(Exception e) {
                    // Fall back once to the app's own picture folder exposed through the FileProvider
                    if (fallbackTried)
                        return;
                    fallbackTried = true;
                    // The folder is created if absent before the FileProvider URI is derived from
                    // it.
                    File picturesDir = new File(NoteStorage.documentsRootDir + File.separator +
                            "." + getPackageName() + "/notepics");
                    if (!picturesDir.exists())
                        picturesDir.mkdirs();
                    Uri baseUri = FileProvider.getUriForFile(ShowPhotoActivity.this,
                            getPackageName() + ".fileprovider", picturesDir);
                    // name keeps its leading slash. For an imageUri ending in "/a/b.jpg" it is
                    // "/b.jpg", which is appended to the folder's content URI; with no slash name
                    // stays empty and the URI points at the folder itself.
                    String name = "";
                    if (imageUri.lastIndexOf("/") != -1) {
                        name = imageUri.substring(imageUri.lastIndexOf("/"));
                    }
                    final Uri newUri = Uri.parse(String.valueOf(baseUri) + name);
                    // Posting defers the second setImage until this error callback has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImage(ImageSource.uri(newUri), new ImageViewState(1f,
                                    new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
                        }
                    });
                }

                @Override
                public void onTileLoadError(Exception e) {

                }

                @Override
                public void onPreviewReleased() {

                }
            });
            imageView.setImage(ImageSource.uri(Uri.parse(imageUri)), new ImageViewState(1f,
                    new PointF(0, 0), SubsamplingScaleImageView.ORIENTATION_0));
        }

        // A tap anywhere finishes the screen and replaces the default transition with fade in and
        // fade out.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        });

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
