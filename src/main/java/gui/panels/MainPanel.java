package gui.panels;

import gui.Main;
import gui.Paths;
import gui.Project;
import gui.WizardStep;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * The wizard: shows the current step under a header, the messages of its blocking issues, and
 * Back and Next buttons that move through the steps of the current order.
 */
public class MainPanel extends JPanel {

    /** Step numbers of the steps that a mode can drop */
    public static final int TUPLES_STEP = 2;
    public static final int QUERIES_STEP = 3;

    private final Main main;
    private final Paths paths;
    private final Project project;
    private final List<WizardStep> allSteps;
    /** Steps of the current order, a part of allSteps */
    private final ArrayList<WizardStep> steps = new ArrayList<>();
    private WizardStep currentStep;

    public MainPanel(Main main) {
        this.main = main;
        paths = new Paths(main.getConfig().getDataPath());
        project = new Project(paths);
        initComponents();
        allSteps = Arrays.asList(new ModeChooser(1, "Mode", this), new TupleGenerator(TUPLES_STEP, "Tuples", this), new ExternalBrowser(QUERIES_STEP, "Queries", this));
        steps.addAll(allSteps);
        showStep(allSteps.get(0));
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        headerLabel = new JLabel();
        stepPanel = new JPanel();
        issuesLabel = new JLabel();
        backButton = new JButton();
        nextButton = new JButton();

        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD, 16f));
        headerLabel.setText("Step");

        stepPanel.setPreferredSize(new Dimension(520, 380));
        stepPanel.setLayout(new BorderLayout());

        issuesLabel.setForeground(new Color(204, 0, 0));

        backButton.setText("Back");
        backButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                backButtonActionPerformed(evt);
            }
        });

        nextButton.setText("Next");
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                nextButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(headerLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(stepPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(issuesLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(backButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(nextButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(headerLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(stepPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(issuesLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(backButton)
                    .addComponent(nextButton))
                .addContainerGap())
        );
    }// </editor-fold>

    private void backButtonActionPerformed(ActionEvent evt) {
        int index = steps.indexOf(currentStep);
        if (index > 0) {
            currentStep.back();
            showStep(steps.get(index - 1));
        }
    }

    private void nextButtonActionPerformed(ActionEvent evt) {
        goToNextStep();
    }

    /** Shows a step and its header, then lets it prepare its content */
    private void showStep(WizardStep step) {
        currentStep = step;
        stepPanel.removeAll();
        stepPanel.add(step);
        headerLabel.setText("Step " + step.getStepNumber() + ": " + step.getName());
        step.onDisplay();
        verifyNavigation();
        revalidate();
        repaint();
    }

    /**
     * Enables Next only while the current step has no blocking issue and a later step exists,
     * Back while an earlier step exists, and shows the messages of the blocking issues.
     */
    public void verifyNavigation() {
        int index = steps.indexOf(currentStep);
        nextButton.setEnabled(currentStep.getBlockingIssues().isEmpty() && index < steps.size() - 1);
        backButton.setEnabled(index > 0);
        StringBuilder messages = new StringBuilder("<html>");
        for (String message : currentStep.getBlockingIssues().values()) {
            if (message != null) {
                messages.append(message).append("<br />");
            }
        }
        issuesLabel.setText(messages.append("</html>").toString());
    }

    /** Saves the current step and shows the next one of the current order; the last one stays */
    public void goToNextStep() {
        int index = steps.indexOf(currentStep);
        if (index < steps.size() - 1) {
            currentStep.save();
            currentStep.next();
            showStep(steps.get(index + 1));
        }
    }

    /** Puts all steps back in the order and resets each of them */
    public void resetStepOrder() {
        steps.clear();
        steps.addAll(allSteps);
        for (WizardStep step : allSteps) {
            step.reset();
        }
    }

    /** Drops the step with this number from the current order */
    public void removeStep(int stepNumber) {
        steps.removeIf(step -> step.getStepNumber() == stepNumber);
    }

    public Project getProject() {
        return project;
    }

    public Paths getPaths() {
        return paths;
    }

    public Main getMain() {
        return main;
    }

    // Variables declaration - do not modify
    private JButton backButton;
    private JLabel headerLabel;
    private JLabel issuesLabel;
    private JButton nextButton;
    private JPanel stepPanel;
    // End of variables declaration
}
