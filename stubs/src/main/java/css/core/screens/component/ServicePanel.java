package css.core.screens.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.Session;

import java.awt.event.HierarchyEvent;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Stand-in for the host application's service panel. The outermost service panel of a screen owns
 * the screen's session; its frame calls init() when shown, decode() with the session's real-time
 * data and the frame closing listener when it closes. Shown in a window that is not one of the
 * host's frames, it initialises its service components itself when first shown.
 */
public abstract class ServicePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private transient Session session;
    private boolean initialisedOutsideHostFrame;

    protected ServicePanel() {
        addHierarchyListener(e -> {
            if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && isShowing() && !initialisedOutsideHostFrame
                    && ServiceComponents.root(this) == this
                    && SwingUtilities.getAncestorOfClass(ServiceInternalFrame.class, this) == null
                    && !(SwingUtilities.getWindowAncestor(this) instanceof ServiceDialogFrame)) {
                initialisedOutsideHostFrame = true;
                ServiceComponents.init(this);
            }
        });
    }

    public Session getSession() {
        ServicePanel root = ServiceComponents.root(this);
        if (root != this) {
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

    public Set<StatusBarComponent> getStatusBarComponents() {
        return Collections.emptySet();
    }

    /**
     * What runs when the frame closes; nothing by default.
     */
    public FrameClosingListener getFrameClosingListener() {
        return () -> {
        };
    }

    /**
     * Asks the frame holding this panel to close.
     */
    protected FrameClosingListener getFrameRequestClosingListener() {
        return () -> ServiceComponents.requestClose(this);
    }

    /**
     * Gives a component its tooltip and border.
     */
    public static class ComponentWrapper {
        private final JComponent component;

        public ComponentWrapper(ServicePanel owner, JComponent component) {
            this.component = component;
        }

        public ComponentWrapper setBorder(Border border) {
            component.setBorder(border);
            return this;
        }

        public ComponentWrapper setToolTipCode(String toolTipCode) {
            component.setToolTipText(toolTipCode);
            return this;
        }

        public JComponent build() {
            return component;
        }
    }

    /**
     * A component whose status message shows in the main window's status bar while the mouse is
     * over it.
     */
    public static class StatusBarComponent {
        private final JComponent component;
        private final String statusMessage;

        public StatusBarComponent(ServicePanel owner, JComponent component, String statusMessage) {
            this.component = component;
            this.statusMessage = statusMessage;
        }

        public JComponent getComponent() {
            return component;
        }

        public String getStatusMessage() {
            return statusMessage;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof StatusBarComponent
                    && ((StatusBarComponent) other).component == component
                    && Objects.equals(((StatusBarComponent) other).statusMessage, statusMessage);
        }

        @Override
        public int hashCode() {
            return Objects.hash(System.identityHashCode(component), statusMessage);
        }
    }
}
