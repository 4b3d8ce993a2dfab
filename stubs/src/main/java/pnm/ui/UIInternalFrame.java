package pnm.ui;

import javax.swing.JInternalFrame;

/**
 * Stand-in for the host application's internal frame of a screen. It is locked, not closable,
 * until its screen unlocks it; closing it is left to its listeners.
 */
public class UIInternalFrame extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    public UIInternalFrame(String title, int width, int height) {
        super(title, true, false, true, true);
        setSize(width, height);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public void unlockWindow() {
        setClosable(true);
    }
}
