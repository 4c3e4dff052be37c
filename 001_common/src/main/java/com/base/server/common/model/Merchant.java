/*
 * Holds one merchant record as a plain serializable bean with fourteen fields, a no-argument
 * constructor, an all-fields constructor, and a getter and setter for each field. Each setter
 * stores its argument unchanged and returns this, so calls can be chained, as in new
 * Merchant().setId(1L).setName("a"). No field is validated or defaulted, so any getter may return
 * null until its value is set.
 */
package com.base.server.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * Java serialization writes all fourteen fields, because none of them is marked transient.
 */
public class Merchant implements Serializable {

    private Long id;
    private String viewId;
    private Date createTime;
    private Date updateTime;
    private Long tenantId;
    private String name;
    /**
     * Boxed rather than primitive, so an unset status reads as null, not zero.
     */
    private Integer status;
    private String token;
    private String uId;
    private String appId;
    private String isvAppId;
    private String isvAppKey;
    private String isvSecret;
    /**
     * Boxed like status, so callers comparing type must allow for null before unboxing.
     */
    private Integer type;


    /**
     * Leaves every field null, so the object is filled in afterwards through the chained setters.
     */
    public Merchant() {
    }

    /**
     * Arguments map one-to-one onto the fields in declaration order. The Date arguments are stored
     * by reference, so later changes to a caller's Date object show through this instance.
     */
    public Merchant(Long id, String viewId, Date createTime, Date updateTime, Long tenantId, String name, Integer status, String token, String uId, String appId, String isvAppId, String isvAppKey, String isvSecret, Integer type) {
        this.id = id;
        this.viewId = viewId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.tenantId = tenantId;
        this.name = name;
        this.status = status;
        this.token = token;
        this.uId = uId;
        this.appId = appId;
        this.isvAppId = isvAppId;
        this.isvAppKey = isvAppKey;
        this.isvSecret = isvSecret;
        this.type = type;
    }


    public Long getId() {
        return id;
    }

    public Merchant setId(Long id) {
        this.id = id;
        return this;
    }

    public String getViewId() {
        return viewId;
    }

    public Merchant setViewId(String viewId) {
        this.viewId = viewId;
        return this;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Merchant setCreateTime(Date createTime) {
        this.createTime = createTime;
        return this;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public Merchant setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
        return this;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public Merchant setTenantId(Long tenantId) {
        this.tenantId = tenantId;
        return this;
    }

    public String getName() {
        return name;
    }

    public Merchant setName(String name) {
        this.name = name;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public Merchant setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Merchant setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * The accessor names capitalize the field's second letter, so the pair is getUId and setUId
     * while the field stays uId.
     */
    public String getUId() {
        return uId;
    }

    public Merchant setUId(String uId) {
        this.uId = uId;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public Merchant setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public String getIsvAppId() {
        return isvAppId;
    }

    public Merchant setIsvAppId(String isvAppId) {
        this.isvAppId = isvAppId;
        return this;
    }

    public String getIsvAppKey() {
        return isvAppKey;
    }

    public Merchant setIsvAppKey(String isvAppKey) {
        this.isvAppKey = isvAppKey;
        return this;
    }

    public String getIsvSecret() {
        return isvSecret;
    }

    public Merchant setIsvSecret(String isvSecret) {
        this.isvSecret = isvSecret;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public Merchant setType(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Joins every field in declaration order and wraps string fields in single quotes. A null name
     * therefore prints as name='null', while a null id prints as id=null with no quotes.
     */
    @Override
    public String toString() {
        return "Merchant{" +
                "id=" + id +
                ", viewId='" + viewId + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", tenantId=" + tenantId +
                ", name='" + name + '\'' +
                ", status=" + status +
                ", token='" + token + '\'' +
                ", uId='" + uId + '\'' +
                ", appId='" + appId + '\'' +
                ", isvAppId='" + isvAppId + '\'' +
                ", isvAppKey='" + isvAppKey + '\'' +
                ", isvSecret='" + isvSecret + '\'' +
                ", type=" + type +
                '}';
    }

}
