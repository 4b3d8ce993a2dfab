package css.core.service;

/**
 * Stand-in for the host application's real-time data object: what a device sends by itself during
 * a two-way session.
 */
public interface RealTimeDataObject {

    /**
     * 0, or the device's error code.
     */
    int getError();
}
