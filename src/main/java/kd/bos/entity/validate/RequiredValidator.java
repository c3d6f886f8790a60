/*
 * Checks that one field has a value on each row being validated, optionally only on rows where a
 * configured condition does not evaluate to false. The constructor reads the field's must-input
 * condition JSON and compiles its RuleCondition into expr; preparePropertys adds that expression's
 * variables to the fields to load, and initializeConfiguration rejects variables that are unknown
 * or come from more than one entry. validate then evaluates the condition per row and picks a
 * check: geo points test longitude, latitude and address separately, the bill-number field goes
 * through the code-rule service, multilingual text checks each required language, and other fields
 * use the value comparator. Each failure adds a message built for a header, entry or sub-entry
 * row.
 */
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kd.bos.coderule.api.ICoreCodeRuleService;
import kd.bos.dataentity.RefObject;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.ILocaleString;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.BillEntityType;
import kd.bos.entity.EntityType;
import kd.bos.entity.EntryType;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.SubEntryType;
import kd.bos.entity.formula.BOSExpression;
import kd.bos.entity.formula.CalcExprParser;
import kd.bos.entity.formula.RowDataModel;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.DecimalProp;
import kd.bos.entity.property.GeoPointProp;
import kd.bos.entity.property.IFieldRuleHandle;
import kd.bos.entity.property.MuliLangTextProp;
import kd.bos.entity.property.TextProp;
import kd.bos.entity.property.TimeProp;
import kd.bos.exception.KDBizException;
import kd.bos.mservice.svc.picture.IPictureProp;
import kd.bos.service.ServiceFactory;
import kd.bos.service.operation.validate.FieldChecker;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 必录校验器
 */
public class RequiredValidator extends SingleFieldValidator {

  /**
   * Resource project name passed to every ResManager.loadKDString lookup in this class.
   */
  private static final String BOS_ENTITY_METADATA = "bos-entity-metadata";
  /**
   * 公式描述
   */
  private LocaleString desc;
  /**
   * 校验公式
   */
  private String express;
  /**
   * 校验公式解析表达式
   */
  private BOSExpression expr;

  /**
   * 构造函数
   */
  public RequiredValidator(DynamicProperty vProperty, String fieldKey, String fieldName, IValueComparator valueComparator) {
    this.vProperty = vProperty;
    String mustInputCondition = "";
    // Only properties implementing IFieldRuleHandle carry a must-input condition; for others
    // mustInputCondition stays empty, expr stays null and validate checks every row.
    if (vProperty instanceof IFieldRuleHandle) {
      mustInputCondition = ((IFieldRuleHandle) vProperty).getMustInputCondition();
      if (StringUtils.isBlank(mustInputCondition)) {
        // For the non-start field of a time or date range whose own condition is blank, the
        // related field's condition is written onto this property, changing the shared property
        // metadata. If the related key is not found or that field has no rule handle, nothing is
        // copied and the re-read stays blank.
        if (vProperty instanceof TimeProp && !((TimeProp) vProperty).isStartTimeRange()) {
          String relatedTime = ((TimeProp) vProperty).getRelateTimeRange();
          IDataEntityProperty relatedTimeProp = vProperty.getParent().getProperties().get(relatedTime);
          if (relatedTimeProp instanceof IFieldRuleHandle) {
            ((TimeProp) vProperty).setMustInputCondition(((IFieldRuleHandle) relatedTimeProp).getMustInputCondition());
          }
        } else if (vProperty instanceof DateTimeProp && !((DateTimeProp) vProperty).isStartDateTimeRange()) {
          String relatedDate = ((DateTimeProp) vProperty).getRelateDateTimeRange();
          IDataEntityProperty relatedDateProp = vProperty.getParent().getProperties().get(relatedDate);
          if (relatedDateProp instanceof IFieldRuleHandle) {
            ((DateTimeProp) vProperty).setMustInputCondition(((IFieldRuleHandle) relatedDateProp).getMustInputCondition());
          }
        }
        // 非起始的时间或日期范围字段，必录条件跟随关联字段
        mustInputCondition = ((IFieldRuleHandle) vProperty).getMustInputCondition();
      }
    }
    if (StringUtils.isNotBlank(mustInputCondition)) {
      Map<String, Object> mustInputMap = new HashMap<>();
      try {
        // A condition that is not valid JSON fails construction with a KDBizException naming the
        // field's display name; the empty map set just above is always replaced or never used.
        mustInputMap = SerializationUtils.fromJsonString(mustInputCondition, HashMap.class);
      } catch (Exception exception) {
        //必录条件内容被破坏
        throw new KDBizException(buildSyntaxErrMessage(String.format(ResManager.loadKDString("\u5b57\u6bb5%s\u7684\u5fc5\u5f55\u6761\u4ef6\u8868\u8fbe\u5f0f\u5df2\u906d\u5230\u7834\u574f\uff0c\u8bf7\u91cd\u65b0\u8bbe\u7f6e\u3002",
            "RequiredValidator_8", BOS_ENTITY_METADATA, new Object[0]), vProperty.getDisplayName())));
      }

      // Only the RuleCondition entry is read; when it is absent or blank, expr stays null and the
      // field is required on every row.
      express = (String) mustInputMap.get("RuleCondition");
      if (StringUtils.isNotBlank(express)) {
        expr = new BOSExpression(express);
        // check语法，包含使用的函数是否存在
        if (expr.isError()) {
          // Syntax errors and unknown functions surface when the validator is built, so a broken
          // condition fails before any data is checked.
          throw new KDBizException(buildSyntaxErrMessage(expr.getErrMessage()));
        }
      }
    }

    // valueComparetor decides emptiness in validate: a true result from compareValue is treated as
    // a missing value.
    this.fieldName = fieldName;
    this.fieldKey = fieldKey;
    this.valueComparetor = valueComparator;
  }

