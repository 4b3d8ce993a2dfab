/*
 * Drives the Local Status screen end to end. Each test restarts the simulated comparator, opens
 * the screen on the main window's desktop and waits for the first subsite frames; the frame is
 * closed afterwards. Reads and clicks go through the event thread with onEdt and run, and
 * asynchronous results are polled with await. Error popups are captured by LogRecorder for the
 * message checks.
 */
package css.device.cm.common.component.localstatus.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import css.core.util.popup.Popup;
import css.device.LogRecorder;
import css.device.cm.common.component.localstatus.ComparatorStateValueLabel;
import css.device.cm.common.component.localstatus.StatusValueLabel;
import css.device.cm.common.component.localstatus.V52TestPatternButton;
import css.device.cm.common.component.localstatus.UpdateLinkDelayButton;
import css.device.cm.grv.LocalStatusScreen;
import css.device.cm.grv.localstatus.LocalStatusTabbedPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pnm.util.EngineUtilities;
import simulator.comparator.SimulatedComparator;

/**
 * The Local Status jobs through the screen as the host's menu opens it, against the comparator
 * stand-in and its state file.
 */
class LocalStatusJobsTest {
    private LogRecorder errorPopups;
    private JInternalFrame frame;
    private LocalStatusTabbedPanel panel;
    private SubsiteStateTable table;

    @BeforeEach
    void open() throws Exception {
        SimulatedComparator.restart();
        // Attached before opening, so popups raised while the screen starts are also recorded.
        errorPopups = new LogRecorder("css.core.util.popup.ErrorPopup");
        // Opened as the host's menu opens it: the frame goes on the main window's desktop.
        run(() -> new LocalStatusScreen().operationSelected("Local Status"));
        // Index 0 presumes no other internal frame is open on the desktop.
        frame = onEdt(() -> EngineUtilities.getMainApplicationWindow().getDesktop().getAllFrames()[0]);
        panel = find(frame, LocalStatusTabbedPanel.class).get(0);
        table = find(panel, SubsiteStateTable.class).get(0);
        // Waits until subsite 7's alias and delay show, so tests start from decoded frames rather
        // than an empty table.
        await(() -> "Lakeside".equals(cell(Column.ALIAS, 7)) && Integer.valueOf(300).equals(cell(Column.LINK_DELAY, 7)));
    }

