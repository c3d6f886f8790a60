/*
 * A summary result that can stand in for a value still being computed. When an async state is set,
 * serializing it emits only a tag for the field instead of the inherited summary map.
 */
package kd.bos.entity.list;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class TimeoutSummaryResult extends SummaryResult{

	private AsyncSummaryEnum asyncSummaryEnum;

	public AsyncSummaryEnum getAsyncSummaryEnum() {
		return asyncSummaryEnum;
	}

	public void setAsyncSummaryEnum(AsyncSummaryEnum asyncSummaryEnum) {
		this.asyncSummaryEnum = asyncSummaryEnum;
	}

	public TimeoutSummaryResult() {
		super();
	}

	public TimeoutSummaryResult(String fieldName, BigDecimal result, int summary) {
		super(fieldName, result, summary);
	}

	public TimeoutSummaryResult(String fieldName, BigDecimal result, int summary,
			AsyncSummaryEnum asyncSummaryEnum) {
		super(fieldName, result, summary);
		this.asyncSummaryEnum = asyncSummaryEnum;
	}

	@Override
	public Map<String, Object> createSummaryResultMap() {
		// Without an async state the parent's map is returned unchanged.
		if(asyncSummaryEnum!=null){
			Map<String, Object> summaryResultMap = new HashMap<>();
			// The new map holds only this field, mapped to the enum's tag written as an empty
			// element; tag "x" gives "<x/>".
			summaryResultMap.put(getFieldName(), String.format("<%s/>",asyncSummaryEnum.getTag()));
			return summaryResultMap;
		}
		return super.createSummaryResultMap();
	}
}