  /**
   * 获取参与必录条件表达式运算的字段
   */
  @Override
  public Set<String> preparePropertys() {
    // The superclass set is extended in place, so the loaded rows also carry every field the
    // condition reads; the early return for null or empty variables gives the same set as falling
    // through.
    Set<String> propertySet = super.preparePropertys();
    if (expr != null) {
      Set<String> mustConditionDepField = expr.getVars();
      if (mustConditionDepField == null || mustConditionDepField.size() == 0) {
        return propertySet;
      }
      propertySet.addAll(mustConditionDepField);
    }
    return propertySet;
  }

  /**
   * 初始化信息，检查校验表达式所用到的字段是否存在
   */
  @Override
  public void initializeConfiguration() {

    super.initializeConfiguration();

    // Without a condition there is nothing to check, and desc also stays null, so syntax messages
    // show an empty description.
    if (StringUtils.isBlank(express)) {
      return;
    }
    desc = LocaleString.fromMap((Map) getValidationValueByKey("description"));

    // 校验使用到的字段列表
    FieldChecker fieldChecker = new FieldChecker(getValidateContext().getSubEntityType());
    fieldChecker.check(expr.getVars());
    if (fieldChecker.isNotExistsFields()) {
      // 字段不存在
      throw new KDBizException(buildSyntaxErrMessage(
          String.format(ResManager.loadKDString("\u5b57\u6bb5%s\u4e0d\u5b58\u5728", "RequiredValidator_9", BOS_ENTITY_METADATA, new Object[0]),
              StringUtils.join(fieldChecker.getNotExistsFields().toArray(), ","))));
    }

    if (fieldChecker.isOverEntry()) {
      // 字段不同的单据体来源
      throw new KDBizException(buildSyntaxErrMessage(String.format(
          ResManager.loadKDString("\u5b57\u6bb5\u4e0d\u5141\u8bb8\u6765\u81ea\u4e8e\u591a\u4e2a\u5355\u636e\u4f53(%s)", "RequiredValidator_10", BOS_ENTITY_METADATA, new Object[0]),
          fieldChecker.getOverEntryNames("+"))));
    }
  }

  /**
   * Leaves express and expr null, so with this constructor initializeConfiguration skips the
   * expression checks and validate applies the required check to every row.
   */
  public RequiredValidator() {
  }

