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
        return colType == Types.CHAR || colType == Types.VARCHAR || colType == Types.LONGVARCHAR
                || colType == Types.NCHAR || colType == Types.NVARCHAR || colType == Types.LONGNVARCHAR;
    }
}
