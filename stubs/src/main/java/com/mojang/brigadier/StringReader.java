// Replacement for Brigadier's StringReader: a command line and a cursor.
package com.mojang.brigadier;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() {
        return string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    /** Reads up to the next space, or to the end. */
    public String readWord() {
        int end = string.indexOf(' ', cursor);
        if (end < 0) end = string.length();
        String word = string.substring(cursor, end);
        cursor = end;
        return word;
    }
}
