package css.core.screens.component;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the host application's tabbed service panel: add(title, panel) adds a tab.
 */
public class ServiceInternalMutableTabbedPanel extends ServicePanel {
    private static final long serialVersionUID = 1L;
    private final JTabbedPane tabs = new JTabbedPane();

    public ServiceInternalMutableTabbedPanel() {
        super.setLayout(new BorderLayout());
        super.add(tabs, BorderLayout.CENTER);
    }

    @Override
    public Component add(String title, Component component) {
        tabs.addTab(title, component);
        return component;
    }
}
