package gui;

import java.io.File;

/** Files and folders that the program keeps in its data folder */
public class Paths {

    private final File dataDir;

    public Paths(String dataPath) {
        dataDir = new File(dataPath);
    }

    /** Folder for the saved result pages, created when missing */
    public File getQueriesDir() {
        File queriesDir = new File(dataDir, "queries");
        queriesDir.mkdirs();
        return queriesDir;
    }

    /** Tuples, one a line */
    public File getTuplesFile() {
        return new File(dataDir, "tuples.txt");
    }

    /** Domains whose pages are left out of the collected URLs, one a line */
    public File getExcludedDomainsFile() {
        return new File(dataDir, "excluded_domains.txt");
    }

    /** Every URL found, in the order found */
    public File getCollectedUrlsFile() {
        return new File(dataDir, "collected_urls.txt");
    }

    /** The collected URLs without junk and repeats */
    public File getCleanedUrlList() {
        return new File(dataDir, "cleaned_urls.txt");
    }

    /** The URL list that the later steps use */
    public File getFinalUrlList() {
        return new File(dataDir, "final_urls.txt");
    }
}
