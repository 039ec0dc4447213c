/*
 * Lucene analyzer whose token stream is just a StarfishTokenizer over the injected Segment, with
 * no filters; every tokenizer this analyzer creates shares that one Segment instance.
 */
package com.cyrirex.es.plugin.starfish.analysis;

import com.cyrirex.starfish.Segment;

import org.apache.lucene.analysis.Analyzer;
import org.elasticsearch.common.logging.ESLogger;

/**
 * Analyzer for starfish
 */
public class StarfishAnalyzer extends Analyzer {

    private Segment segment;

    private ESLogger logger;

    public StarfishAnalyzer(ESLogger logger, Segment segment) {
        this.logger = logger;
        this.segment = segment;
        logger.warn("StarfishAnalyzer init.");
    }

    @Override
    protected TokenStreamComponents createComponents(String fieldName) {
        // fieldName is ignored, so every field is segmented the same way.
        StarfishTokenizer tokenizer = new StarfishTokenizer(logger, segment);
        return new TokenStreamComponents(tokenizer);
    }
}
