/*
 * Implements the IVipCard card operations for one card type. Each operation turns a VipCardDto
 * into a DigiWinReq and sends it through digiWinClient.send with a service name, the tenant id as
 * text and the vipTypeId, then reads the JSON reply's success and datas fields. register and
 * getVipInformation also copy remote cards into local MUserCardAccount rows, and a user's first
 * card becomes the default. recharge creates a payment order through either the Douyin branch or a
 * signed WeChat JSAPI order. buildMReceiptRecord then stores a receipt row and caches the amounts
 * in Redis, keyed by the same order id. setVipIsDefault and syncWxCard change only local tables.
 */
package com.sellario.server.factory.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.constants.Result;
import com.sellario.domain.MCardConfigEntity;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.WxConfigEntity;
import com.sellario.domain.digiwin.MemberCardPreRechargeEntity;
import com.sellario.dto.VipCardDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.factory.IVipCard;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.domain.MReceiptRecordEntity;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.server.MReceiptRecordService;
import com.sellario.server.constants.CardConstant;
import com.sellario.server.dao.mapper.MCardConfigMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.feignclient.WxPayClient;
import com.sellario.server.service.serviceimpl.MUserCardAccountServiceImpl;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.WxConfigService;
import com.sellario.service.douying.DYService;
import com.sellario.util.JSONUtil;
import com.sellario.util.SignUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.BaseResponse;
import com.sellario.vo.DigiWinCard;
import com.sellario.vo.DigiWinReq;
import com.sellario.vo.RequestCreateOrderVo;
import com.sellario.vo.VIPCardVo;
import com.sellario.vo.VIPDetailedVo;
import com.sellario.vo.WxPrePayResult;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The bean name is the key Spring registers this IVipCard implementation under, so any caller that
 * picks a card implementation by bean name must use this exact string.
 */
@Component("digiwin_vip_card")
public class DigiVipCard implements IVipCard, Serializable {

    private final static Logger log = LoggerFactory.getLogger(DigiVipCard.class);

    //抖音支付的支付类型
    private Integer DOUYIN=5;


    @Autowired
    private WxConfigService wxConfigService;

    @DubboReference
    private MReceiptRecordService mReceiptRecordService;

    @Autowired
    private WxPayClient wxPayClient;

    @Autowired
    private DigiWinClient digiWinClient;
    /**
     * Used only as payNotifyUrl on the WeChat order; the Douyin order built in recharge sets no
     * notify address here.
     */
    @Value("${wxpay.digiRechargeNotify}")
    private String digiRechargeNotify;
    @DubboReference
    private BaseMUserService baseMUserService;
    @Autowired
    private MUserCardAccountServiceImpl mUserCardAccountService;
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;
    @Autowired
    private MCardConfigMapper mCardConfigMapper;
    @Autowired
    private DYService dyService;


