package simulator.comparator;

/**
 * The simulated comparator's file transfer agent. Command 1 builds (IDLE to BUILDING, which turns
 * BUILDING_COMPLETE after a poll or two), 2 transfers (BUILDING_COMPLETE to TRANSFERRING, which
 * turns TRANSFER_COMPLETE once the transfer is done), 3 clears, 4 returns to IDLE; FAILURE when
 * the transfer cannot complete.
 */
public class TransferAgent {
    public static final int IDLE = 1;
    public static final int BUILDING = 2;
    public static final int BUILDING_COMPLETE = 3;
    public static final int TRANSFERRING = 4;
    public static final int TRANSFER_COMPLETE = 5;
    public static final int CLEARED = 7;
    public static final int FAILURE = 8;
    private static final int BUILD_POLLS = 2;

    private int state = IDLE;
    private int buildPollsLeft;
    private boolean transferDone;

    /**
     * The answer code of the command: 0, or WRONG_STATE / BAD_VALUE.
     */
    public synchronized int command(Object command) {
        int code = command instanceof Integer ? (Integer) command : 0;
        switch (code) {
            case 1:
                return move(IDLE, BUILDING);
            case 2:
                transferDone = false;
                return move(BUILDING_COMPLETE, TRANSFERRING);
            case 3:
                cleared();
                state = CLEARED;
                return 0;
            case 4:
                state = IDLE;
                return 0;
            default:
                return SimulatedComparator.BAD_VALUE;
        }
    }

    private int move(int from, int to) {
        if (state != from) {
            return SimulatedComparator.WRONG_STATE;
        }
        state = to;
        buildPollsLeft = BUILD_POLLS;
        return 0;
    }

    /**
     * The state as a poll reads it; a build finishes after its polls.
     */
    public synchronized int poll() {
        if (state == BUILDING && --buildPollsLeft <= 0) {
            state = BUILDING_COMPLETE;
        } else if (state == TRANSFERRING && transferDone) {
            state = TRANSFER_COMPLETE;
        }
        return state;
    }

    public synchronized boolean isTransferring() {
        return state == TRANSFERRING;
    }

    public synchronized void transferDone() {
        transferDone = true;
    }

    public synchronized void fail() {
        state = FAILURE;
    }

    /**
     * What a clear command does to the agent's file; nothing by default.
     */
    protected void cleared() {
    }
}
