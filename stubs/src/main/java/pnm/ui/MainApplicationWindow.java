package pnm.ui;

import css.core.menu.OperationHandler;
import css.core.util.CssLogger;

import java.awt.BorderLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import pnm.util.EngineUtilities;
import pnm.util.OperationHandlerIfc;

/**
 * Stand-in for the host application's main window: a desktop for the screens' internal frames, a
 * status bar, and a menu read from the menu configuration (menu.cfg: item key, title and screen
 * handler class per line) whose items call the handler's operationSelected as the host does. Its
 * frame is made when it is shown, so that screens also open on its desktop without a display.
 */
public class MainApplicationWindow {
    private static final CssLogger LOG = CssLogger.getCssLogger(MainApplicationWindow.class);
    private static MainApplicationWindow current;
    private final JDesktopPane desktop = new JDesktopPane();
    private final JLabel statusBar = new JLabel(" ");
    private final Map<String, JMenuItem> menuItems = new HashMap<>();
    private final JMenuBar menuBar = new JMenuBar();
    private JFrame frame;

    public MainApplicationWindow() {
        JMenu deviceMenu = new JMenu("Device");
        menuBar.add(deviceMenu);
        readMenu(deviceMenu);
        statusBar.setBorder(BorderFactory.createEtchedBorder());
        current = this;
    }

    public void setVisible(boolean visible) {
        if (frame == null) {
            frame = new JFrame("Comparator Service Application");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(1024, 900);
            frame.setJMenuBar(menuBar);
            frame.getContentPane().add(desktop, BorderLayout.CENTER);
            frame.getContentPane().add(statusBar, BorderLayout.SOUTH);
        }
        frame.setVisible(visible);
    }

    private void readMenu(JMenu menu) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                MainApplicationWindow.class.getResourceAsStream("/menu.cfg"), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] item = line.split("\\|");
                if (item.length == 3 && !line.startsWith("#")) {
                    JMenuItem menuItem = new JMenuItem(item[1].trim());
                    String title = item[1].trim();
                    String handler = item[2].trim();
                    menuItem.addActionListener(e -> select(handler, title));
                    menuItems.put(item[0].trim(), menuItem);
                    menu.add(menuItem);
                }
            }
        } catch (IOException | NullPointerException e) {
            LOG.error("Cannot read the menu configuration", e);
        }
    }

    private static void select(String handlerClass, String title) {
        try {
            Object handler = Class.forName(handlerClass).getDeclaredConstructor().newInstance();
            if (handler instanceof OperationHandlerIfc) {
                ((OperationHandlerIfc) handler).operationSelected(title, null);
            } else {
                ((OperationHandler) handler).operationSelected(title);
            }
        } catch (ReflectiveOperationException | ClassCastException e) {
            LOG.error("Cannot open " + handlerClass, e);
        }
    }

    public JDesktopPane getDesktop() {
        return desktop;
    }

    public void enableMenuItem(String menuKey) {
        setMenuItemEnabled(menuKey, true);
    }

    public void disableMenuItem(String menuKey) {
        setMenuItemEnabled(menuKey, false);
    }

    public boolean isMenuItemEnabled(String menuKey) {
        return menuItems.containsKey(menuKey) && menuItems.get(menuKey).isEnabled();
    }

    private void setMenuItemEnabled(String menuKey, boolean enabled) {
        JMenuItem item = menuItems.get(menuKey);
        if (item != null) {
            item.setEnabled(enabled);
        } else {
            LOG.info("No menu item " + menuKey);
        }
    }

    /**
     * Shows the message in the main window's status bar, when there is a main window.
     */
    public static void showStatusMessage(String message) {
        if (current != null) {
            current.statusBar.setText(message);
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> EngineUtilities.getMainApplicationWindow().setVisible(true));
    }
}
