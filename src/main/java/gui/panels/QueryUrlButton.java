/*
 * A panel row for one query URL: an "Open in Browser" button beside a label that shows the tuple
 * text. Clicking the button opens the URL in the default browser, and only if that succeeds does
 * the label turn gray and the row count as visited. Before the first open among rows that share an
 * ExternalBrowser, an info dialog names the queries folder where result pages should be saved. The
 * shared flag on ExternalBrowser ensures that dialog appears only once.
 */
package gui.panels;

import gui.dialogs.GenericMessage;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class QueryUrlButton extends JPanel {

    /**
     * Can be replaced through setURL after construction; openUrl always browses the current value.
     */
    private URL url;
    /**
     * Starts false, and becomes true only through setVisited.
     */
    private boolean visited;
    private final ExternalBrowser externalBrowser;
    private JButton openButton;
    private JLabel tupleLabel;

    /**
     * Creates new form QueryUrlButton
     *
     * @param label
     * @param url
     * @param externalBrowser
     */
    public QueryUrlButton(String label, URL url, ExternalBrowser externalBrowser) {
        initComponents();
        // setURL is final, so calling it from the constructor cannot reach a subclass override.
        setURL(url);
        tupleLabel.setText(label);
        this.externalBrowser = externalBrowser;
        visited = false;
    }

    /**
     * Set URL
     *
     * @param url
     */
    public final void setURL(URL url) {
        this.url = url;
    }

    /**
     * Is this URL already visited?
     *
     * @return visited?
     */
    public boolean isVisited() {
        return visited;
    }

    /**
     * Set visited to true
     */
    public void setVisited() {
        // Gray replaces the blue set in initComponents, marking the row as already opened.
        tupleLabel.setForeground(Color.GRAY);
        visited = true;
    }

    /**
     * Open URL in default browser
     *
     * @return whether the browser was asked to open it
     */
    public boolean openUrl() {
        // The flag lives on the shared ExternalBrowser and is set before the dialog is shown, so
        // later rows skip the warning.
        if (!externalBrowser.isDestinationFolderWarningDisplayed()) {
            externalBrowser.setDestinationFolderWarningDisplayed(true);
            String msg = "Your query is about to be opened in you default browser.<br />Make sure you save the results page in this folder:<br /><br />" + externalBrowser.getMainPanel().getPaths().getQueriesDir();
            GenericMessage message = new GenericMessage(externalBrowser.getMainPanel(), true, msg, GenericMessage.Type.INFO, null, externalBrowser.getMainPanel().getPaths().getQueriesDir());
            message.setVisible(true);
        }
        try {
            // url.toURI throws URISyntaxException when the URL is not a valid URI, and that case
            // is handled like a browse failure.
            Desktop.getDesktop().browse(url.toURI());
            return true;
        } catch (IOException | URISyntaxException ex) {
            // A failed browse is logged and shown; the caller leaves the row unvisited.
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            GenericMessage error = new GenericMessage(externalBrowser.getMainPanel(), true, "Could not open the query in your default browser:<br /><br />" + url, GenericMessage.Type.ERROR);
            error.setVisible(true);
            return false;
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        openButton = new JButton();
        tupleLabel = new JLabel();

        openButton.setText("Open in Browser");
        openButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openButtonActionPerformed(evt);
            }
        });

        // Starts bold and blue; setVisited later changes only the color.
        tupleLabel.setFont(new Font("Lucida Grande", Font.BOLD, 13));
        tupleLabel.setForeground(new Color(0, 51, 255));
        tupleLabel.setText("tupleLabel");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Fixed widths of 129 for the button and 233 for the label, with a flexible trailing gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(openButton, GroupLayout.PREFERRED_SIZE, 129, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tupleLabel, GroupLayout.PREFERRED_SIZE, 233, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Bottom-aligns the row and keeps the button and label on a shared text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(openButton)
                    .addComponent(tupleLabel))
            )
        );
    }

    private void openButtonActionPerformed(ActionEvent evt) {
        // setVisited runs only when the browser was asked to open the URL.
        if (openUrl()) {
            setVisited();
        }
    }
}
