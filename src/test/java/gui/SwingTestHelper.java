package gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

/** Finds, waits for and clicks the program's components from a test thread */
public class SwingTestHelper {

    /** Runs the code on the event thread and returns its result */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        EventQueue.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        });
        return result.get();
    }

    /** First component of the type below root that passes the test, or null */
    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static AbstractButton button(Container root, String text) {
        return find(root, AbstractButton.class, button -> text.equals(button.getText()));
    }

    /** Text of the first label below root whose text holds the part */
    public static String labelText(Container root, String part) {
        JLabel label = find(root, JLabel.class, l -> l.getText() != null && l.getText().contains(part));
        return label == null ? null : label.getText();
    }

    /** Clicks the button without waiting, for buttons that open a modal dialog */
    public static void clickLater(Container root, String text) {
        AbstractButton button = button(root, text);
        EventQueue.invokeLater(button::doClick);
    }

    public static void click(Container root, String text) throws Exception {
        onEdt(() -> {
            button(root, text).doClick();
            return null;
        });
    }

    /** Waits up to ten seconds for the condition */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("Waited in vain for " + what);
        }
    }

    /** Waits for a showing window of the type that passes the test */
    public static <T extends Window> T waitForWindow(Class<T> type, Predicate<T> test) throws InterruptedException {
        AtomicReference<T> found = new AtomicReference<>();
        waitUntil(type.getSimpleName(), () -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && test.test(type.cast(window))) {
                    found.set(type.cast(window));
                }
            }
            return found.get() != null;
        });
        return found.get();
    }
}
