package css.core.util.component;

import css.core.screens.tools.StatusBarListener;

import java.awt.BorderLayout;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Stand-in for the host application's filterable table: the table under a filter text field and
 * an "Enable filtering" check box. While the box is ticked the table's {@link FilterableTableModel}
 * shows the rows holding the text. A new model drops the check box listeners added before it.
 */
public class FilterableTableComponent extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String FILTER_LABEL = "Filter ";
    private static final String ENABLE_FILTERING = "Enable filtering";
    private final JTextField filterText = new JTextField();
    private final JCheckBox enableFiltering = new JCheckBox(ENABLE_FILTERING, true);
    private final List<ItemListener> itemListeners = new ArrayList<>();
    private JTable table;

    public FilterableTableComponent() {
        super(new BorderLayout());
        JPanel filterPanel = new JPanel(new BorderLayout());
        filterPanel.add(new JLabel(FILTER_LABEL), BorderLayout.WEST);
        filterPanel.add(filterText, BorderLayout.CENTER);
        filterPanel.add(enableFiltering, BorderLayout.EAST);
        add(filterPanel, BorderLayout.NORTH);
        enableFiltering.addItemListener(e -> applyFilter());
        filterText.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                applyFilter();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                applyFilter();
            }
        });
    }

    public void initComponent(JTable table) {
        this.table = table;
        add(new JScrollPane(table), BorderLayout.CENTER);
        applyFilter();
    }

    public void setModel(FilterableTableModel model) {
        itemListeners.forEach(enableFiltering::removeItemListener);
        itemListeners.clear();
        table.setModel(model);
        applyFilter();
    }

    public void addEnableFilteringItemListener(ItemListener listener) {
        itemListeners.add(listener);
        enableFiltering.addItemListener(listener);
    }

    public void addFocusListener(StatusBarListener statusBarListener, String statusMessage) {
        statusBarListener.registerComponent(filterText, statusMessage);
    }

    public void setFilteringState(boolean enabled) {
        enableFiltering.setSelected(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        filterText.setEnabled(enabled);
        enableFiltering.setEnabled(enabled);
        table.setEnabled(enabled);
    }

    private void applyFilter() {
        if (table != null && table.getModel() instanceof FilterableTableModel) {
            ((FilterableTableModel) table.getModel()).setFilter(enableFiltering.isSelected() ? filterText.getText() : "");
        }
    }
}
