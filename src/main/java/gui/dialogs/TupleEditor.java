/*
 * Shows a dialog where the user edits a block of tuple text, with cut, copy and paste toolbar
 * buttons acting on the text area. The constructor builds the components, loads the given text and
 * centres the window. Save hands the text to the TupleGenerator and records whether it reported
 * content, while Discard just closes. Callers open the dialog and read isEmpty once it is closed,
 * since the flag only changes on Save. A main method runs the dialog on its own with no generator,
 * to try out the layout.
 */
package gui.dialogs;

import gui.panels.TupleGenerator;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.WindowConstants;
import javax.swing.text.DefaultEditorKit;

import org.jdesktop.layout.GroupLayout;

/**
 * Dialog containing an editor for tuples
 */
public class TupleEditor extends JDialog {

    /** GUI component used to generate list of tuples */
    private final TupleGenerator tupleGenerator;

    /**
     * Starts true and is only updated by Save; closing by Discard or the title bar leaves it as it
     * was, so a dialog that was never saved reports empty.
     */
    private boolean empty = true;

    /** Default window for dialog to edit tuples manually */
    public TupleEditor(Frame parent, boolean modal, String tuplesList, TupleGenerator tupleGenerator) {
        super(parent, modal);
        this.tupleGenerator = tupleGenerator;
        // Must run before setText, because editorTextArea is created inside initComponents.
        initComponents();
        editorTextArea.setText(tuplesList);
        editorTextArea.requestFocusInWindow();

        // Center window on screen
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        // Uses the size left by pack() in initComponents, not the 400x500 set there earlier. For
        // example, a packed size of 580x470 on a 1920x1080 screen gives x = (1920 - 580) / 2 = 670
        // and y = (1080 - 470) / 2 = 305.
        int initialXPosition = (dim.width - getSize().width) / 2;
        int initialYPosition = (dim.height - getSize().height) / 2;
        setLocation(initialXPosition, initialYPosition);
    }

    private void initComponents() {

        jLabel1 = new JLabel();
        jToolBar1 = new JToolBar();
        // The DefaultEditorKit actions work on the text component that last had focus, so these
        // buttons act on editorTextArea without holding a reference to it.
        cutButton = new JButton(new DefaultEditorKit.CutAction());
        copyButton = new JButton(new DefaultEditorKit.CopyAction());
        pasteButton = new JButton(new DefaultEditorKit.PasteAction());
        jScrollPane1 = new JScrollPane();
        editorTextArea = new JTextArea();
        saveButton = new JButton();
        closeButton = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // Only an initial value; pack() at the end resizes the dialog to the layout's preferred
        // sizes.
        setSize(new Dimension(400, 500));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Manually edit tuples");
        jToolBar1.setFloatable(false);
        jToolBar1.setRollover(true);
        jToolBar1.setBorderPainted(false);

        cutButton.setIcon(new ImageIcon(getClass().getResource("/gui/resources/button-cut_16x16.png")));
        cutButton.setText("Cut");
        // Stops a click on the button from taking focus away from the text area, so the cut still
        // targets it.
        cutButton.setRequestFocusEnabled(false);
        jToolBar1.add(cutButton);
        copyButton.setIcon(new ImageIcon(getClass().getResource("/gui/resources/button-copy_16x16.png")));
        copyButton.setText("Copy");
        copyButton.setRequestFocusEnabled(false);
        jToolBar1.add(copyButton);

        pasteButton.setIcon(new ImageIcon(getClass().getResource("/gui/resources/button-paste_16x16.png")));
        pasteButton.setText("Paste");
        pasteButton.setRequestFocusEnabled(false);
        jToolBar1.add(pasteButton);
        editorTextArea.setColumns(20);
        editorTextArea.setRows(5);
        jScrollPane1.setViewportView(editorTextArea);
        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        closeButton.setText("Discard changes");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);

        // Fixed widths keep the rows aligned: the label is 6 + 556 = 562 wide, the toolbar and
        // scroll pane 568, and the button row 180 + 208 + 180 = 568, with Discard on the left and
        // Save on the right.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(6, 6, 6).add(jLabel1, GroupLayout.PREFERRED_SIZE, 556, GroupLayout.PREFERRED_SIZE)).add(jToolBar1, GroupLayout.PREFERRED_SIZE, 568, GroupLayout.PREFERRED_SIZE).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 568, GroupLayout.PREFERRED_SIZE).add(layout.createSequentialGroup().add(closeButton, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE).add(208, 208, 208).add(saveButton, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)));

        // Stacks the label, the toolbar (25 high), the scroll pane (385 high) and the button row
        // with 6-pixel gaps, both buttons sharing one row.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(6, 6, 6).add(jLabel1).add(6, 6, 6).add(jToolBar1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 385, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(layout.createParallelGroup(GroupLayout.LEADING).add(closeButton).add(saveButton))));
        pack();
    }

    /** Get tuples list and attempt to write it to tuple file */
    private void saveButtonActionPerformed(ActionEvent evt) {
        // The standalone launcher gives no generator, so nothing is written there. Otherwise the
        // generator's return value, not the text, decides whether the dialog counts as empty.
        boolean hasContent = tupleGenerator != null && tupleGenerator.writeTuplesFromString(editorTextArea.getText());
        if (hasContent) {
            empty = false;
        } else {
            empty = true;
        }
        // Hiding and disposing ends a modal setVisible call in the caller, which can then read
        // isEmpty.
        this.setVisible(false);
        this.dispose();
    }

    /** Hide and dispose component if 'close' button is pressed */
    private void closeButtonActionPerformed(ActionEvent evt) {
        this.setVisible(false);
        this.dispose();
    }

    public boolean isEmpty() {
        return empty;
    }
    
    // Variables declaration - do not modify
    private JButton closeButton;
    private JButton copyButton;
    private JButton cutButton;
    private JTextArea editorTextArea;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JButton pasteButton;
    private JButton saveButton;
    // End of variables declaration

    public static void main(String args[]) {
        
        // Set the Nimbus look and feel
        try {
            // Looks Nimbus up among the installed look-and-feels; if it is missing, the loop ends
            // without change and the default look-and-feel stays.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
            // A failure to apply Nimbus is only logged; the dialog still opens with the current
            // look-and-feel.
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // A hidden JFrame serves as parent, and with a null text and a null generator,
                // Save closes the dialog without writing anything.
                TupleEditor dialog = new TupleEditor(new JFrame(), true, null, null);
                dialog.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosed(WindowEvent e) {
                        // The hidden parent frame is never disposed, so closing the dialog, by a
                        // button or from the title bar, has to end the process explicitly.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
}
