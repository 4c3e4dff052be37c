/*
 * OrderDto carries the filters, paging and sort choices for an order query, and it turns a few of
 * them into the forms a lookup needs. The constructor fills defaults, so most string filters start
 * as empty strings and the three enum selectors start with fixed values. initConditionsEnum must
 * run after the caller has set the enum fields: it copies their values into status, orderTimeType
 * and sortType, and it may fill an expiry time window. getStartTime and getEndTime do not return
 * the stored text as it is; they widen a bare date into range bounds each time they are called.
 * equals, hashCode and toString all read through the getters, so they see those derived bounds
 * rather than the raw fields.
 */
package com.base.server.common.dto;

import com.base.server.common.enums.OrderConditionsEnum;
import com.base.server.common.utils.StringUtil;
import com.igoodsale.framework.utils.DateTimeUtil;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Serializable plain bean; each field is reached through its getter and setter pair, and the
 * value-based equals and hashCode below make two instances with the same filters interchangeable
 * as keys.
 */
@ApiModel("orderDto")
public class OrderDto implements Serializable {
    /**
     * Has no constructor default, so it stays null unless the caller sets it; equals and hashCode
     * treat null as a value of its own.
     */
    @ApiModelProperty("是否为售后单 1是 2否")
    private Integer isPostSale;
    @ApiModelProperty("查询配送单 0全部 1配送中 2配送异常 3待配送")
    private Integer deliverySelect;
    @ApiModelProperty("是否是有效订单 null:所有 1:是 0:否")
    private Integer isValid;
    /**
     * The constructor defaults this to ALL. initConditionsEnum calls getDisplay on it without a
     * null check, so setting it to null and then calling initConditionsEnum throws
     * NullPointerException.
     */
    @ApiModelProperty(hidden = true,value = "订单状态集合")
    private OrderConditionsEnum.OrderStatusCollectionEnum orderStatus;
    /**
     * The constructor defaults this to ARRIVE_TIME. Like orderStatus, it is dereferenced without a
     * null check in initConditionsEnum, which fills orderTimeType from it.
     */
    @ApiModelProperty(hidden = true,value = "筛选时间类型")
    private OrderConditionsEnum.OrderTimeEnum orderTime;
    /**
     * The constructor defaults this to SORT_ARRIVETIME_ASC; initConditionsEnum reads getValue from
     * it into sortType, so it must not be null when that method runs.
     */
    @ApiModelProperty(hidden = true,value = "排序类型")
    private OrderConditionsEnum.OrderSortEnum sort;
    /**
     * Defaults to an empty string in the constructor rather than null, and is passed on as given
     * with no splitting or checks in this class.
     */
    @ApiModelProperty(hidden = false)
    private String shopIds;
    @ApiModelProperty(hidden = false)
    private String factoryIds;
    /**
     * Expected as a bare yyyy-MM-dd date: getStartTime appends a midnight time part, so storing a
     * value that already has a time would yield a doubled time part.
     */
    @ApiModelProperty(value = "开始时间", name = "startTime", dataType = "String")
    private String startTime;
    /**
     * Expected as yyyy-MM-dd; getEndTime parses it with that pattern and returns the following
     * day, so the raw value never leaves the object unchanged unless it is blank.
     */
    @ApiModelProperty(value = "结束时间", name = "endTime", dataType = "String")
    private String endTime;
    @ApiModelProperty(value = "工厂id", name = "factoryPoiId", required = false, dataType = "string")
    private String factoryPoiId;
    @ApiModelProperty(value = "店铺poiId", name = "poiId", required = false, dataType = "string")
    private String poiId;
    @ApiModelProperty(value = "渠道id", name = "channelId", required = false, dataType = "Integer")
    private Integer channelId;
    @ApiModelProperty(value = "订单序号，订单号，手机，姓名", name = "selectText", required = false, dataType = "String")
    private String selectText;
    /**
     * The field initializer sets 0 first, but it runs before the constructor body, which then sets
     * 1, so a new instance always starts on page 1.
     */
    @ApiModelProperty(value = "页码", name = "pageIndex", required = false, dataType = "Integer")
    private Integer pageIndex = 0;
    /**
     * No field initializer; the constructor sets 20.
     */
    @ApiModelProperty(value = "每页数量", name = "pageSize", required = false, dataType = "Integer")
    private Integer pageSize;
    /**
     * The constructor sets 0L rather than leaving it null, so callers cannot tell an unset tenant
     * from an explicit 0 by null checks.
     */
    @ApiModelProperty(value = "租户", name = "tenantId", required = false, dataType = "Long")
    private Long tenantId;
    @ApiModelProperty(value = "订单类型", name = "type", required = false, dataType = "String")
    private String type;
    @ApiModelProperty(value = "spu类型", name = "spuType", required = false, dataType = "string")
    private String spuType;
    @ApiModelProperty(value = "商品标签", name = "classificationName", required = false, dataType = "string")
    private String classificationName;
    @ApiModelProperty(value = "渠道", name = "channelIds", required = false, dataType = "string")
    private String channelIds;
    @ApiModelProperty(value = "当前时间", name = "date", required = false)
    private String date;
    //数据转换字段
    @ApiModelProperty("后端根据枚举赋值")
    private String status;
    /**
     * Nothing in this class derives this field; it stays null until setPoiType is called.
     */
    @ApiModelProperty("后端根据传的shop，fshop判断，无需传值")
    private Integer poiType;
    /**
     * Filled by initConditionsEnum from orderTime.getValue(), replacing any earlier setter value.
     */
    @ApiModelProperty("后端根据枚举赋值")
    private Integer orderTimeType;
    /**
     * Filled by initConditionsEnum from sort.getValue(), replacing any earlier setter value.
     */
    @ApiModelProperty("后端根据sort进行赋值")
    private Integer sortType;

