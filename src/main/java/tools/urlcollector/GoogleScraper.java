package tools.urlcollector;

import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/** Reads the result URLs out of Google result pages saved by a browser */
public class GoogleScraper {

    /** Google's redirect link, on a Google host or relative to the page */
    private static final Pattern REDIRECT = Pattern.compile("^(https?://[^/]*google\\.[^/]*)?/url\\?(.*)$");

    /** Hosts of Google's own sites */
    private static final Pattern GOOGLE_HOST = Pattern.compile("(^|\\.)(google\\.(com|[a-z]{2}|co\\.[a-z]{2}|com\\.[a-z]{2})|googleusercontent\\.com|gstatic\\.com)$");

    /**
     * Returns the result URLs of a saved result page, HTML or Safari web archive, in page order
     * and each once: the absolute http and https addresses that its links point to, redirect
     * links unwrapped, leaving out Google's own sites and the hosts that are, or lie under, an
     * excluded domain. excludedDomains may be null.
     */
    public ArrayList<String> parseLocalGoogleFile2021(File page, String[] excludedDomains) throws IOException {
        Document document;
        if (page.getName().toLowerCase().endsWith(".webarchive")) {
            document = parseWebArchive(page);
        } else {
            document = Jsoup.parse(page, null);
        }
        LinkedHashSet<String> results = new LinkedHashSet<>();
        for (Element link : document.select("a[href]")) {
            String url = unwrapRedirect(link.attr("href"));
            String host;
            try {
                URL parsed = new URL(url);
                if (!parsed.getProtocol().equals("http") && !parsed.getProtocol().equals("https")) {
                    continue;
                }
                host = parsed.getHost().toLowerCase();
            } catch (MalformedURLException ex) {
                // Relative links lead to Google's own pages
                continue;
            }
            if (!host.isEmpty() && !GOOGLE_HOST.matcher(host).find() && !isExcluded(host, excludedDomains)) {
                results.add(url);
            }
        }
        return new ArrayList<>(results);
    }

    /** The page that a web archive holds as the data of its main resource */
    private Document parseWebArchive(File page) throws IOException {
        try {
            NSDictionary mainResource = (NSDictionary) ((NSDictionary) PropertyListParser.parse(page)).get("WebMainResource");
            NSObject encoding = mainResource.get("WebResourceTextEncodingName");
            byte[] html = ((NSData) mainResource.get("WebResourceData")).bytes();
            return Jsoup.parse(new ByteArrayInputStream(html), encoding == null ? null : encoding.toString(), "");
        } catch (Exception ex) {
            throw new IOException("Not a web archive: " + page, ex);
        }
    }

    /** The target of a redirect link (its q or url parameter), else the link itself */
    private String unwrapRedirect(String href) {
        Matcher redirect = REDIRECT.matcher(href.trim());
        if (redirect.matches()) {
            for (String parameter : redirect.group(2).split("&")) {
                if (parameter.startsWith("q=") || parameter.startsWith("url=")) {
                    return URLDecoder.decode(parameter.substring(parameter.indexOf('=') + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return href.trim();
    }

    private boolean isExcluded(String host, String[] excludedDomains) {
        if (excludedDomains != null) {
            for (String domain : excludedDomains) {
                String excluded = domain.trim().toLowerCase();
                if (host.equals(excluded) || host.endsWith("." + excluded)) {
                    return true;
                }
            }
        }
        return false;
    }
}
