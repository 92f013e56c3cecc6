/*
 * Declares an empty final class with no fields or methods.
 */
package com.zenvivel.note.utils;

public final class NoteUtilsHolder {
}
