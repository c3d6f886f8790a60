package kd.bos.entity.filter;

import java.sql.Types;

/**
 * 过滤脚本构建
 */
public class FilterScriptBuilder {

    /**
     * Whether the java.sql.Types code is a character type.
     */
    public static boolean isStringField(int colType) {
        // CLOB and NCLOB are not listed, so they return false.
        return colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR
                || colType == Types.NCHAR || colType == Types.NVARCHAR || colType == Types.LONGNVARCHAR;
    }

    /**
     * Whether the java.sql.Types code is a date or time type.
     */
    public static boolean isDateTimeField(int colType) {
        // Types.TIME_WITH_TIMEZONE and TIMESTAMP_WITH_TIMEZONE are not listed, so they return
        // false.
        return colType == Types.DATE || colType == Types.TIME || colType == Types.TIMESTAMP;
    }

    /**
     * Whether the java.sql.Types code is a numeric type (BIT counted as one) or a date or time type.
     */
    public static boolean isNumericOrDateTimeField(int colType) {
        // BIT counts as numeric here, but Types.DOUBLE and BOOLEAN are not listed and return
        // false.
        return colType == Types.BIT || colType == Types.BIGINT || colType == Types.DECIMAL
                || colType == Types.FLOAT || colType == Types.INTEGER || colType == Types.NUMERIC
                || colType == Types.REAL || colType == Types.SMALLINT || colType == Types.TINYINT
                || isDateTimeField(colType);
    }
}
