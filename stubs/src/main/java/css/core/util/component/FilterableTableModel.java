package css.core.util.component;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Stand-in for the host application's filterable table model: the rows of a model that contain
 * the filter text in any cell, ignoring case (all rows for an empty filter).
 */
public class FilterableTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 1L;
    private final TableModel model;
    private List<Integer> rows = new ArrayList<>();

    public FilterableTableModel(TableModel model) {
        this.model = model;
        setFilter("");
    }

    public TableModel getNonFilteredTableModel() {
        return model;
    }

    public void setFilter(String filter) {
        String text = filter.toLowerCase();
        rows = IntStream.range(0, model.getRowCount())
                .filter(row -> IntStream.range(0, model.getColumnCount())
                        .anyMatch(column -> String.valueOf(model.getValueAt(row, column)).toLowerCase().contains(text)))
                .boxed()
                .collect(Collectors.toList());
        fireTableDataChanged();
    }

    /**
     * Writes the column names and the shown rows, a line each, their cells separated by tabs.
     */
    public void writeTableTofile(FileWriter writer) throws IOException {
        writer.write(IntStream.range(0, getColumnCount()).mapToObj(this::getColumnName)
                .collect(Collectors.joining("\t")) + "\n");
        for (int row = 0; row < getRowCount(); row++) {
            int r = row;
            writer.write(IntStream.range(0, getColumnCount()).mapToObj(column -> String.valueOf(getValueAt(r, column)))
                    .collect(Collectors.joining("\t")) + "\n");
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return model.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows.get(row), column);
    }
}
