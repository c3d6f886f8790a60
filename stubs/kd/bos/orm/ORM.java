// Stand-in for the ORM: reads rows with parameterised SQL from the database at the JDBC URL in the system property orm.jdbc.url (by default an in-memory H2 database created with the schema in db/kf_instance.sql).
package kd.bos.orm;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.exception.KDException;
import kd.bos.orm.query.QFilter;

public class ORM {
    public static final String DEFAULT_URL = "jdbc:h2:mem:bos;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:db/kf_instance.sql'";

    public static ORM create() {
        return new ORM();
    }

    public DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        List<Object> params = new ArrayList<>();
        List<String> conditions = new ArrayList<>();
        for (QFilter filter : filters) {
            conditions.add(filter.toSql(params));
        }
        String sql = "SELECT " + selectFields + " FROM " + entityName
                + (conditions.isEmpty() ? "" : " WHERE " + String.join(" AND ", conditions));
        try (Connection conn = DriverManager.getConnection(System.getProperty("orm.jdbc.url", DEFAULT_URL));
             PreparedStatement stmt = conn.prepareStatement(sql)) {
            for (int i = 0; i < params.size(); i++) {
                stmt.setObject(i + 1, params.get(i));
            }
            try (ResultSet rs = stmt.executeQuery()) {
                return rs.next() ? toDynamicObject(entityName, rs) : null;
            }
        } catch (SQLException e) {
            throw new KDException(e.getMessage());
        }
    }

    private static DynamicObject toDynamicObject(String entityName, ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        DynamicObjectType type = new DynamicObjectType(entityName);
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            DynamicProperty prop = new DynamicProperty();
            prop.setName(meta.getColumnLabel(i).toLowerCase());
            type.registerProperty(prop);
        }
        DynamicObject row = new DynamicObject(type);
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            row.set(meta.getColumnLabel(i).toLowerCase(), rs.getObject(i));
        }
        return row;
    }
}