    /**
     * Only the value 1 makes initConditionsEnum compute an expiry window; null and every other
     * value leave expiredStartTime and expiredEndTime as they were.
     */
    @ApiModelProperty("订单超时类型 0:正常  1：即将超时  2：已超时")
    private Integer expiredType;
    /**
     * Written by initConditionsEnum only when expiredType is 1, formatted yyyy-MM-dd HH:mm:ss;
     * otherwise it keeps whatever setExpiredEndTime stored, or null.
     */
    @ApiModelProperty("订单超时结束时间")
    private String expiredEndTime;
    /**
     * Pairs with expiredEndTime: set to the current time in the same yyyy-MM-dd HH:mm:ss format,
     * under the same expiredType condition.
     */
    @ApiModelProperty("订单超时开始时间")
    private String expiredStartTime;

    /**
     * Has no default and is not derived here, so it is null unless the caller sets it.
     */
    @ApiModelProperty("业务单号类型 1：订单编号类型 2：商户单号类型 3：商户退款单号类型 4：三方交易流水号类型")
    private Integer businessNumberType;
    @ApiModelProperty("业务单号")
    private String businessNumber;

    @ApiModelProperty("订单viewId")
    private String orderViewId;

    @ApiModelProperty("来源")
    private String platform;

    @ApiModelProperty("下单商品类型 普通商品 1 ，劵商品 2 ， 积分优惠券5 ， 积分实物商品4',")
    private String orderGoodsType;

    /**
     * Not derived anywhere in this class despite its annotation; it remains null until
     * setPlatformType is called.
     */
    @ApiModelProperty("后端字段 app来源类型 1收银 2saas 3小程序")
    private Integer platformType;

    /**
     * Derives the backend fields from the enum selectors and must be called after all setters,
     * because it overwrites status, orderTimeType and sortType unconditionally. It reads all three
     * enum fields without null checks. Calling it twice gives the same enum-derived values, but it
     * moves the expiry window to the new current time.
     */
    public void initConditionsEnum() {
        this.status = this.orderStatus.getDisplay();
        this.orderTimeType = this.orderTime.getValue();
        this.sortType = this.sort.getValue();
        // The null check must come first: comparing a null Integer with == 1 would unbox it and
        // throw NullPointerException.
        if (expiredType != null && expiredType == 1) {
            // The window length passed to DateTimeUtil.addHour is the constant 3, measured from
            // the moment of the call.
            int finalExpiredTime = 3;
            // Start and end each take their own new Date(), so the two ends come from instants
            // that can differ by a few milliseconds. With a start of 10:00:00, the end lies three
            // hours of addHour later, at 13:00:00.
            this.expiredStartTime = DateTimeUtil.formatTime(new Date(), "yyyy-MM-dd HH:mm:ss");
            this.expiredEndTime = DateTimeUtil.formatTime(DateTimeUtil.addHour(new Date(), finalExpiredTime), "yyyy-MM-dd HH:mm:ss");
        }
    }

