package css.core.util.component;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the host application's table whose rows take the height of their content. When
 * header tooltips are shown, each column gets its own header renderer to carry its tooltip.
 */
public class CustomizedRowHeightTable extends JTable {
    private static final long serialVersionUID = 1L;
    private boolean showHeaderToolTip;

    public CustomizedRowHeightTable(FilterableTableModel model) {
        super(model);
    }

    public void setShowHeaderToolTip(boolean show) {
        showHeaderToolTip = show;
        createDefaultColumnsFromModel();
    }

    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        if (showHeaderToolTip) {
            for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
                TableColumn column = getColumnModel().getColumn(i);
                column.setHeaderRenderer(new HeaderRenderer());
            }
        }
    }

    /**
     * A header cell: centred, with the header's font, colours and border.
     */
    private static final class HeaderRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, false, false, row, column);
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(table.getTableHeader().getFont());
            setForeground(table.getTableHeader().getForeground());
            setBackground(table.getTableHeader().getBackground());
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
            return this;
        }
    }
}
