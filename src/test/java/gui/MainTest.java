/*
 * Starts the program window in two ways and checks its first wizard step. The first case goes
 * through Main.main with a data folder argument, then polls the open windows for a showing Main
 * whose config holds that folder. The second case builds Main on the event thread with redirectUrl
 * overridden, then clicks every help label of the mode chooser. It also records which redirect
 * each click asks for. Each window is disposed at the end so that later window searches do not
 * pick it up.
 */
package gui;

import static gui.SwingTestHelper.button;
import static gui.SwingTestHelper.find;
import static gui.SwingTestHelper.labelText;
import static gui.SwingTestHelper.onEdt;
import static gui.SwingTestHelper.waitForWindow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import common.UriRedirect;

import gui.panels.ModeChooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void startShowsModeStepWithNextDisabled() throws Exception {
        String dataPath = folder.newFolder("data").getPath();
        Main.main(new String[] {dataPath});
        // Matching on the data path picks this run's window even if another Main window is showing
        // at the same time.
        Main main = waitForWindow(Main.class, m -> dataPath.equals(m.getConfig().getDataPath()));
        try {
            assertNotNull(labelText(main, "Choose an option"));
            assertNotNull(labelText(main, "Step 1: Mode"));
            assertFalse(button(main, "Next").isEnabled());
        } finally {
            main.dispose();
        }
    }

    /** The address stops before the browser, so no browser opens */
    private static class HelpAddressAsked extends RuntimeException {
    }

    @Test
    public void clickOnEachModeDescriptionAsksForModeHelp() throws Exception {
        Config config = new Config();
        config.setDataPath(folder.getRoot().getPath());
        List<UriRedirect> asked = new ArrayList<>();
        // The anonymous subclass records each redirect and then throws, so the click handler stops
        // inside redirectUrl.
        Main main = onEdt(() -> new Main(config) {
            @Override
            public String redirectUrl(UriRedirect redirect) {
                asked.add(redirect);
                throw new HelpAddressAsked();
            }
        });
        ModeChooser modeChooser = find(main, ModeChooser.class, m -> true);
        for (Component component : modeChooser.getComponents()) {
            // Help labels are told apart from the other labels only by their tooltip text.
            if (component instanceof JLabel && "Click here to get help".equals(((JLabel) component).getToolTipText())) {
                try {
                    // invokeAndWait rethrows the handler's exception as InvocationTargetException,
                    // and 103 checks that its cause is the marker thrown by redirectUrl; a click
                    // that never reaches redirectUrl throws nothing and adds nothing to the list.
                    SwingUtilities.invokeAndWait(() -> component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
                } catch (InvocationTargetException ex) {
                    assertSame(HelpAddressAsked.class, ex.getCause().getClass());
                }
            }
        }
        main.dispose();
        // Five entries, all HELP_MODE, means the chooser has five help labels and that each one
        // asks for the mode help address.
        assertEquals(List.of(UriRedirect.HELP_MODE, UriRedirect.HELP_MODE, UriRedirect.HELP_MODE, UriRedirect.HELP_MODE, UriRedirect.HELP_MODE), asked);
    }
}
