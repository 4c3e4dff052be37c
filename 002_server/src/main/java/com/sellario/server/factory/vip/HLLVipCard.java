/*
 * Binds, queries, charges and unbinds member cards through a remote card gateway over HTTP, and
 * mirrors each binding in a local card-account table. Each gateway-calling method first turns the
 * caller's user view id into an open id and union id through getUser. It then sends them with a
 * fresh random query id to one of the configured URLs and parses the JSON reply. A string "result"
 * equal to "00" is the only success path. Amounts read from the gateway are multiplied by 0.01 and
 * amounts sent to it by 100. register and relieve must agree on the "V0"-prefixed card number,
 * because relieve finds the row that register inserted by that key.
 */
package com.sellario.server.factory.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MTenantCardEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.factory.IVipCard;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MTenantCardMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.dao.mapper.VipCardMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MUserCardAccountService;
import com.sellario.util.HttpClientUtils;
import com.sellario.util.JSONUtil;
import com.sellario.vo.GetUserVo;
import com.sellario.vo.VIPCardVo;
import com.sellario.vo.VIPDetailedVo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * Holds no per-request state in fields: every method builds its own parameter map and result map,
 * and the injected collaborators are shared by all calls.
 */
@Service
@Component("holiland_vip_card")
public class HLLVipCard implements IVipCard, Serializable {

    private static final Logger log = LoggerFactory.getLogger(HLLVipCard.class);


    @Autowired
    private VipCardMapper vipDao;

    /**
     * Remote services used only by getUser, first to map a view id to a user and then to fetch
     * that user's channel record.
     */
    @DubboReference
    private BaseMUserService baseMUserService;
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    /**
     * Used by register to insert the local account row after a successful bind, and by relieve to
     * mark that row.
     */
    @Autowired
    private MUserCardAccountService mUserCardAccountService;

    /**
     * The three mappers each serve one method: tenant cards for getTenantIdVip, card config for
     * getVipConfig, and the account mapper for syncWxCard.
     */
    @Autowired
    private MTenantCardMapper mTenantCardMapper;

    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;


    // 接口地址
    @Value("${hll.card-gateway:http://card-gateway.example}/member/CRT")
    private String saveUrl;
    /**
     * Each URL is the configured gateway base (property with a default) plus a fixed path suffix,
     * resolved once at injection; changing the base property moves all five endpoints together.
     */
    @Value("${hll.card-gateway:http://card-gateway.example}/member/QRY")
    private String balanceUrl;
    @Value("${hll.card-gateway:http://card-gateway.example}/member/QRX")
    private String detailedUrl;
    @Value("${hll.card-gateway:http://card-gateway.example}/member/DET")
    private String relieveUrl;
    @Value("${hll.card-gateway:http://card-gateway.example}/member/CUM")
    private String consumptionUrl;


