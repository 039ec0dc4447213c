/*
 * Supplies starfish_small_query tokenizers. The small-query segment is fetched once from the index
 * settings when the factory is built, and each create() wraps it in a new StarfishTokenizer. The
 * plugin test reaches this type by name through the analyze API's tokenizer option.
 */
package com.cyrirex.es.plugin.starfish.es.types.small;

import com.cyrirex.es.plugin.starfish.analysis.SegmentHolder;
import com.cyrirex.es.plugin.starfish.analysis.StarfishTokenizer;
import com.cyrirex.starfish.Segment;

import org.apache.lucene.analysis.Tokenizer;
import org.elasticsearch.common.inject.Inject;
import org.elasticsearch.common.inject.assistedinject.Assisted;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.index.Index;
import org.elasticsearch.index.analysis.AbstractTokenizerFactory;
import org.elasticsearch.index.settings.IndexSettingsService;

/**
 * Per-index tokenizer of type "starfish_small_query"
 */
public class StarfishSmallQueryTokenizerFactory extends AbstractTokenizerFactory {

    private final Segment segment;

    @Inject
    public StarfishSmallQueryTokenizerFactory(Index index, IndexSettingsService indexSettingsService, @Assisted String name,
                              @Assisted Settings settings) {
        super(index, indexSettingsService.getSettings(), name, settings);
        // Any exception thrown by the lookup surfaces while the factory is being built, not on a
        // later create().
        segment = SegmentHolder.getSegmentForSmallQuery(indexSettingsService.getSettings());
    }

    @Override
    public Tokenizer create() {
        return new StarfishTokenizer(logger, segment);
    }
}
