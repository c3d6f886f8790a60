/*
 * Defines a 64-bit integer property stored as BIGINT that can serve as a primary key, drawing new
 * key values from the database's global long ID generator; its value comparator matches null or
 * zero.
 */
package kd.bos.entity.property;

import java.sql.Types;

import kd.bos.db.DB;
import kd.bos.entity.filter.CompareTypeEnum;
import kd.bos.entity.validate.IValueComparator;
import kd.bos.script.annotations.KSObject;
import kd.sdk.annotation.SdkPublic;

@KSObject
@SdkPublic
public class LongProp extends PKFieldProp
{
  private static final long serialVersionUID = -2313602692096014617L;


  /**
   * The default value is 0. Only this constructor sets the compare groups and the default single
   * and multi compare types, EQUAL and IN.
   */
  public LongProp() {
    this._defaultValue = 0L;

    this.compareGroupID = "0,1,4";

    this.defaultCompareTypeId = CompareTypeEnum.EQUAL.getId();
    this.defaultMultiCompareTypeId = CompareTypeEnum.IN.getId();
  }

  public LongProp(boolean isRefId) {
    super(isRefId);
    this._defaultValue = 0L;
  }


  @Override
  public Class<?> getPropertyType() {
    return long.class;
  }


  @Override
  public int getDbType() {
    return Types.BIGINT;
  }


  @Override
  public IValueComparator getValueComparator() {
    return o -> o == null || (Long) o == 0L;
  }


  @Override
  public Object genPKValue()
  {
    return DB.genGlobalLongId();
  }


  @Override
  public long getEstimatedLen() { return 8L; }

}