  /**
   * Expects at least one entity in dataEntities, since the row model is built from the first
   * entity's type before the loop.
   */
  @Override
  public void validate() {
    // isBillNo is true only when the main type is a BillEntityType whose bill-number key equals
    // this validator's field key.
    MainEntityType mainType = getValidateContext().getBillEntityType();
    // 是否单据编号的必录校验
    boolean isBillNo = (mainType instanceof BillEntityType)
        && StringUtils.equals(fieldKey, ((BillEntityType) mainType).getBillNo());

    // enableNull picks the test: when true only a null value is missing, when false the comparator
    // decides, so a non-null value it judges empty is also reported.
    boolean enableNull = vProperty.isEnableNull();
    // 构建必录条件表达式计算的运行时上下文信息
    EntityType entityType = (EntityType) dataEntities[0].getDataEntity().getDataEntityType();
    EntityType mainEntityType = entityType;
    // Climbs the parent chain to the root so RowDataModel receives the main entity even when the
    // rows belong to an entry or sub-entry.
    while (mainEntityType.getParent() != null) {
      mainEntityType = (EntityType) mainEntityType.getParent();
    }
    RowDataModel rowModel = new RowDataModel(entityType.getName(), (MainEntityType) mainEntityType);
    // One expression context serves all rows; it is repointed to each row before evaluation
    // instead of being rebuilt.
    ValidateExpressionContext expContext = new ValidateExpressionContext(rowModel, getValidateContext());

    for (ExtendedDataEntity extDataEntity : dataEntities) {
      // 判断是否需要进行数据校验
      // 判断前提字段的条件
      if (expr != null) {
        // The row context must be set first so the condition's variables resolve against this row
        // and its row index rather than the previous one.
        expContext.getRowDataModel().setRowContext(extDataEntity.getDataEntity(), extDataEntity.getRowIndex());
        Object exprValue = CalcExprParser.getExpressionValue(expr, expContext, getValidateContext().getFuncLib());
        // 只有明确表示条件不满足的时候，不需要进行必录值验证。否则都不能忽略
        if ((exprValue instanceof Boolean) && !((Boolean) exprValue)) {
          continue;
        }
      }
      if (vProperty instanceof GeoPointProp) {
        geoPointValidator(enableNull, extDataEntity);
      } else {
        Object value = vProperty.getValue(extDataEntity.getDataEntity());
        // A null picture value is replaced by the property's default image key, so the comparator
        // judges that key instead of null.
        if (value == null) {
          if (vProperty instanceof IPictureProp) {
            value = ((IPictureProp) vProperty).getDefaultImgKey();
          }
        }
        // The bill-number check ignores enableNull and the multilingual branch; it relies on the
        // comparator and the skip rules only.
        if (isBillNo) {
          validateBillNo(extDataEntity);
        } else {
          if (!(vProperty instanceof MuliLangTextProp)) {
            // Example: with enableNull false, a value the comparator judges empty is reported;
            // with enableNull true, the same value passes and only null is reported.
            if ((!enableNull && valueComparetor.compareValue(value)) || (enableNull && value == null)) {
              String content = buildErrMessage(extDataEntity);
              addMessage(extDataEntity, content, getErrorLevl());
            }
          } else if (vProperty instanceof MuliLangTextProp) {
            List<String> mustInputLang = validateContext.getMustInputLang();
            List<String> mustInputLan = new ArrayList<>(5);
            // With required languages configured, each language is checked separately. A blank
            // value reports the generic message once. Otherwise the missing languages are
            // collected without duplicates and reported together in one message.
            if (CollectionUtils.isNotEmpty(mustInputLang)) {
              for (String lan : mustInputLang) {
                if (StringUtils.isBlank(value)) {
                  addMessage(extDataEntity, buildErrMessage(extDataEntity), getErrorLevl());
                  break;
                }
                if (value != null) {
                  // value is cast to ILocaleString, so a multilingual property is expected to hold
                  // a locale string. Example: required languages [zh_CN, en_US] with only zh_CN
                  // filled gives mustInputLan = [en_US] and a single message naming it.
                  String valuelan = ((ILocaleString) value).get(lan);
                  if (StringUtils.isBlank(valuelan) && !mustInputLan.contains(lan))
                    mustInputLan.add(lan);
                }
              }
              if (!mustInputLan.isEmpty()) {
                addMessage(extDataEntity, buildErrMessage(extDataEntity, mustInputLan), getErrorLevl());
              }
            } else {
              // With no required languages configured, multilingual text gets the same test as
              // plain fields.
              if ((!enableNull && valueComparetor.compareValue(value)) || (enableNull && value == null)) {
                addMessage(extDataEntity, buildErrMessage(extDataEntity), getErrorLevl());
              }
            }
          }
        }
      }
    }
  }

