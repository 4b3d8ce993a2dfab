package css.device.cm.common.component.localstatus.table;

/**
 * A column of the subsite table: its header and value class, and the {@link Column} the table
 * treats it as.
 */
public interface ColumnModel {

    Column getColumn();

    String getName();

    Class<?> getValueClass();
}