    /**
     * Sets defaults so that callers that bind only a few request fields still get a usable query.
     * String filters become empty strings rather than null, which keeps the blank checks in
     * getStartTime and getEndTime and the equality tests free of null branches for these fields.
     * Fields not listed here (isPostSale, deliverySelect, isValid, classificationName, the expiry
     * fields, business number fields, orderViewId, orderGoodsType, platformType, poiType and the
     * derived fields) start as null.
     */
    public OrderDto() {
        this.orderStatus = OrderConditionsEnum.OrderStatusCollectionEnum.ALL;
        this.orderTime = OrderConditionsEnum.OrderTimeEnum.ARRIVE_TIME;
        this.sort = OrderConditionsEnum.OrderSortEnum.SORT_ARRIVETIME_ASC;
        this.startTime = "";
        this.endTime = "";
        this.factoryPoiId = "";
        this.poiId = "";
        this.channelId = 0;
        this.selectText = "";
        this.pageIndex = 1;
        this.pageSize = 20;
        this.tenantId = 0L;
        this.type = "";
        this.spuType = "";
        this.factoryIds = "";
        this.shopIds = "";
        this.channelIds = "";
        this.date = getDate();
        this.platform = "";
    }

    /**
     * Builds the lower range bound on each call rather than storing it. Given a date D it returns
     * "D 00:00:00". A blank value is returned unchanged, so the default empty string stays empty.
     * Because the suffix is added on every read, passing the result back into setStartTime would
     * produce "D 00:00:00 00:00:00".
     */
    public String getStartTime() {
        if (StringUtil.isNotBlank(startTime)) {
            return startTime + " 00:00:00";
        }
        return startTime;
    }

