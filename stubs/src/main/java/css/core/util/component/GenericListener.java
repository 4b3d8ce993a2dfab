package css.core.util.component;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the host application's generic listener: a screen notifies the listeners added to
 * it.
 */
public class GenericListener {
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    public void addGuiListener(ActionListener listener) {
        listeners.add(listener);
    }

    public void notifyGuiListener() {
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "notify");
        listeners.forEach(listener -> listener.actionPerformed(event));
    }
}
