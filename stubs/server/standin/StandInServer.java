// Stand-in for the app's outside servers (the grammar and spell check site, the grammar-point
// pages, the app's insert API and its ads config), which can't be had here. One HTTPS server on
// 127.0.0.1:443 answers for all their host names (stubs/hosts points them here); LanguageTool
// does the checking. start() runs it in a JVM of its own and waits until it is ready.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.languagetool.JLanguageTool;
import org.languagetool.Languages;
import org.languagetool.rules.ITSIssueType;
import org.languagetool.rules.IncorrectExample;
import org.languagetool.rules.Rule;
import org.languagetool.rules.RuleMatch;

/**
 * Plays two roles. In the test JVM, the static start, stop and log methods manage a child process.
 * In that child, main and the instance methods serve the requests. Grammar checks fill
 * corrections, and the point pages read them back, so a point page depends on the checks made
 * before it.
 */
public class StandInServer {
    /** The ads config answered at /ads/ads.php: this file's content, or 404 while it is missing. */
    public static final Path ADS_CONFIG = Paths.get("target", "stand-in", "ads.json");
    /**
     * Words are runs of non-space characters, so punctuation stays attached: "home." is one word.
     */
    private static final Pattern WORD = Pattern.compile("\\S+");
    /**
     * The reader thread writes this list while tests read it, hence the synchronized list.
     */
    private static final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Null means no child is running for this JVM, and stop() sets it back to null.
     */
    private static Process process;

    /**
     * check() and point() are synchronized, so the tool and the corrections map are used by one
     * request at a time.
     */
    private final JLanguageTool tool = new JLanguageTool(Languages.getLanguageForShortCode("en-US"));
    // Each word a correction put in, with the matches that put it there, for the point pages.
    private final Map<String, Set<RuleMatch>> corrections = new HashMap<>();

    /** Starts the server in its own JVM, unless this JVM started it already, and waits until it is ready. */
    public static synchronized void start() throws IOException {
        if (process != null) {
            return;
        }
        // Under Maven, Surefire puts the test class path in this property. Elsewhere
        // java.class.path is used. The child needs both LanguageTool and this class on it.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, StandInServer.class.getName()).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
        String line;
        // Lines before READY are echoed with a prefix. main prints READY only after https.start(),
        // so leaving this loop means the port is bound.
        while ((line = out.readLine()) != null && !line.equals("READY")) {
            System.out.println("stand-in: " + line);
        }
        // Null means the child exited before READY, for example when the keystore is missing or
        // port 443 cannot be bound.
        if (line == null) {
            throw new IOException("The stand-in server stopped before it was ready");
        }
        // Every line the child prints after READY goes into received. The thread is a daemon so it
        // does not keep the test JVM alive.
        Thread reader = new Thread(() -> out.lines().forEach(received::add));
        reader.setDaemon(true);
        reader.start();
    }

    public static synchronized void stop() throws InterruptedException {
        if (process != null) {
            process.destroy();
            // stop() waits at most ten seconds for the child to exit and then clears process, so
            // start() can launch a new one.
            process.waitFor(10, TimeUnit.SECONDS);
            process = null;
        }
    }

