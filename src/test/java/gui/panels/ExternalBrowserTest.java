/*
 * Drives the Queries step's 'Collect URLs' button on a wizard set to Custom tuples. The first case
 * writes an excluded-domains file, a saved result page, a web archive and a text file into the
 * queries folder. It then checks the collected list, the cleaned list and the final list. The
 * second case clicks with an empty queries folder and checks that an error dialog appears and that
 * the step's hint text stays.
 */
package gui.panels;

import static gui.SwingTestHelper.click;
import static gui.SwingTestHelper.clickLater;
import static gui.SwingTestHelper.labelText;
import static gui.SwingTestHelper.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static tools.urlcollector.GoogleScraperTest.writePage;
import static tools.urlcollector.GoogleScraperTest.writeWebArchive;

import gui.dialogs.GenericMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ExternalBrowserTest extends WizardTestCase {

    @Before
    public void setUp() throws Exception {
        // Custom tuples moves to Step 2 and Next then moves to Step 3, the Queries step that holds
        // 'Collect URLs'.
        click(mainPanel, "Custom tuples");
        click(mainPanel, "Next");
    }

    @Test
    public void collectUrlsReadsSavedPagesIntoTheLists() throws Exception {
        File queries = mainPanel.getPaths().getQueriesDir();
        Files.write(mainPanel.getPaths().getExcludedDomainsFile().toPath(), List.of("wikipedia.org"));
        // Of these links, only the unwrapped apples address and the shared address are expected to
        // remain. The wikipedia link is dropped by the excluded file and the google search link is
        // dropped as well.
        writePage(new File(queries, "red apple.html"), "/url?q=https://apples.example/red&sa=U", "https://en.wikipedia.org/wiki/Apple",
                "https://www.google.com/search?q=more", "https://shared.example/");
        writeWebArchive(new File(queries, "green tea.webarchive"), "https://tea.example/green", "https://shared.example/");
        // The text file is not a result page, and its address never shows up in the lists.
        Files.write(new File(queries, "notes.txt").toPath(), List.of("https://notes.example/"));
        assertNotNull(labelText(mainPanel, "then click on 'Collect URLs'"));

        click(mainPanel, "Collect URLs");

        List<String> collected = Files.readAllLines(mainPanel.getPaths().getCollectedUrlsFile().toPath());
        // The four lines are apples, shared and tea plus a second shared from the other file,
        // because the collected list keeps repeats across pages; distinct reduces them to three.
        assertEquals(4, collected.size());
        assertEquals(List.of("https://apples.example/red", "https://shared.example/", "https://tea.example/green"),
                collected.stream().distinct().sorted().toList());
        List<String> cleaned = Files.readAllLines(mainPanel.getPaths().getCleanedUrlList().toPath());
        // The cleaned list is the collected list with repeats removed, keeping the order in which
        // each address first appears.
        assertEquals(collected.stream().distinct().toList(), cleaned);
        assertEquals(cleaned, Files.readAllLines(mainPanel.getPaths().getFinalUrlList().toPath()));
        assertNull(labelText(mainPanel, "then click on 'Collect URLs'"));
    }

    @Test
    public void collectUrlsWithoutPagesShowsTheError() throws Exception {
        // clickLater is needed because the error dialog is modal, and click would wait on the
        // event thread until it closed.
        clickLater(mainPanel, "Collect URLs");
        GenericMessage error = waitForWindow(GenericMessage.class, message -> true);
        assertNotNull(labelText(error, "No valid pages in 'queries' folder"));
        click(error, "OK");
        // After the error the hint is still shown, unlike after a successful collection.
        assertNotNull(labelText(mainPanel, "then click on 'Collect URLs'"));
    }
}
