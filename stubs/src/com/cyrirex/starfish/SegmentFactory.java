/*
 * Stand-in for the Starfish segmenter library, which can't be had: loads the word list
 * words.dic (UTF-8, one word a line) from the dictionary folder and makes segments on it.
 */
package com.cyrirex.starfish;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class SegmentFactory {
    private final Set<String> words = new HashSet<String>();

    private int maxWordLength;

    /**
     * @return false when the dictionary can't be read
     */
    public boolean init(String dictPath) {
        try {
            for (String line : Files.readAllLines(Paths.get(dictPath, "words.dic"), StandardCharsets.UTF_8)) {
                String word = line.trim();
                if (!word.isEmpty()) {
                    words.add(word);
                    maxWordLength = Math.max(maxWordLength, word.length());
                }
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /**
     * @param sourceName null for index mode, "query" or "smallQuery"
     */
    public Segment createSegment(String sourceName) {
        return new Segment(words, maxWordLength, sourceName);
    }
}
