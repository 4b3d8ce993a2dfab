package css.device.cm.messages;

import css.device.cm.common.fsp.frame.CompositeFrame;
import css.device.cm.common.fsp.frame.CompositeSubsiteAliasAndDelay;
import css.device.cm.common.fsp.frame.CompositeSubsiteState;

/**
 * The comparator's subsite state message: per subsite a three-byte {@link CompositeSubsiteState}
 * frame followed by a {@link CompositeSubsiteAliasAndDelay} frame (three bytes and the alias, whose
 * length is the third byte; 255 means no alias).
 */
@SuppressWarnings("rawtypes")
public class CompositeRealTimeInformationSStateCM extends CompositeRealTimeInformation {
    private static final int NO_ALIAS = 255;

    @Override
    protected int getFrameLength(byte[] data, int offset, int index) {
        if (index % 2 == 0) {
            return HEADER_LENGTH;
        }
        final int aliasLength = data[offset + 2] & 0xFF;
        return HEADER_LENGTH + (aliasLength == NO_ALIAS ? 0 : aliasLength);
    }

    @Override
    protected CompositeFrame createFrame(Byte[] frame, int index) {
        return index % 2 == 0 ? new CompositeSubsiteState(frame) : new CompositeSubsiteAliasAndDelay(frame);
    }
}
