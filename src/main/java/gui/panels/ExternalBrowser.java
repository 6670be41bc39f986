/*
 * Wizard step where the user opens search-query URLs in an external browser, saves the result
 * pages into the queries folder and then collects the URLs found in them. Each time the step is
 * displayed it rebuilds one QueryUrlButton per project query and puts a GET_QUERIES entry into the
 * step's blocking issues. Collect URLs runs processResults, which parses the saved pages with
 * GoogleScraper and writes the collected, cleaned and final URL lists. On success the issue is
 * removed and the wizard advances; otherwise an error dialog points to the folder.
 */
package gui.panels;

import common.UriRedirect;
import common.Utils;

import gui.WizardStep;
import gui.dialogs.ConfirmDialog;
import gui.dialogs.GenericMessage;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import org.apache.commons.io.IOUtils;
import org.apache.tika.Tika;

import tools.urlcollector.GoogleScraper;

public class ExternalBrowser extends WizardStep {

    private final MainPanel mainPanel;
    /**
     * One Tika instance is reused to detect the content type of every file in the queries folder.
     */
    private final Tika tika;
    /**
     * Stored and exposed through its accessors only; nothing in this class reads it.
     */
    private boolean destinationFolderWarningDisplayed = false;
    
    /**
     * Stays null until onDisplay sets it; initializeIssues stores it as the text of the
     * GET_QUERIES issue.
     */
    private String blockingGetQueries;


