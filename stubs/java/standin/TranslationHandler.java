package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the translation services the app calls: Baidu general translation
 * (/api/trans/vip/translate), Microsoft Translator v3 (/translate) and Google translate
 * (/translate_a/single). Each checks what its service checks (Baidu's appid and MD5 sign,
 * Microsoft's subscription key; keys in stubs/data/translation_keys.properties), answers in its
 * service's shape and translates from stubs/data/glossary.tsv: the longest phrase or word of the
 * glossary first, unknown words left as they are.
 */
public class TranslationHandler implements HttpHandler {
    /** Languages written without spaces between words: matched and joined character-wise. */
    private static final List<String> NO_SPACES = Arrays.asList("zh", "ja", "th");
    /** Baidu codes that differ from the glossary's ISO 639-1 columns. */
    private static final Map<String, String> BAIDU_CODES = new HashMap<>();

    static {
        String[] pairs = {"jp", "ja", "kor", "ko", "fra", "fr", "spa", "es", "ara", "ar", "cht", "zh"};
        for (int i = 0; i < pairs.length; i += 2) {
            BAIDU_CODES.put(pairs[i], pairs[i + 1]);
        }
    }

    private final Properties keys = new Properties();
    private final List<String> columns = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();
    /** Per column: an entry's words (lower case, joined by spaces) to its row. */
    private final List<Map<String, String[]>> index = new ArrayList<>();

    public TranslationHandler() throws IOException {
        keys.load(new InputStreamReader(new FileInputStream("stubs/data/translation_keys.properties"), StandardCharsets.UTF_8));
        for (String line : Files.readAllLines(Paths.get("stubs/data/glossary.tsv"), StandardCharsets.UTF_8)) {
            if (line.startsWith("#")) {
                continue;
            }
            if (columns.isEmpty()) {
                columns.addAll(Arrays.asList(line.split("\t")));
            } else {
                rows.add(line.split("\t", -1));
            }
        }
        for (int c = 0; c < columns.size(); c++) {
            index.add(new HashMap<>());
            for (String[] row : rows) {
                if (row.length > c && !row[c].isEmpty()) {
                    index.get(c).putIfAbsent(String.join(" ", words(row[c], columns.get(c))).toLowerCase(), row);
                }
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = CloudServer.form(exchange.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/api/trans")) {
                query.putAll(CloudServer.form(CloudServer.body(exchange)));
                baidu(exchange, query);
            } else if (path.startsWith("/translate_a")) {
                String text = translate(query.get("q"), query.get("sl"), query.get("tl"));
                JSONArray sentence = new JSONArray().put(text).put(query.get("q")).put(JSONObject.NULL).put(JSONObject.NULL).put(1);
                CloudServer.send(exchange, 200, "application/json",
                        new JSONArray().put(new JSONArray().put(sentence)).put(JSONObject.NULL).put(query.get("sl")).toString());
            } else {
                microsoft(exchange, query);
            }
        } catch (Exception e) {
            CloudServer.send(exchange, 500, "text/plain", e.toString());
        }
    }

    private void baidu(HttpExchange exchange, Map<String, String> p) throws Exception {
        String key = keys.getProperty("baidu." + p.get("appid"));
        String error = null;
        if (key == null) {
            error = "{\"error_code\":\"52003\",\"error_msg\":\"UNAUTHORIZED USER\"}";
        } else if (!md5(p.get("appid") + p.get("q") + p.get("salt") + key).equals(p.get("sign"))) {
            error = "{\"error_code\":\"54001\",\"error_msg\":\"Invalid Sign\"}";
        }
        if (error != null) {
            CloudServer.send(exchange, 200, "application/json", error);
            return;
        }
        // Baidu accepts from=auto and detects the language, unlike this stub: "auto" matches no
        // glossary column, so every word comes back unchanged.
        String from = BAIDU_CODES.getOrDefault(p.get("from"), p.get("from"));
        String to = BAIDU_CODES.getOrDefault(p.get("to"), p.get("to"));
        JSONArray results = new JSONArray();
        for (String line : p.get("q").split("\n")) {
            results.put(new JSONObject().put("src", line).put("dst", translate(line, from, to)));
        }
        CloudServer.send(exchange, 200, "application/json",
                new JSONObject().put("from", p.get("from")).put("to", p.get("to")).put("trans_result", results).toString());
    }

    private void microsoft(HttpExchange exchange, Map<String, String> query) throws Exception {
        String key = exchange.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
        if (key == null || !keys.containsKey("microsoft." + key)) {
            CloudServer.send(exchange, 401, "application/json", "{\"error\":{\"code\":401000,\"message\":\"The request is not"
                    + " authorized because credentials are missing or invalid.\"}}");
            return;
        }
        JSONArray texts = new JSONArray(CloudServer.body(exchange));
        JSONArray answer = new JSONArray();
        for (int i = 0; i < texts.length(); i++) {
            // Microsoft Translator detects the source language when "from" is omitted, unlike this
            // stub: here a missing "from" makes translate throw, and the answer is a 500.
            String text = translate(texts.getJSONObject(i).getString("Text"), query.get("from"), query.get("to"));
            // Only one target language is answered, unlike the real service, which takes several
            // "to" parameters and returns one translation for each.
            JSONObject translation = new JSONObject().put("text", text).put("to", query.get("to"));
            answer.put(new JSONObject().put("translations", new JSONArray().put(translation)));
        }
        CloudServer.send(exchange, 200, "application/json", answer.toString());
    }

    /**
     * Translates between two languages (ISO 639-1, or with a region/script after "-") by the
     * glossary: at each place the longest run of words that is a glossary entry of the source
     * language, else the word itself.
     */
    private String translate(String text, String fromCode, String toCode) {
        String from = fromCode.split("-")[0].toLowerCase();
        String to = toCode.split("-")[0].toLowerCase();
        int source = columns.indexOf(from);
        int target = columns.indexOf(to);
        List<String> words = words(text, from);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < words.size(); ) {
            String found = words.get(i);
            int taken = 1;
            for (int n = words.size() - i; n > 0 && source >= 0 && target >= 0; n--) {
                String[] row = index.get(source).get(String.join(" ", words.subList(i, i + n)).toLowerCase());
                if (row != null && row.length > target && !row[target].isEmpty()) {
                    found = row[target];
                    taken = n;
                    break;
                }
            }
            boolean word = Character.isLetterOrDigit(found.codePointAt(0));
            if (out.length() > 0 && word && !NO_SPACES.contains(to)) {
                out.append(' ');
            }
            out.append(found);
            i += taken;
        }
        if (out.length() > 0 && !NO_SPACES.contains(to)) {
            out.setCharAt(0, Character.toUpperCase(out.charAt(0)));
        }
        return out.toString();
    }

    /**
     * The words of a text: for languages written with spaces, runs of letters and digits; for the
     * others each character (a run of Latin letters or digits stays one word); every punctuation
     * mark is a word of its own.
     */
    private static List<String> words(String text, String language) {
        Pattern pattern = Pattern.compile(NO_SPACES.contains(language) ? "[\\p{IsLatin}\\p{N}]+|\\S" : "[\\p{L}\\p{M}\\p{N}'’-]+|\\S");
        List<String> words = new ArrayList<>();
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            words.add(matcher.group());
        }
        return words;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
