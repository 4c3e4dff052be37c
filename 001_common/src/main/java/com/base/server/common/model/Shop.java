/*
 * Holds one shop's record as a mutable bean: identity, contact and location data, platform
 * credentials, order handling settings, delivery pricing and inventory sync settings, plus integer
 * and string constants for the values several of these fields take. Each field is read and written
 * through its own getter and setter with no checks, so callers may store null or out-of-range
 * values. The constructor sets the inherited status to STATUS_VALID. equals, canEqual and hashCode
 * all read the same fields through the getters, so two Shop objects are equal exactly when every
 * field declared here matches. toString lists the same fields but masks the two credential fields.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Extends BaseEntity, which supplies at least the status field the constructor writes.
 * Serializable lets instances be written with Java serialization; every field type declared here
 * (String, Date, BigDecimal, boxed numbers and primitives) is itself serializable.
 */
public class Shop extends BaseEntity implements Serializable {

	/**
	 * Values for the type field, which defaults to TYPE_NORMAL. These three are plain static ints,
	 * unlike the static final constants below, so they can be reassigned at run time and are not
	 * compile-time constants.
	 */
	public static int TYPE_NORMAL = 1; // 普通门店
	public static int TYPE_SELF_DELIVERY = 2; // 自配送门店
	public static int TYPE_DISTRIBUTION = 3; // 配送点

	/** 授权-已绑定 */
	public static final int STATUS_BIND = 2;
	/** 授权-已解绑 */
	public static final int STATUS_RELEASEBIND = 9;
	/** 门店营业状态 */
	public static final int STATUS_VALID = 1;
	/** 申请通道账号状态 */
	public static final int STATUS_NEW_ACCOUNT = 0;
	/** 查询在接单状态或封店状态 status in (1,2,9) */
	public static final String SEE_STATUS = "1,2,9";

	/**
	 * Values for financeType, which defaults to FINANCE_TYPE_SELF (0). FINANCE_TYPE_MEIHAO sits
	 * between the other two as 1.
	 */
	public static final int FINANCE_TYPE_SELF = 0;// 自定义
	public static final int FINANCE_TYPE_MEIHAO = 1;
	public static final int FINANCE_TYPE_COSTPRICE = 2;// 底价

	/** 门店属性 - 销售门店 */
	public static final String SALE_PROPERTIES = "S";
	/** 门店属性 - 仓库 */
	public static final String REPOSITORY_PROPERTIES = "R";
	/** 门店属性 - 加工厂 */
	public static final String FACTORY_PROPERTIES = "F";

	/** 三方盘点 - 关店 */
	public static final int CLOSE_SHOP = 1;

	/**
	 * Boxed Long, so it starts as null. equals and hashCode treat null here as a value of its own:
	 * null equals only null, and it hashes to 43.
	 */
	private Long viewId;// 视图ID

	// 门店信息
	private String name = ""; // 门店名称
	/**
	 * Primitive, so it starts at 0 and can never be null. equals compares it with != and hashCode
	 * adds it directly to the running hash.
	 */
	private int city;// 城市
	private String phone = ""; // 对外电话
	private String address = ""; // 地址
	/**
	 * Unlike name, phone and address, this string has no "" default and stays null until set.
	 * toString then prints the text "null".
	 */
	private String runtime;// 开店关店时间
	private String description = ""; // 门店描述
	/**
	 * Must hold one of the TYPE_ values to match the comment, but setType accepts any int without
	 * checking.
	 */
	private int type = TYPE_NORMAL; // 门店类型：1-普通门店，2-自配送门店，3-配送点
	private Long tenantId; // 租户id
	private String lon = ""; // 经度
	private String lat = ""; // 纬度
	/**
	 * A boxed Integer with no default, so it is null on a new Shop. Callers that unbox it to int
	 * before setChannelId has been called get a NullPointerException.
	 */
	private Integer channelId; // 平台id
	private String username = ""; // 平台用户名
	/**
	 * Stored and returned as given. equals compares it and hashCode mixes in its hash, but
	 * toString always prints ****** in its place, so the value stays out of any text built from
	 * toString.
	 */
	private String password; // 平台密码
	/**
	 * Defaults to "" and is masked in toString the same way as password. It is still compared in
	 * equals and hashed in hashCode.
	 */
	private String requestParam = ""; // OpenKey//Token

