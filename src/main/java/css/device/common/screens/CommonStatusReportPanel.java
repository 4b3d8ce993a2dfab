/*
 * Swing screen that fetches a device's status report logs through a chain of device commands and
 * shows parsed external reports in a filterable table. Most public methods come in pairs: one
 * builds the arguments for a device command (build, transfer, clear, idle), and a matching update
 * method takes the response and either advances a shared progress value shown in a ProgressMonitor
 * or calls abortProcess. Shared state ties the steps together. errorLogProcessStatus turns false
 * on any abort, which silences progress updates and ends device-state polling, and
 * protocolXferIndex, taken from the transfer-type table, decides which logs are listed. The combo
 * box selection picks the log that every command argument names. buildScreen must run before
 * anything touches m_window or the listeners, and startProcessStatus or startLogProcess must run
 * before the steps, because they create the monitor that abortProcess and updateProgress use.
 */
package css.device.common.screens;

import css.core.appservices.cs.ConnectionInfoObject;
import css.core.appservices.cs.ConnectionService;
import css.core.appservices.mas.MetadataAcquisitionService;
import css.core.protocol.ProtocolListener;
import css.core.protocol.ftp.FtpOperation;
import css.core.screens.tools.StatusBarListener;
import css.core.service.DataObject;
import css.core.service.ProtocolMultiplexer;
import css.core.service.ScreenManager;
import css.core.util.CSSException;
import css.core.util.CSSUtilities;
import css.core.util.CssLogger;
import css.core.util.DateAndTimeConversion;
import css.core.util.ErrorLogUtilities;
import css.core.util.InformationScreen;
import css.core.util.component.CustomizedRowHeightTable;
import css.core.util.component.FilterableTableComponent;
import css.core.util.component.FilterableTableModel;
import css.core.util.component.GenericListener;
import css.core.util.component.MultiLineTextRenderer;
import css.core.util.popup.ConfirmationPopup;
import css.core.util.popup.ErrorPopup;
import css.device.common.util.ErrorLogsDataHandler;
import css.device.common.util.StatusReportTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileWriter;
import java.util.List;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ProgressMonitor;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import pnm.ui.PnmDialog;
import pnm.ui.UIInternalFrame;
import pnm.util.EngineUtilities;
import pnm.util.ValidatePath;
import pnm.util.path.PathConstants;

/**
 * The screen's progress and results live in instance fields, so one instance serves one report
 * sequence at a time; the public step methods read and update that state in turn.
 */
public class CommonStatusReportPanel extends GenericScreen {

    private static final CssLogger LOG = CssLogger.getCssLogger(CommonStatusReportPanel.class);

    /**
     * Only the label and tooltip of the save button change when filtering is toggled; its action
     * command stays this name, so a listener matching on the command is unaffected by the label
     * swap.
     */
    private final static String SAVE_BUTTON_NAME = "Save Report";
    private final static String SAVE_BUTTON_STATUSMSG = "Click this button to save the report to a file";
    private final static String SAVE_BUTTON_TOOLTIP = "Saves the report to the file specified by the user.";

    private final static String SAVE_FILTERED_BUTTON_NAME = "Save Filtered Report";
    private final static String SAVE_FILTERED_BUTTON_TOOLTIP = "Saves the filtered report to the file specified by the user.";

    private final static String FILTER_TEXT_STATUSMSG = "Text used to filter data on the table";

    private static final long serialVersionUID = -1L;

    /**
     * Shown by isAgentStateEqualsTo, joined to the retry question below, after the device has
     * stayed in a non-final state for CHECKING_DEVICE_STATE_MAX_ATTEMPTS polls.
     */
    private static final String TIMEOUT_HAS_OCCURRED_WHILE_CSS_WAS_WAITING_FOR_THE_DEVICE_TO_BECOME_READY = "Timeout has " +
            "occurred while CSS was waiting for the device to become ready.";
    private static final String DO_YOU_WANT_TO_RETRY_OPERATION = "Do you want to retry operation?";

    /**
     * External reports are downloaded to this temporary path and parsed from there by
     * populateErrorLogTable; internal reports go straight to the file the user picked in
     * isFileNameSelected.
     */
    private final String LOCAL_ERRORLOG_FILE =  PathConstants.CSS_TEMPDIR_CHAIN.toString() + "errorlog.xml";

    /**
     * Matched against entries of the device transfer-type table in
     * updateScreenDeviceXferTypeTable; COMPRESSION_TYPE_NONE is checked in ReportTypeHandler
     * before an external log may be fetched.
     */
    private final int FTP_TRANSFER_PROTOCOL = 1;
    private final int SFTP_TRANSFER_PROTOCOL = 2;
    private final int PULL_PROTOCOL_DIRECTION = 1;
    private final int COMPRESSION_TYPE_NONE = 1;

    /**
     * File parse types of a log entry: only EXTERNAL logs are parsed into the table, and INTERNAL
     * logs can only be saved to a file.
     */
    private final int INTERNAL = 1;
    private final int EXTERNAL = 2;

    /**
     * Bit masks tested by isAgentStateEqualsTo, where bit n-1 stands for agent state n. For
     * example IDLE 0x0001 matches state 1, TRANSFERING 0x0008 matches state 4 and TRANSFERCOMPLETE
     * 0x0010 matches state 5.
     */
    private final int IDLE = 0x0001;
    private final int BUILDCOMPLETE = 0x0004;
    private final int TRANSFERING = 0x0008;
    private final int TRANSFERCOMPLETE = 0x0010;
    private final int CLEARED = 0x0040;
    private final int FAILURE = 0x0080;
    /**
     * A positive value, outside every negative response range tested in abortProcess, so it
     * reaches its own branch there instead of a range branch.
     */
    private final int DTD_DOWNLOAD_FAIL = 999;

    /**
     * Column sizes applied by setupTableComponent according to header text. Occurrence Time has
     * equal minimum, preferred and maximum, so it stays at 115 pixels; Description may grow to 450
     * and other columns to 300.
     */
    private final int OCCURRENCE_TIME_COL_WIDTH = 115;
    private final int OCCURRENCE_TIME_COL_WIDTH_MAX = 115;
    private final int OCCURRENCE_TIME_COL_WIDTH_MIN = 115;
    private final int DESCRIPTION_COL_WIDTH = 200;
    private final int DESCRIPTION_COL_WIDTH_MAX = 450;
    private final int DESCRIPTION_COL_WIDTH_MIN = 100;
    private final int OTHER_COL_WIDTH = 70;
    private final int OTHER_COL_WIDTH_MAX = 300;
    private final int OTHER_COL_WIDTH_MIN = 50;

    /**
     * Agent state numbers as the device reports them in parameter 1 of an idle-command response.
     * Polling treats 1 to 8 as valid, including 5 and 7, which have no name here and keep the loop
     * polling unless their mask bit is requested.
     */
    private final int DEVICE_AGENT_STATE_IDLE = 0x0001;
    private final int DEVICE_AGENT_STATE_BUILDING = 0x0002;
    private final int DEVICE_AGENT_STATE_BUILDCOMPLETE = 0x0003;
    private final int DEVICE_AGENT_STATE_TRANSFERING = 0x0004;
    private final int DEVICE_AGENT_STATE_CLEARING = 0x0006;
    private final int DEVICE_AGENT_STATE_FAILURE = 0x0008;

