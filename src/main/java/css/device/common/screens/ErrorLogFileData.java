package css.device.common.screens;

import lombok.Builder;
import lombok.Getter;

/**
 * One row of the device's log download table: a log the device can build and transfer.
 */
@Getter
@Builder(setterPrefix = "set")
public class ErrorLogFileData {
    /**
     * The log's file name on the device.
     */
    private final String fileName;
    /**
     * The report type shown in the screen.
     */
    private final String fileTypeName;
    /**
     * 1 internal (saved only), 2 external (shown in the table).
     */
    private final int fileParseType;
    /**
     * 1 none.
     */
    private final int fileCompression;
    /**
     * The row of the transfer type table the log is transferred with.
     */
    private final int fileProtocolXferIndex;
    /**
     * The log's instance on the device.
     */
    private final Integer downloadFileIndex;
    private final Integer translationFileIndex;
}
