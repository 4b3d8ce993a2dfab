package css.device.cm.common.component.localstatus.table;

import css.device.cm.common.component.localstatus.state.LinkQuality;
import css.device.cm.common.component.localstatus.state.SubsiteState;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The subsite table. Its renderer colours the state cell by the subsite state and the link quality
 * cell by the link quality.
 */
public class SubsiteStateTable extends JTable {
    private static final long serialVersionUID = -2385063458402916446L;

    public SubsiteStateTable(SubsiteTableModel model) {
        super(model);
        setDefaultRenderer(Object.class, new StateCellRenderer());
    }

    /**
     * Writes the subsite's cell of the column, where the table has that column.
     *
     * @param column the column
     * @param value the value
     * @param subsite the subsite, numbered from 1
     */
    public void setValue(ColumnModel column, Object value, int subsite) {
        ((SubsiteTableModel) getModel()).setValue(column.getColumn(), value, subsite - 1);
    }

    private Color getCellColor(Object value, int column) {
        final Color defaultColor = getBackground();
        final Column cellColumn = ((SubsiteTableModel) getModel()).getColumnModel(convertColumnIndexToModel(column)).getColumn();
        if (cellColumn == Column.STATE) {
            final SubsiteState state = SubsiteState.fromString(value);
            return state == null ? defaultColor : state.getColor(defaultColor);
        }
        if (cellColumn == Column.LINK_QUALITY && value instanceof LinkQuality) {
            return ((LinkQuality) value).getColor();
        }
        return defaultColor;
    }

    private class StateCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 3419402385736937042L;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (!isSelected) {
                component.setBackground(getCellColor(value, column));
            }
            return component;
        }
    }
}
