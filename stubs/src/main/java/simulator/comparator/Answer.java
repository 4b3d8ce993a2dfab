package simulator.comparator;

import css.core.service.session.Command;

import java.util.ArrayList;
import java.util.List;

/**
 * The simulated comparator's answer to a task: a code (0 = success) and the answered commands.
 */
public final class Answer {
    private final int code;
    private final List<Command<?>> commands;

    private Answer(int code, List<Command<?>> commands) {
        this.code = code;
        this.commands = new ArrayList<>(commands);
    }

    public static Answer ok(List<Command<?>> commands) {
        return new Answer(0, commands);
    }

    public static Answer error(int code) {
        return new Answer(code, new ArrayList<>());
    }

    public int getCode() {
        return code;
    }

    public List<Command<?>> getCommands() {
        return new ArrayList<>(commands);
    }
}
