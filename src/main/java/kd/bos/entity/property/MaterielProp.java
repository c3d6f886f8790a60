/*
 * Specializes the base-data property for the material field. When the referenced base-data type
 * has masteridType 2 and really contains its master ID property, the filter fields and entity tree
 * nodes for the number, name and primary key reached through this field are dropped, and display
 * values come from the master ID property instead. createFilterField resolves a dotted reference
 * path through nested single- and multi-select base-data properties. For paths of three or more
 * properties, helper methods build the dotted field name, the ORM full name and the caption that
 * replace the defaults.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.filter.FilterField;
import kd.bos.script.annotations.KSMethod;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

/**
 * 物料字段
 *
 */
@KSObject
@SdkPublic
public class MaterielProp extends BasedataProp
{
    private static final long serialVersionUID = -2662508438008936354L;

    @Override
    public List<FilterField> createFilterFields(MainEntityType mainType){
        //默认取基础数据属性的全部过滤字段
        List<FilterField> filterFields = super.createFilterFields(mainType);
        //如果是主版本实体且实体存在主版本属性，屏蔽编码、名称、主键的属性名路径
        filterFields.removeIf(p -> {
            // The type and its master ID settings are read again for each candidate field. A field
            // is removed only when all three master-version conditions hold and its name is this
            // field's name followed by the number, name or primary key property, e.g.
            // "material.number".
            BasedataEntityType bdType = (BasedataEntityType) this.getComplexType();
            String id = p.getFieldName();
            if (bdType.getMasteridType() == 2
                && StringUtils.isNotBlank(bdType.getMasteridPropName())
                && bdType.getProperties().containsKey(bdType.getMasteridPropName())
                && (id.equals(this.getName() + "." + bdType.getNumberProperty())
                    || id.equals(this.getName() + "." + bdType.getNameProperty())
                    || id.equals(this.getName() + "." + bdType.getPrimaryKey().getName()))) {
                return true; //matched fix property, remove it
            }
            return false; //default do not remove it
        });
        return filterFields;
    }

