/*
 * Defines the contract a field property implements so forms, lists, filters and analysis can
 * handle it uniformly: setting values, default values, filter compare types, list column
 * descriptions, filter and analysis field creation, and feature flags. Default values go through
 * the static getFieldDefaultValue2, which prefers the advanced default from getDefValue2, then the
 * expression from getDefValue, then the property's own default. Every feature query tests one
 * FeatureOption bit in the set returned by getFeatures. The default getFeatures returns 0, so all
 * flags read false unless an implementation overrides it. afterCreateFilterColumn narrows a
 * primary-key filter column to the compare types its parent field returns from
 * getPkPropCompareTypeIds.
 */
package kd.bos.entity.property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.FeatureOption;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.DefaultValueCalculator;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.datamodel.ListField;
import kd.bos.entity.filter.ColumnParam;
import kd.bos.entity.filter.CompareType;
import kd.bos.entity.filter.CompareTypeDto;
import kd.bos.entity.filter.CompareTypeEnum;
import kd.bos.entity.filter.FilterField;
import kd.bos.entity.filter.FilterUtil;
import kd.bos.entity.list.column.AbstractColumnDesc;
import kd.bos.entity.qing.AnalysisField;
import kd.sdk.annotation.SdkPublic;

/**
 * 字段、属性基类接口
 */
@SdkPublic
public interface IFieldHandle {
	/**
	 * 是否为系统字段
	 * @return true-是系统字段。否则false
	 */
	public abstract boolean isSysField();

	/**
	 * 设置字段值
	 * @param dataModel
	 * @param entityData
	 * @param value
	 */
	public abstract void setFieldValue(IDataModel dataModel, Object entityData, Object value);

	/**
	 * 获取显示名称
	 * @return
	 */
	public abstract LocaleString getDisplayName();
	
	
	/**
	 * 设置字段值（web api调用处使用）
	 * @param dataModel
	 * @param entityData
	 * @param value
	 */
	@Deprecated
	default void setFieldValueForWebApi(IDataModel dataModel, Object entityData, Object value) {
		// Delegates to the four-argument overload with checkImportable set to true.
		setFieldValueForWebApi(dataModel, entityData, value, true);
	}

	/**
	 * @param dataModel
	 * @param entityData
	 * @param value
	 * @param checkImportable 是否检查导入标记
	 */
	default void setFieldValueForWebApi(IDataModel dataModel, Object entityData, Object value, boolean checkImportable) {
		// The default ignores checkImportable and writes through setFieldValue. An implementation
		// that must honour the import flag has to override this method.
		setFieldValue(dataModel, entityData, value);
	}

	public abstract void applyDefaultValue(IDataModel model, DynamicObject dataEntity, int index);
    
	
	
	
	/**
	 * 主键id字段（如"基础资料.id"字段）在过滤中支持的比较类型ID。
	 */
	default List<String> getPkPropCompareTypeIds() {
		
		// Order matters. afterCreateFilterColumn marks the first four entries (equal, not equal,
		// in, not in) as select-only. An override should therefore keep its select-only types in
		// positions 0 to 3 and return at least four ids.
		return Stream.of(CompareTypeEnum.EQUAL.getId(), CompareTypeEnum.NOTEQUAL.getId(),
				CompareTypeEnum.IN.getId(), CompareTypeEnum.NOTIN.getId(),CompareTypeEnum.ISNULL.getId(),CompareTypeEnum.ISNOTNULL.getId()).collect(Collectors.toList());
	}

