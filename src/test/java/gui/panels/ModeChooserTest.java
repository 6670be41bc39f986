/*
 * Drives the 'Local queries' and 'Local files' mode buttons through their folder choosers and
 * checks what lands in the data folder. chooseFolder clicks without waiting and polls for the
 * dialog that holds a JFileChooser. It then approves the chosen folder on the event thread and
 * posts an empty task. That task returns only after the button's work ends or after that work
 * opens another modal window. Local queries copies only saved result pages into the queries folder
 * and collects their addresses. Local files lists the folder's visible files as file URIs. Each
 * mode shows its own error when the folder holds nothing it can use.
 */
package gui.panels;

import static gui.SwingTestHelper.click;
import static gui.SwingTestHelper.clickLater;
import static gui.SwingTestHelper.find;
import static gui.SwingTestHelper.labelText;
import static gui.SwingTestHelper.onEdt;
import static gui.SwingTestHelper.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static tools.urlcollector.GoogleScraperTest.writePage;
import static tools.urlcollector.GoogleScraperTest.writeWebArchive;

import gui.dialogs.GenericMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import org.junit.Test;

public class ModeChooserTest extends WizardTestCase {

    /**
     * Clicks the mode button and picks the folder in its chooser, then waits for the button's
     * work, which runs on after the chooser closes.
     */
    private void chooseFolder(String mode, File chosen) throws Exception {
        // The chooser is modal, so a waiting click would block the test thread until the chooser
        // closed.
        clickLater(mainPanel, mode);
        JDialog dialog = waitForWindow(JDialog.class, d -> find(d, JFileChooser.class, chooser -> true) != null);
        onEdt(() -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFile(chosen);
            // Approving closes the chooser, and the button's handler then goes on with the chosen
            // folder.
            chooser.approveSelection();
            return null;
        });
        // This empty task runs only after the event thread is free again, either because the
        // handler has returned or because it is waiting in an error dialog's modal loop.
        onEdt(() -> null);
    }

    private List<String> finalList() throws Exception {
        return Files.readAllLines(mainPanel.getPaths().getFinalUrlList().toPath());
    }

    @Test
    public void localQueriesCopiesSavedPagesAndCollectsTheirUrls() throws Exception {
        File source = folder.newFolder("saved");
        writePage(new File(source, "query1.html"), "https://one.example/", "https://www.google.com/");
        writeWebArchive(new File(source, "query2.webarchive"), "https://two.example/");
        Files.write(new File(source, "notes.txt").toPath(), List.of("https://notes.example/"));

        chooseFolder("Local queries", source);

        // Only one and two remain: the google link and the text file are left out, and the
        // comparison is sorted because the order is not checked.
        assertEquals(List.of("https://two.example/", "https://one.example/").stream().sorted().toList(), finalList().stream().sorted().toList());
        // Only the two pages are copied into the queries folder, and notes.txt stays behind.
        assertEquals(Set.of("query1.html", "query2.webarchive"), Set.of(mainPanel.getPaths().getQueriesDir().list()));
        assertNotNull(labelText(mainPanel, "Step 1: Mode"));
    }

    @Test
    public void localFilesListsTheFolderVisibleFiles() throws Exception {
        File source = folder.newFolder("pages");
        File a = new File(source, "a.html");
        File b = new File(source, "b.txt");
        // The hidden file is written with the same content, yet it is expected to be left out of
        // every list.
        for (File file : List.of(a, b, new File(source, ".hidden"))) {
            Files.write(file.toPath(), List.of("text"));
        }

        chooseFolder("Local files", source);

        // Addresses are the files' URI strings, so the two visible files give two file: entries.
        Set<String> expected = Set.of(a.toURI().toString(), b.toURI().toString());
        assertEquals(expected, Set.copyOf(finalList()));
        assertEquals(expected, Set.copyOf(Files.readAllLines(mainPanel.getPaths().getCleanedUrlList().toPath())));
        // For local files, all three lists hold the same set.
        assertEquals(expected, Set.copyOf(Files.readAllLines(mainPanel.getPaths().getCollectedUrlsFile().toPath())));
    }

    @Test
    public void foldersWithoutPagesShowTheirErrors() throws Exception {
        File empty = folder.newFolder("empty");
        chooseFolder("Local files", empty);
        GenericMessage error = waitForWindow(GenericMessage.class, message -> true);
        assertNotNull(labelText(error, "Could not find any supported files"));
        click(error, "OK");

        // The folder now holds a file, but no result page, so Local queries reports its own error
        // rather than the empty-folder one.
        Files.write(new File(empty, "notes.txt").toPath(), List.of("https://notes.example/"));
        chooseFolder("Local queries", empty);
        // Excluding the first message object makes sure this wait returns the new dialog.
        GenericMessage noPages = waitForWindow(GenericMessage.class, message -> message != error);
        assertNotNull(labelText(noPages, "Could not find any saved Google result pages"));
        click(noPages, "OK");
        // Nothing is copied into the queries folder when no page is found.
        assertEquals(0, mainPanel.getPaths().getQueriesDir().list().length);
    }
}
