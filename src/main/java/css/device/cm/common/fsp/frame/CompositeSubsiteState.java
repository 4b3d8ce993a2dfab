/*
 * Decodes a subsite status frame from bytes 0 to 2 into six table entries: vote disable, voted
 * slots, force vote, state, signal quality and link quality. The constructor resolves the state
 * once from the high nibble of byte 1 and stores it. The other fields are read from bit fields
 * when getValues runs, and the vote, signal and link results depend on that stored state. Byte 1
 * also carries two logical voice channel bits. Byte 2 holds the vote disable, force vote and voted
 * flags and a three-bit quality value.
 */
package css.device.cm.common.fsp.frame;

import css.device.cm.common.component.localstatus.state.LinkQuality;
import css.device.cm.common.component.localstatus.state.SubsiteState;
import css.device.cm.common.component.localstatus.state.SubsiteVoteState;
import css.device.cm.common.component.localstatus.table.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CompositeSubsiteState implements CompositeFrame<Column> {
    private final Byte[] data;
    private final SubsiteState state;

    private static final int FIRST_BYTE_INDEX = 0;
    private static final int SECOND_BYTE_INDEX = 1;
    private static final int THIRD_BYTE_INDEX = 2;

    private static final int EIGHT_BIT_MASK = 0xFF;

    private static final int STATE_BITS_SHIFT = 4;
    private static final int FOUR_BIT_MASK = 0xF;

    private static final int LVC0_BITS_SHIFT = 3;
    private static final int ONE_BIT_MASK = 0x1;

    private static final int LVC1_BITS_SHIFT = 2;

    private static final int VD_BITS_SHIFT = 7;

    private static final int FV_BITS_SHIFT = 6;

    private static final int VS_TDMA_BITS_SHIFT = 5;

    private static final int VS0_BITS_SHIFT = 4;

    private static final int VS1_BITS_SHIFT = 3;

    private static final int THREE_BIT_MASK = 0x7;

    /**
     * For states in this set, the three-bit quality value is reported as link quality. All other
     * states report LinkQuality.EMPTY.
     */
    private Set<SubsiteState> digitalSubsiteStates = EnumSet.of(SubsiteState.IDLE, SubsiteState.DISABLED, SubsiteState.FAILED,
            SubsiteState.FDMA_VOICE, SubsiteState.DATA);

    public CompositeSubsiteState(final Byte[] data) {
        Objects.requireNonNull(data);
        this.data = data;
        // Resolved here so that getValues and the vote logic share one state value. It relies on
        // data having been assigned on the line before.
        this.state = SubsiteState.findByCode(calulateSiteState());
    }

    @Override
    public int getSubsiteNumber() {
        return data[FIRST_BYTE_INDEX] & EIGHT_BIT_MASK;
    }

    @Override
    public Collection<Entry<Column, ?>> getValues() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(new Entry<>(Column.DISABLE_VOTE, isVoteDisabled()),
                new Entry<>(Column.VOTED_SUBSITE, getSubsiteVoteState()), new Entry<>(Column.FORCE_VOTE, isForceVoted()),
                new Entry<>(Column.STATE, getSubsiteState()), new Entry<>(Column.SIGNAL_QUALITY, getSubsiteSignalQuality()),
                new Entry<>(Column.LINK_QUALITY, getSubsiteLinkQuality()));
    }

    private int calulateSiteState() {
        // The byte is sign-extended before >>>, but the 0xF mask keeps only bits 4 to 7 of the
        // byte. For example, 0xA5 gives 10.
        return (data[SECOND_BYTE_INDEX] >>> STATE_BITS_SHIFT) & FOUR_BIT_MASK;
    }

    private SubsiteState getSubsiteState() {
        return state;
    }

    private int getLVC0State() {
        // Bit 3 of byte 1; the mask isolates one bit after the shift, so sign extension does not
        // leak in.
        return (data[SECOND_BYTE_INDEX] >>> LVC0_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private int getLVC1State() {
        return (data[SECOND_BYTE_INDEX] >>> LVC1_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private int getVoteDisable() {
        // Bit 7 of byte 2; it is 1 exactly when the byte is negative.
        return (data[THIRD_BYTE_INDEX] >>> VD_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private boolean isVoteDisabled() {
        return getVoteDisable() == 1;
    }

    private int getForceVote() {
        return (data[THIRD_BYTE_INDEX] >>> FV_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private boolean isForceVoted() {
        return getForceVote() == 1;
    }

    private int getVotedSubSiteType() {
        return (data[THIRD_BYTE_INDEX] >>> VS_TDMA_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private List<SubsiteVoteState> getSubsiteVoteState() {
        // For analog or FDMA voice, bit 5 of byte 2 marks the subsite as voted. This gives one
        // entry that matches the state.
        if (EnumSet.of(SubsiteState.ANALOG_VOICE, SubsiteState.FDMA_VOICE).contains(state) && getVotedSubSiteType() == 1) {
            return state == SubsiteState.FDMA_VOICE
                    ? Collections.singletonList(SubsiteVoteState.VOTED_FDMA)
                            : Collections.singletonList(SubsiteVoteState.VOTED_ANALOG);
        } else if (state == SubsiteState.TDMA_VOICE) {
            final List<SubsiteVoteState> votedSlots = new ArrayList<>();

            if (getLVC0State() == 1 && getIsVotedSubSiteForLVC0() == 1) {
                votedSlots.add(SubsiteVoteState.VOTED_TDMA_SLOT_1);
            }
            if (getLVC1State() == 1 && getIsVotedSubSiteForLVC1() == 1) {
                votedSlots.add(SubsiteVoteState.VOTED_TDMA_SLOT_2);
            }

            if (!votedSlots.isEmpty()) {
                return votedSlots;
            }
        }

        // Reached for every other state, for voice states without the voted bit, and when no TDMA
        // slot qualifies, so the list is never empty.
        return Collections.singletonList(SubsiteVoteState.NOT_VOTED);
    }

    private int getIsVotedSubSiteForLVC0() {
        return (data[THIRD_BYTE_INDEX] >>> VS0_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private int getIsVotedSubSiteForLVC1() {
        return (data[THIRD_BYTE_INDEX] >>> VS1_BITS_SHIFT) & ONE_BIT_MASK;
    }

    private int calculateSignalQuality() {
        // The low three bits of byte 2 (0 to 7). Both signal quality and link quality read this
        // value.
        return data[THIRD_BYTE_INDEX] & THREE_BIT_MASK;
    }

    /**
     * Reports signal quality for an analog voice subsite, empty otherwise.
     *
     * @return signal quality string
     */
    private String getSubsiteSignalQuality() {
        return state != SubsiteState.ANALOG_VOICE ? "" : Integer.toString(calculateSignalQuality());
    }

    /**
     * Reports link quality.
     *
     * @return link quality of the link
     */
    private LinkQuality getSubsiteLinkQuality() {
        // The same three bits are treated as a LinkQuality code, but only for the digital states.
        if (digitalSubsiteStates.contains(state)) {
            return LinkQuality.findByCode(calculateSignalQuality());
        }
        return LinkQuality.EMPTY;
    }
}