    /**
     * Verifies an SMS code when needed, asks the gateway to bind the card, and on success stores a
     * local account row. The "flag" in the data tells the outcome: 1 means bound, 0 means not
     * bound.
     */
    @Override
    public Result<Map<String, Object>> register(VipCardDto vipCardDto) throws Exception {
        Map<String, Object> voMap = new HashMap<>();
        GetUserVo getUserVo = getUser(vipCardDto.getUserViewId());
        // The code check runs only when a non-empty code is supplied and the request phone differs
        // from the phone on file; an unknown user skips it.
        if (null != vipCardDto.getCode() && !"".equals(vipCardDto.getCode())) {
            if (getUserVo != null && !vipCardDto.getPhone().equals(getUserVo.getPhone())) {
                // Redis is keyed by the phone number itself; a missing entry means no valid code
                // is stored, which ends the call with ERROR before any gateway call.
                String phoneCode = RedisClientUtil.get(vipCardDto.getPhone());
                if (null == phoneCode) {
                    return new Result<>(ReturnCodeEnum.ERROR.getValue(),"验证码失效");
                }
                if (!vipCardDto.getCode().equals(phoneCode)) {
                    return new Result<>(ReturnCodeEnum.RERRORCODE.getValue(),"验证码不正确");
                }
            }
        }
        // An unknown user (getUser returned null) never reaches the gateway and falls through to
        // the flag 0 response.
        if (getUserVo != null) {
            HashMap<String, String> map = new HashMap<>();
            // Every gateway request in this class gets a new random UUID as its query id, so
            // repeated calls never share one.
            map.put("queryid", String.valueOf(UUID.randomUUID()));
            map.put("openid", getUserVo.getOpenId());
            map.put("unionid", getUserVo.getUnionId());
            map.put("cardno", vipCardDto.getCardNo());
            map.put("password", vipCardDto.getPassword());
            map.put("Content-Type", "application/x-www-form-urlencoded");
            // 日志中不输出密码
            HashMap<String, String> logMap = new HashMap<>(map);
            logMap.remove("password");
            log.info("======绑卡调用接口入参是:{}", JSON.toJSONString(logMap));
            String response = HttpClientUtils.simpleGetInvoke(saveUrl, map);
            log.info("======绑卡调用接口出参是：{}" + JSON.toJSONString(response));
            // A reply without a "result" field skips every branch and ends in the flag 0 response.
            if (JSON.parseObject(response).getString("result") != null) {
                String result = JSON.parseObject(response).getString("result");
                if ("00".equals(result)) {
                    // 绑定成功
                    MUserCardAccount mUserCardAccount = new MUserCardAccount();
                    mUserCardAccount.setIsDefault(0L);
                    mUserCardAccount.setCardType(CardConstant.HOLILAND_CARD);
                    // "V0"加上请求中的卡号
                    mUserCardAccount.setCardNo("V0" + vipCardDto.getCardNo());
                    mUserCardAccount.setAccount(BigDecimal.ZERO);
                    mUserCardAccount.setTenantId(vipCardDto.getTenantId());
                    mUserCardAccount.setUserId(getUserVo.getId());
                    mUserCardAccount.setCardPassword("-1");
                    mUserCardAccount.setVipNumber("-1");
                    mUserCardAccount.setVipTypeId(vipCardDto.getVipTypeId());
                    mUserCardAccount.setCreaterName(vipCardDto.getAdminUserName());
                    mUserCardAccount.setCardholder(vipCardDto.getAdminUserName());
                    mUserCardAccountService.insert(mUserCardAccount);
                    voMap.put("flag", 1);
                    return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
                } else if ("67".equals(result)) {
                    // 此卡已经绑定
                    return new Result<>(ReturnCodeEnum.ERROR.getValue(), "绑定失败,此卡已经绑定");
                } else if ("66".equals(result)) {
                    // 会员绑定失败,请先关注公众号
                    return new Result<>(ReturnCodeEnum.ERROR.getValue(), "绑定失败,请先关注示例烘焙公众号");
                }
            }
        }
        // Reached for an unknown user, a reply with no "result", or a code other than "00", "67"
        // or "66". The code is still SUCCEED, so callers must read "flag" to see that nothing was
        // bound.
        voMap.put("flag", 0);
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }


