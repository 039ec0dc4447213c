package com.cyrirex.es.plugin.starfish;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.file.Files;

import org.junit.Test;

/**
 * Runs in a JVM of its own, where SegmentHolder has loaded no segment yet.
 */
public class SegmentLoadFailTest {

    @Test
    public void unreadableDictionaryStopsTheNode() throws Exception {
        // A fresh temp directory holds no "missing" folder, so no dictionary can be read under
        // this path.
        String dictPath = Files.createTempDirectory("starfish").resolve("missing").toString();
        try {
            StarfishPluginTest.newNode(dictPath).start().close();
            // fail throws AssertionError, which is an Error, so the catch below doesn't swallow
            // it.
            fail("node started without a dictionary");
        } catch (Exception e) {
            // Passing the message as the assertion text shows which other failure happened.
            assertTrue(e.getMessage(), e.getMessage().contains("load Segment fail, path: " + dictPath));
        }
    }
}
