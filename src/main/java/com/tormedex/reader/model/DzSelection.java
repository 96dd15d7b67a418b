/*
 * A range of a chapter's text kept by the reader (a line drawn under it).
 */
package com.tormedex.reader.model;

public class DzSelection {

    public String text;
    public String chapterId;
    public long startPosition;
    public long endPosition;

    public DzSelection(String text, String chapterId, long startPosition, long endPosition) {
        this.text = text;
        this.chapterId = chapterId;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

    public boolean contains(long position) {
        return position >= startPosition && position <= endPosition;
    }
}