    /**
     * 开卡接口，开卡成功，返回对象
     */
    @Override
    public Result<Map<String, Object>> register(VipCardDto vipCardDto) {
        Map<String, Object> voMap = new HashMap<>();
        Long userViewId = vipCardDto.getUserViewId();
        // The local user is found by its view id, and its phone and nickname become the mobile and
        // name sent to the remote CreateMember service.
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        //接口的名称
        String serviceId = "CreateMember";

        DigiWinReq digWinReq = new DigiWinReq();
        digWinReq.setMobile(user.getPhone());
        digWinReq.setAppType("0");
        digWinReq.setOrgType("3");
        digWinReq.setName(user.getNickName());

        // Every remote call in this class passes the same routing values: the service name, the
        // tenant id converted to a string with + "", and the vipTypeId from the request.
        String result = digiWinClient.send(serviceId, digWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        // success is read as text and tested with contains("true"), so a reply of true opens the
        // card locally and a reply of false falls through to flag 0.
        String success = jsonObject.getString("success");
        //开卡成功
        if (success.contains("true")) {
            //存入商家与会员底下的数据
            String datas = jsonObject.getString("datas");
            VIPCardVo vipCardVo = JSON.parseObject(datas, VIPCardVo.class);
            //判断该会卡号是否已存在
            MUserCardAccount mUserCardAccount1 = mUserCardAccountMapper
                    .getByCardno(vipCardVo.getCardno(), user.getId());
            if (null == mUserCardAccount1) {
                MUserCardAccount mUserCardAccount = new MUserCardAccount();
                // The user's existing card rows decide the default flag: with no rows (null or
                // empty list) the new card gets isDefault 1, while a user who already has two
                // cards gets 0.
                List<MUserCardAccount> allByUserId = mUserCardAccountMapper.getAllByUserIdNo1(user.getId());
                if (null == allByUserId || allByUserId.isEmpty()) {
                    //用户首次开卡，默认为默认卡
                    mUserCardAccount.setIsDefault(1L);
                } else {
                    //默认不是默认卡
                    mUserCardAccount.setIsDefault(0L);
                }
                //会员卡
                mUserCardAccount.setCardType(CardConstant.DIGIWIN_CARD);
                //开头固定添加V0
                mUserCardAccount.setCardNo("V0" + vipCardVo.getCardno());
                // The local balance always starts at zero and the password is the placeholder
                // "-1"; the remote side keeps the real account.
                mUserCardAccount.setAccount(BigDecimal.ZERO);
                mUserCardAccount.setTenantId(vipCardDto.getTenantId());
                mUserCardAccount.setUserId(user.getId());
                mUserCardAccount.setCardPassword("-1");
                //会员唯一ID，调用需要使用
                mUserCardAccount.setVipNumber(vipCardVo.getMemberId());
                mUserCardAccount.setVipTypeId(vipCardDto.getVipTypeId());
                mUserCardAccountService.insert(mUserCardAccount);

                //返回是否为微信会员卡
                MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(vipCardDto.getVipTypeId());
                voMap.put("isWxCard", mCardConfigEntity.getIsWxCard());
                voMap.put("wxCardId", mCardConfigEntity.getWxCardId());
                voMap.put("cardNo", mUserCardAccount.getCardNo());
                voMap.put("flag", 1);
                return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
            }
            // When a row for this card number and user already exists, the code is still SUCCEED
            // but the data is null, so callers cannot read flag in this case.
            return new Result(ReturnCodeEnum.SUCCEED, "该会员卡已绑定", null);
        }
        // flag 0 marks a failed remote open while the result code stays SUCCEED; callers must
        // check flag, not the code.
        voMap.put("flag", 0);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    public Result<Map<String, Object>> recharge(VipCardDto vipCardDto) {
        log.info("======进入鼎捷充值接口，参数打印======{}", JSON.toJSONString(vipCardDto));

        try {
            // This one id serves as the provider's out order number, the receipt orderId and the
            // Redis key, which ties the three together.
            Long orderId = UniqueKeyGenerator.generateViewId();
            if(vipCardDto.getPayType().equals(DOUYIN)){
                DouyinMiniappData miniappData = dyService.selectByTenant(vipCardDto.getTenantId());
                PayDYDto payDYDto=new PayDYDto();
                payDYDto.setApp_id(miniappData.getAppId());
                // Douyin takes the amount in cents: payable "12.34" becomes 1234, and intValue
                // drops any fraction below a cent, so "0.005" becomes 0.
                payDYDto.setTotal_amount(new BigDecimal(vipCardDto.getPayable()).multiply(BigDecimal.valueOf(100)).intValue());
                payDYDto.setSubject("电子会员卡充值");
                payDYDto.setOut_order_no(orderId.toString());
                payDYDto.setValid_time(86400);
                payDYDto.setBody("鼎捷会员充值");
                log.info("====抖音支付参数====="+ JSON.toJSONString(payDYDto));
                com.base.server.common.constants.Result dyPay= dyService.dyPay(payDYDto);
                log.info("===抖音支付成功dyPay:{}",dyPay);
                // The receipt and Redis entry are written only when the Douyin result code equals
                // SUCCEED; any other code returns ERROR with no record.
                if(dyPay.getCode()==ReturnCodeEnum.SUCCEED.getValue().intValue()){
                    //保存支付记录
                    buildMReceiptRecord(vipCardDto, orderId);
                    return new Result(ReturnCodeEnum.SUCCEED,dyPay.getData());
                }else{
                   return new Result(ReturnCodeEnum.ERROR.getValue(),"支付失败");
                }
            }else{
                // The WeChat app id selects the merchant code and signing key; a missing config
                // throws and ends in the catch below.
                WxConfigEntity config = wxConfigService.getConfig(vipCardDto.getAppId());
                String payAppCode = config.getPayAppCode();
                String payMchCode = config.getPayMchCode();
                String paySignKey = config.getPaySignKey();
                RequestCreateOrderVo requestCreateOrderVo = new RequestCreateOrderVo();
                requestCreateOrderVo.setPayChannel("WECHAT");
                requestCreateOrderVo.setPayType("JSAPI");
                requestCreateOrderVo.setMchCode(payMchCode);
                requestCreateOrderVo.setServiceCode("电子会员卡充值");
                requestCreateOrderVo.setUserSign(vipCardDto.getOpenId());
                requestCreateOrderVo.setOutTradeNo(orderId + "");
                // Unlike the Douyin branch, amounts here stay in the payable unit as BigDecimal,
                // and the actual and total amounts are the same value.
                requestCreateOrderVo.setActuallyAmount(new BigDecimal(vipCardDto.getPayable()));
                requestCreateOrderVo.setTotalAmount(new BigDecimal(vipCardDto.getPayable()));
                requestCreateOrderVo.setProductInfo("鼎捷会员充值");
                requestCreateOrderVo.setNonceStr(SignUtil.getNonceStr());
                requestCreateOrderVo.setApplyCode(payMchCode);
                requestCreateOrderVo.setPayNotifyUrl(digiRechargeNotify);

                // The sign is computed from every field set above and then set last; changing any
                // field after this line would make the sign no longer match the request.
                Map<String, String> keyAndValue = SignUtil.getKeyAndValue(requestCreateOrderVo);
                String sign = SignUtil.createSign(keyAndValue, paySignKey);
                requestCreateOrderVo.setSign(sign);
                log.info("====微信支付参数====="+ JSON.toJSONString(requestCreateOrderVo));
                BaseResponse<String> wxpay = wxPayClient.wxpay(requestCreateOrderVo);

                String data = wxpay.getData();
                log.info("========wxPay:" + JSON.toJSONString(wxpay));
                WxPrePayResult wxPrePayResult = JSONObject.parseObject(data, WxPrePayResult.class);
                log.info("========wxPayMpOrderResult:" + JSON.toJSONString(wxPrePayResult));

                buildMReceiptRecord(vipCardDto, orderId);

                // Only errCode "0" returns the parsed prepay result; any other code falls through
                // to the BUSINESS_ERROR result after the try.
                if (wxpay.getErrCode().equals("0")) {
                    return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), wxPrePayResult);
                }
            }

        } catch (Exception e) {
            // Any exception in either branch, such as a null config, a bad payable string or a
            // failed remote call, is logged and turned into ERROR.
            log.error("微信支付失败,原因:{}", e.getMessage(), e);
            return new Result(ReturnCodeEnum.ERROR.getValue(), "支付失败");
        }
        // Reached only from the WeChat branch when errCode is not "0".
        return new Result(ReturnCodeEnum.BUSINESS_ERROR, "微信支付失败", null);
    }