    /**
     * Turns the stored yyyy-MM-dd date into the date one day later, formatted again as yyyy-MM-dd
     * with no time part. Calendar handles month and year rollover: the 31st of a 31-day month
     * becomes the 1st of the next month, and the last day of a year becomes the first day of the
     * next. A blank value is returned as stored.
     */
    public String getEndTime() {
        if (StringUtil.isNotBlank(endTime)) {
            Calendar c = Calendar.getInstance();
            // SimpleDateFormat.parse(String) reads only from the start of the text and may stop
            // before its end, so "D 12:30:00" is read as D and the time part is dropped before the
            // day is added.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // This local shadows the field, which is why the parse below names this.endTime
            // explicitly while the final return of the method reads the field.
            Date endTime = null;
            try {
                endTime = df.parse(this.endTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c.setTime(endTime);
            // Adding one to Calendar.DATE moves the day and carries into month and year, in the
            // same default time zone that the formatter uses, so formatting does not shift the
            // day.
            c.add(Calendar.DATE, 1);
            endTime = c.getTime();
            return df.format(endTime);
        }
        return endTime;
    }

    public Integer getIsPostSale() {
        return this.isPostSale;
    }

    public Integer getDeliverySelect() {
        return this.deliverySelect;
    }

    /**
     * Returns the raw flag; any value other than null, 1 or 0 is passed through unchecked.
     */
    public Integer getIsValid() {
        return this.isValid;
    }

    public OrderConditionsEnum.OrderStatusCollectionEnum getOrderStatus() {
        return this.orderStatus;
    }

    public OrderConditionsEnum.OrderTimeEnum getOrderTime() {
        return this.orderTime;
    }

    public OrderConditionsEnum.OrderSortEnum getSort() {
        return this.sort;
    }

    public String getShopIds() {
        return this.shopIds;
    }

    public String getFactoryIds() {
        return this.factoryIds;
    }

    public String getFactoryPoiId() {
        return this.factoryPoiId;
    }

    public String getPoiId() {
        return this.poiId;
    }

    public Integer getChannelId() {
        return this.channelId;
    }

    public String getSelectText() {
        return this.selectText;
    }

    public Integer getPageIndex() {
        return this.pageIndex;
    }

    /**
     * Returns 20 unless a caller has changed it; this class places no bounds on it, so zero or
     * negative sizes are passed through.
     */
    public Integer getPageSize() {
        return this.pageSize;
    }

    public Long getTenantId() {
        return this.tenantId;
    }

    public String getType() {
        return this.type;
    }

    public String getSpuType() {
        return this.spuType;
    }

    public String getClassificationName() {
        return this.classificationName;
    }

    public String getChannelIds() {
        return this.channelIds;
    }

    public String getDate() {
        return this.date;
    }

    /**
     * Null until initConditionsEnum has run, unless set directly.
     */
    public String getStatus() {
        return this.status;
    }

    public Integer getPoiType() {
        return this.poiType;
    }

    public Integer getOrderTimeType() {
        return this.orderTimeType;
    }

    public Integer getSortType() {
        return this.sortType;
    }

    public Integer getExpiredType() {
        return this.expiredType;
    }

    public String getExpiredEndTime() {
        return this.expiredEndTime;
    }

    public String getExpiredStartTime() {
        return this.expiredStartTime;
    }

    public Integer getBusinessNumberType() {
        return this.businessNumberType;
    }

    public String getBusinessNumber() {
        return this.businessNumber;
    }

    public String getOrderViewId() {
        return this.orderViewId;
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getOrderGoodsType() {
        return this.orderGoodsType;
    }

    public Integer getPlatformType() {
        return this.platformType;
    }

    public void setIsPostSale(final Integer isPostSale) {
        this.isPostSale = isPostSale;
    }

    public void setDeliverySelect(final Integer deliverySelect) {
        this.deliverySelect = deliverySelect;
    }

    public void setIsValid(final Integer isValid) {
        this.isValid = isValid;
    }

    /**
     * Accepts null, but initConditionsEnum will then fail when it reads the display value.
     */
    public void setOrderStatus(final OrderConditionsEnum.OrderStatusCollectionEnum orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTime(final OrderConditionsEnum.OrderTimeEnum orderTime) {
        this.orderTime = orderTime;
    }

    public void setSort(final OrderConditionsEnum.OrderSortEnum sort) {
        this.sort = sort;
    }

    public void setShopIds(final String shopIds) {
        this.shopIds = shopIds;
    }

    public void setFactoryIds(final String factoryIds) {
        this.factoryIds = factoryIds;
    }

    /**
     * Stores the text as given; getStartTime adds the time part later, so pass a date without a
     * time.
     */
    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    /**
     * Stores the text as given; getEndTime parses it later with the yyyy-MM-dd pattern.
     */
    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    public void setFactoryPoiId(final String factoryPoiId) {
        this.factoryPoiId = factoryPoiId;
    }

    public void setPoiId(final String poiId) {
        this.poiId = poiId;
    }

    public void setChannelId(final Integer channelId) {
        this.channelId = channelId;
    }

    public void setSelectText(final String selectText) {
        this.selectText = selectText;
    }

    /**
     * Replaces the constructor default of 1; this class does not check the value against zero or
     * negatives.
     */
    public void setPageIndex(final Integer pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(final Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setTenantId(final Long tenantId) {
        this.tenantId = tenantId;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setSpuType(final String spuType) {
        this.spuType = spuType;
    }

    public void setClassificationName(final String classificationName) {
        this.classificationName = classificationName;
    }

    public void setChannelIds(final String channelIds) {
        this.channelIds = channelIds;
    }

    public void setDate(final String date) {
        this.date = date;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setPoiType(final Integer poiType) {
        this.poiType = poiType;
    }

    public void setOrderTimeType(final Integer orderTimeType) {
        this.orderTimeType = orderTimeType;
    }

    public void setSortType(final Integer sortType) {
        this.sortType = sortType;
    }

    public void setExpiredType(final Integer expiredType) {
        this.expiredType = expiredType;
    }

    public void setExpiredEndTime(final String expiredEndTime) {
        this.expiredEndTime = expiredEndTime;
    }

    public void setExpiredStartTime(final String expiredStartTime) {
        this.expiredStartTime = expiredStartTime;
    }

    public void setBusinessNumberType(final Integer businessNumberType) {
        this.businessNumberType = businessNumberType;
    }

    public void setBusinessNumber(final String businessNumber) {
        this.businessNumber = businessNumber;
    }

    public void setOrderViewId(final String orderViewId) {
        this.orderViewId = orderViewId;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public void setOrderGoodsType(final String orderGoodsType) {
        this.orderGoodsType = orderGoodsType;
    }

    public void setPlatformType(final Integer platformType) {
        this.platformType = platformType;
    }

    /**
     * Compares every field in declaration order, stopping at the first difference. Values are read
     * through the getters, so startTime and endTime are compared in their derived form, and
     * getEndTime parses its text again on each call. Two objects whose raw end dates differ only
     * in a trailing time part, such as "D" and "D 08:00:00", can compare equal, because both
     * derive the same next-day string.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderDto)) {
            return false;
        }
        final OrderDto other = (OrderDto) o;
        // The other object's canEqual is asked too, so a subclass that overrides canEqual to
        // demand its own type will refuse equality in both directions and keep equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$isPostSale = this.getIsPostSale();
        final Object other$isPostSale = other.getIsPostSale();
        // Null-safe pattern used for every field: two nulls match, null against non-null does not,
        // otherwise the values' own equals decides.
        if (this$isPostSale == null ? other$isPostSale != null : !this$isPostSale.equals(other$isPostSale)) {
            return false;
        }
        final Object this$deliverySelect = this.getDeliverySelect();
        final Object other$deliverySelect = other.getDeliverySelect();
        if (this$deliverySelect == null ? other$deliverySelect != null : !this$deliverySelect.equals(other$deliverySelect)) {
            return false;
        }
        final Object this$isValid = this.getIsValid();
        final Object other$isValid = other.getIsValid();
        if (this$isValid == null ? other$isValid != null : !this$isValid.equals(other$isValid)) {
            return false;
        }
        final Object this$orderStatus = this.getOrderStatus();
        final Object other$orderStatus = other.getOrderStatus();
        if (this$orderStatus == null ? other$orderStatus != null : !this$orderStatus.equals(other$orderStatus)) {
            return false;
        }
        final Object this$orderTime = this.getOrderTime();
        final Object other$orderTime = other.getOrderTime();
        if (this$orderTime == null ? other$orderTime != null : !this$orderTime.equals(other$orderTime)) {
            return false;
        }
        final Object this$sort = this.getSort();
        final Object other$sort = other.getSort();
        if (this$sort == null ? other$sort != null : !this$sort.equals(other$sort)) {
            return false;
        }
        final Object this$shopIds = this.getShopIds();
        final Object other$shopIds = other.getShopIds();
        if (this$shopIds == null ? other$shopIds != null : !this$shopIds.equals(other$shopIds)) {
            return false;
        }
        final Object this$factoryIds = this.getFactoryIds();
        final Object other$factoryIds = other.getFactoryIds();
        if (this$factoryIds == null ? other$factoryIds != null : !this$factoryIds.equals(other$factoryIds)) {
            return false;
        }
        // Compared through getStartTime, so raw "" on both sides matches, and raw D on both sides
        // matches as "D 00:00:00".
        final Object this$startTime = this.getStartTime();
        final Object other$startTime = other.getStartTime();
        if (this$startTime == null ? other$startTime != null : !this$startTime.equals(other$startTime)) {
            return false;
        }
        final Object this$endTime = this.getEndTime();
        final Object other$endTime = other.getEndTime();
        if (this$endTime == null ? other$endTime != null : !this$endTime.equals(other$endTime)) {
            return false;
        }
        final Object this$factoryPoiId = this.getFactoryPoiId();
        final Object other$factoryPoiId = other.getFactoryPoiId();
        if (this$factoryPoiId == null ? other$factoryPoiId != null : !this$factoryPoiId.equals(other$factoryPoiId)) {
            return false;
        }
        final Object this$poiId = this.getPoiId();
        final Object other$poiId = other.getPoiId();
        if (this$poiId == null ? other$poiId != null : !this$poiId.equals(other$poiId)) {
            return false;
        }
        final Object this$channelId = this.getChannelId();
        final Object other$channelId = other.getChannelId();
        if (this$channelId == null ? other$channelId != null : !this$channelId.equals(other$channelId)) {
            return false;
        }
        final Object this$selectText = this.getSelectText();
        final Object other$selectText = other.getSelectText();
        if (this$selectText == null ? other$selectText != null : !this$selectText.equals(other$selectText)) {
            return false;
        }
        final Object this$pageIndex = this.getPageIndex();
        final Object other$pageIndex = other.getPageIndex();
        if (this$pageIndex == null ? other$pageIndex != null : !this$pageIndex.equals(other$pageIndex)) {
            return false;
        }
        final Object this$pageSize = this.getPageSize();
        final Object other$pageSize = other.getPageSize();
        if (this$pageSize == null ? other$pageSize != null : !this$pageSize.equals(other$pageSize)) {
            return false;
        }
        final Object this$tenantId = this.getTenantId();
        final Object other$tenantId = other.getTenantId();
        if (this$tenantId == null ? other$tenantId != null : !this$tenantId.equals(other$tenantId)) {
            return false;
        }
        final Object this$type = this.getType();
        final Object other$type = other.getType();
        if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
            return false;
        }
        final Object this$spuType = this.getSpuType();
        final Object other$spuType = other.getSpuType();
        if (this$spuType == null ? other$spuType != null : !this$spuType.equals(other$spuType)) {
            return false;
        }
        final Object this$classificationName = this.getClassificationName();
        final Object other$classificationName = other.getClassificationName();
        if (this$classificationName == null ? other$classificationName != null : !this$classificationName.equals(other$classificationName)) {
            return false;
        }
        final Object this$channelIds = this.getChannelIds();
        final Object other$channelIds = other.getChannelIds();
        if (this$channelIds == null ? other$channelIds != null : !this$channelIds.equals(other$channelIds)) {
            return false;
        }
        final Object this$date = this.getDate();
        final Object other$date = other.getDate();
        if (this$date == null ? other$date != null : !this$date.equals(other$date)) {
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) {
            return false;
        }
        final Object this$poiType = this.getPoiType();
        final Object other$poiType = other.getPoiType();
        if (this$poiType == null ? other$poiType != null : !this$poiType.equals(other$poiType)) {
            return false;
        }
        final Object this$orderTimeType = this.getOrderTimeType();
        final Object other$orderTimeType = other.getOrderTimeType();
        if (this$orderTimeType == null ? other$orderTimeType != null : !this$orderTimeType.equals(other$orderTimeType)) {
            return false;
        }
        final Object this$sortType = this.getSortType();
        final Object other$sortType = other.getSortType();
        if (this$sortType == null ? other$sortType != null : !this$sortType.equals(other$sortType)) {
            return false;
        }
        final Object this$expiredType = this.getExpiredType();
        final Object other$expiredType = other.getExpiredType();
        if (this$expiredType == null ? other$expiredType != null : !this$expiredType.equals(other$expiredType)) {
            return false;
        }
        final Object this$expiredEndTime = this.getExpiredEndTime();
        final Object other$expiredEndTime = other.getExpiredEndTime();
        if (this$expiredEndTime == null ? other$expiredEndTime != null : !this$expiredEndTime.equals(other$expiredEndTime)) {
            return false;
        }
        final Object this$expiredStartTime = this.getExpiredStartTime();
        final Object other$expiredStartTime = other.getExpiredStartTime();
        if (this$expiredStartTime == null ? other$expiredStartTime != null : !this$expiredStartTime.equals(other$expiredStartTime)) {
            return false;
        }
        final Object this$businessNumberType = this.getBusinessNumberType();
        final Object other$businessNumberType = other.getBusinessNumberType();
        if (this$businessNumberType == null ? other$businessNumberType != null : !this$businessNumberType.equals(other$businessNumberType)) {
            return false;
        }
        final Object this$businessNumber = this.getBusinessNumber();
        final Object other$businessNumber = other.getBusinessNumber();
        if (this$businessNumber == null ? other$businessNumber != null : !this$businessNumber.equals(other$businessNumber)) {
            return false;
        }
        final Object this$orderViewId = this.getOrderViewId();
        final Object other$orderViewId = other.getOrderViewId();
        if (this$orderViewId == null ? other$orderViewId != null : !this$orderViewId.equals(other$orderViewId)) {
            return false;
        }
        final Object this$platform = this.getPlatform();
        final Object other$platform = other.getPlatform();
        if (this$platform == null ? other$platform != null : !this$platform.equals(other$platform)) {
            return false;
        }
        final Object this$orderGoodsType = this.getOrderGoodsType();
        final Object other$orderGoodsType = other.getOrderGoodsType();
        if (this$orderGoodsType == null ? other$orderGoodsType != null : !this$orderGoodsType.equals(other$orderGoodsType)) {
            return false;
        }
        final Object this$platformType = this.getPlatformType();
        final Object other$platformType = other.getPlatformType();
        if (this$platformType == null ? other$platformType != null : !this$platformType.equals(other$platformType)) {
            return false;
        }
        return true;
    }

    /**
     * Hook for the symmetric equality check in equals; a subclass that adds fields should override
     * it to return true only for its own type.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof OrderDto;
    }

    /**
     * Must stay consistent with equals, so it hashes the same fields through the same getters,
     * including the derived start and end times. Every field is mutable, so changing any filter
     * after storing the object in a hash-based collection changes its hash and strands the entry.
     */
    @Override
    public int hashCode() {
        // Fixed multiplier 59 and null marker 43. Starting from 1, a null isPostSale gives 1 × 59
        // + 43 = 102, and a null deliverySelect then gives 102 × 59 + 43 = 6061. int arithmetic
        // wraps silently once the running value passes Integer.MAX_VALUE, which only mixes the
        // bits further.
        final int PRIME = 59;
        int result = 1;
        final Object $isPostSale = this.getIsPostSale();
        result = result * PRIME + ($isPostSale == null ? 43 : $isPostSale.hashCode());
        final Object $deliverySelect = this.getDeliverySelect();
        result = result * PRIME + ($deliverySelect == null ? 43 : $deliverySelect.hashCode());
        final Object $isValid = this.getIsValid();
        result = result * PRIME + ($isValid == null ? 43 : $isValid.hashCode());
        final Object $orderStatus = this.getOrderStatus();
        result = result * PRIME + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        final Object $orderTime = this.getOrderTime();
        result = result * PRIME + ($orderTime == null ? 43 : $orderTime.hashCode());
        final Object $sort = this.getSort();
        result = result * PRIME + ($sort == null ? 43 : $sort.hashCode());
        final Object $shopIds = this.getShopIds();
        result = result * PRIME + ($shopIds == null ? 43 : $shopIds.hashCode());
        final Object $factoryIds = this.getFactoryIds();
        result = result * PRIME + ($factoryIds == null ? 43 : $factoryIds.hashCode());
        // Uses the getter, so the hash reflects "D 00:00:00" rather than the raw D, matching how
        // equals compares.
        final Object $startTime = this.getStartTime();
        result = result * PRIME + ($startTime == null ? 43 : $startTime.hashCode());
        // getEndTime parses and reformats here as well, so each hashCode call repeats the date
        // arithmetic.
        final Object $endTime = this.getEndTime();
        result = result * PRIME + ($endTime == null ? 43 : $endTime.hashCode());
        final Object $factoryPoiId = this.getFactoryPoiId();
        result = result * PRIME + ($factoryPoiId == null ? 43 : $factoryPoiId.hashCode());
        final Object $poiId = this.getPoiId();
        result = result * PRIME + ($poiId == null ? 43 : $poiId.hashCode());
        final Object $channelId = this.getChannelId();
        result = result * PRIME + ($channelId == null ? 43 : $channelId.hashCode());
        final Object $selectText = this.getSelectText();
        result = result * PRIME + ($selectText == null ? 43 : $selectText.hashCode());
        final Object $pageIndex = this.getPageIndex();
        result = result * PRIME + ($pageIndex == null ? 43 : $pageIndex.hashCode());
        final Object $pageSize = this.getPageSize();
        result = result * PRIME + ($pageSize == null ? 43 : $pageSize.hashCode());
        final Object $tenantId = this.getTenantId();
        result = result * PRIME + ($tenantId == null ? 43 : $tenantId.hashCode());
        final Object $type = this.getType();
        result = result * PRIME + ($type == null ? 43 : $type.hashCode());
        final Object $spuType = this.getSpuType();
        result = result * PRIME + ($spuType == null ? 43 : $spuType.hashCode());
        final Object $classificationName = this.getClassificationName();
        result = result * PRIME + ($classificationName == null ? 43 : $classificationName.hashCode());
        final Object $channelIds = this.getChannelIds();
        result = result * PRIME + ($channelIds == null ? 43 : $channelIds.hashCode());
        final Object $date = this.getDate();
        result = result * PRIME + ($date == null ? 43 : $date.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $poiType = this.getPoiType();
        result = result * PRIME + ($poiType == null ? 43 : $poiType.hashCode());
        final Object $orderTimeType = this.getOrderTimeType();
        result = result * PRIME + ($orderTimeType == null ? 43 : $orderTimeType.hashCode());
        final Object $sortType = this.getSortType();
        result = result * PRIME + ($sortType == null ? 43 : $sortType.hashCode());
        final Object $expiredType = this.getExpiredType();
        result = result * PRIME + ($expiredType == null ? 43 : $expiredType.hashCode());
        final Object $expiredEndTime = this.getExpiredEndTime();
        result = result * PRIME + ($expiredEndTime == null ? 43 : $expiredEndTime.hashCode());
        final Object $expiredStartTime = this.getExpiredStartTime();
        result = result * PRIME + ($expiredStartTime == null ? 43 : $expiredStartTime.hashCode());
        final Object $businessNumberType = this.getBusinessNumberType();
        result = result * PRIME + ($businessNumberType == null ? 43 : $businessNumberType.hashCode());
        final Object $businessNumber = this.getBusinessNumber();
        result = result * PRIME + ($businessNumber == null ? 43 : $businessNumber.hashCode());
        final Object $orderViewId = this.getOrderViewId();
        result = result * PRIME + ($orderViewId == null ? 43 : $orderViewId.hashCode());
        final Object $platform = this.getPlatform();
        result = result * PRIME + ($platform == null ? 43 : $platform.hashCode());
        final Object $orderGoodsType = this.getOrderGoodsType();
        result = result * PRIME + ($orderGoodsType == null ? 43 : $orderGoodsType.hashCode());
        final Object $platformType = this.getPlatformType();
        result = result * PRIME + ($platformType == null ? 43 : $platformType.hashCode());
        return result;
    }

    /**
     * Lists every field through its getter, so the printed startTime and endTime are the derived
     * range bounds, not the text set by the caller.
     */
    @Override
    public String toString() {
        return "OrderDto(isPostSale=" + this.getIsPostSale() + ", deliverySelect=" + this.getDeliverySelect() + ", isValid=" + this.getIsValid() + ", orderStatus=" + this.getOrderStatus() + ", orderTime=" + this.getOrderTime() + ", sort=" + this.getSort() + ", shopIds=" + this.getShopIds() + ", factoryIds=" + this.getFactoryIds() + ", startTime=" + this.getStartTime() + ", endTime=" + this.getEndTime() + ", factoryPoiId=" + this.getFactoryPoiId() + ", poiId=" + this.getPoiId() + ", channelId=" + this.getChannelId() + ", selectText=" + this.getSelectText() + ", pageIndex=" + this.getPageIndex() + ", pageSize=" + this.getPageSize() + ", tenantId=" + this.getTenantId() + ", type=" + this.getType() + ", spuType=" + this.getSpuType() + ", classificationName=" + this.getClassificationName() + ", channelIds=" + this.getChannelIds() + ", date=" + this.getDate() + ", status=" + this.getStatus() + ", poiType=" + this.getPoiType() + ", orderTimeType=" + this.getOrderTimeType() + ", sortType=" + this.getSortType() + ", expiredType=" + this.getExpiredType() + ", expiredEndTime=" + this.getExpiredEndTime() + ", expiredStartTime=" + this.getExpiredStartTime() + ", businessNumberType=" + this.getBusinessNumberType() + ", businessNumber=" + this.getBusinessNumber() + ", orderViewId=" + this.getOrderViewId() + ", platform=" + this.getPlatform() + ", orderGoodsType=" + this.getOrderGoodsType() + ", platformType=" + this.getPlatformType() + ")";
    }
}
