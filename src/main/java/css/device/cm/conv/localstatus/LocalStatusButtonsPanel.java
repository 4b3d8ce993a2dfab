package css.device.cm.conv.localstatus;

import css.device.cm.common.component.localstatus.UpdateLinkDelayButton;
import css.device.cm.common.component.localstatus.V52TestPatternButton;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The buttons of the conventional comparator's local status: Update IP Link Delay and the V.52
 * test pattern.
 */
public class LocalStatusButtonsPanel extends JPanel {
    private static final long serialVersionUID = -7125390815364893204L;

    public LocalStatusButtonsPanel() {
        super(new FlowLayout(FlowLayout.CENTER, 10, 0));
        add(new UpdateLinkDelayButton());
        add(new V52TestPatternButton());
    }
}
