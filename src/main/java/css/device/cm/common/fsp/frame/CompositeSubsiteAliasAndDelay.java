/*
 * Parses a subsite frame that holds a subsite number, a one-byte link delay and an optional alias,
 * and turns it into column entries for a status table. The constructor copies the boxed bytes into
 * a primitive array, and getValues reads that array at fixed offsets: byte 0 is the subsite
 * number, byte 1 the link delay, byte 2 the alias length, and the alias text starts at byte 3.
 * Equality and hashing compare the copied bytes.
 */
package css.device.cm.common.fsp.frame;

import css.core.util.CssLogger;
import css.device.cm.common.component.localstatus.table.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public class CompositeSubsiteAliasAndDelay implements CompositeFrame<Column> {
    private static final int FIRST_BYTE_INDEX = 0;
    private static final int SECOND_BYTE_INDEX = 1;
    private static final int THIRD_BYTE_INDEX = 2;
    private static final int EIGHT_BIT_MASK = 0xFF;
    private static final int FOURTH_BYTE_INDEX = 3;

    private static final CssLogger LOG = CssLogger.getCssLogger(CompositeSubsiteAliasAndDelay.class);

    private static final int LINK_DELAY_UPPER_BOUND = 180;

    /** Alias length value indicating no update to the current alias. */
    private static final int NOUPDATETOSUBSITEALIAS = 255;

    private final byte[] data;

    /**
     * Each element is unboxed into the copy, so a null element throws NullPointerException here.
     */
    public CompositeSubsiteAliasAndDelay(final Byte[] data) {
        Objects.requireNonNull(data);
        this.data = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            this.data[i] = data[i];
        }
    }

    @Override
    public int getSubsiteNumber() {
        // Masking with 0xFF reads the byte as unsigned, so 0x80 gives 128 rather than -128.
        return data[FIRST_BYTE_INDEX] & EIGHT_BIT_MASK;
    }

    @Override
    public Collection<Entry<Column, ?>> getValues() {
        final Collection<Entry<Column, ?>> entries = new ArrayList<>();

        entries.add(new Entry<>(Column.LINK_DELAY, getLinkDelay()));
        // A length byte of 255 marks no alias update, so such a frame yields only the link delay
        // entry.
        if (isSubsiteAliasChanged()) {
            entries.add(new Entry<>(Column.ALIAS, getSubsiteAlias()));
        }

        return entries;
    }

    private int getLinkDelay() {
        int linkDelay = data[SECOND_BYTE_INDEX] & EIGHT_BIT_MASK;

        // Values above 180 are logged but still returned unchanged.
        if (linkDelay > LINK_DELAY_UPPER_BOUND) {
            LOG.warn("Link Delay value out of bounds.");
        }

        return linkDelay;
    }

    private int getAliasLength() {
        return data[THIRD_BYTE_INDEX] & EIGHT_BIT_MASK;
    }

    private String getSubsiteAlias() {
        final int aliasLength = getAliasLength();

        if (aliasLength == NOUPDATETOSUBSITEALIAS) {
            return null;
        }

        // Decodes aliasLength bytes from index 3 with the default charset, so a length of 4 reads
        // indices 3 to 6. A length that runs past the array throws IndexOutOfBoundsException.
        return new String(data, FOURTH_BYTE_INDEX, aliasLength);
    }

    /**
     * @return true if the subsite alias has changed
     */
    private boolean isSubsiteAliasChanged() {
        return getAliasLength() != NOUPDATETOSUBSITEALIAS;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof CompositeSubsiteAliasAndDelay)) {
            return false;
        }

        CompositeSubsiteAliasAndDelay other = (CompositeSubsiteAliasAndDelay) obj;
        return Arrays.equals(data, other.data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
