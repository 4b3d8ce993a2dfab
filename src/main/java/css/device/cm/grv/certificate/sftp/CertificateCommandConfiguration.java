/*
 * Defines the named, typed parameters that certificate operations send to the device or read back
 * from its replies. Each constant pairs a parameter name with the Java class of its value, and the
 * single constructor gives every constant a byte length of 1. CertificateOperation groups these
 * constants per request. The transfer steps call generate and findValue on them to build commands
 * and to pull values out of responses.
 */
package css.device.cm.grv.certificate.sftp;

import css.core.service.session.CommandConfiguration;

/**
 * Class contain parameters (their OIDs, class type) that are necessary to send
 * certificate file, password and get agent state.
 *
 */
public enum CertificateCommandConfiguration implements CommandConfiguration {
    LOGFILE_XFER_TYPE_INDEX("nmaLogFileXferTypeIndex", Integer[].class),
    LOGFILE_XFER_TYPE_PROTOCOL("nmaLogFileXferTypeProtocol", Integer[].class),
    LOGFILE_XFER_TYPE_DIRECTION("nmaLogFileXferTypeDirection", Integer[].class),

    LOGFILE_DOWNLOAD_FILETYPE("nmaLogFileDownLoadFileTypeCertificate", Integer.class),
    LOGFILE_DOWNLOAD_NAME("nmaLogFileDownLoadNameCertificate", String.class),
    LOGFILE_DOWNLOAD_PARSETYPE("nmaLogFileDownLoadParseTypeCertificate", Integer.class),
    LOGFILE_DOWNLOAD_TRANSLATIONFILE("nmaLogFileDownLoadTranslationFileCertificate", Integer.class),
    LOGFILE_DOWNLOAD_COMPRESSION("nmaLogFileDownLoadCompressionCertificate", Integer.class),
    LOGFILE_DOWNLOAD_XFER_INDEX("nmaLogFileDownLoadXferIndexCertificate", Integer.class),
    LOGFILE_DOWNLOAD_FILETYPE_NAME("nmaLogFileDownloadFileTypeNameCertificate", String.class),

    LOGFILE_DOWNLOAD_FILE_COMMAND("nmaLogFileDownLoadFileCommandCertificate", Integer.class),
    AGENT_STATE("nmaLogFileDownLoadAgentStateCertificate", Integer.class),
    LOGFILE_DOWNLOAD_NUM_OF_ENTRIES("nmaLogFileDownloadNumOfEntries", Integer.class),

    FTP_DESTINATION_ARG("destination", String.class),
    FTP_SOURCE_ARG("source", String.class),
    PASSPHRASE("convCMGen2SupportCertificatePassphrase", String.class),
    /**
     * Typed as an array; GetChannelNumber reads only element 0 of the value found in the reply.
     */
    CHANNEL_NUMBER("convCMGen2ChannelNumber", Integer[].class),
    PASSPHRASE_OBJECT("deviceOidParName", Object[][].class);


    private String name;
    private Class<?> clazz;
    /**
     * The constructor sets this to 1 for every constant, and getByteLength exposes it.
     */
    private int length;

    CertificateCommandConfiguration(String name, Class<?> clazz) {
        this.name = name;
        this.clazz = clazz;
        this.length = 1;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return clazz;
    }

    @Override
    public int getByteLength() {
        return length;
    }

    @Override
    public String toString() {
        // Joins the constant name with the parameter name, value class and length, e.g.
        // LOGFILE_DOWNLOAD_NAME [nmaLogFileDownLoadNameCertificate, class java.lang.String, 1].
        return name() + " [" + name + ", " + clazz.toString() + ", " + length + "]";
    }
}
