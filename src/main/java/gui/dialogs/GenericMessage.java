/*
 * Shows an information or error message with an OK button and up to two more buttons that hand
 * work to the desktop: Help opens helpUrl in the default browser and Open Folder opens folder with
 * the platform's file manager. The full constructor stores both values before building the
 * widgets, then hides each button whose value is null, so a button's handler can run only when its
 * value is set. Main uses the short form, with neither button, to report a data folder it cannot
 * use before its window exists.
 */
package gui.dialogs;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * Dialog showing a message, with buttons that open a help page and a folder when the caller
 * gives them.
 */
public class GenericMessage extends JDialog {

    /** Kind of message, with the title and the look and feel's icon for it */
    public enum Type {
        /**
         * The title goes to the dialog's title bar; the icon key is looked up with
         * UIManager.getIcon, which gives null, and so no icon, when the look and feel lacks it.
         */
        INFO("Information", "OptionPane.informationIcon"),
        ERROR("Error", "OptionPane.errorIcon");

        private final String title;
        private final String iconKey;

        Type(String title, String iconKey) {
            this.title = title;
            this.iconKey = iconKey;
        }
    }

    private final String helpUrl;
    private final File folder;

    public GenericMessage(Component parent, boolean modal, String message, Type type) {
        // Passes null for both extras, so only OK shows.
        this(parent, modal, message, type, null, null);
    }

    /**
     * The dialog belongs to the parent's window; a null parent gives it a hidden shared owner.
     * The message is HTML text; a null helpUrl or folder leaves out its button.
     */
    public GenericMessage(Component parent, boolean modal, String message, Type type, String helpUrl, File folder) {
        // type is read here directly, so it must not be null.
        super(JOptionPane.getFrameForComponent(parent), type.title, modal);
        this.helpUrl = helpUrl;
        this.folder = folder;
        initComponents();
        messageLabel.setIcon(UIManager.getIcon(type.iconKey));
        messageLabel.setText("<html><div style='width: 320px'>" + message + "</div></html>");
        // GroupLayout leaves invisible components out of the layout by default, so hiding these
        // buttons before pack sizes the button row without them.
        helpButton.setVisible(helpUrl != null);
        folderButton.setVisible(folder != null);
        pack();
        setLocationRelativeTo(parent);
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        messageLabel = new JLabel();
        helpButton = new JButton();
        folderButton = new JButton();
        closeButton = new JButton();

        // The close box disposes the dialog just as OK does; no result is kept either way.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        messageLabel.setIconTextGap(12);

        helpButton.setText("Help");
        helpButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                helpButtonActionPerformed(evt);
            }
        });

        folderButton.setText("Open Folder");
        folderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                folderButtonActionPerformed(evt);
            }
        });

        closeButton.setText("OK");
        closeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeButtonActionPerformed(evt);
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
                        .addComponent(helpButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(folderButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(closeButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(messageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(helpButton)
                    .addComponent(folderButton)
                    .addComponent(closeButton))
                .addContainerGap())
        );
    }// </editor-fold>

    private void helpButtonActionPerformed(ActionEvent evt) {
        try {
            // An IOException from starting the browser is logged and the dialog stays open.
            Desktop.getDesktop().browse(URI.create(helpUrl));
        } catch (IOException ex) {
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
        }
    }

    private void folderButtonActionPerformed(ActionEvent evt) {
        try {
            // Desktop.open starts the application the platform associates with a folder; an
            // IOException, such as when none is associated, is logged and the dialog stays open.
            Desktop.getDesktop().open(folder);
        } catch (IOException ex) {
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
        }
    }

    private void closeButtonActionPerformed(ActionEvent evt) {
        // Hiding first ends the wait of a caller blocked in setVisible(true) on a modal dialog;
        // dispose then releases the window's resources.
        setVisible(false);
        dispose();
    }

    // Variables declaration - do not modify
    private JButton closeButton;
    private JButton folderButton;
    private JButton helpButton;
    private JLabel messageLabel;
    // End of variables declaration
}
