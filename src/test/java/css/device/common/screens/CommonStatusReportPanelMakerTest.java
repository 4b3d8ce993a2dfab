/*
 * Opens the Status Report screen by calling CommonStatusReportPanelMaker.operationSelected on the
 * event thread, then polls until the simulated comparator's log has filled the panel's table.
 * Tests steer the simulator through the system properties comparator.state, comparator.files and
 * popup.confirm, which close clears before disposing the window. Loads and refreshes run in the
 * background, so every check after a click first waits with await, both for the expected table and
 * for the clicked button to be enabled again. find returns the first component of a type in
 * depth-first order.
 */
package css.device.common.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import css.core.util.popup.ErrorPopup;
import css.device.LogRecorder;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import simulator.comparator.SimulatedComparator;

/**
 * The Status Report screen as the host's menu opens it. Its progress monitor opens a dialog, so
 * these tests need a display (xvfb-run, as the README's test command runs them).
 */
class CommonStatusReportPanelMakerTest {
    /**
     * Set by show and read by close and the tests; panel stays null when a test is skipped, so
     * close has no window to dispose.
     */
    private CommonStatusReportPanelMaker maker;
    private CommonStatusReportPanel panel;
    private JTable table;

    @BeforeEach
    void needsDisplay() {
        // assumeFalse skips each test on a headless machine instead of failing it.
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panel's progress monitor needs a display");
    }

    private void open() throws Exception {
        show();
        // The load is taken as finished only once the table holds three rows and the clear button
        // is enabled again.
        await(() -> table.getRowCount() == 3 && panel.clearLogButton.isEnabled());
    }

    private void show() throws Exception {
        // Tests set their comparator properties before calling show, which restarts the simulator
        // before the maker is built.
        SimulatedComparator.restart();
        maker = new CommonStatusReportPanelMaker();
        SwingUtilities.invokeAndWait(() -> maker.operationSelected("Status Report"));
        // m_gui is the screen the maker built; the cast assumes the Status Report operation yields
        // a CommonStatusReportPanel.
        panel = (CommonStatusReportPanel) maker.m_gui;
        table = find(panel, JTable.class);
    }

    @AfterEach
    void close() throws Exception {
        // Clearing the properties gives later tests the shipped defaults, and the window is
        // disposed on the event thread.
        System.clearProperty("popup.confirm");
        System.clearProperty("comparator.state");
        System.clearProperty("comparator.files");
        if (panel != null) {
            SwingUtilities.invokeAndWait(() -> panel.m_window.dispose());
        }
    }

    @Test
    void openShowsTheFirstExternalLog() throws Exception {
        open();
        assertEquals("Error Log", find(panel, JComboBox.class).getSelectedItem());
        // Column 1 holds the entry description, here the first entry of the shipped error log.
        assertEquals("Link to the subsite lost", table.getValueAt(0, 1));
        assertEquals("Severity", table.getColumnName(3));
    }

    @Test
    void clearEmptiesTheLogOnTheComparator() throws Exception {
        open();
        // Set before the click so the clear is confirmed without user input.
        System.setProperty("popup.confirm", "true");
        SwingUtilities.invokeAndWait(panel.clearLogButton::doClick);
        await(() -> table.getRowCount() == 0 && panel.clearLogButton.isEnabled());

        // The model is kept so the wait can tell when the refresh has installed a new one. Zero
        // rows after the refresh show that the log was emptied on the comparator, not only in the
        // table.
        TableModel cleared = table.getModel();
        SwingUtilities.invokeAndWait(panel.refreshButton::doClick);
        await(() -> table.getModel() != cleared && panel.refreshButton.isEnabled());
        assertEquals(0, table.getRowCount());
    }

    @Test
    void chosenExternalLogIsShownAndRefreshedAgain(@TempDir Path folder) throws Exception {
        // The shipped stub files are copied first so the new events.xml sits beside the DTD its
        // DOCTYPE names.
        Path shipped = Paths.get("stubs/comparator");
        try (var files = Files.list(shipped.resolve("files"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, folder.resolve(file.getFileName()));
            }
        }
        // One entry whose description is the SYNC_LOST entity, which the DTD turns into "Time
        // synchronization lost", the text checked below.
        Files.writeString(folder.resolve("events.xml"), "<!DOCTYPE ErrorLog SYSTEM \"errorlog_1.dtd\"><ErrorLog><Header/>"
                + "<Entry><OccurrenceTime>2024-06-01</OccurrenceTime><Description>&SYNC_LOST;</Description></Entry></ErrorLog>");
        // The appended statusReport keys hold comma-separated values for each log in the same
        // order, so events.xml is the third log and its type name is "Event Log".
        Files.writeString(folder.resolve("state.properties"), Files.readString(shipped.resolve("state.properties"))
                + "statusReport.name=techlog.txt,errorlog.xml,events.xml\nstatusReport.parseType=1,2,2\n"
                + "statusReport.translationFile=0,1,1\nstatusReport.compression=1,1,1\nstatusReport.xferIndex=1,1,1\n"
                + "statusReport.typeName=Technician Log,Error Log,Event Log\n");
        System.setProperty("comparator.state", folder.resolve("state.properties").toString());
        System.setProperty("comparator.files", folder.toString());
        open();

        JComboBox<?> reportType = find(panel, JComboBox.class);
        SwingUtilities.invokeAndWait(() -> reportType.setSelectedItem("Event Log"));
        await(() -> table.getRowCount() == 1 && panel.refreshButton.isEnabled());
        assertEquals("Time synchronization lost", table.getValueAt(0, 1));

        // After the refresh the combo box still shows "Event Log" and the table still holds its
        // entry, so the refresh reloads the chosen log rather than the first one.
        TableModel shown = table.getModel();
        SwingUtilities.invokeAndWait(panel.refreshButton::doClick);
        await(() -> table.getModel() != shown && panel.refreshButton.isEnabled());
        assertEquals("Event Log", reportType.getSelectedItem());
        assertEquals("Time synchronization lost", table.getValueAt(0, 1));
    }

    @Test
    void noLogOnThePullTransferEndsWithItsMessage(@TempDir Path folder) throws Exception {
        // With both logs on transfer index 2, the test expects no log on the pull transfer.
        Files.writeString(folder.resolve("state.properties"), Files.readString(Paths.get("stubs/comparator/state.properties"))
                + "statusReport.xferIndex=2,2\n");
        System.setProperty("comparator.state", folder.resolve("state.properties").toString());
        // show is used instead of open because the table never loads here; the recorder watches
        // both GenericScreenMaker and ErrorPopup.
        LogRecorder log = new LogRecorder(GenericScreenMaker.class.getName(), ErrorPopup.class.getName());
        try {
            show();
            // Waits for a message containing "INI ", then asserts both the error popup for -262168
            // and the "INI ends at key" message.
            await(() -> log.contains("INI "));
        } finally {
            log.close();
        }
        assertTrue(log.contains(ErrorPopup.getMessageString(-262168)));
        assertTrue(log.contains("INI ends at key"), log.messages().toString());
        assertEquals(0, find(panel, JComboBox.class).getItemCount());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 150 times at 100 ms, the 15 s the failure message states.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), "not reached in 15 s");
    }

    /**
     * Unlike the certificate test's find, there is no predicate, so the first component of the
     * type in depth-first order is returned, or null.
     */
    private static <T> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
            T found = component instanceof Container ? find((Container) component, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
