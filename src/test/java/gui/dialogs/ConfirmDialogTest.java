/*
 * Shows a warning ConfirmDialog three times and leaves it once each through OK, Cancel and the
 * window's close event. After each way out it checks the return status and that the dialog is no
 * longer showing.
 */
package gui.dialogs;

import static gui.SwingTestHelper.click;
import static gui.SwingTestHelper.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.event.WindowEvent;

import org.junit.Test;

public class ConfirmDialogTest {

    private ConfirmDialog showDialog() throws Exception {
        return onEdt(() -> {
            // The dialog is built and shown inside onEdt, and the helper returns it while it is
            // still open, so the test thread can go on and click it.
            ConfirmDialog dialog = new ConfirmDialog(null, false, "Proceed?<br />Sure?", "Proceed?", ConfirmDialog.Type.WARNING);
            dialog.setVisible(true);
            return dialog;
        });
    }

    @Test
    public void eachWayOutLeavesItsReturnStatus() throws Exception {
        ConfirmDialog dialog = showDialog();
        // The status is already 0 while the dialog is open, so after Cancel or a close only the
        // hidden state tells that the dialog reacted.
        assertEquals("open", 0, dialog.getReturnStatus());
        click(dialog, "OK");
        assertEquals(1, dialog.getReturnStatus());
        assertFalse(dialog.isShowing());

        dialog = showDialog();
        click(dialog, "Cancel");
        assertEquals(0, dialog.getReturnStatus());
        assertFalse(dialog.isShowing());

        // A new effectively final variable is needed because the lambda below cannot capture the
        // reassigned dialog.
        ConfirmDialog closed = showDialog();
        onEdt(() -> {
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertEquals(0, closed.getReturnStatus());
        assertFalse(closed.isShowing());
    }
}
