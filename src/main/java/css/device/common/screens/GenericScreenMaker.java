package css.device.common.screens;

import css.core.menu.OperationHandler;
import css.core.screens.tools.StatusBarListener;
import css.core.service.DataObject;
import css.core.service.session.Session;
import css.core.util.CssLogger;
import css.core.util.component.GenericListener;

import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.AbstractButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;

/**
 * The engine of a rule-table screen, started from the host's menu. A subclass fills the screen's
 * fields and its three rule tables:
 * <ul>
 * <li>{@link #m_guiListenerRulesTable}: {trigger, key, expected, conditionMethod, argumentsMethod,
 * endChainOnError}. Trigger "INI" runs when the screen opens; any other trigger names a public
 * field of the panel, a button (its click) or a {@link GenericListener} (its notifyGuiListener).
 * The rows of a trigger run in order on the maker's worker thread: the condition method must
 * return expected or the chain ends; the arguments method gives the command's arguments; a key
 * with a command rule sends its command and calls its updater, and when endChainOnError is TRUE
 * an error in the answer ends the chain.</li>
 * <li>{@link #m_cmdHandlerRulesTable}: {key, names, types, operationKey}, see {@link CmdHandler}.</li>
 * <li>{@link #m_guiUpdaterRulesTable}: {key, method, argSpec}: the panel's method gets {"-2"} the
 * error; {"-1"} the error and every value; {"-1", "i", ...} the error and the values i, ...</li>
 * </ul>
 */
public class GenericScreenMaker implements OperationHandler {
    private static final CssLogger LOG = CssLogger.getCssLogger(GenericScreenMaker.class);
    private static final String INI = "INI";
    private static final String ERROR_AND_VALUES = "-1";
    private static final int TRIGGER = 0;
    private static final int KEY = 1;
    private static final int EXPECTED = 2;
    private static final int CONDITION = 3;
    private static final int ARGUMENTS = 4;
    private static final int END_CHAIN_ON_ERROR = 5;

    protected String m_screenName;
    /**
     * Names the screen's device session in the log.
     */
    protected String m_sessionType;
    protected GenericScreen m_gui;
    protected GenericScreenMaker m_handle;
    protected int m_screenSize_X;
    protected int m_screenSize_Y;
    protected Object[][] m_guiListenerRulesTable = new Object[0][];
    protected Object[][] m_cmdHandlerRulesTable = new Object[0][];
    protected Object[][] m_guiUpdaterRulesTable = new Object[0][];

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "screen rules");
        thread.setDaemon(true);
        return thread;
    });
    private CmdHandler cmdHandler;

    /**
     * Opens the screen's frame in the main window, has the panel build itself, and runs the "INI"
     * rows.
     */
    @Override
    public void operationSelected(String title) {
        UIInternalFrame frame = new UIInternalFrame(m_screenName, m_screenSize_X, m_screenSize_Y);
        EngineUtilities.getMainApplicationWindow().getDesktop().add(frame);
        m_gui.buildScreen(frame, new StatusBarListener(), this);
        listenToTriggers();
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameClosed(InternalFrameEvent e) {
                worker.shutdownNow();
            }
        });
        frame.setVisible(true);
        runRules(INI);
    }

    public synchronized CmdHandler getCmdHandler() {
        if (cmdHandler == null) {
            cmdHandler = new CmdHandler(m_sessionType, new Session(m_gui), m_cmdHandlerRulesTable);
        }
        return cmdHandler;
    }

    /**
     * Runs the trigger's chain on the worker thread, after any chain already queued.
     */
    Future<?> runRules(String trigger) {
        return worker.submit(() -> runChain(trigger));
    }

    private void listenToTriggers() {
        Set<String> triggers = new LinkedHashSet<>();
        Arrays.stream(m_guiListenerRulesTable).forEach(row -> triggers.add((String) row[TRIGGER]));
        triggers.remove(INI);
        for (String trigger : triggers) {
            ActionListener listener = e -> runRules(trigger);
            try {
                Object source = m_gui.getClass().getField(trigger).get(m_gui);
                if (source instanceof AbstractButton) {
                    ((AbstractButton) source).addActionListener(listener);
                } else {
                    ((GenericListener) source).addGuiListener(listener);
                }
            } catch (ReflectiveOperationException | ClassCastException e) {
                LOG.error("No trigger " + trigger + " in " + m_gui.getClass().getName(), e);
            }
        }
    }

    private void runChain(String trigger) {
        for (Object[] row : m_guiListenerRulesTable) {
            if (!trigger.equals(row[TRIGGER])) {
                continue;
            }
            try {
                if (!runRow(row)) {
                    LOG.info(trigger + " ends at key " + row[KEY]);
                    return;
                }
            } catch (ReflectiveOperationException | InterruptedException | RuntimeException e) {
                LOG.error(trigger + " failed at key " + row[KEY], e);
                return;
            }
        }
    }

    /**
     * Runs one listener row; false when the chain ends there.
     */
    private boolean runRow(Object[] row) throws ReflectiveOperationException, InterruptedException {
        if (row[CONDITION] != null && !Objects.equals(call((String) row[CONDITION]), row[EXPECTED])) {
            return false;
        }
        Object[] arguments = row[ARGUMENTS] != null ? (Object[]) call((String) row[ARGUMENTS]) : null;
        int key = (Integer) row[KEY];
        if (!getCmdHandler().handles(key)) {
            return true;
        }
        DataObject answer = getCmdHandler().processSyncRequest(key, arguments);
        answer.convertAllTypeToDefault();
        update(key, answer);
        return !(Boolean.TRUE.equals(row[END_CHAIN_ON_ERROR]) && answer.getError() != 0);
    }

    private void update(int key, DataObject answer) throws ReflectiveOperationException {
        for (Object[] row : m_guiUpdaterRulesTable) {
            if (!row[0].equals(key)) {
                continue;
            }
            String[] spec = (String[]) row[2];
            List<Object> arguments = new ArrayList<>();
            arguments.add(answer.getError());
            if (ERROR_AND_VALUES.equals(spec[0])) {
                for (int i = 0; i < (spec.length == 1 ? answer.getParameterCount() : spec.length - 1); i++) {
                    int index = spec.length == 1 ? i : Integer.parseInt(spec[i + 1]);
                    // A failed answer's values may be missing or of another type.
                    arguments.add(answer.getError() == 0 ? answer.getParameterValue(index) : null);
                }
            }
            method((String) row[1], arguments.size()).invoke(m_gui, arguments.toArray());
        }
    }

    private Object call(String method) throws ReflectiveOperationException {
        return method(method, 0).invoke(m_gui);
    }

    private Method method(String name, int parameterCount) throws NoSuchMethodException {
        return Arrays.stream(m_gui.getClass().getMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == parameterCount)
                .findFirst()
                .orElseThrow(() -> new NoSuchMethodException(name + " with " + parameterCount + " parameters"));
    }
}
