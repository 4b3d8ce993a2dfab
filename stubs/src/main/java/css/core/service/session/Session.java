package css.core.service.session;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.ServiceComponents;
import css.core.service.RealTimeDataObject;
import css.core.util.CssLogger;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import simulator.comparator.SimulatedComparator;

/**
 * Stand-in for the host application's device session of one screen. Tasks go to the simulated
 * comparator; answers and real-time data come back on the Swing event thread. Real-time data goes
 * to the handler and to decode() of every service component of the screen.
 */
public class Session {
    private static final CssLogger LOG = CssLogger.getCssLogger(Session.class);
    private final Container owner;
    private Consumer<RealTimeDataObject> handler;
    private List<Operation> operations = new ArrayList<>();

    public Session(Container owner) {
        this.owner = owner;
    }

    public void send(Task task) {
        LOG.info("send " + task);
        SimulatedComparator.getInstance().submit(this, task);
    }

    public void startTwoWayCommunication(Consumer<RealTimeDataObject> handler) {
        this.handler = handler;
        SimulatedComparator.getInstance().attach(this);
    }

    public void startTwoWayCommunication(Consumer<RealTimeDataObject> handler, Collection<? extends Operation> operations,
            Task startTask) {
        this.operations = new ArrayList<>(operations);
        startTwoWayCommunication(handler);
        send(startTask);
    }

    public void terminateTwoWayCommunication() {
        SimulatedComparator.getInstance().detach(this);
        handler = null;
    }

    public void terminateTwoWayCommunication(Task stopTask) {
        send(stopTask);
        terminateTwoWayCommunication();
    }

    /**
     * Called by the comparator with the answer to a task.
     */
    public void answer(Task task, int code, List<Command<?>> commands) {
        LOG.info("answer " + code + " to " + task.getKey() + ": " + commands);
        if (task.getCallback() != null) {
            SwingUtilities.invokeLater(() -> task.getCallback().call(code, commands));
        }
    }

    /**
     * Called by the comparator with real-time data: the operation of that key, among those the
     * session was started with, turns it into its object.
     */
    public void receive(int key, int error, byte[] data, List<Command<?>> commands) {
        Class<? extends FspRealTimeDataObject> transformation = operations.stream()
                .filter(operation -> operation.getKey() == key && operation.getTransformationClass() != null)
                .map(Operation::getTransformationClass)
                .findFirst()
                .orElse(FspRealTimeDataObject.class);
        FspRealTimeDataObject<?> rto;
        try {
            rto = transformation.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            LOG.error("Cannot create " + transformation.getName(), e);
            return;
        }
        rto.load(key, error, data, commands);
        SwingUtilities.invokeLater(() -> {
            Optional.ofNullable(handler).ifPresent(h -> h.accept(rto));
            ServiceComponents.decode(owner, rto);
        });
    }
}
