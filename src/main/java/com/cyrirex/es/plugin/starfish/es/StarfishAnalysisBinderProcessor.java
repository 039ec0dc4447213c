/*
 * Registers the three per-index names starfish, starfish_query and starfish_small_query, each
 * mapped to its own analyzer provider class and tokenizer factory class, so index analysis
 * settings can refer to them by name.
 */
package com.cyrirex.es.plugin.starfish.es;

import com.cyrirex.es.plugin.starfish.Constants;
import com.cyrirex.es.plugin.starfish.es.types.index.StarfishAnalyzerProvider;
import com.cyrirex.es.plugin.starfish.es.types.index.StarfishTokenizerFactory;
import com.cyrirex.es.plugin.starfish.es.types.query.StarfishQueryAnalyzerProvider;
import com.cyrirex.es.plugin.starfish.es.types.query.StarfishQueryTokenizerFactory;
import com.cyrirex.es.plugin.starfish.es.types.small.StarfishSmallQueryAnalyzerProvider;
import com.cyrirex.es.plugin.starfish.es.types.small.StarfishSmallQueryTokenizerFactory;

import org.elasticsearch.index.analysis.AnalysisModule;

/**
 * Constructor of analyzers amd tokianizers
 */
public class StarfishAnalysisBinderProcessor extends AnalysisModule.AnalysisBinderProcessor {

    /**
     * Left empty because the plugin contributes no token filters.
     */
    @Override
    public void processTokenFilters(TokenFiltersBindings tokenFiltersBindings) {

    }

    @Override
    public void processAnalyzers(AnalyzersBindings analyzersBindings) {
        // Names come from Constants, the same strings StarfishComponent registers at node level,
        // so both registrations use matching names.
        analyzersBindings.processAnalyzer(Constants.NAME, StarfishAnalyzerProvider.class);
        analyzersBindings.processAnalyzer(Constants.NAME_QUERY, StarfishQueryAnalyzerProvider.class);
        analyzersBindings.processAnalyzer(Constants.NAME_SMALL_QUERY, StarfishSmallQueryAnalyzerProvider.class);
    }

    @Override
    public void processTokenizers(TokenizersBindings tokenizersBindings) {
        // Tokenizer names reuse the analyzer names, so a custom analyzer can combine a starfish
        // tokenizer with other filters.
        tokenizersBindings.processTokenizer(Constants.NAME, StarfishTokenizerFactory.class);
        tokenizersBindings.processTokenizer(Constants.NAME_QUERY, StarfishQueryTokenizerFactory.class);
        tokenizersBindings.processTokenizer(Constants.NAME_SMALL_QUERY, StarfishSmallQueryTokenizerFactory.class);
    }
}
