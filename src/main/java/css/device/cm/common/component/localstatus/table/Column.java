package css.device.cm.common.component.localstatus.table;

import css.device.cm.common.component.localstatus.state.LinkQuality;

/**
 * @.purpose The columns a subsite table can show, with their headers and value classes
 */
public enum Column implements ColumnModel {
    SUBSITE_ID("Subsite", Integer.class),
    ALIAS("Alias", String.class),
    STATE("State", String.class),
    SIGNAL_QUALITY("Signal Quality", String.class),
    LINK_QUALITY("Link Quality", LinkQuality.class),
    LINK_DELAY("IP Link Delay", Integer.class),
    DISABLE_VOTE("Disable Vote", Boolean.class),
    VOTED_SUBSITE("Voted Subsite", String.class),
    FORCE_VOTE("Force Vote", Boolean.class);

    private String name;
    private Class<?> valueClass;

    Column(final String name, final Class<?> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    @Override
    public Column getColumn() {
        return this;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Class<?> getValueClass() {
        return valueClass;
    }

    /**
     * This column tied to a field of the device configuration, which holds the same values.
     */
    public ColumnModel linkWithConfigurationFields(final Object configurationField) {
        return new ConfigurationLinkedColumn(this, configurationField);
    }

    /**
     * A column tied to a configuration field; the table treats it as its column.
     */
    private static final class ConfigurationLinkedColumn implements ColumnModel {
        private final Column column;
        private final Object configurationField;

        ConfigurationLinkedColumn(final Column column, final Object configurationField) {
            this.column = column;
            this.configurationField = configurationField;
        }

        @Override
        public Column getColumn() {
            return column;
        }

        @Override
        public String getName() {
            return column.getName();
        }

        @Override
        public Class<?> getValueClass() {
            return column.getValueClass();
        }

        @Override
        public String toString() {
            return column + " linked with " + configurationField;
        }
    }
}
