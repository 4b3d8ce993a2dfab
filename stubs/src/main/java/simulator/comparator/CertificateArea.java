package simulator.comparator;

import css.core.service.session.Session;
import css.core.service.session.Task;
import css.core.util.CssLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The simulated comparator's certificate transfer: the certificate agent, the SFTP upload of the
 * certificate into the received folder, the channel number, and the passphrase, taken only while
 * its OID row is registered and written beside the received certificate.
 */
final class CertificateArea {
    private static final CssLogger LOG = CssLogger.getCssLogger(CertificateArea.class);
    private static final int OPEN_SESSION = 1;
    private static final int SEND_FILE = 9;
    private static final int ADD_OID = 1009;
    private static final int REMOVE_OID = 1016;
    private static final String PASSPHRASE = "convCMGen2SupportCertificatePassphrase";
    private static final String OID_ROWS = "deviceOidParName";

    private final SimulatedComparator comparator;
    private final TransferAgent agent = new TransferAgent();
    private final Set<String> registeredOids = new HashSet<>();
    private boolean fileReceived;
    private boolean passphraseReceived;

    private CertificateArea(SimulatedComparator comparator) {
        this.comparator = comparator;
    }

    static void register(SimulatedComparator comparator) {
        CertificateArea area = new CertificateArea(comparator);
        comparator.onGet("nmaLogFileDownLoadNameCertificate",
                instance -> comparator.getState("certificate.destination"));
        for (String column : new String[] {"FileType", "ParseType", "TranslationFile", "Compression", "XferIndex"}) {
            comparator.onGet("nmaLogFileDownLoad" + column + "Certificate",
                    instance -> Integer.valueOf(comparator.getState("certificate." + column)));
        }
        comparator.onGet("nmaLogFileDownloadFileTypeNameCertificate",
                instance -> comparator.getState("certificate.FileTypeName"));
        // The rows of the log download table, as the status report part of the state lists them.
        comparator.onGet("nmaLogFileDownloadNumOfEntries",
                instance -> comparator.getState("statusReport.name", "").split(",").length);
        comparator.onGet("nmaLogFileDownLoadAgentStateCertificate", instance -> area.agent.poll());
        comparator.onSet("nmaLogFileDownLoadFileCommandCertificate", (instance, value) -> area.command(value));
        comparator.onGet("convCMGen2ChannelNumber",
                instance -> new Integer[] {Integer.valueOf(comparator.getState("certificate.channel", "1"))});
        comparator.onSet(PASSPHRASE, (instance, value) -> area.passphrase(value));
        comparator.onOperation(OPEN_SESSION, (session, task) -> Answer.ok(task.getCommands()));
        comparator.onOperation(SEND_FILE, area::sendFile);
        comparator.onOperation(ADD_OID, (session, task) -> area.oidRows(task, true));
        comparator.onOperation(REMOVE_OID, (session, task) -> area.oidRows(task, false));
    }

    private int command(Object value) {
        int code = agent.command(value);
        if (code == 0 && Objects.equals(value, 2)) {
            fileReceived = false;
            passphraseReceived = false;
        }
        return code;
    }

    private Answer sendFile(Session session, Task task) {
        String source = (String) SimulatedComparator.valueOf(task, "source");
        String destination = (String) SimulatedComparator.valueOf(task, "destination");
        if (!agent.isTransferring()) {
            return Answer.error(SimulatedComparator.WRONG_STATE);
        }
        try {
            Files.createDirectories(comparator.getReceivedFolder());
            Files.copy(Paths.get(source), received(destination), StandardCopyOption.REPLACE_EXISTING);
            fileReceived = true;
            completeWhenReceived();
        } catch (IOException | RuntimeException e) {
            LOG.error("Certificate transfer of " + source + " failed", e);
            agent.fail();
        }
        return Answer.ok(task.getCommands());
    }

    private Answer oidRows(Task task, boolean add) {
        Object[][] rows = (Object[][]) SimulatedComparator.valueOf(task, OID_ROWS);
        if (rows == null) {
            return Answer.error(SimulatedComparator.BAD_VALUE);
        }
        for (Object[] row : rows) {
            if (add) {
                registeredOids.add(String.valueOf(row[0]));
            } else {
                registeredOids.remove(String.valueOf(row[0]));
            }
        }
        return Answer.ok(task.getCommands());
    }

    private int passphrase(Object value) {
        if (!registeredOids.contains(PASSPHRASE) || !fileReceived) {
            return SimulatedComparator.NO_SUCH_OBJECT;
        }
        try {
            String destination = comparator.getState("certificate.destination");
            Files.write(received(destination + ".passphrase"), String.valueOf(value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LOG.error("Cannot keep the passphrase", e);
            agent.fail();
        }
        passphraseReceived = true;
        completeWhenReceived();
        return 0;
    }

    private void completeWhenReceived() {
        if (fileReceived && passphraseReceived) {
            agent.transferDone();
        }
    }

    private Path received(String name) {
        return comparator.getReceivedFolder().resolve(Paths.get(name).getFileName());
    }
}
