/*
 * Shows a per-subsite status table under a summary box and keeps both in step with composite
 * real-time messages. decode accepts two message types and walks their frames. For each subsite in
 * range it sends every column entry through SubsiteColumnValueSetter, which writes the table cell.
 * For the disable-vote, voted, force-vote and state columns it also updates the matching summary.
 * The summary rests on shared mutable state: four sorted subsite sets plus a
 * SummarySubsiteVoteState. A summary label is rewritten only when its set or summary actually
 * changed. init resets all of this to placeholders and the default model, so subsites from an
 * earlier session do not stay in the summary.
 */
package css.device.cm.common.component.localstatus;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServicePanel;
import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState.Group;
import css.device.cm.common.component.localstatus.table.Column;
import css.device.cm.common.component.localstatus.table.ColumnModel;
import css.device.cm.common.component.localstatus.table.SubsiteStateTable;
import css.device.cm.common.component.localstatus.table.SubsiteTableModel;
import css.device.cm.common.fsp.frame.CompositeFrame;
import css.device.cm.messages.CompositeRealTimeInformationLongDelay;
import css.device.cm.messages.CompositeRealTimeInformationSStateCM;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;

@SuppressWarnings("PMD.TooManyMethods")
public class LocalStatusTablePanel extends ServicePanel {

    private static final long serialVersionUID = 8783484938088339714L;
    /**
     * Placeholder text for value labels that list no subsite; the string helpers also return it
     * for empty sets.
     */
    private static final String NOT_AVAILABLE = "N/A"; //$NON-NLS-1$
    private static final String ZERO = "0"; //$NON-NLS-1$
    /**
     * Model the table starts with and the one init restores; setTableModel can install another in
     * between.
     */
    private SubsiteTableModel defaultModel;
    private static final CssLogger LOG = CssLogger.getCssLogger(LocalStatusTablePanel.class);
    private static final String SUBSITES_SUMMARY_LABEL_CODE = "Subsites Summary"; //$NON-NLS-1$
    /**
     * Each value label lists subsite indexes and each total label shows how many there are; all of
     * them are built in createSummaryPanel.
     */
    private JLabel votedSubsiteValue;
    private JLabel forceVotedSubsiteValue;
    private JLabel activeSubsitesTotal;
    private JLabel activeSubsitesValue;
    private JLabel failedSubsitesTotal;
    private JLabel failedSubsitesValue;
    private JLabel voteDisabledSubsitesTotal;
    private JLabel voteDisabledSubsitesValue;

    private static final String VOTED_SUBSITE_LABEL_CODE = "Voted Subsite"; //$NON-NLS-1$
    private static final String FORCE_VOTED_SUBSITE_LABEL_CODE = "Force Voted Subsite"; //$NON-NLS-1$
    /**
     * These captions start with a space because each follows a count label inside a FlowLayout
     * with no gaps, for example "3 Active Subsites".
     */
    private static final String ACTIVE_SUBSITES_LABEL_CODE = " Active Subsites"; //$NON-NLS-1$
    private static final String FAILED_SUBSITES_LABEL_CODE = " Failed Subsites"; //$NON-NLS-1$
    private static final String VOTE_DISABLED_SUBSITES_LABEL_CODE = " Vote Disabled Subsites"; //$NON-NLS-1$

    private SubsiteStateTable table;
    /**
     * Sorted sets, so listed indexes come out in ascending order and the force-voted label shows
     * the lowest index.
     */
    private Set<Integer> forceVotedSubsiteSet = new TreeSet<>();
    private Set<Integer> activeSubsitesSet = new TreeSet<>();
    private Set<Integer> failedSubsitesSet = new TreeSet<>();
    private Set<Integer> voteDisabledSubsitesSet = new TreeSet<>();
    /**
     * Tracks, for each mutually exclusive vote state, the lowest subsite reporting it; feeds the
     * voted subsite label.
     */
    private SummarySubsiteVoteState votedSubsite = new SummarySubsiteVoteState();

    /**
     * The summary in row 0 keeps its natural height (weighty 0), while the table in row 1 takes
     * all extra vertical space. A null model is rejected before any component is built.
     */
    public LocalStatusTablePanel(SubsiteTableModel defaultModel) {
        Objects.requireNonNull(defaultModel);
        this.defaultModel = defaultModel;
        setLayout(new GridBagLayout());
        add(createSummaryPanel(), getConstraints(0, 0, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 1, new Insets(0, 0, 0, 0)));

        add(createTablePanel(), getConstraints(0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, new Insets(10, 0, 5, 0)));
    }

