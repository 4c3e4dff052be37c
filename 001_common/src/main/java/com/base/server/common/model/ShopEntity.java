/*
 * Carries one shop's settings (identity, location, channel account, order handling, and delivery
 * and pricing rules) as a serializable bean built on BaseEntity, together with shared integer and
 * string code constants. Values enter only through the setters and leave through the getters, with
 * no checks in between. equals, hashCode and toString all read through the getters rather than the
 * fields, so a subclass that overrides a getter changes all three. equals and hashCode walk the
 * same fields in the same order, which keeps the hashes of equal shops equal, and the canEqual
 * hook keeps equality symmetric with subclasses.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Equality covers only the fields declared in this class, so two shops that differ only in
 * BaseEntity state, such as status, compare equal. Because hashCode reads every mutable field,
 * changing a shop through a setter after it is stored as a HashMap key or HashSet element leaves
 * it in the wrong bucket, and lookups stop finding it.
 */
public class ShopEntity extends BaseEntity implements Serializable{
	
	/**
	 * The TYPE_ codes are public static but not final, so they can be reassigned at runtime, and
	 * such a change would not reach NORMAL_STATUS_TYPE_LIST, which copied their values once during
	 * class initialization.
	 */
	public static int TYPE_NORMAL = 1;
	public static int TYPE_SELF_DELIVERY = 2;
	public static int TYPE_DISTRIBUTION = 3;
	
	/**
	 * Shared mutable ArrayList, filled once by the static block below with [1, 2, 3] in that
	 * order; an add or remove by any caller is seen by every other caller, and contains(2) is true
	 * because Integer.equals compares values.
	 */
	public static List<Integer> NORMAL_STATUS_TYPE_LIST = new ArrayList<Integer>();
	static {
		// The static block reads the TYPE_ fields by simple name, so it must stay below their
		// declarations; Java runs static initializers in textual order.
		NORMAL_STATUS_TYPE_LIST.add(TYPE_NORMAL);
		NORMAL_STATUS_TYPE_LIST.add(TYPE_SELF_DELIVERY);
		NORMAL_STATUS_TYPE_LIST.add(TYPE_DISTRIBUTION);
	}

	// 组类型 渠道
	public static final int GROUP_TYPE_CHANNEL_ID = 1;
	// 组类型 城市
	public static final int GROUP_TYPE_CITY_ID = 2;
	// 门店绑定状态
	public static final int STATUS_BIND =  2;
	// 门店解绑状态
	public static final int STATUS_RELEASEBIND = 9;

	// 有效门店
	public static final int STATUS_VALID = 1;

	// 新门店
	public static final int STATUS_NEW_ACCOUNT = 0;

	//显示的状态，
	public static final String SEE_STATUS = "1,2,9";

	// 门店财务权限 默认
	public static final int FINANCE_TYPE_SELF = 0;
	// 门店财务权限 MEIHAO
	public static final int FINANCE_TYPE_MEIHAO = 1;
	// 门店财务权限 总部
	public static final int FINANCE_TYPE_COSTPRICE = 2;

	// 销售属性
	public static final String SALE_PROPERTIES = "S";
	// 仓库属性
	public static final String REPOSITORY_PROPERTIES = "R";
	// 工厂属性
	public static final String FACTORY_PROPERTIES = "F";

	/**
	 * Nullable with no default; equals treats two null ids as equal, and hashCode contributes 43
	 * for null.
	 */
	private Long viewId;// 物理Id

	/**
	 * name, phone, address and description default to "" and not null, while runtime and password
	 * start null; equals tells "" apart from null, so a shop whose name was set to null does not
	 * equal a freshly built one.
	 */
	private String name = ""; // 门店名
	private int city;// 所属城市
	private String phone = "";// 电话
	private String address = "";// 地址
	/**
	 * No default, so a new shop holds null here, and equals then matches only another null
	 * runtime.
	 */
	private String runtime;
	private String description = "";// 描述
	/**
	 * Defaults to 1, the value of TYPE_NORMAL; the setter accepts any int and does not check
	 * membership in NORMAL_STATUS_TYPE_LIST.
	 */
	private int type = 1;// 类型
	private Long tenantId;// 所属商户
	/**
	 * Coordinates are kept as text, so equality is textual: "116.4" and "116.40" are different
	 * values here.
	 */
	private String lon = "";// 经度
	private String lat = "";// 纬度
	private Integer channelId;// 渠道ID
	private String username = ""; // 账号
	private String password; // 密码