    public ExternalBrowser(int stepNumber, String name, MainPanel mainPanel) {
        // Runs first, so the empty name set by the generated code is then replaced by the name
        // passed in.
        initComponents();
        this.mainPanel = mainPanel;
        setStepNumber(stepNumber);
        setName(name);
        tika = new Tika();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">    
    private void initComponents() {

        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        queryTuplePanel = new JPanel();
        processResultsButton = new JButton();
        openAll = new JButton();
        openQueriesFolderButton = new JButton();

        setName(""); // NOI18N
        setPreferredSize(new Dimension(452, 366));

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("Click to open queries in a browser");

        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        // Zero rows and one column let the panel grow to any number of stacked query buttons, and
        // with the horizontal scrollbar disabled they fit the viewport width.
        queryTuplePanel.setLayout(new GridLayout(0, 1));
        jScrollPane1.setViewportView(queryTuplePanel);

        processResultsButton.setText("Collect URLs");
        processResultsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                processResultsButtonActionPerformed(evt);
            }
        });

        openAll.setText("Open All in Browser");
        openAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openAllActionPerformed(evt);
            }
        });

        openQueriesFolderButton.setText("Open Queries Folder");
        openQueriesFolderButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                openQueriesFolderButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(openAll)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(openQueriesFolderButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(processResultsButton))
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1))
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
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(processResultsButton)
                    .addComponent(openAll)
                    .addComponent(openQueriesFolderButton))
                .addContainerGap())
        );
    }// </editor-fold>                        

    private void processResultsButtonActionPerformed(ActionEvent evt) {                                                     
        
        retrieveResults();
        
    }                                                    

    private void openAllActionPerformed(ActionEvent evt) {                                        
        openAll();
    }                                       

    private void openQueriesFolderButtonActionPerformed(ActionEvent evt) {                                         
        try {
            // Opens the queries folder in the system's file manager so the user can see where
            // pages must be saved; failures are only logged.
            Desktop.getDesktop().open(mainPanel.getPaths().getQueriesDir());
        } catch (IOException ex) {
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
        }
    }                                        

    private void retrieveResults() {
        if (processResults(mainPanel, tika)) {
            // Remove any getQueries related issue from blocking issues and move to next step
            getBlockingIssues().remove(WizardStep.Issues.GET_QUERIES);
            // Navigation is re-checked only after the issue has been removed, and before the move
            // to the next step.
            mainPanel.verifyNavigation();
            mainPanel.goToNextStep();
            
        } else {
            // No pages found!
            String msg = "No valid pages in 'queries' folder, make sure you saved queries in folder '"
                    + mainPanel.getPaths().getQueriesDir() + "'";
            // The error dialog carries a help link and the queries folder, so the user can find
            // where pages are expected.
            GenericMessage noPages = new GenericMessage(mainPanel, true, msg, GenericMessage.Type.ERROR, mainPanel.getMain().redirectUrl(UriRedirect.HELP_EXTERNAL_BROWSER), mainPanel.getPaths().getQueriesDir());
            noPages.setVisible(true);
        }
    }
    
    @Override
    public void initializeIssues() {
        // put replaces any earlier GET_QUERIES entry, so calling this repeatedly keeps one entry
        // with the current message.
        getBlockingIssues().put(WizardStep.Issues.GET_QUERIES, blockingGetQueries);
    }
    
    @Override
    public void reset() {
        // Puts the GET_QUERIES issue back, so a reset step is blocked again until URLs are
        // collected.
        initializeIssues();
    }
    
    @Override
    public void back() {
        
    }

    @Override
    public void onDisplay() {
        // The message is set before initializeIssues below, which stores it; the buttons are
        // rebuilt and navigation re-checked on every display.
        blockingGetQueries = "Open queries in a browser, save result pages to 'queries' folder and then click on 'Collect URLs'";
        populateTupleQueries();
        initializeIssues();
        mainPanel.verifyNavigation();
    }

    @Override
    public void next() {
        
    }
    
    @Override
    public void save() {
        
    }

    /** Open all queries in default web browser */
    private void openAll() {
        String msg = "Opening all queries at the same time might take a long time and could possibily violate Google's Terms of use. <br /><br />Are you sure you want to proceed?";
        ConfirmDialog confirm = new ConfirmDialog(mainPanel, true, msg, "Proceed?", ConfirmDialog.Type.WARNING);
        confirm.setVisible(true);
        // Only a return status of 1 from the confirmation goes ahead; any other value opens
        // nothing.
        if (confirm.getReturnStatus() == 1) {
            for (Component component : queryTuplePanel.getComponents()) {
                // The cast holds because populateTupleQueries only adds QueryUrlButton instances
                // to this panel.
                QueryUrlButton button = (QueryUrlButton) component;
                if (button.openUrl()) {
                    // A button is marked visited only when its URL actually opened.
                    button.setVisited();
                }
            }
        }
    }

    /** Populate list of queries to browse externally */
    private void populateTupleQueries() {
        HashMap<String, URL> tupleQueries = mainPanel.getProject().getExternalTupleUrls();
        // Clears the buttons from a previous display so they are not duplicated. Buttons follow
        // HashMap iteration order, not the project's order.
        queryTuplePanel.removeAll();
        for (String key : tupleQueries.keySet()) {
            queryTuplePanel.add(new QueryUrlButton(key, tupleQueries.get(key), this));
        }
    }

    /**
     * Rewrites the collected URL list from every saved page in the queries folder, then builds the
     * cleaned and final lists. Returns true once any HTML or web-archive file is parsed, even if
     * it yields no URLs, and false when an I/O error stops the lists from being written.
     */
    public static boolean processResults(MainPanel mainPanel, Tika tika) {
        File queriesDir = mainPanel.getPaths().getQueriesDir();
        // A single scraper parses every saved page in this run.
        GoogleScraper scraper = new GoogleScraper();

        // All three list files come from the project's paths; only the collected list is written
        // here, the other two are passed to cleanAndRemoveDuplicateUrls.
        File collectedUrlList = mainPanel.getPaths().getCollectedUrlsFile();
        File cleanedUrlList = mainPanel.getPaths().getCleanedUrlList();
        File editedUrlList = mainPanel.getPaths().getFinalUrlList();

        BufferedWriter bw = null;
        FileWriter fw = null;
        boolean resultEmpty = true;
        try {
            // FileWriter without append truncates the collected list, so each run rebuilds it from
            // the current folder contents.
            fw = new FileWriter(collectedUrlList);
            bw = new BufferedWriter(fw);
            for (File file : queriesDir.listFiles()) {
                // Subdirectories are skipped; only files directly in the queries folder are
                // examined.
                if (!file.isDirectory()) {
                    String detectedMimeType = tika.detect(file);
                    // Only saved HTML pages and web archives are parsed
                    if (!detectedMimeType.equals("text/html") && !detectedMimeType.equals("application/x-webarchive")) {
                        System.err.println("Skipping " + file + ": mime type is '" + detectedMimeType + "'");
                    } else {
                        // Excluded domains are read from the project for each parsed file; when
                        // the project has none, null is passed to the parser.
                        TreeSet<String> excludedDomains = mainPanel.getProject().getExcludeDomains();
                        String[] excluded = null;
                        if (excludedDomains != null) {
                            excluded = excludedDomains.toArray(new String[excludedDomains.size()]);
                        }
                        
                        for (String result : scraper.parseLocalGoogleFile2021(file, excluded)) {
                            bw.write(result + "\n");
                            // Each URL is written on its own line and also echoed to standard
                            // output.
                            System.out.println(result);
                        }
                        // Set even when the page yields no URLs. For example, a folder holding
                        // a.html, b.pdf and a subfolder parses only a.html and returns true
                        // whatever it contained.
                        resultEmpty = false;
                    }
                }
            }

            // The writers are flushed and closed before cleaning, so the collected list is
            // complete on disk when it is passed to cleanAndRemoveDuplicateUrls.
            bw.flush();
            fw.flush();
            bw.close();
            fw.close();

            // Filter out duplicate entries and junk
            Utils.cleanAndRemoveDuplicateUrls(collectedUrlList, cleanedUrlList, editedUrlList);

        } catch (IOException ex) {
            // After an I/O error the lists are incomplete, so the collection counts as failed.
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            return false;
        } finally {
            // Closes the writer on the error path; after a normal run the writer is already
            // closed.
            IOUtils.closeQuietly(bw);
        }
        // Returns false when no file had an HTML or web-archive type, including an empty folder.
        return !resultEmpty;
    }
    
    /**
     * Gives other components the main panel this step was built with.
     */
    public MainPanel getMainPanel() {
        return mainPanel;
    }

    public boolean isDestinationFolderWarningDisplayed() {
        return destinationFolderWarningDisplayed;
    }

    public void setDestinationFolderWarningDisplayed(boolean destinationFolderWarningDisplayed) {
        this.destinationFolderWarningDisplayed = destinationFolderWarningDisplayed;
    }
    
    // Variables declaration - do not modify                     
    private JButton openQueriesFolderButton;
    private JLabel jLabel1;
    private JScrollPane jScrollPane1;
    private JButton openAll;
    private JButton processResultsButton;
    private JPanel queryTuplePanel;
    // End of variables declaration                   

}