    /**
     * createTablePanel assigns the field during construction, so after that this returns the table
     * shown in the scroll pane rather than creating a new one.
     */
    private SubsiteStateTable getTable() {
        if (table == null) {
            table = new SubsiteStateTable(defaultModel);
        }
        return table;
    }

    /**
     * Sets a new subsite table model for this panel.
     *
     * @param model the model to set
     */
    protected void setTableModel(SubsiteTableModel model) {
        // getSubsiteCount reads the installed model, so the subsite range that decodeFrame accepts
        // follows whatever model is set here.
        SubsiteStateTable table = getTable();
        table.setModel(model);
        table.repaint();
    }

    @Override
    public synchronized void addMouseListener(MouseListener listener) {
        // Listeners are attached to the table instead of the panel, so callers registering on this
        // panel get clicks on table rows.
        getTable().addMouseListener(listener);
    }

    @Override
    public synchronized void removeMouseListener(MouseListener listener) {
        getTable().removeMouseListener(listener);
    }

    @Override
    public synchronized MouseListener[] getMouseListeners() {
        return getTable().getMouseListeners();
    }

    /**
     * Writes one cell for the given column and subsite, then repaints so the change shows at once.
     */
    private <E extends Object> void setSubsiteValue(ColumnModel model, E value, int subsite) {
        SubsiteStateTable table = getTable();
        table.setValue(model, value, subsite);
        table.repaint();
    }

    /**
     * Returns the number of row in the Table.
     * 
     * @return the number of row in the Table
     */
    private int getSubsiteCount() {
        // The row count is also the highest subsite index decodeFrame accepts, because subsites
        // are numbered from 1.
        return getTable().getModel().getRowCount();
    }

    private JPanel createSummaryPanel() {
        Border secondBorder = BorderFactory.createEmptyBorder(1, 3, 1, 2);
        // A single border instance is shared by all five value labels, so they look the same.
        CompoundBorder processPanelBorder = BorderFactory.createCompoundBorder(BorderFactory.
                createBevelBorder(BevelBorder.LOWERED, getBackground().brighter(), getBackground().darker()), secondBorder);

        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.
                createTitledBorder(SUBSITES_SUMMARY_LABEL_CODE));
        // Row 0 holds two label and value pairs across four columns: the voted subsite and the
        // force-voted subsite.
        panel.add(new ComponentWrapper(this, new JLabel(VOTED_SUBSITE_LABEL_CODE)).build(),
                getConstraints(0, 0, 0.0, 1));
        votedSubsiteValue = (JLabel) (new ComponentWrapper(this, new JLabel(NOT_AVAILABLE)).setBorder(processPanelBorder).build());
        panel.add(votedSubsiteValue,
                getConstraints(1, 0, 0.0, 1));

        panel.add(new ComponentWrapper(this, new JLabel(FORCE_VOTED_SUBSITE_LABEL_CODE)).build(),
                getConstraints(2, 0, 0.0, 1));
        forceVotedSubsiteValue = (JLabel) (new ComponentWrapper(this, new JLabel(NOT_AVAILABLE)).setBorder(processPanelBorder).build());
        panel.add(forceVotedSubsiteValue,
                getConstraints(3, 0, 0.0, 1));

        activeSubsitesTotal = new JLabel(ZERO);
        // Rows 1 to 3 each put a count-plus-caption panel in column 0 and a value label spanning
        // three columns.
        panel.add(createSubsitePanel(activeSubsitesTotal, ACTIVE_SUBSITES_LABEL_CODE), getConstraints(0, 1, 0.0, 1));
        activeSubsitesValue = (JLabel) (new ComponentWrapper(this, new JLabel(NOT_AVAILABLE)).setBorder(processPanelBorder).build());
        panel.add(activeSubsitesValue,
                getConstraints(1, 1, 0.0, 3));

        failedSubsitesTotal = new JLabel(ZERO);
        panel.add(createSubsitePanel(failedSubsitesTotal, FAILED_SUBSITES_LABEL_CODE), getConstraints(0, 2, 0.0, 1));
        failedSubsitesValue = (JLabel) (new ComponentWrapper(this, new JLabel(NOT_AVAILABLE)).setBorder(processPanelBorder).build());
        panel.add(failedSubsitesValue,
                getConstraints(1, 2, 0.0, 3));

