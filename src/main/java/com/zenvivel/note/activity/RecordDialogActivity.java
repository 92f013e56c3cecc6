/*
 * Hosts a recording panel in a dialog-style screen and ties the panel's life to the screen. An
 * optional extra starts recording at once, pausing stops and merges, back finishes the recording,
 * and destroy releases the panel.
 */
package com.zenvivel.note.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvivel.note.R;
import com.zenvivel.note.utils.LogUtils;
import com.zenvivel.note.view.TapeRelativeLayoutNew;
import com.zenvivel.umlibrary.UMPostUtils;

public class RecordDialogActivity extends BaseActivity {
    private TapeRelativeLayoutNew tapeLayout;
    private boolean fromAddBar =false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dialog_record;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing intent or a missing extra both leave fromAddBar false, so recording waits for
        // the user.
        if (intent != null)
            fromAddBar = intent.getBooleanExtra("from_addbar",false);
        // This relies on initView having already bound tapeLayout; otherwise the calls below would
        // throw.
        if (fromAddBar) {
            tapeLayout.startRecording();
            TextView textView = (TextView) tapeLayout.findViewById(R.id.title_textView);
            textView.setText(R.string.recording);
        }
    }

    @Override
    protected void initView() {
        tapeLayout = (TapeRelativeLayoutNew) findViewById(R.id.tape_layout);
        // The empty listener makes the layout clickable, so taps on it are consumed by it and do
        // nothing.
        tapeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back only finishes the recording and does not itself close the
        // screen.
        tapeLayout.finishRecording();
    }

    @Override
    protected void onDestroy() {
        LogUtils.logError("RecordDialogActivity", "DIALOG DESTROY");
        // The panel is released before super.onDestroy.
        tapeLayout.destroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        LogUtils.logError("RecordDialogActivity", "DIALOG PAUSE");
        tapeLayout.stopAndMergeIfNeeded();
        UMPostUtils.INSTANCE.onActivityPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UMPostUtils.INSTANCE.onActivityResume(this);
    }
}