    /**
     * Both payment branches call this with the same orderId they sent to the provider, so the
     * receipt and the cached amounts can be found by that id.
     */
    private void buildMReceiptRecord(VipCardDto vipCardDto, Long orderId) {
        //保存支付记录
        MReceiptRecordEntity mReceiptRecordEntity = new MReceiptRecordEntity();
        mReceiptRecordEntity.setOrderId(orderId);
        mReceiptRecordEntity.setPrice(new BigDecimal(vipCardDto.getPayable()));
        mReceiptRecordEntity.setOpenId(vipCardDto.getOpenId());
        mReceiptRecordEntity.setRemark("鼎捷会员充值");
        mReceiptRecordEntity.setType(10);
        // orderCode holds the card number, not an order number, and the receipt type is fixed at
        // 10.
        mReceiptRecordEntity.setOrderCode(vipCardDto.getCardNo());
        mReceiptRecordEntity.setTenantId(vipCardDto.getTenantId());
        mReceiptRecordService.insert(mReceiptRecordEntity);
        log.info("===mReceiptRecordEntity 保存信息:{}", mReceiptRecordEntity);

        //将充值和赠送的钱存到redis，方便回调去取
        MemberCardPreRechargeEntity memberCardPreRechargeEntity = new MemberCardPreRechargeEntity();
        memberCardPreRechargeEntity.setPayable(vipCardDto.getPayable());
        memberCardPreRechargeEntity.setAmount(vipCardDto.getAmount());
        memberCardPreRechargeEntity.setSendAmount(vipCardDto.getSendAmount());
        memberCardPreRechargeEntity.setTenantId(vipCardDto.getTenantId()+"");
        log.info("===将充值和赠送的钱存到redis，方便回调去取===，orderid：{},参数：{}", orderId, memberCardPreRechargeEntity);
        // The key is the order id as text and the value is JSON of payable, amount, sendAmount and
        // tenantId; the expiry argument of 60 means a reader must fetch it within that window or
        // find nothing.
        RedisClientUtil.set(orderId + "", JSON.toJSONString(memberCardPreRechargeEntity), 60L);
    }

