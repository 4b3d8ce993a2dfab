package css.device.common.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.util.function.BooleanSupplier;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import simulator.comparator.SimulatedComparator;

/**
 * The Status Report screen as the host's menu opens it. Its progress monitor opens a dialog, so
 * these tests need a display (xvfb-run, as the README's test command runs them).
 */
class CommonStatusReportPanelMakerTest {
    private CommonStatusReportPanelMaker maker;
    private CommonStatusReportPanel panel;
    private JTable table;

    @BeforeEach
    void open() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless(), "the panel's progress monitor needs a display");
        SimulatedComparator.restart();
        maker = new CommonStatusReportPanelMaker();
        SwingUtilities.invokeAndWait(() -> maker.operationSelected("Status Report"));
        panel = (CommonStatusReportPanel) maker.m_gui;
        table = find(panel, JTable.class);
        await(() -> table.getRowCount() == 3 && panel.clearLogButton.isEnabled());
    }

    @AfterEach
    void close() throws Exception {
        System.clearProperty("popup.confirm");
        if (panel != null) {
            SwingUtilities.invokeAndWait(() -> panel.m_window.dispose());
        }
    }

    @Test
    void openShowsTheFirstExternalLog() {
        assertEquals("Error Log", find(panel, JComboBox.class).getSelectedItem());
        assertEquals("Link to the subsite lost", table.getValueAt(0, 1));
        assertEquals("Severity", table.getColumnName(3));
    }

    @Test
    void clearEmptiesTheLogOnTheComparator() throws Exception {
        System.setProperty("popup.confirm", "true");
        SwingUtilities.invokeAndWait(panel.clearLogButton::doClick);
        await(() -> table.getRowCount() == 0 && panel.clearLogButton.isEnabled());

        TableModel cleared = table.getModel();
        SwingUtilities.invokeAndWait(panel.refreshButton::doClick);
        await(() -> table.getModel() != cleared && panel.refreshButton.isEnabled());
        assertEquals(0, table.getRowCount());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean(), "not reached in 15 s");
    }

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
