/*
 * Creates the starfish analyzer for one index. Elasticsearch's injector supplies the index and its
 * settings service, and the analysis module supplies the analyzer's name and its own settings. The
 * StarfishAnalyzer is built once in the constructor, on the index-mode segment, and get() hands
 * back that same instance on every call.
 */
package com.cyrirex.es.plugin.starfish.es.types.index;

import com.cyrirex.es.plugin.starfish.analysis.SegmentHolder;
import com.cyrirex.es.plugin.starfish.analysis.StarfishAnalyzer;

import org.elasticsearch.common.inject.Inject;
import org.elasticsearch.common.inject.assistedinject.Assisted;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.index.Index;
import org.elasticsearch.index.analysis.AbstractIndexAnalyzerProvider;
import org.elasticsearch.index.settings.IndexSettingsService;

/**
 * Per-index analyzer of type "starfish"
 */
public class StarfishAnalyzerProvider extends AbstractIndexAnalyzerProvider<StarfishAnalyzer> {

    private final StarfishAnalyzer analyzer;

    @Inject
    public StarfishAnalyzerProvider(Index index, IndexSettingsService indexSettingsService, @Assisted String name,
                              @Assisted Settings settings) {
        super(index, indexSettingsService.getSettings(), name, settings);
        // Only the call to getSegment selects index mode. The query and small-query providers are
        // identical apart from calling getSegmentForQuery or getSegmentForSmallQuery here.
        analyzer = new StarfishAnalyzer(logger, SegmentHolder.getSegment(indexSettingsService.getSettings()));
    }

    @Override
    public StarfishAnalyzer get() {
        return analyzer;
    }
}