    @Override
    public Result<Map<String, Object>> consumption(VipCardDto vipCardDto) {
        String cardNo = vipCardDto.getCardNo();
        Long orderNo = vipCardDto.getOrderNo();
        BigDecimal consume = vipCardDto.getConsume();

        DigiWinReq digiWinReq = new DigiWinReq();
        digiWinReq.setOrgType("3");
        // The consumed BigDecimal becomes orderAmount as text and points are fixed at "0"; the
        // single card entry copies these same strings, so consume 25.50 gives an order amount and
        // a card amount of "25.50".
        digiWinReq.setOrderAmount(consume + "");
        digiWinReq.setPointAmount("0");
        //订单id
        digiWinReq.setOrderNo(orderNo + "");

        DigiWinCard digiWinCard = new DigiWinCard();
        digiWinCard.setAmount(digiWinReq.getOrderAmount());
        digiWinCard.setGetPoint(digiWinReq.getPointAmount());
        digiWinCard.setCardNo(cardNo);

        List<DigiWinCard> cards = new ArrayList<>();
        cards.add(digiWinCard);
        digiWinReq.setCards(cards);

        String result = digiWinClient.send("MemberPay", digiWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        // success is read as a Boolean here; true returns SUCCEED with no data and anything else
        // returns ERROR.
        if (jsonObject.getObject("success", Boolean.class)) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR, "鼎捷会员卡调用失败", null);

    }