	private String requestParam = "";
	private String channelShopId;// 渠道门店ID
	/**
	 * Starts as the boxed value 0L, whose hash is 0, but setPoiId(null) is accepted, and a null
	 * then hashes as 43.
	 */
	private Long poiId = 0l;// 美团poiID
	private int needPos = 0;// 是否提供pos 0 不可点 1可点 2提供
	private Date paramEffective; // 鉴权码的过期时间
	/**
	 * accountType and financeType are separate ints; financeType starts at 0, the value of
	 * FINANCE_TYPE_SELF.
	 */
	private int accountType = 0;// 财务权限，0否 1是
	/**
	 * new BigDecimal(0) has scale 0, like BigDecimal.ZERO in the price fields below;
	 * BigDecimal.equals and hashCode both depend on scale, so a value set as new
	 * BigDecimal("0.00") makes this shop unequal to a default one. The same holds for the three
	 * prices below.
	 */
	private BigDecimal deductPoint = new BigDecimal(0);;// 配送费扣点
	private int orderConfirm = 0;// 商家自主开启 , 订单在商家确认之后，才能进行配送
	private int orderPrint = 0;// 自主打印订单。
	private int financeType = 0;// 财务权限放开。
	/**
	 * The printer count starts at 1, not 0; the setter accepts zero or negative counts unchanged.
	 */
	private int printerCount = 1;// 配置打印机数量
	private String autoTime;// 订单接单时间
	private int orderDispatch = 0;// 自动配单 0否 1是

	private String shopImage = "";// 门店主图
	// 门店小程序代码
	private String miniProgramsMa = "";

	/**
	 * The seven day numbers are held as one comma-separated string, so equality depends on exact
	 * order and spacing: "7,1" and "1,7" differ.
	 */
	private String weeks = "1,2,3,4,5,6,7";

	/**
	 * Double.equals compares bit patterns, so 0.0 and -0.0 count as different while NaN equals
	 * NaN. The same applies to selfMentionLimit and orderTimeLimit.
	 */
	private Double deliveryRadius = 0.0; // 配送范围
	private Double selfMentionLimit = 0.0; // 起送距离
	private BigDecimal initialDeliveryPrice = BigDecimal.ZERO; // 起送价/起订价格
	private BigDecimal deliveryPrice = BigDecimal.ZERO; // 配送费
	private BigDecimal freeDeliveryThreshold = BigDecimal.ZERO; // 包邮门槛
	/**
	 * selfMention, preOrderSetting and appointmentTime start at 2, 1 and 2, but being boxed they
	 * can be set to null, after which they equal only null.
	 */
	private Integer selfMention = 2; // 自提功能 1商铺打包2门店自提
	private Integer preOrderSetting = 1; // 预购设置 0没开启 1仅自提开启，2配送外卖都开启
	private Integer appointmentTime = 2; // 预约时间配置 1,2,3,4 1是近期2天内 2是近期3天内 3是不限制 4是周几
	private Double orderTimeLimit = 0.0; // 美团外卖订单配送时长限制
	private String shopNotice = ""; // 美团外卖门店公告

	private int isPopup = 0; // 自动弹窗接单提示 0不提示 1提示

	/**
	 * Has no default, so a new shop holds null until it is set.
	 */
	private Integer deliverySwitch; // 是否预计送达时间,1 20分钟 2 30分钟 3 60分钟

	// 是否需要收银机打印 0否 1是
	private int isPrint = 0;

	/**
	 * 门店属性不能为null
	 */
	private String properties = "";

	// 库存模式 1库存门店门店从上级仓库调拔产品，2单店门店库存独立核算
	private Integer inventoryModel;

	/**
	 * 最早开始配送时间	 */
	private String earliestSendTime;

	/**
	 * 预计可提货时间,自提使用 单位分钟
	 */
	private Integer pickTime;

	/**
	 * The constructor sets the inherited status to 1, the value of STATUS_VALID; everything else
	 * comes from the field initializers above.
	 */
	public ShopEntity() {
		// 新建门店默认有效
		status = 1;
	}

	/**
	 * equals, hashCode and toString read state through these getters, so any override in a
	 * subclass also changes how shops compare, hash and print.
	 */
	public Long getViewId() {
		return viewId;
	}

