/*
 * Lazily builds one shared SegmentFactory from a dictionary directory and caches one Segment per
 * variant: plain, "query" and "smallQuery". Each public getter is static synchronized on the
 * class, so the factory check-and-set in ensureFactory also runs under that lock. The first
 * caller's Settings decide the dictionary path, and later calls with other Settings get the cached
 * objects.
 */
package com.cyrirex.es.plugin.starfish.analysis;

import com.cyrirex.starfish.Segment;
import com.cyrirex.starfish.SegmentFactory;

import org.elasticsearch.common.settings.Settings;

public class SegmentHolder {

    private static Segment segment;

    private static Segment segmentQuery;

    private static Segment segmentSmallQuery;

    private static SegmentFactory segmentFactory;

    /**
     * Ensure factory and return
     *
     * @param settings settings
     * @return SegmentFactory
     */
    private static SegmentFactory ensureFactory(Settings settings) {
        if (segmentFactory != null) {
            return segmentFactory;
        }

        SegmentFactory f = new SegmentFactory();
        // Reads the path from the "yb.dictPath" setting, falling back to the starfish/dict folder
        // under the JVM user's home directory.
        String dictPath = settings.get("yb.dictPath", System.getProperty("user.home") + "/starfish/dict");
        // A failed init throws and leaves segmentFactory null, so the next getter call tries
        // loading again.
        if (!f.init(dictPath)) {
            throw new RuntimeException("load Segment fail, path: " + dictPath);
        }
        segmentFactory = f;
        return segmentFactory;
    }

    /**
     * return casual segment
     *
     * @param settings settings
     * @return Segment
     */
    public static synchronized Segment getSegment(Settings settings) {
        if (segment != null) {
            return segment;
        }
        // Passes null as the source name, unlike the "query" and "smallQuery" variants below.
        segment = newSegment(settings, null);
        return segment;
    }

    /**
     * get segment for query
     *
     * @param settings settings
     * @return segment
     */
    public static synchronized Segment getSegmentForQuery(Settings settings) {
        if (segmentQuery != null) {
            return segmentQuery;
        }
        segmentQuery = newSegment(settings, "query");
        return segmentQuery;
    }

    /**
     * construct segment
     *
     * @param settings parameters
     * @return segmentSmallQuery segment
     */
    public static synchronized Segment getSegmentForSmallQuery(Settings settings) {
        if (segmentSmallQuery != null) {
            return segmentSmallQuery;
        }
        segmentSmallQuery = newSegment(settings, "smallQuery");
        return segmentSmallQuery;
    }

    private static Segment newSegment(Settings settings, String sourceName) {
        return ensureFactory(settings).createSegment(sourceName);
    }
}
