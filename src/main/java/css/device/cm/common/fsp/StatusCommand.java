package css.device.cm.common.fsp;

import css.core.service.session.CommandConfiguration;

/**
 * Each constant names a command of the comparator's real-time status session, the Java type of
 * its value and its byte length.
 */
public enum StatusCommand implements CommandConfiguration {

    /**
     * Sent with the session start: 1 asks the comparator for its critical messages.
     */
    CRITICAL_MESSAGE_SUPPORT("criticalMessageSupport", Byte.class, 1),
    /**
     * Real-time value; its first byte is the comparator state code.
     */
    V52_AND_1031HZ_PATTERN_TRANSMISSION("convCMV52And1031HzPatternTransmission", byte[].class, 1),
    /**
     * Sent with the V.52 start and stop; the reply is 1 when the pattern is active, 0 when not.
     */
    INITIALIZE_V52_PROCESS("convCMInitializeV52Process", Integer.class, 1),
    REPEATER_STATE("convCMRepeaterState", String.class, 32),
    RECEIVE_TALKGROUP_ID("convCMReceiveTalkgroupId", Integer.class, 2),
    TRANSMIT_TALKGROUP_ID("convCMTransmitTalkgroupId", Integer.class, 2),
    REPEATER_ACTIVITY_STATE("convCMRepeaterActivityState", String.class, 32),
    /**
     * Bitmap of the subsites whose link delay update failed: bit 0 of the last byte is subsite 1.
     */
    LINK_DELAY_UPDATE_FAILED_SUBSITES("convCMLinkDelayUpdateFailedSubsites", byte[].class, 12),
    /**
     * The subsite a vote action is for.
     */
    SUBSITE_NUMBER("convCMSubsiteNumber", Integer.class, 1);

    private String name;
    private Class<?> clazz;
    private int length;

    StatusCommand(String name, Class<?> clazz, int length) {
        this.name = name;
        this.clazz = clazz;
        this.length = length;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return clazz;
    }

    @Override
    public int getByteLength() {
        return length;
    }
}
