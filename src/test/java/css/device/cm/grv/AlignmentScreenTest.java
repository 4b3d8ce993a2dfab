/*
 * Drives the alignment screen against the simulated comparator. setUp restarts the comparator and
 * records error popups. Each test opens the screen through openScreen, clicks its buttons on the
 * event thread and polls with waitFor until the screen or the comparator's state values change.
 * modesSeen collects every mode the mode panel reports to its observers, false for normal and true
 * for service as the tests read it. tearDown closes the screen if a test left it open.
 */
package css.device.cm.grv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.util.popup.Popup;
import css.device.LogRecorder;
import css.device.cm.grv.alignment.TxWirelineComponent;
import css.device.common.crossplatform.component.alignment.BatteryEqualizationInternalPanel;
import css.device.common.crossplatform.component.alignment.ReferenceOscillatorInternalPanel;
import css.device.common.crossplatform.component.alignment.RxWirelineComponent;
import css.device.common.crossplatform.component.alignment.WirelineSaveInternalPanel;
import css.device.common.crossplatform.component.mode.ModePanel;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import pnm.util.EngineUtilities;
import simulator.comparator.SimulatedComparator;

/**
 * The alignment screen, opened as the host's menu opens it, against the simulated comparator.
 */
class AlignmentScreenTest {
    private LogRecorder errorPopups;
    /**
     * The recorder's live list, so popups logged later still show up in it.
     */
    private List<String> errors;
    /**
     * A copy-on-write list, so it can be read while the observer adds to it.
     */
    private final List<Boolean> modesSeen = new CopyOnWriteArrayList<>();
    private JInternalFrame frame;
    private ModePanel mode;
    private BatteryEqualizationInternalPanel be;
    private ReferenceOscillatorInternalPanel rf;
    private WirelineSaveInternalPanel wireline;
    private RxWirelineComponent<?> rx;
    private TxWirelineComponent<?> tx;

    @BeforeEach
    void setUp() {
        SimulatedComparator.restart();
        errorPopups = new LogRecorder("css.core.util.popup.ErrorPopup");
        errors = errorPopups.messages();
    }

    @AfterEach
    void tearDown() throws Exception {
        errorPopups.close();
        // Tests that close the screen themselves are not closed twice.
        if (!frame.isClosed()) {
            closeScreen();
        }
    }

