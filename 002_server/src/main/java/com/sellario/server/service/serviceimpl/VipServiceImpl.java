/*
 * Serves a tenant's membership cards and links them to the WeChat card wallet. getVipCard loads
 * the tenant's card configurations through getTenantVip and can filter them by the shop's city
 * through verifyScope. It then asks the factory-chosen handler for each card type for the user's
 * cards and stamps them with configuration data in buildCardConfig. The WeChat methods each get an
 * access token and call the configured API host: decryptCode maps an encrypted code to a stored
 * account, getWxCardBagParams builds a signed parameter set, and createCard registers a card from
 * its stored JSON body.
 */
package com.sellario.server.service.serviceimpl;

import cn.hutool.core.date.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.Shop;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.BaseShopService;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.VipCardScope;
import com.sellario.domain.WxConfigEntity;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.dao.WxConfigDao;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.WXJSSDKClient;
import com.sellario.server.service.factory.VipCardFactory;
import com.sellario.service.MUserCardAccountService;
import com.sellario.service.VipService;
import com.sellario.service.WxPushService;
import com.sellario.util.HttpClientUtils;
import com.sellario.util.SignUtil;
import com.sellario.vo.VIPCardVo;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

/**
 * Exposed both as a Spring bean and as a Dubbo service, so remote callers reach the same instance
 * and its injected mappers and remote references.
 */
@Service
@DubboService
public class VipServiceImpl implements VipService {

    private static final Logger log = LoggerFactory.getLogger(VipServiceImpl.class);

    @Autowired
    private MCardConfigMapper mCardConfigMapper;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private MUserCardAccountService mUserCardAccountService;
    @Autowired
    private VipCardFactory vipCardFactory;

    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;

    @DubboReference
    private BaseShopService baseShopService;

    @Autowired
    private WxPushService wxPushService;

    @Autowired
    private RestTemplate restTemplate;

    @Autowired
    private WxConfigDao wxConfigDao;

    @Autowired
    private WXJSSDKClient wxjssdkClient;

    @DubboReference
    private BaseUserChannelService baseUserChannelService;

    /**
     * Base URL for every WeChat API call below; the public WeChat host is used when the property
     * is absent, so tests or proxies can point elsewhere.
     */
    @Value("${wx.api-host:https://api.weixin.qq.com}")
    private String wxApiHost;

