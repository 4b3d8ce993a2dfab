package simulator.comparator;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.core.service.session.Task;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The simulated comparator's local status: the real-time status session, which sends the status
 * values and the subsite messages from the state (again whenever the state changes), the link
 * delay update, the V.52 test pattern and the subsite vote actions.
 *
 * <p>A subsite's state line holds, comma-separated: state code, LVC bits (2 = LVC0, 1 = LVC1),
 * vote disable, force vote, voted bits (4 = analog/FDMA, 2 = TDMA slot 1, 1 = TDMA slot 2),
 * quality, alias and link delay.</p>
 */
final class LocalStatusArea {
    private static final int START_SESSION = 3101;
    private static final int STOP_SESSION = 3102;
    private static final int UPDATE_LINK_DELAY = 3103;
    private static final int UPDATE_LINK_DELAY_RESPONSE = 3104;
    private static final int V52_START = 3106;
    private static final int V52_STOP = 3107;
    private static final int STATUS = 3108;
    private static final int SUBSITE_STATE = 3109;
    private static final int LONG_DELAY = 3110;
    private static final int DISABLE_VOTE = 3111;
    private static final int ENABLE_VOTE = 3112;
    private static final int FORCE_VOTE = 3113;
    private static final int CLEAR_FORCE_VOTE = 3114;
    private static final String PREFIX = "localStatus.";
    private static final String COMPARATOR_STATE = PREFIX + "comparatorState";
    private static final String V52_PROCESS = "convCMInitializeV52Process";
    private static final int SUBSITES = 64;
    private static final int ONE_BYTE_DELAY = 255;
    private static final int ENABLED = 0;
    private static final int DISABLED = 1;
    private static final int DISABLED_V52_ACTIVE = 2;
    private static final int VOTE_DISABLE_FIELD = 2;
    private static final int FORCE_VOTE_FIELD = 3;

    private final SimulatedComparator comparator;
    private boolean running;

    private LocalStatusArea(SimulatedComparator comparator) {
        this.comparator = comparator;
    }

    static void register(SimulatedComparator comparator) {
        LocalStatusArea area = new LocalStatusArea(comparator);
        comparator.onOperation(START_SESSION, (session, task) -> area.session(task, true));
        comparator.onOperation(STOP_SESSION, (session, task) -> area.session(task, false));
        comparator.onOperation(UPDATE_LINK_DELAY, area::updateLinkDelay);
        comparator.onOperation(V52_START, (session, task) -> area.v52(task, true));
        comparator.onOperation(V52_STOP, (session, task) -> area.v52(task, false));
        comparator.onOperation(DISABLE_VOTE, (session, task) -> area.vote(task, VOTE_DISABLE_FIELD, 1));
        comparator.onOperation(ENABLE_VOTE, (session, task) -> area.vote(task, VOTE_DISABLE_FIELD, 0));
        comparator.onOperation(FORCE_VOTE, (session, task) -> area.vote(task, FORCE_VOTE_FIELD, 1));
        comparator.onOperation(CLEAR_FORCE_VOTE, (session, task) -> area.vote(task, FORCE_VOTE_FIELD, 0));
    }

    private Answer session(Task task, boolean start) {
        running = start;
        if (start) {
            // Runs after the answer has gone out.
            comparator.getExecutor().execute(() -> {
                publishStatus();
                publishSubsites();
            });
        }
        return Answer.ok(task.getCommands());
    }

    /**
     * The answer is followed by the bitmap of the subsites that the state lists as failing the
     * update: bit 0 of the last of twelve bytes is subsite 1.
     */
    private Answer updateLinkDelay(Session session, Task task) {
        byte[] bitmap = new byte[12];
        for (String subsite : comparator.getState(PREFIX + "linkDelayUpdateFailed", "").split(",")) {
            if (!subsite.trim().isEmpty()) {
                int index = Integer.parseInt(subsite.trim()) - 1;
                bitmap[bitmap.length - 1 - index / 8] |= 1 << (index % 8);
            }
        }
        List<Command<?>> values = Arrays.asList(new Command<>(null, "convCMLinkDelayUpdateFailedSubsites", bitmap));
        comparator.getExecutor().execute(() -> comparator.publish(UPDATE_LINK_DELAY_RESPONSE, 0, bitmap, values));
        return Answer.ok(task.getCommands());
    }