    @Test
    void alignmentRunsAgainstTheComparator() throws Exception {
        openScreen();
        waitFor(() -> modeButton("Set Service Mode"));
        assertTrue(onEdt(() -> label(mode, "Normal")));
        assertEquals(Arrays.asList("Battery Equalization", "Reference Oscillator Alignment", "Console Wireline Alignment"),
                onEdt(this::tabTitles));
        // Values read in the session the start task opened; in normal mode only the battery
        // equalization can be set.
        waitFor(() -> value(be).equals(12) && value(rf).equals(2048) && value(tx).equals(-10));
        assertTrue(onEdt(() -> spinner(be).isEnabled()));
        assertFalse(onEdt(() -> spinner(rf).isEnabled() || spinner(rx).isEnabled() || spinner(tx).isEnabled()));

        click(mode, "Set Service Mode");
        waitFor(() -> label(mode, "Service") && spinner(rf).isEnabled() && spinner(rx).isEnabled()
                && spinner(tx).isEnabled());

        // Values are set on the spinners first; nothing reaches the comparator until each panel's
        // Set is clicked, which the state keys then show.
        onEdt(() -> {
            spinner(rf).setValue(2100);
            spinner(rx).setValue(-8);
            return null;
        });
        click(rf, "Set");
        click(rx, "Set");
        waitFor(() -> "2100".equals(state("alignment.referenceOscillator")) && "-8".equals(state("alignment.rxWirelineLevel")));
        // Save stores the wireline levels: the new Rx level and the unchanged Tx level of -10.
        click(wireline, "Save");
        waitFor(() -> "-8".equals(state("alignment.rxWirelineLevel.saved")));
        assertEquals("-10", state("alignment.txWirelineLevel.saved"));
        assertTrue(errors.isEmpty(), errors.toString());
        // The Local Status menu item stays disabled while alignment is open and returns when it
        // closes.
        assertFalse(onEdt(() -> EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Local_Status_Screen")));
        closeScreen();
        assertTrue(onEdt(() -> EngineUtilities.getMainApplicationWindow().isMenuItemEnabled("Local_Status_Screen")));
    }

    @Test
    void modeSetTellsObserversAndTxNeedsItsCapability() throws Exception {
        // Set before opening, so the screen reads this capability as it starts.
        SimulatedComparator.getInstance().setState("stationTxCapability", "0");
        openScreen();
        waitFor(() -> modeButton("Set Service Mode"));

        click(mode, "Set Service Mode");
        waitFor(() -> modeButton("Set Normal Mode"));
        // In the comparator's state, deviceMode 1 is service and 0 is normal.
        assertEquals("1", state("deviceMode"));
        assertTrue(onEdt(() -> label(mode, "Service") && spinner(rf).isEnabled() && spinner(rx).isEnabled()));
        // No TX capability: the Tx level stays disabled in service mode.
        assertFalse(onEdt(() -> spinner(tx).isEnabled() || button(tx, "Set").isEnabled()));

        click(mode, "Set Normal Mode");
        waitFor(() -> modeButton("Set Service Mode"));
        assertEquals("0", state("deviceMode"));
        // There is one more entry than clicks: the first false comes before any switch, then true
        // for service and false for normal.
        assertEquals(Arrays.asList(false, true, false), modesSeen);
        assertFalse(onEdt(() -> spinner(rf).isEnabled() || spinner(rx).isEnabled()));
        assertTrue(errors.isEmpty(), errors.toString());
    }

    @Test
    void failedModeSetShowsTheErrorAndKeepsTheMode() throws Exception {
        openScreen();
        waitFor(() -> modeButton("Set Service Mode"));
        // Closing stops the alignment session, outside which the comparator keeps its mode.
        closeScreen();

        // The panel's buttons still work after the close, but without the alignment session the
        // comparator answers WRONG_STATE.
        click(mode, "Set Service Mode");
        waitFor(() -> !errors.isEmpty() && modeButton("Set Service Mode"));
        assertEquals(Arrays.asList("Error: " + Popup.getMessageString(SimulatedComparator.WRONG_STATE)), errors);
        assertEquals("0", state("deviceMode"));
        assertTrue(onEdt(() -> label(mode, "Normal")));
        // The failed switch still notifies the observers, again with false, and the mode shown
        // stays normal.
        assertEquals(Arrays.asList(false, false), modesSeen);
        assertFalse(onEdt(() -> spinner(rf).isEnabled()));
    }

    /**
     * Opens the screen as the host's menu does; its frame opens on the main window's desktop.
     */
    private void openScreen() throws Exception {
        // All lookups run in the same event-thread task as the opening, so the panels are read as
        // the screen built them; index 0 presumes no other internal frame is open.
        onEdt(() -> {
            new AlignmentScreen().operationSelected("Alignment");
            frame = EngineUtilities.getMainApplicationWindow().getDesktop().getAllFrames()[0];
            mode = find(frame.getContentPane(), ModePanel.class).get(0);
            be = find(mode, BatteryEqualizationInternalPanel.class).get(0);
            rf = find(mode, ReferenceOscillatorInternalPanel.class).get(0);
            wireline = find(mode, WirelineSaveInternalPanel.class).get(0);
            rx = find(mode, RxWirelineComponent.class).get(0);
            tx = find(mode, TxWirelineComponent.class).get(0);
            // Registered after opening, so only notifications from then on are seen.
            mode.registerObserver(modesSeen::add);
            return null;
        });
    }

    private void closeScreen() throws Exception {
        onEdt(() -> {
            frame.doDefaultCloseAction();
            return null;
        });
    }

    private List<String> tabTitles() {
        JTabbedPane tabs = find(mode, JTabbedPane.class).get(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTitleAt(i));
        }
        return titles;
    }

    /**
     * Whether the mode panel offers the switch with this text.
     */
    private boolean modeButton(String text) {
        // The button must also be enabled, so waiting on this also waits for the screen to be
        // ready.
        return find(mode, AbstractButton.class).stream().anyMatch(button -> text.equals(button.getText()) && button.isEnabled());
    }

    /**
     * Reads the comparator's current state value for this key as a string.
     */
    private static String state(String name) {
        return SimulatedComparator.getInstance().getState(name);
    }

    private static JSpinner spinner(Container panel) {
        return find(panel, JSpinner.class).get(0);
    }

    private static Object value(Container panel) {
        return spinner(panel).getValue();
    }

    private static boolean label(Container panel, String text) {
        return find(panel, JLabel.class).stream().anyMatch(label -> text.equals(label.getText()));
    }

    /**
     * Returns the first button with exactly this text anywhere under the panel; if there is none,
     * the test fails with an AssertionError.
     */
    private static AbstractButton button(Container panel, String text) {
        return find(panel, AbstractButton.class).stream()
                .filter(button -> text.equals(button.getText()))
                .findFirst()
                .orElseThrow(() -> new AssertionError("no button " + text));
    }

    private static void click(Container panel, String text) throws Exception {
        onEdt(() -> {
            button(panel, text).doClick();
            return null;
        });
    }

    /**
     * Searches only the descendants, depth-first, not the container itself.
     */
    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                found.addAll(find((Container) component, type));
            }
        }
        return found;
    }

    private static <T> T onEdt(Callable<T> callable) throws Exception {
        // FutureTask captures the callable's result or exception, and get rethrows a failure
        // wrapped in ExecutionException. It must not be called from the event thread, where
        // invokeAndWait throws.
        FutureTask<T> task = new FutureTask<>(callable);
        SwingUtilities.invokeAndWait(task);
        return task.get();
    }

    /**
     * Polls the condition on the event thread for up to 10 s.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks every 20 ms and fails with "timed out" once the deadline passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!onEdt(condition)) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(20);
        }
    }
}
