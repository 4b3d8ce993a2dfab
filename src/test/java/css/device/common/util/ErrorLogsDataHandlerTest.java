/*
 * Parses the simulator's stub error log with ErrorLogsDataHandler from a temp directory, copying
 * the DTD the log names into that directory too. The tests cover a good log, a truncated log that
 * fails to parse and cannot have its DTD recovered, and a log whose DTD lacks one entity. In that
 * last case recoverDtdFile succeeds once, and a fresh handler then parses the log with the code
 * left as plain text.
 */
package css.device.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ErrorLogsDataHandlerTest {
    /**
     * A relative path, resolved against the directory the tests run from.
     */
    private static final Path FILES = Paths.get("stubs/comparator/files");

    @TempDir
    Path dir;

    @Test
    void goodLogParsesIntoRowsAndHeaderInfo() throws IOException {
        String log = copy("errorlog.xml").toString();
        // The DTD must sit beside the log for the parse to resolve its entities.
        copy("errorlog_1.dtd");
        ErrorLogsDataHandler handler = new ErrorLogsDataHandler();

        assertEquals("errorlog_1.dtd", handler.getDtdFileNameFromErrorLog(log));
        // 0 signals a successful parse; the failing cases below return -1.
        assertEquals(0, handler.parseErrorLogFile(log));
        StatusReportTableModel model = StatusReportTableModel.setTableNewValues(handler.getParsedTableData());
        assertArrayEquals(new String[] {"Occurrence Time", "Description", "Subsite", "Severity"}, model.getColumsArray());
        // Three entries; row 2, column 2 holds subsite "17".
        assertEquals(3, model.getRowCount());
        assertEquals("Link to the subsite lost", model.getValueAt(0, 1));
        assertEquals("17", model.getValueAt(2, 2));
        assertEquals("Comparator", handler.getHeaderInfo().get("Device"));
        // clearTable returns a model with no rows, while the model it was given keeps its four
        // columns.
        assertEquals(0, StatusReportTableModel.clearTable(model).getRowCount());
        assertEquals(4, model.getColumnCount());
    }

    @Test
    void brokenLogIsNotParsedAndItsDtdNotRecovered() throws IOException {
        // Truncated XML with no closing tags, so the parse returns -1.
        Path log = Files.write(dir.resolve("broken.xml"), "<ErrorLog><Entry><Description>".getBytes());
        ErrorLogsDataHandler handler = new ErrorLogsDataHandler();

        assertEquals(-1, handler.parseErrorLogFile(log.toString()));
        assertEquals(ErrorLogsDataHandler.DTD_NOT_RECOVERED, handler.recoverDtdFile());
    }

    @Test
    void logWithAnUntranslatedCodeParsesOnceItsDtdIsRecovered() throws IOException {
        String log = copy("errorlog.xml").toString();
        Path dtd = copy("errorlog_1.dtd");
        // Deletes the SYNC_LOST entity declaration so the log's reference to it no longer
        // resolves.
        Files.write(dtd, Files.readString(dtd).replaceAll("<!ENTITY SYNC_LOST.*", "").getBytes());
        ErrorLogsDataHandler handler = new ErrorLogsDataHandler();

        assertEquals(-1, handler.parseErrorLogFile(log));
        // The first recovery returns -100, and a second attempt on the same handler returns
        // DTD_NOT_RECOVERED.
        assertEquals(-100, handler.recoverDtdFile());
        assertEquals(ErrorLogsDataHandler.DTD_NOT_RECOVERED, handler.recoverDtdFile());
        ErrorLogsDataHandler again = new ErrorLogsDataHandler();
        assertEquals(0, again.parseErrorLogFile(log));
        // The raw table holds the column headers in row 0, so row 1 is the first entry and row 3
        // the third, whose untranslated description is the bare code SYNC_LOST.
        String[][] table = again.getParsedTableData();
        assertEquals("Link to the subsite lost", table[1][1]);
        assertEquals("SYNC_LOST", table[3][1]);
    }

    private Path copy(String name) throws IOException {
        // Files.copy throws if the target already exists, so each file can be copied only once per
        // test.
        return Files.copy(FILES.resolve(name), dir.resolve(name));
    }
}