	/**
	 * 创建过滤栏过滤字段后处理
	 * 
	 * @param columnInfo
	 * @param param
	 */
	default void afterCreateFilterColumn(Map<String, Object> columnInfo, ColumnParam param) {
		
		// Only columns whose filter field is bound to a property named "id" are adjusted. Every
		// other column is left untouched.
		if ( param.getFilterField() != null && "id".equals(param.getFilterField().getFieldProp().getName())) {
			// The supported list comes from the filter field's latest parent. For the id column of
			// an ItemClassProp, that is the item-class variant of the list.
			List<String> commonType = ((IFieldHandle)param.getFilterField().getLatestParent()).getPkPropCompareTypeIds();					//获取主键列支持的比较类型
			if (param.getCompareTypes() != null) {
				// Removes unsupported types in place, so the caller's ColumnParam list is narrowed
				// as well.
				param.getCompareTypes().removeIf( type -> !commonType.contains(type.getId()));//支持的比较类型
				List<CompareTypeDto> compareTypeDtos = FilterUtil.getCompareTypeDtos(param.getCompareTypes());
				for(CompareTypeDto compareTypeDto:compareTypeDtos) {
					// Marks types matching positions 0 to 3 of the supported list as select-only.
					// With the default list, is-null and is-not-null stay as they were.
					if(commonType.get(0).equals(compareTypeDto.getId())||commonType.get(1).equals(compareTypeDto.getId())||commonType.get(2).equals(compareTypeDto.getId())||commonType.get(3).equals(compareTypeDto.getId())) {
						compareTypeDto.setOnlySelect(true);
					}
				}
				// columnInfo gets "compareTypes" only when the param carried compare types.
				// Otherwise it keeps its previous content.
				columnInfo.put("compareTypes", compareTypeDtos);
			}
		
		}
	}

	
	

	/**
	 *
	 * 根据ListField创建列表列描述
	 * @param listField 
	 * @return 列描述
	 */
    public abstract AbstractColumnDesc getListColumnDesc(ListField listField);
    /**
     * 获取基础字段（明细字段、行号字段）默认值，如果支持高级默认值表达式优先返回表达式;
     * 
     * @return 默认值表达式
     */
    default Object getDefValue() {
        // A null here, with a null getDefValue2, makes getFieldDefaultValue2 fall back to the
        // property's own default value.
        return null;
    };
    
    /**
     * 获取高级默认值配置
     * @return
     */
    default FieldDefValue getDefValue2() {
    	// A non-null result takes precedence over getDefValue in getFieldDefaultValue2.
    	return null;
    };

	/**
	 * 获取比较类型组ID
	 * @return
	 */
    public abstract String getCompareGroupID();
    /**
     * 设置比较类型组ID
     * @param compareGroupID
     */
	public abstract void setCompareGroupID(String compareGroupID);
	/**
	 * 获取默认的比较类型ID
	 * @return
	 */
	public abstract String getDefaultCompareTypeId();
	/**
	 * 设置默认的比较类型ID
	 * @param defaultCompareTypeId
	 */
	public abstract void setDefaultCompareTypeId(String defaultCompareTypeId);
	/**
	 * 获取默认的多选值比较类型ID
	 * @return
	 */
	public abstract String getDefaultMultiCompareTypeId();
	/**
	 * 设置默认的多选值比较类型ID
	 * @param defaultMultiCompareTypeId
	 */
	public abstract void setDefaultMultiCompareTypeId(String defaultMultiCompareTypeId);
	/**
	 * 获取比较类型列表
	 * @return
	 */
	public abstract List<CompareType> getCompareTypes();
	/**
	 * 一个字段可以包含多个过滤字段FilterField，这里获取到所有的过滤字段
	 * @param mainType
	 * @return
	 */
	default List<FilterField> createFilterFields(MainEntityType mainType) {
		// The default contributes no filter fields.
		return new ArrayList<FilterField>();
	}
	
	/**
	 * 创建过滤字段FilterField
	 * @param mainType
	 * @param refPropKey
	 * @return
	 */
	public FilterField createFilterField(MainEntityType mainType, String refPropKey);

	/**
	 * 一个字段可以包含多个分析字段AnalysisField，这里获取到所有的分析字段
	 * @param mainType
	 * @return
	 */
	default List<AnalysisField> createAnalysisFields(MainEntityType mainType) {
		// The default contributes no analysis fields.
		return new ArrayList<AnalysisField>();
	}
	
	/**
	 * 根据mainType、refPropKey创建一个分析字段AnalysisField
	 * @param mainType
	 * @param refPropKey
	 * @return
	 */
	public AnalysisField createAnalysisField(MainEntityType mainType, String refPropKey);
    
	public int getDbType();

