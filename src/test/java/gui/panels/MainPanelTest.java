/*
 * Checks how the mode buttons, Back, Next and blocking issues drive the wizard in MainPanel. Each
 * case starts from a new wizard on Step 1 and identifies the current step by its header label.
 */
package gui.panels;

import static gui.SwingTestHelper.button;
import static gui.SwingTestHelper.click;
import static gui.SwingTestHelper.find;
import static gui.SwingTestHelper.labelText;
import static gui.SwingTestHelper.onEdt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import gui.WizardStep;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainPanelTest extends WizardTestCase {

    private void assertStep(String header) {
        assertNotNull("showing " + header, labelText(mainPanel, header));
    }

    @Test
    public void modeButtonsChooseTheStepOrder() throws Exception {
        // Simple mode moves on to Step 2 at once, without a Next click.
        click(mainPanel, "Simple mode");
        assertStep("Step 2: Tuples");
        assertTrue(button(mainPanel, "Back").isEnabled());
        click(mainPanel, "Back");
        assertStep("Step 1: Mode");
        assertFalse(button(mainPanel, "Back").isEnabled());

        click(mainPanel, "Custom tuples");
        assertStep("Step 2: Tuples");
        click(mainPanel, "Back");

        // Custom URLs leaves the wizard on Step 1, and even a direct goToNextStep call doesn't
        // move it.
        click(mainPanel, "Custom URLs");
        assertStep("Step 1: Mode");
        onEdt(() -> {
            mainPanel.goToNextStep();
            return null;
        });
        assertStep("Step 1: Mode");
    }

    @Test
    public void blockingIssueDisablesNext() throws Exception {
        assertFalse("mode not chosen yet", button(mainPanel, "Next").isEnabled());
        click(mainPanel, "Custom tuples");
        assertTrue(button(mainPanel, "Next").isEnabled());
        TupleGenerator tuplesStep = find(mainPanel, TupleGenerator.class, step -> true);
        // Adding an issue to the step's map changes nothing until verifyNavigation runs. Both
        // calls run on the event thread, where the buttons are read and updated.
        SwingUtilities.invokeAndWait(() -> {
            tuplesStep.getBlockingIssues().put(WizardStep.Issues.GET_QUERIES, "Blocked for the test");
            mainPanel.verifyNavigation();
        });
        assertFalse(button(mainPanel, "Next").isEnabled());
        // The blocking issue's text is shown in the panel as well as disabling Next.
        assertNotNull(labelText(mainPanel, "Blocked for the test"));
    }

    @Test
    public void lastStepStays() throws Exception {
        click(mainPanel, "Custom tuples");
        click(mainPanel, "Next");
        // Step 3 is the last step for Custom tuples, so Next is disabled and goToNextStep keeps
        // the wizard where it is.
        assertStep("Step 3: Queries");
        assertFalse(button(mainPanel, "Next").isEnabled());
        onEdt(() -> {
            mainPanel.goToNextStep();
            return null;
        });
        assertStep("Step 3: Queries");
    }
}
