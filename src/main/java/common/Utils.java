package common;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.LinkedHashSet;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/** Helpers shared by the wizard steps */
public class Utils {

    /**
     * Returns a random id made of letters, digits and dashes, so it can also serve as a file
     * name.
     */
    public static String generateId() {
        return UUID.randomUUID().toString();
    }

    /** Copies source to destination, replacing what destination held. */
    public static void copyFile(File source, File destination) throws IOException {
        FileUtils.copyFile(source, destination);
    }

    /**
     * Reads the collected URL list, keeps each trimmed line that is an absolute http or https
     * URL, once, in the order first seen, and writes the result to both the cleaned and the final
     * list. The lists use the platform charset, as the FileWriter that writes the collected list
     * does.
     */
    public static void cleanAndRemoveDuplicateUrls(File collectedUrlList, File cleanedUrlList, File finalUrlList) throws IOException {
        LinkedHashSet<String> urls = new LinkedHashSet<>();
        for (String line : FileUtils.readLines(collectedUrlList, Charset.defaultCharset())) {
            String url = line.trim();
            if (url.matches("(?i)https?://[^\\s/?#]+\\S*")) {
                urls.add(url);
            }
        }
        FileUtils.writeLines(cleanedUrlList, Charset.defaultCharset().name(), urls);
        FileUtils.writeLines(finalUrlList, Charset.defaultCharset().name(), urls);
    }
}
