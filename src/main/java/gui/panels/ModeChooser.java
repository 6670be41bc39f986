/*
 * A wizard step that offers five ways to start a project and switches the shared project into the
 * chosen mode. Each mode button runs the same sequence on the main panel: it resets the step
 * order, sets the project mode, then moves to the next step. The local-files and local-queries
 * buttons first import from a folder the user picks, and they advance only when that import
 * succeeds; otherwise they show an error dialog. Clicking any of the five description labels opens
 * the mode help page in the default browser.
 */
package gui.panels;

import common.UriRedirect;
import common.Utils;

import gui.ProjectMode;
import gui.WizardStep;
import gui.dialogs.GenericMessage;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.io.FileUtils;
import org.apache.tika.Tika;

public class ModeChooser extends WizardStep {

    /**
     * Supplies the project, the paths, the redirect URLs and step navigation. Only the
     * three-argument constructor sets it, and every button handler dereferences it.
     */
    private MainPanel mainPanel;
    /**
     * Message stored under Issues.NO_MODE by initializeIssues; no code in this class removes that
     * entry.
     */
    private final String blockingNoMode = "Choose an option";
    private JButton buildFromDirButton;
    private JButton customTuplesButton;
    private JButton customUrlsButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JButton localQueriesButton;
    private JButton simpleModeButton;

    public ModeChooser() {
        initComponents();
    }

    /**
     * Chains to this() so that the components exist before the step number, name and blocking
     * issue are set.
     */
    public ModeChooser(int stepNumber, String name, MainPanel mainPanel) {
        this();
        this.mainPanel = mainPanel;
        setStepNumber(stepNumber);
        setName(name);
        // initializeIssues is final, so no subclass override can run here while the object is
        // still being constructed.
        initializeIssues();
    }

    /**
     * Open tutorial on modes on external browser
     */
    private void openModeHelp() {
        // The help address is resolved through redirectUrl for HELP_MODE. Only an IOException from
        // browse is caught, and it is logged rather than shown.
        URI uri = URI.create(mainPanel.getMain().redirectUrl(UriRedirect.HELP_MODE));
        try {
            Desktop.getDesktop().browse(uri);
        } catch (IOException ex) {
            Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        simpleModeButton = new JButton();
        customTuplesButton = new JButton();
        customUrlsButton = new JButton();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        buildFromDirButton = new JButton();
        jLabel5 = new JLabel();
        localQueriesButton = new JButton();
        jLabel6 = new JLabel();
        // Shared by the five mode descriptions, whose tooltips offer help on a click.
        MouseAdapter modeHelpListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                openModeHelp();
            }
        };

        setMaximumSize(new Dimension(452, 366));
        // With a null layout, each component is placed by its own setBounds call below. Buttons
        // sit in a column at x=6 and are 200 wide, roughly 43 px apart (40, 84, 127, 170, 213);
        // each description sits at x=212, about 9 px lower than its button.
        setLayout(null);

        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel1.setText("How do you want to proceed?");
        add(jLabel1);
        jLabel1.setBounds(6, 6, 507, 17);

