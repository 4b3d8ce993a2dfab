package css.device.cm.common.component.localstatus.table;

import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.cm.common.fsp.StatusCommand;
import css.device.cm.common.fsp.StatusOperation;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Supplier;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Right-click on a subsite row of the table pops up that subsite's vote actions: Disable Vote or
 * Enable Vote, and Force Vote or Clear Force Vote, as the row shows them. The chosen action is
 * sent through the session of the screen.
 */
public class LocalStatusDefaultMouseAdapter extends MouseAdapter {
    private static final CssLogger LOG = CssLogger.getCssLogger(LocalStatusDefaultMouseAdapter.class);
    private static final String VOTE_ACTION_FAILED_MSG = "%s failed for subsite %d.";

    private final Supplier<Session> sessionSupplier;

    public LocalStatusDefaultMouseAdapter(Supplier<Session> sessionSupplier) {
        this.sessionSupplier = sessionSupplier;
    }

    /**
     * Popups are triggered on press on some platforms and on release on others.
     */
    @Override
    public void mousePressed(MouseEvent event) {
        showPopup(event);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        showPopup(event);
    }

    private void showPopup(MouseEvent event) {
        if (event.isPopupTrigger() && event.getSource() instanceof SubsiteStateTable) {
            final SubsiteStateTable table = (SubsiteStateTable) event.getSource();
            final int row = table.rowAtPoint(event.getPoint());
            if (row >= 0) {
                createPopup(table, row).show(table, event.getX(), event.getY());
            }
        }
    }

    /**
     * The vote actions of the subsite in the row.
     */
    JPopupMenu createPopup(SubsiteStateTable table, int row) {
        final SubsiteTableModel model = (SubsiteTableModel) table.getModel();
        final int subsite = row + 1;
        final JPopupMenu popup = new JPopupMenu();
        popup.add(createItem(Boolean.TRUE.equals(model.getValue(Column.DISABLE_VOTE, row))
                ? VoteAction.ENABLE_VOTE : VoteAction.DISABLE_VOTE, subsite));
        popup.add(createItem(Boolean.TRUE.equals(model.getValue(Column.FORCE_VOTE, row))
                ? VoteAction.CLEAR_FORCE_VOTE : VoteAction.FORCE_VOTE, subsite));
        return popup;
    }

    private JMenuItem createItem(VoteAction action, int subsite) {
        final JMenuItem item = new JMenuItem(action.label);
        item.addActionListener(event -> sessionSupplier.get().send(Task.of((code, commands) -> {
            // The next subsite frames show the change; only a failure is reported here.
            if (code != 0) {
                LOG.info(action.label + " for subsite " + subsite + " returned error code: " + code);
                new ErrorPopup().display(String.format(VOTE_ACTION_FAILED_MSG, action.label, subsite));
            }
        }, action.operation.getKey(), StatusCommand.SUBSITE_NUMBER.generate(subsite))));
        return item;
    }

    private enum VoteAction {
        DISABLE_VOTE("Disable Vote", StatusOperation.SUBSITE_DISABLE_VOTE),
        ENABLE_VOTE("Enable Vote", StatusOperation.SUBSITE_ENABLE_VOTE),
        FORCE_VOTE("Force Vote", StatusOperation.SUBSITE_FORCE_VOTE),
        CLEAR_FORCE_VOTE("Clear Force Vote", StatusOperation.SUBSITE_CLEAR_FORCE_VOTE);

        private final String label;
        private final StatusOperation operation;

        VoteAction(String label, StatusOperation operation) {
            this.label = label;
            this.operation = operation;
        }
    }
}
