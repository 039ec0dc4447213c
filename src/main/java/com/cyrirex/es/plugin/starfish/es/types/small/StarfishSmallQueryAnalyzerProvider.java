/*
 * Builds the starfish_small_query analyzer for one index, once, on the small-query segment from
 * SegmentHolder, and returns that one instance from get(). The plugin test expects this type to
 * split 北京大学 into 北京 and 大学, and 中华人民共和国 into 中华, 人民 and 共和国.
 */
package com.cyrirex.es.plugin.starfish.es.types.small;

import com.cyrirex.es.plugin.starfish.analysis.SegmentHolder;
import com.cyrirex.es.plugin.starfish.analysis.StarfishAnalyzer;

import org.elasticsearch.common.inject.Inject;
import org.elasticsearch.common.inject.assistedinject.Assisted;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.index.Index;
import org.elasticsearch.index.analysis.AbstractIndexAnalyzerProvider;
import org.elasticsearch.index.settings.IndexSettingsService;

/**
 * Per-index analyzer of type "starfish_small_query"
 */
public class StarfishSmallQueryAnalyzerProvider extends AbstractIndexAnalyzerProvider<StarfishAnalyzer> {

    private final StarfishAnalyzer analyzer;

    @Inject
    public StarfishSmallQueryAnalyzerProvider(Index index, IndexSettingsService indexSettingsService, @Assisted String name,
                              @Assisted Settings settings) {
        super(index, indexSettingsService.getSettings(), name, settings);
        // logger is the component logger inherited from the base class; it is handed to the
        // analyzer along with the segment.
        analyzer = new StarfishAnalyzer(logger, SegmentHolder.getSegmentForSmallQuery(indexSettingsService.getSettings()));
    }

    @Override
    public StarfishAnalyzer get() {
        return analyzer;
    }
}
