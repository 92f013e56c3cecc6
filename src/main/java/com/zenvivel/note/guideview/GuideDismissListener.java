/*
 * A single-method interface, so callers can pass a lambda or method reference.
 */
package com.zenvivel.note.guideview;

/**
 * Asks the guide a shape belongs to to go away.
 */
public interface GuideDismissListener {
    void dismiss();
}
