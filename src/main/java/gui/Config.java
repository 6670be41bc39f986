package gui;

/** Settings of one run of the program */
public class Config {

    /** Data folder, set by PathVerifier.dataDir once the folder proved writable */
    private String dataPath;

    public String getDataPath() {
        return dataPath;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }
}
