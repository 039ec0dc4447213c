/*
 * Stand-in for the Starfish segmenter library, which can't be had: dictionary segmentation of
 * Han runs ("query": longest word first, "smallQuery": shortest word of two or more characters,
 * null/index: the query words, each followed by the shorter words inside it); a run of other
 * letters or digits is one phrase; whitespace and punctuation give none.
 */
package com.cyrirex.starfish;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Segment {
    private final Set<String> words;

    private final int maxWordLength;

    private final String sourceName;

    Segment(Set<String> words, int maxWordLength, String sourceName) {
        this.words = words;
        this.maxWordLength = maxWordLength;
        this.sourceName = sourceName;
    }

    public List<Phrase> segmentText(String text) {
        List<Phrase> phrases = new ArrayList<Phrase>();
        int start = 0;
        while (start < text.length()) {
            int end = start + 1;
            if (isHan(text.charAt(start))) {
                while (end < text.length() && isHan(text.charAt(end))) {
                    end++;
                }
                segmentHan(text, start, end, phrases);
            } else if (Character.isLetterOrDigit(text.charAt(start))) {
                while (end < text.length() && !isHan(text.charAt(end)) && Character.isLetterOrDigit(text.charAt(end))) {
                    end++;
                }
                phrases.add(new Phrase(text.substring(start, end), start));
            }
            start = end;
        }
        return phrases;
    }

    private void segmentHan(String text, int start, int end, List<Phrase> phrases) {
        while (start < end) {
            int length = "smallQuery".equals(sourceName) ? shortestWord(text, start, end) : longestWord(text, start, end);
            phrases.add(new Phrase(text.substring(start, start + length), start));
            if (sourceName == null) {
                addInnerWords(text, start, start + length, phrases);
            }
            start += length;
        }
    }

    private int longestWord(String text, int start, int end) {
        for (int length = Math.min(maxWordLength, end - start); length > 1; length--) {
            if (words.contains(text.substring(start, start + length))) {
                return length;
            }
        }
        return 1;
    }

    private int shortestWord(String text, int start, int end) {
        for (int length = 2; length <= Math.min(maxWordLength, end - start); length++) {
            if (words.contains(text.substring(start, start + length))) {
                return length;
            }
        }
        return 1;
    }

    private void addInnerWords(String text, int start, int end, List<Phrase> phrases) {
        for (int i = start; i < end; i++) {
            for (int length = Math.min(end - i, end - start - 1); length > 0; length--) {
                if (words.contains(text.substring(i, i + length))) {
                    phrases.add(new Phrase(text.substring(i, i + length), i));
                }
            }
        }
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }
}
