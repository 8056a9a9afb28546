/*
 * Contract exposing a table's tag, name and integer version.
 */
package db.migration;

public interface TableInfo {
    String getTag();
    String getTableName();
    int getVersion();
}