	/** 
	 * @deprecated 
	 */
	@Deprecated
    public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode);
	
	public List<Map<String, Object>> createEntityTreeNodes(EntityTreeNode rootNode,boolean isPublicData);	

    public void setFilterControlType(String filterControlType);

    public String getFilterControlType();


    /**
     * Passes a null model and a null entry row. If no calculator is supplied, the one built
     * internally also has neither.
     */
    public static Object getFieldDefaultValue(DefaultValueCalculator defaultValueCalculate,
                                              DynamicProperty fieldProp) {

        return getFieldDefaultValue2(null,null,defaultValueCalculate,fieldProp);

    }
    /**
     * Precedence: advanced default, then default expression, then property default. For example, a
     * field with both getDefValue2 and getDefValue set uses only getDefValue2.
     */
    public static Object getFieldDefaultValue2(IDataModel model, DynamicObject entryRow, DefaultValueCalculator defaultValueCalculate,DynamicProperty fieldProp) {
        if (fieldProp == null) {
            return null;
        }
        // A property that is not a field handle returns its own default without using any
        // calculator.
        if (!(fieldProp instanceof IFieldHandle)) {
            return fieldProp.getDefaultValue();
        }
        IFieldHandle fieldHandle = (IFieldHandle) fieldProp;
        Object defvalue = fieldHandle.getDefValue();
        FieldDefValue defValue2 = fieldHandle.getDefValue2();

        // Without a supplied calculator, a new one is built from model, entryRow and 0 on every
        // call.
        DefaultValueCalculator defCalc= defaultValueCalculate!=null ?  defaultValueCalculate: new DefaultValueCalculator(model,entryRow,0);
        if(defValue2 !=null) {
        	return defCalc.getValue2(model,entryRow,fieldProp,defValue2);
        }else if (defvalue != null) {
            return defCalc.getValue(fieldProp,defvalue);
        } else {
            return fieldProp.getDefaultValue();
        }
    }

    /**
     * The default display value is an empty string, not null.
     */
    default Object getBasePropDisplayValue(Object dataObj) {
        return "";
    }
    /**
     * Fields count as analysis fields unless overridden.
     */
    public default boolean isAnalysisField() {return true;}

    /**
     * 基础资料属性特性。有些特性有兼用，有些不兼容。如果属性特性有多个，则数值直接相加。
     * @return 属性特性位值集合
     */
    public default int getFeatures() {
    	// The bit set is read by every is* flag method below, so with this default they all return
    	// false.
    	return 0;
    }
    
    /**
     * 设置基础资料属性特性
     * @param features 属性特性位值集合
     */
    public default void setFeatures(int features) {
    }
    
    /**
     * 是否是F7批量填充  (多值字段是否是F7批量填充)
     * @return
     */
    public default boolean isF7BatchFill() {
    	// Each flag is a bitwise AND with one option value. For example, if getFeatures returns
    	// the sum of the Copyable and Importable values (distinct bits), only isCopyable and
    	// isImportable return true.
    	return (this.getFeatures() & FeatureOption.F7BatchFill.getValue()) !=0;
    }
    
    public default boolean isCopyable() {
    	return (this.getFeatures() & FeatureOption.Copyable.getValue()) !=0;
    }
    
    public default boolean isMultiFillable() {
    	return (this.getFeatures() & FeatureOption.MultiFillable.getValue()) !=0;
    }
    
    public default boolean isImportable() {
    	return (this.getFeatures() & FeatureOption.Importable.getValue()) !=0;
    }
    
    public default boolean isExportable() {
    	return (this.getFeatures() & FeatureOption.Exportable.getValue()) !=0;
    }
    
    public default boolean isSeriesNewTote() {
    	return (this.getFeatures() & FeatureOption.SeriesNewTote.getValue()) !=0;
    }
    public default boolean isBulkEditable() {
    	return (this.getFeatures() & FeatureOption.BulkEditable.getValue()) !=0;
    }
    
    public default boolean isConvertTote() {
    	return (this.getFeatures() & FeatureOption.ConvertTote.getValue()) !=0;
    }
    
    /**
     * 是否支持凭证
     * @return
     */
    public default boolean isAllowvoucher() {
    	return (this.getFeatures() & FeatureOption.Allowvoucher.getValue()) !=0;
    }
    

    /**
     * 设置分组控制，默认不处理。
     */
    public default void setGroupControl(boolean isGroupControl) {
    }
    
    /**
     * 设置是否支持qing分析，默认不处理
     */
    public default void setSupportQingAnalysis(boolean supportQingAnalysis) {
    }
    
    /**
     * 是否支持qing分析。默认支持。
     * 
     * @return
     */
    public default boolean isSupportQingAnalysis() {
    	// Returns true regardless of setSupportQingAnalysis, whose default does nothing.
    	return true;
    }


}
