/*
 * Supplies a guide step whose view is a plain inflated layout with no handlers; each getView call
 * inflates a new copy.
 */
package component;

import android.view.LayoutInflater;
import android.view.View;

import com.zenvivel.note.R;
import com.zenvivel.note.guideview.GuideShape;

/**
 * The hint of the first guide: a long press on a note starts selecting.
 */
public class HighlightShape implements GuideShape {
    @Override
    public View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.layout_guide_highlight, null);
    }
}
