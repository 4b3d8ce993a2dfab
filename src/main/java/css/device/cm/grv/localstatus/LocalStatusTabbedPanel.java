package css.device.cm.grv.localstatus;

import css.core.screens.component.ServiceInternalMutableTabbedPanel;
import css.device.cm.conv.localstatus.LocalStatusContent;

/**
 * The service panel of the local status frame: the conventional comparator's local status as its
 * tab.
 */
public class LocalStatusTabbedPanel extends ServiceInternalMutableTabbedPanel {
    private static final long serialVersionUID = 1927345078160953386L;
    private static final String CONVENTIONAL_TAB_TITLE = "Conventional";

    public LocalStatusTabbedPanel() {
        add(CONVENTIONAL_TAB_TITLE, new LocalStatusContent());
    }
}
