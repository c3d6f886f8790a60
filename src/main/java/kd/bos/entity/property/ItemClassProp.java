/*
 * Implements a field whose referenced basedata entity is not fixed. A separate ItemClassTypeProp,
 * named by typePropName, stores which basedata entity id applies, and its item types map those ids
 * to entity types. The getComplexType overloads look that type property up first among the
 * parent's properties and then on the root main entity. They then pick the type from the first
 * configured base entity id, from the id stored in the data, or from an explicit id. Filter and
 * analysis fields are built against the resolved type and relabelled as number or name. Text and
 * id filters switch to compare group "8" with item-class compare types. The field is never stored
 * in the database.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.SimplePropertyAttribute;
import kd.bos.dataentity.metadata.IComplexProperty;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BasedataEntityType;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntryType;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.CompareTypeEnum;
import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterMetadata;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.list.column.ItemClassColumnDesc;
import kd.bos.entity.qing.AnalysisField;
import kd.bos.script.annotations.KSMethod;
import kd.sdk.annotation.SdkInternal;
import kd.sdk.annotation.SdkPublic;

/**
 * 项目分类字段。
 */
@SdkPublic
public class ItemClassProp extends BasedataProp {
	private static final long serialVersionUID = -8649364989007790321L;
	
	/**
	 * Reference key recognised by createFilterField and assigned by fixFilterField for number
	 * filters.
	 */
	@SdkInternal
	public final static String NumberPropName = "number";
	
	/**
	 * Reference key recognised by createFilterField and assigned by fixFilterField for name
	 * filters.
	 */
	@SdkInternal
	public final static String NamePropName = "name";

    /**
     * Resource project passed to ResManager when loading localized captions.
     */
    private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";
	/**
	 * Name of the ItemClassTypeProp holding the chosen basedata entity id. Every type lookup in
	 * this class depends on it.
	 */
	private String typePropName;
	
	public ItemClassProp()
	{
		// Item class filters use compare group "8" and default to item class equals, for single
		// and multiple values alike.
		compareGroupID = "8";
		defaultCompareTypeId = CompareTypeEnum.ITEMCLASSEQUALS.getId();
		defaultMultiCompareTypeId = CompareTypeEnum.ITEMCLASSEQUALS.getId();
	}

	@SimplePropertyAttribute
	public String getTypePropName() {
		return typePropName;
	}

	public void setTypePropName(String typePropName) {
		this.typePropName = typePropName;
	}

	/**
	 * 获取属性类型
	 */
	@Override
	public Class<?> getPropertyType() {
		// The field value is a whole basedata object, not a key.
		return DynamicObject.class;
	}


	/**
	 * 返回字段的查询引用属性字段，即显示属性。
	 * @return
	 */
	@Override
	@KSMethod
	@SimplePropertyAttribute
	public String getEditSearchProp() {
		// Editing searches by the display property inherited from BasedataProp.
		return super.getDisplayProp();
	}
	
	/**
	 * 获取引用的复杂实体类型（项目基础资料的具体类型），返回第一个作为默认项目类型。
	 */
    @Override
    public IDataEntityType getComplexType() {
    	// The type property is looked up in the same container first and on the root main entity
    	// only if it is not found there.
    	ItemClassTypeProp typeprop = (ItemClassTypeProp) getParent().getProperties().get(this.getTypePropName());
    	MainEntityType rootEntityType = getRootEntityType();
    	if(typeprop == null && rootEntityType != null) {
    		typeprop = (ItemClassTypeProp) rootEntityType.findProperty(this.getTypePropName());
    	}
		// Without a type property or any item types, no entity type can be resolved.
		if(typeprop==null) return null;
		if(typeprop.getItemTypes().size() == 0) return null;
		// Prefers the first configured base entity id. For example, ids [bd_a, bd_b] give the item
		// type for bd_a. Without ids, the first entry the map iterates is used.
		if(typeprop.getBaseEntityIds() != null && !typeprop.getBaseEntityIds().isEmpty()) {
			return typeprop.getItemTypes().get(typeprop.getBaseEntityIds().get(0));
		} else {
			return typeprop.getItemTypes().entrySet().iterator().next().getValue();
		}
    } 
    
