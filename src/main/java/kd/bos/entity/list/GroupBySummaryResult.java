/*
 * A summary result for one field that may carry an AmountGroupInfo, whose client map replaces the
 * plain value when the result is serialized.
 */
package kd.bos.entity.list;

import java.math.BigDecimal;
import java.util.Map;

import kd.bos.entity.datamodel.NumberPrecision;

public class GroupBySummaryResult extends TimeoutSummaryResult{

	private AmountGroupInfo amountGroupInfo;

	public AmountGroupInfo getAmountGroupInfo() {
		return amountGroupInfo;
	}

	public GroupBySummaryResult() {
		super();
	}

	public GroupBySummaryResult(String fieldName, BigDecimal result, int summary) {
		super(fieldName, result, summary);
	}

	public GroupBySummaryResult(String fieldName, NumberPrecision numberPrecision, int summary,
			AmountGroupInfo amountGroupInfo) {
		// The super call must come first, so the null check is repeated. With no precision the
		// result passed up is null and the inherited numberPrecision keeps its value.
		super(fieldName, numberPrecision != null ? numberPrecision.getResult() : null, summary);
		if (numberPrecision != null) {
			this.numberPrecision = numberPrecision;
		}
		this.amountGroupInfo = amountGroupInfo;
	}

	@Override
	public Map<String, Object> createSummaryResultMap() {
		Map<String, Object> summaryResultMap = super.createSummaryResultMap();
		// Group info wins. Otherwise, with an async state set, the parent map holds a tag and this
		// overwrites it with "".
		if(amountGroupInfo != null){
			summaryResultMap.put(getFieldName(), amountGroupInfo.createClientMap());
		}else if(getAsyncSummaryEnum()!=null){
			summaryResultMap.put(getFieldName(), "");
		}
		return summaryResultMap;
	}
}
