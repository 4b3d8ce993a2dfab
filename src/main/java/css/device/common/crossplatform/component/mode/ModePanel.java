package css.device.common.crossplatform.component.mode;

import css.core.screens.component.FrameClosingListener;
import css.core.screens.component.ServicePanel;
import css.core.service.session.Command;
import css.core.service.session.Task;
import css.core.util.CssLogger;
import css.core.util.popup.ErrorPopup;
import css.device.common.crossplatform.component.mode.fsp.ModeOperation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The service panel of a screen that works in a device mode: the device mode with the switch
 * between normal and service mode above the screen's tabs. When the frame opens it starts the
 * screen's session and reads the mode; when the frame closes it stops the session. Every
 * registered observer is told the mode whenever it is read or set.
 */
public abstract class ModePanel extends ServicePanel {
    private static final long serialVersionUID = 1L;
    private static final CssLogger LOG = CssLogger.getCssLogger(ModePanel.class);

    /**
     * The device mode value that means service mode; any other value means normal mode.
     */
    private static final int SERVICE_MODE = 1;
    private static final String DEVICE_MODE_LABEL = "Device Mode:";
    private static final String NORMAL_MODE_LABEL = "Normal";
    private static final String SERVICE_MODE_LABEL = "Service";
    private static final String SET_NORMAL_MODE_LABEL = "Set Normal Mode";
    private static final String SET_SERVICE_MODE_LABEL = "Set Service Mode";

    private final JTabbedPane tabs = new JTabbedPane();
    private final JLabel modeLabel = new JLabel(" ");
    private final JButton modeButton = new JButton(SET_SERVICE_MODE_LABEL);
    private final List<ModeObserver> observers = new ArrayList<>();
    private boolean serviceMode;

    public ModePanel() {
        setLayout(new BorderLayout());
        JPanel modeRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modeRow.add(new JLabel(DEVICE_MODE_LABEL));
        modeRow.add(modeLabel);
        modeRow.add(modeButton);
        // Usable once the mode is known.
        modeButton.setEnabled(false);
        modeButton.addActionListener(e -> setMode(!serviceMode));
        add(modeRow, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
    }

    /**
     * The task that starts the screen's session.
     */
    public abstract Task getStartTask();

    /**
     * The task that stops the screen's session.
     */
    protected abstract Task getStopTask();

    /**
     * Adds a tab; tabs appear in the order they are added.
     */
    @Override
    public Component add(String title, Component component) {
        tabs.addTab(title, component);
        return component;
    }

    public void registerObserver(ModeObserver observer) {
        observers.add(observer);
    }

    @Override
    public void init() {
        getSession().send(getStartTask());
        getSession().send(Task.of(this::modeRead, ModeOperation.DEVICE_MODE_GET));
    }

    @Override
    public FrameClosingListener getFrameClosingListener() {
        return () -> getSession().send(getStopTask());
    }

    private void modeRead(int code, List<Command<?>> commands) {
        Integer mode = ModeOperation.ModeCommandConfiguration.DEVICE_MODE.findValue(commands);
        if (code != 0 || mode == null) {
            LOG.warn("Device mode read failed: " + code);
            return;
        }
        showMode(mode == SERVICE_MODE);
    }

    private void setMode(boolean service) {
        modeButton.setEnabled(false);
        getSession().send(Task.of((code, commands) -> {
            if (code != 0) {
                // The device keeps its mode.
                new ErrorPopup().display(code);
                showMode(serviceMode);
            } else {
                showMode(service);
            }
        }, service ? ModeOperation.SERVICE_DEVICE_MODE_SET : ModeOperation.NORMAL_DEVICE_MODE_SET));
    }

    private void showMode(boolean service) {
        serviceMode = service;
        modeLabel.setText(service ? SERVICE_MODE_LABEL : NORMAL_MODE_LABEL);
        modeButton.setText(service ? SET_NORMAL_MODE_LABEL : SET_SERVICE_MODE_LABEL);
        modeButton.setEnabled(true);
        observers.forEach(observer -> observer.modeChanged(service));
    }
}
