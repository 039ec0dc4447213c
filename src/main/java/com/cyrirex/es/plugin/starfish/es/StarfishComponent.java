/*
 * Node-level component that, when the injector constructs it, fetches the three cached segments
 * from SegmentHolder and registers each under its name in IndicesAnalysisService as a prebuilt
 * analyzer and a tokenizer factory. The analyzer instance is created once and shared, while each
 * create() call yields a fresh StarfishTokenizer over the same shared Segment.
 */
package com.cyrirex.es.plugin.starfish.es;

import com.cyrirex.es.plugin.starfish.Constants;
import com.cyrirex.es.plugin.starfish.analysis.SegmentHolder;
import com.cyrirex.es.plugin.starfish.analysis.StarfishAnalyzer;
import com.cyrirex.es.plugin.starfish.analysis.StarfishTokenizer;
import com.cyrirex.starfish.Segment;

import org.apache.lucene.analysis.Tokenizer;
import org.elasticsearch.common.component.AbstractComponent;
import org.elasticsearch.common.inject.Inject;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.env.Environment;
import org.elasticsearch.index.analysis.AnalyzerScope;
import org.elasticsearch.index.analysis.PreBuiltAnalyzerProviderFactory;
import org.elasticsearch.index.analysis.PreBuiltTokenizerFactoryFactory;
import org.elasticsearch.index.analysis.TokenizerFactory;
import org.elasticsearch.indices.analysis.IndicesAnalysisService;

/**
 * Component of starfish in es
 */
public class StarfishComponent extends AbstractComponent {

    /**
     * GLOBAL scope means one StarfishAnalyzer instance serves all indices instead of one per
     * index.
     */
    private void addComponent(final String name, IndicesAnalysisService indicesAnalysisService, final Segment segment) {
        indicesAnalysisService.analyzerProviderFactories().put(name,
            new PreBuiltAnalyzerProviderFactory(name, AnalyzerScope.GLOBAL, new StarfishAnalyzer(logger, segment)));
        // The anonymous factory captures name and segment, so each tokenizer it creates for that
        // name uses that segment.
        indicesAnalysisService.tokenizerFactories().put(name, new PreBuiltTokenizerFactoryFactory(new TokenizerFactory() {
            @Override
            public String name() {
                return name;
            }

            @Override
            public Tokenizer create() {
                return new StarfishTokenizer(logger, segment);
            }
        }));
    }

    @Inject
    public StarfishComponent(Settings settings, IndicesAnalysisService indicesAnalysisService, Environment env) {
        super(settings);
        // Node Settings go to SegmentHolder, so the dictionary path comes from node configuration;
        // the plain segment is requested first and so triggers the factory load.
        addComponent(Constants.NAME, indicesAnalysisService, SegmentHolder.getSegment(settings));
        addComponent(Constants.NAME_QUERY, indicesAnalysisService, SegmentHolder.getSegmentForQuery(settings));
        addComponent(Constants.NAME_SMALL_QUERY, indicesAnalysisService, SegmentHolder.getSegmentForSmallQuery(settings));
    }
}