	/**
	 * 根据数据包中项目类型属性的值获取引用的复杂实体类型
	 */
    @Override
    public IDataEntityType getComplexType(Object dataEntity) {
    	ItemClassTypeProp typeprop = (ItemClassTypeProp) getParent().getProperties().get(this.getTypePropName());
    	MainEntityType rootEntityType = getRootEntityType();
    	if(typeprop == null && rootEntityType != null) {
    		typeprop = (ItemClassTypeProp) rootEntityType.findProperty(this.getTypePropName());
    	}
    	// dataObj must end up as the object that carries the type property's value. The branches
    	// below climb from dataEntity to it, one parent per nesting level.
    	Object dataObj = null;
		if (typeprop == null) return null;
		if (typeprop.getParent() == this.getParent()) //在一个父容器下直接取值
			dataObj = dataEntity;
		else if (this.getParent() instanceof SubEntryType && typeprop.getParent() instanceof EntryType) //子分录字段取分录上分类属性
			dataObj = ((DynamicObject)dataEntity).getParent();
		else if (this.getParent() instanceof SubEntryType) //子分录字段取主表上分类属性
			dataObj = ((DynamicObject)((DynamicObject)dataEntity).getParent()).getParent();
		else //分录字段取主表上分类属性
			dataObj = ((DynamicObject)dataEntity).getParent();
		
		// The stored value is treated as a basedata entity id and mapped to its item type. For
		// example, a sub-entry row whose type property lives on the main entity reads it from its
		// grandparent.
		String baseEntityId = (String) typeprop.getValue(dataObj);
		return typeprop.getItemType(baseEntityId);
    }
    
    //按基础资料实体标识取项目分类关联的基础资料实体
    public MainEntityType getComplexType(String baseEntityId) {
    	ItemClassTypeProp typeprop = (ItemClassTypeProp) getParent().getProperties().get(this.getTypePropName());
    	// The root is resolved inline here, with the same rules as getRootEntityType.
    	MainEntityType rootEntityType = null;
    	if(getParent() instanceof MainEntityType){
    		rootEntityType = ((MainEntityType)getParent());
    	} else if(getParent() instanceof SubEntryType){
    		rootEntityType = (MainEntityType)getParent().getParent().getParent();
    	} else if(getParent() instanceof EntryType){
    		rootEntityType = (MainEntityType)getParent().getParent();
    	}
    	if(typeprop == null && rootEntityType != null) {
    		typeprop = (ItemClassTypeProp) rootEntityType.findProperty(typePropName);
    	}
		// Returns null when the type property cannot be found anywhere.
		if(typeprop != null) {
			return typeprop.getItemType(baseEntityId);
		}
		return null;
    }
    
    
    /**
     * 返回动态复杂属性的实体类型
     * @return
     */
	@Override
	public DynamicObjectType getDynamicComplexPropertyType() {
		// Returns the default item type, or null when none can be resolved.
		return (DynamicObjectType) getComplexType();
	}
	
	@Override
	public FilterCondition getFilterCondition(IDataModel model) {
		// The filter key combines the field name with the entity id currently held in the model.
		// For example, field "item" with type value "bd_x" gives "item.bd_x".
		String baseEntityId = getBaseEntityId(model);
		String filterKey = getName() + "." + baseEntityId;
		return EntityMetadataCache.getBaseDataFieldFilterMeta(model.getDataEntityType().getName()
				, filterKey);
	}
	