	public String getName() {
		return name;
	}

	public int getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public String getRuntime() {
		return runtime;
	}

	public String getDescription() {
		return description;
	}

	public int getType() {
		return type;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public String getLon() {
		return lon;
	}

	public String getLat() {
		return lat;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getRequestParam() {
		return requestParam;
	}

	public String getChannelShopId() {
		return channelShopId;
	}

	public Long getPoiId() {
		return poiId;
	}

	public int getNeedPos() {
		return needPos;
	}

	/**
	 * Returns the stored Date itself; a caller that mutates it changes this shop's state and its
	 * hash code.
	 */
	public Date getParamEffective() {
		return paramEffective;
	}

	public int getAccountType() {
		return accountType;
	}

	public BigDecimal getDeductPoint() {
		return deductPoint;
	}

	public int getOrderConfirm() {
		return orderConfirm;
	}

	public int getOrderPrint() {
		return orderPrint;
	}

	public int getFinanceType() {
		return financeType;
	}

	public int getPrinterCount() {
		return printerCount;
	}

	public String getAutoTime() {
		return autoTime;
	}

	public int getOrderDispatch() {
		return orderDispatch;
	}

	public String getShopImage() {
		return shopImage;
	}

	public String getMiniProgramsMa() {
		return miniProgramsMa;
	}

	public String getWeeks() {
		return weeks;
	}

	public Double getDeliveryRadius() {
		return deliveryRadius;
	}

	public Double getSelfMentionLimit() {
		return selfMentionLimit;
	}

	public BigDecimal getInitialDeliveryPrice() {
		return initialDeliveryPrice;
	}

	public BigDecimal getDeliveryPrice() {
		return deliveryPrice;
	}

	public BigDecimal getFreeDeliveryThreshold() {
		return freeDeliveryThreshold;
	}

	public Integer getSelfMention() {
		return selfMention;
	}

	public Integer getPreOrderSetting() {
		return preOrderSetting;
	}

	public Integer getAppointmentTime() {
		return appointmentTime;
	}

	public Double getOrderTimeLimit() {
		return orderTimeLimit;
	}

	public String getShopNotice() {
		return shopNotice;
	}

	public int getIsPopup() {
		return isPopup;
	}

	public Integer getDeliverySwitch() {
		return deliverySwitch;
	}

	public int getIsPrint() {
		return isPrint;
	}

	/**
	 * Can return null if setProperties(null) was called, even though the field starts as "".
	 */
	public String getProperties() {
		return properties;
	}

	public Integer getInventoryModel() {
		return inventoryModel;
	}
	public String getEarliestSendTime() {
		return earliestSendTime;
	}
	public Integer getPickTime() {
		return pickTime;
	}

	/**
	 * Each setter stores its argument as given, with no null, range or format check.
	 */
	public void setViewId(final Long viewId) {
		this.viewId = viewId;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setCity(final int city) {
		this.city = city;
	}

	public void setPhone(final String phone) {
		this.phone = phone;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public void setRuntime(final String runtime) {
		this.runtime = runtime;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setType(final int type) {
		this.type = type;
	}

	public void setTenantId(final Long tenantId) {
		this.tenantId = tenantId;
	}

	public void setLon(final String lon) {
		this.lon = lon;
	}

	public void setLat(final String lat) {
		this.lat = lat;
	}

	public void setChannelId(final Integer channelId) {
		this.channelId = channelId;
	}

	public void setUsername(final String username) {
		this.username = username;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setRequestParam(final String requestParam) {
		this.requestParam = requestParam;
	}

	public void setChannelShopId(final String channelShopId) {
		this.channelShopId = channelShopId;
	}

	public void setPoiId(final Long poiId) {
		this.poiId = poiId;
	}

	public void setNeedPos(final int needPos) {
		this.needPos = needPos;
	}

	/**
	 * Keeps the caller's Date reference rather than a copy, so later changes the caller makes to
	 * that Date show up in this shop.
	 */
	public void setParamEffective(final Date paramEffective) {
		this.paramEffective = paramEffective;
	}

	public void setAccountType(final int accountType) {
		this.accountType = accountType;
	}

	public void setDeductPoint(final BigDecimal deductPoint) {
		this.deductPoint = deductPoint;
	}

	public void setOrderConfirm(final int orderConfirm) {
		this.orderConfirm = orderConfirm;
	}

	public void setOrderPrint(final int orderPrint) {
		this.orderPrint = orderPrint;
	}

	public void setFinanceType(final int financeType) {
		this.financeType = financeType;
	}

	public void setPrinterCount(final int printerCount) {
		this.printerCount = printerCount;
	}

	public void setAutoTime(final String autoTime) {
		this.autoTime = autoTime;
	}

	public void setOrderDispatch(final int orderDispatch) {
		this.orderDispatch = orderDispatch;
	}

	public void setShopImage(final String shopImage) {
		this.shopImage = shopImage;
	}

	public void setMiniProgramsMa(final String miniProgramsMa) {
		this.miniProgramsMa = miniProgramsMa;
	}

	public void setWeeks(final String weeks) {
		this.weeks = weeks;
	}

	public void setDeliveryRadius(final Double deliveryRadius) {
		this.deliveryRadius = deliveryRadius;
	}

	public void setSelfMentionLimit(final Double selfMentionLimit) {
		this.selfMentionLimit = selfMentionLimit;
	}

	public void setInitialDeliveryPrice(final BigDecimal initialDeliveryPrice) {
		this.initialDeliveryPrice = initialDeliveryPrice;
	}

	public void setDeliveryPrice(final BigDecimal deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public void setFreeDeliveryThreshold(final BigDecimal freeDeliveryThreshold) {
		this.freeDeliveryThreshold = freeDeliveryThreshold;
	}

	public void setSelfMention(final Integer selfMention) {
		this.selfMention = selfMention;
	}

	public void setPreOrderSetting(final Integer preOrderSetting) {
		this.preOrderSetting = preOrderSetting;
	}

	public void setAppointmentTime(final Integer appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public void setOrderTimeLimit(final Double orderTimeLimit) {
		this.orderTimeLimit = orderTimeLimit;
	}

	public void setShopNotice(final String shopNotice) {
		this.shopNotice = shopNotice;
	}

	public void setIsPopup(final int isPopup) {
		this.isPopup = isPopup;
	}

	public void setDeliverySwitch(final Integer deliverySwitch) {
		this.deliverySwitch = deliverySwitch;
	}

	public void setIsPrint(final int isPrint) {
		this.isPrint = isPrint;
	}

	/**
	 * The non-null rule for properties is not enforced here and holds only if callers keep it; a
	 * null makes equals require null on the other side and makes hashCode add 43.
	 */
	public void setProperties(final String properties) {
		this.properties = properties;
	}

	public void setInventoryModel(final Integer inventoryModel) {
		this.inventoryModel = inventoryModel;
	}
	public void setEarliestSendTime(final String earliestSendTime) {
		this.earliestSendTime = earliestSendTime;
	}

	public void setPickTime(final Integer pickTime) {
		this.pickTime = pickTime;
	}

	/**
	 * The steps run as follows: an identity shortcut, then a type check, then canEqual from the
	 * other side, then a field-by-field comparison that returns false at the first mismatch.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ShopEntity)) {
			return false;
		}
		ShopEntity other = (ShopEntity) o;
		// Asking the other object's canEqual lets a subclass that overrides it reject a plain
		// ShopEntity, so that a.equals(b) and b.equals(a) always agree.
		if (!other.canEqual(this)) {
			return false;
		}
		Object this$viewId = getViewId();
		Object other$viewId = other.getViewId();
		// This null-safe pattern repeats for every reference field: both null counts as a match,
		// exactly one null as a mismatch, and otherwise the value's own equals decides.
		if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) {
			return false;
		}
		Object this$name = getName();
		Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
			return false;
		}
		// Primitive int fields are compared directly with !=, so they need no null handling.
		if (getCity() != other.getCity()) {
			return false;
		}
		Object this$phone = getPhone();
		Object other$phone = other.getPhone();
		if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
			return false;
		}
		Object this$address = getAddress();
		Object other$address = other.getAddress();
		if (this$address == null ? other$address != null : !this$address.equals(other$address)) {
			return false;
		}
		Object this$runtime = getRuntime();
		Object other$runtime = other.getRuntime();
		if (this$runtime == null ? other$runtime != null : !this$runtime.equals(other$runtime)) {
			return false;
		}
		Object this$description = getDescription();
		Object other$description = other.getDescription();
		if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
			return false;
		}
		if (getType() != other.getType()) {
			return false;
		}
		Object this$tenantId = getTenantId();
		Object other$tenantId = other.getTenantId();
		if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
			return false;
		}
		Object this$lon = getLon();
		Object other$lon = other.getLon();
		if (this$lon == null ? other$lon != null : !this$lon.equals(other$lon)) {
			return false;
		}
		Object this$lat = getLat();
		Object other$lat = other.getLat();
		if (this$lat == null ? other$lat != null : !this$lat.equals(other$lat)) {
			return false;
		}
		Object this$channelId = getChannelId();
		Object other$channelId = other.getChannelId();
		if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) {
			return false;
		}
		Object this$username = getUsername();
		Object other$username = other.getUsername();
		if (this$username == null ? other$username != null : !this$username.equals(other$username)) {
			return false;
		}
		Object this$password = getPassword();
		Object other$password = other.getPassword();
		if (this$password == null ? other$password != null : !this$password.equals(other$password)) {
			return false;
		}
		Object this$requestParam = getRequestParam();
		Object other$requestParam = other.getRequestParam();
		if (this$requestParam == null ? other$requestParam != null : !this$requestParam.equals(other$requestParam)) {
			return false;
		}
		Object this$channelShopId = getChannelShopId();
		Object other$channelShopId = other.getChannelShopId();
		if (this$channelShopId == null ? other$channelShopId != null : !this$channelShopId.equals(other$channelShopId)) {
			return false;
		}
		// The Long values are compared with equals, not ==, so two separately boxed 500L values
		// match.
		Object this$poiId = getPoiId();
		Object other$poiId = other.getPoiId();
		if (this$poiId == null ? other$poiId != null : !this$poiId.equals(other$poiId)) {
			return false;
		}
		if (getNeedPos() != other.getNeedPos()) {
			return false;
		}
		Object this$paramEffective = getParamEffective();
		Object other$paramEffective = other.getParamEffective();
		// Date.equals compares the millisecond timestamps, so two Dates for the same instant
		// match.
		if (this$paramEffective == null ? other$paramEffective != null : !this$paramEffective.equals(other$paramEffective)) {
			return false;
		}
		if (getAccountType() != other.getAccountType()) {
			return false;
		}
		Object this$deductPoint = getDeductPoint();
		Object other$deductPoint = other.getDeductPoint();
		// BigDecimal.equals is scale-sensitive: 1.5 and 1.50 are unequal here, although compareTo
		// would call them the same.
		if (this$deductPoint == null ? other$deductPoint != null : !this$deductPoint.equals(other$deductPoint)) {
			return false;
		}
		if (getOrderConfirm() != other.getOrderConfirm()) {
			return false;
		}
		if (getOrderPrint() != other.getOrderPrint()) {
			return false;
		}
		if (getFinanceType() != other.getFinanceType()) {
			return false;
		}
		if (getPrinterCount() != other.getPrinterCount()) {
			return false;
		}
		Object this$autoTime = getAutoTime();
		Object other$autoTime = other.getAutoTime();
		if (this$autoTime == null ? other$autoTime != null : !this$autoTime.equals(other$autoTime)) {
			return false;
		}
		if (getOrderDispatch() != other.getOrderDispatch()) {
			return false;
		}
		Object this$shopImage = getShopImage();
		Object other$shopImage = other.getShopImage();
		if (this$shopImage == null ? other$shopImage != null : !this$shopImage.equals(other$shopImage)) {
			return false;
		}
		Object this$miniProgramsMa = getMiniProgramsMa();
		Object other$miniProgramsMa = other.getMiniProgramsMa();
		if (this$miniProgramsMa == null ? other$miniProgramsMa != null : !this$miniProgramsMa.equals(other$miniProgramsMa)) {
			return false;
		}
		Object this$weeks = getWeeks();
		Object other$weeks = other.getWeeks();
		if (this$weeks == null ? other$weeks != null : !this$weeks.equals(other$weeks)) {
			return false;
		}
		Object this$deliveryRadius = getDeliveryRadius();
		Object other$deliveryRadius = other.getDeliveryRadius();
		// Double.equals is used here, not ==, so -0.0 and 0.0 mismatch and two NaN radii match.
		if (this$deliveryRadius == null ? other$deliveryRadius != null : !this$deliveryRadius.equals(other$deliveryRadius)) {
			return false;
		}
		Object this$selfMentionLimit = getSelfMentionLimit();
		Object other$selfMentionLimit = other.getSelfMentionLimit();
		if (this$selfMentionLimit == null ? other$selfMentionLimit != null : !this$selfMentionLimit.equals(other$selfMentionLimit)) {
			return false;
		}
		Object this$initialDeliveryPrice = getInitialDeliveryPrice();
		Object other$initialDeliveryPrice = other.getInitialDeliveryPrice();
		if (this$initialDeliveryPrice == null ? other$initialDeliveryPrice != null : !this$initialDeliveryPrice.equals(other$initialDeliveryPrice)) {
			return false;
		}
		Object this$deliveryPrice = getDeliveryPrice();
		Object other$deliveryPrice = other.getDeliveryPrice();
		if (this$deliveryPrice == null ? other$deliveryPrice != null : !this$deliveryPrice.equals(other$deliveryPrice)) {
			return false;
		}
		Object this$freeDeliveryThreshold = getFreeDeliveryThreshold();
		Object other$freeDeliveryThreshold = other.getFreeDeliveryThreshold();
		if (this$freeDeliveryThreshold == null ? other$freeDeliveryThreshold != null : !this$freeDeliveryThreshold.equals(other$freeDeliveryThreshold)) {
			return false;
		}
		Object this$selfMention = getSelfMention();
		Object other$selfMention = other.getSelfMention();
		if (this$selfMention == null ? other$selfMention != null : !this$selfMention.equals(other$selfMention)) {
			return false;
		}
		Object this$preOrderSetting = getPreOrderSetting();
		Object other$preOrderSetting = other.getPreOrderSetting();
		if (this$preOrderSetting == null ? other$preOrderSetting != null : !this$preOrderSetting.equals(other$preOrderSetting)) {
			return false;
		}
		Object this$appointmentTime = getAppointmentTime();
		Object other$appointmentTime = other.getAppointmentTime();
		if (this$appointmentTime == null ? other$appointmentTime != null : !this$appointmentTime.equals(other$appointmentTime)) {
			return false;
		}
		Object this$orderTimeLimit = getOrderTimeLimit();
		Object other$orderTimeLimit = other.getOrderTimeLimit();
		if (this$orderTimeLimit == null ? other$orderTimeLimit != null : !this$orderTimeLimit.equals(other$orderTimeLimit)) {
			return false;
		}
		Object this$shopNotice = getShopNotice();
		Object other$shopNotice = other.getShopNotice();
		if (this$shopNotice == null ? other$shopNotice != null : !this$shopNotice.equals(other$shopNotice)) {
			return false;
		}
		if (getIsPopup() != other.getIsPopup()) {
			return false;
		}
		Object this$deliverySwitch = getDeliverySwitch();
		Object other$deliverySwitch = other.getDeliverySwitch();
		if (this$deliverySwitch == null ? other$deliverySwitch != null : !this$deliverySwitch.equals(other$deliverySwitch)) {
			return false;
		}
		if (getIsPrint() != other.getIsPrint()) {
			return false;
		}
		Object this$properties = getProperties();
		Object other$properties = other.getProperties();
		if (this$properties == null ? other$properties != null : !this$properties.equals(other$properties)) {
			return false;
		}
		Object this$inventoryModel = getInventoryModel();
		Object other$inventoryModel = other.getInventoryModel();
		if (this$inventoryModel == null ? other$inventoryModel != null : !this$inventoryModel.equals(other$inventoryModel)) {
			return false;
		}
		Object this$earliestSendTime = getEarliestSendTime();
		Object other$earliestSendTime = other.getEarliestSendTime();
		if (this$earliestSendTime == null ? other$earliestSendTime != null : !this$earliestSendTime.equals(other$earliestSendTime)) {
			return false;
		}

		// pickTime is the last field compared; a new field must be added here, in hashCode and in
		// toString together, or equal shops may hash differently.
		Object this$pickTime = getPickTime();
		Object other$pickTime = other.getPickTime();
		if (this$pickTime == null ? other$pickTime != null : !this$pickTime.equals(other$pickTime)) {
			return false;
		}
		// Reaching this point means every field declared in this class matched; BaseEntity's
		// fields are never consulted.
		return true;
	}

	/**
	 * The hook is checked from the other object's side in equals; a subclass that adds state
	 * overrides it to accept only its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof ShopEntity;
	}

	/**
	 * The hash starts at 1, and for each field in equals order it multiplies by 59 and adds the
	 * field's hash, 43 for null, or the raw int value.
	 */
	@Override
	public int hashCode() {
		int PRIME = 59;
		int result = 1;
		Object $viewId = getViewId();
		// With a null viewId: 1 * 59 + 43 = 102.
		result = result * 59 + ($viewId == null ? 43 : $viewId.hashCode());
		Object $name = getName();
		// With the default name "", whose hash is 0, the result continues as 102 * 59 + 0 = 6018.
		result = result * 59 + ($name == null ? 43 : $name.hashCode());
		// The int fields are added as they are; a city of 0 leaves the running product unchanged
		// (6018 * 59 = 355062).
		result = result * 59 + getCity();
		Object $phone = getPhone();
		result = result * 59 + ($phone == null ? 43 : $phone.hashCode());
		Object $address = getAddress();
		result = result * 59 + ($address == null ? 43 : $address.hashCode());
		Object $runtime = getRuntime();
		result = result * 59 + ($runtime == null ? 43 : $runtime.hashCode());
		Object $description = getDescription();
		result = result * 59 + ($description == null ? 43 : $description.hashCode());
		result = result * 59 + getType();
		Object $tenantId = getTenantId();
		result = result * 59 + ($tenantId == null ? 43 : $tenantId.hashCode());
		Object $lon = getLon();
		result = result * 59 + ($lon == null ? 43 : $lon.hashCode());
		Object $lat = getLat();
		result = result * 59 + ($lat == null ? 43 : $lat.hashCode());
		Object $channelId = getChannelId();
		result = result * 59 + ($channelId == null ? 43 : $channelId.hashCode());
		Object $username = getUsername();
		result = result * 59 + ($username == null ? 43 : $username.hashCode());
		Object $password = getPassword();
		result = result * 59 + ($password == null ? 43 : $password.hashCode());
		Object $requestParam = getRequestParam();
		result = result * 59 + ($requestParam == null ? 43 : $requestParam.hashCode());
		Object $channelShopId = getChannelShopId();
		result = result * 59 + ($channelShopId == null ? 43 : $channelShopId.hashCode());
		Object $poiId = getPoiId();
		// The default poiId 0L has hash 0, while a null poiId would add 43 instead.
		result = result * 59 + ($poiId == null ? 43 : $poiId.hashCode());
		result = result * 59 + getNeedPos();
		Object $paramEffective = getParamEffective();
		result = result * 59 + ($paramEffective == null ? 43 : $paramEffective.hashCode());
		result = result * 59 + getAccountType();
		Object $deductPoint = getDeductPoint();
		result = result * 59 + ($deductPoint == null ? 43 : $deductPoint.hashCode());
		result = result * 59 + getOrderConfirm();
		result = result * 59 + getOrderPrint();
		result = result * 59 + getFinanceType();
		result = result * 59 + getPrinterCount();
		Object $autoTime = getAutoTime();
		result = result * 59 + ($autoTime == null ? 43 : $autoTime.hashCode());
		result = result * 59 + getOrderDispatch();
		Object $shopImage = getShopImage();
		result = result * 59 + ($shopImage == null ? 43 : $shopImage.hashCode());
		Object $miniProgramsMa = getMiniProgramsMa();
		result = result * 59 + ($miniProgramsMa == null ? 43 : $miniProgramsMa.hashCode());
		Object $weeks = getWeeks();
		result = result * 59 + ($weeks == null ? 43 : $weeks.hashCode());
		Object $deliveryRadius = getDeliveryRadius();
		result = result * 59 + ($deliveryRadius == null ? 43 : $deliveryRadius.hashCode());
		Object $selfMentionLimit = getSelfMentionLimit();
		result = result * 59 + ($selfMentionLimit == null ? 43 : $selfMentionLimit.hashCode());
		Object $initialDeliveryPrice = getInitialDeliveryPrice();
		result = result * 59 + ($initialDeliveryPrice == null ? 43 : $initialDeliveryPrice.hashCode());
		Object $deliveryPrice = getDeliveryPrice();
		result = result * 59 + ($deliveryPrice == null ? 43 : $deliveryPrice.hashCode());
		Object $freeDeliveryThreshold = getFreeDeliveryThreshold();
		result = result * 59 + ($freeDeliveryThreshold == null ? 43 : $freeDeliveryThreshold.hashCode());
		Object $selfMention = getSelfMention();
		result = result * 59 + ($selfMention == null ? 43 : $selfMention.hashCode());
		Object $preOrderSetting = getPreOrderSetting();
		result = result * 59 + ($preOrderSetting == null ? 43 : $preOrderSetting.hashCode());
		Object $appointmentTime = getAppointmentTime();
		result = result * 59 + ($appointmentTime == null ? 43 : $appointmentTime.hashCode());
		Object $orderTimeLimit = getOrderTimeLimit();
		result = result * 59 + ($orderTimeLimit == null ? 43 : $orderTimeLimit.hashCode());
		Object $shopNotice = getShopNotice();
		result = result * 59 + ($shopNotice == null ? 43 : $shopNotice.hashCode());
		result = result * 59 + getIsPopup();
		Object $deliverySwitch = getDeliverySwitch();
		result = result * 59 + ($deliverySwitch == null ? 43 : $deliverySwitch.hashCode());
		result = result * 59 + getIsPrint();
		Object $properties = getProperties();
		result = result * 59 + ($properties == null ? 43 : $properties.hashCode());
		Object $inventoryModel = getInventoryModel();
		result = result * 59 + ($inventoryModel == null ? 43 : $inventoryModel.hashCode());

		Object $earliestSendTime = getEarliestSendTime();
		result = result * 59 + ($earliestSendTime == null ? 43 : $earliestSendTime.hashCode());

		Object $pickTime = getPickTime();
		result = result * 59 + ($pickTime == null ? 43 : $pickTime.hashCode());
		// int arithmetic wraps on overflow, so the result can be negative; only its agreement with
		// equals matters, and that holds because both read the same getters.
		return result;
	}

	@Override
	public String toString() {
		// Prints every field declared here, in declaration order, through the getters; a null
		// prints as "null", and BaseEntity's fields, including status, do not appear.
		return "ShopEntity(viewId=" + getViewId() + ", name=" + getName() + ", city=" + getCity() + ", phone="
				+ getPhone() + ", address=" + getAddress() + ", runtime=" + getRuntime() + ", description="
				+ getDescription() + ", type=" + getType() + ", tenantId=" + getTenantId() + ", lon=" + getLon()
				+ ", lat=" + getLat() + ", channelId=" + getChannelId() + ", username=" + getUsername() + ", password="
				+ getPassword() + ", requestParam=" + getRequestParam() + ", channelShopId=" + getChannelShopId()
				+ ", poiId=" + getPoiId() + ", needPos=" + getNeedPos() + ", paramEffective=" + getParamEffective()
				+ ", accountType=" + getAccountType() + ", deductPoint=" + getDeductPoint() + ", orderConfirm="
				+ getOrderConfirm() + ", orderPrint=" + getOrderPrint() + ", financeType=" + getFinanceType()
				+ ", printerCount=" + getPrinterCount() + ", autoTime=" + getAutoTime() + ", orderDispatch="
				+ getOrderDispatch() + ", shopImage=" + getShopImage() + ", miniProgramsMa=" + getMiniProgramsMa()
				+ ", weeks=" + getWeeks() + ", deliveryRadius=" + getDeliveryRadius() + ", selfMentionLimit="
				+ getSelfMentionLimit() + ", initialDeliveryPrice=" + getInitialDeliveryPrice() + ", deliveryPrice="
				+ getDeliveryPrice() + ", freeDeliveryThreshold=" + getFreeDeliveryThreshold() + ", selfMention="
				+ getSelfMention() + ", preOrderSetting=" + getPreOrderSetting() + ", appointmentTime="
				+ getAppointmentTime() + ", orderTimeLimit=" + getOrderTimeLimit() + ", shopNotice=" + getShopNotice()
				+ ", isPopup=" + getIsPopup() + ", deliverySwitch=" + getDeliverySwitch() + ", isPrint=" + getIsPrint()
				+ ", properties=" + getProperties() + ", inventoryModel=" + getInventoryModel() + ", earliestSendTime=" + getEarliestSendTime()
				+ ", pickTime=" + getPickTime()+")";
	}

}