    @AfterEach
    void close() throws Exception {
        run(frame::doDefaultCloseAction);
        errorPopups.close();
        // Closing the Local Status frame must re-enable the Alignment menu item, which stays
        // disabled while the screen is open.
        assertTrue(onEdt(() -> EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Alignment_Screen")));
    }

    @Test
    void localStatusShowsTheComparatorStatusSubsitesAndSummary() throws Exception {
        List<String> values = onEdt(() -> find(panel, StatusValueLabel.class).stream().map(JLabel::getText).collect(Collectors.toList()));
        // The status value labels in component order, as the simulated comparator reports them.
        assertEquals(List.of("Enabled", "Repeat Enabled", "101", "102", "Idle"), values);
        assertFalse(onEdt(() -> EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Alignment_Screen")));
        assertEquals("North Hill", cell(Column.ALIAS, 1));
        assertEquals("FDMA Voice", cell(Column.STATE, 1));
        assertEquals(35, cell(Column.LINK_DELAY, 1));
        assertEquals(true, cell(Column.FORCE_VOTE, 1));
        assertEquals("FDMA", cell(Column.VOTED_SUBSITE, 1));
        assertEquals("TDMA Slot 2", cell(Column.VOTED_SUBSITE, 7));
        assertEquals(true, cell(Column.DISABLE_VOTE, 5));
        assertEquals("IP Link Failed", cell(Column.STATE, 17));
        List<String> summary = labels();
        // Subsites 6 and 7 hold slots 1 and 2; failed subsites 3, 8 and 17 are listed apart from
        // the four active ones.
        assertEquals("6 Slot 1 / 7 Slot 2", after(summary, "Voted Subsite", 1));
        assertEquals("1", after(summary, "Force Voted Subsite", 1));
        assertEquals("1, 2, 6, 7", after(summary, " Active Subsites", 1));
        assertEquals("4", after(summary, " Active Subsites", -1));
        assertEquals("3, 8, 17", after(summary, " Failed Subsites", 1));
        assertEquals("5", after(summary, " Vote Disabled Subsites", 1));
    }

    @Test
    void updateLinkDelayReportsTheFailedSubsites() throws Exception {
        // The click sends the update; the error popup that follows must list subsites 3 and 17.
        run(() -> find(panel, UpdateLinkDelayButton.class).get(0).doClick());
        await(() -> errorPopups.contains("subsites: 3, 17"));
    }

    @Test
    void v52TestPatternStartsAndStopsWithTheComparatorState() throws Exception {
        V52TestPatternButton button = find(panel, V52TestPatternButton.class).get(0);
        JLabel state = find(panel, ComparatorStateValueLabel.class).get(0);
        // Waits until the comparator state has enabled the button with "Start". Each click then
        // flips the comparator between V.52 active and enabled, shown in both the button text and
        // the state label.
        await(() -> button.isEnabled() && button.getText().startsWith("Start"));
        run(button::doClick);
        await(() -> button.isEnabled() && button.getText().startsWith("Stop") && "Disabled, V.52 Active".equals(state.getText()));
        run(button::doClick);
        await(() -> button.isEnabled() && button.getText().startsWith("Start") && "Enabled".equals(state.getText()));
    }

    @Test
    void voteActionsGoThroughTheSessionAndShowInTheNextFrames() throws Exception {
        // Finds the table's own mouse adapter so popups can be built directly for a row, without a
        // real mouse event.
        LocalStatusDefaultMouseAdapter adapter = (LocalStatusDefaultMouseAdapter) List.of(table.getMouseListeners()).stream()
                .filter(LocalStatusDefaultMouseAdapter.class::isInstance).findFirst().get();
        // Row index 4 is subsite 5, which is vote disabled, so its menu offers Enable Vote.
        assertEquals(List.of("Enable Vote", "Force Vote"), onEdt(() -> items(adapter.createPopup(table, 4))));
        // Row 1 is subsite 2; its first item disables the vote, after which the table and the
        // summary list 2 beside 5.
        run(() -> ((JMenuItem) adapter.createPopup(table, 1).getComponent(0)).doClick());
        await(() -> Boolean.TRUE.equals(cell(Column.DISABLE_VOTE, 2)) && "2, 5".equals(after(labels(), " Vote Disabled Subsites", 1)));
        assertEquals(List.of("Enable Vote", "Force Vote"), onEdt(() -> items(adapter.createPopup(table, 1))));
        // Subsite 40 is not in the comparator's state: the action fails.
        run(() -> ((JMenuItem) adapter.createPopup(table, 39).getComponent(1)).doClick());
        await(() -> errorPopups.contains("Force Vote failed for subsite 40."));
    }

    @Test
    void sessionErrorFromTheComparatorShowsItsPopupAndClosesTheFrame() throws Exception {
        // Feeds the session an error code directly, as if the comparator had sent it; the frame
        // must close and the popup must show that code's message.
        panel.getSession().receive(0, -262160, null, List.of());
        await(() -> frame.isClosed() && errorPopups.contains(Popup.getMessageString(-262160)));
    }

    @Test
    void harnessShowsTheComparatorStatus() throws Exception {
        // Skipped where no display exists, since main opens a real window.
        assumeFalse(GraphicsEnvironment.isHeadless(), "the harness opens a window");
        LocalStatusScreen.main(new String[0]);
        AtomicReference<Frame> harness = new AtomicReference<>();
        await(() -> {
            // The harness window is the first showing frame that contains the status panel.
            List.of(Frame.getFrames()).stream().filter(f -> f.isShowing() && !find(f, LocalStatusTabbedPanel.class).isEmpty())
                    .findFirst().ifPresent(harness::set);
            return harness.get() != null;
        });
        try {
            JLabel state = find(harness.get(), ComparatorStateValueLabel.class).get(0);
            await(() -> "Enabled".equals(state.getText()));
        } finally {
            // Disposed in finally so a failed wait does not leave the window open for later tests.
            run(harness.get()::dispose);
        }
    }

    private static List<String> items(JPopupMenu popup) {
        List<String> items = new ArrayList<>();
        for (Component item : popup.getComponents()) {
            items.add(((JMenuItem) item).getText());
        }
        return items;
    }

    private Object cell(Column column, int subsite) throws Exception {
        // Subsite numbers start at 1 and rows at 0.
        return onEdt(() -> ((SubsiteTableModel) table.getModel()).getValue(column, subsite - 1));
    }

    private List<String> labels() throws Exception {
        return onEdt(() -> find(panel, JLabel.class).stream().map(JLabel::getText).collect(Collectors.toList()));
    }

    /**
     * Finds the first label with this text; offset 1 is the value after it and -1 the one before.
     */
    private static String after(List<String> labels, String label, int offset) {
        return labels.get(labels.indexOf(label) + offset);
    }

    /**
     * Searches the component itself and all its descendants depth-first, so the result keeps
     * screen order.
     */
    private static <T> List<T> find(Component component, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }

    private static <T> T onEdt(Callable<T> callable) throws Exception {
        // invokeAndWait cannot be called from the event thread itself, so there the callable runs
        // directly.
        if (SwingUtilities.isEventDispatchThread()) {
            return callable.call();
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        // Exceptions from the callable are held and rethrown on the calling thread instead of
        // arriving wrapped.
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    private static void run(Runnable runnable) throws Exception {
        SwingUtilities.invokeAndWait(runnable);
    }

    /**
     * Polls every 20 ms for up to 10 s, with each check on the event thread; a timeout fails the
     * test.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