	@Override
    public String getBaseEntityId() {
		//加一处防御
		MainEntityType rootEntityType = getRootEntityType();
		// Returns null when the field is not attached under a main entity, entry or sub-entry.
		if(rootEntityType == null) {
			return null;
		}
		
		// Looked up only on the root entity, unlike getComplexType, which checks the parent
		// container first.
		ItemClassTypeProp itemClassTypeProp = (ItemClassTypeProp)rootEntityType.findProperty(typePropName);
		// With no item types configured, falls back to BasedataProp's base entity id.
		if(itemClassTypeProp.getItemTypes().isEmpty()) {
			return super.getBaseEntityId();
		}
		if(itemClassTypeProp.getBaseEntityIds() != null && !itemClassTypeProp.getBaseEntityIds().isEmpty()) {
			// Uses the same preference as getComplexType: the first configured id, otherwise the
			// first map entry. It returns that type's name.
			return itemClassTypeProp.getItemTypes().get(itemClassTypeProp.getBaseEntityIds().get(0)).getName();
		} else {
			return itemClassTypeProp.getItemTypes().values().iterator().next().getName();
		}
	}
	
	
	@Override
    public String getBaseEntityId(IDataModel model) {
		// The entity id depends on the current model value of the type property, so it can differ
		// per form.
		return (String)model.getValue(this.typePropName);
	}

	@Override
	public boolean isDbIgnore() {
		return true; //项目不存储到数据库
	}
	
	/**
	 * The main entity is the parent for a header field, the grandparent for an entry field and
	 * three levels up for a sub-entry field. Any other parent gives null.
	 */
	private MainEntityType getRootEntityType() {
		if(getParent() instanceof MainEntityType) {
			return (MainEntityType)getParent();
		} else if(getParent() instanceof SubEntryType) {
			return (MainEntityType)getParent().getParent().getParent();
		} else if(getParent() instanceof EntryType) {
			return (MainEntityType)getParent().getParent();
		}
		return null;
	}

	/**
	 * 根据ListField创建列表列描述
	 * @param col 列字段
	 * @return
	 */
	@Override
	public AbstractColumnDesc getListColumnDesc(ListField col) {
		// List columns use a dedicated item-class column description for this property.
		return new ItemClassColumnDesc(col.getKey(), this, col.getFieldProp());
	}
	
    @Override
	public String getClientType(String refPropKey) {
		// Always reports a text client type, whatever refPropKey is.
		return "text";
	}

	@Override
	public FilterField createFilterField(MainEntityType mainType, String refPropKey) {
		// A null entityId makes the filter field resolve against the default item type.
		return createFilterField(mainType, refPropKey, null);
	}

	//entityId: 指定需要过滤特定的项目分类实体
	public FilterField createFilterField(MainEntityType mainType, String refPropKey, String entityId) {
		String refEntityId = null;
		IDataEntityProperty refProp1 = null;
		IDataEntityProperty refProp2 = null;
		// Only the second dot-separated segment is used. A key without a dot, such as "item",
		// leaves refProp1 and refEntityId null. refProp2 is never set.
		String[] keys = refPropKey.split("\\.");
		if (keys.length>1) {
			// An explicit entityId selects that item type; otherwise the default type from
			// getComplexType() is used.
			BasedataEntityType bdType1 = entityId == null ? (BasedataEntityType)getComplexType() : (BasedataEntityType)getComplexType(entityId);
			refEntityId = bdType1.getName() ;
			if (StringUtils.equalsIgnoreCase(NamePropName, keys[1]))
				refProp1 = bdType1.findProperty(bdType1.getNameProperty());
			else if(StringUtils.equalsIgnoreCase(NumberPropName, keys[1]))
				refProp1 = bdType1.findProperty(bdType1.getNumberProperty());
			else if(StringUtils.equals("id", keys[1])) {
				refProp1 = bdType1.findProperty("id");
			}else {
				// Any other segment, for example "item.code", maps to the number property.
				refProp1 = bdType1.findProperty(bdType1.getNumberProperty());   //默认编码
			}
		} 
        
		FilterField filterField = new FilterField(mainType, this, refProp1, refProp2, refEntityId);
		// Applies the same captions and compare types as filter fields built through
		// createFilterFields.
		fixFilterField(filterField);
		return filterField;
	}

	@Override
	public List<FilterField> createFilterFields(MainEntityType mainType) {
		// Adjusts the inherited filter fields in place rather than building new ones.
		List<FilterField> filterFields = super.createFilterFields(mainType);
		for (FilterField filterField : filterFields) {
			fixFilterField(filterField);
		}
		return filterFields;
	}

