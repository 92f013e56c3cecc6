/*
 * Each shape inflates its own hint view, and GuideView calls getView once per show.
 */
package com.zenvivel.note.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * A hint shown beside the highlighted view of a guide.
 */
public interface GuideShape {
    View getView(LayoutInflater inflater);
}
