/*
 * Shows a borderless rating prompt and turns each choice into a Callback call. Agree closes the
 * dialog, tries the app's market page, then reports onAgree. Close reports onRefuse. Each checkbox
 * toggle reports its new state, and every show reports onSaveDate. The callback must be non-null,
 * since every handler calls it without a check.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.CheckBox;

import com.zenvivel.note.R;

/**
 * The prompt that asks for a good rating in the app market: agree opens the app's market page,
 * the close icon refuses, the checkbox asks never to show it again. The day it shows is saved.
 */
public class PrivacyDialog extends Dialog {
    private final Callback callback;

    public PrivacyDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        findViewById(R.id.privacy_ok).setOnClickListener(v -> {
            dismiss();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception e) {
                // Without a market app the failure is only logged, and onAgree is still reported.
                Log.e("PrivacyDialog", "no app market", e);
            }
            callback.onAgree();
        });
        findViewById(R.id.privacy_close).setOnClickListener(v -> {
            dismiss();
            callback.onRefuse();
        });
        ((CheckBox) findViewById(R.id.privacy_never)).setOnCheckedChangeListener(
                (button, isChecked) -> callback.onCheckedChange(isChecked));
    }

    @Override
    public void show() {
        super.show();
        // This runs after super.show, so it fires on every show, including a repeated one.
        callback.onSaveDate();
    }

    public interface Callback {
        void onAgree();

        void onSaveDate();

        void onRefuse();

        void onCheckedChange(boolean isChecked);
    }
}
