/*
 * Checks that Utils.cleanAndRemoveDuplicateUrls reads the collected file line by line and writes
 * the same list to both the cleaned file and the final file: trimmed http and https addresses,
 * each kept once, in the order first seen.
 */
package common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cleanerKeepsEachHttpUrlOnceInBothLists() throws Exception {
        File collected = folder.newFile("collected.txt");
        Files.write(collected.toPath(), List.of("  https://a.example/1  ", "", "   ", "junk", "www.b.example", "ftp://c.example/f",
                "http://d.example", "https://a.example/1", "HTTPS://E.example/x?y=1", "https:// spaced.example", "http://d.example"));
        File cleaned = new File(folder.getRoot(), "cleaned.txt");
        File finalList = new File(folder.getRoot(), "final.txt");
        Utils.cleanAndRemoveDuplicateUrls(collected, cleaned, finalList);
        List<String> expected = List.of("https://a.example/1", "http://d.example", "HTTPS://E.example/x?y=1");
        assertEquals(expected, Files.readAllLines(cleaned.toPath()));
        assertEquals(expected, Files.readAllLines(finalList.toPath()));
    }
}
