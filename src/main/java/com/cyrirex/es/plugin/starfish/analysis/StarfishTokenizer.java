/*
 * Tokenizer that reads the whole input into one string on the first incrementToken call, segments
 * it in a single pass, then emits the resulting phrases one per call. reset clears the parsed flag
 * so the next stream reads its new input, and end reports the corrected length of the read text as
 * the final offset.
 */
package com.cyrirex.es.plugin.starfish.analysis;

import com.cyrirex.es.plugin.starfish.util.StringIO;
import com.cyrirex.starfish.Phrase;
import com.cyrirex.starfish.Segment;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.lucene.analysis.Tokenizer;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.apache.lucene.analysis.tokenattributes.PositionIncrementAttribute;
import org.apache.lucene.search.BoostAttribute;
import org.elasticsearch.common.logging.ESLogger;

/**
 * Tokenizer for starfish
 */
public final class StarfishTokenizer extends Tokenizer {
    private final CharTermAttribute termAttribute;
    private final OffsetAttribute offsetAttribute;
    private Segment segment;
    private int skippedPositions;
    private PositionIncrementAttribute posIncrAtt;
    private BoostAttribute boostAttribute;
    private boolean parsed = false;
    private Iterator<Phrase> phraseIterator;
    private int contentLength;

    private ESLogger logger;

    public StarfishTokenizer(ESLogger logger, Segment segment) {
        this.logger = logger;
        this.segment = segment;
        offsetAttribute = addAttribute(OffsetAttribute.class);
        termAttribute = addAttribute(CharTermAttribute.class);
        boostAttribute = addAttribute(BoostAttribute.class);
    }

    /**
     * Runs once per stream: the parsed flag is set even when segmentation returns null, in which
     * case no iterator is kept and incrementToken returns false.
     */
    private void tryParse() throws IOException {
        if (parsed) {
            return;
        }
        // Consumes the entire Reader before segmenting, so memory use grows with document length.
        String content = StringIO.readAsString(input);
        contentLength = content.length();
        List<Phrase> phraseList = segment.segmentText(content);
        parsed = true;
        if (phraseList != null) {
            this.phraseIterator = phraseList.iterator();
        }
    }

    @Override
    public boolean incrementToken() throws IOException {
        // Clearing first leaves the term attribute empty before the phrase text is appended.
        clearAttributes();
        skippedPositions = 0;
        tryParse();

        if (this.phraseIterator != null && this.phraseIterator.hasNext()) {
            Phrase phrase = this.phraseIterator.next();
            termAttribute.append(phrase.getText());
            termAttribute.setLength(phrase.getText().length());
            // Offsets span the start index to start plus text length, mapped through correctOffset
            // for char filters; a phrase "ab" at index 3 gives 3 to 5 before correction.
            offsetAttribute.setOffset(correctOffset(phrase.getStartIndex()),
                    correctOffset(phrase.getStartIndex() + phrase.getText().length()));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        super.close();
    }

    @Override
    public void reset() throws IOException {
        super.reset();
        // Without clearing these, a reused tokenizer would replay the previous document's phrases
        // instead of reading the new input.
        parsed = false;
        this.phraseIterator = null;
    }

    @Override
    public void end() throws IOException {
        super.end();
        int finalOffset = correctOffset(contentLength);
        offsetAttribute.setOffset(finalOffset, finalOffset);
    }
}
