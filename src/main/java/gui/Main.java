package gui;

import common.UriRedirect;

import gui.dialogs.GenericMessage;
import gui.helpers.PathVerifier;
import gui.panels.MainPanel;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * Window of the program, holding the wizard. The data folder is the first argument, else a
 * folder in the user's home.
 */
public class Main extends JFrame {

    /** Base address of the help pages, to which a page's key is added */
    private static final String HELP_URL = System.getProperty("help.url", "http://localhost:8080/help/");

    private final Config config;

    public Main(Config config) {
        this.config = config;
        initComponents();
    }

    private void initComponents() {
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setTitle("Search URL wizard");
        getContentPane().add(new MainPanel(this));
        pack();
        setLocationRelativeTo(null);
    }

    public Config getConfig() {
        return config;
    }

    /** Address of the help page with this key */
    public String redirectUrl(UriRedirect redirect) {
        return HELP_URL + redirect.name();
    }

    public static void main(String args[]) {
        final Config config = new Config();
        String defaultPath = System.getProperty("user.home") + File.separator + "url-wizard-data";
        String path = args.length > 0 ? args[0] : defaultPath;
        if (!PathVerifier.dataDir(path, config, defaultPath)) {
            String msg = "Cannot use the data folder '" + path + "':<br />it must be a folder where files can be written.";
            GenericMessage dialog = new GenericMessage(null, true, msg, GenericMessage.Type.ERROR);
            dialog.setVisible(true);
            System.exit(1);
        }

        /* Create and display the window */
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new Main(config).setVisible(true);
            }
        });
    }
}