    /**
     * With the 1500 ms sleep per poll, 20 attempts give about 30 seconds of waiting, plus request
     * time, before the user is asked whether to retry.
     */
    private final int CHECKING_DEVICE_STATE_MAX_ATTEMPTS = 20;
    /**
     * Command codes, sent as strings in the second argument slot of the command argument arrays.
     */
    private final int DEVICE_ERRORLOG_BUILD_CMD = 1;
    private final int DEVICE_ERRORLOG_TRANSFER_CMD = 2;
    private final int DEVICE_ERRORLOG_CLEAR_CMD = 3;
    private final int DEVICE_ERRORLOG_IDLE_CMD = 4;
    /**
     * Assigned to the title label after loads, clears and selection changes, so the label always
     * holds this one-space text except while INT_REPORT_MSG is shown.
     */
    private final String TABLE_TITLE = " ";
    /**
     * Placed in the title label by ReportTypeHandler when an internal log is selected, since such
     * logs are never parsed into the table.
     */
    private final String INT_REPORT_MSG = "Selected Report Type Is Not Viewable. Click Save Report Button To Save To File";

    /**
     * Static, so all instances of this screen share one popup.
     */
    private static ErrorPopup errorPopup = new ErrorPopup();
    private InformationScreen informationScreen = new InformationScreen();

    /**
     * Declared as Object and cast to ActionListener in notifyGuiListener; while null, that method
     * only re-enables the controls.
     */
    private Object actionListener;
    /**
     * Notified when a sequence is cut short (failed transfer, failed DTD download, cancel or abort
     * after a build); it is null until buildScreen creates it.
     */
    public GenericListener m_genericListener;

    /**
     * Set by isFileNameSelected, even when the chosen file then fails validation, and used by
     * getDeviceFilePath as the local target for internal reports.
     */
    private String userLogFileName;
    /**
     * Both are set by updateScreenDeviceXferTypeTable. protocolXferIndex then filters the listed
     * logs and decides whether a chosen external log can be fetched.
     */
    private boolean isProtocolSupported = false;
    private int protocolXferIndex;

    /**
     * Compared with the combo index in ReportTypeHandler so that only a real change of selection
     * triggers work, and kept across refreshes so the same external log stays selected.
     */
    private int currSelectedLog = 0; // Variable to store the current selected log information

    /**
     * Holds only logs whose transfer index matches protocolXferIndex; combo box indices are
     * positions in this container, not in the device's tables.
     */
    private ErrorLogFileContainer errorLogFileContainer = new ErrorLogFileContainer();

    /**
     * Central success flag: set true by startProcessStatus and resetProgressBar, set false by
     * abortProcess and failed checks. While false, updateProgress does nothing and the polling
     * loop exits.
     */
    private boolean errorLogProcessStatus = true;

    private JPanel reportInfoPanel = new JPanel();
    private JPanel centralPanel = new JPanel();
    private JScrollPane scrollPane = new JScrollPane();
    private JPanel reportBtnPanel = new JPanel();
    private JLabel dataTimeLabel = new JLabel();
    private JLabel dateTimeLabelValue = new JLabel();
    private JLabel typeOfStatusReportLabel = new JLabel();
    private JComboBox typeOfStatusReportComboBox = new JComboBox();
    private JLabel tableTitleLabel = new JLabel();
    /**
     * Removed in initialize and added back at the end of updateDeviceSupportedErrorLogs, so
     * filling and selecting combo items during a load never runs ReportTypeHandler.
     */
    private ActionListener reportTypeHandlerAction = new ReportTypeHandler();

    private FilterableTableComponent reportTableComponent = null;
    private CustomizedRowHeightTable voReportTable = null;
    /**
     * Stays null until clearTable or populateErrorLogTable installs a wrapper. The table built in
     * buildScreen gets its own wrapper that is not stored here.
     */
    private FilterableTableModel statusReportTableModel = null;
    /**
     * The internal and external save and clear buttons are not placed in any panel here;
     * setSaveBtnType triggers the save pair with doClick, so whatever listeners they carry run.
     */
    public JButton refreshButton = new JButton();
    public JButton saveLogButton = new JButton();
    public JButton clearLogButton = new JButton();
    public JButton clearInternalLogButton = new JButton();
    public JButton clearExternalLogButton = new JButton();
    public JButton saveInternalLogButton = new JButton();
    public JButton saveExternalLogButton = new JButton();

    /**
     * Range 0 to 2500. ProgressMonitor closes itself once setProgress reaches the maximum, which a
     * long sequence of increments can do before the steps finish.
     */
    private ProgressMonitor statusReportProgressMonitor;
    /**
     * Running total added to by each step; for example startProcessStatus sets 5, and one
     * 100-point step after it gives 105.
     */
    private int progress = 0;
    /**
     * Set true once the build command succeeds and cleared by isAgentStateIdle. While true,
     * polling that ends by cancel or abort notifies m_genericListener.
     */
    private boolean isSetIdleState = false;
    private FilteringChangedHandler filteringStateChangeHandler = new FilteringChangedHandler();
    private StatusBarListener statusBarListener = null;


