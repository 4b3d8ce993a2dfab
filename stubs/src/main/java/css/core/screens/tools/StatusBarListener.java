package css.core.screens.tools;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;

import pnm.ui.MainApplicationWindow;

/**
 * Stand-in for the host application's status bar listener: a registered component's status
 * message shows in the main window's status bar while the mouse is over it or it has the focus.
 */
public class StatusBarListener extends MouseAdapter implements FocusListener {
    private final Map<Component, String> messages = new ConcurrentHashMap<>();

    public void registerComponent(JComponent component, String statusMessage) {
        if (messages.put(component, statusMessage) == null) {
            component.addMouseListener(this);
            component.addFocusListener(this);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        MainApplicationWindow.showStatusMessage(messages.get(e.getComponent()));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        MainApplicationWindow.showStatusMessage(" ");
    }

    @Override
    public void focusGained(FocusEvent e) {
        MainApplicationWindow.showStatusMessage(messages.get(e.getComponent()));
    }

    @Override
    public void focusLost(FocusEvent e) {
        MainApplicationWindow.showStatusMessage(" ");
    }
}
