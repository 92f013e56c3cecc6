/*
 * Collects free-text feedback and sends it as an analytics event through UMPostUtils. onCreate
 * wires the views, then focuses the text box and raises the keyboard after a short delay. Submit
 * checks the text, posts it, and closes the screen. onResume and onPause report the activity to
 * the same analytics helper, and onPause also hides the keyboard.
 */
package com.zenvivel.privacy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvivel.procommon.R;
import com.zenvivel.umlibrary.UMPostUtils;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends Activity {

    private TextView submitButton;
    private ImageView backButton;
    private EditText feedbackEdit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        backButton = (ImageView) findViewById(R.id.ido_feed_back);
        submitButton = (TextView) findViewById(R.id.feedback_sub);
        feedbackEdit = (EditText) findViewById(R.id.feedback_edit);

        // Deferred by 200 ms so that focus and the keyboard request happen once the window is up.
        // A showSoftInput call made straight from onCreate can be ignored because the view is not
        // yet attached.
        feedbackEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                feedbackEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null)
                    manager.showSoftInput(feedbackEdit, 0);
            }
        }, 200);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only plain spaces are removed before the emptiness check. "   " is rejected, but
                // text made only of tabs or newlines passes, and the text that is sent keeps its
                // spaces.
                if (!feedbackEdit.getText().toString().replace(" ", "").equals("")) {
                    // Disabled before posting so a quick second tap cannot send the same feedback
                    // twice while finish() is pending.
                    submitButton.setEnabled(false);
                    Map<String,String> map = new HashMap<>();
                    map.put("feedback",String.valueOf(feedbackEdit.getText()));
                    // The event is named "feedback" and carries one entry, also keyed "feedback",
                    // holding the full entered text.
                    UMPostUtils.INSTANCE.onEventMap(getApplicationContext(),"feedback", map);
                    Toast.makeText(FeedBackActivity.this, "感谢反馈", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(FeedBackActivity.this, "请填写意见", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        UMPostUtils.INSTANCE.onActivityPause(this);
        // Any exception while hiding the keyboard is swallowed, so it cannot break the pause. The
        // keyboard is hidden here because the activity is leaving the foreground.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(feedbackEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onActivityPause call in onPause, so the analytics helper sees each
        // period the screen is in front.
        UMPostUtils.INSTANCE.onActivityResume(this);
    }

}
