package css.core.screens.component.control;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServiceComponents;
import css.core.screens.component.ServicePanel;
import css.core.service.session.Session;

import javax.swing.JButton;

/**
 * Stand-in for the host application's service button: a button that uses the session of the
 * screen it is on, and that the frame initialises, feeds real-time data and closes like a service
 * panel.
 */
public abstract class ServiceButton extends JButton {
    private static final long serialVersionUID = 1L;
    private String statusMessage;
    private transient Session session;

    public ServiceButton(String label) {
        super(label);
    }

    protected Session getSession() {
        ServicePanel root = ServiceComponents.root(this);
        if (root != null) {
            return root.getSession();
        }
        if (session == null) {
            session = new Session(this);
        }
        return session;
    }

    public void init() {
    }

    public void decode(FspRealTimeDataObject data) {
    }

    public FrameClosingListener getFrameClosingListener() {
        return () -> {
        };
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
