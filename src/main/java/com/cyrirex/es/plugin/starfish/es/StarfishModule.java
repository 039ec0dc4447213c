/*
 * Binds StarfishComponent as an eager singleton, so it is built when the injector is created
 * rather than on first use.
 */
package com.cyrirex.es.plugin.starfish.es;

import org.elasticsearch.common.inject.AbstractModule;

/**
 * Module for constructing componet
 */
public class StarfishModule extends AbstractModule {
    @Override
    protected void configure() {
        bind(StarfishComponent.class).asEagerSingleton();
    }
}
