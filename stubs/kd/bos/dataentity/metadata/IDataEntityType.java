// Stand-in for the data-entity framework's entity type interface.
package kd.bos.dataentity.metadata;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;

public interface IDataEntityType {
    String getName();

    LocaleString getDisplayName();

    IDataEntityType getParent();

    Map<String, IDataEntityProperty> getProperties();

    IDataEntityProperty getPrimaryKey();
}
