/*
 * Parses a frame where the link delay is a 10-bit value split across bytes 1 and 2, and the alias
 * length sits in the low five bits of byte 2. The result is a set of column entries. The boxed
 * array is kept as given and is not copied, and each getter reads it on demand. getValues always
 * emits the link delay and adds the alias only when the length is nonzero.
 */
package css.device.cm.common.fsp.frame;

import css.device.cm.common.component.localstatus.table.Column;

import java.util.ArrayList;
import java.util.Collection;

public class CompositeSubsiteAliasAndLongDelay implements CompositeFrame<Column> {
    private final Byte data[];
    private static final int FIRST_BYTE_INDEX = 0;
    private static final int SECOND_BYTE_INDEX = 1;
    private static final int THIRD_BYTE_INDEX = 2;

    private static final int EIGHT_BIT_MASK = 0xFF;
    private static final int FIVE_BIT_MASK = 0x1F;

    private static final int TWO_BIT_SHIFT = 2;
    private static final int SIX_BIT_SHIFT = 6;

    /** Alias length value indicating no update to the current alias. */
    private static final int NO_UPDATE_SUBSITE_ALIAS = 0x1F;

    public CompositeSubsiteAliasAndLongDelay(final Byte[] data) {
        this.data = data;
    }

    @Override
    public int getSubsiteNumber() {
        return data[FIRST_BYTE_INDEX] & EIGHT_BIT_MASK;
    }

    public int getLinkDelay() {
        // Byte 1 supplies the upper eight bits and the top two bits of byte 2 supply the lower
        // two. For example, byte 1 0x01 and byte 2 0xC0 give 4 | 3 = 7.
        final int linkDelayHighBits = (data[SECOND_BYTE_INDEX] & EIGHT_BIT_MASK) << TWO_BIT_SHIFT;
        final int linkDelayLowBits = (data[THIRD_BYTE_INDEX] & EIGHT_BIT_MASK) >> SIX_BIT_SHIFT;

        return linkDelayHighBits | linkDelayLowBits;
    }

    public String getSubsiteAlias() {
        final int aliasLength = getAliasLength();
        return aliasLength > 0 ? createAlias(data, aliasLength) : "";
    }

    public int getAliasLength() {
        final int aliasLength = data[THIRD_BYTE_INDEX] & FIVE_BIT_MASK;

        // 0x1F marks no update and maps to 0, so the longest alias reported is 30 bytes.
        return aliasLength == NO_UPDATE_SUBSITE_ALIAS ? 0 : aliasLength;
    }

    private String createAlias(final Byte data[], final int aliasLength) {
        // Unboxes the whole frame so the alias can be decoded from index 3 with the default
        // charset.
        final byte[] alias = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            alias[i] = data[i];
        }
        return new String(alias, 3, aliasLength);
    }

    @Override
    public Collection<Entry<Column, ?>> getValues() {
        final Collection<Entry<Column, ?>> entries = new ArrayList<>();

        entries.add(new Entry<>(Column.LINK_DELAY, getLinkDelay()));
        if (getAliasLength() > 0) {
            entries.add(new Entry<>(Column.ALIAS, getSubsiteAlias()));
        }

        return entries;
    }
}
