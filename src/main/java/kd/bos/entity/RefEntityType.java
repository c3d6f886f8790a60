/*
 * Carries a reference entity type: base data metadata plus a string of referenced base entity ids,
 * and the shared sentinel Empty, named "empty", that caches compare by identity.
 */
package kd.bos.entity;

import java.util.Map;

import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.sdk.annotation.SdkPublic;

@SdkPublic
public class RefEntityType extends BasedataEntityType {

    private static final long serialVersionUID = -6856295941724981427L;

    private String refBaseEntityIds;

    public static final RefEntityType Empty = new RefEntityType();

    static {
        Empty.setName("empty");
    }

    @Override
    public synchronized void endInit() {
        // This override's body only fills multi-language text properties.
        fillMuliLangTextProp();
    }

    @SimplePropertyAttribute
    public String getRefBaseEntityIds() {
        return refBaseEntityIds;
    }

    public void setRefBaseEntityIds(String refBaseEntityIds) {
        this.refBaseEntityIds = refBaseEntityIds;
    }

    /**
     * refPropTypes is set to null after filling, and RefEntityTypeCache.fillRefTypes returns early
     * when that list is null or empty.
     */
    public void fillRefEntityTypes(Map<String, DynamicObjectType> types) {
        fillRefType(this, types);
        refPropTypes = null;
    }

}
