/*
 * Enumerates compare types, each with a fixed string id. FilterMetadata groups these constants and
 * copies each id and constant name into a CompareType.
 */
package kd.bos.entity.filter;

/**
 * 比较类型
 */
public enum CompareTypeEnum {
    EQUAL("67"),
    NOTEQUAL("83"),
    IN("17"),
    NOTIN("18"),
    ISNULL("36"),
    ISNOTNULL("37"),
    ITEMCLASSEQUALS("800"),
    ITEMCLASSNOTEQUALS("801"),
    ITEMCLASSIN("802"),
    ITEMCLASSNOTIN("803"),
    ITEMCLASSISNULL("804"),
    ITEMCLASSISNOTNULL("805");

    private final String id;

    CompareTypeEnum(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
