package css.device.common.util;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

/**
 * The rows of a device error log, read only: the columns "Occurrence Time", "Description" and the
 * log's other fields, and the log's header info.
 */
public class StatusReportTableModel extends DefaultTableModel {
    private static final long serialVersionUID = 1L;
    private Map<String, String> headerInfo = new LinkedHashMap<>();

    /**
     * The model of the parsed table: the column names, then the rows.
     */
    public static StatusReportTableModel setTableNewValues(String[][] parsedTableData) {
        StatusReportTableModel model = new StatusReportTableModel();
        model.setDataVector(Arrays.copyOfRange(parsedTableData, 1, parsedTableData.length), parsedTableData[0]);
        return model;
    }

    /**
     * The model emptied of its rows, its columns kept.
     */
    public static StatusReportTableModel clearTable(StatusReportTableModel model) {
        model.setRowCount(0);
        return model;
    }

    public void setHeaderInfo(Map<String, String> headerInfo) {
        this.headerInfo = new LinkedHashMap<>(headerInfo);
    }

    /**
     * The header tooltips: each column's full name.
     */
    public String[] getColumsArray() {
        String[] tooltips = new String[getColumnCount()];
        Arrays.setAll(tooltips, this::getColumnName);
        return tooltips;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
