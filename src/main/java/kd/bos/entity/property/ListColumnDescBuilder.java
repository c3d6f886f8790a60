/*
 * Builds the list column description for a list column that reads a property through a base-data
 * or referenced-bill field. The constructor used decides which of the two fields is set, and
 * createColumnDesc picks the matching path. Each path splits the column's dotted key and finds the
 * target property: the field's display property, or the property named right after the field's
 * name in the key. It then copies the column with a shortened key that points at that property,
 * asks the property for its own column description and wraps it in the column type matching the
 * field.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.list.column.BaseDataColumnDesc;
import kd.bos.entity.list.column.MulBaseDataColumnDesc;
import kd.bos.entity.list.column.RefBillColumnDesc;
import kd.bos.exception.BosErrorCode;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;

class ListColumnDescBuilder {
    /**
     * Resource project name passed with each message ID to ResManager.loadKDString when localizing
     * the error texts below.
     */
    private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";
	
    /**
     * Only one of these two fields is set, by the constructor used; createColumnDesc tests
     * refBillField to choose the path.
     */
    private IBasedataField basedataField;
    private IRefBillField refBillField;


    ListColumnDescBuilder(IBasedataField basedataField) {
        this.basedataField = basedataField;
    }

    ListColumnDescBuilder(IRefBillField refBillField) {
        this.refBillField = refBillField;
    }

    /**
     * An empty key yields null, so no column description is built for that column.
     */
    AbstractColumnDesc createColumnDesc(ListField col) {

        if (col.getListFieldKey().isEmpty())
            return null;

        if (refBillField != null)
            return createColumnDesc_refBill(col);
        else
            return createColumnDesc_baseData(col);
    }

    /**
     * Precondition: a key with more than one segment must contain this field's name as a whole
     * segment, because the loop below drops leading segments until it reaches one.
     */
    AbstractColumnDesc createColumnDesc_baseData(ListField col) {

        String[] keys = col.getListFieldKey().split("\\.");

        IDataEntityProperty prop = null;
        // A bare key such as "material" means the field itself, so its display property supplies
        // the column; a field without one is reported with the entity name and the field caption.
        if (keys.length == 1) {
            prop = basedataField.getDispProp();
            if (prop == null) {
                ErrorCode errorCode = new ErrorCode("bos.fieldNotExit", String.format(ResManager.loadKDString("实体“%1$s”不存在字段“%2$s”的显示属性，错误代码：%3$s", "ListColumnDescBuilder_2", BOS_ENTITY_METADATA, new Object[0]), basedataField.getComplexType().getName(), basedataField.getDisplayName(), "FIELDNOTEXISTS000008"));
                throw new KDBizException(errorCode, new Object[0]);
            }
        }
        else {
            List<String> propNames = new ArrayList<>(10);
            for (int i =0; i < keys.length; ++i)
                propNames.add(keys[i]);

            // Example: key "entry.material.name" with field name "material" drops "entry" and
            // leaves ["material", "name"], so "name" is looked up in the field's complex type.
            while (!propNames.get(0).equals(basedataField.getName()))
                propNames.remove(0);

            // A key that ends at this field's name leaves one element, so prop stays null and the
            // error below is raised, naming the whole key.
            if (propNames.size() > 1) {
                MainEntityType mt = (MainEntityType)basedataField.getComplexType();
                prop = mt.findProperty(propNames.get(1));
            }

            if (prop == null) {
                throw new KDBizException(BosErrorCode.fieldNotExist,
                        new Object[]{
                                basedataField.getComplexType().getName(),
                                String.format(
                                        ResManager.loadKDString(
                                                "%1$s，错误代码: %2$s",
                                                "ListColumnDescBuilder_3",
                                                BOS_ENTITY_METADATA,
                                                new Object[0]),
                                        propNames.size() > 1 ? propNames.get(1) : col.getListFieldKey(),
                                        "FIELDNOTEXISTS000003")});
            }
        }



        ListField listField = new ListField(col);
        // Strips the first segment and its dot from the key. For "material.name" the length is 8
        // and the remainder ".name" starts with a dot, so the length becomes 9 and the new key is
        // "name"; a one-segment key becomes empty.
        int length = keys[0].length();
        if (col.getListFieldKey().substring(length).startsWith("."))
            length++;
        String listFieldKey = col.getListFieldKey().substring(length);
        listField.setListFieldKey(listFieldKey);
        // The copy now describes the target property, while srcFieldProp keeps the base-data field
        // that the column reads it through.
        listField.setSrcFieldProp((IDataEntityProperty)basedataField);
        listField.setKey(prop.getName());
        listField.setFieldName(prop.getName());
        listField.setFieldProp(prop);
        IFieldHandle fieldHandle = (IFieldHandle) prop;

        // The target property builds its own column description for the copied column; the cast
        // requires every property found here to implement IFieldHandle.
        AbstractColumnDesc columnDesc = fieldHandle.getListColumnDesc(listField);

        // The outer description keeps the original column key and field property and wraps the
        // inner one; any field type other than these two gives null.
        if (basedataField instanceof BasedataProp) {
            return new BaseDataColumnDesc(col.getKey(),
                    (IDataEntityProperty) basedataField,
                    col.getFieldProp(),
                    columnDesc
            );
        }
        else if (basedataField instanceof MulBasedataProp) {
            return new MulBaseDataColumnDesc(col.getKey(),
                    (IDataEntityProperty) basedataField,
                    col.getFieldProp(),
                    columnDesc
            );
        }
        else
            return null;
    }

    /**
     * Follows the same steps as createColumnDesc_baseData but uses the referenced-bill field; only
     * a RefBillProp yields a column description, and any other implementation gives null.
     */
    AbstractColumnDesc createColumnDesc_refBill(ListField col) {
        String[] keys = col.getListFieldKey().split("\\.");

        IDataEntityProperty prop = null;
        if (keys.length == 1) {
            prop = refBillField.getDispProp();
            if (prop == null) {
                ErrorCode errorCode = new ErrorCode("bos.fieldNotExit", String.format(ResManager.loadKDString("实体“%1$s”不存在字段“%2$s”的显示属性，错误代码：%3$s", "ListColumnDescBuilder_2", BOS_ENTITY_METADATA, new Object[0]), refBillField.getComplexType().getName(), refBillField.getDisplayName(), "FIELDNOTEXISTS000008"));
                throw new KDBizException(errorCode, new Object[0]);
            }
        }
        else {
            List<String> propNames = new ArrayList<>(10);
            for (int i =0; i < keys.length; ++i)
                propNames.add(keys[i]);

            while (!propNames.get(0).equals(refBillField.getName()))
                propNames.remove(0);

            if (propNames.size() > 1) {
                MainEntityType mt = (MainEntityType)refBillField.getComplexType();
                prop = mt.findProperty(propNames.get(1));
            }

            if (prop == null) {
                throw new KDBizException(BosErrorCode.fieldNotExist,
                        new Object[]{
                                refBillField.getComplexType().getName(),
                                String.format(
                                        ResManager.loadKDString(
                                                "%1$s，错误代码: %2$s",
                                                "ListColumnDescBuilder_3",
                                                BOS_ENTITY_METADATA,
                                                new Object[0]),
                                        propNames.size() > 1 ? propNames.get(1) : col.getListFieldKey(),
                                        "FIELDNOTEXISTS000003")});
            }
        }


        ListField listField = new ListField(col);
        int length = keys[0].length();
        if (col.getListFieldKey().substring(length).startsWith("."))
            length++;
        String listFieldKey = col.getListFieldKey().substring(length);
        listField.setListFieldKey(listFieldKey);
        listField.setSrcFieldProp((IDataEntityProperty)refBillField);
        listField.setKey(prop.getName());
        listField.setFieldName(prop.getName());
        listField.setFieldProp(prop);
        IFieldHandle fieldHandle = (IFieldHandle) prop;

        AbstractColumnDesc columnDesc = fieldHandle.getListColumnDesc(listField);


        if (refBillField instanceof RefBillProp) {
            return new RefBillColumnDesc(col.getKey(),
                    (IDataEntityProperty) refBillField,
                    col.getFieldProp(),
                    columnDesc
            );
        }
        else
            return null;
    }
}
