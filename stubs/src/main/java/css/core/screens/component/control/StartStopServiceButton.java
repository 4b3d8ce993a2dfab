package css.core.screens.component.control;

import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the host application's start/stop service button: one button with a start and a
 * stop action, each with its own label, tooltip and listener; a click runs the active action.
 */
public abstract class StartStopServiceButton extends ServiceButton {
    private static final long serialVersionUID = 1L;
    private final Map<Action, String> labels = new EnumMap<>(Action.class);
    private final Map<Action, String> toolTips = new EnumMap<>(Action.class);
    private final Map<Action, ActionListener> listeners = new EnumMap<>(Action.class);
    private Action activeAction = Action.START;

    public enum Action {
        START, STOP
    }

    public StartStopServiceButton(String startLabel, String stopLabel) {
        super(startLabel);
        labels.put(Action.START, startLabel);
        labels.put(Action.STOP, stopLabel);
        addActionListener(event -> {
            ActionListener listener = listeners.get(activeAction);
            if (listener != null) {
                listener.actionPerformed(event);
            }
        });
    }

    public void addActionListener(ActionListener listener, Action action) {
        listeners.put(action, listener);
    }

    public void setToolTipText(String toolTip, Action action) {
        toolTips.put(action, toolTip);
        if (action == activeAction) {
            setToolTipText(toolTip);
        }
    }

    public void setActiveAction(Action action) {
        activeAction = action;
        setText(labels.get(action));
        setToolTipText(toolTips.get(action));
    }
}
