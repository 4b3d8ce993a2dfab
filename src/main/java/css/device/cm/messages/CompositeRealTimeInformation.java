package css.device.cm.messages;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.util.CssLogger;
import css.device.cm.common.fsp.frame.CompositeFrame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A composite real-time message: its data is a sequence of subsite frames, each starting with a
 * three-byte header (subsite number first) that gives the frame's length.
 */
@SuppressWarnings("rawtypes")
abstract class CompositeRealTimeInformation extends FspRealTimeDataObject<CompositeFrame> {
    protected static final int HEADER_LENGTH = 3;
    private static final CssLogger LOG = CssLogger.getCssLogger(CompositeRealTimeInformation.class);

    /**
     * Splits the data into frames; a frame cut short by the end of the data is dropped.
     */
    @Override
    public Iterator<CompositeFrame> iterator() {
        final byte[] data = getData();
        final List<CompositeFrame> frames = new ArrayList<>();
        int offset = 0;
        while (offset + HEADER_LENGTH <= data.length) {
            final int length = getFrameLength(data, offset, frames.size());
            if (offset + length > data.length) {
                LOG.warn("Frame of " + length + " bytes cut short at byte " + offset);
                break;
            }
            final Byte[] frame = new Byte[length];
            for (int i = 0; i < length; i++) {
                frame[i] = data[offset + i];
            }
            frames.add(createFrame(frame, frames.size()));
            offset += length;
        }
        return frames.iterator();
    }

    /**
     * The length of the frame at the offset, the index-th frame of the data.
     */
    protected abstract int getFrameLength(byte[] data, int offset, int index);

    protected abstract CompositeFrame createFrame(Byte[] frame, int index);
}
