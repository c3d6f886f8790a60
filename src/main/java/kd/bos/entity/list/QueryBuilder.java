/*
 * Holds the settings of one list query on top of the paging, filter, sort and sum settings kept by
 * AbstractQueryBuilder. These include route and archive keys, visible, decimal and primary-key
 * columns, sequence field, return type, row merging, grouping and the row cap. Most members are
 * plain state. getQuerySumFields is the one derived value, and toString prints a short summary.
 */
package kd.bos.entity.list;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.metadata.IDataEntityType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.AbstractQueryBuilder;
import kd.bos.entity.datamodel.ListField;
import kd.bos.orm.query.QFilter;
import kd.sdk.annotation.SdkInternal;
import kd.sdk.annotation.SdkPublic;

/**
 * 列表查询的参数。
 *
 */
@SdkPublic
public class QueryBuilder extends AbstractQueryBuilder {

	public QueryBuilder() {
		super();
	}

	public QueryBuilder(List<ListField> sumFields, String selectFields, QFilter[] filters, String orderBys, int start,
			int limit, IDataEntityType entityType, List<ListField> visibleSelectFieldList) {
		super(sumFields, selectFields, filters, orderBys, start, limit, entityType);
		// The seven shared settings go to the parent; only the visible column list is kept here,
		// and a null argument replaces the empty default.
		this.visibleSelectFieldList = visibleSelectFieldList;
	}

	// 拷贝构造方法
	public QueryBuilder(QueryBuilder queryBuilder) {
		super(queryBuilder);
		// Only these six fields are copied, and the lists and type are shared references.
		// routeKey, achiveKey, visible and decimal columns, group-by settings and the flags keep
		// their defaults.
		this.pkFields = queryBuilder.pkFields;
		this.seqField = queryBuilder.seqField;
		this.returnEntityType = queryBuilder.returnEntityType;
		this.mergeRow = queryBuilder.mergeRow;
		this.maxReturnData = queryBuilder.maxReturnData;
		this.entityName = queryBuilder.entityName;
	}

	/**
	 * Starts as "" rather than null, so toString prints an empty value until a key is set.
	 */
	private String routeKey = "";

	public String getRouteKey() {
		return routeKey;
	}

	public void setRouteKey(String routeKey) {
		this.routeKey = routeKey;
	}

	private String achiveKey = "";

	private boolean isExceedMaxCount;

	public String getAchiveKey() {
		return achiveKey;
	}

	public void setAchiveKey(String achiveKey) {
		this.achiveKey = achiveKey;
	}
	
	public boolean isExceedMaxCount() {
		return isExceedMaxCount;
	}
	public void setExceedMaxCount(boolean isExceedMaxCount) {
		this.isExceedMaxCount = isExceedMaxCount;
	}

	/**
	 * 列表可见列字段。
	 */
	private List<ListField> visibleSelectFieldList = new ArrayList<>();

	/**
	 * 非单据列表的标识
	 */
	String entityName;

	/**
	 * 最大返回数量
	 */
	int maxReturnData;

	/**
	 * 是否需要合并
	 */
	boolean mergeRow;

	/**
	 * 获取列表所有可见select字段
	 */
	public List<ListField> getVisibleSelectFieldList() {
		// Returns the stored list itself, so a caller's changes alter this builder.
		return visibleSelectFieldList;
	}

	@SdkInternal
	public void setVisibleSelectFieldList(List<ListField> visibleSelectFieldList) {
		this.visibleSelectFieldList = visibleSelectFieldList;
	}

	/**
	 * 获取非单据列表的标识
	 * 
	 * @return entityName
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * 设置非单据列表的标识
	 * 
	 * @param entityName
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	/**
	 * 获取返回最大行数
	 * 
	 * @return maxReturnData
	 */
	public int getMaxReturnData() {
		return maxReturnData;
	}

	/**
	 * 设置返回最大行数
	 * 
	 * @param maxReturnData
	 */
	public void setMaxReturnData(int maxReturnData) {
		this.maxReturnData = maxReturnData;
	}

	/**
	 * 获取行是否合并
	 */
	public boolean isMergeRow() {
		return mergeRow;
	}

	@SdkInternal
	public void setMergeRow(boolean mergeRow) {
		this.mergeRow = mergeRow;
	}

	/**
	 * 小数字段
	 */
	List<ListField> decimalFields = new ArrayList<>();

	public List<ListField> getDecimalFields() {
		return decimalFields;
	}

	@SdkInternal
	public void setDecimalFields(List<ListField> decimalFields) {
		this.decimalFields = decimalFields;
	}

	/**
	 * 分组查询时需要求和的字段
	 */
	private List<String> groupBySumFields = new ArrayList<>(10);

