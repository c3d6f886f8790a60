/*
 * Immutable record of one referenced entity: its id, the names of the properties needed from it,
 * and a master flag. The values are stored as given; MainEntityType keeps a list of these.
 */
package kd.bos.entity;

import java.io.Serializable;
import java.util.Set;

/**
 * 引用属性类型：被引用实体的标识、所需的属性，以及是否主版本引用
 */
public class RefPropType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String id;
    /**
     * The set reference is kept as given, so later changes through the caller's set show here.
     */
    private final Set<String> propSet;
    private final boolean master;

    public RefPropType(String id, Set<String> propSet, boolean master) {
        this.id = id;
        this.propSet = propSet;
        this.master = master;
    }

    public String getId() {
        return id;
    }

    public Set<String> getPropSet() {
        return propSet;
    }

    public boolean isMaster() {
        return master;
    }
}