    /*
     * 重写基类方法，按主版本特性过滤实体树节点
     */
    @Override
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode parentEntityTreeNode, boolean isAllNode){

        List<Map<String, Object>> refBasedataTreeNodes = super.createEntityTreeNodes(parentEntityTreeNode, isAllNode);

        // 支持主版本特性 , 增加主版本视图键 下级实体过滤
        BasedataEntityType bdType = (BasedataEntityType)this.getComplexType();
        // Tree node IDs carry the parent's key as a prefix, so under parent key "entry" the
        // removed IDs look like "entry.material.number"; at the root the prefix is empty. Nodes
        // without an Id are always kept.
        String preKey = StringUtils.isNotBlank(parentEntityTreeNode.getTreeNodeKey()) ? parentEntityTreeNode.getTreeNodeKey() + "." : "";

        refBasedataTreeNodes.removeIf(p -> {
            Object id = p.get("Id");
            if (id != null && bdType.getMasteridType() == 2
                    && StringUtils.isNotBlank(bdType.getMasteridPropName())
                    && bdType.getProperties().containsKey(bdType.getMasteridPropName())
                    && (id.toString().equals(preKey + this.getName() + "." + bdType.getNumberProperty())
                    || id.toString().equals(preKey + this.getName() + "." + bdType.getNameProperty())
                    || id.toString().equals(preKey + this.getName() + "." + bdType.getPrimaryKey().getName()))) {
                return true; //matched fix property, remove it
            }

            return false; //default do not remove it
        });
        return refBasedataTreeNodes;
    }


    @Override
    public FilterField createFilterField(MainEntityType mainType, String refPropKey)
    {
        IDataEntityProperty refProp1 = null;
        IDataEntityProperty refProp2 = null;

        // With a one-segment key no lookup happens: both reference properties stay null and the
        // filter targets the entity returned by getBaseEntityId.
        String refEntityId = getBaseEntityId();

        List<IDataEntityProperty> refProps = new ArrayList<>();
        String[] keys = refPropKey.split("\\.");

        if (keys.length > 1)
        {
            BasedataEntityType bdType1 = (BasedataEntityType)getComplexType();
            // keys[0] is this field; keys[1] is looked up in the field's complex type, and
            // refEntityId becomes that type's name.
            refProp1 = bdType1.findProperty(keys[1]);
            refEntityId = bdType1.getName();

            refProps.add(refProp1);
            if (refProp1 instanceof IBasedataField && keys.length > 2) {
                // Walks the remaining segments, looking each up in the type reached so far, and
                // refEntityId tracks the type of the last step. A segment that is not found leaves
                // refProp1 unchanged, so the next segment is tried against the same property.
                // Example: "material.unit.name", with unit a base-data property, gives refProps
                // [unit, name].
                for (int i = 2; i < keys.length; i++) {
                    BasedataEntityType bdType2 = null;
                    refProp2 = null;
                    if (refProp1 instanceof BasedataProp) {
                        bdType2 = (BasedataEntityType)((IBasedataField)refProp1).getComplexType();
                        refProp2 = bdType2.findProperty(keys[i]);
                        refEntityId = bdType2.getName();
                    }
                    else if (refProp1 instanceof MulBasedataProp && i + 1 < keys.length) {
                        DynamicObjectType dynamicCollectionItemPropertyType = ((MulBasedataProp)refProp1).getDynamicCollectionItemPropertyType();
                        // For multi-select base data, keys[i] names the item property and keys[i +
                        // 1] the property inside it. A path that ends at the item property is the
                        // multi-select field itself, so that last segment is skipped.
                        bdType2 = (BasedataEntityType)((BasedataProp)dynamicCollectionItemPropertyType.getProperty(keys[i])).getComplexType();
                        refProp2 = bdType2.findProperty(keys[i + 1]);
                        refEntityId = bdType2.getName();
                    }
                    if (refProp2 != null) {
                        refProps.add(refProp2);
                        refProp1 = refProp2;
                    }
                }
                // FilterField receives the last two properties of the path, so for [a, b, c] it
                // gets b and c.
                if (refProps.size() >= 2) {
                    refProp2 = refProps.get(refProps.size() - 1);
                    refProp1 = refProps.get(refProps.size() - 2);
                }
            }
        }
        FilterField filterField = new FilterField(mainType, this, refProp1, refProp2, refEntityId);
        // Only paths of three or more properties get the multi-level field name, ORM full name and
        // caption; shorter paths keep the FilterField as constructed.
        if (refProps.size() > 2) {
            String fullFieldName = buildMultiLevelFullFieldName(this, refProps);
            filterField.setFieldName(bulidMultiLevelFieldName(this, refProps));
            filterField.setFullFieldName(fullFieldName);
            LocaleString caption = new LocaleString(getMultiLevelFullFieldCaption(this, refProps));
            filterField.setCaption(caption);
        }
        return filterField;
    }

    /**
     * Joins the source field name and each reference property name with dots, e.g.
     * "material.a.b.c". Because of the cast, every entry in refProps must be a non-null
     * DynamicProperty.
     */
    public String bulidMultiLevelFieldName(IDataEntityProperty srcFieldProp, List<IDataEntityProperty> refProps)
    {
        List<String> keys = new ArrayList<>();
        keys.add(srcFieldProp.getName());
        for (IDataEntityProperty refProp : refProps) {
            if (((DynamicProperty)refProp).getDisplayName() != null) {
                keys.add(((DynamicProperty)refProp).getName());
            } else {
                keys.add(refProp.getName());
            }
        }
        return StringUtils.join(keys.toArray(), "."); }
    
	@Override
	@KSMethod
	public String getDisplayValue(Object basedataObj) {
		// A null object has no display value. Otherwise, when the type uses a master ID property,
		// that property reads the master object from the given object and formats the master
		// object's display value.
		if (basedataObj == null) {
			return null;
		}
        BasedataEntityType type = (BasedataEntityType) this.getComplexType();
        if (type.getMasteridType() != 2) {
            return super.getDisplayValue(basedataObj);
        }
        MasterBasedataProp masteridProp = (MasterBasedataProp)type.findProperty(type.getMasteridPropName());
        if(masteridProp == null) {//主版本属性不存在时按基类处理
        	return super.getDisplayValue(basedataObj);
        }
        DynamicObject masterObj = (DynamicObject) masteridProp.getValue(basedataObj);
        return masteridProp.getDisplayValue(masterObj);
	}
	
	private String buildMultiLevelFullFieldName(IDataEntityProperty srcFieldProp, List<IDataEntityProperty> refProps)
	  {
	    List<String> propNames = new ArrayList<>();
	    //多选基础资料属性需拼接 fbasedataid
	    String srcPropFullName = FilterField.buildPropORMFullNameByName((srcFieldProp instanceof MulBasedataProp) &&
	    		(refProps.get(0) != null) && !"fbasedataid".equals(refProps.get(0).getName()) ? srcFieldProp.getName() + ".fbasedataid": srcFieldProp.getName(), srcFieldProp.getParent());
	    
	    propNames.add(srcPropFullName);
	    for (IDataEntityProperty refProp : refProps) {
	      if (refProp != null) {
	        // Null reference properties are skipped; multi-select ones get ".fbasedataid" appended
	        // in the same way.
	        String refPropFullName = FilterField.buildPropORMFullNameByName((refProp instanceof MulBasedataProp) ? refProp.getName()+".fbasedataid" : refProp.getName(), refProp.getParent());
	        propNames.add(refPropFullName);
	      }
	    }
	    return StringUtils.join(propNames.toArray(), ".");
	  }
	
	private String getMultiLevelFullFieldCaption(IDataEntityProperty srcFieldProp, List<IDataEntityProperty> refProps)
	{
	  List<String> propCaptions = new ArrayList<>();
	  EntityType entityType = (EntityType)srcFieldProp.getParent();
	  // A caption for a field inside an entry starts with the entry's display name, or its key
	  // when it has none. For example, entry "Details", field "Material" and refs "Unit" and
	  // "Name" give "Details.Material.Unit.Name".
	  if (entityType instanceof EntryType) {
	    if (entityType.getDisplayName() != null) {
	      propCaptions.add(entityType.getDisplayName().toString());
	    } else {
	      propCaptions.add(entityType.getName());
	    }
	  }
	  if (((DynamicProperty)srcFieldProp).getDisplayName() != null) {
	    propCaptions.add(((DynamicProperty)srcFieldProp).getDisplayName().toString());
	  } else {
	    propCaptions.add(srcFieldProp.getName());
	  }
	  for (IDataEntityProperty refProp : refProps) {
	    if (((DynamicProperty)refProp).getDisplayName() != null) {
	      propCaptions.add(((DynamicProperty)refProp).getDisplayName().toString());
	    } else {
	      propCaptions.add(refProp.getName());
	    }
	  }
	  return StringUtils.join(propCaptions.toArray(), "."); }
}
