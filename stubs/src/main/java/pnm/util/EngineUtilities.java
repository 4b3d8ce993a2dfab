package pnm.util;

import pnm.ui.MainApplicationWindow;

/**
 * Stand-in for the host application's engine utilities: the main application window.
 */
public final class EngineUtilities {
    private static MainApplicationWindow mainWindow;

    private EngineUtilities() {
    }

    public static synchronized MainApplicationWindow getMainApplicationWindow() {
        if (mainWindow == null) {
            mainWindow = new MainApplicationWindow();
        }
        return mainWindow;
    }
}
