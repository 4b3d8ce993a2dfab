package css.device.cm.common.component.localstatus.state;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * @.purpose Stores the voted states of a subsite, their labels and the group each belongs to
 */
public enum SubsiteVoteState {

    NOT_VOTED(Group.NONE, "", ""),
    VOTED_ANALOG(Group.ANALOG_FDMA, "Analog", "Analog"),
    VOTED_FDMA(Group.ANALOG_FDMA, "FDMA", "FDMA"),
    VOTED_TDMA_SLOT_1(Group.TDMA, "TDMA Slot 1", "Slot 1"),
    VOTED_TDMA_SLOT_2(Group.TDMA, "TDMA Slot 2", "Slot 2");

    /**
     * Each voted state of a mutually exclusive group is held by one subsite at a time.
     */
    public enum Group {
        TDMA(true), ANALOG_FDMA(true), NONE(false);

        private boolean mutuallyExclusive;

        Group(final boolean mutuallyExclusive) {
            this.mutuallyExclusive = mutuallyExclusive;
        }

        public boolean isMutuallyExlusive() {
            return mutuallyExclusive;
        }
    }

    private Group group;
    private String label;
    private String shortLabel;

    SubsiteVoteState(final Group group, final String label, final String shortLabel) {
        this.group = group;
        this.label = label;
        this.shortLabel = shortLabel;
    }

    public Group getGroup() {
        return group;
    }

    public String getShortLabel() {
        return shortLabel;
    }

    public static List<SubsiteVoteState> getByGroup(final Group group) {
        return Stream.of(values()).filter(state -> state.group == group).collect(Collectors.toList());
    }

    /**
     * The labels of the states, comma-separated; NOT_VOTED alone gives an empty string.
     */
    public static String toJoinedString(final List<SubsiteVoteState> states) {
        return states.stream().map(state -> state.label).collect(Collectors.joining(", "));
    }
}
