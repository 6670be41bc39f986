package gui.panels;

import static gui.SwingTestHelper.onEdt;

import gui.Config;
import gui.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** A wizard as Main builds it, on a new data folder, for each test */
public abstract class WizardTestCase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected MainPanel mainPanel;

    @Before
    public void setUpWizard() throws Exception {
        Config config = new Config();
        config.setDataPath(folder.getRoot().getPath());
        // The wizard panel is the first component of the new Main's content pane, and it is
        // created on the event thread.
        mainPanel = onEdt(() -> (MainPanel) new Main(config).getContentPane().getComponent(0));
    }

    @After
    public void tearDownWizard() {
        // Disposing the owning window keeps the windows of earlier tests out of later
        // waitForWindow searches.
        mainPanel.getMain().dispose();
    }
}
