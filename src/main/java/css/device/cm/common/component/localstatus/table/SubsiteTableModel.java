package css.device.cm.common.component.localstatus.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * One row per subsite, numbered from 1 in the SUBSITE_ID column, and the given columns in order.
 * Cells are read-only; they start empty until set.
 */
public class SubsiteTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 2607449513740651237L;
    private final List<ColumnModel> columns;
    private final Object[][] values;

    public SubsiteTableModel(List<ColumnModel> columns, int rowCount) {
        this.columns = new ArrayList<>(columns);
        this.values = new Object[rowCount][columns.size()];
        final int idColumn = indexOf(Column.SUBSITE_ID);
        for (int row = 0; idColumn >= 0 && row < rowCount; row++) {
            values[row][idColumn] = row + 1;
        }
    }

    /**
     * The index of the column the table treats as the given one, or -1 when it has none.
     */
    public int indexOf(Column column) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getColumn() == column) {
                return i;
            }
        }
        return -1;
    }

    public ColumnModel getColumnModel(int columnIndex) {
        return columns.get(columnIndex);
    }

    /**
     * The row's value of the column, or null when the table has no such column.
     */
    public Object getValue(Column column, int rowIndex) {
        final int columnIndex = indexOf(column);
        return columnIndex < 0 ? null : values[rowIndex][columnIndex];
    }

    /**
     * Sets the row's value of the column; nothing happens when the table has no such column.
     */
    public void setValue(Column column, Object value, int rowIndex) {
        final int columnIndex = indexOf(column);
        if (columnIndex >= 0) {
            values[rowIndex][columnIndex] = value;
            fireTableCellUpdated(rowIndex, columnIndex);
        }
    }

    @Override
    public int getRowCount() {
        return values.length;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return values[rowIndex][columnIndex];
    }

    @Override
    public String getColumnName(int columnIndex) {
        return columns.get(columnIndex).getName();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columns.get(columnIndex).getValueClass();
    }
}