	private void fixFilterField(FilterField filterField) {
		// Captions are decided against the default item type's number and name properties.
		BasedataEntityType bdType = (BasedataEntityType)getComplexType();
		//字段名称，如：项目分类1.编码、项目分类1.名称
		if (StringUtils.equals(filterField.getRefPropKey1(), bdType.getNumberProperty())) {
            // The caption is the localized pattern filled with this field's display name. The
            // reference key is reset to "number".
            filterField.setCaption(new LocaleString(String.format(ResManager.loadKDString("%s.编码", "ItemClassProp_4", BOS_ENTITY_METADATA),getDisplayName().toString())));
            filterField.setRefPropKey(NumberPropName);
        } else if(StringUtils.equals(filterField.getRefPropKey1(), bdType.getNameProperty())) {
        	filterField.setCaption(new LocaleString(String.format(ResManager.loadKDString("%s.名称", "ItemClassProp_5", BOS_ENTITY_METADATA),getDisplayName().toString())));
        	filterField.setRefPropKey(NamePropName);
        }
		String type = filterField.getFilterControlType();
		// Applies to filters shown as text and to the id (LongProp) column of an item class field.
		if(("text".equals(type) && StringUtils.isNotEmpty(type)) || (filterField.getLatestParent() instanceof ItemClassProp && filterField.getFieldProp() instanceof LongProp)) //文本过滤或项目的id字段，使用项目分类的比较类型组
		{
			filterField.setCompareGroupID("8");
			// compareGroupID is "8" from the constructor unless changed later. Joining a single
			// value returns it unchanged.
			filterField.setCompareTypes(FilterMetadata.get().getCompareTypes(String.join(",", compareGroupID)));
			filterField.setDefaultCompareTypeId(defaultCompareTypeId);
			filterField.setDefaultMultiCompareTypeId(defaultMultiCompareTypeId);
		}
	}

	@Override
	public List<AnalysisField> createAnalysisFields(MainEntityType mainType) {
		// Only analysis fields whose first reference property is the number or the name are kept.
		// All others are dropped from the result.
		List<AnalysisField> analysisFields = super.createAnalysisFields(mainType);
		List<AnalysisField> newAnalysisFields = new ArrayList<AnalysisField>();
		for (AnalysisField analysisField : analysisFields) {
			fixAnalysisFields(newAnalysisFields, analysisField);
		}
		return newAnalysisFields;
	}

	private void fixAnalysisFields(List<AnalysisField> newAnalysisFields, AnalysisField analysisField) {
		BasedataEntityType bdType = (BasedataEntityType)getComplexType();
		if (StringUtils.equals(analysisField.getRefProp1().getName(), bdType.getNumberProperty())) {
        	// Number analysis fields get the localized label for "编码" as their reference display
        	// name.
        	analysisField.setRefDisplayName1(ResManager.loadKDString("编码", "ItemClassProp_2", BOS_ENTITY_METADATA));
        	newAnalysisFields.add(analysisField);
        } else if(StringUtils.equals(analysisField.getRefProp1().getName(), bdType.getNameProperty())) {
        	analysisField.setRefDisplayName1(ResManager.loadKDString("名称", "ItemClassProp_3", BOS_ENTITY_METADATA));
			newAnalysisFields.add(analysisField);
        }
	}

	public Map<Tuple<IComplexProperty, IDataEntityType>, List<Object>> getDataEntityWalkerItems(List<Object> dataEntities) {
		// Returns an empty map, so this field contributes nothing to data-entity walking.
		return new HashMap<>(1);
	}

	@Override
	public List<String> getPkPropCompareTypeIds() {
		
		// Uses the item-class variants in the same order as the base list. afterCreateFilterColumn
		// therefore marks equals, not equals, in and not in as select-only.
		return Stream.of(CompareTypeEnum.ITEMCLASSEQUALS.getId(), CompareTypeEnum.ITEMCLASSNOTEQUALS.getId(),
				CompareTypeEnum.ITEMCLASSIN.getId(), CompareTypeEnum.ITEMCLASSNOTIN.getId(),CompareTypeEnum.ITEMCLASSISNULL.getId(),CompareTypeEnum.ITEMCLASSISNOTNULL.getId()).collect(Collectors.toList());
	}

}
