package css.core.protocol.ftp;

/**
 * Stand-in for the host application's FTP operation: its session types.
 */
public final class FtpOperation {

    private FtpOperation() {
    }

    public enum FtpType {
        FTP, SFTP
    }
}
