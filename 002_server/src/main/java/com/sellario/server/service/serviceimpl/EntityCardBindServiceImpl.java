/*
 * Binds a physical card to a user's stored-value card account by checking the card with the remote
 * ShangZhou service and then crediting the amounts that service reports. entityCardBind drives the
 * flow. It finds or creates the user's card account of type 3 and rejects a card number that
 * already has a bind record. It then calls meihaoBindingCardQuery, writes the bind record, and on
 * status 1 adds the reported balance, cash and bonus amounts to the account and logs a
 * modification record. meihaoBindingCardQuery and getToken share one access token cached in Redis
 * under token_shangZhou, which is refreshed when it is missing or the remote check reports it
 * invalid.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.ShangZhou;
import com.base.server.common.service.MIntegralUserService;
import com.base.server.common.service.ShangZhouService;
import com.sellario.constants.Result;
import com.sellario.domain.EntityCardBind;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.UserEntity;
import com.sellario.domain.shangzhou.ShangzhouSuccessData;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.enums.VipCardEnum;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.mapper.EntityCardBindMapper;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.EntityCardBindService;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.UserService;
import com.sellario.util.UniqueKeyGenerator;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered both as a Spring bean and as a Dubbo service, so local and remote callers run the
 * same methods against the same mappers.
 */
@Service
@DubboService
public class EntityCardBindServiceImpl implements EntityCardBindService {

    private static final Logger log = LoggerFactory.getLogger(EntityCardBindServiceImpl.class);

    /**
     * Remote Dubbo client for the ShangZhou calls; each of its methods used here can throw
     * IOException or URISyntaxException, which this class catches and turns into error Results.
     */
    @DubboReference
    private ShangZhouService shangZhouService;
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;
    @Autowired
    private EntityCardBindMapper entityCardBindMapper;
    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;
    @Autowired
    private UserService userService;
    @DubboReference
    private MIntegralUserService mIntegralUserService;

