package css.core.screens.component;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.screens.component.control.ServiceButton;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import pnm.ui.MainApplicationWindow;

/**
 * Stand-in for the host application's frame plumbing: what a frame does with the service panels
 * and service buttons it holds when it opens, receives real-time data, or closes.
 */
public final class ServiceComponents {

    private ServiceComponents() {
    }

    /**
     * The outermost service panel holding the component (the component itself included), or null.
     */
    public static ServicePanel root(Component component) {
        ServicePanel root = null;
        for (Component c = component; c != null; c = c.getParent()) {
            if (c instanceof ServicePanel) {
                root = (ServicePanel) c;
            }
        }
        return root;
    }

    /**
     * The service panels and buttons of the tree, parents before children.
     */
    static List<JComponent> of(Component top) {
        List<JComponent> found = new ArrayList<>();
        collect(top, found);
        return found;
    }

    private static void collect(Component component, List<JComponent> found) {
        if (component instanceof ServicePanel || component instanceof ServiceButton) {
            found.add((JComponent) component);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, found);
            }
        }
    }

    /**
     * What a frame does when it is shown: every service component's init(), and their status
     * messages wired to the status bar.
     */
    public static void init(Component top) {
        for (JComponent component : of(top)) {
            if (component instanceof ServicePanel) {
                ServicePanel panel = (ServicePanel) component;
                panel.getStatusBarComponents()
                        .forEach(sbc -> showStatusOnHover(sbc.getComponent(), sbc.getStatusMessage()));
                panel.init();
            } else {
                ServiceButton button = (ServiceButton) component;
                showStatusOnHover(button, button.getStatusMessage());
                button.init();
            }
        }
    }

    public static void decode(Component top, FspRealTimeDataObject data) {
        for (JComponent component : of(top)) {
            if (component instanceof ServicePanel) {
                ((ServicePanel) component).decode(data);
            } else {
                ((ServiceButton) component).decode(data);
            }
        }
    }

    /**
     * What a frame does when it closes: every service component's frame closing listener.
     */
    public static void close(Component top) {
        for (JComponent component : of(top)) {
            FrameClosingListener listener = component instanceof ServicePanel
                    ? ((ServicePanel) component).getFrameClosingListener()
                    : ((ServiceButton) component).getFrameClosingListener();
            Optional.ofNullable(listener).ifPresent(FrameClosingListener::actionPerformed);
        }
    }

    static void requestClose(Component component) {
        JInternalFrame internalFrame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, component);
        if (internalFrame != null) {
            internalFrame.doDefaultCloseAction();
            return;
        }
        Window window = SwingUtilities.getWindowAncestor(component);
        if (window != null) {
            window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        }
    }

    private static void showStatusOnHover(JComponent component, String message) {
        if (message == null) {
            return;
        }
        component.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                MainApplicationWindow.showStatusMessage(message);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                MainApplicationWindow.showStatusMessage(" ");
            }
        });
    }
}
