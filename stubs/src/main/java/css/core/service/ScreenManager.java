package css.core.service;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's screen manager: removing a screen disposes of its frame.
 */
public final class ScreenManager {

    private ScreenManager() {
    }

    public static void removeScreen(Object screen) {
        if (screen instanceof Component) {
            JInternalFrame frame = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, (Component) screen);
            if (frame != null) {
                frame.dispose();
            }
        }
    }
}
