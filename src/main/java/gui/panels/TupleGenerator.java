/*
 * Wizard step that lists the project's tuples in a read-only area and lets the user change them
 * through a modal editor. The area is refilled from the tuples file each time the step is shown
 * and again after the editor closes, so it displays what the file holds rather than what was
 * typed. writeTuplesFromString is the way back, turning text into the file's trimmed non-blank
 * lines. Apart from onDisplay, the step's navigation hooks do nothing, and it registers no
 * blocking issue of its own.
 */
package gui.panels;

import gui.Project;
import gui.WizardStep;
import gui.dialogs.TupleEditor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.apache.commons.io.FileUtils;

/** Wizard step that shows the project's tuples and opens the tuple editor */
public class TupleGenerator extends WizardStep {

    private final MainPanel mainPanel;

    public TupleGenerator(int stepNumber, String name, MainPanel mainPanel) {
        // initComponents runs before mainPanel is set; it only builds widgets, and the code that
        // reads mainPanel runs later, from onDisplay or the Edit button.
        initComponents();
        this.mainPanel = mainPanel;
        setStepNumber(stepNumber);
        // MainPanel's header shows this name next to the step number.
        setName(name);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tuplesTextArea = new JTextArea();
        editButton = new JButton();

        setPreferredSize(new Dimension(452, 366));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Tuples, one a line");

        // Read-only, so changes reach the file only through the editor and the area always
        // reflects the file.
        tuplesTextArea.setEditable(false);
        jScrollPane1.setViewportView(tuplesTextArea);

        editButton.setText("Edit Tuples");
        editButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1)
                    .addComponent(editButton))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 297, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(editButton)
                .addContainerGap())
        );
    }// </editor-fold>

    /** Opens the editor on the current tuples and shows the tuples anew once it is closed */
    private void editButtonActionPerformed(ActionEvent evt) {
        // The dialog is modal and owned by the main window, so setVisible(true) blocks until it
        // closes; it starts from the text now shown and receives this step.
        TupleEditor editor = new TupleEditor(mainPanel.getMain(), true, tuplesTextArea.getText(), this);
        editor.setVisible(true);
        // Runs once the editor has closed and reloads from the file, whether or not anything was
        // saved.
        showTuples();
    }

    private void showTuples() {
        // Lines are joined with "\n"; a missing or empty file gives an empty area, since getTuples
        // then returns no lines.
        tuplesTextArea.setText(String.join("\n", mainPanel.getProject().getTuples()));
    }

    /**
     * Writes the non-blank lines of the text, trimmed, to the tuples file, replacing what it held.
     * Returns true when at least one tuple was written.
     */
    public boolean writeTuplesFromString(String text) {
        // \R matches any line break, whether \n, \r\n or \r, so " a b \r\n\r\nc" splits into " a b
        // ", "" and "c", and trimming with blanks dropped leaves "a b" and "c".
        ArrayList<String> tuples = Project.trimmedLines(Arrays.asList(text.split("\\R")));
        try {
            // Replaces the whole file, writing UTF-8 as Project reads it, one tuple a line with
            // the system line separator.
            FileUtils.writeLines(mainPanel.getPaths().getTuplesFile(), StandardCharsets.UTF_8.name(), tuples);
        } catch (IOException ex) {
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            // A failed write returns false, the same as when no tuple was given, so the caller
            // cannot tell the two apart.
            return false;
        }
        // Text with no tuples still writes an empty file, clearing any earlier tuples, and then
        // returns false.
        return !tuples.isEmpty();
    }

    @Override
    public void initializeIssues() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void back() {
    }

    @Override
    public void onDisplay() {
        // Reloads on each display, so the tuples shown match the file even after other steps have
        // changed it.
        showTuples();
    }

    @Override
    public void next() {
    }

    @Override
    public void save() {
    }

    // Variables declaration - do not modify
    private JButton editButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JTextArea tuplesTextArea;
    // End of variables declaration
}