	/**
	 * Stays null until set. It is a String, while poiId below is a Long with a 0L default, so the
	 * two identifiers differ in both type and empty value.
	 */
	private String channelShopId; // 平台门店id：美团外卖、淘宝商城（饿了么传父门店(后台叫连锁门店)的ID，不传子门店(后台叫门店)的ID）
	/**
	 * Starts at 0L rather than null. setPoiId still accepts null, and equals and hashCode handle
	 * that case.
	 */
	private Long poiId = 0L; // 饿了么门店id
	private int needPos = 0; // 外卖是否需要开通POS，0：否，1：是
	/**
	 * Starts as null. Date is mutable, and getParamEffective returns the stored object itself, so
	 * a caller who changes it also changes this Shop and its hash code.
	 */
	private Date paramEffective; // 授权状态改为有效的时间
	/**
	 * Defaults to STATUS_NEW_ACCOUNT (0), one of the status constants, not a separate constant
	 * set.
	 */
	private int accountType = STATUS_NEW_ACCOUNT;// 该门店下是否配置了通道账号，默认否
	/**
	 * Built as new BigDecimal(0), which has scale 0, the same as BigDecimal.ZERO.
	 * BigDecimal.equals compares both value and scale, so a shop holding 1.0 and another holding
	 * 1.00 are unequal under equals even though the numbers are the same.
	 */
	private java.math.BigDecimal deductPoint = new BigDecimal(0);// 满减活动提点

	/**
	 * orderConfirm, orderPrint and orderDispatch are primitive ints that default to 0. Each is
	 * compared with != in equals and added directly in hashCode.
	 */
	private int orderConfirm = 0;// 是否自动接单
	private int orderPrint = 0;// 自动打印设置
	private int financeType = FINANCE_TYPE_SELF;// 对账逻辑
	/**
	 * Defaults to 1, not 0, so a new Shop has one copy configured even if setPrinterCount is never
	 * called.
	 */
	private int printerCount = 1;// 打印机份数
	private String autoTime; // 自动接单时长
	private int orderDispatch = 0;// 是否自动调度

	private String shopImage = "";// 门店图片
	private String miniProgramsMa = "";// 小程序图片
	/**
	 * Comma-separated day numbers. The default "1,2,3,4,5,6,7" lists seven days. The string is
	 * stored as given and never parsed here, so its format is up to the callers.
	 */
	private String weeks = "1,2,3,4,5,6,7";// 营业星期

	/**
	 * Boxed Doubles with a 0.00 default. Double.equals compares bit patterns, so in equals 0.0 and
	 * -0.0 differ and NaN equals NaN, unlike the == operator.
	 */
	private java.lang.Double deliveryRadius = 0.00;// 配送半径
	private java.lang.Double selfMentionLimit = 0.00;// 起送价
	/**
	 * The three money amounts start at BigDecimal.ZERO, so each has scale 0. The scale rule for
	 * equals noted at deductPoint applies to each of them.
	 */
	private java.math.BigDecimal initialDeliveryPrice = BigDecimal.ZERO;// 初始配送费
	private java.math.BigDecimal deliveryPrice = BigDecimal.ZERO;// 每公里加价
	private java.math.BigDecimal freeDeliveryThreshold = BigDecimal.ZERO;// 免费配送阀值

	/**
	 * selfMention, preOrderSetting and appointmentTime are boxed Integers with non-null defaults
	 * of 2, 1 and 2. Because they are boxed, a setter can still make them null.
	 */
	private Integer selfMention = 2;// 是否支持自提
	private Integer preOrderSetting = 1;// 是否支持预约单
	private Integer appointmentTime = 2;// 预约时间长度
	private java.lang.Double orderTimeLimit = 0.00;// 下单时间限制

	private String shopNotice = "";// 门店公告
	private int isPopup = 0;// 门店公告是否收到时弹窗
	/**
	 * No default, so a new Shop has null here, unlike the int flags isPopup and isPrint next to
	 * it, which start at 0.
	 */
	private Integer deliverySwitch;// 是否优先使用此配送
	private int isPrint = 0;// 是否需要打印底单
	/**
	 * Meant to hold codes from SALE_PROPERTIES, REPOSITORY_PROPERTIES and FACTORY_PROPERTIES
	 * joined by commas, for example "S,R". The default "" means no property. equals compares the
	 * whole string, so "S,R" and "R,S" count as different.
	 */
	private String properties = "";// 门店属性（多个用英文逗号分隔）：S-销售门店、R-仓库、F-加工厂

	/**
	 * Null until set. CLOSE_SHOP has the value 1, the same value this field's comment lists for
	 * closing the shop.
	 */
	private Integer inventoryModel;// 三方同步类型：0-未开启同步，1-关店，2-无货标
	private String earliestSendTime;// 最早配送时间
	private Integer pickTime;// 拣货时间

	/**
	 * The field is named uId, but its accessors are getUId and setUId. By java.beans.Introspector
	 * rules that name the property "UId", so bean tools that use those rules see that name.
	 */
	private String uId;// 推送id

	/**
	 * A boxed Boolean that defaults to null, so three states can be stored: TRUE, FALSE and null.
	 * Its getter is named getTrueOrFalse, and bean introspection accepts a get prefix for the
	 * wrapper type.
	 */
	private Boolean trueOrFalse;
	private Integer showUserInfo;// 是否默认展示会员信息
	
	/**
	 * Null until set. It is the last field in the comparison order of equals and hashCode and the
	 * last entry in toString.
	 */
	private String thirdInventoryUrl;// 盘点回调地址


