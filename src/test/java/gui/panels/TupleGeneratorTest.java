/*
 * Exercises the Tuples step after Custom tuples is chosen. The first case types text into the
 * tuple editor and saves it. It then checks the tuples file, the text shown in the step, the
 * search address built for one tuple and the rows on the Queries step after Next. The second case
 * passes blank text straight to writeTuplesFromString.
 */
package gui.panels;

import static gui.SwingTestHelper.click;
import static gui.SwingTestHelper.clickLater;
import static gui.SwingTestHelper.find;
import static gui.SwingTestHelper.onEdt;
import static gui.SwingTestHelper.waitForWindow;
import static gui.SwingTestHelper.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import gui.dialogs.TupleEditor;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JLabel;
import javax.swing.JTextArea;

import org.junit.Before;
import org.junit.Test;

public class TupleGeneratorTest extends WizardTestCase {

    @Before
    public void setUp() throws Exception {
        click(mainPanel, "Custom tuples");
    }

    @Test
    public void editorSaveWritesTuplesThatBecomeQueries() throws Exception {
        // The editor is a window that the test waits for, so the button is clicked without
        // blocking the test thread.
        clickLater(mainPanel, "Edit Tuples");
        TupleEditor editor = waitForWindow(TupleEditor.class, e -> true);
        onEdt(() -> {
            // The text mixes a blank line, lines of only spaces, padding around a tuple, a Windows
            // line ending and a final newline.
            find(editor, JTextArea.class, area -> true).setText("red apple\n\n  \"green tea\" cup  \r\n   \nblue sky\n");
            return null;
        });
        clickLater(editor, "Save");
        JTextArea shown = find(mainPanel, JTextArea.class, area -> true);
        // Save is posted without waiting, so the test polls until the step shows the last tuple.
        waitUntil("the step to show the tuples", () -> shown.getText().contains("blue sky"));

        File tuplesFile = mainPanel.getPaths().getTuplesFile();
        // Blank lines are dropped and each tuple is trimmed, with its quotes kept, leaving three
        // UTF-8 lines.
        assertEquals(List.of("red apple", "\"green tea\" cup", "blue sky"), Files.readAllLines(tuplesFile.toPath(), StandardCharsets.UTF_8));
        // The step shows the tuples joined by "\n", with no newline after the last one.
        assertEquals("red apple\n\"green tea\" cup\nblue sky", shown.getText());

        // The tuple is URL-encoded into the q parameter, for example "\"green tea\" cup" becomes
        // %22green+tea%22+cup, with %22 for each quote and + for each space.
        assertEquals("https://www.google.com/search?q=%22green+tea%22+cup", mainPanel.getProject().getExternalTupleUrls().get("\"green tea\" cup").toString());
        click(mainPanel, "Next");
        ExternalBrowser queriesStep = find(mainPanel, ExternalBrowser.class, step -> true);
        Set<String> rows = new TreeSet<>();
        // The first QueryUrlButton's parent holds one button per tuple, and each button's first
        // label carries its tuple text.
        for (Component row : find(queriesStep, QueryUrlButton.class, button -> true).getParent().getComponents()) {
            rows.add(find((QueryUrlButton) row, JLabel.class, label -> true).getText());
        }
        assertEquals(Set.of("red apple", "\"green tea\" cup", "blue sky"), rows);
    }

    @Test
    public void blankTextWritesAnEmptyFile() throws Exception {
        TupleGenerator tuplesStep = find(mainPanel, TupleGenerator.class, step -> true);
        // Text of only whitespace gives false and leaves the tuples file at zero bytes.
        assertFalse(tuplesStep.writeTuplesFromString("  \n\n\t"));
        assertEquals(0, mainPanel.getPaths().getTuplesFile().length());
    }
}
