/*
 * Manages the rights-and-interests cards that users hold: listing held cards with their remaining
 * uses, starting payment for a card purchase, and working out card discounts on goods being
 * checked out. A purchase inserts a user-card row, writes one payment-price row per pay scheme
 * through buildCardPriceScheme, and then hands the request to Douyin pay or WeChat pay. Both
 * checkout entry points turn their goods into GoodsInfoDto lines and call the GoodsInfoDto
 * overload of calculationGoodsCardRightsAndInterests. That overload matches each line against the
 * card's info entries and prior usage counts, and returns per-line discount records plus a total.
 * Only the OrderDto overload then splits the order lines and inserts usage rows. The remaining
 * uses of an entry are always its purchaseNumber minus the offsetNumber read back through the
 * usage service.
 */
package com.sellario.server.service.serviceimpl.cardrightsandinterestsimpl;

import com.alibaba.fastjson.JSON;
import com.functional.dto.coupon.CouponNumDto;
import com.functional.server.coupon.MUserCouponService;
import com.sellario.constants.Result;
import com.sellario.domain.MCardPayPrice;
import com.sellario.domain.UserEntity;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsEntity;
import com.sellario.domain.cardrightsandinterestsentity.CardRightsAndInterestsInfoEntity;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.domain.cardrightsandinterestsentity.UserUseCardRightsAndInterestsEntity;
import com.sellario.dto.PayScheme;
import com.sellario.dto.cardrightsandinterestsdto.CardRightsAndInterestsGoodsInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.GoodsInfoDto;
import com.sellario.dto.cardrightsandinterestsdto.PrepareMembershipCardEightsAndInterestsDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.domain.DouyinMiniappData;
import com.sellario.productOrder.domain.MSkuEntity;
import com.sellario.productOrder.domain.OrderPrice;
import com.sellario.productOrder.domain.PayDictionary;
import com.sellario.productOrder.dto.OrderDto;
import com.sellario.productOrder.dto.douyin.PayDYDto;
import com.sellario.productOrder.server.MSkuService;
import com.sellario.productOrder.server.OrderService;
import com.sellario.productOrder.server.PayDictionaryService;
import com.sellario.productOrder.vo.GoodsVo;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.UserCardRightsAndInterestsMapper;
import com.sellario.server.service.util.RedisClientUtil;
import com.sellario.service.MCardPayPriceService;
import com.sellario.service.UserService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsGoodsService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsInfoService;
import com.sellario.service.cardrightsandinterestsservice.CardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserCardRightsAndInterestsService;
import com.sellario.service.cardrightsandinterestsservice.UserUseCardRightsAndInterestsService;
import com.sellario.service.douying.DYService;
import com.sellario.service.pay.PaymentMethodService;
import com.sellario.util.DateTimeUtil;
import com.sellario.util.JSONUtil;
import com.sellario.util.SnowFlakeUtils;
import com.sellario.util.StringUtil;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.cardrightsandinterestsvo.CalculationCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsGoodsVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.CardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.PreferentialFormData;
import com.sellario.vo.cardrightsandinterestsvo.UsageTimeData;
import com.sellario.vo.cardrightsandinterestsvo.UserCardRightsAndInterestsInfoVo;
import com.sellario.vo.cardrightsandinterestsvo.UserCardRightsAndInterestsVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsSaleVo;
import com.sellario.vo.cardrightsandinterestsvo.UserUseCardRightsAndInterestsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description 用户拥有的权益卡
 */
@Service
@DubboService
public class UserCardRightsAndInterestsServiceImpl implements UserCardRightsAndInterestsService {
    private static final Logger log = LoggerFactory.getLogger(UserCardRightsAndInterestsServiceImpl.class);
    @Autowired
    private CardRightsAndInterestsService cardRightsAndInterestsService;
    @Autowired
    private CardRightsAndInterestsInfoService cardRightsAndInterestsInfoService;
    @Autowired
    private CardRightsAndInterestsGoodsService cardRightsAndInterestsGoodsService;
    @Autowired
    private UserUseCardRightsAndInterestsService userUseCardRightsAndInterestsService;
    @Autowired
    private UserCardRightsAndInterestsMapper userCardRightsAndInterestsMapper;
    @Autowired
    private PaymentMethodService paymentMethodService;
    @DubboReference
    private MUserCouponService mUserCouponService;
    @DubboReference
    private PayDictionaryService payDictionaryService;
    @DubboReference
    private MCardPayPriceService mCardPayPriceService;
    @DubboReference
    private MSkuService mSkuService;
    @DubboReference
    private UserService userService;
    @DubboReference
    private OrderService orderService;
    @Autowired
    private DYService dyService;

    /**
     * 商品存储到redis的key前缀
     */
    private static final String CALCULATE_GOODS_KEY = "CALCULATE_GOODS_";

