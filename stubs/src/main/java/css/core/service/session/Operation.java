package css.core.service.session;

import css.core.protocol.fsp.FspRealTimeDataObject;

import java.util.List;

/**
 * Stand-in for the host application's operation: a key the device answers by, its protocol codes,
 * its commands and the class that turns its real-time data into an object.
 */
public interface Operation {

    Integer getKey();

    Type getType();

    Byte getCode();

    Byte getSubCode();

    List<CommandConfiguration> getCommandsConfigurations();

    Class<? extends FspRealTimeDataObject> getTransformationClass();

    /**
     * SEND: a command to the device; RECEIVE: data the device sends by itself.
     */
    enum Type {
        SEND, RECEIVE
    }
}
