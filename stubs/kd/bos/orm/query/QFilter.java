// Stand-in for the ORM's query condition: property, compare operator and value, joined with AND / OR.
package kd.bos.orm.query;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QFilter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String property;
    private final String cp;
    private final Object value;
    private final List<String> logics = new ArrayList<>();
    private final List<QFilter> nested = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public static QFilter isNotNull(String property) {
        return new QFilter(property, "is not null", null);
    }

    public static QFilter emptyOrNotExists(String property) {
        return new QFilter(property, "is null", null).or(new QFilter(property, "=", "")).or(new QFilter(property, "=", " "));
    }

    public QFilter and(QFilter filter) {
        return join("AND", filter);
    }

    public QFilter or(QFilter filter) {
        return join("OR", filter);
    }

    private QFilter join(String logic, QFilter filter) {
        logics.add(logic);
        nested.add(filter);
        return this;
    }

    public String getProperty() {
        return property;
    }

    /**
     * Renders the condition as SQL. With a parameter list each value becomes "?" and is added to
     * the list; with null the values are written in place.
     */
    public String toSql(List<Object> params) {
        StringBuilder sql = new StringBuilder(property).append(' ').append(cp);
        if (!cp.startsWith("is")) {
            sql.append(' ');
            if (params != null) {
                sql.append('?');
                params.add(value);
            } else {
                sql.append(value instanceof String ? "'" + value + "'" : String.valueOf(value));
            }
        }
        for (int i = 0; i < nested.size(); i++) {
            sql.append(' ').append(logics.get(i)).append(' ').append(nested.get(i).toSql(params));
        }
        return nested.isEmpty() ? sql.toString() : "(" + sql + ")";
    }

    @Override
    public String toString() {
        return toSql(null);
    }
}
