/*
 * Hooks the starfish segmenter into Elasticsearch in two ways: a node-level module that eagerly
 * builds the shared component, and an analysis processor that binds the three analyzer and
 * tokenizer names for index settings.
 */
package com.cyrirex.es.plugin.starfish;

import com.cyrirex.es.plugin.starfish.es.StarfishAnalysisBinderProcessor;
import com.cyrirex.es.plugin.starfish.es.StarfishModule;

import java.util.Collection;
import java.util.Collections;

import org.elasticsearch.common.inject.Module;
import org.elasticsearch.index.analysis.AnalysisModule;
import org.elasticsearch.plugins.Plugin;

/**
 * Plugin定义
 */
public class StarfishPlugin extends Plugin {

    @Override
    public String name() {
        return Constants.NAME;
    }

    @Override
    public String description() {
        return "starfish plugin";
    }

    @Override
    public Collection<Module> nodeModules() {
        // The single module binds StarfishComponent as an eager singleton, so the segments load
        // when the node injector is built.
        return Collections.<Module>singletonList(new StarfishModule());
    }

    /**
     * Registers the starfish analysis processor
     *
     * @param module analysis模型
     */
    public void onModule(AnalysisModule module) {
        module.addProcessor(new StarfishAnalysisBinderProcessor());
    }
}