        simpleModeButton.setText("Simple mode");
        simpleModeButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                simpleModeButtonMouseClicked(evt);
            }
        });
        // The action listener, not the mouse listener above it, performs the mode switch.
        simpleModeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                simpleModeButtonActionPerformed(evt);
            }
        });
        add(simpleModeButton);
        simpleModeButton.setBounds(6, 40, 200, 38);

        customTuplesButton.setText("Custom tuples");
        customTuplesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                customTuplesButtonActionPerformed(evt);
            }
        });
        add(customTuplesButton);
        customTuplesButton.setBounds(6, 84, 200, 37);

        customUrlsButton.setText("Custom URLs");
        customUrlsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                customUrlsButtonActionPerformed(evt);
            }
        });
        add(customUrlsButton);
        customUrlsButton.setBounds(6, 127, 200, 37);

        jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel2.setText("<html><p>Choose seeds, build tuples etc.</p></html>");
        jLabel2.setToolTipText("Click here to get help");
        jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel2.addMouseListener(modeHelpListener);
        add(jLabel2);
        jLabel2.setBounds(212, 50, 301, 17);

        jLabel3.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel3.setLabelFor(customTuplesButton);
        jLabel3.setText("<html><p>Manually enter tuples</p></html>");
        jLabel3.setToolTipText("Click here to get help");
        jLabel3.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel3.addMouseListener(modeHelpListener);
        add(jLabel3);
        jLabel3.setBounds(212, 93, 301, 17);

        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setText("<html><p>Download and extract text from URL list</p></html>");
        jLabel4.setToolTipText("Click here to get help");
        jLabel4.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel4.addMouseListener(modeHelpListener);
        add(jLabel4);
        jLabel4.setBounds(212, 136, 301, 17);

        buildFromDirButton.setText("Local files");
        buildFromDirButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buildFromDirButtonActionPerformed(evt);
            }
        });
        add(buildFromDirButton);
        buildFromDirButton.setBounds(6, 170, 200, 37);

        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setText("<html><p>Extract text from all files in a folder</p></html>");
        jLabel5.setToolTipText("Click here to get help");
        jLabel5.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel5.addMouseListener(modeHelpListener);
        add(jLabel5);
        jLabel5.setBounds(212, 179, 301, 17);

        localQueriesButton.setText("Local queries");
        localQueriesButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                localQueriesButtonActionPerformed(evt);
            }
        });
        add(localQueriesButton);
        localQueriesButton.setBounds(6, 213, 200, 37);

        jLabel6.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel6.setText("<html><p>Extract URLs from saved Google queries</p></html>");
        jLabel6.setToolTipText("Click here to get help");
        jLabel6.setHorizontalTextPosition(SwingConstants.LEFT);
        jLabel6.addMouseListener(modeHelpListener);
        add(jLabel6);
        jLabel6.setBounds(212, 222, 301, 17);
    }

    /**
     * The modes that need no import switch straight away: resetStepOrder, then setProjectMode with
     * the main panel passed along, then goToNextStep.
     */
    private void customUrlsButtonActionPerformed(ActionEvent evt) {
        mainPanel.resetStepOrder();
        mainPanel.getProject().setProjectMode(ProjectMode.CUSTOM_URLS, mainPanel);
        mainPanel.goToNextStep();
    }

    private void simpleModeButtonMouseClicked(MouseEvent evt) {
    }

    private void simpleModeButtonActionPerformed(ActionEvent evt) {
        mainPanel.resetStepOrder();
        mainPanel.getProject().setProjectMode(ProjectMode.STANDARD, mainPanel);
        mainPanel.goToNextStep();
    }

    private void customTuplesButtonActionPerformed(ActionEvent evt) {
        mainPanel.resetStepOrder();
        mainPanel.getProject().setProjectMode(ProjectMode.CUSTOM_TUPLES, mainPanel);
        mainPanel.goToNextStep();
    }

    /**
     * The mode changes only when buildLocalUrlList returns true. A cancelled chooser, a folder
     * with no visible files and a failed list copy all return false and reach the same error
     * dialog.
     */
    private void buildFromDirButtonActionPerformed(ActionEvent evt) {
        boolean retVal = buildLocalUrlList();
        if (retVal) {
            mainPanel.resetStepOrder();
            mainPanel.getProject().setProjectMode(ProjectMode.LOCAL_FILES, mainPanel);
            mainPanel.goToNextStep();
        } else {
            String msg = "Could not find any supported files in selected folder";
            GenericMessage dialog = new GenericMessage(mainPanel, true, msg, GenericMessage.Type.ERROR);
            dialog.setVisible(true);
        }
    }

    private void localQueriesButtonActionPerformed(ActionEvent evt) {
        // One Tika instance detects the types of the copied pages and is then handed to
        // ExternalBrowser.processResults.
        Tika tika = new Tika();
        boolean retVal = scrapeQueriesFromLocalDir(tika);
        // As with local files, cancelling the folder chooser also ends in the error dialog.
        if (retVal) {
            mainPanel.resetStepOrder();
            mainPanel.getProject().setProjectMode(ProjectMode.LOCAL_QUERIES, mainPanel);
            mainPanel.goToNextStep();
        } else {
            String msg = "Could not find any saved Google result pages in selected folder";
            GenericMessage dialog = new GenericMessage(mainPanel, true, msg, GenericMessage.Type.ERROR);
            dialog.setVisible(true);
        }
    }

    /**
     * Returns false on cancel, with no selection, or on an IOException while detecting or copying.
     * Otherwise it returns whatever ExternalBrowser.processResults reports after the copies.
     */
    private boolean scrapeQueriesFromLocalDir(Tika tika) {
        JFileChooser fc = new JFileChooser();
        File currentDir = FileSystemView.getFileSystemView().getDefaultDirectory();
        fc.setCurrentDirectory(currentDir);
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Select folder containing downloaded Google queries");
        int retVal = fc.showOpenDialog(this);
        if (retVal == JFileChooser.CANCEL_OPTION) {
            return false;
        }
        if (fc.getSelectedFile() != null) {
            try {
                // Copy saved HTML and web archive pages into the queries folder
                Collection<File> files = FileUtils.listFiles(fc.getSelectedFile(), null, false);
                for (File sourceFile : files) {
                    // Tika.detect looks at the file name and its leading bytes; files of any other
                    // detected type are skipped.
                    String detectedMimeType = tika.detect(sourceFile);
                    if (detectedMimeType.equals("text/html") || detectedMimeType.equals("application/x-webarchive")) {
                        // The file keeps its name in the queries folder, and FileUtils.copyFile
                        // overwrites an existing file of the same name.
                        File destFile = new File(mainPanel.getPaths().getQueriesDir().getPath() + File.separator + sourceFile.getName());
                        FileUtils.copyFile(sourceFile, destFile);
                    }
                }
                return ExternalBrowser.processResults(mainPanel, tika);
            } catch (IOException ex) {
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            }
        }
        return false;
    }

    /**
     * Writes the file: URI of every non-hidden top-level file in the chosen folder, one per line,
     * to a temporary file, then copies that list to three project files. For example, a folder
     * holding a.html and .hidden yields the single line file:/…/a.html, and the method returns
     * true.
     */
    private boolean buildLocalUrlList() {
        // Becomes true once at least one URI line has been written.
        boolean urlListIsNotNull = false;
        JFileChooser fc = new JFileChooser();
        File currentDir = FileSystemView.getFileSystemView().getDefaultDirectory();
        fc.setCurrentDirectory(currentDir);
        fc.setMultiSelectionEnabled(false);
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Select folder containing downloaded pages");
        int retVal = fc.showOpenDialog(this);
        if (retVal == JFileChooser.CANCEL_OPTION) {
            return false;
        }
        if (fc.getSelectedFile() != null) {
            File sourceDir = fc.getSelectedFile();
            File generatedFileList = null;
            try {
                // Created in the default temporary directory with the given prefix and suffix.
                generatedFileList = File.createTempFile("BootCat", ".txt");
            } catch (IOException ex) {
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            }
            // Only hidden status filters the list; file types are not checked on this path.
            Collection<File> files = FileUtils.listFiles(sourceDir, null, false);
            try {
                FileWriter writer = new FileWriter(generatedFileList);
                for (File file : files) {
                    if (file.isHidden()) {
                        continue;
                    }
                    // File.toURI gives an absolute file: URI, so later steps can treat local files
                    // like downloaded URLs.
                    writer.append(file.toURI().toString());
                    writer.append(System.lineSeparator());
                    urlListIsNotNull = true;
                }
                // Closing flushes the written lines before the copies below read the file.
                writer.close();
            } catch (IOException ex) {
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            }
            try {
                // The same list becomes the final, cleaned and collected URL files.
                Utils.copyFile(generatedFileList, mainPanel.getPaths().getFinalUrlList());
                Utils.copyFile(generatedFileList, mainPanel.getPaths().getCleanedUrlList());
                Utils.copyFile(generatedFileList, mainPanel.getPaths().getCollectedUrlsFile());
            } catch (IOException ex) {
                // A list that could not be written fails the import.
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
                return false;
            }
            // An empty folder, or one holding only hidden files, still gets the three lists
            // written but returns false.
            return urlListIsNotNull;
        }
        return false;
    }

    @Override
    public final void initializeIssues() {
        // Registers the NO_MODE blocking message when the step is built.
        getBlockingIssues().put(Issues.NO_MODE, blockingNoMode);
    }

    @Override
    public void reset() {
    }

    @Override
    public void back() {
    }

    @Override
    public void onDisplay() {
    }

    @Override
    public void next() {
    }

    @Override
    public void save() {
    }
}
