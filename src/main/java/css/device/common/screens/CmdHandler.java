package css.device.common.screens;

import css.core.service.DataObject;
import css.core.service.session.Command;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;

import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends a screen's commands by its command rules, {key, names, types, operationKey}: one command
 * per name, sent as one task of operationKey through the screen's session, and waits for the
 * answer. Never call it on the Swing event thread, which delivers the answer.
 */
public class CmdHandler {
    private static final CssLogger LOG = CssLogger.getCssLogger(CmdHandler.class);
    private static final long ANSWER_TIMEOUT_SECONDS = 30;
    /**
     * The error of a request the device did not answer in time.
     */
    private static final int NO_ANSWER = -262177;

    private final String sessionType;
    private final Session session;
    private final Object[][] rules;

    public CmdHandler(String sessionType, Session session, Object[][] rules) {
        this.sessionType = sessionType;
        this.session = session;
        this.rules = rules;
    }

    public boolean handles(int key) {
        return Arrays.stream(rules).anyMatch(rule -> rule[0].equals(key));
    }

    /**
     * args[i] is the value of the rule's name i; null or missing reads it. Returns the answer's
     * error code and values, one per name, still to be converted to their types.
     */
    public DataObject processSyncRequest(int key, Object[] args) throws InterruptedException {
        Object[] rule = Arrays.stream(rules).filter(r -> r[0].equals(key)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No command rule " + key));
        String[] names = (String[]) rule[1];
        String[] types = (String[]) rule[2];
        Configuration[] configurations = new Configuration[names.length];
        Command<?>[] commands = new Command<?>[names.length];
        for (int i = 0; i < names.length; i++) {
            configurations[i] = new Configuration(names[i]);
            commands[i] = configurations[i].generate(args != null && i < args.length ? args[i] : null);
        }
        CompletableFuture<DataObject> answer = new CompletableFuture<>();
        LOG.info(sessionType + " session: request " + key);
        session.send(Task.of((code, answered) -> answer.complete(new DataObject(code,
                Arrays.stream(configurations).map(c -> c.findValue(answered)).toArray(), types)),
                (Integer) rule[3], commands));
        try {
            return answer.get(ANSWER_TIMEOUT_SECONDS, TimeUnit.SECONDS);
        } catch (ExecutionException | TimeoutException e) {
            LOG.error(sessionType + " session: no answer to " + key, e);
            return new DataObject(NO_ANSWER, new Object[names.length], types);
        }
    }

    /**
     * A command of a rule: its name only.
     */
    private static final class Configuration implements CommandConfiguration {
        private final String name;

        Configuration(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public Class<?> getValueClass() {
            return Object.class;
        }

        @Override
        public int getByteLength() {
            return 0;
        }
    }
}
