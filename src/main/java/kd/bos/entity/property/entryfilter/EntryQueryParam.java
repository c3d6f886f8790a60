/*
 * Holds the filter items, sort items, default filter rows and a parent index for querying entry
 * rows, and turns the filters into one FilterCondition. buildFilterCondition first expands each
 * filter item into one or more SimpleFilterRow objects through buildFilterConditionByFilterItems
 * and addSimpleFilterRow, then appends the default rows in their list order. needFilterAndSort
 * reports whether any of the three lists has content. Getters return the held lists themselves, so
 * a caller that adds to one changes what later builds see, and setters replace a list outright.
 */
package kd.bos.entity.property.entryfilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.filter.FilterCondition;
import kd.bos.entity.filter.FilterValue;
import kd.bos.entity.filter.LogicOperate;
import kd.bos.entity.filter.SimpleFilterRow;
import kd.bos.orm.util.CollectionUtils;

/**
 * 分录过滤查询条件
 * 
 */
public class EntryQueryParam implements Serializable {

	/**
	 * SerialVersionUID
	 */
	private static final long serialVersionUID = 5615545619003921593L;

	/**
	 * Each item becomes one row, or a bracketed group of rows when it names several display
	 * properties.
	 */
	private List<EntryFilterItemInfo> filterItems = new ArrayList<>(10);
	
	/**
	 * Not read when building the condition; it only counts towards needFilterAndSort.
	 */
	private List<EntrySortItemInfo> sortItems = new ArrayList<>(1);
	
	/**
	 * Added after the rows built from filterItems, exactly as given, so their own brackets and
	 * logic operators apply unchanged.
	 */
	private List<SimpleFilterRow> defaultFilterRows = new ArrayList<>(10);
	
	/**
	 * Defaults to -1 and is only stored and returned here.
	 */
	private int parentIndex = -1;

	public EntryQueryParam() {
	}
	
	/**
	 * 构建查询条件
	 * 
	 * @return {@link FilterCondition}
	 */
	@SuppressWarnings("unchecked")
	public FilterCondition buildFilterCondition() {
		FilterCondition filterCondition = new FilterCondition();
		// Item rows are added first so that the default rows come after them in the condition.
		buildFilterConditionByFilterItems(filterCondition, filterItems);
		for(SimpleFilterRow filterRow: defaultFilterRows) {
			filterCondition.addFilterRow(filterRow);
		}
		return filterCondition;
	}
	
	/**
	 * 构建查询条件
	 * 
	 * @param filterCondition {@link FilterCondition}
	 * @param filterItems 过滤属性项列表
	 */
	private void buildFilterConditionByFilterItems(FilterCondition filterCondition, List<EntryFilterItemInfo> filterItems) {
		// An empty item list adds no rows, leaving only the default rows.
		if (CollectionUtils.isEmpty(filterItems)) {
			return;
		}
		
		for(EntryFilterItemInfo item: filterItems) {
		    List<FilterValue> value = new ArrayList<>(1);
		    FilterValue filterValue = null;
			// A List value becomes one FilterValue per element, so [a, b] gives one row holding
			// two values, and an empty list gives a row with no values; any other value, including
			// null, is wrapped as a single FilterValue.
			if (item.getValue() instanceof List) {
				List list = (List) item.getValue();
				for (Object obj : list) {
				    filterValue = new FilterValue();
				    filterValue.setValue(obj);
				    value.add(filterValue);
				}
			} else {
				filterValue = new FilterValue();
			    filterValue.setValue(item.getValue());
			    value.add(filterValue);
			}
		    
			// 按过滤项添加过滤行
			addSimpleFilterRow(filterCondition, item, value);
		}
	}
	
	/**
	 * 是否需要进行过滤和排序
	 * 
	 * @return boolean
	 */
	public boolean needFilterAndSort() {
		// Returns false only when all three lists are empty, so sort items alone are enough to
		// return true.
		if (CollectionUtils.isEmpty(this.filterItems) && CollectionUtils.isEmpty(this.defaultFilterRows) && CollectionUtils.isEmpty(this.sortItems)) {
			return false;
		}
		
		return true;
	}

    /**
     * 按过滤项添加过滤行；有多个显示属性时，各显示属性之间以 OR 组合并用括号包围
     *
     * @param filterCondition
     *            {@link FilterCondition}
     * @param item
     *            {@link EntryFilterItemInfo}
     * @param value
     *            过滤值
     */
    private void addSimpleFilterRow(FilterCondition filterCondition, EntryFilterItemInfo item, List<FilterValue> value) {
    	String[] displayPropArr = item.getDisplayProps();
    	SimpleFilterRow simpleFilterRow = null;
    	StringBuilder propNameBuilder = null;
    	// Every row in a group shares the item's compare type and value list. For example, with
    	// propName "material" and display props ["number", "name", "model"], the rows are
    	// "(material.number OR", "material.name OR" and "material.model) AND".
    	if (displayPropArr != null && displayPropArr.length > 1) {
    		for (int i = 0; i < displayPropArr.length; i++) {
				propNameBuilder = new StringBuilder(item.getPropName());
				propNameBuilder.append(".").append(displayPropArr[i]);
				if (i == 0) {
					// The first row opens the bracket, and OR links it to the next display
					// property.
					simpleFilterRow = new SimpleFilterRow("(", item.getCompareType(), propNameBuilder.toString(), "", LogicOperate.OR.name(), value);
				} else if (i == displayPropArr.length - 1) {
					// The last row closes the bracket and carries AND, so the whole group is ANDed
					// with whatever row follows.
					simpleFilterRow = new SimpleFilterRow("", item.getCompareType(), propNameBuilder.toString(), ")", LogicOperate.AND.name(), value);
				} else {
					simpleFilterRow = new SimpleFilterRow("", item.getCompareType(), propNameBuilder.toString(), "", LogicOperate.OR.name(), value);
				}
				
				filterCondition.addFilterRow(simpleFilterRow);
			}
		} else {
			// With zero or one display props, a single row is built: one prop gives
			// "propName.prop", and a null or empty array gives the bare propName.
			propNameBuilder = new StringBuilder(item.getPropName());
			if (displayPropArr != null && displayPropArr.length == 1) {
                propNameBuilder.append(".").append(displayPropArr[0]);
            }
			simpleFilterRow = new SimpleFilterRow("", item.getCompareType(), propNameBuilder.toString(), "", LogicOperate.AND.name(), value);
			filterCondition.addFilterRow(simpleFilterRow);
		}
    }

	/**
	 * Returns the live list, not a copy.
	 */
	public List<EntryFilterItemInfo> getFilterItems() {
		return filterItems;
	}

	public void setFilterItems(List<EntryFilterItemInfo> filterItems) {
		this.filterItems = filterItems;
	}

	public List<SimpleFilterRow> getDefaultFilterRows() {
		return defaultFilterRows;
	}

	public void setDefaultFilterRows(List<SimpleFilterRow> defaultFilterRows) {
		this.defaultFilterRows = defaultFilterRows;
	}

	public List<EntrySortItemInfo> getSortItems() {
		return sortItems;
	}

	public void setSortItems(List<EntrySortItemInfo> sortItems) {
		this.sortItems = sortItems;
	}

	public int getParentIndex() {
		return parentIndex;
	}

	public void setParentIndex(int parentIndex) {
		this.parentIndex = parentIndex;
	}
}
