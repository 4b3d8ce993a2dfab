/*
 * Lists the device requests used while sending a certificate, each with a numeric key, a request
 * type and the ordered parameter configurations it carries. The transfer steps wrap these
 * constants in StepOperation and either keep the listed configurations or replace them with
 * commands that carry real values. Every constant is built through the short constructor, so its
 * operation code and sub-code stay null, and every constant has type SEND. Keys repeat across
 * constants (1004, 1005 and 1006 each appear twice), so a key alone does not identify a constant.
 */
package css.device.cm.grv.certificate.sftp;

import css.core.protocol.fsp.FspRealTimeDataObject;
import css.core.service.session.Command;
import css.core.service.session.CommandConfiguration;
import css.core.service.session.Operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum CertificateOperation implements Operation {
    GET_XFER_TYPE(
            1006, Operation.Type.SEND, CertificateCommandConfiguration.LOGFILE_XFER_TYPE_INDEX,
            CertificateCommandConfiguration.LOGFILE_XFER_TYPE_PROTOCOL,
            CertificateCommandConfiguration.LOGFILE_XFER_TYPE_DIRECTION
    ),

    GET_FILE_INFORMATION(
            1004,
            Operation.Type.SEND,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_FILETYPE,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_NAME,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_PARSETYPE,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_TRANSLATIONFILE,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_COMPRESSION,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_XFER_INDEX,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_FILETYPE_NAME,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_NUM_OF_ENTRIES
    ),

    GET_AGENT_STATE(
            1004,
            Operation.Type.SEND,
            CertificateCommandConfiguration.AGENT_STATE
    ),

    SET_AGENT_COMMAND(
            1005,
            Operation.Type.SEND,
            CertificateCommandConfiguration.LOGFILE_DOWNLOAD_FILE_COMMAND
    ),

    /**
     * Carries no parameter configurations, so both its configuration list and its generated
     * command array are empty.
     */
    OPEN_SESSION(
            1,
            Operation.Type.SEND
    ),

    SEND_CERTIFICATE_FILE(
            9,
            Operation.Type.SEND,
            CertificateCommandConfiguration.FTP_SOURCE_ARG,
            CertificateCommandConfiguration.FTP_DESTINATION_ARG
    ),

    SEND_PASSPHRASE(
            1005,
            Operation.Type.SEND,
            CertificateCommandConfiguration.PASSPHRASE
    ),

    GET_CHANNEL_NUMBER(
            1006,
            Operation.Type.SEND,
            CertificateCommandConfiguration.CHANNEL_NUMBER
    ),

    ADD_PASSPHRASE_OID(
            1009,
            Operation.Type.SEND,
            CertificateCommandConfiguration.PASSPHRASE_OBJECT
    ),

    REMOVE_PASSPHRASE_OID(
            1016,
            Operation.Type.SEND,
            CertificateCommandConfiguration.PASSPHRASE_OBJECT
    );

    private Integer key;
    private Byte operationCode;
    private Byte subOperationCode;
    private Operation.Type type;
    /**
     * Filled once in the constructor in the order the configurations are given, and both getters
     * below keep that order.
     */
    private List<CommandConfiguration> commands = new ArrayList<>();

    CertificateOperation(Integer key, Byte operationCode, Byte subOperationCode,
                                      Operation.Type type, CommandConfiguration... commands) {
        this.key = key;
        this.operationCode = operationCode;
        this.subOperationCode = subOperationCode;
        this.type = type;
        Collections.addAll(this.commands, commands);
    }

    CertificateOperation(Integer key, Operation.Type type, CommandConfiguration... commands) {
        // Passes null for both codes, which is why getCode and getSubCode return null here.
        this(key, null, null, type, commands);
    }

    @Override
    public Integer getKey() {
        return this.key;
    }

    @Override
    public Operation.Type getType() {
        return type;
    }

    @Override
    public Byte getCode() {
        return operationCode;
    }

    @Override
    public Byte getSubCode() {
        return subOperationCode;
    }

    @Override
    public List<CommandConfiguration> getCommandsConfigurations() {
        // Returns a fresh copy, so callers can add or remove entries without changing the list the
        // constant shares.
        return new ArrayList<>(commands);
    }

    @Override
    public Class<? extends FspRealTimeDataObject> getTransformationClass() {
        // None of these operations supplies a transformation class.
        return null;
    }

    public Command[] getCommandsListToSendGetRequest() {

        // Generates one Command per configuration with a null value, in declared order. For
        // example, GET_XFER_TYPE yields three commands and OPEN_SESSION yields none.
        return Arrays.stream(commands.toArray(new CommandConfiguration[0]))
                .map(commandConfiguration -> commandConfiguration.generate(null))
                .toArray(Command[]::new);
    }
}
