/*
 * Builds the conventional local status view by overriding the three panel factories of
 * LocalStatusView: a state panel of labelled value readouts, a subsite table and a buttons panel.
 * The state panel pairs each label text with a value component that is given its tooltip text. The
 * table panel lists its columns, sizes the model for 64 subsites, and links only the link delay
 * column to a configuration field.
 */
package css.device.cm.conv.localstatus;

import css.core.util.CSSUtilities;
import css.device.cm.common.component.localstatus.ActivityStateValueLabel;
import css.device.cm.common.component.localstatus.ComparatorStateValueLabel;
import css.device.cm.common.component.localstatus.LocalStatusStatePanel;
import css.device.cm.common.component.localstatus.LocalStatusTablePanel;
import css.device.cm.common.component.localstatus.LocalStatusView;
import css.device.cm.common.component.localstatus.ReceiveTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.RepeaterStateValueLabel;
import css.device.cm.common.component.localstatus.TransmitTalkgroupIdValueLabel;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.ColumnModel;
import css.device.cm.common.component.localstatus.table.LocalStatusDefaultMouseAdapter;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;

import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;

public class LocalStatusContent extends LocalStatusView {
    private static final long serialVersionUID = 5474871843953056604L;

    /**
     * Row count passed to SubsiteTableModel.
     */
    private static final int SUBSITES = 64;

    /**
     * The window name and field name are used together to look up the configuration field that is
     * linked to the link delay column.
     */
    private static final String WINDOW_NAME = "cm_configuration";
    private static final String DELAY_FIELD_NAME = "convCMDigitalInputDelay";

    /**
     * These *_CODE strings are passed unchanged as label and tooltip text.
     */
    private static final String STATE_LABEL_CODE = "Comparator State";
    private static final String STATE_TOOLTIP_CODE = "Current comparator state.";

    private static final String REPEATER_STATE_LABEL_CODE = "Repeater State";
    private static final String REPEATER_STATE_TOOLTIP_CODE = "Current repeater state.";

    private static final String RECEIVE_TALKGROUP_ID_LABEL_CODE = "Receive Talkgroup ID";
    private static final String RECEIVE_TALKGROUP_ID_TOOLTIP_CODE = "Current receive talkgroup ID";

    private static final String TRANSMIT_TALKGROUP_ID_LABEL_CODE = "Transmit Talkgroup ID";
    private static final String TRANSMIT_TALKGROUP_ID_TOOLTIP_CODE = "Current transmit talkgroup ID";

    private static final String ACTIVITY_STATE_LABEL = "Repeater Activity State";
    private static final String ACTIVITY_STATE_TOOLTIP = "Current repeater activity state.";

    @Override
    protected JPanel createStatePanel() {
        final LocalStatusStatePanel statusPanel = new LocalStatusStatePanel();
        statusPanel.add(STATE_LABEL_CODE, new ComparatorStateValueLabel(STATE_TOOLTIP_CODE));
        statusPanel.add(REPEATER_STATE_LABEL_CODE, new RepeaterStateValueLabel(REPEATER_STATE_TOOLTIP_CODE));
        statusPanel.add(RECEIVE_TALKGROUP_ID_LABEL_CODE, new ReceiveTalkgroupIdValueLabel(RECEIVE_TALKGROUP_ID_TOOLTIP_CODE));
        statusPanel.add(TRANSMIT_TALKGROUP_ID_LABEL_CODE, new TransmitTalkgroupIdValueLabel(TRANSMIT_TALKGROUP_ID_TOOLTIP_CODE));
        statusPanel.add(ACTIVITY_STATE_LABEL, new ActivityStateValueLabel(ACTIVITY_STATE_TOOLTIP));
        return statusPanel;
    }

    @Override
    protected JPanel getTablePanel() {
        // The signal quality and link quality columns are not in this list, even though state
        // frames produce entries for them.
        final List<ColumnModel> columns = Arrays.asList(Column.SUBSITE_ID, Column.ALIAS, Column.STATE,
                Column.LINK_DELAY.linkWithConfigurationFields(CSSUtilities.getFieldInTable(WINDOW_NAME, DELAY_FIELD_NAME)),
                Column.DISABLE_VOTE, Column.VOTED_SUBSITE, Column.FORCE_VOTE);
        final LocalStatusTablePanel tablePanel = new LocalStatusTablePanel(new SubsiteTableModel(columns, SUBSITES));
        // The adapter gets a method reference rather than a session, so each call returns whatever
        // session this view holds at that moment.
        tablePanel.addMouseListener(new LocalStatusDefaultMouseAdapter(this::getSession));

        return tablePanel;
    }

    @Override
    protected JPanel getButtonsPanel() {
        // A new panel is created on each call.
        return new LocalStatusButtonsPanel();
    }
}