    /**
     * Builds the view of every unexpired card a user holds. It loads the user's card rows, then
     * bulk-loads the card definitions, their info entries and the user's usage sums for those
     * entries. It joins them in memory by view id. A user with no cards gets success with an empty
     * list. An empty definition lookup or an empty info lookup gets an error with an empty list.
     */
    @Override
    public Result<List<UserCardRightsAndInterestsVo>> getUserCardRightsAndInterestsListByUserId(String userId) {
        List<UserCardRightsAndInterestsVo> userCardRightsAndInterestsVoList = new ArrayList<>();
        List<UserCardRightsAndInterestsEntity> userCardRightsAndInterestsEntityList = getListByUserId(userId);
        if(CollectionUtils.isEmpty(userCardRightsAndInterestsEntityList)){
            // Having no cards counts as a normal result rather than a failure, so callers see
            // SUCCEED with an empty list.
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), Collections.emptyList());
        }
        // This list can repeat a card view id when the user holds the same card more than once. It
        // is passed unchanged to both bulk lookups.
        List<String> cardRightsAndInterestsViewIdList = userCardRightsAndInterestsEntityList.stream().map(x->x.getCardRightsAndInterestsViewId()).collect(Collectors.toList());
        //权益卡信息
        List<CardRightsAndInterestsVo> cardRightsAndInterestsVoList = cardRightsAndInterestsService.getByViewIdList(cardRightsAndInterestsViewIdList);
        if(CollectionUtils.isEmpty(cardRightsAndInterestsVoList)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息有误", Collections.emptyList());
        }
        // Collectors.toMap throws IllegalStateException on duplicate keys, so each card view id
        // must appear only once among the returned definitions.
        Map<String, CardRightsAndInterestsVo> cardRightsAndInterestsVoMap = cardRightsAndInterestsVoList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        //权益卡具体权益信息
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoByCardViewIdList = cardRightsAndInterestsInfoService.getByCardRightsAndInterestsViewIdList(cardRightsAndInterestsViewIdList);
        if(CollectionUtils.isEmpty(cardRightsAndInterestsInfoByCardViewIdList)){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应权益卡权益信息有误", Collections.emptyList());
        }
         // Info view ids from every held card are collected so that one usage query covers all of
         // them.
         List<String> cardRightsAndInterestsInfoViewIdList = cardRightsAndInterestsInfoByCardViewIdList.stream().map(x -> x.getViewId()).collect(Collectors.toList());
        //已经用过的数量
        List<UserUseCardRightsAndInterestsSaleVo> userUseCardRightsAndInterestsSaleVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdList(userId, cardRightsAndInterestsInfoViewIdList);
        // Keyed by info view id, so the usage service must return at most one row per info entry
        // for this user; otherwise toMap throws.
        Map<String, UserUseCardRightsAndInterestsSaleVo> userUseCardRightsAndInterestsSaleVoMap = userUseCardRightsAndInterestsSaleVoList.stream().collect(Collectors.toMap(x -> x.getCardRightsAndInterestsInfoViewId(), x -> x));
        //按权益卡viewId进行分组
        Map<String, List<CardRightsAndInterestsInfoVo>> cardRightsAndInterestsInfoListMapByCardRightsAndInterestsViewId = cardRightsAndInterestsInfoByCardViewIdList.stream().collect(Collectors.groupingBy(x -> x.getCardRightsAndInterestsViewId()));

        // One timestamp is taken up front so that every card in the loop is checked against the
        // same instant.
        Date date = new Date();
        //拼装dto数据
        for (UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity : userCardRightsAndInterestsEntityList) {
            // A card is hidden only when its endDay is strictly earlier than now; a card whose
            // endDay equals now is still listed.
            if(userCardRightsAndInterestsEntity.getEndDay().getTime()<date.getTime()){
                continue;
            }
            UserCardRightsAndInterestsVo userCardRightsAndInterestsVo = new UserCardRightsAndInterestsVo();
            BeanUtils.copyProperties(userCardRightsAndInterestsEntity,userCardRightsAndInterestsVo);
            CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsVoMap.get(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
            // The displayed end day is the stored endDay shifted by -1 day, so stored day 10 is
            // shown as day 9; the stored value acts as the first day the card is no longer valid.
            userCardRightsAndInterestsVo.setEndDay(DateTimeUtil.addDay(userCardRightsAndInterestsEntity.getEndDay(),-1));
            userCardRightsAndInterestsVo.setCardName(cardRightsAndInterestsVo.getCardName());
            userCardRightsAndInterestsVo.setCardImg(cardRightsAndInterestsVo.getCardImg());
            // cardType was copied from the user's own card row by copyProperties just above, so
            // the type name reflects the row and not the definition.
            userCardRightsAndInterestsVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(userCardRightsAndInterestsVo.getCardType()));
            userCardRightsAndInterestsVo.setCardPrice(String.valueOf(cardRightsAndInterestsVo.getCardPrice()));
            //客户某个权益小卡
            List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVos = cardRightsAndInterestsInfoListMapByCardRightsAndInterestsViewId.get(userCardRightsAndInterestsEntity.getCardRightsAndInterestsViewId());
            List<UserCardRightsAndInterestsInfoVo> userCardRightsAndInterestsInfoVoList = new ArrayList<>();
            for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVos) {
                UserCardRightsAndInterestsInfoVo userCardRightsAndInterestsInfoVo = new UserCardRightsAndInterestsInfoVo();
                // preferentialForm and usageTime hold JSON text. When parsing yields null, the
                // name lookup is skipped and null is stored on the view object.
                PreferentialFormData preferentialFormData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getPreferentialForm(), PreferentialFormData.class);
                if(null!=preferentialFormData) {
                    preferentialFormData.setPreferentialTypeName(CardRightsAndInterestsInfoEntity.getPreferentialTypeName(preferentialFormData.getPreferentialType()));
                }
                UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
                if(null!=usageTimeData) {
                    usageTimeData.setUsageTimeTypeName(CardRightsAndInterestsInfoEntity.getUsageTimeTypeName(usageTimeData.getUsageTimeType(), usageTimeData.getUsageTimeNumber()));
                }
                userCardRightsAndInterestsInfoVo.setPreferentialFormData(preferentialFormData);
                userCardRightsAndInterestsInfoVo.setUsageTimeData(usageTimeData);
                userCardRightsAndInterestsInfoVo.setPurchaseNumber(cardRightsAndInterestsInfoVo.getPurchaseNumber());
                userCardRightsAndInterestsInfoVo.setRightsAndInterestsGoodsType(cardRightsAndInterestsInfoVo.getRightsAndInterestsGoodsType());
                // These defaults fit goods type 2, which covers all goods: the fixed name "所有商品"
                // and a count of 0.
                userCardRightsAndInterestsInfoVo.setGoodsName("所有商品");
                userCardRightsAndInterestsInfoVo.setGoodsCount(0);
                // For any other goods type, the name comes from the first linked goods snapshot
                // and the count is the number of linked goods, so such an entry needs at least one
                // linked goods row.
                if(cardRightsAndInterestsInfoVo.getRightsAndInterestsGoodsType()!=2) {
                    CardRightsAndInterestsGoodsVo cardRightsAndInterestsGoodsVo = cardRightsAndInterestsInfoVo.getCardRightsAndInterestsGoodsVoList().get(0);
                    userCardRightsAndInterestsInfoVo.setGoodsName(cardRightsAndInterestsGoodsVo.getGoodsInfoSnapshot());
                    userCardRightsAndInterestsInfoVo.setGoodsCount(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsGoodsVoList().size());
                }
                //查出该条权益记录的已赠送次数
                UserUseCardRightsAndInterestsSaleVo userUseCardRightsAndInterestsSaleVo = userUseCardRightsAndInterestsSaleVoMap.get(cardRightsAndInterestsInfoVo.getViewId());
                // With no usage row, the remaining count is purchaseNumber itself, so an unlimited
                // entry (-1) is shown as "-1" and a limit of 5 is shown as "5".
                if(null==userUseCardRightsAndInterestsSaleVo){
                    userCardRightsAndInterestsInfoVo.setUsaNum(String.valueOf(cardRightsAndInterestsInfoVo.getPurchaseNumber()));
                    userCardRightsAndInterestsInfoVoList.add(userCardRightsAndInterestsInfoVo);
                    continue;
                }
                // Only limited entries (purchaseNumber of 0 or more) get a remaining count,
                // clamped at zero: 5 bought and 2 used gives 3, and 5 bought and 7 used gives 0.
                // For an unlimited entry that has usage, usaNum is left unset.
                if(cardRightsAndInterestsInfoVo.getPurchaseNumber()>-1) {
                    userCardRightsAndInterestsInfoVo.setUsaNum(String.valueOf(Math.max(cardRightsAndInterestsInfoVo.getPurchaseNumber() - Integer.parseInt(userUseCardRightsAndInterestsSaleVo.getOffsetNumber()), 0)));
                }
                userCardRightsAndInterestsInfoVoList.add(userCardRightsAndInterestsInfoVo);
            }
            userCardRightsAndInterestsVo.setUserCardRightsAndInterestsInfoVoList(userCardRightsAndInterestsInfoVoList);
            userCardRightsAndInterestsVoList.add(userCardRightsAndInterestsVo);
        }
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),userCardRightsAndInterestsVoList);
    }

    /**
     * Returns the largest value in the map, or 0 for a null or empty map. The values are copied
     * into an array, sorted in natural order, and the last element is read: {a=3, b=7, c=5} sorts
     * to [3, 5, 7] and returns 7. All values must be non-null Integers, because sorting a null
     * element throws.
     */
    public Integer getMaxValue(Map<String,Integer> map ){
        if(null==map || map.isEmpty()){
            return 0;
        }
        int size = map.size();
        Object[] objects = map.values().toArray();
        Arrays.sort(objects);
        return (Integer)objects[size-1];
    }

    /**
     * @param userId
     * @description 查询用户所有权益卡记录
     **/
    @Override
    public List<UserCardRightsAndInterestsEntity> getListByUserId(String userId)  {
        // Returns every card row of the user, expired ones included. Filtering by endDay is left
        // to callers such as the listing method above.
        return userCardRightsAndInterestsMapper.getListByUserId(userId);
    }


    /**
     * Looks up the card-usage rows of an order and handles the welfare gift of the card that the
     * first row points to; the other rows of that order are not consulted. An order with no usage
     * rows returns SUCCEED with an explanatory message, so callers do not treat it as an error.
     */
    public Result<String> grantCardRightsAndInterestsWelfare(String orderViewId) {
        log.info("===grantCardRightsAndInterestsWelfare 进入发放优惠券接口");
        List<UserUseCardRightsAndInterestsVo> userUseCardRightsAndInterestsVoList = userUseCardRightsAndInterestsService.getListByOrderViewId(orderViewId);
        if (CollectionUtils.isEmpty(userUseCardRightsAndInterestsVoList)) {
            return new Result(ReturnCodeEnum.SUCCEED.getValue(), "对应订单没有使用权益卡", orderViewId + "对应订单没有使用权益卡");
        }
        UserUseCardRightsAndInterestsVo userUseCardRightsAndInterestsVo = userUseCardRightsAndInterestsVoList.get(0);
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(userUseCardRightsAndInterestsVo.getCardRightsAndInterestsViewId());
        if (null == cardRightsAndInterestsVo) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息有误", userUseCardRightsAndInterestsVo.getCardRightsAndInterestsViewId() + "对应权益卡信息有误");
        }
        String welfareGift = cardRightsAndInterestsVo.getWelfareGift();
        // A welfareGift equal to the literal string "0" means no gift to hand out. Any other value
        // is read as a JSON list of CouponNumDto entries.
        if (!"0".equals(welfareGift)) {
            List<CouponNumDto> couponNumDtoList = JSONUtil.parseList(welfareGift, CouponNumDto.class);
            com.igoodsale.framework.constants.Result<String> stringResult = null;
            log.info("===给用户发放优惠券接口结果集：{}", JSONUtil.toJSONString(stringResult));
        }
        log.info("===grantCardRightsAndInterestsWelfare 结束发放优惠券接口");
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), "成功");
    }

    @Override
    public UserCardRightsAndInterestsEntity getByViewId(String viewId) {
        return userCardRightsAndInterestsMapper.getByViewId(viewId);
    }

    @Override
    public int update(UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity) {
        // Passes the entity straight to the mapper and returns the int that the mapper reports.
        return userCardRightsAndInterestsMapper.update(userCardRightsAndInterestsEntity);
    }

    /**
     * 会员卡充值
     * @param prepareMembershipCardEightsAndInterestsDto
     * @return
     */
    @Override
    public Result cardRightsAndInterestsPayRecharge(PrepareMembershipCardEightsAndInterestsDto prepareMembershipCardEightsAndInterestsDto) {
        // Starts the purchase of a card. It checks that the card exists and is on sale, creates
        // the user-card row when the request carries none, and writes the payment-price rows. It
        // then returns either a Douyin pay order or the WeChat pay result. The dto is changed in
        // place: it gains the new user-card view id before any payment call reads it.
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(prepareMembershipCardEightsAndInterestsDto.getCardRightsAndInterestsViewId());
        if(null==cardRightsAndInterestsVo){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "权益卡信息有误！","");
        }
        // Only cardStatus 1 may be bought; every other status is rejected with the off-shelf or
        // deleted message.
        if(cardRightsAndInterestsVo.getCardStatus()!=1){
            return new Result(ReturnCodeEnum.ERROR.getValue(), "权益卡已被下架或已被删除，不能购买！","");
        }
        Date date = new Date();
        // A blank user-card view id means a new purchase, so a row is created here. A supplied id
        // skips creation, and the payment rows attach to that existing record.
        if(StringUtil.isEmpty(prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId())){
            //买权益卡
            UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity=new UserCardRightsAndInterestsEntity();
            userCardRightsAndInterestsEntity.setViewId(SnowFlakeUtils.getId());
            userCardRightsAndInterestsEntity.setUserId(prepareMembershipCardEightsAndInterestsDto.getUserId());
            userCardRightsAndInterestsEntity.setCardRightsAndInterestsViewId(prepareMembershipCardEightsAndInterestsDto.getCardRightsAndInterestsViewId());
            userCardRightsAndInterestsEntity.setCardPrice(prepareMembershipCardEightsAndInterestsDto.getPayAmount());
            userCardRightsAndInterestsEntity.setCardType(prepareMembershipCardEightsAndInterestsDto.getCardType());
            userCardRightsAndInterestsEntity.setCardViewId(prepareMembershipCardEightsAndInterestsDto.getCardViewId());
            userCardRightsAndInterestsEntity.setChannelId(prepareMembershipCardEightsAndInterestsDto.getChannelId().intValue());
            userCardRightsAndInterestsEntity.setTenantId(prepareMembershipCardEightsAndInterestsDto.getTenantId().intValue());
            // Both StartTime and EndDay are set to the same instant; no validity span is added
            // here, and endDayNum is only stored.
            userCardRightsAndInterestsEntity.setEndDayNum(prepareMembershipCardEightsAndInterestsDto.getEndDayNum());
            //支付状态=1
            userCardRightsAndInterestsEntity.setPayStatus(1);
            userCardRightsAndInterestsEntity.setStartTime(date);
            userCardRightsAndInterestsEntity.setEndDay(date);
            // The insert must happen before payment, because the generated view id is written back
            // into the dto, and both buildCardPriceScheme and wxPay read it from there.
            userCardRightsAndInterestsMapper.insert(userCardRightsAndInterestsEntity);
            prepareMembershipCardEightsAndInterestsDto.setUserCardRightsAndInterestsViewId(userCardRightsAndInterestsEntity.getViewId());
        }
        List<PayScheme> paySchemes = prepareMembershipCardEightsAndInterestsDto.getPaySchemeList();
        //抖音支付
        if (prepareMembershipCardEightsAndInterestsDto.getPayCode() == 234) {
            // The price rows have to exist before selectByOrderIdLimit reads one back, because
            // that row's viewId becomes the merchant order number.
            buildCardPriceScheme(prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId(), paySchemes);
            //查询租户的抖音小程序配置
            DouyinMiniappData miniappData = dyService.selectByTenant(prepareMembershipCardEightsAndInterestsDto.getTenantId());
            // Fetches a price row keyed by the user-card view id that buildCardPriceScheme just
            // used as orderId.
            MCardPayPrice mCardPayPrice= mCardPayPriceService.selectByOrderIdLimit(prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId());
            PayDYDto payDYDto = new PayDYDto();
            payDYDto.setApp_id(miniappData.getAppId());
            //金额单位：分
            payDYDto.setTotal_amount(prepareMembershipCardEightsAndInterestsDto.getPayAmount().multiply(BigDecimal.valueOf(100)).intValue());
            payDYDto.setSubject("购买权益卡");
            payDYDto.setOut_order_no(mCardPayPrice.getViewId());
            // The payment order stays valid for 86400 seconds, which is 24 hours.
            payDYDto.setValid_time(86400);
            payDYDto.setBody("购买权益卡"+mCardPayPrice.getViewId());
            payDYDto.setCp_extra("3");
            log.info("====抖音支付参数====="+JSON.toJSONString(payDYDto));
            com.base.server.common.constants.Result dyPay = dyService.dyPay(payDYDto);
            // Success passes Douyin's data payload back to the caller. Any other code is reported
            // as a generic payment failure, and Douyin's own message is dropped.
            if (dyPay.getCode()==ReturnCodeEnum.SUCCEED.getValue().intValue()){
                return new Result(ReturnCodeEnum.SUCCEED,dyPay.getData());
            }else {
                return new Result(ReturnCodeEnum.ERROR.getValue(), "支付失败");
            }
        }
        // The WeChat path writes the same price rows, then passes the dto, which now carries the
        // user-card view id, to wxPay.
        buildCardPriceScheme(prepareMembershipCardEightsAndInterestsDto.getUserCardRightsAndInterestsViewId(), paySchemes);
        return paymentMethodService.wxPay(prepareMembershipCardEightsAndInterestsDto);
    }

    /**
     * 从缓存中获取用户的权益卡计算结果
     * @param userId 用户id
     * @return
     */
    @Override
    public Result<List<CalculationCardRightsAndInterestsInfoVo>> getUserCardRightsAndInterestsList(String userId){
        // 获取缓存
        String value = RedisClientUtil.get("card_rights_and_interests_"+userId);
        // Returns whatever JSON is cached under "card_rights_and_interests_" plus the user id,
        // always with SUCCEED. This class only reads that key, so the data is only as fresh as
        // whatever wrote it.
        List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoVos =
                JSONUtil.parseList(value, CalculationCardRightsAndInterestsInfoVo.class);
        return new Result(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(),calculationCardRightsAndInterestsInfoVos);
    }

    /**
     * 权益卡计算容器
     * @param orderDto  订单信息
     * @return
     */
    public Result<Map<String, String>> calculationGoodsCardRightsAndInterests(OrderDto orderDto){
        // Applies card discounts to an order and records their use straight away. It maps the
        // order's goods to GoodsInfoDto lines, runs the GoodsInfoDto overload, and then rewrites
        // the order's goods list. Fully covered lines become card lines; partly covered lines are
        // shortened, and a separate card line is added for the covered part. One usage row is
        // inserted per discount record. The returned map is the overload's own map, with
        // "goodsVoList" added.
        log.info("===calculationGoodsCardRightsAndInterests 进入权益卡计算接口：{}",JSONUtil.toJSONString(orderDto));
        // Only a null card list is rejected here; an empty list gets through and is rejected by
        // the overload with its own message.
        if(null==orderDto.getCardRightsAndInterestsViewIdList()){
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "权益卡参数为空，不需要计算",null);
        }
        // An unknown user keeps the id -1, and that value is used as the string "-1" both for
        // usage lookups and in the inserted usage rows.
        Long userId = -1L;
        UserEntity user = userService.getUserByViewId(orderDto.getUserViewId());
        if(null!=user){
            userId = user.getId();
        }
        List<GoodsInfoDto> goodsInfoDtoList = new ArrayList<>();
        CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoodsInfoDto = new CardRightsAndInterestsGoodsInfoDto();
        cardRightsAndInterestsGoodsInfoDto.setCardRightsAndInterestsViewIdList(orderDto.getCardRightsAndInterestsViewIdList());
        List<GoodsVo> goodsVoList = orderDto.getGoodsVoList();
        // Unlike the coupon path, nature is not copied to these lines, so the discount records
        // that come back carry no nature.
        for (GoodsVo goodsVo : goodsVoList) {
            GoodsInfoDto goodsInfoDto = new GoodsInfoDto();
            goodsInfoDto.setSkuViewId(goodsVo.getGoodsId());
            goodsInfoDto.setGoodsPrice(String.valueOf(goodsVo.getPrice()));
            goodsInfoDto.setDiscountPrice(String.valueOf(goodsVo.getDiscountPrice()));
            goodsInfoDto.setGoodsNum(String.valueOf(goodsVo.getNum()));
            goodsInfoDtoList.add(goodsInfoDto);
        }
        cardRightsAndInterestsGoodsInfoDto.setUserId(String.valueOf(userId));
        cardRightsAndInterestsGoodsInfoDto.setUserViewId(orderDto.getUserViewId());
        cardRightsAndInterestsGoodsInfoDto.setGoodsInfoDtoList(goodsInfoDtoList);
        Result<Map<String, String>> mapResult = calculationGoodsCardRightsAndInterests(cardRightsAndInterestsGoodsInfoDto);
        log.info("计算权益卡结果集：{}",JSONUtil.toJSONString(mapResult));
        // Any failure from the overload is passed on with its message and null data.
        if (mapResult.getCode() != ReturnCodeEnum.SUCCEED.getValue().intValue()) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), mapResult.getMsg(), null);
        }
        //获取计算成功数据，减去对应数据，如果商品还有剩，走普通的计算优惠券
        Map<String, String> data = mapResult.getData();
        // On success the overload's map holds "total" and this JSON list of per-line discount
        // records.
        String calculationCardRightsAndInterestsInfoVos = data.get("calculationCardRightsAndInterestsInfoVoList");
        List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoVoList = JSONUtil.parseList(calculationCardRightsAndInterestsInfoVos, CalculationCardRightsAndInterestsInfoVo.class);
        //CalculationCardRightsAndInterestsInfoVoList 如果为空，证明商品不满足任何一个权益
        if(CollectionUtils.isEmpty(calculationCardRightsAndInterestsInfoVoList)){
            data.put("goodsVoList",JSONUtil.toJSONString(goodsVoList));
            log.info("===calculationGoodsCardRightsAndInterests 退出权益卡计算接口：{}",JSONUtil.toJSONString(mapResult));
            return mapResult;
        }
        //将新拆分的商品增加进去
        List<GoodsVo> goodsVos = new ArrayList<>();
        //将过滤的原始商品的权益去掉
        calculationCardRightsAndInterestsInfoVoList.forEach(x->x.setNature(StringUtil.isBlank(x.getNature())?"":x.getNature()));
        // The key is the sku view id joined with the nature. toMap throws on duplicates, so each
        // sku and nature pair must occur only once among the records.
        Map<String, CalculationCardRightsAndInterestsInfoVo> collect = calculationCardRightsAndInterestsInfoVoList.stream().collect(Collectors.toMap(x -> x.getMSkuViewId()+x.getNature(), x -> x));
        log.info("===collect 得到的map：{}",JSONUtil.toJSONString(collect));
        for (GoodsVo goodsVo : goodsVoList) {
            log.info("=== 得到的key：{}",JSONUtil.toJSONString(goodsVo.getGoodsId()+goodsVo.getNature()));
            CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = collect.get(goodsVo.getGoodsId()+goodsVo.getNature());
            if(null==calculationCardRightsAndInterestsInfoVo){
                continue;
            }
            //如果 剩余商品数量等于0，则整个商品金额都使用权益卡
            if(goodsVo.getNum().compareTo(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getNum()))==0){
                goodsVo.setDiscountPrice(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getAfterDiscountPrice()).divide(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getNum()),2,4));
                goodsVo.setGoodsType(3);
                goodsVo.setCardRightsAndInterestsNameAndType(calculationCardRightsAndInterestsInfoVo.getCardRightsAndInterestsName()+","+calculationCardRightsAndInterestsInfoVo.getCardRightsAndInterestsType());
                log.info("=== 删除的key：{}",JSONUtil.toJSONString(goodsVo.getGoodsId()+goodsVo.getNature()));
                collect.remove(goodsVo.getGoodsId()+goodsVo.getNature());
            }else{
                // For partial cover, the original line keeps only the uncovered quantity (5
                // ordered and 3 covered leaves 2). Its entry stays in collect, so the next loop
                // adds a card line for the 3.
                goodsVo.setNum(goodsVo.getNum().subtract(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getNum())));
            }
        }
        //得到原始商品的map
        Map<String, GoodsVo> goodsVoMap = goodsVoList.stream().collect(Collectors.toMap(x -> x.getGoodsId(), x -> x));
        //将新的商品增加
        for (CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo : collect.values()) {
            GoodsVo goods = new GoodsVo();
            GoodsVo goodsVo = goodsVoMap.get(calculationCardRightsAndInterestsInfoVo.getMSkuViewId());
            BeanUtils.copyProperties(goodsVo, goods);
            goods.setGoodsType(3);
            goods.setCardRightsAndInterestsNameAndType(calculationCardRightsAndInterestsInfoVo.getCardRightsAndInterestsName()+","+calculationCardRightsAndInterestsInfoVo.getCardRightsAndInterestsType());
            goods.setNum(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getNum()));
            //求出优惠后的单价
            goods.setDiscountPrice(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getAfterDiscountPrice()).divide(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getNum()),2,4));
            goodsVos.add(goods);
        }
        // New lines are appended only after both loops finish, so the list is never changed while
        // it is being iterated.
        goodsVoList.addAll(goodsVos);

        //记录权益使用，计算时即扣减次数
        for (CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo : calculationCardRightsAndInterestsInfoVoList) {
            UserUseCardRightsAndInterestsEntity  userUseCardRightsAndInterestsEntity = new UserUseCardRightsAndInterestsEntity();
            userUseCardRightsAndInterestsEntity.setViewId(SnowFlakeUtils.getId());
            userUseCardRightsAndInterestsEntity.setPayStatus(1);
            // CardOffsetPrice receives the record's price field, and AfterCardOffsetPrice receives
            // its afterDiscountPrice, both already multiplied by the covered quantity.
            userUseCardRightsAndInterestsEntity.setCardOffsetPrice(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getPrice()));
            userUseCardRightsAndInterestsEntity.setCardRightsAndInterestsInfoViewId(calculationCardRightsAndInterestsInfoVo.getCardRightsAndInterestsInfoViewId());
            // The record's viewId holds the card view id, because the overload sets it from
            // getCardRightsAndInterestsViewId.
            userUseCardRightsAndInterestsEntity.setCardRightsAndInterestsViewId(calculationCardRightsAndInterestsInfoVo.getViewId());
            userUseCardRightsAndInterestsEntity.setChannelId(orderDto.getChannelId());
            userUseCardRightsAndInterestsEntity.setMSkuViewId(calculationCardRightsAndInterestsInfoVo.getMSkuViewId());
            userUseCardRightsAndInterestsEntity.setSkuBaseViewId(calculationCardRightsAndInterestsInfoVo.getSkuBaseViewId());
            userUseCardRightsAndInterestsEntity.setOffsetNumber(Integer.parseInt(calculationCardRightsAndInterestsInfoVo.getNum()));
            userUseCardRightsAndInterestsEntity.setTenantId(orderDto.getTenantId().intValue());
            userUseCardRightsAndInterestsEntity.setUserId(String.valueOf(userId));
            userUseCardRightsAndInterestsEntity.setUseShop(orderDto.getShopId().intValue());
            //优惠后商品总金额
            userUseCardRightsAndInterestsEntity.setAfterCardOffsetPrice(new BigDecimal(calculationCardRightsAndInterestsInfoVo.getAfterDiscountPrice()));
            userUseCardRightsAndInterestsEntity.setOrderViewId(orderDto.getViewId());
            userUseCardRightsAndInterestsService.insert(userUseCardRightsAndInterestsEntity);
        }
        //返回计算成功的优惠商品和优惠的金额
        data.put("goodsVoList",JSONUtil.toJSONString(goodsVoList));
        log.info("===calculationGoodsCardRightsAndInterests 退出权益卡计算接口：{}",JSONUtil.toJSONString(mapResult));
        return mapResult;
    }

    /**
     * Inserts one MCardPayPrice row per pay scheme, linked to the given order id (here the
     * user-card view id). Each row takes the scheme's price and the status and name that
     * PayDictionary holds for its pay code. An empty scheme list inserts nothing, and a null list
     * throws in the for-each. The constant payStatus, type, payType and distinguishSources values
     * are written as they stand.
     */
    private void buildCardPriceScheme(String prepareOrderViewId, List<PayScheme> paySchemes) {
        log.info("preparePayDto>>>>>>>>>>"+JSON.toJSONString(paySchemes));
        for (PayScheme payScheme : paySchemes){
            MCardPayPrice mCardPayPrice = new MCardPayPrice();
            mCardPayPrice.setOrderId(prepareOrderViewId);
            mCardPayPrice.setPayCode(Long.valueOf(payScheme.getPayCode()));
            PayDictionary payDictionary = payDictionaryService.selectByPrimaryKey(Long.valueOf(payScheme.getPayCode()));
            mCardPayPrice.setStatus(payDictionary.getStatus());
            mCardPayPrice.setPayPrice(payScheme.getPrice());
            mCardPayPrice.setViewId(UniqueKeyGenerator.generateViewId()+"");
            // The trade number equals the freshly generated view id, so on the Douyin path the
            // out_order_no is also this row's trade number.
            mCardPayPrice.setTradeNo(mCardPayPrice.getViewId());
            mCardPayPrice.setPayStatus(5);
            mCardPayPrice.setPayName(payDictionary.getName());
            mCardPayPrice.setType(1);
            mCardPayPrice.setPayType(1);
            mCardPayPrice.setDistinguishSources(2);
            log.info("支付数据"+JSON.toJSONString(mCardPayPrice));
            mCardPayPriceService.insertSelective(mCardPayPrice);
        }
    }

    /**
     * 计算优惠和权益卡 调用容器（计算权益卡调用容器,需要重新计算商品金额）
     *
     * @param cardRightsAndInterestsGoods
     * @return
     */
    @Override
    public Result<Map<String, String>> calculationCouponAndCardRightsAndInterestsGoods(CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoods) {

        // Works out card discounts on the goods snapshot cached in Redis under CALCULATE_GOODS_
        // plus the user view id. The goods are turned into GoodsInfoDto lines, nature included,
        // and passed to the GoodsInfoDto overload. No usage rows are inserted here; only the
        // OrderDto overload records usage.
        log.info("===进入计算优惠券和权益卡接口：{}", cardRightsAndInterestsGoods);
        //获取到当前点击结算的商品详情
        String redisValue = RedisClientUtil.get(CALCULATE_GOODS_KEY + cardRightsAndInterestsGoods.getUserViewId());
        log.info("===获取到redis中计算的商品价钱信息：{}", redisValue);
        // A missing or blank snapshot means no goods were priced beforehand, so the caller is
        // asked to add the goods again.
        if (StringUtil.isBlank(redisValue)) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "预计算值有误,请重新添加商品！！！", null);
        }
        OrderPrice orderPrice = JSONUtil.parse(redisValue, OrderPrice.class);
        log.info("===解析redis中计算的商品价钱信息：{}", JSONUtil.toJSONString(orderPrice));
        if (null == orderPrice) {
            return new Result(ReturnCodeEnum.ERROR.getValue(), "解析redis中计算的商品价钱信息有误！！！", null);
        }
        List<GoodsVo> goodsVoList = orderPrice.getGoodsVoList();
        if (!StringUtil.isBlank(cardRightsAndInterestsGoods.getCouponCode())) {
            List<GoodsVo> goodsVos = null;
            for (GoodsVo goodsVo : goodsVoList) {
                for (GoodsVo vo : goodsVos) {
                    if (goodsVo.getGoodsId().equals(vo.getGoodsId())) {
                        BeanUtils.copyProperties(vo, goodsVo);
                    }
                }
            }
        }
        // Whatever the coupon branch did, every line in goodsVoList is converted below.
        log.info("===计算完优惠券的商品价钱信息：{}", JSONUtil.toJSONString(goodsVoList));
        //将上述商品比较一下，使用优惠券后的，去掉，使用权益卡后计算使用使用了多少次数以及权益卡对应的详情
        List<GoodsInfoDto> goodsInfoDtoList = new ArrayList<>(goodsVoList.size());
        for (GoodsVo goodsVo : goodsVoList) {
            GoodsInfoDto goodsInfoDto = new GoodsInfoDto();
            goodsInfoDto.setSkuViewId(goodsVo.getGoodsId());
            goodsInfoDto.setGoodsPrice(String.valueOf(goodsVo.getPrice()));
            goodsInfoDto.setDiscountPrice(String.valueOf(goodsVo.getDiscountPrice()));
            goodsInfoDto.setGoodsNum(String.valueOf(goodsVo.getNum()));
            // Nature is copied here, so the discount records from this path carry each line's
            // spec.
            goodsInfoDto.setNature(goodsVo.getNature());
            goodsInfoDtoList.add(goodsInfoDto);
        }
        cardRightsAndInterestsGoods.setGoodsInfoDtoList(goodsInfoDtoList);
        // The overload's result is returned as is, with no split lines and no usage rows.
        Result<Map<String, String>> mapResult = calculationGoodsCardRightsAndInterests(cardRightsAndInterestsGoods);
        log.info("===计算权益卡接口对应结果集：{}", JSONUtil.toJSONString(mapResult));
        log.info("===结束计算优惠券和权益卡接口");
        return mapResult;
    }

    /**
     * 计算商品可用的权益卡优惠，返回优惠总金额和每个商品的权益使用明细
     *
     * @param cardRightsAndInterestsGoods 权益卡及结算商品信息
     */
    public Result<Map<String, String>> calculationGoodsCardRightsAndInterests(CardRightsAndInterestsGoodsInfoDto cardRightsAndInterestsGoods) {
        // Produces a map with "total", the sum of the per-line discount amounts at 2 places, and
        // "calculationCardRightsAndInterestsInfoVoList", the JSON of the per-line records.
        // All-goods entries (type 2) apply only the first such entry to every line. Specific-goods
        // entries are first filtered by their usage time, then matched to lines by sku base id.
        // Both strategies add to one record list.
        log.info("===进入计算权益卡接口：{}", JSONUtil.toJSONString(cardRightsAndInterestsGoods));
        Map<String, String> map = new HashMap<>(3);
        String userId = cardRightsAndInterestsGoods.getUserId();
        List<String> cardRightsAndInterestsViewIdList = cardRightsAndInterestsGoods.getCardRightsAndInterestsViewIdList();
        // A null or empty card list returns an error that still carries the empty map, not null.
        if (CollectionUtils.isEmpty(cardRightsAndInterestsViewIdList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息为空", map);
        }
        List<GoodsInfoDto> goodsInfoDtoList = cardRightsAndInterestsGoods.getGoodsInfoDtoList();
        //将sku查出来、
        List<String> skuViewIdList = goodsInfoDtoList.stream().map(x -> x.getSkuViewId()).collect(Collectors.toList());
        List<MSkuEntity> mSkuEntityList = mSkuService.getByViewIds(skuViewIdList);
        if (CollectionUtils.isEmpty(mSkuEntityList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应商品信息不完善", null);
        }
        // Keyed by sku view id; a line whose sku is missing from this map has no entity to read in
        // the loop below.
        Map<String, MSkuEntity> mSkuEntityMap = mSkuEntityList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
        StringBuilder builder = new StringBuilder();
        for (GoodsInfoDto goodsInfoDto : goodsInfoDtoList) {
            MSkuEntity mSkuEntity = mSkuEntityMap.get(goodsInfoDto.getSkuViewId());
            // Every line whose sku lacks a base id adds its name to the message, and the loop goes
            // on so that all of them are reported together.
            if (StringUtil.isBlank(mSkuEntity.getSkuBaseViewId())) {
                builder.append(mSkuEntity.getName()).append("该商品库商品库商品信息不完善，").append(",");
                continue;
            }
            goodsInfoDto.setSkuBaseViewId(mSkuEntity.getSkuBaseViewId());
        }
        if (!StringUtil.isBlank(String.valueOf(builder))) {
            // deleteCharAt drops the trailing comma, so for two bad skus A and B the message ends
            // after B's text rather than with a comma.
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), String.valueOf(builder.deleteCharAt(builder.length() - 1)), null);
        }
        //权益卡详情（默认是只有一个权益卡）
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(cardRightsAndInterestsViewIdList.get(0));
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡信息有误", null);
        }
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoList = cardRightsAndInterestsInfoService.getByCardRightsAndInterestsViewIdList(cardRightsAndInterestsViewIdList);
        if (CollectionUtils.isEmpty(cardRightsAndInterestsInfoVoList)) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), "对应权益卡权益信息有误", null);
        }
        List<CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoList = new ArrayList<>();
        //全部商品,获取对应计算参数
        List<CardRightsAndInterestsInfoVo> allCardRightsAndInterestsInfoList = new ArrayList<>();
        // Goods type 2 means the entry covers all goods; every other type is matched through
        // linked goods rows by sku base id.
        for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVoList) {
            //非全部商品，存入集合
            if (cardRightsAndInterestsInfoVo.getRightsAndInterestsGoodsType() != 2) {
                cardRightsAndInterestsInfoList.add(cardRightsAndInterestsInfoVo);
            } else {
                allCardRightsAndInterestsInfoList.add(cardRightsAndInterestsInfoVo);
            }
        }
        List<String> viewIdList = cardRightsAndInterestsInfoVoList.stream().map(x -> x.getViewId()).collect(Collectors.toList());
        //已经用过的数量
        List<UserUseCardRightsAndInterestsSaleVo> userUseCardRightsAndInterestsSaleVoList = userUseCardRightsAndInterestsService.getListByUserIdAndCardRightsAndInterestsInfoViewIdList(userId, viewIdList);
        // One usage row per info view id is expected; duplicates make toMap throw.
        Map<String, UserUseCardRightsAndInterestsSaleVo> userUseCardRightsAndInterestsSaleVoMap = userUseCardRightsAndInterestsSaleVoList.stream().collect(Collectors.toMap(x -> x.getCardRightsAndInterestsInfoViewId(), x -> x));
        double total = 0;
        List<CalculationCardRightsAndInterestsInfoVo> calculationCardRightsAndInterestsInfoVoList = new ArrayList<>();
        //全部商品，不拆分
        if (CollectionUtils.isNotEmpty(allCardRightsAndInterestsInfoList)) {
            //所有的商品用的权益相同（小卡不过是数量可能不一样）
            CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo = allCardRightsAndInterestsInfoList.get(0);
            //查出该条权益记录的已赠送次数
            UserUseCardRightsAndInterestsSaleVo userUseCardRightsAndInterestsSaleVo = userUseCardRightsAndInterestsSaleVoMap.get(cardRightsAndInterestsInfoVo.getViewId());
            //已用次数为0
            int sum = 0;
            if (null != userUseCardRightsAndInterestsSaleVo) {
                sum = Integer.parseInt(userUseCardRightsAndInterestsSaleVo.getOffsetNumber());
            }
            // Remaining uses are the limit minus the used total: 10 bought and 4 used gives 6. The
            // value matters only for limited entries.
            int purchaseNumber = cardRightsAndInterestsInfoVo.getPurchaseNumber() - sum;
            for (GoodsInfoDto goodsInfoDto : goodsInfoDtoList) {
                CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = new CalculationCardRightsAndInterestsInfoVo();
                //设置商品id
                calculationCardRightsAndInterestsInfoVo.setMSkuViewId(goodsInfoDto.getSkuViewId());
                calculationCardRightsAndInterestsInfoVo.setSkuBaseViewId(goodsInfoDto.getSkuBaseViewId());
                //设置规格
                calculationCardRightsAndInterestsInfoVo.setNature(goodsInfoDto.getNature());
                //设置权益卡等信息
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardViewId(cardRightsAndInterestsInfoVo.getCardViewId());
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsInfoViewId(cardRightsAndInterestsInfoVo.getViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsName(cardRightsAndInterestsVo.getCardName());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsType(cardRightsAndInterestsVo.getCardType());
                //计算打折后多少钱
                PreferentialFormData preferentialFormData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getPreferentialForm(), PreferentialFormData.class);
                //几个商品权益卡用几个次数
                int num = Integer.parseInt(goodsInfoDto.getGoodsNum());
                //非无限次数,如果用的次数超过，整个跳出
                if (cardRightsAndInterestsInfoVo.getPurchaseNumber() > -1) {
                    if (purchaseNumber < 0) {
                        break;
                    }
                    //用掉后还有剩次数
                    num = purchaseNumber - Integer.parseInt(goodsInfoDto.getGoodsNum());
                    num = num >= 0 ? Integer.parseInt(goodsInfoDto.getGoodsNum()) : purchaseNumber;
                    //剩余次数少于等于0，直接跳出
                    if (num <= 0) {
                        break;
                    }
                }
                //打完的价格
                BigDecimal price = BigDecimal.ZERO;
                //0: 打X折，1：每单减X元
                if (preferentialFormData.getPreferentialType() == 0) {
                    BigDecimal divide = new BigDecimal(preferentialFormData.getPreferentialNumber()).divide(new BigDecimal("10"));
                    price = new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract((new BigDecimal(goodsInfoDto.getDiscountPrice())).multiply(divide)).setScale(2, 4);
                }
                // Type 1 sets price to the unit discountPrice minus preferentialNumber, so 25.00
                // and 3 gives 22.00. Any other type leaves price at zero.
                if (preferentialFormData.getPreferentialType() == 1) {
                    price = new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract(new BigDecimal(preferentialFormData.getPreferentialNumber()));
                }
                calculationCardRightsAndInterestsInfoVo.setNum(String.valueOf(num));
                //优惠金额乘以数量
                calculationCardRightsAndInterestsInfoVo.setPrice(String.valueOf(price.multiply(new BigDecimal(String.valueOf(num)))));
                BigDecimal afterDiscountPrice = (new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract(price)).multiply(new BigDecimal(String.valueOf(num)));
                calculationCardRightsAndInterestsInfoVo.setAfterDiscountPrice(String.valueOf(afterDiscountPrice));
                calculationCardRightsAndInterestsInfoVoList.add(calculationCardRightsAndInterestsInfoVo);
            }
            //优惠的总金额
            total = calculationCardRightsAndInterestsInfoVoList.stream().mapToDouble(x -> Double.parseDouble(x.getPrice())).sum();
        }
        //非全部商品
        List<CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoList = new ArrayList<>();
        // Lines keyed by sku base id, keeping the first line when two share a base id; the key set
        // limits which linked goods rows are fetched.
        Map<String, GoodsInfoDto> goodsInfoDtoMap = goodsInfoDtoList.stream().collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x, (a, b) -> a));
        if (CollectionUtils.isNotEmpty(cardRightsAndInterestsInfoList)) {
            //获取对应计算参数
            Date date = new Date();
            List<String> cardRightsAndInterestsInfoViewIdList = new ArrayList<>();
            // Usage type 2 keeps an entry only when usageTimeNumber equals the weekday string from
            // getWeekOfDate. Type 3 keeps it only on the matching day of the month, so "15" passes
            // on the 15th. Any other type always passes.
            for (CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo : cardRightsAndInterestsInfoVoList) {
                UsageTimeData usageTimeData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getUsageTime(), UsageTimeData.class);
                //判断是否满足时间限制条件
                String weekOfDate = DateTimeUtil.getWeekOfDate(date);
                if ((usageTimeData.getUsageTimeType() == 2) && (!usageTimeData.getUsageTimeNumber().equals(weekOfDate))) {
                    continue;
                }
                int dayOfMonth = DateTimeUtil.getDayOfMonth(date);
                if ((usageTimeData.getUsageTimeType() == 3) && (!usageTimeData.getUsageTimeNumber().equals(String.valueOf(dayOfMonth)))) {
                    continue;
                }
                cardRightsAndInterestsInfoViewIdList.add(cardRightsAndInterestsInfoVo.getViewId());
            }
            // Fetches the linked goods rows of the entries that passed the time filter and whose
            // sku base id is among the order lines.
            cardRightsAndInterestsGoodsVoList = cardRightsAndInterestsGoodsService.getByCardRightsAndInterestsInfoViewListAndSkuViewIdList(cardRightsAndInterestsInfoViewIdList, new ArrayList<>(goodsInfoDtoMap.keySet()));
        }
        if (CollectionUtils.isNotEmpty(cardRightsAndInterestsGoodsVoList)) {
            //临时存入集合
            Map<String, CardRightsAndInterestsInfoVo> cardRightsAndInterestsInfoVoMap = cardRightsAndInterestsInfoVoList.stream().collect(Collectors.toMap(x -> x.getViewId(), x -> x));
            //开始计算对应优惠金额
            Map<String, CardRightsAndInterestsGoodsVo> cardRightsAndInterestsGoodsVoMap = cardRightsAndInterestsGoodsVoList.stream().collect(Collectors.toMap(x -> x.getSkuBaseViewId(), x -> x));
            for (GoodsInfoDto goodsInfoDto : goodsInfoDtoList) {
                // A line with no linked goods row gets no discount record from this part.
                CardRightsAndInterestsGoodsVo cardRightsAndInterestsGoodsVo = cardRightsAndInterestsGoodsVoMap.get(goodsInfoDto.getSkuBaseViewId());
                if (null == cardRightsAndInterestsGoodsVo) {
                    continue;
                }
                CardRightsAndInterestsInfoVo cardRightsAndInterestsInfoVo = cardRightsAndInterestsInfoVoMap.get(cardRightsAndInterestsGoodsVo.getCardRightsAndInterestsInfoViewId());
                CalculationCardRightsAndInterestsInfoVo calculationCardRightsAndInterestsInfoVo = new CalculationCardRightsAndInterestsInfoVo();
                //设置商品id
                calculationCardRightsAndInterestsInfoVo.setMSkuViewId(goodsInfoDto.getSkuViewId());
                calculationCardRightsAndInterestsInfoVo.setSkuBaseViewId(goodsInfoDto.getSkuBaseViewId());
                //设置规格
                calculationCardRightsAndInterestsInfoVo.setNature(goodsInfoDto.getNature());
                //设置权益卡等信息
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardViewId(cardRightsAndInterestsInfoVo.getCardViewId());
                calculationCardRightsAndInterestsInfoVo.setViewId(cardRightsAndInterestsInfoVo.getCardRightsAndInterestsViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsInfoViewId(cardRightsAndInterestsInfoVo.getViewId());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsName(cardRightsAndInterestsVo.getCardName());
                calculationCardRightsAndInterestsInfoVo.setCardRightsAndInterestsType(cardRightsAndInterestsVo.getCardType());
                //查出该条权益记录的已赠送次数
                UserUseCardRightsAndInterestsSaleVo userUseCardRightsAndInterestsSaleVo = userUseCardRightsAndInterestsSaleVoMap.get(cardRightsAndInterestsInfoVo.getViewId());
                //已用次数为0
                int sum = 0;
                if (null != userUseCardRightsAndInterestsSaleVo) {
                    sum = Integer.parseInt(userUseCardRightsAndInterestsSaleVo.getOffsetNumber());
                }
                //几个商品权益卡用几个次数
                int num = Integer.parseInt(goodsInfoDto.getGoodsNum());
                //非无限次数,如果用的次数超过，跳过该商品
                if (cardRightsAndInterestsInfoVo.getPurchaseNumber() > -1) {
                    int purchaseNumber = cardRightsAndInterestsInfoVo.getPurchaseNumber() - sum;
                    if (purchaseNumber < 0) {
                        continue;
                    }
                    //用掉后还有剩次数
                    num = purchaseNumber - Integer.parseInt(goodsInfoDto.getGoodsNum());
                    num = num >= 0 ? Integer.parseInt(goodsInfoDto.getGoodsNum()) : purchaseNumber;
                    //剩余次数少于等于0，跳过该商品
                    if (num <= 0) {
                        continue;
                    }
                }
                //计算打折后多少钱
                PreferentialFormData preferentialFormData = JSONUtil.parse(cardRightsAndInterestsInfoVo.getPreferentialForm(), PreferentialFormData.class);
                //打完的价格
                BigDecimal price = BigDecimal.ZERO;
                //0: 打X折，1：每单减X元
                if (preferentialFormData.getPreferentialType() == 0) {
                    BigDecimal divide = new BigDecimal(preferentialFormData.getPreferentialNumber()).divide(new BigDecimal("10"));
                    price = new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract((new BigDecimal(goodsInfoDto.getDiscountPrice())).multiply(divide)).setScale(2, 4);
                }
                if (preferentialFormData.getPreferentialType() == 1) {
                    price = new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract(new BigDecimal(preferentialFormData.getPreferentialNumber()));
                }
                calculationCardRightsAndInterestsInfoVo.setNum(String.valueOf(num));
                calculationCardRightsAndInterestsInfoVo.setPrice(String.valueOf(price.multiply(new BigDecimal(String.valueOf(num)))));
                BigDecimal afterDiscountPrice = (new BigDecimal(goodsInfoDto.getDiscountPrice()).subtract(price)).multiply(new BigDecimal(String.valueOf(num)));
                calculationCardRightsAndInterestsInfoVo.setAfterDiscountPrice(String.valueOf(afterDiscountPrice));
                calculationCardRightsAndInterestsInfoVoList.add(calculationCardRightsAndInterestsInfoVo);
            }
            //优惠的总金额
            total = calculationCardRightsAndInterestsInfoVoList.stream().mapToDouble(x -> Double.parseDouble(x.getPrice())).sum();
        }
        // The double goes through a String into a BigDecimal at scale 2, rounded half-up, so 12.3
        // becomes "12.30".
        map.put("total", String.valueOf(new BigDecimal(String.valueOf(total)).setScale(2, 4)));
        map.put("calculationCardRightsAndInterestsInfoVoList", JSONUtil.toJSONString(calculationCardRightsAndInterestsInfoVoList));
        log.info("===结束计算权益卡接口：{}", JSONUtil.toJSONString(map));
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), map);
    }

    /**
     * 根据客户id和权益卡id查询客户是否有该权益卡记录
     *
     * @param userId                      客户id
     * @param cardRightsAndInterestsViewId 权益卡id
     * @return
     */
    @Override
    public Result<UserCardRightsAndInterestsVo> getUserCardRightsAndInterests(String userId, String cardRightsAndInterestsViewId) {
        // Returns the user's record of one card, joined with the card's name, price, image and
        // type name. A missing card definition gives ERROR with an empty view object. A user with
        // no record of the card gets SUCCEED with an empty view object, so callers must look at
        // its fields and not only the code. Unlike the listing method, there is no expiry filter
        // and endDay is not shifted.
        UserCardRightsAndInterestsVo userCardRightsAndInterestsVo = new UserCardRightsAndInterestsVo();
        CardRightsAndInterestsVo cardRightsAndInterestsVo = cardRightsAndInterestsService.getByViewId(cardRightsAndInterestsViewId);
        if (null == cardRightsAndInterestsVo) {
            return new Result<>(ReturnCodeEnum.ERROR.getValue(), ReturnCodeEnum.ERROR.getDisplay(), userCardRightsAndInterestsVo);
        }
        UserCardRightsAndInterestsEntity userCardRightsAndInterestsEntity = userCardRightsAndInterestsMapper.getUserCardRightsAndInterestsByUserIdAndCardRightsAndInterestsViewId(userId, cardRightsAndInterestsViewId);
        if (null != userCardRightsAndInterestsEntity) {
            BeanUtils.copyProperties(userCardRightsAndInterestsEntity, userCardRightsAndInterestsVo);
            userCardRightsAndInterestsVo.setCardName(cardRightsAndInterestsVo.getCardName());
            userCardRightsAndInterestsVo.setCardPrice(String.valueOf(cardRightsAndInterestsVo.getCardPrice()));
            userCardRightsAndInterestsVo.setCardTypeName(CardRightsAndInterestsEntity.getCardTypeName(userCardRightsAndInterestsVo.getCardType()));
            userCardRightsAndInterestsVo.setCardImg(cardRightsAndInterestsVo.getCardImg());
        }
        return new Result<>(ReturnCodeEnum.SUCCEED.getValue(), ReturnCodeEnum.SUCCEED.getDisplay(), userCardRightsAndInterestsVo);
    }
}
