/*
 * Converts every *.txt source in a directory into a binary .loc file, then checks that all
 * languages define the same message keys. main passes each source to convert, which sorts lines
 * into three maps (header fields, indexed strings, message keys), writes them with
 * DataOutputStream in a fixed order and returns the message-key map for the cross-check. Every
 * error goes through fail, which ends the process with status 1, so the build stops at the first
 * problem; .loc files written before that point stay on disk.
 */
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Build step: turns each UTF-8 text source <src>/<lang>.txt into <out>/<lang>.loc, in the format
 * LocalizedText.readData reads. Source lines: "# comment", "@field=value" (file header fields),
 * "<number>=text" (indexed strings) and "key=text" (message keys). Keys and texts are trimmed;
 * in texts \n is a line break, \s a space, \\ a backslash, and a backslash, u and four hex digits
 * one character.
 * Usage: java src/build/LocGen.java <src dir> <out dir>
 */
public class LocGen {
    /**
     * The seven header fields written as single chars, in this order, right after digitSetName.
     */
    static final String[] CHARS = {"minusSign", "zeroDigit", "altDecimalSeparator", "decimalSeparator",
            "groupingSeparator", "percentSign", "permilleSign"};

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        Files.createDirectories(out);
        Map<String, Map<String, String>> keySets = new TreeMap<>();
        try (DirectoryStream<Path> sources = Files.newDirectoryStream(Paths.get(args[0]), "*.txt")) {
            for (Path src : sources) {
                // Only a trailing .txt is cut, so en.txt gives the language en.
                String lang = src.getFileName().toString().replaceFirst("\\.txt$", "");
                keySets.put(lang, convert(src, out.resolve(lang + ".loc")));
            }
        }
        // Every language must define the same message keys.
        for (String a : keySets.keySet())
            for (String b : keySets.keySet())
                for (String key : keySets.get(a).keySet())
                    if (!keySets.get(b).containsKey(key))
                        fail(b + ".txt lacks key " + key + " (present in " + a + ".txt)");
    }

    static Map<String, String> convert(Path src, Path dst) throws IOException {
        TreeMap<Integer, String> strings = new TreeMap<>();
        Map<String, String> pairs = new LinkedHashMap<>(), head = new HashMap<>();
        int lineNo = 0;
        for (String line : Files.readAllLines(src, StandardCharsets.UTF_8)) {
            lineNo++;
            // The byte-order mark is removed wherever it occurs before trimming, so a UTF-8 BOM on
            // the first line does not end up in a key.
            line = line.replace("\uFEFF", "").trim();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            int eq = line.indexOf('=');
            // eq is -1 when there is no '=' and 0 when the line starts with one; both are
            // rejected, so every key has at least one character.
            if (eq < 1)
                fail(src + ":" + lineNo + ": expected key=text");
            // Unescaping runs after the trim, so \s at either end keeps a space that trim would
            // otherwise drop.
            String key = line.substring(0, eq).trim(), text = unescape(line.substring(eq + 1).trim(), src + ":" + lineNo);
            String old;
            if (key.startsWith("@"))
                old = head.put(key.substring(1), text);
            else if (key.matches("\\d+"))
                old = strings.put(Integer.valueOf(key), text);
            else
                old = pairs.put(key, text);
            // put returns the earlier text, so a key repeated within its own kind in the same file
            // is reported at the line of its second use.
            if (old != null)
                fail(src + ":" + lineNo + ": duplicate key " + key);
        }
        try (DataOutputStream o = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(dst)))) {
            // The indexed block runs densely from 0 to the highest index, with gaps written as
            // empty strings: indices 0 and 2 give count 3 and an empty entry at 1. A file with no
            // indexed strings gives count 0.
            int count = strings.isEmpty() ? 0 : strings.lastKey() + 1;
            o.writeInt(count);
            for (int i = 0; i < count; i++)
                o.writeUTF(strings.getOrDefault(i, ""));
            o.writeInt(pairs.size());
            for (Map.Entry<String, String> e : pairs.entrySet()) {
                o.writeUTF(e.getKey());
                o.writeUTF(e.getValue());
            }
            o.writeInt(0); // no variant rows
            o.writeUTF(field(head, "languageCode", src));
            o.writeUTF(field(head, "digitSetName", src));
            for (String name : CHARS) {
                String c = field(head, name, src);
                // length counts UTF-16 units, so a character outside the Basic Multilingual Plane,
                // which takes two units, is rejected like any longer text.
                if (c.length() != 1)
                    fail(src + ": @" + name + " must be one character");
                o.writeChar(c.charAt(0));
            }
            o.writeUTF(field(head, "missingMark", src));
            // extraTag is optional; when it is absent or empty, an empty string is written and the
            // three extraValue fields are neither read nor required.
            String tag = head.getOrDefault("extraTag", "");
            o.writeUTF(tag);
            if (!tag.isEmpty())
                for (int i = 1; i <= 3; i++)
                    o.writeUTF(field(head, "extraValue" + i, src));
        }
        return pairs;
    }

    static String field(Map<String, String> head, String name, Path src) {
        String value = head.get(name);
        if (value == null)
            fail(src + ": missing @" + name);
        return value;
    }

    static String unescape(String s, String where) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            // A backslash at the end of the text reads as a space, which matches no escape and
            // fails.
            char n = i + 1 < s.length() ? s.charAt(++i) : ' ';
            if (n == 'n') sb.append('\n');
            else if (n == 's') sb.append(' ');
            else if (n == '\\') sb.append('\\');
            else if (n == 'u' && i + 4 < s.length()) {
                sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else fail(where + ": bad escape in " + s);
        }
        return sb.toString();
    }

    /**
     * System.exit never returns, and field depends on that when it returns value after the null
     * check.
     */
    static void fail(String message) {
        System.err.println("LocGen: " + message);
        System.exit(1);
    }
}