	public List<String> getGroupBySumFields() {
		return groupBySumFields;
	}

	public void setGroupBySumFields(List<String> groupBySumFields) {
		this.groupBySumFields = groupBySumFields;
	}

	/**
	 * 列表主键字段
	 */
	List<ListField> pkFields = new ArrayList<>();
	/**
	 * 列表显示时带序号
	 */
	private String seqField;
	/**
	 * 返回的实体类型
	 */
	DynamicObjectType returnEntityType;
	/**
	 * Package-private like several neighbours, so classes in this package can read it without the
	 * getter.
	 */
	boolean isNeedResum;

	/**
	 * 把全选的行标识传递下去
	 * 
	 */
	private boolean isSelectedAllRows;

	/**
	 * Null means no grouping. getQuerySumFields only switches to groupBySumFields when this is
	 * non-null.
	 */
	private String groupBy;

	public List<ListField> getPkFields() {
		return pkFields;
	}

	@SdkInternal
	public void setPkFields(List<ListField> pkFields) {
		this.pkFields = pkFields;
	}

	public String getSeqField() {
		return seqField;
	}

	@SdkInternal
	public void setSeqField(String seqField) {
		this.seqField = seqField;
	}

	public DynamicObjectType getReturnEntityType() {
		return returnEntityType;
	}

	@SdkInternal
	public void setReturnEntityType(DynamicObjectType entityType) {
		this.returnEntityType = entityType;
	}

	public boolean isNeedResum() {
		return isNeedResum;
	}

	@SdkInternal
	public void setNeedResum(boolean isNeedResum) {
		this.isNeedResum = isNeedResum;
	}

	public boolean isSelectedAllRows() {
		return isSelectedAllRows;
	}

	@SdkInternal
	public void setSelectedAllRows(boolean isSelectedAllRows) {
		this.isSelectedAllRows = isSelectedAllRows;
	}

	public String getGroupBy() {
		return groupBy;
	}

	public void setGroupBy(String groupBy) {
		this.groupBy = groupBy;
	}

	/**
	 * 需要求和的字段的key
	 */
	public List<String> getQuerySumFields() {
		List<ListField> sumFields = getSumFields();
		// A null or empty sum-field list yields an empty list, never null.
		List<String> querySumFields = new ArrayList<>(sumFields != null ? sumFields.size() : 0);
		if (sumFields != null && !sumFields.isEmpty()) { // 拼接需要sum的字段
			for (int i = 0; i < sumFields.size(); i++) {
				// Each sum field adds its list-field key, or its plain key when the list-field key
				// is null. Keys already in groupBySumFields are skipped, and a field with neither
				// key adds nothing.
				if (sumFields.get(i).getListFieldKey() != null
						&& !getGroupBySumFields().contains(sumFields.get(i).getListFieldKey())) {
					querySumFields.add(sumFields.get(i).getListFieldKey());
				} else if (sumFields.get(i).getListFieldKey() == null && sumFields.get(i).getKey() != null
						&& !getGroupBySumFields().contains(sumFields.get(i).getKey())) {
					querySumFields.add(sumFields.get(i).getKey());
				}
			}
		}

		// With grouping set and groupBySumFields non-empty, the list built above is dropped and
		// the stored list itself is returned. Example: fields A (list key "a") and B (list key
		// null, key "b"), groupBySumFields ["a"]: no groupBy gives ["b"], groupBy "x" gives ["a"].
		if (getGroupBy() != null && getGroupBySumFields() != null && !getGroupBySumFields().isEmpty()) {
			querySumFields = getGroupBySumFields();
		}

		return querySumFields;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("{");
		// Only a subset of fields is printed; visible columns, flags and the row cap are left out.
		sb.append("entityName:").append(this.getEntityName()).append(", ");
		sb.append("selectFields:").append(this.getSelectFields()).append(", ");
		// Filters are joined with commas inside brackets; the other values go through
		// StringBuilder.append, so nulls print as "null".
		sb.append("filters:[").append(StringUtils.join(this.getFilters(), ",")).append("], ");
		sb.append("orderBys:").append(this.getOrderBys()).append(", ");
		sb.append("start:").append(this.getStart()).append(", ");
		sb.append("limit:").append(this.getLimit()).append(", ");
		sb.append("achiveKey:").append(this.getAchiveKey()).append(", ");
		sb.append("routeKey:").append(this.getRouteKey()).append(", ");
		sb.append("sumFields:").append(this.getSumFields()).append(", ");
		sb.append("groupBy:").append(getGroupBy()).append(", ");
		sb.append("}");
		return sb.toString();
	}

}
