/*
 * Builds the guide hint view with a got-it button that ends the guide. Each getView inflates a new
 * view. The listener is read at click time, so it may be set before or after getView; with none
 * set, the button does nothing.
 */
package component;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvivel.note.R;
import com.zenvivel.note.guideview.GuideDismissListener;
import com.zenvivel.note.guideview.GuideShape;

/**
 * The hint of the select bar guide, with the button that closes the guide.
 */
public class GuideOverlay implements GuideShape {
    private GuideDismissListener dismissListener;

    public void setOnDismissListener(GuideDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_guide_overlay, null);
        view.findViewById(R.id.guide_got_it).setOnClickListener(v -> {
            if (dismissListener != null) dismissListener.dismiss();
        });
        return view;
    }
}
