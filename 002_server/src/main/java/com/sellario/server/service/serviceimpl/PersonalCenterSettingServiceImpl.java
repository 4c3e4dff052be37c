/*
 * Stores personal-centre settings in MongoDB per tenant: each save deletes the matching documents
 * and then inserts the new one. Background and order/wealth settings are matched on tenantId plus
 * moduleKey, so a tenant keeps one per module, while the logo is matched on tenantId alone. The
 * read gathers the three kinds for a tenant into one PersonalCenterSettingVo.
 */
package com.sellario.server.service.serviceimpl;

import com.sellario.domain.mongodb.BackGroundInfoSetting;
import com.sellario.domain.mongodb.LogoInfo;
import com.sellario.domain.mongodb.OrderAndWealthSetting;
import com.sellario.service.PersonalCenterSettingService;
import com.sellario.vo.PersonalCenterSettingVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Service;

/**
 * 个人中心配置 (MongoDB): 每个租户每个模块一条, 保存即覆盖
 */
@Service
public class PersonalCenterSettingServiceImpl implements PersonalCenterSettingService {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Override
    public void backGroundOrVipSave(BackGroundInfoSetting backGroundInfoSetting) {
        // byTenant returns a fresh Query on each call, so adding the moduleKey criterion here
        // changes only this query.
        mongoTemplate.remove(byTenant(backGroundInfoSetting.getTenantId()).addCriteria(
                Criteria.where("moduleKey").is(backGroundInfoSetting.getModuleKey())), BackGroundInfoSetting.class);
        // insert always writes a new document; the removal just above is what keeps at most one
        // per tenant and module.
        mongoTemplate.insert(backGroundInfoSetting);
    }

    @Override
    public void orderAndWealthSave(OrderAndWealthSetting orderAndWealthSetting) {
        mongoTemplate.remove(byTenant(orderAndWealthSetting.getTenantId()).addCriteria(
                Criteria.where("moduleKey").is(orderAndWealthSetting.getModuleKey())), OrderAndWealthSetting.class);
        mongoTemplate.insert(orderAndWealthSetting);
    }

    @Override
    public void logoSave(LogoInfo logoInfo) {
        // Only tenantId is matched here, so every earlier logo of the tenant is removed before the
        // new one is written.
        mongoTemplate.remove(byTenant(logoInfo.getTenantId()), LogoInfo.class);
        mongoTemplate.insert(logoInfo);
    }

    @Override
    public PersonalCenterSettingVo getPersonalCenterSetting(String tenantId) {
        PersonalCenterSettingVo vo = new PersonalCenterSettingVo();
        // find returns an empty list when the tenant has none of these documents.
        vo.setBackGroundInfoSettings(mongoTemplate.find(byTenant(tenantId), BackGroundInfoSetting.class));
        vo.setOrderAndWealthSettings(mongoTemplate.find(byTenant(tenantId), OrderAndWealthSetting.class));
        // findOne returns null when the tenant has no logo, so callers must allow a null logoInfo.
        vo.setLogoInfo(mongoTemplate.findOne(byTenant(tenantId), LogoInfo.class));
        return vo;
    }

    /**
     * Matches tenantId by equality on the String passed in; the save methods pass the entity's own
     * tenantId the same way.
     */
    private Query byTenant(String tenantId) {
        return new Query(Criteria.where("tenantId").is(tenantId));
    }
}
