/*
 * Checks how PathVerifier.dataDir picks and checks a data folder, and when it stores that folder
 * in the Config.
 */
package gui.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.Config;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathVerifierTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void emptyPathFallsBackToDefaultWhichIsCreated() {
        Config config = new Config();
        File defaultDir = new File(folder.getRoot(), "home/data");
        // The empty path makes dataDir use the default, and the missing "home/data" is created
        // together with its missing parent before true is returned.
        assertTrue(PathVerifier.dataDir("", config, defaultDir.getPath()));
        assertTrue(defaultDir.isDirectory());
        // The folder is created empty, with nothing written into it.
        assertEquals(0, defaultDir.list().length);
        assertEquals(defaultDir.getPath(), config.getDataPath());
    }

    @Test
    public void pathUnderPlainFileIsRefusedAndNotStored() throws Exception {
        Config config = new Config();
        File plainFile = folder.newFile("plain");
        // A folder below a plain file can't be created, so dataDir returns false and leaves the
        // config's data path null.
        assertFalse(PathVerifier.dataDir(new File(plainFile, "data").getPath(), config, folder.getRoot().getPath()));
        assertNull(config.getDataPath());
    }
}
