/*
 * An Info whose constructor fixes type 546 and whose item list starts empty rather than null.
 */
package com.zenvivel.note.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A checklist: one TaskItem a row.
 */
public class Task extends Info {

    private List<TaskItem> items = new ArrayList<>();

    public Task() {
        setType(546);
    }

    public List<TaskItem> getItems() {
        return items;
    }

    public void setItems(List<TaskItem> items) {
        this.items = items;
    }
}