    /**
     * Must run before every other method, because it stores the window, status bar listener and
     * screen maker that later steps use, and creates m_genericListener.
     */
    public void buildScreen(Object goManager,
                            StatusBarListener statusBarListener,
                            GenericScreenMaker creator) {
        // Set the passed window as this screen's window
        m_window = (UIInternalFrame) goManager;
        this.statusBarListener = statusBarListener;
        m_screenMaker = creator;
        // While a sequence runs, disableActionComponents has turned off both the save and refresh
        // buttons, so closing the frame then neither removes the screen nor hides it.
        m_window.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameClosing(InternalFrameEvent event) {
                if (saveLogButton.isEnabled() || refreshButton.isEnabled()) {
                    ScreenManager.removeScreen(CommonStatusReportPanel.this);
                    m_window.setVisible(false);
                }
            }
        });

        // Three rows: report info at 0, table at 1 (the only row with vertical weight, so it takes
        // extra height) and buttons at 2.
        setLayout(new GridBagLayout());
        m_window.getContentPane().add(BorderLayout.CENTER, this);

        reportInfoPanel.setLayout(new GridBagLayout());

        dataTimeLabel.setText("Report Date/Time");
        reportInfoPanel.add(dataTimeLabel, getConstraints(0, 1, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 5)));

        dateTimeLabelValue.setText("N/A");
        reportInfoPanel.add(dateTimeLabelValue, getConstraints(1, 1, 0.5, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5)));

        typeOfStatusReportLabel.setText("Report Type");
        reportInfoPanel.add(typeOfStatusReportLabel, getConstraints(0, 2, 0.5, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 10, 5, 5)));

        typeOfStatusReportComboBox.setEditable(false);
        reportInfoPanel.add(typeOfStatusReportComboBox, getConstraints(1, 2, 0.5, 0.0,
                GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                new Insets(5, 5, 5, 5)));


        add(reportInfoPanel, getConstraints(0, 0, 1.0, 0.0));

        centralPanel.setLayout(new GridBagLayout());

        tableTitleLabel.setText(TABLE_TITLE);
        centralPanel.add(tableTitleLabel, getConstraints(0, 0, 0.0, 0.0, new Insets(5, 5, 5, 5)));

        // The table starts with an empty StatusReportTableModel inside its own filter wrapper; the
        // field stays null until a clear or parse installs a wrapped model.
        statusReportTableModel = null;
        voReportTable = new CustomizedRowHeightTable(new FilterableTableModel(new StatusReportTableModel( )));
        voReportTable.setShowHeaderToolTip( true );
        voReportTable.setAutoscrolls(true);
        voReportTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        voReportTable.setShowHorizontalLines(true);
        voReportTable.setShowVerticalLines(true);
        // The multi-line renderer is set for Object, so it draws every column whose class resolves
        // to Object.
        voReportTable.setDefaultRenderer( Object.class, new MultiLineTextRenderer());
        reportTableComponent = new FilterableTableComponent();
        reportTableComponent.initComponent(voReportTable);
        // Filtering toggles reach FilteringChangedHandler, which swaps the save button between its
        // filtered and unfiltered label.
        reportTableComponent.addEnableFilteringItemListener(filteringStateChangeHandler);
        reportTableComponent.addFocusListener(this.statusBarListener, FILTER_TEXT_STATUSMSG);
        scrollPane.setViewportView(reportTableComponent);
        centralPanel.add(reportTableComponent, getConstraints(0, 1, 1.0, 1.0, new Insets(5, 5, 5, 5)));

        add(centralPanel, getConstraints(0, 1, 1.0, 1.0, new Insets(0, 0, 0, 0)));

        reportBtnPanel.setLayout(new GridBagLayout());

        // The label starts as the filtered text while the action command is the plain name;
        // setSaveButtonProperties changes only label and tooltip afterwards.
        saveLogButton.setText(SAVE_FILTERED_BUTTON_NAME);
        saveLogButton.setActionCommand(SAVE_BUTTON_NAME);
        saveLogButton.setMinimumSize(new Dimension(133, 25));
        saveLogButton.setPreferredSize(new Dimension(133, 25));

        reportBtnPanel.add(saveLogButton, getConstraints(0, 0, 0.0, 0.0, new Insets(5, 5, 10, 5)));

        refreshButton.setText("Refresh");
        refreshButton.setActionCommand("Refresh");

        reportBtnPanel.add(refreshButton, getConstraints(1, 0, 0.0, 0.0, new Insets(5, 5, 10, 5)));

        clearLogButton.setText("Clear Report");
        clearLogButton.setActionCommand("Clear Report");
        reportBtnPanel.add(clearLogButton, getConstraints(2, 0, 0.0, 0.0, new Insets(5, 5, 10, 5)));

        add(reportBtnPanel, getConstraints(0, 2, 1.0, 0.0));

        m_genericListener = new GenericListener();

        dataTimeLabel.setToolTipText("Date/Time the current report was received from the station.");
        typeOfStatusReportLabel.setToolTipText("Type of status report to be displayed.");
        saveLogButton.setToolTipText(SAVE_FILTERED_BUTTON_TOOLTIP);
        refreshButton.setToolTipText("Rereads the report.");
        clearLogButton.setToolTipText("Deletes this report log from the station.");


        statusBarListener.registerComponent(saveLogButton, SAVE_BUTTON_STATUSMSG);
        statusBarListener.registerComponent(refreshButton, "Click this button to get the same type of report again");
        statusBarListener.registerComponent(clearLogButton, "Click this button to delete this report log from the station");

        // Focus cycle: combo, table, save, refresh, clear and back to the combo. The extra save
        // buttons lead to clear, and the extra clear buttons lead back to the combo.
        typeOfStatusReportComboBox.setNextFocusableComponent(reportTableComponent);
        reportTableComponent.setNextFocusableComponent(saveLogButton);
        saveLogButton.setNextFocusableComponent(refreshButton);
        refreshButton.setNextFocusableComponent(clearLogButton);
        clearLogButton.setNextFocusableComponent(typeOfStatusReportComboBox);

        saveInternalLogButton.setNextFocusableComponent(clearLogButton);
        saveExternalLogButton.setNextFocusableComponent(clearLogButton);
        clearInternalLogButton.setNextFocusableComponent(typeOfStatusReportComboBox);
        clearExternalLogButton.setNextFocusableComponent(typeOfStatusReportComboBox);

        typeOfStatusReportComboBox.requestFocus();
    }

    /**
     * Builds a fresh GridBagConstraints per call, so no cell shares mutable constraints or Insets
     * with another.
     */
    private GridBagConstraints getConstraints(int gridx, int gridy,
                                              double weightx, double weighty,
                                              int anchor, int fill,
                                              Insets insets) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.gridx = gridx;
        gbc.gridy = gridy;
        gbc.insets = insets;
        return gbc;
    }   // getConstraints()

    /**
     * Short form: centred and filled horizontally with no insets, used for whole-row panels.
     */
    private GridBagConstraints getConstraints(int gridx, int gridy,
                                              double weightx, double weighty) {
        return getConstraints(gridx, gridy,
                weightx, weighty,
                GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0));
    }   // getConstraints()

    /**
     * Fills both directions, used where the table and its panels should stretch.
     */
    private GridBagConstraints getConstraints(int gridx, int gridy,
                                              double weightx, double weighty,
                                              Insets insets) {
        return getConstraints(gridx, gridy,
                weightx, weighty,
                GridBagConstraints.CENTER,
                GridBagConstraints.BOTH,
                insets);

    }   // getConstraints()

    /**
     * The listener is removed before removeAllItems because emptying the combo changes its
     * selection and would fire ReportTypeHandler. currSelectedLog is not reset, which lets a
     * refresh keep the chosen log.
     */
    public void initialize() {
        // Remove the action listener from the combo box
        typeOfStatusReportComboBox.removeActionListener(reportTypeHandlerAction);
        typeOfStatusReportComboBox.removeAllItems();
        enableReportTable();
    }

    /*
     * Updates the report date/time label, or shows N/A when an error is reported.
     */
    public void updateScreenDateTime(int error, Integer deviceDateTime) {
        // deviceDateTime is read only when error is 0, so it may be null otherwise.
        if (error == 0)
            dateTimeLabelValue.setText(DateAndTimeConversion.getDate(deviceDateTime.intValue()) +
                    " " +
                    DateAndTimeConversion.getTime(deviceDateTime.intValue()));
        else
            dateTimeLabelValue.setText("N/A");
    }   // updateScreenDateTime()


    /**
     * Turns a device or internal response code into a popup, stops the sequence and reopens the
     * controls. The -196708 test must come before the -196708..-196608 range, which would
     * otherwise catch it. For example -196650 falls in that range and shows -262181, while -100000
     * falls in -131071..-65536 and goes through displayError(-262176). Needs a monitor from
     * startProcessStatus or resetProgressBar.
     */
    private void abortProcess(int responseCode) {
        errorLogProcessStatus = false;

        if (responseCode == -196708)
            errorPopup.display(-262166);
        else if (responseCode == -262180) {
            // -262180 also lies in the -262182..-262166 range below, so it would show the same
            // popup even without this branch.
            errorPopup.display(-262180);
        } else if (responseCode >= -131071 &&
                responseCode <= -65536)
            displayError(-262176);
        else if (responseCode >= -262182 &&
                responseCode <= -262166)
            errorPopup.display(responseCode);
        else if (responseCode >= -196708 &&
                responseCode <= -196608)
            errorPopup.display(-262181);
        else if (responseCode == DTD_DOWNLOAD_FAIL)
            displayError(-262176);
        else {
            errorPopup.display(-262182);
            LOG.warn("Unknown Error Received: error #" + responseCode);
        }
        // Closing the monitor here and clearing the flag above keeps later updateProgress calls
        // from touching it until a new monitor is made.
        statusReportProgressMonitor.close();
        enableActionComponents();
    }

    /**
     * Prefixes the message with the type of the last FTP session; a session type other than SFTP
     * or FTP leaves the message unchanged.
     */
    private void displayError(int errorCode) {
        String errorMsg = ErrorPopup.getMessageString(errorCode);
        FtpOperation.FtpType lastLoginLinkMode = ProtocolMultiplexer.getFTPSessionType();

        if (lastLoginLinkMode == FtpOperation.FtpType.SFTP)
            errorMsg = "Secure FTP error. " + errorMsg;
        if (lastLoginLinkMode == FtpOperation.FtpType.FTP)
            errorMsg = "Clear FTP error. " + errorMsg;

		errorPopup.showDialog(errorMsg);
    }

    private void disableActionComponents() {
        typeOfStatusReportComboBox.setEnabled(false);
        refreshButton.setEnabled(false);
        saveLogButton.setEnabled(false);
        clearLogButton.setEnabled(false);
    }

    /**
     * Refresh is re-enabled only while the table is enabled, so after an internal or unusable log
     * was chosen it stays off.
     */
    private void enableActionComponents() {
        typeOfStatusReportComboBox.setEnabled(true);
        saveLogButton.setEnabled(true);
        clearLogButton.setEnabled(true);

        if (reportTableComponent.isEnabled())
            refreshButton.setEnabled(true);
    }

    /**
     * Skipped once the process has aborted, because abortProcess has already closed the monitor.
     */
    private void updateProgress(int progress) {
        if (errorLogProcessStatus)
            statusReportProgressMonitor.setProgress(progress);
    }

    private void updateProgress(int progress, String note) {
        if (errorLogProcessStatus) {
            statusReportProgressMonitor.setProgress(progress);
            statusReportProgressMonitor.setNote(note);
        }
    }

    /**
     * Used when no FTP/SFTP pull transfer exists; the refresh button keeps its state.
     */
    private void disableEntireScreen() {
        typeOfStatusReportComboBox.setEnabled(false);
        reportTableComponent.setEnabled(false);
        saveLogButton.setEnabled(false);
        clearLogButton.setEnabled(false);
    }

    /**
     * Disabling the table also disables refresh, and enableActionComponents keeps refresh off for
     * as long as the table stays disabled.
     */
    private void disableReportTable( ) {
        reportTableComponent.setEnabled( false );
        refreshButton.setEnabled(false);
    }

    private void enableReportTable() {
        if (!reportTableComponent.isEnabled())
            reportTableComponent.setEnabled(true);
        refreshButton.setEnabled(true);
    }

    /**
     * Replaces the model with the copy returned by StatusReportTableModel.clearTable inside a new
     * filter wrapper. The filter and focus listeners are added to the component again after the
     * model swap, as in populateErrorLogTable, and filtering is turned off. Any exception is only
     * logged.
     */
    private void clearTable( ) {
        if( isReportTypeExternal( ) )
            tableTitleLabel.setText(TABLE_TITLE);

        try {
            StatusReportTableModel model = (StatusReportTableModel) statusReportTableModel.getNonFilteredTableModel();
            model = StatusReportTableModel.clearTable(model);
            statusReportTableModel = new FilterableTableModel(model);
            reportTableComponent.setModel(statusReportTableModel);
            reportTableComponent.addEnableFilteringItemListener(filteringStateChangeHandler);
            reportTableComponent.addFocusListener(this.statusBarListener, FILTER_TEXT_STATUSMSG);
            setupTableComponent(model);
            reportTableComponent.setFilteringState(false);
        } catch (Exception ex) {
            LOG.error("clearTable - exception thrown: ", ex);
        }

    }

    /**
     * Applies header tooltips and width limits to each column of the table. The header renderer is
     * null unless one was set, and instanceof is then false, so the tooltip step is skipped for
     * that column.
     */
    private void setupTableComponent( StatusReportTableModel model )
    {
        int numberOfColumns = model.getColumnCount( );
        String[] htmlHeaderString = model.getColumsArray( );

        for( int col=0; col<numberOfColumns; col++ ) {
            TableColumn column = voReportTable.getColumnModel().getColumn(col);

            TableCellRenderer headerRenderer = column.getHeaderRenderer();
            if( headerRenderer instanceof DefaultTableCellRenderer)
                ((DefaultTableCellRenderer)headerRenderer).setToolTipText( htmlHeaderString[col] );


            // Width limits depend on the literal header text, so renaming a header in the model
            // moves that column to the other-column limits.
            String headerValue = column.getHeaderValue( ).toString();

            if ( headerValue.equals( "Occurrence Time" )) {
                column.setMinWidth( OCCURRENCE_TIME_COL_WIDTH_MIN );
                column.setPreferredWidth( OCCURRENCE_TIME_COL_WIDTH );
                column.setMaxWidth( OCCURRENCE_TIME_COL_WIDTH_MAX );
            } else if ( headerValue.equals( "Description" )) {
                column.setMinWidth( DESCRIPTION_COL_WIDTH_MIN );
                column.setPreferredWidth( DESCRIPTION_COL_WIDTH );
                column.setMaxWidth( DESCRIPTION_COL_WIDTH_MAX );
            } else {
                column.setMinWidth( OTHER_COL_WIDTH_MIN );
                column.setPreferredWidth( OTHER_COL_WIDTH );
                column.setMaxWidth( OTHER_COL_WIDTH_MAX );
            }
        }

        voReportTable.getTableHeader().setReorderingAllowed( true );

        // Viewport width follows the component's preferred width, while the scroll pane's
        // preferred height is fixed at 160 pixels.
        Dimension dim = new Dimension(reportTableComponent.getPreferredSize());
        voReportTable.setPreferredScrollableViewportSize(dim);
        scrollPane.setPreferredSize(new Dimension(dim.width, 160));

        reportTableComponent.revalidate();
    }

    /**
     * Returns -1 when the combo is empty, and that index reaches errorLogFileContainer.get in
     * every caller that passes it on.
     */
    private int getScreenSelectedErrorLog() {
        return typeOfStatusReportComboBox.getSelectedIndex();
    }

    /**
     * Polls the device with the idle command until its agent state matches the agentState mask,
     * the process aborts, or the user stops. When cancel is true, cancelling the monitor does not
     * end the loop; when false, it does. Every error path calls abortProcess and then continue, so
     * the loop ends at the next check of errorLogProcessStatus. Returns true only if the state was
     * reached with no abort and no cancel.
     */
    private boolean isAgentStateEqualsTo( int agentState, boolean cancel){
        int limit = 0;  // tracks number of times the idle state polled
        boolean state = false;
        Object[] cmdArgs = new Object[2];
        // The command code goes to processSyncRequest as its first argument, and cmdArgs[1] stays
        // null here, unlike in getIdleCmdArguments.
        cmdArgs[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();

        while (true) {
            if ((statusReportProgressMonitor.isCanceled() && !cancel) || !errorLogProcessStatus
                    || state)
                break; 	// user canceled, process aborted or state reached
            try {
                DataObject dlObj = m_screenMaker.getCmdHandler().processSyncRequest(
                        DEVICE_ERRORLOG_IDLE_CMD, cmdArgs);
                if (dlObj.getError() != 0) {
                    LOG.error("isAgentStateEqualsTo - error in Data object " + dlObj);
                    abortProcess(dlObj.getError());
                    continue;
                }
                dlObj.convertAllTypeToDefault();
                if (dlObj.getError() != 0) {
                    abortProcess(-262177);
                    continue;
                }
                // Parameter 1 holds the state as text; a non-numeric value throws
                // NumberFormatException and aborts the process through the handler below.
                int deviceAgentState = Integer.parseInt((String) dlObj.getParameterValue(1));

                // Each state mask has bit n-1 set for agent state n, so
                // 1 << (deviceAgentState - 1) tests whether the reported state is one being waited
                // for. For example, BUILDCOMPLETE 0x0004 has bit 2 set and matches state 3, and
                // CLEARED 0x0040 matches state 7. The deviceAgentState > 0 test keeps the shift
                // count from going negative.
                if ((deviceAgentState > 0) && ((1 << (deviceAgentState - 1) & agentState)) > 0) {
                    state = true;
                    break;	  // if state matches get out of the loop
                } else if (deviceAgentState == DEVICE_AGENT_STATE_FAILURE) {
                    deviceAgentStateFailure(deviceAgentState);

                } else if ((deviceAgentState < DEVICE_AGENT_STATE_IDLE) || (deviceAgentState > DEVICE_AGENT_STATE_FAILURE))
                    abortProcess(-262179);
                else {
                    // States 1 to 7 that do not match wait here, 1.5 s per poll. After the limit,
                    // answer 4 resets the count and polling goes on, while 8 closes the monitor
                    // and clears the flag so the loop exits. Any other answer leaves the count at
                    // the limit, so the dialog returns after the next poll.
                    if (limit >= CHECKING_DEVICE_STATE_MAX_ATTEMPTS) {
                        // inform the user the time out error has occurred
                        int caseValue = informationScreen.displayErrorPopup(TIMEOUT_HAS_OCCURRED_WHILE_CSS_WAS_WAITING_FOR_THE_DEVICE_TO_BECOME_READY + "\n\n" + DO_YOU_WANT_TO_RETRY_OPERATION, 12);
                        switch (caseValue) {
                            case 4:    // retry
                                limit = 0;
                                break;
                            case 8:    // stop
                                statusReportProgressMonitor.close();
                                enableActionComponents();
                                errorLogProcessStatus = false;
                                // With no rows loaded, saving or clearing has nothing to act on,
                                // so those buttons stay off after a stop.
                                if (voReportTable.getRowCount() == 0) {
                                    clearLogButton.setEnabled(false);
                                    saveLogButton.setEnabled(false);
                                }
                                break;
                            default:
                                LOG.error("isAgentStateEqualsTo - Unexpected condition invalid result");
                                break;
                        }
                    } else {
                        limit++;
                        Thread.sleep(1500);
                    }
                }
            } catch (NumberFormatException e) {
                LOG.error("isAgentStateEqualsTo - NumberFormatException", e);
                abortProcess(-262177);
                continue;
            } catch (Exception e) {
                LOG.error("isAgentStateEqualsTo - Exception", e);
                abortProcess(-262177);
                continue;
            }
        }

        // After a cancel, a log shown as Technician Log gets only refresh back; any other log gets
        // all controls back.
        if (statusReportProgressMonitor.isCanceled()) {
            if (typeOfStatusReportComboBox.getSelectedItem().toString().equalsIgnoreCase("Technician Log")) {
                refreshButton.setEnabled(true);
            } else {
                enableActionComponents();
            }
        }
        // Only after a successful build does an interrupted poll notify the listener;
        // isAgentStateIdle clears the flag first, so the idle check never does.
        if (isSetIdleState && (statusReportProgressMonitor.isCanceled() || !errorLogProcessStatus)){
            m_genericListener.notifyGuiListener();
        }

        return (errorLogProcessStatus && (!statusReportProgressMonitor.isCanceled()));
    }

    /**
     * Each of agent states 8, 3 and 4 maps to its own popup code through abortProcess; any other
     * state does nothing.
     */
    private void deviceAgentStateFailure( int deviceAgentState ) {
        if (deviceAgentState == DEVICE_AGENT_STATE_FAILURE)
            abortProcess(-262170);
        else if (deviceAgentState == DEVICE_AGENT_STATE_BUILDCOMPLETE)
            abortProcess(-262178);
        else if (deviceAgentState == DEVICE_AGENT_STATE_TRANSFERING)
            abortProcess(-262172);
    }

    /**
     * Resets isSetIdleState, then polls for state 1 with cancel ignored. Returns false at once,
     * without polling, when an earlier step already aborted.
     */
    public boolean isAgentStateIdle() {
        boolean state = false;

        isSetIdleState = false;
        if (errorLogProcessStatus) {
            progress = progress + 100;
            updateProgress(progress, "Checking if device is ready...");

            state = isAgentStateEqualsTo(IDLE, true);
        }
        return state;
    }

    /**
     * Starts a sequence: unlocks the window, clears the combo through initialize, creates a
     * monitor that pops up at once (0 ms delays), sets progress to 5, locks the controls and
     * resets the success flag. Always returns true.
     */
    public boolean startProcessStatus() {
        m_window.unlockWindow();
        // Clear all the fields
        initialize();
        statusReportProgressMonitor = new ProgressMonitor(this, "Report Processing Status", "", 0, 2500);
        statusReportProgressMonitor.setMillisToDecideToPopup(0);
        statusReportProgressMonitor.setMillisToPopup(0);
        statusReportProgressMonitor.setNote("Getting Report Information from device..");
        progress = 5;
        statusReportProgressMonitor.setProgress(progress);
        disableActionComponents();
        errorLogProcessStatus = true;

        return true;
    }

    /**
     * The first element is the selected log's download index after a dot; for example index 3
     * gives {".3", "4"}.
     */
    public Object[] getIdleCmdArguments() {
        Object[] objArg = new Object[2];
        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();
        objArg[1] = String.valueOf(DEVICE_ERRORLOG_IDLE_CMD);

        return objArg;
    }

    /**
     * Any non-zero response to the idle command aborts with one fixed popup code, whatever the
     * device returned.
     */
    public void idleCmdUpdate(int error) {
        if (error != 0) {
            abortProcess(-262175);
        }
    }

    /**
     * Updates the Error Log Transfer Type info
     *
     * @param error The error-code of this response
     * @param dxIndex Table of device transfer index
     * @param tProtocol Table of device transfer protocols
     * @param pDirection Table of device protocol directions (pull or push)
     */
    public void updateScreenDeviceXferTypeTable(int error, Integer[] dxIndex, Integer[] tProtocol, Integer[] pDirection) {

        // Reset first so that a failed or non-matching reply never leaves an earlier true in
        // place.
        isProtocolSupported = false;

        if (error == 0) {
            try {
                // Loop through all transfer indexes and get the first index that matches FTP or SFTP and PULL
                for (int i = 0; i < tProtocol.length; i++) {
                    // Make sure device uses FTP or SFTP and Pull protocol for Log files transfer. If TRUE break
                    if ((tProtocol[i].intValue() == FTP_TRANSFER_PROTOCOL || tProtocol[i].intValue() == SFTP_TRANSFER_PROTOCOL) &&
                            pDirection[i].intValue() == PULL_PROTOCOL_DIRECTION) {
                        protocolXferIndex = dxIndex[i];
                        isProtocolSupported = true;
                        break;
                    }
                }

                errorLogProcessStatus = isProtocolSupported;
                // If an FTP/SFTP or PULL protocol was not found then display error message and abort process
                if (!isProtocolSupported) {
                    LOG.error("updateScreenDeviceXferTypeTable - Device does not support FTP/SFTP and Pull protocol");
                    abortProcess(-262168);
                }
            } catch (Exception e) {
                LOG.error("updateScreenDeviceXferTypeTable - Encountered " + e.toString() +
                        " when trying to process the Log File Transfer Type Table");
                errorLogProcessStatus = false;
                isProtocolSupported = false;
                abortProcess(-262167);
            }
        } else {
            LOG.error("updateScreenDeviceXferTypeTable - Received error code " + error + " while trying to get the Log File Transfer Type Table information");
            errorLogProcessStatus = false;
            abortProcess(error);
        }

        // Without a usable protocol nothing else on the screen can work, so it is disabled apart
        // from refresh.
        if (!isProtocolSupported)
            disableEntireScreen();
    }

    /**
     * Advances progress by 100 and returns the flag set by updateScreenDeviceXferTypeTable, so
     * that method must have run first.
     */
    public boolean isDeviceFtpPullProtocolSupported() {
        progress = progress + 100;
        updateProgress(progress);
        return isProtocolSupported;
    }

    public void updateDeviceSupportedErrorLogs(int error, Integer[] tIndex, String[] fName, Integer[] fType, Integer[] tILIndex, Integer[] compType,
                                               Integer[] xferIndex, String[] fileTypeNames, Integer notUsed) {
        if (error == 0) {
            // Replaces the container on success only; on error the earlier container stays and the
            // combo stays empty, since initialize emptied it.
            errorLogFileContainer = getAllPullDirectionLogs(tIndex, fName, fType, tILIndex, compType, xferIndex, fileTypeNames);
            // A refresh stays on the external log chosen in Report Type; opening starts on the first.
            int externalLog = errorLogFileContainer.get(currSelectedLog).filter(this::isExternalLogOfProtocol).isPresent()
                    ? currSelectedLog : findFirstIndexForExternalLog();
            // Adding to an empty JComboBox selects the first item and fires an action event, but
            // ReportTypeHandler is still detached at this point, so no load starts.
            for (ErrorLogFileData logFile : errorLogFileContainer.getAllLogFiles()){
                typeOfStatusReportComboBox.addItem(logFile.getFileTypeName());
            }
            // The selection is set before the listener is attached again, so choosing the starting
            // log here does not run ReportTypeHandler. When no external log exists, this call
            // aborts the process.
            setCurrentSelectedLogIndex(externalLog);
            typeOfStatusReportComboBox.addActionListener(reportTypeHandlerAction);
        } else {
            LOG.error("updateDeviceSupportedErrorLogs - Get Log File Download Table return error " + error);
            abortProcess(error);
        }

        progress = progress + 100;
        updateProgress(progress);
    }

    /**
     * Keeps only logs whose transfer index equals the protocolXferIndex found by
     * updateScreenDeviceXferTypeTable, which must run first. The arrays are parallel and are read
     * up to xferIndex.length, and their order is kept.
     */
    private ErrorLogFileContainer getAllPullDirectionLogs(Integer[] tIndex, String[] fName,
                                                          Integer[] fileParseType, Integer[] tILIndex, Integer[] compType,
                                                          Integer[] xferIndex, String[] fileTypeNames) {
        ErrorLogFileContainer fileTypes = new ErrorLogFileContainer();
        for (int i=0; i<xferIndex.length; i++){
            // Integer.equals with the int protocolXferIndex boxes it and compares values. For
            // example xferIndex {11, 12, 11} with protocolXferIndex 11 keeps entries 0 and 2,
            // which become combo indices 0 and 1.
            if (xferIndex[i].equals(protocolXferIndex)) {
                fileTypes.add( ErrorLogFileData.builder().setFileName(fName[i])
                        .setFileTypeName(fileTypeNames[i])
                        .setFileParseType(fileParseType[i])
                        .setFileCompression(compType[i])
                        .setFileProtocolXferIndex(xferIndex[i])
                        .setDownloadFileIndex(tIndex[i])
                        .setTranslationFileIndex(tILIndex[i])
                        .build());
            }
        }

        return fileTypes;
    }

    private void setCurrentSelectedLogIndex(int logIndex){
        // When no external log can be read, the table is disabled and currSelectedLog is set to 1
        // while index 0 is shown, or nothing when no log is listed. A later choice of index 0
        // therefore counts as a change in ReportTypeHandler.
        if (logIndex == -1) {
            // No External log type uses the supported transfer protocol.
            LOG.error("updateDeviceSupportedErrorLogs - Unable to find an External log type with supported protocol");
            abortProcess(-262168);
            disableReportTable();
            currSelectedLog = 1;
            typeOfStatusReportComboBox.setSelectedIndex(typeOfStatusReportComboBox.getItemCount() > 0 ? 0 : -1);

        } else {
            // The index is a position in errorLogFileContainer, and the combo was filled from that
            // container in the same order, so the two positions line up.
            currSelectedLog = logIndex;
            typeOfStatusReportComboBox.setSelectedIndex(currSelectedLog);
            tableTitleLabel.setText(TABLE_TITLE);
        }
    }

    /**
     * Returns the position of the first external log on the chosen transfer index, or -1 if there
     * is none. Since the container was filtered on the same protocolXferIndex, this amounts to
     * finding the first EXTERNAL entry.
     */
    private int findFirstIndexForExternalLog() {
        List<ErrorLogFileData> errorLogFileData = errorLogFileContainer.getAllLogFiles();
        for( int i = 0; i < errorLogFileData.size(); i ++ ) {
            if( isExternalLogOfProtocol(errorLogFileData.get(i)) )
                return i;
        }

        return -1;
    }

    private boolean isExternalLogOfProtocol(ErrorLogFileData logFile) {
        return logFile.getFileParseType( ) == EXTERNAL && logFile.getFileProtocolXferIndex( ) == protocolXferIndex;
    }

    /**
     * Returns the arguments for the Error Log Build command request
     */
    public Object[] getBuildCmdArguments() {
        // Advances progress by 100 and sets the note before building; for example download index 2
        // gives {".2", "1"}.
        progress = progress + 100;
        updateProgress(progress, "Building report. Please wait..");

        Object[] objArg = new Object[2];
        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();

        objArg[1] = String.valueOf(DEVICE_ERRORLOG_BUILD_CMD);

        return objArg;
    }

    /**
     * A successful build marks isSetIdleState, so a later poll that is cancelled or aborted
     * notifies m_genericListener.
     */
    public void buildCmdUpdate(int error) {
        if (error == 0) {
            isSetIdleState = true;
            progress = progress + 100;
            updateProgress(progress);
        } else {
            LOG.error("buildCmdUpdate - Send build command returned error " + error);
            abortProcess(error);
        }
    }

    /**
     * Progress gains 100 here and another 200 when transferCmdUpdate succeeds.
     */
    public Object[] getTransferCmdArguments() {
        progress = progress + 100;
        updateProgress(progress, "Initialize file transfer. Please Wait..");
        Object[] objArg = new Object[2];

        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();
        objArg[1] = String.valueOf(DEVICE_ERRORLOG_TRANSFER_CMD);

        return objArg;
    }

    /**
     * Unlike buildCmdUpdate, a failure here also notifies m_genericListener right after aborting.
     */
    public void transferCmdUpdate(int error) {
        if (error == 0) {
            progress = progress + 200;
            updateProgress(progress);
        } else {
            LOG.error("transferCmdUpdate - Send transfer command returned error " + error);
            abortProcess(error);
            m_genericListener.notifyGuiListener();
        }
    }

    /**
     * Polls for state 3 with cancel ignored. Progress gains 100 before polling and another 100
     * only when the build has completed. If the process already aborted, the loop exits at once
     * and false is returned.
     */
    public boolean isAgentStateBuildComplete() {
        progress = progress + 100;
        updateProgress(progress);
        boolean status = isAgentStateEqualsTo(BUILDCOMPLETE, true);
        if (status) {
            progress = progress + 100;
            updateProgress(progress, "Build process completed...");
        }
        return status;
    }

    /**
     * The errorCode is not read; the outcome depends on the protocol listener's tri-state cancel
     * flag. True closes the monitor quietly. False shows a login failure if no FTP credentials
     * exist, and otherwise aborts with DTD_DOWNLOAD_FAIL. Null also aborts with DTD_DOWNLOAD_FAIL.
     * The flag is reset to null after being read.
     */
    private void processError(int errorCode) {
        ProtocolListener callBkInterface = ConnectionService.getProtocolListener();

        if (callBkInterface != null) {
            if (callBkInterface.isCancelButtonPressed() != null) {
                if (callBkInterface.isCancelButtonPressed()) {
                    statusReportProgressMonitor.close();
                    enableActionComponents();
                } else {
                    // ANY other error
                    if (ConnectionInfoObject.getFtpCredentials() == null) {
                        PnmDialog.error(EngineUtilities.getMainApplicationWindow(), "unable_to_login_to_device");
                        statusReportProgressMonitor.close();
                        enableActionComponents();
                    } else {
                        abortProcess(DTD_DOWNLOAD_FAIL);
                    }
                }
                callBkInterface.setCancelButtonStatus(null); //reset for next time
            } else {
                abortProcess(DTD_DOWNLOAD_FAIL);
            }
        } else
            LOG.error("processError - Unexpected condition protocol listener is null.");

        // Runs on every path, so with an empty table the save and clear buttons end disabled even
        // after enableActionComponents turned them on.
        if (voReportTable.getRowCount() == 0 ) {
            clearLogButton.setEnabled(false);
            saveLogButton.setEnabled(false);
        }
    }

    /**
     * Polls for state 4 and honours cancel. Once transferring, a DTD file is downloaded only when
     * the metadata version yields a major component. A failed download goes through processError,
     * notifies the listener and returns false.
     */
    public boolean isAgentStateTransfering() {
        boolean status = false;

        if (errorLogProcessStatus) {
            progress = progress + 100;
            updateProgress(progress);
            status = isAgentStateEqualsTo(TRANSFERING, false);
        }

        if (status) {
            String version = MetadataAcquisitionService.getMetadataVersion();
            if (CSSUtilities.getComponentMajorVersion(version) != null) {
                try {
                    progress = progress + 200;
                    updateProgress(progress, "Downloading DTD file...");
                    ErrorLogUtilities.getDtdFile();
                } catch (CSSException ex) {
                    status = false;
                    processError(DTD_DOWNLOAD_FAIL);
                    m_genericListener.notifyGuiListener();
                    LOG.error("isAgentStateTransferring - CSS is unable to download the DTD file from the device.");
                }
            }
        }
        return status;
    }

    /**
     * Returns {local target, device file name}. External reports land in the temporary file so
     * they can be parsed; internal ones go to userLogFileName, so isFileNameSelected must have run
     * first. Progress gains 700.
     */
    public Object[] getDeviceFilePath() {
        int selectedLog = getScreenSelectedErrorLog();
        Object[] objArg = new Object[2];

        progress = progress + 700;
        updateProgress(progress, "Transferring report...");

        if (isReportTypeExternal()) {
            objArg[0] = LOCAL_ERRORLOG_FILE;
        } else {
            objArg[0] = userLogFileName;
        }
        objArg[1] = getSelectedLogFile(selectedLog).getFileName( );
        return objArg;
    }

    /**
     * Both progress updates add to the stored value without saving it. For instance, with progress
     * at 1000 the bar shows 1600 and then 3000, and reaching the 2500 maximum closes the monitor.
     */
    public void ftpGetErrorLogUpdate(int error) {
        if (error == 0) {
            updateProgress(progress + 600, "Transfer complete...");

            if (isReportTypeExternal()) {
                // loop if the table data is partial and we need to recover some data
                int status;
                // populateErrorLogTable returns 0 on success and -100 when some entries were not
                // translated; for -100 it is parsed again until another status comes back, and
                // then the warning popup is shown.
                if ((status = populateErrorLogTable(LOCAL_ERRORLOG_FILE)) != 0) {
                    if (status == -100) {
                        // this mean there is something that is not translated
                        while (status == -100) {
                            status = populateErrorLogTable(LOCAL_ERRORLOG_FILE);
                        }
                        errorPopup.display("Some entries not translated. Update DTD file.");
                    } else {
                        abortProcess(-262174);
                        tableTitleLabel.setText(TABLE_TITLE);
                    }
                } else
                    tableTitleLabel.setText(TABLE_TITLE);
            }
            updateProgress(progress + 2000);

            enableActionComponents();
        } else {
            LOG.error("ftpGetErrorLogUpdate - FTP Get command returned error " + error);
            processError(error);
            m_genericListener.notifyGuiListener();
        }
    }

    /**
     * Returns the confirmation popup's status after it is dismissed.
     */
    public boolean confirmClearLogs() {
        ConfirmationPopup confirmationPopup = new ConfirmationPopup();
        confirmationPopup.display("Do You Really Wish To Clear This Log From The Device?");
        return confirmationPopup.getStatus();
    }

    /**
     * Same monitor as startProcessStatus, but it pops up only after 30 ms, starts at 20 and
     * neither unlocks the window nor empties the combo.
     */
    private void resetProgressBar() {
        statusReportProgressMonitor = new ProgressMonitor(this, "Report Processing Status", "", 0, 2500);
        statusReportProgressMonitor.setMillisToDecideToPopup(30);
        statusReportProgressMonitor.setMillisToPopup(0);
        statusReportProgressMonitor.setNote("Getting Report Information from device..");
        progress = 20;
        updateProgress(progress);
        errorLogProcessStatus = true;

        disableActionComponents();
    }

    /**
     * Builds arguments for the selected log and then starts a fresh monitor. The second slot is
     * null, so no command code is included.
     */
    public Object[] startLogProcess() {
        Object[] objArg = new Object[2];
        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();
        objArg[1] = null;
        resetProgressBar();
        return objArg;
    }

    /**
     * Same arguments as startLogProcess, but the existing monitor, progress and flag are left as
     * they are.
     */
    public Object[] startLogProcessNoProgressBar() {
        //no progress bar
        Object[] objArg = new Object[2];
        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();
        objArg[1] = null;
        return objArg;
    }

    /**
     * Progress gains 300 with the clearing note before the arguments are returned; for example
     * index 2 gives {".2", "3"}.
     */
    public Object[] getClearLogCmdArguments() {
        Object[] objArg = new Object[2];
        objArg[0] = "." + getSelectedLogFile(getScreenSelectedErrorLog()).getDownloadFileIndex();
        objArg[1] = String.valueOf(DEVICE_ERRORLOG_CLEAR_CMD);
        progress = progress + 300;
        updateProgress(progress, "Clearing report from device..");
        return objArg;
    }

    public void clearCommandUpdate(int error) {
        if (error == 0) {
            progress = progress + 500;
            updateProgress(progress);
        } else {
            LOG.error("clearCommandUpdate - Send clear command returned error " + error);
            abortProcess(error);
        }
    }

    /**
     * Polls for state 7 and honours cancel. If the process was still running when this was
     * entered, the table is cleared once polling ends, whatever its result, and the controls are
     * re-enabled on every path.
     */
    public boolean isAgentStateCleared() {
        boolean state = false;

        if (errorLogProcessStatus) {
            progress = progress + 300;
            updateProgress(progress, "Clearing Log ...");

            state = isAgentStateEqualsTo(CLEARED, false);
            progress = progress + 800;
            updateProgress(progress, "Clearing Log ...");

            clearTable( );
        }
        enableActionComponents();

        return state;
    }

    /**
     * Adds 2000 at once, which from most later positions reaches the 2500 maximum and so closes
     * the monitor.
     */
    public void clearLogIdleCmdUpdate(int idleCmdCode) {
        if (idleCmdCode == 0) {
            progress = progress + 2000;
            updateProgress(progress);
        } else {
            abortProcess(idleCmdCode);
        }
    }

    /**
     * When the device is already building (2), transferring (4) or clearing (6), a new sequence is
     * refused. agentState is read only when error is 0, and Integer.equals boxes the int constants
     * for the comparison.
     */
    public void startProcessUpdate(int error, Integer agentState) {
        if (error == 0) {
            if (agentState.equals(DEVICE_AGENT_STATE_BUILDING) ||
                    agentState.equals(DEVICE_AGENT_STATE_CLEARING) ||
                    agentState.equals(DEVICE_AGENT_STATE_TRANSFERING)) {
                abortProcess(-262173);
            }
        } else
            abortProcess(error);
    }

    /**
     * Returns true only when the user approved a file that passes CSSUtilities.isValidLogFile;
     * cancel or an invalid file gives false. The path is stored before validation.
     */
    public boolean isFileNameSelected() {
        JFileChooser fc = new JFileChooser(PathConstants.CSS_LOGS_CHAIN.toString());

        int returnVal = fc.showSaveDialog(m_window);
        if (returnVal == JFileChooser.APPROVE_OPTION ){
            userLogFileName = fc.getSelectedFile( ).getPath( );
            if (CSSUtilities.isValidLogFile(new File(userLogFileName), errorPopup) == false) {
                return false;
            }
        }

        return (returnVal == JFileChooser.APPROVE_OPTION);
    }


    /**
     * Writes the date/time label as a header line and then the table's contents through the
     * current filter wrapper. Try-with-resources closes the writer even when writing fails, and a
     * failure is logged and aborted with -262180. Returns false on every path.
     */
    public boolean writeLogToFile() {
        JFileChooser fc = new JFileChooser(PathConstants.CSS_LOGS_CHAIN.toString());

        int returnVal = fc.showSaveDialog(m_window);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            if( CSSUtilities.isValidLogFile( new File(fc.getSelectedFile().getPath( )), errorPopup) ) {
                try (FileWriter fw = new FileWriter(fc.getSelectedFile())) {

                    String dateString = dateTimeLabelValue.getText();
                    fw.write("Report Date/Time: " + dateString + "\n");

                    statusReportTableModel.writeTableTofile(fw);
                } catch (Exception e) {
                    LOG.error("writeLogToFile - Exception", e);
                    abortProcess(-262180);
                }
            }
        }
        return false;
    }

    /**
     * Picks the external or internal save button for the selected log type and clicks it, so the
     * save work runs in that button's listeners. Always returns true.
     */
    public boolean setSaveBtnType() {
        if (isReportTypeExternal()){
            saveExternalLogButton.doClick();
        }
        else {
            saveInternalLogButton.doClick();
        }
        return true;
    }

    /**
     * True only when the selected log's parse type is INTERNAL; otherwise false.
     */
    public boolean isReportTypeInternal() {
        int reportType = 0;

        try {
            reportType = getSelectedLogFile(getScreenSelectedErrorLog( )).getFileParseType( );
            if (reportType == INTERNAL)
                return true;
        } catch (NumberFormatException e) {
            LOG.error("isReportTypeInternal - NumberFormatException", e);
        }

        return false;
    }

    /**
     * Mirror of isReportTypeInternal for EXTERNAL, used to choose between parsing into the table
     * and saving to a user file.
     */
    private boolean isReportTypeExternal() {
        int reportType = 0;

        try {
            reportType = getSelectedLogFile(getScreenSelectedErrorLog( )).getFileParseType( );
            if (reportType == EXTERNAL)
                return true;
        } catch (NumberFormatException e) {
            LOG.error("isReportTypeExternal - NumberFormatException", e);
        }

        return false;
    }

    protected class FilteringChangedHandler implements ItemListener {
        protected void applyFilteringEnabled() {
        }

        /**
         * SELECTED means filtering was just enabled, which gives the filtered label; DESELECTED
         * restores the plain one.
         */
        public void itemStateChanged(ItemEvent ev) {
            setSaveButtonProperties(ItemEvent.SELECTED == ev.getStateChange());
        }
    }

    /**
     * Parses a downloaded XML report into a new table model and returns its status: 0 on success,
     * -1 by default or on an exception, or the parser's code. When the report names a DTD
     * different from the current one, the current DTD is first renamed to that name beside the XML
     * file, and only after both paths pass ValidatePath.
     */
    private int populateErrorLogTable(String xmlFileName) {
        int errorCode = -1;
        ErrorLogsDataHandler eData = new ErrorLogsDataHandler();
        String presentDtdFileName = ErrorLogUtilities.getDtdFileName();
        String logFileDtdFileName = eData.getDtdFileNameFromErrorLog(xmlFileName);

        //rename the file before parsing the errorlog file if the two dtds aren't matching
        if (logFileDtdFileName.equalsIgnoreCase(new File(presentDtdFileName).getName()) == false) {
            if (xmlFileName != null) {
                String tempName = null;

                String dtdFolder = new File(xmlFileName).getParent();
                if (dtdFolder != null) {
                    tempName = dtdFolder + File.separator + logFileDtdFileName;
                } else {
                    tempName = logFileDtdFileName;
                }

                if (ValidatePath.isValid(presentDtdFileName) && ValidatePath.isValid(tempName))
                    ErrorLogUtilities.renameDtdFile(presentDtdFileName, tempName);
                else
                    LOG.error("populateErrorLogTable - file path is not validated.");
            } else {
                LOG.error("populateErrorLogTable - Null pointer: filename");
            }
        }
        try {
            errorCode = eData.parseErrorLogFile(xmlFileName);
            if (errorCode == 0) {
                StatusReportTableModel model = StatusReportTableModel.setTableNewValues(eData.getParsedTableData());
                // A new wrapper per parse, so the filter and focus listeners are added to the
                // component again after each setModel.
                statusReportTableModel = new FilterableTableModel(model);
                reportTableComponent.setModel(statusReportTableModel);
                reportTableComponent.addEnableFilteringItemListener(filteringStateChangeHandler);
                reportTableComponent.addFocusListener(this.statusBarListener, FILTER_TEXT_STATUSMSG);
                model.setHeaderInfo( eData.getHeaderInfo( ) );

                setupTableComponent( model );
            } else {
                LOG.error("populateErrorLogTable - Parse error log file return error = " + errorCode);
                // For a -1 parse result, the DTD recovery result becomes the return value, which
                // is what ftpGetErrorLogUpdate tests for -100 before parsing again.
                if( errorCode == -1 ) {
                    errorCode = eData.recoverDtdFile( );
                }
                enableActionComponents();
            }
        } catch (Exception e) {
            LOG.error("populateErrorLogTable - Exception", e);
            enableActionComponents();
            errorCode = -1;
        }
        return errorCode;
    }

    /**
     * Only label and tooltip change; the action command set in buildScreen stays the same.
     */
    private void setSaveButtonProperties(boolean filterIsApplied) {
        if (filterIsApplied) {
            saveLogButton.setText(SAVE_FILTERED_BUTTON_NAME);
            saveLogButton.setToolTipText(SAVE_FILTERED_BUTTON_TOOLTIP);
        } else {
            saveLogButton.setText(SAVE_BUTTON_NAME);
            saveLogButton.setToolTipText(SAVE_BUTTON_TOOLTIP);
        }
    }

    /**
     * Sends an event with id 0 and an empty command, then always re-enables the controls, whether
     * or not a listener is set.
     */
    public void notifyGuiListener(){
        ActionEvent ev = new ActionEvent(this, 0, "");
        if (actionListener != null) {
            ((ActionListener)actionListener).actionPerformed(ev);
        }

        enableActionComponents();

    }

    /**
     * Acts only on a real change of selection. Internal logs clear and disable the table and show
     * INT_REPORT_MSG. An external log on another transfer index, or one that is compressed,
     * disables the table and aborts with -262168. A usable external log re-enables the table and
     * clicks refresh to fetch it.
     */
    class ReportTypeHandler implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            if (event.getSource() == typeOfStatusReportComboBox)
            {
                int selectedLog = getScreenSelectedErrorLog();

                if ( selectedLog != currSelectedLog) {
                    currSelectedLog = selectedLog;
                    if ( !isReportTypeExternal()) {
                        clearTable();
                        disableReportTable();
                        tableTitleLabel.setText( INT_REPORT_MSG );
                    } else if ( getSelectedLogFile(selectedLog).getFileProtocolXferIndex() != protocolXferIndex || getSelectedLogFile(selectedLog).getFileCompression() != COMPRESSION_TYPE_NONE) {
                        if (reportTableComponent.isEnabled()) {
                            clearTable();
                        }
                        disableReportTable();
                        abortProcess(-262168);
                    } else {
                        enableReportTable( );
                        refreshButton.doClick( );
                    }

                }
            }
        }
    }

    /**
     * Looks the index up in the container; when no entry exists it logs, aborts with -262177 and
     * returns null.
     */
    private ErrorLogFileData getSelectedLogFile(int index){
        Optional<ErrorLogFileData> optional = errorLogFileContainer.get(index);
        if (optional.isPresent()){
            return optional.get();
        }else
        {
            LOG.error("Unable to get log file for index: " + index);
            abortProcess(-262177);
            return null;
        }
    }
}
