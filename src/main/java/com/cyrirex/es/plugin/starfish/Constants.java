package com.cyrirex.es.plugin.starfish;

/**
 * Constants for defination of starfish analyzers
 */
public interface Constants {
    /**
     * Plugin名标识
     */
    String NAME = "starfish";

    /**
     * Query 名标识
     */
    String NAME_QUERY = "starfish_query";

    /**
     * smallQuery名标识
     */
    String NAME_SMALL_QUERY = "starfish_small_query";
}
