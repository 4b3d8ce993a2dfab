/*
 * Calls two private methods of CommonStatusReportPanel through reflection, after setting any
 * private field they depend on with set. abortProcess is fed a run of error codes, and the
 * ErrorPopup messages it logs are compared in order. getAllPullDirectionLogs is given parallel
 * arrays describing three logs, and the test checks which logs it keeps and with what values.
 */
package css.device.common.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import css.core.screens.tools.StatusBarListener;
import css.core.util.popup.ErrorPopup;
import css.device.LogRecorder;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.ProgressMonitor;

import org.junit.jupiter.api.Test;

import pnm.ui.UIInternalFrame;
import simulator.comparator.SimulatedComparator;

class CommonStatusReportPanelTest {
    /**
     * JUnit makes a new test instance for each test method, so each test starts from a fresh
     * panel.
     */
    private final CommonStatusReportPanel panel = new CommonStatusReportPanel();

    @Test
    void abortProcessShowsTheMessageOfEachCode() throws Exception {
        SimulatedComparator.restart();
        // The screen is built and a progress monitor is installed in its private field before
        // abortProcess runs.
        panel.buildScreen(new UIInternalFrame("Status Report", 570, 570), new StatusBarListener(), null);
        set("statusReportProgressMonitor", new ProgressMonitor(panel, "", "", 0, 2500));
        LogRecorder popups = new LogRecorder(ErrorPopup.class.getName());
        Method abortProcess = CommonStatusReportPanel.class.getDeclaredMethod("abortProcess", int.class);
        abortProcess.setAccessible(true);
        try {
            // The expected messages below map the codes in order: -196708 to the message for
            // -262166, -262180 and -262170 to their own messages, -70000 and 999 to the Secure FTP
            // error, and 12 to -262182.
            for (int code : new int[] {-196708, -262180, -70000, -262170, 999, 12}) {
                abortProcess.invoke(panel, code);
            }
        } finally {
            popups.close();
        }

        // A 0 in the expected list stands for this combined Secure FTP text, which uses the
        // message for -262176.
        String ftp = "Error: Secure FTP error. " + ErrorPopup.getMessageString(-262176);
        assertEquals(List.of(-262166, -262180, 0, -262170, 0, -262182).stream()
                .map(code -> code == 0 ? ftp : "Error: " + ErrorPopup.getMessageString(code))
                .collect(Collectors.toList()), popups.messages());
        // After the aborts, both the refresh and clear buttons are enabled.
        assertTrue(panel.refreshButton.isEnabled() && panel.clearLogButton.isEnabled());
    }

    @Test
    void getAllPullDirectionLogsKeepsTheLogsOfTheTransferIndexInOrder() throws Exception {
        set("protocolXferIndex", 2);
        Method pullLogs = CommonStatusReportPanel.class.getDeclaredMethod("getAllPullDirectionLogs", Integer[].class,
                String[].class, Integer[].class, Integer[].class, Integer[].class, Integer[].class, String[].class);
        pullLogs.setAccessible(true);

        // The arrays run in parallel, one position per log. The third array gives the parse type,
        // the fourth the translation file index and the sixth the protocol transfer index, as the
        // asserts on c.xml show.
        ErrorLogFileContainer logs = (ErrorLogFileContainer) pullLogs.invoke(panel, new Integer[] {1, 2, 3},
                new String[] {"a.xml", "b.txt", "c.xml"}, new Integer[] {2, 1, 2}, new Integer[] {1, 0, 1},
                new Integer[] {1, 1, 1}, new Integer[] {2, 1, 2}, new String[] {"A", "B", "C"});

        // a.xml and c.xml have transfer index 2 and b.txt has 1, so two logs are kept in input
        // order.
        assertEquals(List.of("a.xml", "c.xml"),
                logs.getAllLogFiles().stream().map(ErrorLogFileData::getFileName).collect(Collectors.toList()));
        ErrorLogFileData c = logs.get(1).orElseThrow();
        assertEquals(List.of(3, 2, 2, 1, "C"), List.of(c.getDownloadFileIndex(), c.getFileParseType(),
                c.getFileProtocolXferIndex(), c.getTranslationFileIndex(), c.getFileTypeName()));
        // Positions are zero-based: 1 is c.xml, and both 2 and -1 give an empty result rather than
        // an exception.
        assertTrue(logs.get(2).isEmpty() && logs.get(-1).isEmpty());
    }

    /**
     * Writes a private field of the panel through reflection.
     */
    private void set(String name, Object value) throws ReflectiveOperationException {
        Field field = CommonStatusReportPanel.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(panel, value);
    }
}