  /**
   * Each of the three sub-fields is tested with its own comparator but the shared enableNull; each
   * missing part adds its own identical message, so a fully empty point reports three times on the
   * row.
   */
  private void geoPointValidator(boolean enableNull, ExtendedDataEntity extDataEntity) {
    GeoPointProp geoPointProp = (GeoPointProp) vProperty;
    DecimalProp longitudeProp = geoPointProp.getLongitudeProp();
    Object longitudeValue = longitudeProp.getValue(extDataEntity.getDataEntity());
    if ((!enableNull && longitudeProp.getValueComparator().compareValue(longitudeValue)) || (enableNull && longitudeValue == null)) {
      String content = buildErrMessage(extDataEntity);
      addMessage(extDataEntity, content, getErrorLevl());
    }

    DecimalProp latitudeProp = geoPointProp.getLatitudeProp();
    Object latitudeValue = latitudeProp.getValue(extDataEntity.getDataEntity());
    if ((!enableNull && latitudeProp.getValueComparator().compareValue(latitudeValue)) || (enableNull && latitudeValue == null)) {
      String content = buildErrMessage(extDataEntity);
      addMessage(extDataEntity, content, getErrorLevl());
    }

    TextProp addressProp = geoPointProp.getAddressProp();
    Object addressValue = addressProp.getValue(extDataEntity.getDataEntity());
    if ((!enableNull && addressProp.getValueComparator().compareValue(addressValue)) || (enableNull && addressValue == null)) {
      String content = buildErrMessage(extDataEntity);
      addMessage(extDataEntity, content, getErrorLevl());
    }
  }

  /**
   * 单据编号校验
   */
  private void validateBillNo(ExtendedDataEntity extDataEntity) {
    DynamicObject billDataObj = extDataEntity.getDataEntity();
    Object billno = vProperty.getValue(billDataObj);
    // Only an empty bill number leads on; the main organisation id is looked up next because the
    // code-rule query is per organisation.
    if (valueComparetor.compareValue(billno)) {
      //获取单据的主组织
      String orgId = null;
      String mainOrgKey = getValidateContext().getBillEntityType().getMainOrg();
      if (StringUtils.isNotBlank(mainOrgKey)) {
        // The org value may be a loaded object, whose primary key is used, or a raw Long id; any
        // other value leaves orgId null.
        Object orgObj = billDataObj.get(mainOrgKey);
        if (orgObj instanceof DynamicObject) {
          orgId = String.valueOf(((DynamicObject) orgObj).getPkValue());
        } else if (orgObj instanceof Long) {
          orgId = String.valueOf(orgObj);
        }
      }
      // The message is added only when the skip rules do not suppress it.
      if (!isSkipBillNoValidator(billDataObj, orgId)) {
        String content = buildErrMessage(extDataEntity);
        addMessage(extDataEntity, content, getErrorLevl());
      }
    }
  }

  /**
   * 是否跳过单据编号校验
   */
  private boolean isSkipBillNoValidator(DynamicObject billDataObj, String orgId) {
    // An operation option named skipbillnovalidator takes precedence; Boolean.parseBoolean turns
    // any value other than a case-insensitive "true" into false, so the check runs and the
    // code-rule service is not consulted.
    if (this.getOption() != null) {
      //优先从操作参数获取skipbillnovalidator参数
      RefObject<String> result = new RefObject<>();
      boolean canGetValue = this.getOption().tryGetVariableValue("skipbillnovalidator", result);
      if (canGetValue) {
        return Boolean.parseBoolean(this.getOption().getVariableValue("skipbillnovalidator"));
      }
    }
    // Without that option, a true result from isExist for this entity key, bill data and
    // organisation skips the message.
    ICoreCodeRuleService codeRuleService = ServiceFactory.getService(ICoreCodeRuleService.class);
    return codeRuleService.isExist(this.getEntityKey(), billDataObj, orgId);
  }

