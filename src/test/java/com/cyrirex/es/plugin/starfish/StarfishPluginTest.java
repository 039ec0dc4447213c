/*
 * Starts one local Elasticsearch node with StarfishPlugin loaded from the classpath. It then
 * checks the tokens and offsets that the three analyzer and tokenizer types produce, through the
 * node's client and its analysis service. startNode runs before all tests and stopNode after them,
 * so every test shares one node and client. Results are compared as strings of term@start-end
 * entries built by the two tokens helpers.
 */
package com.cyrirex.es.plugin.starfish;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Collections;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.analysis.tokenattributes.OffsetAttribute;
import org.elasticsearch.Version;
import org.elasticsearch.action.admin.indices.analyze.AnalyzeRequestBuilder;
import org.elasticsearch.action.admin.indices.analyze.AnalyzeResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.Client;
import org.elasticsearch.common.settings.Settings;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.indices.analysis.IndicesAnalysisService;
import org.elasticsearch.node.Node;
import org.elasticsearch.node.internal.InternalSettingsPreparer;
import org.elasticsearch.plugins.Plugin;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The plugin as a node loads it, on the sample dictionary in stubs/dict.
 */
public class StarfishPluginTest {
    /**
     * Character offsets run as follows: 北京大学 spans 2-6, 学习 6-8, ES2 8-11, the full-width comma
     * sits at 11, 中华人民共和国 spans 12-19, and the full stop sits at 19. The expected strings give no
     * token for either punctuation mark.
     */
    private static final String SENTENCE = "我在北京大学学习ES2，中华人民共和国。";

    private static Node node;

    private static Client client;

    static Node newNode(String dictPath) throws IOException {
        // path.home gets a fresh temporary folder for each node. node.local keeps transport inside
        // the JVM, and http.enabled false opens no HTTP port. yb.dictPath names the dictionary
        // folder.
        Settings settings = Settings.settingsBuilder()
            .put("path.home", Files.createTempDirectory("starfish").toString())
            .put("node.local", true)
            .put("http.enabled", false)
            .put("yb.dictPath", dictPath)
            .build();
        Collection<Class<? extends Plugin>> plugins = Collections.<Class<? extends Plugin>>singletonList(StarfishPlugin.class);
        // The empty anonymous subclass gives the test access to Node's protected constructor that
        // takes a plugin list, so StarfishPlugin is loaded from the classpath without being
        // installed.
        return new Node(InternalSettingsPreparer.prepareEnvironment(settings, null), Version.CURRENT, plugins) {
        };
    }

    @BeforeClass
    public static void startNode() throws IOException {
        node = newNode(new File("stubs/dict").getAbsolutePath()).start();
        client = node.client();
        client.admin().cluster().prepareHealth().setWaitForYellowStatus().get();
    }

    @AfterClass
    public static void stopNode() {
        node.close();
    }

    private static String tokens(AnalyzeRequestBuilder request) {
        StringBuilder tokens = new StringBuilder();
        for (AnalyzeResponse.AnalyzeToken token : request.get().getTokens()) {
            tokens.append(token.getTerm()).append('@').append(token.getStartOffset()).append('-')
                .append(token.getEndOffset()).append(' ');
        }
        return tokens.toString().trim();
    }

    /**
     * Follows Lucene's TokenStream order: reset before the first incrementToken, end after the
     * last one, and close through try-with-resources. Leaving out close would make the next
     * tokenStream call on the reused analyzer fail.
     */
    private static String tokens(Analyzer analyzer, String text) throws IOException {
        StringBuilder tokens = new StringBuilder();
        try (TokenStream stream = analyzer.tokenStream("f", text)) {
            CharTermAttribute term = stream.addAttribute(CharTermAttribute.class);
            OffsetAttribute offset = stream.addAttribute(OffsetAttribute.class);
            stream.reset();
            while (stream.incrementToken()) {
                tokens.append(term).append('@').append(offset.startOffset()).append('-').append(offset.endOffset()).append(' ');
            }
            stream.end();
        }
        return tokens.toString().trim();
    }

