/*
 * A mutable checklist row; the text and the ticked flag are both set at construction and can be
 * changed later through setters.
 */
package com.zenvivel.note.bean;

/**
 * One row of a checklist: its text and whether it is ticked.
 */
public class TaskItem {

    private String content;

    private boolean selected;

    public TaskItem(String content, boolean selected) {
        this.content = content;
        this.selected = selected;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