	/**
	 * Writes the status field inherited from BaseEntity rather than a field of this class. That
	 * makes a new Shop start as STATUS_VALID (1), one of the values listed in SEE_STATUS.
	 */
	public Shop() {
		this.status = STATUS_VALID;
	}

	public Long getViewId() {
		return this.viewId;
	}

	public String getName() {
		return this.name;
	}

	public int getCity() {
		return this.city;
	}

	public String getPhone() {
		return this.phone;
	}

	public String getAddress() {
		return this.address;
	}

	public String getRuntime() {
		return this.runtime;
	}

	public String getDescription() {
		return this.description;
	}

	public int getType() {
		return this.type;
	}

	public Long getTenantId() {
		return this.tenantId;
	}

	public String getLon() {
		return this.lon;
	}

	public String getLat() {
		return this.lat;
	}

	public Integer getChannelId() {
		return this.channelId;
	}

	public String getUsername() {
		return this.username;
	}

	/**
	 * Returns the raw stored value. Only toString masks it.
	 */
	public String getPassword() {
		return this.password;
	}

	public String getRequestParam() {
		return this.requestParam;
	}

	public String getChannelShopId() {
		return this.channelShopId;
	}

	public Long getPoiId() {
		return this.poiId;
	}

	public int getNeedPos() {
		return this.needPos;
	}

	public Date getParamEffective() {
		return this.paramEffective;
	}

	public int getAccountType() {
		return this.accountType;
	}

	public java.math.BigDecimal getDeductPoint() {
		return this.deductPoint;
	}

	public int getOrderConfirm() {
		return this.orderConfirm;
	}

	public int getOrderPrint() {
		return this.orderPrint;
	}

	public int getFinanceType() {
		return this.financeType;
	}

	public int getPrinterCount() {
		return this.printerCount;
	}

	public String getAutoTime() {
		return this.autoTime;
	}

	public int getOrderDispatch() {
		return this.orderDispatch;
	}

	public String getShopImage() {
		return this.shopImage;
	}

	public String getMiniProgramsMa() {
		return this.miniProgramsMa;
	}

	public String getWeeks() {
		return this.weeks;
	}

	public java.lang.Double getDeliveryRadius() {
		return this.deliveryRadius;
	}

	public java.lang.Double getSelfMentionLimit() {
		return this.selfMentionLimit;
	}

	public java.math.BigDecimal getInitialDeliveryPrice() {
		return this.initialDeliveryPrice;
	}

	public java.math.BigDecimal getDeliveryPrice() {
		return this.deliveryPrice;
	}

	public java.math.BigDecimal getFreeDeliveryThreshold() {
		return this.freeDeliveryThreshold;
	}

	public Integer getSelfMention() {
		return this.selfMention;
	}

	public Integer getPreOrderSetting() {
		return this.preOrderSetting;
	}

	public Integer getAppointmentTime() {
		return this.appointmentTime;
	}

	public java.lang.Double getOrderTimeLimit() {
		return this.orderTimeLimit;
	}

	public String getShopNotice() {
		return this.shopNotice;
	}

	public int getIsPopup() {
		return this.isPopup;
	}

	public Integer getDeliverySwitch() {
		return this.deliverySwitch;
	}

	public int getIsPrint() {
		return this.isPrint;
	}

	public String getProperties() {
		return this.properties;
	}

	public Integer getInventoryModel() {
		return this.inventoryModel;
	}

	public String getEarliestSendTime() {
		return this.earliestSendTime;
	}

	public Integer getPickTime() {
		return this.pickTime;
	}

	/**
	 * Returns the uId field; see that field for how bean introspection names this accessor pair.
	 */
	public String getUId() {
		return this.uId;
	}

	/**
	 * Returns the wrapper object, possibly null. Unboxing the result in a boolean condition throws
	 * NullPointerException when no value has been set.
	 */
	public Boolean getTrueOrFalse() {
		return this.trueOrFalse;
	}

	public Integer getShowUserInfo() {
		return this.showUserInfo;
	}

	public String getThirdInventoryUrl() {
		return this.thirdInventoryUrl;
	}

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

	/**
	 * Stores the value exactly as given; it is not encoded or checked here.
	 */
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

	public void setParamEffective(final Date paramEffective) {
		this.paramEffective = paramEffective;
	}

	public void setAccountType(final int accountType) {
		this.accountType = accountType;
	}

