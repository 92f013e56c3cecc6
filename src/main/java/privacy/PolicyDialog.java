/*
 * Shows the given consent text with agree and disagree buttons and no other way out, since
 * setCancelable(false) blocks back and outside touches. Each button dismisses first, then tells
 * the listener. The listener may be set any time before the click, or left null.
 */
package privacy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zenvivel.note.R;

/**
 * The privacy consent asked for on the first run: the given text with agree and disagree. It
 * cannot be dismissed otherwise.
 */
public class PolicyDialog extends Dialog {
    private final String content;
    private PolicyDialogListener listener;

    public PolicyDialog(Activity activity, String content) {
        super(activity);
        this.content = content;
    }

    public void setListener(PolicyDialogListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_policy);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.policy_content)).setText(content);
        findViewById(R.id.policy_agree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onAgree();
        });
        findViewById(R.id.policy_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onDisagree();
        });
    }

    public interface PolicyDialogListener {
        void onDisagree();

        void onAgree();
    }
}
