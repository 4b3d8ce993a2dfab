package simulator.comparator;

import css.core.service.session.Command;
import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The simulated comparator's status reports: its clock, the log download table of the logs in its
 * files folder (rows from its state, each row's number the log's instance), a transfer agent per
 * log, the FTP get of a log being transferred, and the clearing of a log, kept until the
 * comparator restarts.
 */
final class StatusReportArea {
    private static final CssLogger LOG = CssLogger.getCssLogger(StatusReportArea.class);
    private static final int FTP_GET = 7;
    private static final int SET_INSTANCE = 1010;
    private static final int GET_INSTANCE = 1011;
    private static final int GET_DOWNLOAD_TABLE = 1014;
    private static final String INSTANCE_ID = ".instanceId";
    private static final String ENTRY = "<Entry>";
    private static final String ENTRY_END = "</Entry>";

    private final SimulatedComparator comparator;
    private final String[] names;
    private final Map<String, TransferAgent> agents = new HashMap<>();
    private final Set<String> cleared = new HashSet<>();
    private final Map<String, Function<String, Object>> values = new HashMap<>();

    private StatusReportArea(SimulatedComparator comparator) {
        this.comparator = comparator;
        names = column("statusReport.name");
        for (int i = 0; i < names.length; i++) {
            String instance = String.valueOf(i + 1);
            agents.put(instance, new TransferAgent() {
                @Override
                protected void cleared() {
                    cleared.add(instance);
                }
            });
        }
    }

    static void register(SimulatedComparator comparator) {
        StatusReportArea area = new StatusReportArea(comparator);
        comparator.onGet("nmaDateTime", instance -> (int) (System.currentTimeMillis() / 1000));
        area.values.put("nmaLogFileDownLoadFileType", instance -> area.integers(null));
        area.values.put("nmaLogFileDownLoadName", instance -> area.names.clone());
        area.values.put("nmaLogFileDownLoadParseType", instance -> area.integers("statusReport.parseType"));
        area.values.put("nmaLogFileDownLoadTranslationFile", instance -> area.integers("statusReport.translationFile"));
        area.values.put("nmaLogFileDownLoadCompression", instance -> area.integers("statusReport.compression"));
        area.values.put("nmaLogFileDownLoadXferIndex", instance -> area.integers("statusReport.xferIndex"));
        area.values.put("nmaLogFileDownloadFileTypeName", instance -> area.column("statusReport.typeName"));
        area.values.put("nmaLogFileDownloadNumOfEntries", instance -> area.names.length);
        area.values.put("nmaLogFileDownLoadAgentState", instance -> area.agent(instance).poll());
        comparator.onOperation(GET_DOWNLOAD_TABLE, (session, task) -> area.get(task));
        comparator.onOperation(GET_INSTANCE, (session, task) -> area.get(task));
        comparator.onOperation(SET_INSTANCE, (session, task) -> area.command(task));
        comparator.onOperation(FTP_GET, area::ftpGet);
    }

    private String[] column(String name) {
        String[] column = comparator.getState(name, "").split(",");
        for (int i = 0; i < column.length; i++) {
            column[i] = column[i].trim();
        }
        return column;
    }

    /**
     * A numeric column of the table; null gives the row numbers.
     */
    private Integer[] integers(String name) {
        String[] cells = name == null ? null : column(name);
        Integer[] column = new Integer[names.length];
        for (int i = 0; i < column.length; i++) {
            column[i] = cells == null ? i + 1 : Integer.valueOf(cells[i]);
        }
        return column;
    }

    private TransferAgent agent(String instance) {
        TransferAgent agent = agents.get(instance);
        if (agent == null) {
            throw new IllegalArgumentException("No log instance " + instance);
        }
        return agent;
    }

    /**
     * The instance a task's "name.instanceId" command gives as ".N", or "".
     */
    private static String instance(Task task) {
        return task.getCommands().stream()
                .filter(command -> command.getName().endsWith(INSTANCE_ID) && command.getValue() != null)
                .map(command -> command.getValue().toString().replaceFirst("^\\.", ""))
                .findFirst()
                .orElse("");
    }

    private Answer get(Task task) {
        String instance = instance(task);
        List<Command<?>> answered = new ArrayList<>();
        try {
            for (Command<?> command : task.getCommands()) {
                Function<String, Object> value = values.get(command.getName());
                if (command.getName().endsWith(INSTANCE_ID)) {
                    answered.add(command);
                } else if (value == null) {
                    return Answer.error(SimulatedComparator.NO_SUCH_OBJECT);
                } else {
                    answered.add(command.answer(value.apply(instance)));
                }
            }
        } catch (IllegalArgumentException e) {
            LOG.warn(e.getMessage());
            return Answer.error(SimulatedComparator.NO_SUCH_OBJECT);
        }
        return Answer.ok(answered);
    }

    /**
     * The agent command of a log: 1 build, 2 transfer, 3 clear, 4 idle.
     */
    private Answer command(Task task) {
        try {
            TransferAgent agent = agent(instance(task));
            Object value = SimulatedComparator.valueOf(task, "nmaLogFileDownLoadFileCommand");
            int code = agent.command(Integer.valueOf(String.valueOf(value)));
            return code == 0 ? Answer.ok(task.getCommands()) : Answer.error(code);
        } catch (IllegalArgumentException e) {
            LOG.warn("Bad log command " + task + ": " + e.getMessage());
            return Answer.error(SimulatedComparator.BAD_VALUE);
        }
    }

    /**
     * Copies the log named by source, while its agent transfers, to the local path destination;
     * a cleared log goes without its entries. Other files are left to other responders.
     */
    private Answer ftpGet(Session session, Task task) {
        String source = (String) SimulatedComparator.valueOf(task, "source");
        String destination = (String) SimulatedComparator.valueOf(task, "destination");
        int row = List.of(names).indexOf(source);
        if (row < 0 || destination == null) {
            return null;
        }
        String instance = String.valueOf(row + 1);
        TransferAgent agent = agents.get(instance);
        if (!agent.isTransferring()) {
            return Answer.error(SimulatedComparator.WRONG_STATE);
        }
        try {
            String log = new String(Files.readAllBytes(comparator.getFilesFolder().resolve(source)), StandardCharsets.UTF_8);
            Path local = Paths.get(destination).toAbsolutePath();
            Files.createDirectories(local.getParent());
            Files.write(local, (cleared.contains(instance) ? withoutEntries(log) : log).getBytes(StandardCharsets.UTF_8));
            agent.transferDone();
            return Answer.ok(task.getCommands());
        } catch (IOException e) {
            LOG.error("Transfer of " + source + " failed", e);
            agent.fail();
            return Answer.error(SimulatedComparator.BAD_VALUE);
        }
    }

    /**
     * The log less its entries; a log without entries is emptied.
     */
    private static String withoutEntries(String log) {
        int first = log.indexOf(ENTRY);
        int last = log.lastIndexOf(ENTRY_END);
        return first < 0 || last < first ? "" : log.substring(0, first) + log.substring(last + ENTRY_END.length());
    }
}
