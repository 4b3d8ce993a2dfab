package css.device.common.screens;

import css.core.screens.tools.StatusBarListener;

import javax.swing.JPanel;

import pnm.ui.UIInternalFrame;

/**
 * The panel of a rule-table screen. {@link GenericScreenMaker} opens its window and has it build
 * itself; the makers' rule tables then name the panel's public fields and methods.
 */
public abstract class GenericScreen extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * The screen's window, given to buildScreen.
     */
    protected UIInternalFrame m_window;

    /**
     * The maker running the screen's rules; its command handler talks to the device.
     */
    protected GenericScreenMaker m_screenMaker;

    /**
     * Builds the screen in goManager, the screen's window.
     */
    public abstract void buildScreen(Object goManager, StatusBarListener statusBarListener, GenericScreenMaker creator);
}
