/*
 * Holds the state shared by one certificate transfer: the password-and-path input, the destination
 * path read from the device and the channel number. Steps fill in the destination and the channel
 * through chained setters. getPasswordTransferOID builds the passphrase parameter table from
 * whatever channel number is current when it is called.
 */
package css.device.cm.grv.certificate.transfer;

import css.device.cm.grv.certificate.PassAndPathPackage;
import css.device.cm.grv.certificate.sftp.CertificateCommandConfiguration;

import lombok.NonNull;

public class TransferPackage {
    private static final String PASSWORD_OID_PREFIX = ".1.3.6.1.4.1.161.3.6.47.2.8.4.1.1.";
    @NonNull
    private PassAndPathPackage passAndPathPackage;
    private String destinationPath;
    /**
     * Stays 0 until setChannelNumber runs, so an OID built before then ends in .0.
     */
    private int channelNumber = 0;

    public Object[][] getPasswordTransferOID() {
        return new Object[][]{
                {CertificateCommandConfiguration.PASSPHRASE.getName(),
                        PASSWORD_OID_PREFIX + channelNumber, (byte) 4}
        };
    }

    private TransferPackage(@NonNull PassAndPathPackage passAndPathPackage) {
        this.passAndPathPackage = passAndPathPackage;
    }

    public static TransferPackage of(@NonNull PassAndPathPackage papp) {
        return new TransferPackage(papp);
    }

    @NonNull
    public PassAndPathPackage getPassAndPathPackage() {
        return passAndPathPackage;
    }

    public TransferPackage setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public TransferPackage setChannelNumber(int channelNumber) {
        this.channelNumber = channelNumber;
        return this;
    }
}
