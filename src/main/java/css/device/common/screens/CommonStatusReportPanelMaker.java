/*
 * Sets up a status report screen by filling the rule tables inherited from GenericScreenMaker; the
 * constructor is its only code. Integer key fields tie the three tables together. The listener
 * table says which keys each trigger runs, with which named check and argument methods. The
 * command handler table gives each key its field names, type names and a number, and the updater
 * table names the method each key's result goes to. Because every table refers to the same key
 * constants, changing a constant's value moves its rows in all three tables at once.
 */
package css.device.common.screens;

import css.core.util.CssLogger;

/** The CommonStatusReportPanelMaker GUI.
 * Sub-activities are handled by GenericScreenMaker, driven by the rule
 * tables set up in the constructor.
 */
public class CommonStatusReportPanelMaker extends GenericScreenMaker{
    private static final CssLogger LOG = CssLogger.getCssLogger(CommonStatusReportPanelMaker.class);
    /**
     * Get Device Date Time
     */
    private final int  GET_DEVICE_DATE_TIME_KEY                    = 9;

    /**
     * Get Status Report Type
     */
    private final int  GET_STATUS_REPORT_TYPE_KEY                  = 13;
    /**
     * Keys from here to GET_NUM_OF_ENTRIES identify rows in the tables below, and only their
     * values matter. The same value in two tables links those rows; for example, 16 joins the
     * build-command listener rows to a 1010 command row and to buildCmdUpdate.
     */
    private final int  GET_XFER_TYPE_TABLE_KEY                     = 14;
    private final int  GET_ERRORLOG_FILES_TABLE_KEY                = 15;
    private final int  SET_ERRORLOG_BUILD_CMD_KEY                  = 16;
    private final int  SET_ERRORLOG_TRANSFER_CMD_KEY              = 17;
    private final int  FTP_ERRORLOG_KEY                            = 18;
    private final int  SET_ERRORLOG_IDLE_CMD_KEY                   = 19;
    private final int  SET_ERRORLOG_CLEAR_CMD_KEY                  = 20;
    private final int  SET_ERRORLOG_IDLE_FOR_CLEARED_CMD_KEY       = 21;
    private final int  SET_ERRORLOG_CLEAR_ENG_CMD_KEY              = 22;
    private final int  SET_ERRORLOG_IDLE_FOR_CLEARED_ENG_CMD_KEY   = 23;
    private final int  INI_CLEARLOG_PROCESS_KEY                    = 24;
    private final int  INI_ERRORLOG_PROCESS_KEY                    = 25;
    private final int  INI_ENG_ERRORLOG_PROCESS_KEY                = 26;
    /**
     * The engineering keys are not in numeric order (30, 36, 35), so check every value rather than
     * assume a sequence when picking a free number for a new key.
     */
    private final int  SET_ERRORLOG_ENG_BUILD_CMD_KEY              = 30;
    private final int  SET_ERRORLOG_ENG_TRANSFER_CMD_KEY           = 36;
    private final int  FTP_ENG_ERRORLOG_KEY                        = 35;
    private final int  SAVE_LOG_KEY                                = 37;
    /**
     * SAVE_INTERNAL_LOG_KEY has the same value as SAVE_LOG_KEY, 37, so a table row written with
     * either name is keyed identically.
     */
    private final int  SAVE_INTERNAL_LOG_KEY                       = 37;
    private final int  SAVE_EXTERNAL_LOG_KEY                       = 38;
    private final int  CLEAR_LOG_KEY                               = 39;
    private final int  GET_NUM_OF_ENTRIES                          = 41;
    /**
     * Sets the inherited screen fields and the three rule tables. m_handle refers back to this
     * maker, and each maker gets its own new CommonStatusReportPanel.
     */
    public CommonStatusReportPanelMaker(){
        m_screenName              = "Status Report Screen";
        m_sessionType             = "Status Report";
        m_gui                     = new CommonStatusReportPanel();
        m_screenSize_X            = 570;
        m_screenSize_Y            = 570;
        m_handle                  = this;        
        // Each listener row holds a trigger ("INI" or a component name), a key, a Boolean, a check
        // method name, an argument method name and a final Boolean or null. For one trigger the
        // rows are listed build, transfer, FTP, idle, and each of the first three steps is paired
        // with an isAgentState check. The idle rows have null in the third and fourth columns.
        // Method names are plain strings, so the compiler does not check them against any method
        // when one is renamed. The saveLogButton and saveExternalLogButton rows use keys 37 and
        // 38, which have no command handler or updater row.
        m_guiListenerRulesTable = new Object[][]{    
        {"INI",GET_DEVICE_DATE_TIME_KEY,null,null,null,null},
        {"INI",GET_XFER_TYPE_TABLE_KEY,Boolean.TRUE,"startProcessStatus",null,Boolean.TRUE},                
        {"INI",GET_ERRORLOG_FILES_TABLE_KEY,Boolean.TRUE,"isDeviceFtpPullProtocolSupported",null,Boolean.TRUE},
        {"INI",SET_ERRORLOG_BUILD_CMD_KEY,Boolean.TRUE,"isAgentStateIdle","getBuildCmdArguments",Boolean.TRUE},
        {"INI",SET_ERRORLOG_TRANSFER_CMD_KEY,Boolean.TRUE,"isAgentStateBuildComplete","getTransferCmdArguments",Boolean.TRUE},
        {"INI",FTP_ERRORLOG_KEY,Boolean.TRUE,"isAgentStateTransfering","getDeviceFilePath",Boolean.TRUE},
        {"INI",SET_ERRORLOG_IDLE_CMD_KEY,null,null,"getIdleCmdArguments",Boolean.FALSE},
        {"m_genericListener",SET_ERRORLOG_IDLE_CMD_KEY,null,null,"getIdleCmdArguments",Boolean.FALSE},
        {"refreshButton",GET_XFER_TYPE_TABLE_KEY,Boolean.TRUE,"startProcessStatus",null,Boolean.TRUE},
        {"refreshButton",GET_ERRORLOG_FILES_TABLE_KEY,Boolean.TRUE,"isDeviceFtpPullProtocolSupported",null,Boolean.TRUE},
        {"refreshButton",INI_CLEARLOG_PROCESS_KEY,null,null,"startLogProcessNoProgressBar",Boolean.TRUE},
        {"refreshButton",GET_DEVICE_DATE_TIME_KEY,null,null,null,Boolean.TRUE},
        {"refreshButton",SET_ERRORLOG_BUILD_CMD_KEY,Boolean.TRUE,"isAgentStateIdle","getBuildCmdArguments",Boolean.TRUE},
        {"refreshButton",SET_ERRORLOG_TRANSFER_CMD_KEY,Boolean.TRUE,"isAgentStateBuildComplete","getTransferCmdArguments",Boolean.TRUE},
        {"refreshButton",FTP_ERRORLOG_KEY,Boolean.TRUE,"isAgentStateTransfering","getDeviceFilePath",Boolean.TRUE},
	{"refreshButton",SET_ERRORLOG_IDLE_CMD_KEY,null,null,"getIdleCmdArguments",Boolean.FALSE},
        {"saveLogButton",SAVE_LOG_KEY,Boolean.TRUE,"setSaveBtnType",null,null},
        {"saveExternalLogButton",SAVE_EXTERNAL_LOG_KEY,Boolean.TRUE,"writeLogToFile",null,null},
        {"saveInternalLogButton",INI_CLEARLOG_PROCESS_KEY,Boolean.TRUE,"isFileNameSelected","startLogProcess",Boolean.TRUE},       
        {"saveInternalLogButton",SET_ERRORLOG_BUILD_CMD_KEY,Boolean.TRUE,"isAgentStateIdle","getBuildCmdArguments",Boolean.TRUE},
        {"saveInternalLogButton",SET_ERRORLOG_TRANSFER_CMD_KEY,Boolean.TRUE,"isAgentStateBuildComplete","getTransferCmdArguments",Boolean.TRUE},
        {"saveInternalLogButton",FTP_ERRORLOG_KEY,Boolean.TRUE,"isAgentStateTransfering","getDeviceFilePath",Boolean.TRUE},
        {"saveInternalLogButton",SET_ERRORLOG_IDLE_CMD_KEY,null,null,"getIdleCmdArguments",null},
        {"clearLogButton",INI_CLEARLOG_PROCESS_KEY,Boolean.TRUE,"confirmClearLogs","startLogProcess",Boolean.TRUE},        
        {"clearLogButton",SET_ERRORLOG_CLEAR_CMD_KEY,Boolean.TRUE,"isAgentStateIdle","getClearLogCmdArguments",Boolean.TRUE},
        {"clearLogButton",SET_ERRORLOG_IDLE_FOR_CLEARED_CMD_KEY,Boolean.TRUE,"isAgentStateCleared","getIdleCmdArguments",null}
	};
        // Each command row gives a key, parallel arrays of field names and type names, and a
        // number. The two arrays must stay the same length and in the same order; the error-log
        // files row, for example, pairs eight names with eight types, the last a scalar Integer.
        // The row keyed by the literal 4 uses no named constant. The INI_CLEARLOG_PROCESS_KEY row
        // has the same field names as that row but types the state as Integer instead of String.
        m_cmdHandlerRulesTable = new Object[][]{
        {GET_DEVICE_DATE_TIME_KEY,new String[]{ "nmaDateTime"},new String[]{"Integer"},1004},            
        {GET_XFER_TYPE_TABLE_KEY, new String[]{ "nmaLogFileXferTypeIndex","nmaLogFileXferTypeProtocol","nmaLogFileXferTypeDirection"},new String[]{"Integer[]","Integer[]","Integer[]"},1006},
        {GET_ERRORLOG_FILES_TABLE_KEY,new String[]{ "nmaLogFileDownLoadFileType","nmaLogFileDownLoadName","nmaLogFileDownLoadParseType","nmaLogFileDownLoadTranslationFile","nmaLogFileDownLoadCompression","nmaLogFileDownLoadXferIndex","nmaLogFileDownloadFileTypeName","nmaLogFileDownloadNumOfEntries" },new String[]{"Integer[]","String[]","Integer[]","Integer[]","Integer[]","Integer[]","String[]","Integer"},1014},
        {4,new String[]{"nmaLogFileDownLoadAgentState.instanceId","nmaLogFileDownLoadAgentState"},new String[]{"String","String"},1011},
        {INI_CLEARLOG_PROCESS_KEY,new String[]{"nmaLogFileDownLoadAgentState.instanceId","nmaLogFileDownLoadAgentState"},new String[]{"String","Integer"},1011},
        {SET_ERRORLOG_BUILD_CMD_KEY,new String[]{"nmaLogFileDownLoadFileCommand.instanceId","nmaLogFileDownLoadFileCommand"},new String[]{"String","String"},1010},
	{SET_ERRORLOG_TRANSFER_CMD_KEY,new String[]{"nmaLogFileDownLoadFileCommand.instanceId","nmaLogFileDownLoadFileCommand"},new String[]{"String","String"},1010},
        {FTP_ERRORLOG_KEY,new String[]{"destination","source"},new String[]{"String","String"},7},
        {SET_ERRORLOG_IDLE_CMD_KEY,new String[]{"nmaLogFileDownLoadFileCommand.instanceId","nmaLogFileDownLoadFileCommand"},new String[]{"String","String"},1010},
        {SET_ERRORLOG_CLEAR_CMD_KEY,new String[]{"nmaLogFileDownLoadFileCommand.instanceId","nmaLogFileDownLoadFileCommand"},new String[]{"String","String"},1010},
        {SET_ERRORLOG_IDLE_FOR_CLEARED_CMD_KEY,new String[]{"nmaLogFileDownLoadFileCommand.instanceId","nmaLogFileDownLoadFileCommand"},new String[]{"String","String"},1010}	
        };
        // Each updater row gives a key, the name of the method that receives that key's result,
        // and a string array. The build, transfer, FTP, idle and clear rows carry "-2", and the
        // date-time and table reads carry "-1". INI_CLEARLOG_PROCESS_KEY carries two values, "-1"
        // and "1".
        m_guiUpdaterRulesTable = new Object[][]   
        { 
        {GET_DEVICE_DATE_TIME_KEY,"updateScreenDateTime",new String[]{"-1"}},
        {GET_XFER_TYPE_TABLE_KEY, "updateScreenDeviceXferTypeTable",new String[]{"-1"}},        
        {GET_ERRORLOG_FILES_TABLE_KEY,"updateDeviceSupportedErrorLogs",new String[]{"-1"}},
        {SET_ERRORLOG_BUILD_CMD_KEY,"buildCmdUpdate",new String[]{"-2"}},
	{SET_ERRORLOG_TRANSFER_CMD_KEY,"transferCmdUpdate",new String[]{"-2"}},
        {FTP_ERRORLOG_KEY,"ftpGetErrorLogUpdate",new String[]{"-2"}},
        {SET_ERRORLOG_IDLE_CMD_KEY,"idleCmdUpdate",new String[]{"-2"}},
        {INI_CLEARLOG_PROCESS_KEY,"startProcessUpdate", new String[]{"-1","1"}},
        {SET_ERRORLOG_CLEAR_CMD_KEY,"clearCommandUpdate",new String[]{"-2"}},
        {SET_ERRORLOG_IDLE_FOR_CLEARED_CMD_KEY,"clearLogIdleCmdUpdate",new String[]{"-2"}}
	};
    }


    
}
