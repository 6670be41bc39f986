package gui;

import java.util.EnumMap;

import javax.swing.JPanel;

/**
 * One step of the wizard. MainPanel moves on from a step only while the step has no blocking
 * issue.
 */
public abstract class WizardStep extends JPanel {

    /** Reasons that keep the user from going on to the next step */
    public enum Issues {
        NO_MODE,
        GET_QUERIES
    }

    private int stepNumber;

    /** Message shown to the user for each open issue */
    private final EnumMap<Issues, String> blockingIssues = new EnumMap<>(Issues.class);

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public EnumMap<Issues, String> getBlockingIssues() {
        return blockingIssues;
    }

    /** Registers the issues that block the step until the user acts */
    public abstract void initializeIssues();

    /** Called on every step when the step order goes back to the start */
    public abstract void reset();

    /** Called before the wizard goes back from this step */
    public abstract void back();

    /** Called each time the step is shown */
    public abstract void onDisplay();

    /** Called after save() when the wizard goes on from this step */
    public abstract void next();

    /** Called first when the wizard goes on from this step */
    public abstract void save();
}
