/*
 * A plain holder for a popup row; id is fixed at construction, while the public resId and text can
 * be changed directly.
 */
package com.zenvivel.note.bean;

/**
 * One row of a MorePopupMenu: its id, icon and title.
 */
public class PopMenuMoreItem {

    private int id;

    public int resId;

    public String text;

    public PopMenuMoreItem(int id, int resId, String text) {
        this.id = id;
        this.resId = resId;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void setText(String text) {
        this.text = text;
    }
}