    /**
     * Gets a usable token first, then queries the card. It returns SUCCEED only when the remote
     * code is "0000" and the decoded data has dbCommitted true and status 1; every other path
     * returns an error Result.
     */
    @Override
    public Result meihaoBindingCardQuery(String phone, String entityCardNo,String sno) {
        String tokenShangZhou = RedisClientUtil.get("token_shangZhou");
        // A null or blank cached token means nothing is cached or the cached entry has expired, so
        // a fresh token is fetched and cached before it is validated.
        if (!StringUtils.isNotBlank(tokenShangZhou)) {
            Result token = getToken();
            if (token.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
                return token;
            }
            tokenShangZhou = token.getData().toString();
        }
        ShangZhou shangZhou = null;
        try {
            shangZhou = shangZhouService.checkAccessToken(tokenShangZhou);
            if (null == shangZhou) {
                return new Result(ReturnCodeEnum.ERROR, "商周token校验失败", "");
            }
            if (!"0000".equals(shangZhou.getCode())) {
                return new Result(ReturnCodeEnum.ERROR, "商周token校验失败", "");
            }
            // A data value of "false" means the remote check rejected the cached token; it is
            // replaced with a new one instead of failing the request.
            if (shangZhou.getData().equals("false")) {
                Result token = getToken();
                if (token.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
                    return token;
                }
                tokenShangZhou = token.getData().toString();
            }
        } catch (IOException | URISyntaxException e) {
            log.error("商周token校验失败:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "商周token校验失败", "");
        }
        try {
            shangZhou = shangZhouService.MeihaoBindingCardQuery(tokenShangZhou, entityCardNo, phone,sno);
            if (null != shangZhou) {
                log.info("商周接口信息:{}", JSONObject.toJSONString(shangZhou));
                if (!"0000".equals(shangZhou.getCode())) {
                    log.info("商周失败原因:{}", shangZhou.getMessage());
                    // The remote code is carried over as the Result code, so a remote code of
                    // "1001" yields Result code 1001. The remote message goes into the data field.
                    return new Result(Integer.parseInt(shangZhou.getCode()), "对不起，没有查询到实体卡信息，请检查卡号与手机号信息", shangZhou.getMessage());
                }
                String data = shangZhou.getData();
                ShangzhouSuccessData shangzhouSuccessData = JSONObject.parseObject(data, ShangzhouSuccessData.class);
                // The caller's phone and card number are attached to the decoded data so
                // entityCardBind gets them back with the amounts.
                if (shangzhouSuccessData.getDbCommitted() && shangzhouSuccessData.getStatus() == 1) {
                    shangzhouSuccessData.setPhone(phone);
                    shangzhouSuccessData.setEntityCardNo(entityCardNo);
                    log.info("商周获取成功信息{}", JSONObject.toJSONString(shangzhouSuccessData));
                    return new Result(ReturnCodeEnum.SUCCEED, shangzhouSuccessData);
                }
                log.info("商周失败原因:{}", data);
                return new Result(ReturnCodeEnum.ERROR, "对不起，没有查询到实体卡信息，请检查卡号与手机号信息", "");

            }
        } catch (IOException | URISyntaxException e) {
            log.error("商周实体卡绑卡查询失败:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR, "商周实体卡绑卡查询失败", "");
        }
        // Reached only when the query call returns null.
        return new Result(ReturnCodeEnum.ERROR, "对不起，没有查询到实体卡信息，请检查卡号与手机号信息", "");
    }

    /**
     * Order matters: the account must exist before the bind record can point at its card number,
     * and the duplicate check runs before the remote query so an already bound card is never
     * queried.
     */
    @Override
    public Result entityCardBind(Long userId, String phone, String entityCardNo, Long tenantId) {
        //1校验虚拟卡(如果没有虚拟卡先进行录入)

        List<MUserCardAccount> mUserCardAccounts = mUserCardAccountMapper.getAllByUserIdAndCardType(userId, 3);
        MUserCardAccount mUserCardAccount = new MUserCardAccount();

        // With no existing account, a default one is created from the tenant's first card config,
        // with a zero balance and the user's nickname as holder.
        if (mUserCardAccounts.size() < 1) {
            List<MCardConfigEntity> mCardConfigEntities = mCardConfigMapper.getByTenantId(tenantId);
            MCardConfigEntity mCardConfigEntity = mCardConfigEntities.get(0);
            UserEntity userEntity = userService.getUserById(userId);
            // Keeps at most the first 16 characters of a view id, so the stored card number, with
            // its "V0" prefix, is at most 18 characters long.
            String cardNo = StringUtils.substring(UniqueKeyGenerator.generateViewId() + "", 0, 16);
            mUserCardAccount.setIsDefault(1L);
            mUserCardAccount.setVipTypeId(mCardConfigEntity.getId());
            mUserCardAccount.setCardNo("V0" + cardNo);
            mUserCardAccount.setUserId(userId);
            mUserCardAccount.setCardType(mCardConfigEntity.getCardType());
            mUserCardAccount.setTenantId(tenantId);
            mUserCardAccount.setAccount(new BigDecimal(0));
            mUserCardAccount.setCardPassword("-1");
            mUserCardAccount.setVipNumber("");
            mUserCardAccount.setCreaterName(userEntity.getNickname());
            mUserCardAccount.setCardholder(userEntity.getNickname());
            mUserCardAccountMapper.insert(mUserCardAccount);
            // Re-read by card number so the account carries the id that the later balance update
            // passes to loadById.
            mUserCardAccount = mUserCardAccountMapper.getByCardId("V0" + cardNo);

        } else {
            mUserCardAccount = mUserCardAccounts.get(0);
        }
        //2校验该实体卡是否已被绑定
        EntityCardBind allbyEntityCardNo = entityCardBindMapper.getAllbyEntityCardNo(entityCardNo);
        if (null != allbyEntityCardNo) {
            return new Result(ReturnCodeEnum.ERROR, "该卡已被绑定过，无需再次绑定", "");
        }
        //3调用商周接口
        String sno = UniqueKeyGenerator.generateViewId() + "";
        Result result = meihaoBindingCardQuery(phone, entityCardNo,sno);
        ShangzhouSuccessData shangzhouSuccessData = new ShangzhouSuccessData();
        if (ReturnCodeEnum.SUCCEED.getValue() == result.getCode()) {
            //商周接口调用成功
            Object data = result.getData();
            // Result data is a plain Object, so a JSON round trip converts it back into
            // ShangzhouSuccessData.
            shangzhouSuccessData = JSON.parseObject(JSON.toJSONString(data), ShangzhouSuccessData.class);
        } else {
            return new Result(ReturnCodeEnum.ERROR, "绑卡失败，请稍后再试", "");
        }
        //4生成绑卡记录
        EntityCardBind entityCardBind = new EntityCardBind();
        entityCardBind.setEntityCardNo(entityCardNo);
        entityCardBind.setCardNo(mUserCardAccount.getCardNo());
        entityCardBind.setEntityCardPhone(phone);
        entityCardBind.setViewId(UniqueKeyGenerator.generateViewId() + "");
        entityCardBind.setStatus(shangzhouSuccessData.getStatus());//绑卡标记
        //组装json串
        JSONObject successJson = new JSONObject();
        JSONObject params = new JSONObject();
        JSONObject headers = new JSONObject();
        params.put("sno", sno);
        params.put("mobile", phone);
        headers.put("passport", entityCardNo);
        successJson.put("params", params);
        successJson.put("headers", headers);
        entityCardBind.setSuccessJson(successJson.toJSONString());
        // The bind record is written before the status branch, so it exists whichever branch
        // follows, and it makes the duplicate check reject this card number on later calls.
        entityCardBindMapper.insertSelective(entityCardBind);

        //调用商周接口绑卡成功后，进行余额增加
        if (Integer.valueOf(1).equals(shangzhouSuccessData.getStatus())) {
            // Null totals count as zero. For example, a null account plus a reported balance of 50
            // gives 50, while an account of 20 gives 70.
            BigDecimal account = null == mUserCardAccount.getAccount() ? BigDecimal.ZERO : mUserCardAccount.getAccount();
            BigDecimal payAmount = null == mUserCardAccount.getPayAmount() ? BigDecimal.ZERO : mUserCardAccount.getPayAmount();
            BigDecimal giveAmount = null == mUserCardAccount.getGiveAmount() ? BigDecimal.ZERO : mUserCardAccount.getGiveAmount();
            //2、主表金额增加
            mUserCardAccount.setAccount(account.add(shangzhouSuccessData.getBalance()));
            mUserCardAccount.setPayAmount(payAmount.add(shangzhouSuccessData.getCashmy()));
            mUserCardAccount.setGiveAmount(giveAmount.add(shangzhouSuccessData.getAddmy()));
            log.info("主表入库前参数打印->{}",mUserCardAccount);
            // Persists only the three new totals on the row identified by id; the other fields set
            // above are not part of this call.
            mUserCardAccountMapper.loadById(mUserCardAccount.getId(), mUserCardAccount.getAccount(),mUserCardAccount.getPayAmount(),mUserCardAccount.getGiveAmount());
            //3、记录明细
            String generateViewId = UniqueKeyGenerator.generateViewId() + "";
            MCardAccountModify mCardAccountModify = new MCardAccountModify();
            // money, payMoney and giveMoney hold this bind's increments, while account, payAccount
            // and giveAccount hold the totals after adding them.
            mCardAccountModify.setMoney(shangzhouSuccessData.getBalance());// 总的余额
            mCardAccountModify.setAccount(mUserCardAccount.getAccount());
            mCardAccountModify.setType(CommonConstant.ACCOUNT_ENTITY_BIND);
            mCardAccountModify.setRefundNo(generateViewId);
            mCardAccountModify.setTypeNumber(UniqueKeyGenerator.generateViewId() + "");
            mCardAccountModify.setUserId(mUserCardAccount.getUserId());
            mCardAccountModify.setCardType(VipCardEnum.ACCOUNT_CARD.getValue());
            mCardAccountModify.setCardNo(mUserCardAccount.getCardNo());
            mCardAccountModify.setPayMoney(shangzhouSuccessData.getCashmy());// 这次充值的付款金额
            mCardAccountModify.setGiveMoney(shangzhouSuccessData.getAddmy());// 这次充值的赠送金额
            mCardAccountModify.setPlatNo(generateViewId);
            mCardAccountModify.setPlatType(5);
            mCardAccountModify.setModifierName(mUserCardAccount.getCardholder());
            mCardAccountModify.setAdminUserId(mUserCardAccount.getUserId());
            mCardAccountModify.setGiveAccount(mUserCardAccount.getGiveAmount());
            mCardAccountModify.setPayAccount(mUserCardAccount.getPayAmount());
            log.info("明细入库前参数打印->{}",mCardAccountModify);
            mCardAccountModifyMapper.insert(mCardAccountModify);
            return new Result(ReturnCodeEnum.SUCCEED, "绑卡成功");
        } else {
            return new Result(ReturnCodeEnum.ERROR, "绑卡失败，请稍后再试", "");
        }

    }

    @Override
    public EntityCardBind getAllbyEntityCardNo(String entityCardNo) {
        // Same lookup that entityCardBind uses for its duplicate check.
        return entityCardBindMapper.getAllbyEntityCardNo(entityCardNo);
    }

    /**
     * Fetches a new token and, when it is not blank, replaces the cached one and sets an expiry of
     * 604800 seconds. A blank access_token is not cached, but it is still returned with SUCCEED.
     */
    private Result getToken() {
        ShangZhou shangZhou = null;
        try {
            shangZhou = shangZhouService.accessToken("");
            if (null != shangZhou) {
                if (!"0000".equals(shangZhou.getCode())) {
                    return new Result(Integer.parseInt(shangZhou.getCode()), shangZhou.getMessage(), "");
                }
                String data = shangZhou.getData();
                JSONObject dataJson = JSON.parseObject(data);
                String tokenShangZhou = dataJson.getString("access_token");
                if (StringUtils.isNotBlank(tokenShangZhou)) {
                    RedisClientUtil.del("token_shangZhou");
                    RedisClientUtil.set("token_shangZhou", tokenShangZhou);
                    // 7天
                    RedisClientUtil.setExpire("token_shangZhou", 604800);
                }
                return new Result(ReturnCodeEnum.SUCCEED, tokenShangZhou);
            }
        } catch (IOException | URISyntaxException e) {
            log.error("商周token获取失败:{}", e.getMessage(), e);
        }
        // Reached on a null response or on a caught exception; the exception is logged and only a
        // generic message is returned.
        return new Result(ReturnCodeEnum.ERROR, "商周token获取失败", "");
    }
}
