package simulator.comparator;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Stand-in for the radio-site voting comparator (a device, not rebuilt here): one in-process
 * simulated comparator that answers each task from its own state, on its own thread.
 *
 * <p>Its state starts from a state file (system property {@code comparator.state}, default
 * {@code stubs/comparator/state.properties}); it receives files into {@code comparator.received}
 * (default {@code target/comparator/received}) and keeps its log files in {@code comparator.files}
 * (default {@code stubs/comparator/files}).</p>
 *
 * <p>Keys 1004 and 1006 read named values, 1005 writes them, like an SNMP agent; a name may carry
 * an instance after a dot. Other keys have their own responders. Each area of the device registers
 * its values and responders.</p>
 */
public final class SimulatedComparator {
    public static final int NO_SUCH_OPERATION = -1;
    public static final int NO_SUCH_OBJECT = -2;
    public static final int BAD_VALUE = -3;
    public static final int WRONG_STATE = -4;
    private static final int GET = 1004;
    private static final int SET = 1005;
    private static final int GET_TABLE = 1006;
    private static final CssLogger LOG = CssLogger.getCssLogger(SimulatedComparator.class);
    private static SimulatedComparator instance;

    private final Properties state = new Properties();
    private final Path receivedFolder;
    private final Path filesFolder;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "simulated-comparator");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, Function<String, Object>> getters = new HashMap<>();
    private final Map<String, BiFunction<String, Object, Integer>> setters = new HashMap<>();
    private final Map<Integer, List<Responder>> responders = new HashMap<>();
    private final Set<Session> sessions = new CopyOnWriteArraySet<>();

    private SimulatedComparator() {
        Path stateFile = Paths.get(System.getProperty("comparator.state", "stubs/comparator/state.properties"));
        try (InputStream in = Files.newInputStream(stateFile)) {
            state.load(in);
        } catch (IOException e) {
            LOG.error("Cannot read the comparator state " + stateFile, e);
        }
        receivedFolder = Paths.get(System.getProperty("comparator.received", "target/comparator/received"));
        filesFolder = Paths.get(System.getProperty("comparator.files", "stubs/comparator/files"));
        onGet("nmaLogFileXferTypeIndex", instance -> transferTypeTable("transferType.protocol", true));
        onGet("nmaLogFileXferTypeProtocol", instance -> transferTypeTable("transferType.protocol", false));
        onGet("nmaLogFileXferTypeDirection", instance -> transferTypeTable("transferType.direction", false));
        CertificateArea.register(this);
        AlignmentArea.register(this);
        LocalStatusArea.register(this);
        StatusReportArea.register(this);
    }

    /**
     * A column of the transfer type table, whose rows the state lists comma-separated; the index
     * column counts them from 1.
     */
    private Integer[] transferTypeTable(String column, boolean index) {
        String[] rows = getState(column, "").split(",");
        Integer[] values = new Integer[rows.length];
        for (int i = 0; i < rows.length; i++) {
            values[i] = index ? i + 1 : Integer.valueOf(rows[i].trim());
        }
        return values;
    }

    public static synchronized SimulatedComparator getInstance() {
        if (instance == null) {
            instance = new SimulatedComparator();
        }
        return instance;
    }

    /**
     * A comparator that starts again from its state file.
     */
    public static synchronized void restart() {
        if (instance != null) {
            instance.executor.shutdownNow();
        }
        instance = null;
    }

    public String getState(String name) {
        return state.getProperty(name);
    }

    public String getState(String name, String defaultValue) {
        return state.getProperty(name, defaultValue);
    }

    public void setState(String name, String value) {
        state.setProperty(name, value);
    }

    public Path getReceivedFolder() {
        return receivedFolder;
    }

    public Path getFilesFolder() {
        return filesFolder;
    }

    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public void onGet(String name, Function<String, Object> getter) {
        getters.put(name, getter);
    }

    public void onSet(String name, BiFunction<String, Object, Integer> setter) {
        setters.put(name, setter);
    }

    public void onOperation(int key, Responder responder) {
        responders.computeIfAbsent(key, k -> new ArrayList<>()).add(responder);
    }

    public void submit(Session session, Task task) {
        executor.execute(() -> {
            Answer answer = answer(session, task);
            session.answer(task, answer.getCode(), answer.getCommands());
        });
    }

    public void attach(Session session) {
        sessions.add(session);
    }

    public void detach(Session session) {
        sessions.remove(session);
    }

    /**
     * Sends real-time data to every session in two-way communication.
     */
    public void publish(int key, int error, byte[] data, List<Command<?>> commands) {
        sessions.forEach(session -> session.receive(key, error, data, commands));
    }

    private Answer answer(Session session, Task task) {
        for (Responder responder : responders.getOrDefault(task.getKey(), new ArrayList<>())) {
            Answer answer = responder.answer(session, task);
            if (answer != null) {
                return answer;
            }
        }
        switch (task.getKey()) {
            case GET:
            case GET_TABLE:
                return get(task.getCommands());
            case SET:
                return set(task.getCommands());
            default:
                LOG.warn("Unknown operation " + task);
                return Answer.error(NO_SUCH_OPERATION);
        }
    }

    private Answer get(List<Command<?>> commands) {
        List<Command<?>> answered = new ArrayList<>();
        for (Command<?> command : commands) {
            String[] name = split(command.getName(), getters.keySet());
            if (name == null) {
                return Answer.error(NO_SUCH_OBJECT);
            }
            answered.add(command.answer(getters.get(name[0]).apply(name[1])));
        }
        return Answer.ok(answered);
    }

    private Answer set(List<Command<?>> commands) {
        for (Command<?> command : commands) {
            String[] name = split(command.getName(), setters.keySet());
            if (name == null) {
                return Answer.error(NO_SUCH_OBJECT);
            }
            int code = setters.get(name[0]).apply(name[1], command.getValue());
            if (code != 0) {
                return Answer.error(code);
            }
        }
        return Answer.ok(commands);
    }

    /**
     * The value of the task's command of that name, or null.
     */
    static Object valueOf(Task task, String name) {
        return task.getCommands().stream()
                .filter(command -> name.equals(command.getName()))
                .map(Command::getValue)
                .findFirst()
                .orElse(null);
    }

    /**
     * The known name and the instance ("" for none) of "name" or "name.instance", or null.
     */
    private static String[] split(String fullName, Set<String> known) {
        if (known.contains(fullName)) {
            return new String[] {fullName, ""};
        }
        int dot = fullName == null ? -1 : fullName.indexOf('.');
        if (dot > 0 && known.contains(fullName.substring(0, dot))) {
            return new String[] {fullName.substring(0, dot), fullName.substring(dot + 1)};
        }
        return null;
    }
}
