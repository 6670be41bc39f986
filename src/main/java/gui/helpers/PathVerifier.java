/*
 * Checks that a directory can hold data files, creating it if needed, and stores it as the data
 * path in Config only when every check passes.
 */
package gui.helpers;

import common.Utils;

import gui.Config;

import java.io.File;
import java.io.IOException;

/** Class functions for verifying content of strings for correspondence to local file system paths */
public class PathVerifier {

    public static boolean dataDir(String path, Config config, String defaultPath) {
        if (path == null || path.equals("")) {
            path = defaultPath;
        }
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        if (!pathFile.exists()) {
            return false;
        }
        if (!pathFile.canWrite()) {
            return false;
        }
        try {
            // Beyond canWrite, a file with a freshly generated name is created and deleted; if
            // creation fails or throws, the path is rejected.
            File testWrite = new File(pathFile + File.separator + Utils.generateId());
            if (!testWrite.createNewFile()) {
                return false;
            }
            testWrite.delete();
        } catch (IOException ex) {
            return false;
        }
        config.setDataPath(pathFile.getPath());
        return true;
    }

}