    /**
     * Always answers SUCCEED with a map whose "data" key holds the list, even when the tenant has
     * no configuration or every card is filtered out; in those cases the list is simply empty.
     */
    public Result<Map<String, Object>> getVipCard(VipCardDto vipCardDto) throws Exception {
        Map<String, Object> voMap = new HashMap<>();
        List<VIPCardVo> resultList = new ArrayList<>();
        Integer imgType = vipCardDto.getImgType();
        Long tenantId = vipCardDto.getTenantId();
        //查找企业下所有会员配置信息
        Result<List<MCardConfigEntity>> result = getTenantVip(tenantId);
        // A non-success from getTenantVip means the tenant has no card configuration, so the loop
        // is skipped rather than the error being passed on.
        if (result.getCode() == ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            for (MCardConfigEntity mCardConfigEntity : result.getData()) {
                //首页配置的类型，不满足则过滤
                //根据scope中配置的城市进行判断过滤
                if (imgType == 2) {
                    // Only when imgType is 2 is a configuration dropped if its scope lists no city
                    // matching the current shop's city.
                    Boolean isPresent = verifyScope(mCardConfigEntity.getScope(), vipCardDto);
                    if (!isPresent) {
                        continue;
                    }
                }
                // The DTO is shared across iterations, so the configuration id must be set before
                // each handler call for the handler to look up the right card type.
                vipCardDto.setVipTypeId(Long.valueOf(mCardConfigEntity.getId()));
                Result<Map<String, Object>> vipInformation = null;
                try {
                    // A handler that throws for one configuration only skips that configuration;
                    // the remaining configurations are still processed.
                    vipInformation = vipCardFactory.getVipCard(mCardConfigEntity.getCardType()).getVipInformation(vipCardDto);
                } catch (Exception e) {
                    //继续下一个循环
                    continue;
                }
                //验证成功
                Integer flag = (Integer) vipInformation.getData().get("flag");
                // The handler reports success through flag 1 in its data map, with the card list
                // under "data"; any other flag adds nothing.
                if (flag == 1) {
                    List<VIPCardVo> vipCardVos = (List<VIPCardVo>) vipInformation.getData().get("data");
                    //包装会员卡配信息
                    buildCardConfig(vipCardVos, mCardConfigEntity);
                    // For card type 1 under imgType 2 only the first card is shown, so a user
                    // holding several cards of that type gets one entry; every other case keeps
                    // all cards.
                    if (imgType == 2 && mCardConfigEntity.getCardType() == 1) {
                        resultList.add(vipCardVos.get(0));
                    } else {
                        resultList.addAll(vipCardVos);
                    }
                }
            }
        }
        //返回统一用这个
        voMap.put("data", resultList);
        // The success code is used here regardless of what getTenantVip returned.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    /**
     * 过滤规则  返回：false or true
     *
     * @param scope
     * @param vipCardDto
     * @return
     */
    private Boolean verifyScope(String scope, VipCardDto vipCardDto) {
        //解析json字段
        VipCardScope vipCardScope = JSON.parseObject(scope, VipCardScope.class);
        //1.查出门店的城市id
        Long shopId = vipCardDto.getShopId();
        //根据shopId查询城市id
        Shop shop = baseShopService.getById(shopId);
        // The shop's city is stored as text and is parsed to a Long so it can be compared with the
        // Long ids listed in the scope JSON.
        Long cityId = Long.valueOf(shop.getCity());
        //2.判定会员卡配置的城市id是否包含该城市
        List<Long> cityIdList = vipCardScope.getCityIdList();
        // True as soon as any configured city id equals the shop's city; an empty city list yields
        // false.
        Boolean isPresent = cityIdList.stream()
                .filter(id -> Objects.equals(id, cityId))
                .findAny()
                .isPresent();
        return isPresent;
    }

    //将基础数据包含进去
    List<VIPCardVo> buildCardConfig(List<VIPCardVo> data, MCardConfigEntity mCardConfigEntity) {
        // Copies type, both images, name and config id from the configuration onto each card in
        // place; the same list is returned for chaining.
        for (VIPCardVo vipCardVo : data) {
            vipCardVo.setType(mCardConfigEntity.getCardType());
            vipCardVo.setImgUrl(mCardConfigEntity.getVipImg());
            vipCardVo.setOrderImgUrl(mCardConfigEntity.getOrderVipImg());
            vipCardVo.setCardTypeName(mCardConfigEntity.getCardName());
            vipCardVo.setVipTypeId(Long.valueOf(mCardConfigEntity.getId()));
        }
        return data;
    }

    //查询租户下的会员卡配置
    public Result getTenantVip(Long tenantId) {
        // Null or an empty list both count as "feature not enabled" and yield an ERROR result with
        // an empty data string.
        List<MCardConfigEntity> mCardConfigEntities = mCardConfigMapper.getByTenantId(tenantId);
        if (null != mCardConfigEntities && mCardConfigEntities.size() > 0) {
            return new Result(ReturnCodeEnum.SUCCEED, mCardConfigEntities);
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该租户未开通此功能", "");
        }
    }

    /**
     * Moves the user's default flag to the given card: it verifies ownership, clears every current
     * default, then writes isDefault onto the chosen card.
     */
    public Result setVipIsDefault(VipCardDto vipCardDto) {
        List<String> cardNoList = new ArrayList<>();
        String cardNo = vipCardDto.getCardNo();
        Long tenantId = vipCardDto.getTenantId();
        Long isDefault = vipCardDto.getIsDefault();
        Long userViewId = vipCardDto.getUserViewId();
        // The user is looked up by view id through the remote user service so the internal user id
        // can be used to load their card accounts.
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        List<MUserCardAccount> allByUserId = mUserCardAccountMapper.getAllByUserId(user.getId());
        if (allByUserId != null && allByUserId.size() > 0) {
            // A card number not among the user's own accounts is rejected before any update, so
            // one user cannot change another user's card.
            boolean ownsCard = allByUserId.stream().anyMatch(x -> Objects.equals(x.getCardNo(), cardNo));
            if (!ownsCard) {
                return new Result(ReturnCodeEnum.ERROR);
            }
            // Collects every card currently flagged as default; there may be more than one, and
            // all of them are reset to 0.
            List<String> collect = allByUserId.stream().filter(x -> x.getIsDefault() == 1).map(x -> x.getCardNo()).collect(Collectors.toList());
            if (collect != null && collect.size() > 0) {
                mUserCardAccountMapper.updateCardIsDefault(collect, tenantId, 0);
            }
            // Clearing runs before setting; reversed, a card that was already default would be set
            // and then cleared again, leaving no default.
            cardNoList.add(cardNo);
            mUserCardAccountMapper.updateCardIsDefault(cardNoList, tenantId, isDefault.intValue());
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "");
        } else {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "该用户还未注册会员卡", "");
        }
    }

    /**
     * Asks WeChat to decrypt a wallet card code, then returns the matching account for this user
     * together with its card configuration.
     */
    public Result decryptCode(Long tenantId, Long userViewId, String code) {
        WxConfigEntity wxConfigEntity = wxConfigDao.getConfigByTenant(tenantId);

        // The token is obtained with the tenant's public account app id and secret taken from its
        // stored WeChat configuration.
        String accessToken = wxjssdkClient.fetchAndSaveValidAccessToken(wxConfigEntity.getPublicAppId(), wxConfigEntity.getPublicSecret());

        String respString = null;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("encrypt_code", code);

        try {
            respString = HttpClientUtils.simplePostJSONInvoke(wxApiHost + "/card/code/decrypt?access_token=" + accessToken, jsonObject);
        } catch (URISyntaxException | IOException e) {
            log.error("卡包会员卡获取失败{}", e.getMessage(), e);
        }
        JSONObject resultJsonObject = JSON.parseObject(respString);
        log.info("----解密code----{}", resultJsonObject);
        //解析returnJson
        //如果不成功，返回
        Integer errcode = resultJsonObject.getInteger("errcode");
        // WeChat signals success with errcode 0; any other code ends the call with a plain ERROR
        // result and is only logged.
        if (errcode != 0) {
            //不等于0则报错
            log.info("卡包会员卡获取失败3{}", resultJsonObject);
            return new Result(ReturnCodeEnum.ERROR);
        }
        // The decrypted "code" is the card number stored on the user's account, which links the
        // wallet card back to the local records.
        String cardNo = resultJsonObject.getString("code");

        MUserCardAccount mUserCardAccount = mUserCardAccountMapper.getByCardno(cardNo, userViewId);

        MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(mUserCardAccount.getVipTypeId());

        Map resultMap = new HashMap<>();

        resultMap.put("mUserCardAccount", mUserCardAccount);
        resultMap.put("mCardConfigEntity", mCardConfigEntity);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    /**
     * Builds the parameters and signature a client needs to open a wallet card for the user
     * identified by userViewId.
     */
    public Result getWxCardBagParams(Long tenantId, Long userViewId, String code, String wxCardId) {


//        1.通过userviewid去找到openid
//        2. 生成时间戳， 随机串，票据
        WxConfigEntity wxConfigEntity = wxConfigDao.getConfigByTenant(tenantId);

        String accessToken = wxjssdkClient.fetchAndSaveValidAccessToken(wxConfigEntity.getPublicAppId(), wxConfigEntity.getPublicSecret());

        // The openid comes from the user's channel record for the channel id held in the constant,
        // so the signature is bound to that channel's openid.
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(userViewId, (long) GeeCakeConstant.SWEET_STREET_ID);

        String openId = userChannel.getOpenId();

        // The nonce is random per call; the timestamp keeps the first ten digits of the
        // millisecond clock, so a 13-digit millisecond value becomes its 10-digit seconds value.
        String nonceStr = SignUtil.getNonceStr();

        //此方法获取到的时间戳为毫秒 暂时截取前十位
        String timestamp = StringUtils.substring(SystemClock.now() + "", 0, 10);

        String respString = null;
        try {
            // A ticket of type wx_card is required for card signatures; it is requested fresh on
            // each call with the same access token.
            respString = HttpClientUtils.simpleGetInvoke(wxApiHost + "/cgi-bin/ticket/getticket?access_token=" + accessToken + "&type=wx_card", null);
        } catch (URISyntaxException | IOException e) {
            log.error("卡包会员卡获取失败{}", e.getMessage(), e);
        }
        JSONObject resultJsonObject = JSON.parseObject(respString);
        //解析returnJson
        //如果不成功，返回
        Integer errcode = resultJsonObject.getInteger("errcode");
        // A failed ticket request stops here, so no signature is built from a missing ticket.
        if (errcode != 0) {
            //不等于0则报错
            log.info("卡包会员卡获取失败1{}", resultJsonObject);
            return new Result(ReturnCodeEnum.ERROR);
        }
        String ticket = resultJsonObject.getString("ticket");
//      参数排序后拼接，计算签名

        List<String> list = new ArrayList<>();
        // All six values take part in the signature; the same values are returned to the caller so
        // it can send exactly what was signed.
        list.add(openId);
        list.add(timestamp);
        list.add(ticket);
        list.add(wxCardId);
        list.add(code);
        list.add(nonceStr);

        // Lexicographic sort of the values themselves, not of their names; e.g. values "b", "a",
        // "c" join as "abc" before hashing.
        Collections.sort(list);

        StringBuilder re = new StringBuilder();

        for (String s : list) {
            re.append(s);
        }
        // SHA-1 of the joined string as lowercase hex, which the client submits as the card
        // signature.
        String signature = DigestUtils.shaHex(re.toString());

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("openId", openId);
        resultMap.put("timestamp", timestamp);
        resultMap.put("ticket", ticket);
        resultMap.put("cardId", wxCardId);
        resultMap.put("code", code);
        resultMap.put("nonceStr", nonceStr);
        resultMap.put("signature", signature);

        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }

    public Result createCard(Long vipTypeId, Long tenantId) {

        // The card's creation body is taken as stored JSON text from the configuration and posted
        // unchanged.
        MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(vipTypeId);

        String wxCardBody = mCardConfigEntity.getWxCardBody();

        JSONObject jsonObject = JSON.parseObject(wxCardBody);

        // This token comes from the push service keyed by the tenant id as text, not from the
        // JSSDK client used by the other WeChat methods.
        String accessToken = wxPushService.getAccessToken(String.valueOf(tenantId));

        String respString = null;
        try {
            respString = HttpClientUtils.simplePostJSONInvoke(wxApiHost + "/card/create?access_token=" + accessToken, jsonObject);
        } catch (URISyntaxException | IOException e) {
            log.error("卡包会员卡获取失败{}", e.getMessage(), e);
        }
        JSONObject resultJsonObject = JSON.parseObject(respString);
        //解析returnJson
        //如果不成功，返回
        Integer errcode = resultJsonObject.getInteger("errcode");
        // On any non-zero errcode no card id is read and ERROR is returned.
        if (errcode != 0) {
            //不等于0则报错
            log.info("卡包会员卡获取失败2{}", resultJsonObject);
            return new Result(ReturnCodeEnum.ERROR);
        }
        String wxCardId = resultJsonObject.getString("card_id");

        // The new card id is set on the loaded entity and returned to the caller.
        mCardConfigEntity.setWxCardId(wxCardId);
        log.info(wxCardId);
        return new Result(ReturnCodeEnum.SUCCEED, wxCardId);
    }

    public List<MUserCardAccount> getByCardNoList(List<String> cardNoList) {
        List<MUserCardAccount> mUserCardAccount = new ArrayList<>();

        // An empty list skips the query and returns a new empty list, so the mapper never receives
        // an empty IN list.
        if (cardNoList.size() > 0){
            mUserCardAccount = mUserCardAccountMapper.getByCardNoList(cardNoList);
        }
        return mUserCardAccount;
    }
}