    /**
     * 查询消费记录
     */
    public Result<Map<String, Object>> record(VipCardDto vipCardDto) {
        Map<String, Object> voMap = new HashMap<>();

        String serviceId = "BillQuery";
        DigiWinReq digWinReq = new DigiWinReq();
        digWinReq.setCardNo(vipCardDto.getCardNo());
        // A fixed begin date with the caller's endTime makes the query cover the card's whole
        // history up to that end time.
        digWinReq.setBeginDate("2015-01-01");
        digWinReq.setEndDate(vipCardDto.getEndTime());
        String result = digiWinClient.send(serviceId, digWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        String success = jsonObject.getString("success");
        if (success.contains("true")) {
            //获取所有数据对象
            List<VIPDetailedVo> data = JSONUtil.parseList(jsonObject.getString("datas"), VIPDetailedVo.class);
            for (VIPDetailedVo datum : data) {
                datum.setAccount_time(datum.getBillDate() + " " + datum.getBillTime());
                // Entries whose billName is 卡充值 or whose description is 消费退款 are labeled 充值; every
                // other entry uses its description as the type.
                if (datum.getBillName().equals("卡充值") || datum.getDescription().equals("消费退款")) {
                    datum.setAccount_type("充值");
                } else {
                    datum.setAccount_type(datum.getDescription());
                }

                datum.setAccount(datum.getAmount());
                datum.setOrgname("示例门店");
                datum.setOutnum(datum.getBillNo());
                // Every entry gets balance "0" and the fixed store name set above, so neither
                // value comes from the remote record.
                datum.setBalance(BigDecimal.ZERO.toString());
            }
            voMap.put("data", data);

        }
        // A failed query still returns SUCCEED, with an empty map that has no data key.
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    @Override
    public Result<Map<String, Object>> refund(VipCardDto vipCardDto) {
        DigiWinReq digiWinReq = new DigiWinReq();
        digiWinReq.setOrderNo(vipCardDto.getOrderNo() + "");
        digiWinReq.setRefundOrderNo(vipCardDto.getRefundOrderNo());
        // The refund sends the original order number plus refundOrderNo; the amount string is used
        // both for the order and for the single card entry, with points fixed at "0".
        digiWinReq.setOrderAmount(vipCardDto.getAmount());
        digiWinReq.setOrgType("3");

        DigiWinCard digiWinCard = new DigiWinCard();
        digiWinCard.setAmount(digiWinReq.getOrderAmount());
        digiWinCard.setGetPoint("0");
        digiWinCard.setCardNo(vipCardDto.getCardNo());

        List<DigiWinCard> cards = new ArrayList<>();
        cards.add(digiWinCard);
        digiWinReq.setCards(cards);

        String result = digiWinClient.send("MemberPayRefund", digiWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.getObject("success", Boolean.class)) {
            return new Result(ReturnCodeEnum.SUCCEED);
        }
        return new Result(ReturnCodeEnum.ERROR, "鼎捷会员卡调用失败", null);

    }

    /**
     * 获取会员信息
     */
    @Override
    public Result<Map<String, Object>> getVipInformation(VipCardDto vipCardDto) {
        Map<String, Object> voMap = new HashMap<>();
        //用户
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        //接口的名称
        String serviceId = "QueryMember";

        DigiWinReq digWinReq = new DigiWinReq();
        digWinReq.setMobile(user.getPhone());
        // The query is by the user's phone, so it can return several cards belonging to one remote
        // member.
        digWinReq.setWithAccount("1");

        String result = digiWinClient.send(serviceId, digWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        String success = jsonObject.getString("success");
        //查询成功
        if (success.contains("true")) {
            //存入商家与会员底下的数据
            String datas = jsonObject.getString("datas");
            // The reply nests two levels: datas is an object holding memberId and a second datas
            // list of cards.
            JSONObject jsonObject1 = JSON.parseObject(datas);
            String memberId = jsonObject1.getString("memberId");
            List<VIPCardVo> results = JSONUtil.parseList(jsonObject1.getString("datas"), VIPCardVo.class);
            // Only cards whose type is 1 are kept; all later steps and the reply use this filtered
            // list.
            List<VIPCardVo> collect = results.stream().filter(x -> x.getType() == 1).collect(Collectors.toList());
            // Each remote card is matched to a local row by its number and the user id; a missing
            // row is created, and an existing row supplies isDefault and toWxCard.
            collect.stream().forEach(x -> {
                //判断该会卡号是否已存在
                MUserCardAccount mUserCardAccount1 = mUserCardAccountMapper
                        .getByCardno(x.getNo(), user.getId());
                if (null == mUserCardAccount1) {
                    MUserCardAccount mUserCardAccount = new MUserCardAccount();
                    List<MUserCardAccount> allByUserId = mUserCardAccountMapper
                            .getAllByUserIdNo1(user.getId());
                    //会员卡默认不是默认卡
                    mUserCardAccount.setIsDefault(0L);
                    // The 0 set just above is overwritten here: a user with no existing rows gets
                    // 1, anyone else gets 0.
                    if (null == allByUserId || allByUserId.isEmpty()) {
                        mUserCardAccount.setIsDefault(1L);
                    } else {
                        mUserCardAccount.setIsDefault(0L);
                    }
                    //会员卡
                    mUserCardAccount.setCardType(CardConstant.DIGIWIN_CARD);
                    mUserCardAccount.setCardNo(x.getNo());
                    mUserCardAccount.setAccount(BigDecimal.ZERO);
                    mUserCardAccount.setTenantId(vipCardDto.getTenantId());
                    mUserCardAccount.setUserId(user.getId());
                    mUserCardAccount.setCardPassword("-1");
                    //会员唯一ID，调用需要使用
                    mUserCardAccount.setVipNumber(memberId);
                    mUserCardAccount.setVipTypeId(vipCardDto.getVipTypeId());
                    // Both the creator name and the cardholder come from adminUserName in the
                    // request.
                    mUserCardAccount.setCreaterName(vipCardDto.getAdminUserName());
                    mUserCardAccount.setCardholder(vipCardDto.getAdminUserName());
                    mUserCardAccountService.insert(mUserCardAccount);
                    //返回会员数据
                    x.setIsDefault(mUserCardAccount.getIsDefault());
                    // A newly created card reports toWxCard 1 in the reply, while an existing card
                    // reports the value stored in its row.
                    x.setToWxCard(1);
                } else {
                    x.setIsDefault(mUserCardAccount1.getIsDefault());
                    x.setToWxCard(mUserCardAccount1.getToWxCard());

                }
                // isWxCard and wxCardId come from the config for the request's vipTypeId, so every
                // card in the reply gets the same values.
                MCardConfigEntity mCardConfigEntity = mCardConfigMapper.load(vipCardDto.getVipTypeId());
                Integer isWxCard = mCardConfigEntity.getIsWxCard();
                x.setIsWxCard(mCardConfigEntity.getIsWxCard());
                x.setWxCardId(mCardConfigEntity.getWxCardId());
                x.setMemberId(memberId);
                x.setCardno(x.getNo());
                // balance_i is the remote amount as text, and cardno repeats no, so the reply
                // fields match the shape register returns.
                x.setBalance_i(x.getAmount().toString());
            });
            voMap.put("data", collect);
            voMap.put("flag", 1);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
        }
        // flag 0 marks a failed remote query, again under a SUCCEED code.
        voMap.put("flag", 0);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    @Override
    public Result<Map<String, Object>> relieve(VipCardDto vipCardDto) {
        return null;
    }

    /**
     * 充值试算接口
     * 根据卡号以及要充值金额获取要赠送的金额
     */
    @Override
    public Result preRecharge(VipCardDto vipCardDto) {
        // The amount is sent to MemberCardPreRecharge, and datas is parsed into
        // MemberCardPreRechargeEntity, the same type buildMReceiptRecord later caches in Redis.
        String cardNo = vipCardDto.getCardNo();
        String amount = vipCardDto.getAmount();
        log.info("=====调用鼎捷充值试算接口，卡号：{},实际支付：{}=====", cardNo, amount);
        DigiWinReq digiWinReq = new DigiWinReq();
        digiWinReq.setAmount(amount);
        digiWinReq.setCardNo(cardNo);
        digiWinReq.setOrgType("3");
        String result = digiWinClient.send("MemberCardPreRecharge", digiWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSONObject.parseObject(result);
        if (jsonObject.getObject("success", Boolean.class)) {
            MemberCardPreRechargeEntity memberCardPreRechargeEntity = jsonObject
                    .getObject("datas", MemberCardPreRechargeEntity.class);
            return new Result(ReturnCodeEnum.SUCCEED, memberCardPreRechargeEntity);
        }
        return new Result(ReturnCodeEnum.ERROR, "鼎捷系统调用失败", null);
    }

    @Override
    public Result MemberCardRechargeAmountList(VipCardDto vipCardDto) {
        DigiWinReq digiWinReq = new DigiWinReq();
        digiWinReq.setCardNo(vipCardDto.getCardNo());
        String result = digiWinClient.send("MemberCardRechargeAmountList", digiWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSONObject.parseObject(result);
        // On success the top-level otherAmount (as an Integer), rechargeMin and rechargeMax (as
        // text) and the datas array are copied into the reply unchanged.
        if (jsonObject.getObject("success", Boolean.class)) {
            Map<String, Object> resultMap = new HashMap<>();
            Integer otherAmount = jsonObject.getInteger("otherAmount");
            String rechargeMin = jsonObject.getString("rechargeMin");
            String rechargeMax = jsonObject.getString("rechargeMax");
            JSONArray datas = jsonObject.getJSONArray("datas");
            resultMap.put("otherAmount", otherAmount);
            resultMap.put("rechargeMin", rechargeMin);
            resultMap.put("rechargeMax", rechargeMax);
            resultMap.put("datas", datas);
            return new Result(ReturnCodeEnum.SUCCEED, resultMap);
        }
        return new Result(ReturnCodeEnum.ERROR, "鼎捷系统调用失败",null);
    }

    /**
     * 查询动态验证码
     */
    @Override
    public Result<Map<String, Object>> GetMemberQrCode(VipCardDto vipCardDto) {
        Map<String, Object> voMap = new HashMap<>();

        String serviceId = "GetMemberQrCode";
        String cardNo = vipCardDto.getCardNo();
        DigiWinReq digWinReq = new DigiWinReq();
        digWinReq.setMemberId(vipCardDto.getMemberId());
        digWinReq.setCardNo(cardNo);

        String result = digiWinClient.send(serviceId, digWinReq, vipCardDto.getTenantId() + "", vipCardDto.getVipTypeId());
        JSONObject jsonObject = JSON.parseObject(result);
        String success = jsonObject.getString("success");
        // The datas string is returned under the key code; on failure the result is still SUCCEED,
        // with an empty map.
        if (success.contains("true")) {
            //获取所有数据对象
            String datas = jsonObject.getString("datas");
            voMap.put("code", datas);
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), voMap);
    }

    /**
     * 获取开卡配置信息
     */
    @Override
    public Result<MCardConfigEntity> getVipConfig(VipCardDto vipCardDto) throws Exception {
        // A missing config still returns SUCCEED, with an empty string as data instead of null.
        MCardConfigEntity bymCardConfig = mCardConfigMapper.load(vipCardDto.getVipTypeId());
        if (null != bymCardConfig) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), bymCardConfig);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "");
    }

    /**
     * Clears the default flag on every card of this type that is currently default, then writes
     * the requested flag on the given card. This order matters: with the steps reversed,
     * re-selecting a card that is already default would end with it cleared. Example: cards A
     * (default) and B with a request for B and isDefault 1 set A to 0 and then B to 1. A user with
     * no cards gets ERROR.
     */
    public Result setVipIsDefault(VipCardDto vipCardDto) {
        List cardNoList = new ArrayList();
        String cardNo = vipCardDto.getCardNo();
        Long tenantId = vipCardDto.getTenantId();
        Long isDefault = vipCardDto.getIsDefault();
        Long userViewId = vipCardDto.getUserViewId();
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        List<MUserCardAccount> allByUserId = mUserCardAccountMapper
                .getAllByUserIdNo1(user.getId());
        if (allByUserId != null && allByUserId.size() > 0) {
            //找出当前的默认会员卡
            List<String> collect = allByUserId.stream()
                    .filter(x -> x.getCardType() == CardConstant.DIGIWIN_CARD && x.getIsDefault() == 1L)
                    .map(x -> x.getCardNo()).collect(Collectors.toList());
            if (collect != null && collect.size() > 0) {
                // 先把原有的默认卡更新掉
                mUserCardAccountMapper.updateCardIsDefault(collect, tenantId, 0);
            }
            cardNoList.add(cardNo);
            // isDefault is unboxed with intValue, so a request without isDefault throws here after
            // the old defaults have already been cleared.
            mUserCardAccountMapper.updateCardIsDefault(cardNoList, tenantId, isDefault.intValue());
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "");
        }
        return new Result(ReturnCodeEnum.ERROR.getValue(), "该用户还未注册会员卡", "");
    }

    @Override
    public Result payByQrCode(VipCardDto vipCardDto) {
        return null;
    }

    /**
     * 获取消费记录
     */
    public Result getRecordList(VipCardDto vipCardDto) {
        return null;
    }

    /**
     * 同步微信卡包
     */
    @Override
    public Result syncWxCard(VipCardDto vipCardDto) {
        // Marks the card as synced by user view id and card number, and returns SUCCEED whether or
        // not a row matched.
        mUserCardAccountMapper.updateToWxCardByCard(vipCardDto.getUserViewId(), vipCardDto.getCardNo());
        return new Result(ReturnCodeEnum.SUCCEED);
    }
}
