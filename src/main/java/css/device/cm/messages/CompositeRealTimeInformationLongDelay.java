package css.device.cm.messages;

import css.device.cm.common.fsp.frame.CompositeFrame;
import css.device.cm.common.fsp.frame.CompositeSubsiteAliasAndLongDelay;

/**
 * The comparator's long link delay message: {@link CompositeSubsiteAliasAndLongDelay} frames of
 * three bytes and the alias, whose length is the low five bits of the third byte (0x1F means no
 * alias).
 */
@SuppressWarnings("rawtypes")
public class CompositeRealTimeInformationLongDelay extends CompositeRealTimeInformation {
    private static final int FIVE_BIT_MASK = 0x1F;

    @Override
    protected int getFrameLength(byte[] data, int offset, int index) {
        final int aliasLength = data[offset + 2] & FIVE_BIT_MASK;
        return HEADER_LENGTH + (aliasLength == FIVE_BIT_MASK ? 0 : aliasLength);
    }

    @Override
    protected CompositeFrame createFrame(Byte[] frame, int index) {
        return new CompositeSubsiteAliasAndLongDelay(frame);
    }
}
