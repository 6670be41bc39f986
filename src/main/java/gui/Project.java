package gui;

import gui.panels.MainPanel;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/** The project built in the data folder: its mode, tuples and excluded domains */
public class Project {

    private final Paths paths;
    private ProjectMode projectMode;

    public Project(Paths paths) {
        this.paths = paths;
    }

    /**
     * Keeps the mode and drops the steps that the mode does not use. The modes that start from
     * URLs, local files or saved queries skip the tuples and queries steps; the steps that follow
     * them are not part of this program.
     */
    public void setProjectMode(ProjectMode projectMode, MainPanel mainPanel) {
        this.projectMode = projectMode;
        if (projectMode == ProjectMode.CUSTOM_URLS || projectMode == ProjectMode.LOCAL_FILES || projectMode == ProjectMode.LOCAL_QUERIES) {
            mainPanel.removeStep(MainPanel.TUPLES_STEP);
            mainPanel.removeStep(MainPanel.QUERIES_STEP);
        }
    }

    /** Tuples in the tuples file, none when the file is missing */
    public ArrayList<String> getTuples() {
        return readLines(paths.getTuplesFile());
    }

    /** Google web search for each tuple, labelled with the tuple */
    public HashMap<String, URL> getExternalTupleUrls() {
        HashMap<String, URL> tupleUrls = new HashMap<>();
        for (String tuple : getTuples()) {
            try {
                tupleUrls.put(tuple, new URL("https://www.google.com/search?q=" + URLEncoder.encode(tuple, StandardCharsets.UTF_8)));
            } catch (MalformedURLException ex) {
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            }
        }
        return tupleUrls;
    }

    /** Domains listed in the excluded domains file, or null when there is no such file */
    public TreeSet<String> getExcludeDomains() {
        if (!paths.getExcludedDomainsFile().exists()) {
            return null;
        }
        return new TreeSet<>(readLines(paths.getExcludedDomainsFile()));
    }

    /** Trimmed non-blank lines of a UTF-8 file; none when it is missing or cannot be read */
    private ArrayList<String> readLines(File file) {
        if (file.exists()) {
            try {
                return trimmedLines(FileUtils.readLines(file, StandardCharsets.UTF_8));
            } catch (IOException ex) {
                Logger.getLogger("BOOTCAT LOG").log(Level.SEVERE, null, ex);
            }
        }
        return new ArrayList<>();
    }

    /** The lines trimmed, blank ones left out: how tuples and domains are listed */
    public static ArrayList<String> trimmedLines(List<String> lines) {
        ArrayList<String> trimmed = new ArrayList<>();
        for (String line : lines) {
            if (!line.trim().isEmpty()) {
                trimmed.add(line.trim());
            }
        }
        return trimmed;
    }
}