    /**
     * Reads the user's total balance and per-card list from the gateway and converts the gateway
     * amounts with a 0.01 factor. A missing "result" yields an empty data map with a SUCCEED code.
     */
    @Override
    public Result<Map<String, Object>> getVipInformation(VipCardDto vipCardDto) throws Exception {
        Map<String, Object> voMap = new HashMap<>();
        GetUserVo getUserVo = getUser(vipCardDto.getUserViewId());
        log.info("=========getUserVo:{}",JSON.toJSONString(getUserVo));
        // 调用接口
        HashMap<String, String> dtoMap = new HashMap<>();
        dtoMap.put("queryid", String.valueOf(UUID.randomUUID()));
        dtoMap.put("openid", getUserVo.getOpenId());
        dtoMap.put("unionid", getUserVo.getUnionId());
        dtoMap.put("Content-Type", "application/x-www-form-urlencoded");
        log.info("======查询余额调用接口入参是:{}", JSON.toJSONString(dtoMap));
        String response = HttpClientUtils.simpleGetInvoke(balanceUrl, dtoMap);
        log.info("======查询余额调用接口出参是：{}" + JSON.toJSONString(response));
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getString("result") != null) {
            String res = jsonObject.getString("result");
            if ("00".equals(res)) {
                String balance = jsonObject.getString("balance");
                // For example, a balance of "12345" times 0.01 gives 123.45, because the product's
                // scale is the sum of the operands' scales (0 + 2).
                BigDecimal bigDecimal = new BigDecimal(balance);
                // 乘以0.01,俩位小数点
                BigDecimal multiply = bigDecimal.multiply(new BigDecimal("0.01"));
                //获取会员列表
                // 把data json解析转成list
                List<VIPCardVo> data = JSONUtil.parseList(jsonObject.getString("data"), VIPCardVo.class);
                // Each card's balance_i is converted the same way. isWxCard and toWxCard are set
                // to the fixed values 2 and 1 for every card, whatever the gateway sent.
                for (VIPCardVo datum : data) {
                    String cardno = datum.getCardno();
                    String balance1 = datum.getBalance_i();
                    BigDecimal balance_i = new BigDecimal(balance1);
                    // 余额
                    datum.setBalance_i(balance_i.multiply(new BigDecimal("0.01")).toString());
                    // 给到前端的这个值让前端判断是否能唤起微信卡包
                    datum.setIsWxCard(2);
                    // 0-能  1-不能
                    datum.setToWxCard(1);
                }

                voMap.put("balance", multiply);
                voMap.put("data", data);
                voMap.put("flag", 1);
            } else {
                // A non-"00" result gives flag 0 with neither balance nor data in the map.
                voMap.put("flag", 0);
            }
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    @Override
    public Result preRecharge(VipCardDto vipCardDto) {
        return null;
    }

    @Override
    public Result MemberCardRechargeAmountList(VipCardDto vipCardDto) {
        return null;
    }

    public Result<Map<String, Object>> recharge(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    /**
     * Fetches one page of a card's transaction history from the gateway. On "00" it returns
     * converted amounts plus the gateway's paging fields; otherwise it returns an empty map, still
     * with SUCCEED.
     */
    public Result<Map<String, Object>> record(VipCardDto vipCardDto) throws Exception {
        Map<String, Object> voMap = new HashMap<>();
        // 调用接口
        GetUserVo getUserVo = getUser(vipCardDto.getUserViewId());
        log.info("=========getUserVo:{}",JSON.toJSONString(getUserVo));
        if (getUserVo != null) {
            HashMap<String, String> dtoMap = new HashMap<>();
            dtoMap.put("queryid", String.valueOf(UUID.randomUUID()));
            dtoMap.put("openid", getUserVo.getOpenId());
            dtoMap.put("unionid", getUserVo.getUnionId());
            // The request's page number is sent minus one, so pageNum 1 becomes "0" and pageNum 3
            // becomes "2".
            dtoMap.put("page_num", String.valueOf((vipCardDto.getPageNum() - 1)));
            // 子账户
            dtoMap.put("cardno", vipCardDto.getCardNo());
            dtoMap.put("Content-Type", "application/x-www-form-urlencoded");
            log.info("======明细调用接口入参是:{}", JSON.toJSONString(dtoMap));
            String response = HttpClientUtils.simpleGetInvoke(detailedUrl, dtoMap);
            log.info("======明细调用接口出参是：{}" + JSON.toJSONString(response));
            JSONObject jsonObject = JSON.parseObject(response);
            if (jsonObject.getString("result") != null) {
                String result1 = jsonObject.getString("result");
                // The paging fields are read before the code check but reach the response only
                // when the result is "00".
                String total_num = jsonObject.getString("total_num");
                String page_num = jsonObject.getString("page_num");
                String p_num = jsonObject.getString("p_num");
                if ("00".equals(result1)) {

                    //获取会员列表
                    // 把data json解析转成list
                    List<VIPDetailedVo> data = JSONUtil.parseList(jsonObject.getString("data"), VIPDetailedVo.class);
                    for (VIPDetailedVo datum : data) {
                        String balance = datum.getBalance();
                        BigDecimal balance1 = new BigDecimal(balance);
                        // 余额
                        datum.setBalance(balance1.multiply(new BigDecimal("0.01")).setScale(2).toString());
                        String account = datum.getAccount();
                        BigDecimal bigDecimal = new BigDecimal(account);
                        // 此次消费
                        datum.setAccount(bigDecimal.multiply(new BigDecimal("0.01")).setScale(2).toString());
                    }

                    log.info("======返回前端的明细参数是：{}" + JSON.toJSONString(data));
                    voMap.put("totalNum", total_num);
                    voMap.put("data", data);
                    voMap.put("pageNum", page_num);
                    voMap.put("pNum", p_num);
                }
            }
        }
        // Returns SUCCEED for an unknown user, a missing result or a non-"00" code alike; only a
        // non-empty data map shows that records were found.
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    @Override
    public Result<Map<String, Object>> refund(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    /**
     * Asks the gateway to unbind a card. On "00" it marks the matching local account row with
     * status -1 and returns the plain card number.
     */
    @Override
    public Result<Map<String, Object>> relieve(VipCardDto vipCardDto) throws Exception {
        // 子账号
        String cardNo = vipCardDto.getCardNo();
        GetUserVo userVo = getUser(vipCardDto.getUserViewId());
        HashMap<String, String> dtoMap = new HashMap<>();
        dtoMap.put("queryid", String.valueOf(UUID.randomUUID()));
        dtoMap.put("openid", userVo.getOpenId());
        dtoMap.put("unionid", userVo.getUnionId());
        dtoMap.put("cardno", cardNo);
        dtoMap.put("Content-Type", "application/x-www-form-urlencoded");
        log.info("======解绑调用接口入参是:{}", JSON.toJSONString(dtoMap));
        String response = HttpClientUtils.simpleGetInvoke(relieveUrl, dtoMap);
        log.info("======解绑调用接口出参是：{}" + JSON.toJSONString(response));
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getString("result") != null) {
            String result1 = jsonObject.getString("result");
            if ("60".equals(result1)) {
                // 未绑定此会员卡
                return new Result<>(ReturnCodeEnum.ERROR.getValue(), "查询失败,没有绑定会员卡");
            } else if ("00".equals(result1)) {
                // 解绑成功
                // 通过id修改卡的状态
                MUserCardAccount mUserCardAccount = new MUserCardAccount();
                mUserCardAccount.setUserId(userVo.getId());
                // The row is located by user id plus the same "V0" prefix that register used when
                // inserting; if either side changes the prefix, the status update matches no row.
                mUserCardAccount.setCardNo("V0" + cardNo);
                mUserCardAccount.setStatus(-1);
                mUserCardAccountService.updateStatusByCardId(mUserCardAccount);
                // The data carries the card number as sent in the request, without the "V0"
                // prefix.
                return new Result(ReturnCodeEnum.RELIEVESUCCEED.getValue(), ReturnCodeEnum.RELIEVESUCCEED.getDisplay(), cardNo);
            }
        }
        // Any reply without "result", or with a code other than "60" or "00", ends here.
        return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败");
    }

    @Override
    public Result<Map<String, Object>> GetMemberQrCode(VipCardDto vipCardDto) throws Exception {
        return null;
    }

    /**
     * Looks up the card configuration by member type id. When none exists it still answers
     * SUCCEED, with an empty string as data instead of an entity.
     */
    @Override
    public Result<MCardConfigEntity> getVipConfig(VipCardDto vipCardDto) throws Exception {
        // 根据会员类型id 查找
        MCardConfigEntity bymCardConfig = mCardConfigMapper.load(vipCardDto.getVipTypeId());
        if (null != bymCardConfig) {
            return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(), bymCardConfig);
        }

        return new Result(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(), "");
    }

    public Result setVipIsDefault(VipCardDto vipCardDto) {
        return null;
    }

    @Override
    public Result payByQrCode(VipCardDto vipCardDto) {
        return null;
    }

    public Result getRecordList(VipCardDto vipCardDto) {
        return null;
    }

    /**
     * Passes the request's user view id straight to the mapper, without the getUser lookup, and
     * always answers SUCCEED whatever the update affected.
     */
    @Override
    public Result syncWxCard(VipCardDto vipCardDto) {
        // 根据user和cardno修改 是否者添加到微信卡包字段
        mUserCardAccountMapper.updateToWxCardByCard(vipCardDto.getUserViewId(), vipCardDto.getCardNo());
        return new Result<>(ReturnCodeEnum.SUCCEED);
    }

    /**
     * Charges an amount against the user's card on the gateway. On success it returns the
     * remaining balance scaled back by 0.01; an unknown user fails before any call.
     */
    @Override
    public Result<Map<String, Object>> consumption(VipCardDto vipCardDto) throws Exception {
        GetUserVo getUserVo = getUser(vipCardDto.getUserViewId());
        if (getUserVo == null) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "失败");
        }
        HashMap<String, String> dtoMap = new HashMap<>();
        // 消费金额
        BigDecimal multiply = vipCardDto.getConsume().multiply(new BigDecimal("100"));
        dtoMap.put("queryid", String.valueOf(UUID.randomUUID()));
        dtoMap.put("openid", getUserVo.getOpenId());
        dtoMap.put("unionid", getUserVo.getUnionId());
        dtoMap.put("consume", multiply.toString());
        dtoMap.put("Content-Type", "application/x-www-form-urlencoded");
        log.info("======消费调用接口入参是:{}", JSON.toJSONString(dtoMap));
        String response = HttpClientUtils.simpleGetInvoke(consumptionUrl, dtoMap);
        log.info("======消费调用接口出参是：{}" + JSON.toJSONString(response));
        Map<String, Object> voMap = new HashMap<>();
        JSONObject jsonObject = JSON.parseObject(response);
        if (jsonObject.getString("result") != null) {
            String result1 = jsonObject.getString("result");
            if ("00".equals(result1)) {
                //消费成功
                String bal = jsonObject.getString("balance");
                // The gateway's balance comes back in the same units as "consume", so 0.01 brings
                // it back, e.g. "8750" becomes 87.50.
                BigDecimal decimal = new BigDecimal(bal);
                BigDecimal balance = decimal.multiply(new BigDecimal("0.01"));
                voMap.put("balance", balance);
                return new Result<>(ReturnCodeEnum.SUCCEED.getValue(),ReturnCodeEnum.SUCCEED.getDisplay(),voMap);
            } else if ("90".equals(result1)) {
                // 消费失败,默认只消费绑定第一张卡
                return new Result<>(ReturnCodeEnum.ERROR.getValue(), "消费失败,默认只消费绑定第一张卡");
            }
        }
        // Reached for a reply without "result" or with a code other than "00" and "90", with an
        // empty message.
        return new Result(ReturnCodeEnum.ERROR, "");
    }

    /**
     * Returns the tenant's card list exactly as the mapper gives it, with no gateway call.
     */
    public List<MTenantCardEntity> getTenantIdVip(Long tenantId) {
        // 根据租户id
        return mTenantCardMapper.getAll(tenantId);
    }


    /**
     * Resolves the identity used by every gateway call through two remote lookups: the user by
     * view id, then that user's record on one fixed channel. It returns null when either lookup
     * finds nothing, and the union id is taken from the channel's threeParameters field.
     */
    GetUserVo getUser(Long userViewId) {
        // 调用base查询数据
        // userviewid-> userid
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        if (user == null) {
            return null;
        }
        Long userId = user.getId();
        // 查询用户的openid和unionid  channelid 18
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(userId, (long) GeeCakeConstant.SWEET_STREET_ID);
        if (userChannel == null) {
            return null;
        }
        GetUserVo getUserVo = new GetUserVo();
        getUserVo.setId(userId);
        getUserVo.setPhone(user.getPhone());
        getUserVo.setOpenId(userChannel.getOpenId());
        getUserVo.setUnionId(userChannel.getThreeParameters());
        return getUserVo;
    }
}
