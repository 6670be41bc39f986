/*
 * Asks a yes-or-no question in a dialog and records which button ended it. The constructor builds
 * the widgets, puts the type's icon and the wrapped message into a single label, then sizes the
 * window and places it over the parent. OK, Cancel and the window's close box all end in doClose,
 * which stores the status, then hides and disposes the dialog. For a modal dialog,
 * setVisible(true) blocks until that happens, so the caller reads getReturnStatus after it
 * returns.
 */
package gui.dialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;

/** Dialog asking the user to confirm an action with OK or Cancel */
public class ConfirmDialog extends JDialog {

    /** Kind of question, with the look and feel's icon for it */
    public enum Type {
        /**
         * The key is looked up with UIManager.getIcon; a look and feel without that key gives
         * null, and the label then shows no icon.
         */
        WARNING("OptionPane.warningIcon");

        private final String iconKey;

        Type(String iconKey) {
            this.iconKey = iconKey;
        }
    }

    /** 1 after OK; 0 after Cancel, after closing the window, or while the dialog is open */
    private int returnStatus = 0;

    /** The message is HTML text; the dialog belongs to the parent's window */
    public ConfirmDialog(Component parent, boolean modal, String message, String title, Type type) {
        // getFrameForComponent takes the parent's frame as the owner, and for a null parent it
        // takes Swing's shared hidden frame, so the dialog always has an owner.
        super(JOptionPane.getFrameForComponent(parent), title, modal);
        initComponents();
        // This must follow initComponents, which creates messageLabel; before that call the field
        // is null.
        messageLabel.setIcon(UIManager.getIcon(type.iconKey));
        // The fixed-width div makes Swing's HTML renderer wrap long text at 320 pixels instead of
        // drawing one wide line; the message is inserted as it stands, so any markup in it is
        // rendered.
        messageLabel.setText("<html><div style='width: 320px'>" + message + "</div></html>");
        // pack comes after the text is set so the size includes the wrapped message, and placing
        // follows pack so it uses the final size.
        pack();
        setLocationRelativeTo(parent);
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        messageLabel = new JLabel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Sends the close box through doClose(0), so closing the window counts as Cancel.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                closeDialog(evt);
            }
        });

        messageLabel.setIconTextGap(12);

        okButton.setText("OK");
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                okButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(messageLabel)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(cancelButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(okButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(messageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(okButton)
                    .addComponent(cancelButton))
                .addContainerGap())
        );
    }// </editor-fold>

    private void okButtonActionPerformed(ActionEvent evt) {
        doClose(1);
    }

    private void cancelButtonActionPerformed(ActionEvent evt) {
        doClose(0);
    }

    /** Closes the dialog */
    private void closeDialog(WindowEvent evt) {
        doClose(0);
    }

    private void doClose(int retStatus) {
        // The status is stored before the dialog is hidden, because hiding a modal dialog releases
        // the caller's setVisible(true), which then reads it.
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    // Variables declaration - do not modify
    private JButton cancelButton;
    private JLabel messageLabel;
    private JButton okButton;
    // End of variables declaration
}
