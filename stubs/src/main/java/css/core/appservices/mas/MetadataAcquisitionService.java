package css.core.appservices.mas;

import simulator.comparator.SimulatedComparator;

/**
 * Stand-in for the host application's metadata service: the metadata version of the connected
 * device, as the simulated comparator's state gives it.
 */
public final class MetadataAcquisitionService {

    private MetadataAcquisitionService() {
    }

    public static String getMetadataVersion() {
        return SimulatedComparator.getInstance().getState("metadataVersion");
    }
}