        voteDisabledSubsitesTotal = new JLabel(ZERO);
        panel.add(createSubsitePanel(voteDisabledSubsitesTotal, VOTE_DISABLED_SUBSITES_LABEL_CODE), getConstraints(0, 3, 0.0, 1));
        voteDisabledSubsitesValue = (JLabel) (new ComponentWrapper(this, new JLabel(NOT_AVAILABLE)).setBorder(processPanelBorder).build());
        panel.add(voteDisabledSubsitesValue,
                getConstraints(1, 3, 0.0, 3));

        //those components is for columnizing a panel
        panel.add(Box.createRigidArea(new Dimension(150, 1)), getConstraints(0, 4, 0.0, 1));
        panel.add(Box.createRigidArea(new Dimension(170, 1)), getConstraints(1, 4, 0.0, 1));
        panel.add(Box.createRigidArea(new Dimension(150, 1)), getConstraints(2, 4, 0.0, 1));
        panel.add(Box.createRigidArea(new Dimension(170, 1)), getConstraints(3, 4, 0.0, 1));
        
        // This fifth column takes all spare width (weightx 1). The struts above therefore fix the
        // four column widths at 150, 170, 150 and 170 pixels and keep those columns packed to the
        // left.
        panel.add(Box.createRigidArea(new Dimension(1, 1)), getConstraints(4, 4, 1.0, 1));
        return panel;
    }

    private JPanel createSubsitePanel(JLabel label, String labelKey) {
        // Zero horizontal and vertical gaps keep the count directly beside its caption.
        JPanel componentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        componentPanel.add(label);
        componentPanel.add(new ComponentWrapper(this, new JLabel(labelKey)).build());
        return componentPanel;
    }

    private GridBagConstraints getConstraints(int gridx, int gridy, double weightx, double weighty, int anchor, int fill, int gridwidth, Insets insets) {
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.gridwidth = gridwidth;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.insets = insets;
        return constraints;
    }

    private GridBagConstraints getConstraints(int gridx, int gridy, double weightx, int gridwidth) {
        // Summary cells are centred, fill their cell, never take extra height and get 3-pixel
        // vertical and 5-pixel horizontal padding.
        return getConstraints(gridx, gridy, weightx, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, gridwidth, new Insets(3, 5, 3, 5));
    }

    private JComponent createTablePanel() {
        JScrollPane scrollPane = new JScrollPane();
        // Assigns the field directly, which makes getTable return this same instance later.
        table = new SubsiteStateTable(defaultModel);
        scrollPane.setViewportView(table);
        // Sizes the scroll pane from the table's preferred viewport, so the table determines the
        // initial height of the panel.
        scrollPane.setPreferredSize(table.getPreferredScrollableViewportSize());
        return scrollPane;
    }

    /**
     * Resets every summary label and tracking set and puts back the default model. Fresh sets,
     * rather than cleared ones, start each session's summary empty.
     */
    public void init() {
        votedSubsiteValue.setText(NOT_AVAILABLE);
        forceVotedSubsiteValue.setText(NOT_AVAILABLE);
        activeSubsitesValue.setText(NOT_AVAILABLE);
        activeSubsitesTotal.setText(ZERO);
        failedSubsitesValue.setText(NOT_AVAILABLE);
        failedSubsitesTotal.setText(ZERO);
        voteDisabledSubsitesValue.setText(NOT_AVAILABLE);
        voteDisabledSubsitesTotal.setText(ZERO);
        table.setModel(defaultModel);
        forceVotedSubsiteSet = new TreeSet<>();
        activeSubsitesSet = new TreeSet<>();
        failedSubsitesSet = new TreeSet<>();
        voteDisabledSubsitesSet = new TreeSet<>();
        votedSubsite = new SummarySubsiteVoteState();
    }

    /**
     * Only the two composite message types are decoded; any other object is ignored without
     * logging.
     */
    public void decode(FspRealTimeDataObject rtsObject) {
        if(rtsObject instanceof CompositeRealTimeInformationSStateCM
                || rtsObject instanceof CompositeRealTimeInformationLongDelay){
            decodeFrame(rtsObject);
        }
    }

    private void decodeFrame(FspRealTimeDataObject<CompositeFrame> fspCompositeRealTimeInformation) {
        Iterator<CompositeFrame> frames = fspCompositeRealTimeInformation.iterator();
        // The row count is read once per message, so every frame in that message is checked
        // against the same range.
        int countSubsites = getSubsiteCount();
        while (frames.hasNext()) {
            CompositeFrame compositeFrame = frames.next();
            int subsite = compositeFrame.getSubsiteNumber();
            // Subsites are numbered from 1. With 8 rows, frames for subsites 1 to 8 are applied,
            // while 0 or 9 are skipped with a warning.
            if (1 <= subsite && subsite <= countSubsites) {
                setColumnsValueForSubsite(subsite, compositeFrame.getValues());
            } else {
                LOG.warn("Wrong number of Subsites!");
            }
        }
    }

    /**
     * Sets the table values using provided entries.
     *
     * @param subsite index of the subsite for which the entries are
     * @param compositeFrameValues a collection containing entries with {@code
     * Column} as a key and parsed data as a value
     */
    private void setColumnsValueForSubsite(int subsite, Collection<CompositeFrame.Entry<Column, ?>> compositeFrameValues) {
        // Entries are applied in the frame's order; an unknown column is logged and the remaining
        // entries are still applied.
        for (CompositeFrame.Entry<Column, ?> entry : compositeFrameValues) {
            Optional<SubsiteColumnValueSetter> setter = SubsiteColumnValueSetter.getByColumn(entry.getColumn());
            if (setter.isPresent()) {
                setter.get().setSubsiteValue(entry.getValue(), subsite, this);
            } else {
                LOG.warn("Unknown column name: " + entry.getColumn().getName());
            }
        }
    }
    
    @Override
    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }

    /**
     * The return value of add or remove tells whether membership changed. For example, disabling
     * subsite 4 twice refreshes the labels only the first time.
     */
    private void setDisabledSubsites(int subsite, boolean isVoteDisabled) {
        boolean wasUpdated;
        if (isVoteDisabled) {
            wasUpdated = voteDisabledSubsitesSet.add(subsite);
        } else {
            wasUpdated = voteDisabledSubsitesSet.remove(subsite);
        }
        if (wasUpdated) {
            voteDisabledSubsitesValue.setText(subsiteListToString(voteDisabledSubsitesSet));
            voteDisabledSubsitesTotal.setText(Integer.toString(voteDisabledSubsitesSet.size()));
        }
    }

    private void setVotedSubsite(int subsite, Collection<SubsiteVoteState> states) {
        // The label is rewritten only when the summary reports a change for this subsite.
        if (votedSubsite.setStateForSubsite(subsite, states)) {
            votedSubsiteValue.setText(votedSubsite.toString());
        }        
    }  

    private void setForceVoteSubsites(int subsite, boolean isForceVoted) {
        boolean wasUpdated;
        // Only membership is tracked; the label shows just the lowest force-voted index, not the
        // whole set.
        if (isForceVoted) {
            wasUpdated = forceVotedSubsiteSet.add(subsite);
        } else {
            wasUpdated = forceVotedSubsiteSet.remove(subsite);
        }
        if (wasUpdated) {
            forceVotedSubsiteValue.setText(singleSubsiteToString(forceVotedSubsiteSet));
        }
    }

    private void setSubsiteState(int subsite, SubsiteState state) {
        boolean activeSubsitesSetChanged;
        boolean failedSubsitesSetChanged;
        // A FAILED subsite moves from the active set to the failed set, and ACTIVE does the
        // reverse. For example, subsite 3 going from ACTIVE to FAILED refreshes both the active
        // and the failed labels.
        if (state.getActivity() == SubsiteState.SummaryType.FAILED) {
            activeSubsitesSetChanged = activeSubsitesSet.remove(subsite);
            failedSubsitesSetChanged = failedSubsitesSet.add(subsite);
        } else if (state.getActivity() == SubsiteState.SummaryType.ACTIVE) {
            activeSubsitesSetChanged = activeSubsitesSet.add(subsite);
            failedSubsitesSetChanged = failedSubsitesSet.remove(subsite);
        } else {
            // Any other activity takes the subsite out of both sets, so it is listed as neither
            // active nor failed.
            activeSubsitesSetChanged = activeSubsitesSet.remove(subsite);
            failedSubsitesSetChanged = failedSubsitesSet.remove(subsite);
        }
        if (activeSubsitesSetChanged) {
            activeSubsitesValue.setText(subsiteListToString(activeSubsitesSet));
            activeSubsitesTotal.setText(Integer.toString(activeSubsitesSet.size()));
        }
        if (failedSubsitesSetChanged) {
            failedSubsitesValue.setText(subsiteListToString(failedSubsitesSet));
            failedSubsitesTotal.setText(Integer.toString(failedSubsitesSet.size()));
        }
    }

    /**
     * Returns the set as comma-separated list with subsite indexes,
     * cut off with ", ..." once the text grows past about 60 characters.
     *
     * @param subsiteSet subsite set
     *
     * @return a string value of subsite indexes set
     */
    private String subsiteListToString(Set<Integer> subsiteSet) {
        // An empty set shows the placeholder rather than an empty string.
        if (subsiteSet.isEmpty()) {
            return NOT_AVAILABLE;
        }
        StringBuilder stringBuilder = new StringBuilder();
        subsiteSet.forEach((subsiteIndex) -> {
            stringBuilder.append(subsiteIndex).append(", ");
        });
        int length = stringBuilder.length();
        // trim list
        if (length >= 66) {
            // indexOf cannot return -1 here, because the trailing delimiter sits at length minus
            // 2, which is at least 64. Example: subsites 10 to 31 build 88 characters with
            // delimiters at 2, 6, 10 and so on. The first delimiter at or past 60 is at 62, so the
            // text ends after 25 followed by ", ...".
            int lastDelimeter = stringBuilder.indexOf(", ", 60);
            stringBuilder.replace(lastDelimeter, length, ", ...");
        } else {
            // Short lists only lose the trailing delimiter: "1, 2, 3, " becomes "1, 2, 3".
            stringBuilder.delete(length - 2, length);
        }
        
        return stringBuilder.toString();
    }
       
    /**
     * Returns the first element of the {@code Set} as a string or, if the set is empty,
     * the {@value #NOT_AVAILABLE} {@code String}.
     *
     * @param set subsites or indexes
     *
     * @return a string obtained from the set elements
     */
    private String singleSubsiteToString(Set<Integer> set) {
        // With the TreeSet used here, the first element is the lowest subsite index.
        return set.stream().map(Object::toString).findFirst().orElse(NOT_AVAILABLE);
    }

    /**
     * The enum combines columns from table model and set values for table and local fields
     * by given column and subsite index.
     *
     */
    private enum SubsiteColumnValueSetter {
        DISABLE_VOTE(Column.DISABLE_VOTE) {
            @Override
            <E> void setSubsiteValue(E value, int subsite, LocalStatusTablePanel panelObject) {
                panelObject.setSubsiteValue(super.columnValue, value, subsite);
                panelObject.setDisabledSubsites(subsite, (Boolean) value);
            }
        },
        VOTED_SUBSITE(Column.VOTED_SUBSITE) {
            @Override
            <E> void setSubsiteValue(E value, int subsite, LocalStatusTablePanel panelObject) {
                // The cell gets the joined text of the states, while the summary works on the list
                // itself.
                panelObject.setSubsiteValue(super.columnValue, SubsiteVoteState.toJoinedString((List<SubsiteVoteState>) value), subsite);
                panelObject.setVotedSubsite(subsite, (List<SubsiteVoteState>) value);
            }
        },
        FORCE_VOTE(Column.FORCE_VOTE) {
            @Override
            <E> void setSubsiteValue(E value, int subsite, LocalStatusTablePanel panelObject) {
                panelObject.setSubsiteValue(super.columnValue, value, subsite);
                panelObject.setForceVoteSubsites(subsite, (Boolean) value);
            }
        },
        STATE(Column.STATE) {
            @Override
            <E> void setSubsiteValue(E value, int subsite, LocalStatusTablePanel panelObject) {
                // The cell shows the state's text, while the active and failed summary uses only
                // its activity.
                panelObject.setSubsiteValue(super.columnValue, value.toString(), subsite);
                panelObject.setSubsiteState(subsite, (SubsiteState) value);
            }
        },
        /**
         * These columns have no summary, so they use the default method, which only writes the
         * cell.
         */
        SIGNAL_QUALITY(Column.SIGNAL_QUALITY),
        LINK_QUALITY(Column.LINK_QUALITY),
        LINK_DELAY(Column.LINK_DELAY),
        ALIAS(Column.ALIAS);

        private Column columnValue;
        /**
         * Static fields of an enum are initialised after its constants, so values() is complete
         * here. If two constants used the same Column, toMap would throw and the enum would fail
         * to initialise.
         */
        private static Map<Column, SubsiteColumnValueSetter> columnMap = Arrays.stream(
                SubsiteColumnValueSetter.values()).collect(Collectors.toMap(setter -> setter.columnValue, setter -> setter));

        static Optional<SubsiteColumnValueSetter> getByColumn(Column columnValue) {
            // A column with no constant gives an empty Optional, and the caller logs it.
            return Optional.ofNullable(columnMap.get(columnValue));
        }

        SubsiteColumnValueSetter(Column columnValue) {
            this.columnValue = columnValue;
        }

        <E> void setSubsiteValue(E value, int subsite, LocalStatusTablePanel panelObject) {
            panelObject.setSubsiteValue(columnValue, value, subsite);
        }
    }

    /**
     * Summary of the subsite vote states: for each mutually exclusive state
     * it keeps the lowest subsite index currently reporting that state.
     */
    private class SummarySubsiteVoteState   {
        /**
         * Groups are kept in the enum's declaration order, which decides which group toString
         * shows first.
         */
        private final List<Group> mutuallyExlusiveSubsiteGroup = EnumSet.allOf(Group.class)
                .stream()
                .filter(Group::isMutuallyExlusive)
                .collect(Collectors.toList());
        /**
         * Full set of states that each update copies to work out which states the subsite did not
         * report.
         */
        private final EnumSet<SubsiteVoteState> allStates = EnumSet.allOf(SubsiteVoteState.class);
        /**
         * Maps a mutually exclusive state to the lowest subsite reporting it. A cleared entry
         * stays in the map with a null value.
         */
        private final Map<SubsiteVoteState, Integer> subsiteMap = new HashMap<>(); 

        /**
         * Updates the summary with the states reported by a subsite.
         *
         * @param subsite index of the subsite
         * @param states the states reported by the subsite
         * @return true if state was updated
         */
        boolean setStateForSubsite(int subsite, Collection<SubsiteVoteState> states) {
            boolean isUpdated = false;
            
            for (SubsiteVoteState state : states) {
                if (state.getGroup().isMutuallyExlusive()) {                    
                    // merge stores the subsite when the key is absent or holds null, and otherwise
                    // keeps the lower of the two. Example: with the state held by 2, subsite 1
                    // replaces it and counts as an update, while subsite 3 leaves 2.
                    Integer storedSubsite = subsiteMap.merge(state, subsite, this::lowerOf);
                    // This is also true when the subsite was already stored, so an unchanged
                    // report still refreshes the label.
                    isUpdated |= (storedSubsite != null) && (storedSubsite.intValue() == subsite);
                }
            }
            
            // The states this subsite did not report, including non-exclusive ones; for those,
            // replace finds no entry and returns false.
            EnumSet<SubsiteVoteState> complementToState = allStates.clone();
            complementToState.removeAll(states);
            
            for (SubsiteVoteState state : complementToState) {
                // Clears an entry only if it currently names this subsite. The entry then stays
                // empty until some subsite reports that state again, even if others still hold it.
                isUpdated |= subsiteMap.replace(state, subsite, null);
            }
            
            return isUpdated;
        }
        private Integer lowerOf(Integer current, Integer candidate) {
            // On a tie the stored value is kept; a null current value yields the candidate.
            return (current != null && current <= candidate) ? current : candidate;
        }

        @Override
        public String toString() {
            // The first group in declaration order that has any stored subsite decides the text;
            // later groups are not shown. Each state becomes "index short-label", and several are
            // joined with " / ".
            for (Group group : mutuallyExlusiveSubsiteGroup) {
                List<String> list = new ArrayList<>();
                for (SubsiteVoteState state : SubsiteVoteState.getByGroup(group)) {
                    Integer subsiteIndex = subsiteMap.get(state);
                    if (subsiteIndex != null) {
                        list.add(subsiteIndex.toString() + " " + state.getShortLabel());
                    }
                }
                if (!list.isEmpty()) {
                    return String.join(" / ", list);
                }
            }
            return NOT_AVAILABLE;
        }
    }
}
