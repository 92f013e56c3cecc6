/*
 * Holds one note item's type and content; the type is fixed at construction, while content and
 * backContent can change later.
 */
package com.zenvivel.note.bean;

/**
 * One item of a note. type 0 text, 1 image (content: the FileProvider URI of its PNG copy,
 * backContent: the picked URI), 2 recording (content "path|name|mm : ss").
 */
public class NoteItem {

    private String content;

    /**
     * Stays null unless setBackContent is called, as with items that are not images.
     */
    private String backContent;

    private int type;

    public NoteItem(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBackContent() {
        return backContent;
    }

    public void setBackContent(String backContent) {
        this.backContent = backContent;
    }
}
