/*
 * Stand-in for the Starfish segmenter library, which can't be had: one segmented word and where
 * it starts in the input.
 */
package com.cyrirex.starfish;

public class Phrase {
    private final String text;

    private final int startIndex;

    Phrase(String text, int startIndex) {
        this.text = text;
        this.startIndex = startIndex;
    }

    public String getText() {
        return text;
    }

    public int getStartIndex() {
        return startIndex;
    }
}
