/*
 * Immutable compare type with an id and a name; FilterMetadata builds these from an enum
 * constant's id and constant name.
 */
package kd.bos.entity.filter;

/**
 * 比较类型元数据
 */
public class CompareType {
    private final String id;
    private final String name;

    public CompareType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
