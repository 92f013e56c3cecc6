/*
 * Shows a full-width dialog with the given message and a confirm button. Confirm only calls the
 * listener, which may be null. The dialog stays open until something dismisses it, as
 * PermissionDialogManager does.
 */
package permission;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvivel.note.R;

/**
 * Explains why a permission is asked before the system request; its button reports onConfirm and
 * leaves closing to the caller.
 */
public class PermissionDialog extends Dialog {

    public interface PermissionDialogListener {
        void onConfirm();
    }

    private final String message;
    private final PermissionDialogListener listener;

    public PermissionDialog(Context context, String message, PermissionDialogListener listener) {
        super(context);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        // getWindow can return null, so the window is checked before it is styled.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Set after setContentView so the window spans the screen width; the transparent
            // background lets the layout's own shape show.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) findViewById(R.id.permission_message)).setText(message);
        findViewById(R.id.permission_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