    /**
     * Starting works from the enabled and disabled states and answers 1 (active), else 0; stopping
     * works from the V.52 states and enables the comparator.
     */
    private Answer v52(Task task, boolean start) {
        int state = Integer.parseInt(comparator.getState(COMPARATOR_STATE, "0"));
        boolean allowed = start ? state == ENABLED || state == DISABLED : state >= DISABLED_V52_ACTIVE;
        if (!allowed && !start) {
            return Answer.error(SimulatedComparator.WRONG_STATE);
        }
        if (allowed) {
            setState(COMPARATOR_STATE, start ? DISABLED_V52_ACTIVE : ENABLED);
        }
        List<Command<?>> answer = new ArrayList<>();
        task.getCommands().forEach(command -> answer.add(V52_PROCESS.equals(command.getName())
                ? command.answer(start && allowed ? 1 : 0) : command));
        return Answer.ok(answer);
    }

    private Answer vote(Task task, int field, int value) {
        Object subsite = SimulatedComparator.valueOf(task, "convCMSubsiteNumber");
        String[] fields = subsite(subsite instanceof Integer ? (Integer) subsite : 0);
        if (fields == null) {
            return Answer.error(SimulatedComparator.NO_SUCH_OBJECT);
        }
        fields[field] = String.valueOf(value);
        comparator.setState(PREFIX + "subsite." + subsite, String.join(",", fields));
        if (running) {
            comparator.getExecutor().execute(this::publishSubsites);
        }
        return Answer.ok(task.getCommands());
    }

    private void setState(String name, int value) {
        comparator.setState(name, String.valueOf(value));
        if (running) {
            comparator.getExecutor().execute(this::publishStatus);
        }
    }

    private String[] subsite(int subsite) {
        String line = comparator.getState(PREFIX + "subsite." + subsite);
        return line == null ? null : line.split(",", -1);
    }

    private void publishStatus() {
        List<Command<?>> values = Arrays.asList(
                new Command<>(null, "convCMV52And1031HzPatternTransmission",
                        new byte[] {Byte.parseByte(comparator.getState(COMPARATOR_STATE, "0"))}),
                new Command<>(null, "convCMRepeaterState", comparator.getState(PREFIX + "repeaterState")),
                new Command<>(null, "convCMReceiveTalkgroupId", Integer.valueOf(comparator.getState(PREFIX + "receiveTalkgroupId"))),
                new Command<>(null, "convCMTransmitTalkgroupId", Integer.valueOf(comparator.getState(PREFIX + "transmitTalkgroupId"))),
                new Command<>(null, "convCMRepeaterActivityState", comparator.getState(PREFIX + "activityState")));
        comparator.publish(STATUS, 0, new byte[0], values);
    }

    /**
     * Per subsite of the state, a state frame and an alias and delay frame; a link delay beyond one
     * byte also goes out in a long delay frame, without alias.
     */
    private void publishSubsites() {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        ByteArrayOutputStream longDelayFrames = new ByteArrayOutputStream();
        for (int subsite = 1; subsite <= SUBSITES; subsite++) {
            String[] fields = subsite(subsite);
            if (fields == null) {
                continue;
            }
            int[] value = new int[6];
            for (int i = 0; i < value.length; i++) {
                value[i] = Integer.parseInt(fields[i].trim());
            }
            byte[] alias = fields[6].getBytes(StandardCharsets.US_ASCII);
            int delay = Integer.parseInt(fields[7].trim());
            frames.write(subsite);
            frames.write(value[0] << 4 | value[1] << 2);
            frames.write(value[2] << 7 | value[3] << 6 | value[4] << 3 | value[5]);
            frames.write(subsite);
            frames.write(Math.min(delay, ONE_BYTE_DELAY));
            frames.write(alias.length);
            frames.write(alias, 0, alias.length);
            if (delay > ONE_BYTE_DELAY) {
                longDelayFrames.write(subsite);
                longDelayFrames.write(delay >> 2);
                longDelayFrames.write((delay & 0x3) << 6 | 0x1F);
            }
        }
        comparator.publish(SUBSITE_STATE, 0, frames.toByteArray(), new ArrayList<>());
        if (longDelayFrames.size() > 0) {
            comparator.publish(LONG_DELAY, 0, longDelayFrames.toByteArray(), new ArrayList<>());
        }
    }
}