  /**
   * 创建必录校验的错误信息
   *
   * @param extDataEntity 检查的数据实体
   */
  protected String buildErrMessage(ExtendedDataEntity extDataEntity) {
    // Three message shapes: sub-entry rows name the field, entry, entry row, sub-entry and
    // sub-entry row; entry rows name the entry, row and field; header fields name only the field.
    // Row indexes are zero-based, so index 0 is shown as row 1.
    if (vProperty.getParent() instanceof EntryType) {
      EntryType entryType = (EntryType) vProperty.getParent();
      if (entryType instanceof SubEntryType) {
        String entryName = entryType.getParent().getDisplayName().toString();
        String subEntryName = entryType.getDisplayName().toString();
        return String.format(
            ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%1$s\u201d\uff1a\u201c%2$s\u201d\u7b2c%3$s\u884c\uff0c\u201c%4$s\u201d\u7b2c%5$s\u884c\u3002", "RequiredValidator_0",
                BOS_ENTITY_METADATA, new Object[0]),
            this.fieldName, entryName, extDataEntity.getRowIndex() + 1, subEntryName,
            extDataEntity.getSubRowIndex() + 1);
      }
      return String.format(ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%1$s\u201d\u7b2c%2$s\u884c\uff1a\u201c%3$s\u201d\u3002", "RequiredValidator_1", BOS_ENTITY_METADATA,
          new Object[0]), entryType.getDisplayName().toString(), extDataEntity.getRowIndex() + 1, this.fieldName);
    }
    return String.format(ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%s\u201d\u3002", "RequiredValidator_2", BOS_ENTITY_METADATA, new Object[0]),
        this.fieldName);
  }

  /**
   * 创建多语言必录校验的错误信息
   *
   * @param langBillParams 未填写的必录语言
   */
  private String buildErrMessage(ExtendedDataEntity extDataEntity, List<String> langBillParams) {
    // switchLang turns the missing language codes into the prompt text appended as the last
    // argument of each of the same three message shapes.
    String promptLang = ValidateContext.switchLang(langBillParams);
    if (vProperty.getParent() instanceof EntryType) {
      EntryType entryType = (EntryType) vProperty.getParent();
      if (entryType instanceof SubEntryType) {
        String entryName = entryType.getParent().getDisplayName().toString();
        String subEntryName = entryType.getDisplayName().toString();
        return String.format(
            ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%1$s\u201d\uff1a\u201c%2$s\u201d\u7b2c%3$s\u884c\uff0c\u201c%4$s\u201d\u7b2c%5$s\u884c\u7684\u201c%6$s\u201d\u503c\u3002",
                "RequiredValidator_3", BOS_ENTITY_METADATA, new Object[0]),
            this.fieldName, entryName, extDataEntity.getRowIndex() + 1, subEntryName,
            extDataEntity.getSubRowIndex() + 1, promptLang);
      }
      return String.format(
          ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%1$s\u201d\u7b2c%2$s\u884c\uff1a\u201c%3$s\u201d\u7684\u201c%4$s\u201d\u503c\u3002", "RequiredValidator_4",
              BOS_ENTITY_METADATA, new Object[0]),
          entryType.getDisplayName().toString(), extDataEntity.getRowIndex() + 1, this.fieldName, promptLang);
    }
    return String.format(
        ResManager.loadKDString("\u8bf7\u586b\u5199\u201c%1$s\u201d\u7684\u201c%2$s\u201d\u503c\u3002", "RequiredValidator_6", BOS_ENTITY_METADATA, new Object[0]),
        this.fieldName, promptLang);
  }

  /**
   * 获取构建语法检查错误提示
   *
   * @param errContext 错误信息
   * @return String
   */
  private String buildSyntaxErrMessage(String errContext) {

    // This message uses desc and express from configuration, and the entity display name from the
    // validate context. Called from the constructor, before either is set, those parts are blank.
    return String.format(ResManager.loadKDString("%1$s-%2$s\uff0c%3$s\u7684\u8868\u8fbe\u5f0f(%4$s)\uff1a%5$s", "RequiredValidator_7",
        BOS_ENTITY_METADATA, new Object[0]), getValidateContext() == null ? "" : getValidateContext().getBillEntityType().getDisplayName().toString(),
        getOperationName(), Objects.toString(desc, ""), express, errContext);
  }

}
