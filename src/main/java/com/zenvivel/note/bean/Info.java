/*
 * Holds the fields that notes and tasks share, filled by Gson or by the screens through plain
 * accessors; the subclasses fix type in their constructors.
 */
package com.zenvivel.note.bean;

/**
 * One row of the infos table: a Note (type 273) or a Task (type 546). Kept as JSON in backups,
 * where the restore reads the "type" key.
 */
public class Info {

    private String id;

    private int type;

    /**
     * The time is stamped when the object is built, and Gson overwrites it when the JSON has a
     * time.
     */
    private long time = System.currentTimeMillis();

    /**
     * The is* flags are plain ints that start at 0.
     */
    private int isDelete;

    private int isTop;

    private int isLock;

    // 列表选择状态，只在界面中使用
    private transient boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public boolean isSelect() {
        // Because the field is transient, Gson neither writes nor reads select, so a restored item
        // always starts unselected.
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
