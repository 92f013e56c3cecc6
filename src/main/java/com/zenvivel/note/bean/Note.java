/*
 * An Info whose constructor fixes type 273 and whose item list starts empty rather than null.
 */
package com.zenvivel.note.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A text note: text, image (1) and recording (2) items in order.
 */
public class Note extends Info {

    private List<NoteItem> items = new ArrayList<>();

    public Note() {
        setType(273);
    }

    public List<NoteItem> getItems() {
        return items;
    }

    public void setItems(List<NoteItem> items) {
        this.items = items;
    }
}