    @Test
    public void prebuiltAnalyzersSegmentInTheirModes() {
        // Index mode lists each longest word followed by the dictionary words inside it. Query
        // mode keeps only the longest words, and small-query mode keeps only the pieces. ES2 is
        // one token in all three modes.
        assertEquals("我@0-1 在@1-2 北京大学@2-6 北京@2-4 大学@4-6 学习@6-8 ES2@8-11 中华人民共和国@12-19 中华@12-14 人民@14-16 共和国@16-19",
            tokens(client.admin().indices().prepareAnalyze(SENTENCE).setAnalyzer("starfish")));
        assertEquals("我@0-1 在@1-2 北京大学@2-6 学习@6-8 ES2@8-11 中华人民共和国@12-19",
            tokens(client.admin().indices().prepareAnalyze(SENTENCE).setAnalyzer("starfish_query")));
        assertEquals("我@0-1 在@1-2 北京@2-4 大学@4-6 学习@6-8 ES2@8-11 中华@12-14 人民@14-16 共和国@16-19",
            tokens(client.admin().indices().prepareAnalyze(SENTENCE).setAnalyzer("starfish_small_query")));
    }

    @Test
    public void prebuiltTokenizerByName() {
        assertEquals("中华@0-2 人民@2-4 共和国@4-7",
            tokens(client.admin().indices().prepareAnalyze("中华人民共和国").setTokenizer("starfish_small_query")));
        // With two texts, the second text's offsets continue after the first: 大学 starts at 3,
        // which is the first text's length of 2 plus a gap of 1.
        assertEquals("北京@0-2 大学@3-5",
            tokens(client.admin().indices().prepareAnalyze().setText("北京", "大学").setTokenizer("starfish_query")));
    }

    @Test
    public void indexSettingsTypesSearchAndHighlight() {
        // q uses the starfish_query provider directly. idx is a custom analyzer over tokenizer t,
        // which is built by the index-mode StarfishTokenizerFactory. title is indexed with idx and
        // searched with q.
        client.admin().indices().prepareCreate("news")
            .setSettings("{\"analysis\": {"
                + "\"analyzer\": {\"q\": {\"type\": \"starfish_query\"}, \"idx\": {\"type\": \"custom\", \"tokenizer\": \"t\"}},"
                + "\"tokenizer\": {\"t\": {\"type\": \"starfish\"}}}}")
            .addMapping("doc", "title", "type=string,analyzer=idx,search_analyzer=q")
            .get();
        client.admin().cluster().prepareHealth("news").setWaitForYellowStatus().get();
        client.prepareIndex("news", "doc", "1").setSource("title", "我在北京大学学习").get();
        client.prepareIndex("news", "doc", "2").setSource("title", "北京的天气").get();
        client.admin().indices().prepareRefresh("news").get();

        // Doc 1 matches because index mode also emits the inner word 大学 at 4-6, and q turns the
        // query into that single token. Doc 2 contains no 大学. The highlighter wraps the 4-6 span.
        SearchResponse response = client.prepareSearch("news").setQuery(QueryBuilders.matchQuery("title", "大学"))
            .addHighlightedField("title").get();

        assertEquals(1, response.getHits().getTotalHits());
        assertEquals("1", response.getHits().getAt(0).getId());
        assertEquals("我在北京<em>大学</em>学习",
            response.getHits().getAt(0).getHighlightFields().get("title").getFragments()[0].string());
    }

    @Test
    public void reusedAnalyzerReadsEachInputWhole() throws IOException {
        // The analyzer is taken from the node-wide analysis service, not through the analyze API,
        // so the same Analyzer instance is reused by both tokens calls on this thread.
        Analyzer analyzer = node.injector().getInstance(IndicesAnalysisService.class).analyzer("starfish_query");
        assertEquals("北京大学@0-4", tokens(analyzer, "北京大学"));

        // 683 copies of the three-char 学习， give 2049 chars, the first length that is not below
        // 2048. Seven more chars make 2056, so the last word is expected at 2049-2056.
        StringBuilder text = new StringBuilder();
        while (text.length() < 2048) {
            text.append("学习，");
        }
        text.append("中华人民共和国");
        String tokens = tokens(analyzer, text.toString());
        // Offsets start again at 0 for the second input, so nothing from the first call carries
        // over.
        assertEquals("学习@0-2", tokens.substring(0, tokens.indexOf(' ')));
        assertEquals("中华人民共和国@" + (text.length() - 7) + "-" + text.length(), tokens.substring(tokens.lastIndexOf(' ') + 1));
    }
}
