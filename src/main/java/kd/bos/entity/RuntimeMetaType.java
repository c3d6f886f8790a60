/*
 * Lists the kinds of application-side runtime metadata, each mapped to a numeric code kept as a
 * short. The two static valueOf overloads turn a code back into a constant by scanning values() in
 * declaration order. They throw KDException, with a message loaded through ResManager, when no
 * constant carries the code. Codes are unique but not contiguous: 12, 19, 28 and 29 are not used,
 * and 21 is declared before 20.
 */
package kd.bos.entity;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDException;

/**
 * 应用端运行元数据类型
 */
public enum RuntimeMetaType {
	/**
	 * 表单（对应表单缓存中的数据）
	 */
    Form(1),
    /**
     * 规则
     */
    Rule(2),
    /**
     * 表单配置
     */
    Config(3),
    /**
     * 表单控件
     */
    Control(4),
    /**
     * 客户端脚本
     */
    Client(5),
    /**
     * 表单插件脚本
     */
    FormPluginScript(6),
    /**
     * 小数位
     */
    DecimalFields(7),
    /**
     * 列表（对应列表缓存中的数据）
     */
    List(8),
    /**
     * 移动端列表（对应列表缓存中的数据）
     */
    MobList(9),
    /**
     * 版本
     */
    Version(10),
    /**
     * 实体
     */
    Entity(11),
    /**
     * 操作类型
     */
    Operate(13),

    /**
     * 已废弃
     */
    @Deprecated
    Features(14),
    BaseDataFieldFilter(15),
    /**
     * 菜单显示权限控制
     */
    NetCtrlOperate(16),
    /**
     * 关联集合
     */
    LinkSet(17),
    /**
     * 操作集合
     */
    Operations(18),
    /**
     * 管控策略
     */
    BusinessControl(21),
    /**
     * 非基础参数
     */
    BillParameter(20),
    /**
     * 服务端表单模型
     */
    TableDefine(22),
    /**
     * 应用及功能中心
     */
    App(23),
    /**
     * 权限分配/多维视图
     */
    PermissionControlType(24),
    /**
     * 权限分配
     */
    PermissionItems(25),
    /**
     * 单据类型管控信息缓存
     */
    BilltypeCtlInfo(26),
    /**
     * 应用菜单多语言
     */
    AppMenu(27),
    /**
     * 日期时间字段
     */
    DateTimeFields(30),
    /**
     * 加密字段
     */
    EncryptedField(31),
    /**
     * 委托关系规则
     */
    PrincipalRelation(32),
    BizAppNumber(33),
    /**
     * 锁定状态字段
     */
    lockFields(34),
    /**
     * 主数据类元数据-字段映射
     */
    NOCODE(35),

    /**
     * 单据之间审批操作设置规则（元数据）
     */
    KFlowRule(36),

    /**
     * 表单布局
     */
    TabLayout(37)
    ;

    /**
     * Every declared code is between 1 and 37, so the narrowing cast in the constructor loses
     * nothing.
     */
    private short nCode;

    private RuntimeMetaType(int _nCode) {
        this.nCode = (short) _nCode;
    }

    public short getValue() {
        return nCode;
    }

    /**
     * This overload sits beside the enum's built-in valueOf(String). For example, valueOf((short)
     * 12) finds no match and throws.
     */
    public static RuntimeMetaType valueOf(short value) {
        for (RuntimeMetaType item : RuntimeMetaType.values()) {
            if (item.getValue() == value) {
                return item;
            }
        }
        throw new KDException(String.format(
                ResManager.loadKDString("无法把数值%d转换为RuntimeMetaType枚举类型", "RuntimeMetaType_0", "bos-entity-metadata", new Object[0]),
                value));
    }

    /**
     * The int is narrowed to short before the lookup, so 65537 becomes 1 and returns Form instead
     * of failing.
     */
    public static RuntimeMetaType valueOf(int value) {
        return valueOf((short) value);
    }
}
