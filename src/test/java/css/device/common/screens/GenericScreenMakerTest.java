/*
 * Builds a minimal GenericScreenMaker whose three rule tables drive runRules against the simulated
 * comparator, with a Screen that records each callback it receives, in order. The command handler
 * table gives each id the comparator values to fetch, the updater table gives the Screen method
 * and argument specs to call with the result, and the listener table lists the rows run for each
 * name, some with a condition method or an arguments method. The test runs the rows for "a" and
 * "b" and compares the recorded calls.
 */
package css.device.common.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;

import css.core.screens.tools.StatusBarListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import simulator.comparator.SimulatedComparator;

class GenericScreenMakerTest {

    /**
     * The tables name these methods as strings, so the maker calls them by name.
     */
    public static class Screen extends GenericScreen {
        private static final long serialVersionUID = 1L;
        /**
         * runRules returns a future, so callbacks may be recorded off the test thread; a
         * CopyOnWriteArrayList lets them be added safely while the test reads the list after get.
         */
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void buildScreen(Object goManager, StatusBarListener statusBarListener, GenericScreenMaker creator) {
        }

        public boolean yes() {
            calls.add("yes");
            return true;
        }

        public boolean no() {
            calls.add("no");
            return false;
        }

        public Object[] idleArguments() {
            return new Object[] {".2", "4"};
        }

        public void time(int error, Integer seconds) {
            // Only whether the seconds are positive is recorded, so the check does not depend on
            // the simulator's clock.
            calls.add("time " + error + " " + (seconds > 0));
        }

        public void done(int error) {
            calls.add("done " + error);
        }

        public void protocols(int error, Integer[] protocols) {
            calls.add("protocols " + error + " " + Arrays.toString(protocols));
        }
    }

    private static class Maker extends GenericScreenMaker {
        Maker() {
            m_sessionType = "test";
            m_gui = new Screen();
            m_cmdHandlerRulesTable = new Object[][] {
                {1, new String[] {"nmaDateTime"}, new String[] {"Integer"}, 1004},
                {2, new String[] {"noSuchValue"}, new String[] {"Integer"}, 1004},
                {3, new String[] {"nmaLogFileXferTypeIndex", "nmaLogFileXferTypeProtocol"},
                    new String[] {"Integer[]", "Integer[]"}, 1006},
                {4, new String[] {"nmaLogFileDownLoadFileCommand.instanceId", "nmaLogFileDownLoadFileCommand"},
                    new String[] {"String", "String"}, 1010}};
            m_guiUpdaterRulesTable = new Object[][] {
                {1, "time", new String[] {"-1"}},
                {2, "done", new String[] {"-2"}},
                {3, "protocols", new String[] {"-1", "1"}},
                {4, "done", new String[] {"-2"}}};
            // The expected calls trace these rows in order: row one gives "yes" and then its time
            // update, row two gives only "yes", row three gives "done 0", rows four and six each
            // end with NO_SUCH_OBJECT, row five reports protocols, and the last row adds no call.
            m_guiListenerRulesTable = new Object[][] {
                {"a", 1, Boolean.TRUE, "yes", null, Boolean.TRUE},
                {"a", 37, Boolean.TRUE, "yes", null, null},
                {"a", 4, null, null, "idleArguments", Boolean.TRUE},
                {"a", 2, null, null, null, Boolean.FALSE},
                {"a", 3, null, null, null, Boolean.TRUE},
                {"a", 2, null, null, null, Boolean.TRUE},
                {"a", 1, null, null, null, null},
                {"b", 3, Boolean.TRUE, "no", null, null},
                {"b", 1, null, null, null, null}};
        }
    }

    @Test
    void chainsFollowConditionsErrorsAndArgumentSpecs() throws Exception {
        SimulatedComparator.restart();
        Maker maker = new Maker();
        List<String> calls = ((Screen) maker.m_gui).calls;

        // Blocks for up to 20 s until the rows for "a" have finished.
        maker.runRules("a").get(20, TimeUnit.SECONDS);
        assertEquals(List.of("yes", "time 0 true", "yes", "done 0", "done " + SimulatedComparator.NO_SUCH_OBJECT,
                "protocols 0 [2]", "done " + SimulatedComparator.NO_SUCH_OBJECT), calls);

        calls.clear();
        maker.runRules("b").get(20, TimeUnit.SECONDS);
        // For "b", the "no" condition returns false and no later call is recorded, not even from
        // the row with id 1.
        assertEquals(List.of("no"), calls);
    }
}
