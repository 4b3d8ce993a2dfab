package css.core.service;

import css.core.protocol.ftp.FtpOperation;

import simulator.comparator.SimulatedComparator;

/**
 * Stand-in for the host application's protocol multiplexer: the FTP session type of the device's
 * log transfers, from the first row of the simulated comparator's transfer type table (protocol 1
 * FTP, 2 SFTP).
 */
public final class ProtocolMultiplexer {

    private ProtocolMultiplexer() {
    }

    public static FtpOperation.FtpType getFTPSessionType() {
        String protocol = SimulatedComparator.getInstance().getState("transferType.protocol", "").split(",")[0].trim();
        return "1".equals(protocol) ? FtpOperation.FtpType.FTP : FtpOperation.FtpType.SFTP;
    }
}