    /** The lines the server logged, one for each insert it received. */
    public static List<String> log() {
        // This is the live list, so iterating it needs a synchronized block on the list.
        return received;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        // The warm-up check loads LanguageTool's data before READY, so the first real request does
        // not pay for it.
        server.tool.check("This is a warm-up sentence.");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "changeit".toCharArray();
        try (FileInputStream in = new FileInputStream("target/stand-in.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source select the JSSE defaults. Only the server's
        // own key matters here.
        tls.init(managers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        // HttpServer matches contexts by path prefix, so /point/tense reaches point().
        https.createContext("/grammarcheck/", page(server::grammarCheck));
        https.createContext("/spellcheck/", page(server::spellCheck));
        https.createContext("/point/", page(server::point));
        https.createContext("/user/insert", page(StandInServer::insert));
        // The file is checked on each request, so tests can write or delete it while the server
        // runs. A missing file gives 404.
        https.createContext("/ads/ads.php", page(exchange -> Files.exists(ADS_CONFIG) ? Files.readString(ADS_CONFIG) : null));
        https.start();
        System.out.println("READY");
        // Runs until the JVM that started it closes its input.
        while (System.in.read() != -1) {
        }
        System.exit(0);
    }

    /**
     * A page returns the response body, or null for a 404.
     */
    interface Page {
        String answer(HttpExchange exchange) throws IOException;
    }

    private static HttpHandler page(Page page) {
        return exchange -> {
            String body;
            try {
                body = page.answer(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                body = null;
            }
            // Every answer, including the ads config, is sent as text/html in UTF-8.
            byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    /**
     * Parses a form-urlencoded body. Pairs without '=' or with an empty name are dropped, and a
     * repeated name keeps its last value. For example, "text=a+b&x" gives {text: "a b"}.
     */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int at = pair.indexOf('=');
            if (at > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, at), "UTF-8"), URLDecoder.decode(pair.substring(at + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String insert(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        // Each insert prints one line, "insert name content", which the parent sees through log().
        // A missing field prints as null.
        System.out.println("insert " + fields.get("name") + " " + fields.get("content"));
        return "OK";
    }

    private synchronized List<RuleMatch> check(String text, boolean spellingOnly) throws IOException {
        List<RuleMatch> matches = new ArrayList<>();
        for (RuleMatch match : tool.check(text)) {
            // With spellingOnly set, only dictionary-based spelling matches are kept.
            if (!spellingOnly || match.getRule().isDictionaryBasedSpellingRule()) {
                matches.add(match);
            }
        }
        return matches;
    }

    private static String esc(String text) {
        // The & is replaced first, so the & in the entities added by the later replacements is not
        // escaped a second time.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String span(String cssClass, String text) {
        return (cssClass == null ? "<span>" : "<span class=\"" + cssClass + "\">") + esc(text) + "</span>";
    }

    /** Cell 1, one span per submitted word, coloured by what was found on it, and cell 2, how much. */
    private static String submittedCells(String text, List<RuleMatch> matches) {
        StringBuilder cell = new StringBuilder("<td>" + span("label", "Your text") + span("label", matches.size() + " issues"));
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            String cssClass = null;
            for (RuleMatch match : matches) {
                // The ranges are half-open and overlap when each starts before the other ends. For
                // "He go home" with a match at 3..5, the word "go" at 3..5 is marked. The first
                // overlapping match decides the colour, and words with no overlap get a plain
                // span.
                if (match.getFromPos() < word.end() && word.start() < match.getToPos()) {
                    Rule rule = match.getRule();
                    cssClass = rule.isDictionaryBasedSpellingRule() ? "misspelling-text-color"
                            : rule.getLocQualityIssueType() == ITSIssueType.Grammar ? "error-text-color" : "unknown-text-color";
                    break;
                }
            }
            cell.append(span(cssClass, word.group()));
        }
        return cell.append("</td><td>").append(matches.size()).append("</td>").toString();
    }

    /**
     * Builds a corrected text by putting each match's first suggestion in, from left to right. It
     * marks only the words that differ from the original and records them for the point pages.
     */
    private String grammarCheck(HttpExchange exchange) throws IOException {
        String text = form(exchange).get("text");
        List<RuleMatch> matches = check(text, false);
        // Each match's first suggestion is put in; the words it changed are marked.
        StringBuilder corrected = new StringBuilder();
        List<int[]> changed = new ArrayList<>();
        int copied = 0;
        for (RuleMatch match : matches) {
            // Matches without suggestions are skipped. So is a match that starts before the end of
            // the last one applied, so overlapping corrections are never applied twice.
            if (match.getSuggestedReplacements().isEmpty() || match.getFromPos() < copied) {
                continue;
            }
            corrected.append(text, copied, match.getFromPos());
            String replacement = match.getSuggestedReplacements().get(0);
            // Replacement words are compared with the original words position by position. For "He
            // go home" → "goes", the word "goes" differs, so the range 3..7 of the corrected text
            // is recorded and "goes" is remembered.
            List<String> before = words(text.substring(match.getFromPos(), match.getToPos()));
            Matcher word = WORD.matcher(replacement);
            for (int i = 0; word.find(); i++) {
                if (i >= before.size() || !before.get(i).equals(word.group())) {
                    // corrected.length() is read before the replacement is appended, so the ranges
                    // are offsets into the corrected text.
                    changed.add(new int[] {corrected.length() + word.start(), corrected.length() + word.end()});
                    remember(word.group(), match);
                }
            }
            corrected.append(replacement);
            copied = match.getToPos();
        }
        // Copies whatever follows the last applied match, or the whole text when none was applied.
        corrected.append(text.substring(copied));
        StringBuilder cell = new StringBuilder("<td>" + span("label", "Suggested text"));
        Matcher word = WORD.matcher(corrected);
        while (word.find()) {
            boolean marked = false;
            for (int[] range : changed) {
                // A word is marked if it overlaps any recorded range.
                marked |= range[0] < word.end() && word.start() < range[1];
            }
            cell.append(span(marked ? "error-text-color" : null, word.group()));
        }
        // The suggested cell is closed here because its builder leaves the closing </td> open.
        return "<table><tr>" + submittedCells(text, matches) + cell + "</td></tr></table>";
    }

    private synchronized void remember(String word, RuleMatch match) {
        // The key drops trailing non-word characters and is lowercased, so "Goes," is stored as
        // "goes". The set keeps insertion order and ignores a repeated match.
        corrections.computeIfAbsent(word.replaceAll("\\W+$", "").toLowerCase(), w -> new LinkedHashSet<>()).add(match);
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher word = WORD.matcher(text);
        while (word.find()) {
            words.add(word.group());
        }
        return words;
    }

    /**
     * Lists each misspelled substring with at most three suggestions joined by ", ". A match with
     * no suggestions gives an empty suggestion span.
     */
    private String spellCheck(HttpExchange exchange) throws IOException {
        String text = form(exchange).get("text");
        List<RuleMatch> matches = check(text, true);
        StringBuilder cell = new StringBuilder("<td>" + span("label", "Misspelled") + span("label", "Suggestions"));
        for (RuleMatch match : matches) {
            List<String> suggestions = match.getSuggestedReplacements();
            cell.append(span("misspelling-text-color", text.substring(match.getFromPos(), match.getToPos())))
                    .append(span("suggestion-text-color", String.join(", ", suggestions.subList(0, Math.min(3, suggestions.size())))));
        }
        return "<table><tr>" + submittedCells(text, matches) + cell + "</td></tr></table>";
    }

    /** A point's page: a section for each rule that the name refers to. */
    private synchronized String point(HttpExchange exchange) {
        // getPath() is already decoded, so "%20" arrives as a space. The name is trimmed before
        // the lookup.
        String name = exchange.getRequestURI().getPath().substring("/point/".length()).trim();
        // Rule ids, each with its rule and the message it gave when it made the correction.
        Map<String, Map.Entry<Rule, String>> rules = new LinkedHashMap<>();
        for (RuleMatch match : corrections.getOrDefault(name.toLowerCase(), Collections.emptySet())) {
            // Corrections from earlier grammar checks come first, one per rule id, keeping the
            // first message seen for that rule.
            rules.putIfAbsent(match.getRule().getId(), new AbstractMap.SimpleEntry<>(match.getRule(), match.getMessage()));
        }
        // If nothing matched, up to three rules whose description contains the name, ignoring
        // case, are used in getAllRules order, with no message. An empty name gives a page with
        // only its heading.
        if (rules.isEmpty() && !name.isEmpty()) {
            for (Rule rule : tool.getAllRules()) {
                if (rules.size() < 3 && rule.getDescription().toLowerCase().contains(name.toLowerCase())) {
                    rules.putIfAbsent(rule.getId(), new AbstractMap.SimpleEntry<>(rule, ""));
                }
            }
        }
        StringBuilder page = new StringBuilder("<html><body><h1>" + esc(name) + "</h1>");
        for (Map.Entry<Rule, String> entry : rules.values()) {
            Rule rule = entry.getKey();
            page.append("<div class=\"section\"><div class=\"nav\">").append(esc(rule.getId()))
                    .append("</div><h3>").append(esc(rule.getDescription())).append("</h3><p>").append(esc(entry.getValue()).replaceAll("&lt;(/?)suggestion&gt;", "<$1b>")).append("</p>");
            for (IncorrectExample example : rule.getIncorrectExamples()) {
                // In each incorrect example, the marker tags become <b>.
                page.append("<p class=\"ti\">").append(example.getExample().replaceAll("<(/?)marker>", "<$1b>")).append("</p>");
            }
            page.append("</div>");
        }
        return page.append("</body></html>").toString();
    }
}