	public void setDeductPoint(final java.math.BigDecimal deductPoint) {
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

	public void setDeliveryRadius(final java.lang.Double deliveryRadius) {
		this.deliveryRadius = deliveryRadius;
	}

	public void setSelfMentionLimit(final java.lang.Double selfMentionLimit) {
		this.selfMentionLimit = selfMentionLimit;
	}

	public void setInitialDeliveryPrice(final java.math.BigDecimal initialDeliveryPrice) {
		this.initialDeliveryPrice = initialDeliveryPrice;
	}

	public void setDeliveryPrice(final java.math.BigDecimal deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public void setFreeDeliveryThreshold(final java.math.BigDecimal freeDeliveryThreshold) {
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

	public void setOrderTimeLimit(final java.lang.Double orderTimeLimit) {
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

	public void setUId(final String uId) {
		this.uId = uId;
	}

	public void setTrueOrFalse(final Boolean trueOrFalse) {
		this.trueOrFalse = trueOrFalse;
	}

	public void setShowUserInfo(final Integer showUserInfo) {
		this.showUserInfo = showUserInfo;
	}

	public void setThirdInventoryUrl(final String thirdInventoryUrl) {
		this.thirdInventoryUrl = thirdInventoryUrl;
	}

	/**
	 * Compares every field declared in Shop, in the order they are declared. Fields inherited from
	 * BaseEntity, including the status set in the constructor, take no part in the comparison. It
	 * returns false at the first field that differs.
	 */
	@Override
	public boolean equals(final Object o) {
		// Identity shortcut: an object always equals itself, so no field needs to be read.
		if (o == this) {
			return true;
		}
		// Rejects null and objects that are not Shops; instanceof is false for null.
		if (!(o instanceof Shop)) {
			return false;
		}
		final Shop other = (Shop) o;
		// Asks the other object's canEqual, not this one's. A subclass that overrides canEqual to
		// accept only its own type then refuses to equal a plain Shop from both sides, so the
		// result stays symmetric.
		if (!other.canEqual(this)) {
			return false;
		}
		// Each object field uses the same null-safe test: both null counts as a match, exactly one
		// null is a mismatch, otherwise the field's own equals decides. For example, viewId null
		// against 5L returns false.
		final java.lang.Object this$viewId = this.getViewId();
		final java.lang.Object other$viewId = other.getViewId();
		if (this$viewId == null ? other$viewId != null : !this$viewId.equals(other$viewId)) {
			return false;
		}
		final java.lang.Object this$name = this.getName();
		final java.lang.Object other$name = other.getName();
		if (this$name == null ? other$name != null : !this$name.equals(other$name)) {
			return false;
		}
		// Primitive fields need no null handling, so they are compared directly with !=.
		if (this.getCity() != other.getCity()) {
			return false;
		}
		final java.lang.Object this$phone = this.getPhone();
		final java.lang.Object other$phone = other.getPhone();
		if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) {
			return false;
		}
		final java.lang.Object this$address = this.getAddress();
		final java.lang.Object other$address = other.getAddress();
		if (this$address == null ? other$address != null : !this$address.equals(other$address)) {
			return false;
		}
		final java.lang.Object this$runtime = this.getRuntime();
		final java.lang.Object other$runtime = other.getRuntime();
		if (this$runtime == null ? other$runtime != null : !this$runtime.equals(other$runtime)) {
			return false;
		}
		final java.lang.Object this$description = this.getDescription();
		final java.lang.Object other$description = other.getDescription();
		if (this$description == null ? other$description != null : !this$description.equals(other$description)) {
			return false;
		}
		if (this.getType() != other.getType()) {
			return false;
		}
		final java.lang.Object this$tenantId = this.getTenantId();
		final java.lang.Object other$tenantId = other.getTenantId();
		if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
			return false;
		}
		final java.lang.Object this$lon = this.getLon();
		final java.lang.Object other$lon = other.getLon();
		if (this$lon == null ? other$lon != null : !this$lon.equals(other$lon)) {
			return false;
		}
		final java.lang.Object this$lat = this.getLat();
		final java.lang.Object other$lat = other.getLat();
		if (this$lat == null ? other$lat != null : !this$lat.equals(other$lat)) {
			return false;
		}
		final java.lang.Object this$channelId = this.getChannelId();
		final java.lang.Object other$channelId = other.getChannelId();
		if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) {
			return false;
		}
		final java.lang.Object this$username = this.getUsername();
		final java.lang.Object other$username = other.getUsername();
		if (this$username == null ? other$username != null : !this$username.equals(other$username)) {
			return false;
		}
		// The password is compared like every other field, so shops that differ only in password
		// are unequal.
		final java.lang.Object this$password = this.getPassword();
		final java.lang.Object other$password = other.getPassword();
		if (this$password == null ? other$password != null : !this$password.equals(other$password)) {
			return false;
		}
		final java.lang.Object this$requestParam = this.getRequestParam();
		final java.lang.Object other$requestParam = other.getRequestParam();
		if (this$requestParam == null ? other$requestParam != null : !this$requestParam.equals(other$requestParam)) {
			return false;
		}
		final java.lang.Object this$channelShopId = this.getChannelShopId();
		final java.lang.Object other$channelShopId = other.getChannelShopId();
		if (this$channelShopId == null ? other$channelShopId != null
				: !this$channelShopId.equals(other$channelShopId)) {
			return false;
		}
		final java.lang.Object this$poiId = this.getPoiId();
		final java.lang.Object other$poiId = other.getPoiId();
		if (this$poiId == null ? other$poiId != null : !this$poiId.equals(other$poiId)) {
			return false;
		}
		if (this.getNeedPos() != other.getNeedPos()) {
			return false;
		}
		final java.lang.Object this$paramEffective = this.getParamEffective();
		final java.lang.Object other$paramEffective = other.getParamEffective();
		if (this$paramEffective == null ? other$paramEffective != null
				: !this$paramEffective.equals(other$paramEffective)) {
			return false;
		}
		if (this.getAccountType() != other.getAccountType()) {
			return false;
		}
		// Uses BigDecimal.equals, which compares scale as well as value. A deductPoint of 0
		// against 0.00 makes the shops unequal.
		final java.lang.Object this$deductPoint = this.getDeductPoint();
		final java.lang.Object other$deductPoint = other.getDeductPoint();
		if (this$deductPoint == null ? other$deductPoint != null : !this$deductPoint.equals(other$deductPoint)) {
			return false;
		}
		if (this.getOrderConfirm() != other.getOrderConfirm()) {
			return false;
		}
		if (this.getOrderPrint() != other.getOrderPrint()) {
			return false;
		}
		if (this.getFinanceType() != other.getFinanceType()) {
			return false;
		}
		if (this.getPrinterCount() != other.getPrinterCount()) {
			return false;
		}
		final java.lang.Object this$autoTime = this.getAutoTime();
		final java.lang.Object other$autoTime = other.getAutoTime();
		if (this$autoTime == null ? other$autoTime != null : !this$autoTime.equals(other$autoTime)) {
			return false;
		}
		if (this.getOrderDispatch() != other.getOrderDispatch()) {
			return false;
		}
		final java.lang.Object this$shopImage = this.getShopImage();
		final java.lang.Object other$shopImage = other.getShopImage();
		if (this$shopImage == null ? other$shopImage != null : !this$shopImage.equals(other$shopImage)) {
			return false;
		}
		final java.lang.Object this$miniProgramsMa = this.getMiniProgramsMa();
		final java.lang.Object other$miniProgramsMa = other.getMiniProgramsMa();
		if (this$miniProgramsMa == null ? other$miniProgramsMa != null
				: !this$miniProgramsMa.equals(other$miniProgramsMa)) {
			return false;
		}
		final java.lang.Object this$weeks = this.getWeeks();
		final java.lang.Object other$weeks = other.getWeeks();
		if (this$weeks == null ? other$weeks != null : !this$weeks.equals(other$weeks)) {
			return false;
		}
		// Double.equals here differs from == for signed zeros and NaN, as noted at deliveryRadius.
		final java.lang.Object this$deliveryRadius = this.getDeliveryRadius();
		final java.lang.Object other$deliveryRadius = other.getDeliveryRadius();
		if (this$deliveryRadius == null ? other$deliveryRadius != null
				: !this$deliveryRadius.equals(other$deliveryRadius)) {
			return false;
		}
		final java.lang.Object this$selfMentionLimit = this.getSelfMentionLimit();
		final java.lang.Object other$selfMentionLimit = other.getSelfMentionLimit();
		if (this$selfMentionLimit == null ? other$selfMentionLimit != null
				: !this$selfMentionLimit.equals(other$selfMentionLimit)) {
			return false;
		}
		final java.lang.Object this$initialDeliveryPrice = this.getInitialDeliveryPrice();
		final java.lang.Object other$initialDeliveryPrice = other.getInitialDeliveryPrice();
		if (this$initialDeliveryPrice == null ? other$initialDeliveryPrice != null
				: !this$initialDeliveryPrice.equals(other$initialDeliveryPrice)) {
			return false;
		}
		final java.lang.Object this$deliveryPrice = this.getDeliveryPrice();
		final java.lang.Object other$deliveryPrice = other.getDeliveryPrice();
		if (this$deliveryPrice == null ? other$deliveryPrice != null
				: !this$deliveryPrice.equals(other$deliveryPrice)) {
			return false;
		}
		final java.lang.Object this$freeDeliveryThreshold = this.getFreeDeliveryThreshold();
		final java.lang.Object other$freeDeliveryThreshold = other.getFreeDeliveryThreshold();
		if (this$freeDeliveryThreshold == null ? other$freeDeliveryThreshold != null
				: !this$freeDeliveryThreshold.equals(other$freeDeliveryThreshold)) {
			return false;
		}
		final java.lang.Object this$selfMention = this.getSelfMention();
		final java.lang.Object other$selfMention = other.getSelfMention();
		if (this$selfMention == null ? other$selfMention != null : !this$selfMention.equals(other$selfMention)) {
			return false;
		}
		final java.lang.Object this$preOrderSetting = this.getPreOrderSetting();
		final java.lang.Object other$preOrderSetting = other.getPreOrderSetting();
		if (this$preOrderSetting == null ? other$preOrderSetting != null
				: !this$preOrderSetting.equals(other$preOrderSetting)) {
			return false;
		}
		final java.lang.Object this$appointmentTime = this.getAppointmentTime();
		final java.lang.Object other$appointmentTime = other.getAppointmentTime();
		if (this$appointmentTime == null ? other$appointmentTime != null
				: !this$appointmentTime.equals(other$appointmentTime)) {
			return false;
		}
		final java.lang.Object this$orderTimeLimit = this.getOrderTimeLimit();
		final java.lang.Object other$orderTimeLimit = other.getOrderTimeLimit();
		if (this$orderTimeLimit == null ? other$orderTimeLimit != null
				: !this$orderTimeLimit.equals(other$orderTimeLimit)) {
			return false;
		}
		final java.lang.Object this$shopNotice = this.getShopNotice();
		final java.lang.Object other$shopNotice = other.getShopNotice();
		if (this$shopNotice == null ? other$shopNotice != null : !this$shopNotice.equals(other$shopNotice)) {
			return false;
		}
		if (this.getIsPopup() != other.getIsPopup()) {
			return false;
		}
		final java.lang.Object this$deliverySwitch = this.getDeliverySwitch();
		final java.lang.Object other$deliverySwitch = other.getDeliverySwitch();
		if (this$deliverySwitch == null ? other$deliverySwitch != null
				: !this$deliverySwitch.equals(other$deliverySwitch)) {
			return false;
		}
		if (this.getIsPrint() != other.getIsPrint()) {
			return false;
		}
		final java.lang.Object this$properties = this.getProperties();
		final java.lang.Object other$properties = other.getProperties();
		if (this$properties == null ? other$properties != null : !this$properties.equals(other$properties)) {
			return false;
		}
		final java.lang.Object this$inventoryModel = this.getInventoryModel();
		final java.lang.Object other$inventoryModel = other.getInventoryModel();
		if (this$inventoryModel == null ? other$inventoryModel != null
				: !this$inventoryModel.equals(other$inventoryModel)) {
			return false;
		}
		final java.lang.Object this$earliestSendTime = this.getEarliestSendTime();
		final java.lang.Object other$earliestSendTime = other.getEarliestSendTime();
		if (this$earliestSendTime == null ? other$earliestSendTime != null
				: !this$earliestSendTime.equals(other$earliestSendTime)) {
			return false;
		}
		final java.lang.Object this$pickTime = this.getPickTime();
		final java.lang.Object other$pickTime = other.getPickTime();
		if (this$pickTime == null ? other$pickTime != null : !this$pickTime.equals(other$pickTime)) {
			return false;
		}
		final java.lang.Object this$uId = this.getUId();
		final java.lang.Object other$uId = other.getUId();
		if (this$uId == null ? other$uId != null : !this$uId.equals(other$uId)) {
			return false;
		}
		// The Boolean test follows the same null rule, so null matches only null, never FALSE.
		final java.lang.Object this$trueOrFalse = this.getTrueOrFalse();
		final java.lang.Object other$trueOrFalse = other.getTrueOrFalse();
		if (this$trueOrFalse == null ? other$trueOrFalse != null : !this$trueOrFalse.equals(other$trueOrFalse)) {
			return false;
		}
		final java.lang.Object this$showUserInfo = this.getShowUserInfo();
		final java.lang.Object other$showUserInfo = other.getShowUserInfo();
		if (this$showUserInfo == null ? other$showUserInfo != null : !this$showUserInfo.equals(other$showUserInfo)) {
			return false;
		}
		final java.lang.Object this$thirdInventoryUrl = this.getThirdInventoryUrl();
		final java.lang.Object other$thirdInventoryUrl = other.getThirdInventoryUrl();
		if (this$thirdInventoryUrl == null ? other$thirdInventoryUrl != null
				: !this$thirdInventoryUrl.equals(other$thirdInventoryUrl)) {
			return false;
		}
		// Reached only when every declared field matched.
		return true;
	}

	/**
	 * Returns true for any Shop, including subclasses. A subclass that adds fields to equals can
	 * override this to accept only its own type.
	 */
	protected boolean canEqual(final Object other) {
		return other instanceof Shop;
	}

	/**
	 * Mixes the same fields in the same order as equals, so equal shops always get the same hash.
	 * Every field is mutable, so changing any of them on a Shop stored as a HashMap key or in a
	 * HashSet changes its hash, and the collection can no longer find it.
	 */
	@Override
	public int hashCode() {
		// Starts from 1 and, for each field, multiplies the running result by 59 and adds that
		// field's hash. Int overflow wraps silently, which is acceptable for a hash.
		final int PRIME = 59;
		int result = 1;
		final java.lang.Object $viewId = this.getViewId();
		// A null field adds 43 instead of a hash. For a shop whose viewId is null, result becomes
		// 1 * 59 + 43 = 102; a name of "" then adds 0, giving 102 * 59 = 6018.
		result = result * PRIME + ($viewId == null ? 43 : $viewId.hashCode());
		final java.lang.Object $name = this.getName();
		result = result * PRIME + ($name == null ? 43 : $name.hashCode());
		// Primitive ints add their own value. With city 0 the result after the name step, 6018,
		// becomes 6018 * 59 = 355062.
		result = result * PRIME + this.getCity();
		final java.lang.Object $phone = this.getPhone();
		result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
		final java.lang.Object $address = this.getAddress();
		result = result * PRIME + ($address == null ? 43 : $address.hashCode());
		final java.lang.Object $runtime = this.getRuntime();
		result = result * PRIME + ($runtime == null ? 43 : $runtime.hashCode());
		final java.lang.Object $description = this.getDescription();
		result = result * PRIME + ($description == null ? 43 : $description.hashCode());
		result = result * PRIME + this.getType();
		final java.lang.Object $tenantId = this.getTenantId();
		result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
		final java.lang.Object $lon = this.getLon();
		result = result * PRIME + ($lon == null ? 43 : $lon.hashCode());
		final java.lang.Object $lat = this.getLat();
		result = result * PRIME + ($lat == null ? 43 : $lat.hashCode());
		final java.lang.Object $channelId = this.getChannelId();
		result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
		final java.lang.Object $username = this.getUsername();
		result = result * PRIME + ($username == null ? 43 : $username.hashCode());
		final java.lang.Object $password = this.getPassword();
		result = result * PRIME + ($password == null ? 43 : $password.hashCode());
		final java.lang.Object $requestParam = this.getRequestParam();
		result = result * PRIME + ($requestParam == null ? 43 : $requestParam.hashCode());
		final java.lang.Object $channelShopId = this.getChannelShopId();
		result = result * PRIME + ($channelShopId == null ? 43 : $channelShopId.hashCode());
		final java.lang.Object $poiId = this.getPoiId();
		result = result * PRIME + ($poiId == null ? 43 : $poiId.hashCode());
		result = result * PRIME + this.getNeedPos();
		final java.lang.Object $paramEffective = this.getParamEffective();
		result = result * PRIME + ($paramEffective == null ? 43 : $paramEffective.hashCode());
		result = result * PRIME + this.getAccountType();
		final java.lang.Object $deductPoint = this.getDeductPoint();
		// BigDecimal.hashCode depends on scale as well, so 1.0 and 1.00 hash differently, which
		// matches how equals treats them.
		result = result * PRIME + ($deductPoint == null ? 43 : $deductPoint.hashCode());
		result = result * PRIME + this.getOrderConfirm();
		result = result * PRIME + this.getOrderPrint();
		result = result * PRIME + this.getFinanceType();
		result = result * PRIME + this.getPrinterCount();
		final java.lang.Object $autoTime = this.getAutoTime();
		result = result * PRIME + ($autoTime == null ? 43 : $autoTime.hashCode());
		result = result * PRIME + this.getOrderDispatch();
		final java.lang.Object $shopImage = this.getShopImage();
		result = result * PRIME + ($shopImage == null ? 43 : $shopImage.hashCode());
		final java.lang.Object $miniProgramsMa = this.getMiniProgramsMa();
		result = result * PRIME + ($miniProgramsMa == null ? 43 : $miniProgramsMa.hashCode());
		final java.lang.Object $weeks = this.getWeeks();
		result = result * PRIME + ($weeks == null ? 43 : $weeks.hashCode());
		final java.lang.Object $deliveryRadius = this.getDeliveryRadius();
		result = result * PRIME + ($deliveryRadius == null ? 43 : $deliveryRadius.hashCode());
		final java.lang.Object $selfMentionLimit = this.getSelfMentionLimit();
		result = result * PRIME + ($selfMentionLimit == null ? 43 : $selfMentionLimit.hashCode());
		final java.lang.Object $initialDeliveryPrice = this.getInitialDeliveryPrice();
		result = result * PRIME + ($initialDeliveryPrice == null ? 43 : $initialDeliveryPrice.hashCode());
		final java.lang.Object $deliveryPrice = this.getDeliveryPrice();
		result = result * PRIME + ($deliveryPrice == null ? 43 : $deliveryPrice.hashCode());
		final java.lang.Object $freeDeliveryThreshold = this.getFreeDeliveryThreshold();
		result = result * PRIME + ($freeDeliveryThreshold == null ? 43 : $freeDeliveryThreshold.hashCode());
		final java.lang.Object $selfMention = this.getSelfMention();
		result = result * PRIME + ($selfMention == null ? 43 : $selfMention.hashCode());
		final java.lang.Object $preOrderSetting = this.getPreOrderSetting();
		result = result * PRIME + ($preOrderSetting == null ? 43 : $preOrderSetting.hashCode());
		final java.lang.Object $appointmentTime = this.getAppointmentTime();
		result = result * PRIME + ($appointmentTime == null ? 43 : $appointmentTime.hashCode());
		final java.lang.Object $orderTimeLimit = this.getOrderTimeLimit();
		result = result * PRIME + ($orderTimeLimit == null ? 43 : $orderTimeLimit.hashCode());
		final java.lang.Object $shopNotice = this.getShopNotice();
		result = result * PRIME + ($shopNotice == null ? 43 : $shopNotice.hashCode());
		result = result * PRIME + this.getIsPopup();
		final java.lang.Object $deliverySwitch = this.getDeliverySwitch();
		result = result * PRIME + ($deliverySwitch == null ? 43 : $deliverySwitch.hashCode());
		result = result * PRIME + this.getIsPrint();
		final java.lang.Object $properties = this.getProperties();
		result = result * PRIME + ($properties == null ? 43 : $properties.hashCode());
		final java.lang.Object $inventoryModel = this.getInventoryModel();
		result = result * PRIME + ($inventoryModel == null ? 43 : $inventoryModel.hashCode());
		final java.lang.Object $earliestSendTime = this.getEarliestSendTime();
		result = result * PRIME + ($earliestSendTime == null ? 43 : $earliestSendTime.hashCode());
		final java.lang.Object $pickTime = this.getPickTime();
		result = result * PRIME + ($pickTime == null ? 43 : $pickTime.hashCode());
		final java.lang.Object $uId = this.getUId();
		result = result * PRIME + ($uId == null ? 43 : $uId.hashCode());
		final java.lang.Object $trueOrFalse = this.getTrueOrFalse();
		result = result * PRIME + ($trueOrFalse == null ? 43 : $trueOrFalse.hashCode());
		final java.lang.Object $showUserInfo = this.getShowUserInfo();
		result = result * PRIME + ($showUserInfo == null ? 43 : $showUserInfo.hashCode());
		final java.lang.Object $thirdInventoryUrl = this.getThirdInventoryUrl();
		// The last field mixed in is thirdInventoryUrl, matching the last comparison in equals. A
		// field added to one method must be added to the other at the same point in the order to
		// keep equal objects hashing alike.
		result = result * PRIME + ($thirdInventoryUrl == null ? 43 : $thirdInventoryUrl.hashCode());
		return result;
	}

	/**
	 * Builds one line in the form Shop(name=value, ...) with the fields in declaration order. Null
	 * fields print as "null". The status field inherited from BaseEntity is not included.
	 */
	@Override
	public String toString() {
		// Writes the fixed text ****** for password and requestParam instead of calling their
		// getters, so neither value appears in the output, even when it is null or "". All other
		// fields are printed as their values.
		return "Shop(viewId=" + this.getViewId() + ", name=" + this.getName() + ", city=" + this.getCity() + ", phone="
				+ this.getPhone() + ", address=" + this.getAddress() + ", runtime=" + this.getRuntime()
				+ ", description=" + this.getDescription() + ", type=" + this.getType() + ", tenantId="
				+ this.getTenantId() + ", lon=" + this.getLon() + ", lat=" + this.getLat() + ", channelId="
				+ this.getChannelId() + ", username=" + this.getUsername() + ", password=******"
				+ ", requestParam=******" + ", channelShopId=" + this.getChannelShopId()
				+ ", poiId=" + this.getPoiId() + ", needPos=" + this.getNeedPos() + ", paramEffective="
				+ this.getParamEffective() + ", accountType=" + this.getAccountType() + ", deductPoint="
				+ this.getDeductPoint() + ", orderConfirm=" + this.getOrderConfirm() + ", orderPrint="
				+ this.getOrderPrint() + ", financeType=" + this.getFinanceType() + ", printerCount="
				+ this.getPrinterCount() + ", autoTime=" + this.getAutoTime() + ", orderDispatch="
				+ this.getOrderDispatch() + ", shopImage=" + this.getShopImage() + ", miniProgramsMa="
				+ this.getMiniProgramsMa() + ", weeks=" + this.getWeeks() + ", deliveryRadius="
				+ this.getDeliveryRadius() + ", selfMentionLimit=" + this.getSelfMentionLimit()
				+ ", initialDeliveryPrice=" + this.getInitialDeliveryPrice() + ", deliveryPrice="
				+ this.getDeliveryPrice() + ", freeDeliveryThreshold=" + this.getFreeDeliveryThreshold()
				+ ", selfMention=" + this.getSelfMention() + ", preOrderSetting=" + this.getPreOrderSetting()
				+ ", appointmentTime=" + this.getAppointmentTime() + ", orderTimeLimit=" + this.getOrderTimeLimit()
				+ ", shopNotice=" + this.getShopNotice() + ", isPopup=" + this.getIsPopup() + ", deliverySwitch="
				+ this.getDeliverySwitch() + ", isPrint=" + this.getIsPrint() + ", properties=" + this.getProperties()
				+ ", inventoryModel=" + this.getInventoryModel() + ", earliestSendTime=" + this.getEarliestSendTime()
				+ ", pickTime=" + this.getPickTime() + ", uId=" + this.getUId() + ", trueOrFalse="
				+ this.getTrueOrFalse() + ", showUserInfo=" + this.getShowUserInfo() + ", thirdInventoryUrl="
				+ this.getThirdInventoryUrl() + ")";
	}
}
