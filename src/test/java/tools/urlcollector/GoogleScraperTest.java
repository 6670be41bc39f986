/*
 * Builds fake search result pages, both as HTML files and as binary property-list web archives,
 * and checks what GoogleScraper.parseLocalGoogleFile2021 returns for them. The panel tests reuse
 * writePage and writeWebArchive to fill their folders. The cases cover unwrapping of redirect
 * links, the removal of Google's own links, repeats and non-web schemes, and excluded domains with
 * their subdomains. They also cover how a file named .webarchive is read.
 */
package tools.urlcollector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dd.plist.BinaryPropertyListWriter;
import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoogleScraperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** HTML of a result page whose results link to the addresses */
    public static String resultPage(String... hrefs) {
        StringBuilder html = new StringBuilder("<html><head><title>Search</title></head><body>\n");
        for (String href : hrefs) {
            // Each & is written as &amp; so that the attribute is valid HTML, and parsing restores
            // the original address.
            html.append("<div class=\"g\"><a href=\"").append(href.replace("&", "&amp;")).append("\"><h3>Result</h3></a></div>\n");
        }
        return html.append("</body></html>").toString();
    }

    public static File writePage(File file, String... hrefs) throws IOException {
        Files.write(file.toPath(), resultPage(hrefs).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A Safari web archive holding a result page as its main resource */
    public static File writeWebArchive(File file, String... hrefs) throws IOException {
        // The archive is a dictionary whose WebMainResource entry holds the page bytes, its MIME
        // type and its text encoding, written in the binary plist format.
        NSDictionary mainResource = new NSDictionary();
        mainResource.put("WebResourceData", new NSData(resultPage(hrefs).getBytes(StandardCharsets.UTF_8)));
        mainResource.put("WebResourceMIMEType", "text/html");
        mainResource.put("WebResourceTextEncodingName", "UTF-8");
        NSDictionary archive = new NSDictionary();
        archive.put("WebMainResource", mainResource);
        BinaryPropertyListWriter.write(archive, file);
        return file;
    }

    private List<String> parse(File page, String... excluded) throws IOException {
        // The excluded varargs reach the parser unchanged, including a null array.
        return new GoogleScraper().parseLocalGoogleFile2021(page, excluded);
    }

    @Test
    public void keepsResultsOnceInPageOrderAndUnwrapsRedirects() throws Exception {
        // The expected output keeps the first address, the /url?q= target with %3F and %3D decoded
        // to ?y=1, and the url= target of the google.com redirect. It drops the repeat, the Google
        // search, image, maps, cache and static hosts, and the redirect to a Google policy page.
        // It also drops the javascript, anchor, mailto and ftp links. google-fan.example stays,
        // since only the host is judged.
        File page = writePage(folder.newFile("page.html"),
                "https://first.example/a",
                "/url?q=https://second.example/x%3Fy%3D1&sa=U&ved=2ah",
                "https://www.google.com/url?url=http://third.example/&ved=1",
                "https://first.example/a",
                "https://www.google.co.uk/search?q=x", "/search?q=x&tbm=isch", "https://maps.google.com/maps",
                "https://webcache.googleusercontent.com/search?q=cache:1", "https://ssl.gstatic.com/logo.png",
                "/url?q=https://policies.google.com/privacy",
                "javascript:void(0)", "#top", "mailto:someone@fourth.example", "ftp://fifth.example/file",
                "http://google-fan.example/");
        assertEquals(List.of("https://first.example/a", "https://second.example/x?y=1", "http://third.example/", "http://google-fan.example/"),
                parse(page, (String[]) null));
    }

    @Test
    public void excludedDomainsCoverTheirSubdomains() throws Exception {
        File page = writePage(folder.newFile("page.html"),
                "https://en.wikipedia.org/wiki/Tea", "https://wikipedia.org/", "https://notwikipedia.org/",
                "/url?q=https://www.example.net/cup", "https://example.com/");
        assertEquals(List.of("https://notwikipedia.org/", "https://example.com/"), parse(page, "wikipedia.org", " Example.NET "));
    }

    @Test
    public void webArchiveIsReadAndAnythingElseUnderItsNameFails() throws Exception {
        File archive = writeWebArchive(folder.newFile("page.webarchive"), "https://tea.example/green", "https://www.google.com/");
        // The archive's page is read through its main resource, and the google.com link in it is
        // dropped as on a plain page.
        assertEquals(List.of("https://tea.example/green"), parse(archive));

        File broken = folder.newFile("broken.webarchive");
        Files.write(broken.toPath(), resultPage("https://tea.example/").getBytes(StandardCharsets.UTF_8));
        // A file named .webarchive that holds plain HTML is read as an archive and raises
        // IOException.
        assertThrows(IOException.class, () -> parse(broken));
    }
}
