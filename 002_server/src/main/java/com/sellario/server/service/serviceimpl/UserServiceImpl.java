/*
 * Member-account service exposed both as a Spring bean and as a Dubbo service. Member records live
 * behind the remote BaseMUserService, so most methods convert between its MUserVo/MUserDto and the
 * local UserEntity/UserVo shapes, looking members up by id, view id, phone, openid or app id and
 * sometimes creating them when absent. Balance, account history, order counts and asset counts are
 * assembled from local mappers and remote order, channel and distributor services into maps,
 * mostly wrapped in a SUCCEED Result. Apart from injected collaborators there is no shared mutable
 * state. A cash withdrawal writes a request row and an account-change row of the withdrawal type,
 * which accountRecord later sums under that type.
 */
package com.sellario.server.service.serviceimpl;

import com.alibaba.fastjson.JSON;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.enums.UserTypeEnum;
import com.base.server.common.model.user.MUser;
import com.base.server.common.model.user.UserChannel;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.service.user.BaseUserChannelService;
import com.base.server.common.vo.user.MUserVo;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.sellario.constants.Result;
import com.sellario.domain.GiftCardUser;
import com.sellario.domain.MCardAccountModify;
import com.sellario.domain.MGiftcardAccount;
import com.sellario.domain.MUserCardAccount;
import com.sellario.domain.MUserCoupon;
import com.sellario.domain.MUserWeixinEntity;
import com.sellario.domain.UserEntity;
import com.sellario.domain.cardrightsandinterestsentity.UserCardRightsAndInterestsEntity;
import com.sellario.dto.AccountModifyDto;
import com.sellario.dto.InitDistributionLevelModRecordDto;
import com.sellario.enums.ReturnCodeEnum;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.productOrder.domain.MOrderEntity;
import com.sellario.productOrder.server.OrderService;
import com.sellario.server.constants.CommonConstant;
import com.sellario.server.dao.MUserCouponDao;
import com.sellario.server.dao.mapper.CashWithdrawRecordMapper;
import com.sellario.server.dao.mapper.GiftCardUserMapper;
import com.sellario.server.dao.mapper.GiftCertificateDetailsMapper;
import com.sellario.server.dao.mapper.ImagesMapper;
import com.sellario.server.dao.mapper.MCardAccountModifyMapper;
import com.sellario.server.dao.mapper.MUserCardAccountMapper;
import com.sellario.server.dao.mapper.MUserGiftcardMapper;
import com.sellario.server.dao.mapper.cardrightsandinterestsmapper.UserCardRightsAndInterestsMapper;
import com.sellario.service.MCardAccountModifyService;
import com.sellario.service.MDistributionDistributorService;
import com.sellario.service.MGiftcardAccountService;
import com.sellario.service.UserService;
import com.sellario.util.UniqueKeyGenerator;
import com.sellario.vo.ImagesVo;
import com.sellario.vo.MCardAccountModifyVo;
import com.sellario.vo.MUserGiftcardVo1;
import com.sellario.vo.UserVo;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class UserServiceImpl implements UserService {
    
    private static final Logger log = LoggerFactory.getLogger(UserServiceImpl.class);
    
    @Value("${wx.pay.cashWithdrawal}")
    private String cashWithdrawal;
    
    /**
     * Remote member store; member lookups, inserts and updates in this class go through it rather
     * than a local mapper.
     */
    @DubboReference
    private BaseMUserService baseMUserService;
    @Autowired
    private GiftCardUserMapper giftCardUserMapper;
    @Autowired
    private UserCardRightsAndInterestsMapper userCardRightsAndInterestsMapper;
    @Autowired
    private GiftCertificateDetailsMapper giftCertificateDetailsMapper;
    @DubboReference
    private BaseUserChannelService baseUserChannelService;
    @DubboReference
    private MDistributionDistributorService mDistributionDistributorService;
    @Autowired
    private MCardAccountModifyMapper mCardAccountModifyMapper;
    @Autowired
    private MUserCardAccountMapper mUserCardAccountMapper;
    @Autowired
    private MUserCouponDao mUserCouponDao;
    @DubboReference
    private OrderService orderService;
    @Autowired
    private CashWithdrawRecordMapper cashWithdrawRecordMapper;
    @Autowired
    private MCardAccountModifyService mCardAccountModifyService;
    @Autowired
    private ImagesMapper imagesMapper;
    @Autowired
    private MUserGiftcardMapper mUserGiftcardMapper;
    @Autowired
    private MGiftcardAccountService mGiftcardAccountService;
    
    
    /**
     * Returns null when the remote lookup finds no member, otherwise the result of
     * buildUserEntity, so callers must handle a null entity.
     */
    @Override
    public UserEntity getUserById(Long id) {
        MUserVo user = baseMUserService.selectByUserId(id);
        if (Objects.isNull(user)) {
            return null;
        } else {
            return buildUserEntity(user);
        }
    }
    
    /**
     * Registers a new regular member with a freshly generated view id, then seeds the distributor
     * records for it. A null channelId throws on unboxing in Long.valueOf.
     */
    public MUserVo bindUser(Long tenantId, String phone, Integer channelId, String userName) {
        UserEntity userEntity = new UserEntity();
        userEntity.setPhone(phone);
        userEntity.setTenantId(tenantId);
        userEntity.setChannelId(Long.valueOf(channelId));
        userEntity.setViewId(UniqueKeyGenerator.generateViewId() + "");
        userEntity.setNickname(userName);
        userEntity.setType(UserTypeEnum.REGULAR_MEMBER.getValue());
        // The insert must run first, because the distributor initialisation below needs the id
        // that insertUser returns.
        MUserVo user = insert(userEntity);
        log.info("=====取到的userId是:{}", user.getId());
        //保存客户级别和客户档案数据
        InitDistributionLevelModRecordDto initDistributionLevelModRecordDto = new InitDistributionLevelModRecordDto();
        initDistributionLevelModRecordDto.setId(user.getId());
        initDistributionLevelModRecordDto.setPhone(phone);
        initDistributionLevelModRecordDto.setTenantId(tenantId);
        log.info("初始化销客数据:{}", initDistributionLevelModRecordDto);
        mDistributionDistributorService.initDistributionLevelModRecord(initDistributionLevelModRecordDto);
        return user;
    }
    
    
    /**
     * Converts the entity with buildUserDto and returns whatever MUserVo the remote insert gives
     * back, logged as JSON.
     */
    @Override
    public MUserVo insert(UserEntity userEntity) {
        MUserDto user = buildUserDto(userEntity);
        
        MUserVo mUserVo = baseMUserService.insertUser(user);
        
        log.info("UserService.insert:{}", JSON.toJSONString(mUserVo));
        return mUserVo;
    }
    
    /**
     * Copies the shared fields from the remote view into a UserEntity. poiId and shopId are not
     * carried over, unlike buildUser and buildUserDto.
     */
    public UserEntity buildUserEntity(MUserVo user) {
        UserEntity user2 = new UserEntity();
        user2.setAvatar(user.getAvatar());
        user2.setChannelId(user.getChannelId());
        // An empty or null nickname is skipped, so the entity keeps whatever nickname its
        // constructor leaves.
        if (StringUtils.isNotEmpty(user.getNickName())) {
            user2.setNickname(user.getNickName());
        }
        user2.setPhone(user.getPhone());
        user2.setRemark(user.getRemark());
        user2.setTenantId(user.getTenantId());
        user2.setType(user.getType());
        user2.setViewId(user.getViewId());
        user2.setId(user.getId());
        
        return user2;
    }
    
    /**
     * Reverse of buildUserEntity, also copying poiId and shopId.
     */
    public MUserVo buildUser(UserEntity user) {
        MUserVo user2 = new MUserVo();
        user2.setAvatar(user.getAvatar());
        user2.setChannelId(user.getChannelId());
        if (StringUtils.isNotEmpty(user.getNickname())) {
            user2.setNickName(user.getNickname());
        }
        user2.setPhone(user.getPhone());
        user2.setRemark(user.getRemark());
        user2.setTenantId(user.getTenantId());
        user2.setType(user.getType());
        // Concatenating with an empty string turns the view id into text; a null view id becomes
        // the text "null", not a null field.
        user2.setViewId(user.getViewId() + "");
        user2.setId(user.getId());
        user2.setPoiId(user.getPoiId());
        user2.setShopId(user.getShopId());
        return user2;
    }
    
    /**
     * Same field mapping as buildUser, but producing the DTO that insertUser accepts. Both insert
     * and updateUser rely on it.
     */
    private MUserDto buildUserDto(UserEntity user) {
        MUserDto mUserDto = new MUserDto();
        mUserDto.setAvatar(user.getAvatar());
        mUserDto.setChannelId(user.getChannelId());
        if (StringUtils.isNotEmpty(user.getNickname())) {
            mUserDto.setNickName(user.getNickname());
        }
        mUserDto.setPhone(user.getPhone());
        mUserDto.setRemark(user.getRemark());
        mUserDto.setTenantId(user.getTenantId());
        mUserDto.setType(user.getType());
        mUserDto.setViewId(user.getViewId() + "");
        mUserDto.setId(user.getId());
        mUserDto.setPoiId(user.getPoiId());
        mUserDto.setShopId(user.getShopId());
        return mUserDto;
    }
    
    /**
     * The remote lookup receives phone and tenant with null as the third argument, the same call
     * findUserByTenantIdAndPhone makes. A miss returns null; a hit goes through buildUserEntity.
     */
    public UserEntity getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Integer channelId) {
        log.info("baseMUserService.getUserByPhoneAndTenantIdAndChannelId->start:{},{},{}", phone, tenantId, channelId);
        MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
        
        log.info("getUserByPhoneAndTenantIdAndChannelId->{}", JSON.toJSONString(user));
        if (user == null) {
            return null;
        }
        return buildUserEntity(user);
    }
    
    
    /**
     * The numeric view id is passed to the remote service as its decimal text, for example 1024
     * becomes "1024".
     */
    @Override
    public UserEntity getUserByViewId(Long userViewId) {
        MUserVo user = baseMUserService.selectByUserViewId(String.valueOf(userViewId));
        if (null == user) {
            return null;
        } else {
            
            return buildUserEntity(user);
        }
        
    }
    
    /**
     * Converts the entity, id included, and passes it to baseMUserService.insertUser; the returned
     * view is discarded.
     */
    @Override
    public void updateUser(UserEntity userEntity) {
        MUserDto user = buildUserDto(userEntity);
        baseMUserService.insertUser(user);
    }
    
    /**
     * Sends a partial MUser carrying only the id and the regular-member type to
     * baseMUserService.updateUser.
     */
    public void updateTypeById(Long userId, Integer value) {
        MUser mUser = new MUser();
        mUser.setId(userId);
        mUser.setType(UserTypeEnum.REGULAR_MEMBER.getValue());
        baseMUserService.updateUser(mUser);
    }
    
    /**
     * 根据租户ID和电话号查询用户
     *
     * @param tenantId
     * @param phone
     * @return
     */
    public MUserVo findUserByTenantIdAndPhone(Long tenantId, String phone) {
        // A null tenant or a blank phone short-circuits to null without a remote call.
        if (Objects.isNull(tenantId) || StringUtils.isBlank(phone)) {
            return null;
        }
        return baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, null);
    }
    
    /**
     * 为空就创建一个用户
     *
     * @param phone
     * @param tenantId
     * @return
     */
    @Override
    public UserEntity findUserByPhoneAndTenantId(String phone, Long tenantId) {
        
        // Get-or-create: when no member matches, a new one is inserted on the cash channel with a
        // generated view id and no nickname. A blank phone or null tenant also reaches the insert
        // branch, because the lookup above returns null for them.
        MUserVo user = findUserByTenantIdAndPhone(tenantId, phone);
        if (null == user) {
            MUserDto mUserDto = new MUserDto();
            mUserDto.setTenantId(tenantId);
            mUserDto.setChannelId((long) GeeCakeConstant.CASH_CHANNEL_ID);
            mUserDto.setPhone(phone);
            //生成唯一用户id
            mUserDto.setViewId(UniqueKeyGenerator.generateViewId() + "");
            // 查询用户不存在，创建用户
            user = baseMUserService.insertUser(mUserDto);
        }
        
        return buildUserEntity(user);
        
    }
    
    /**
     * 查询用户 余额
     *
     * @param userId
     * @return
     */
    @Override
    public Result account(Long userId, String cardNo) {
        // LinkedHashMap keeps the keys in insertion order (account, giftcardMoney, withdrawable)
        // for the serialised result.
        Map<String, BigDecimal> resultMap = new LinkedHashMap<>();
        
        // 调用查询用户卡余额
        MUserCardAccount userAccount = mUserCardAccountMapper.getByCardno(cardNo, userId);
        MGiftcardAccount mGiftcardAccount = mGiftcardAccountService.getByUserId(userId);
        //账户余额不为空就以账户余额为准,为空就初始化
        BigDecimal account = userAccount != null ? userAccount.getAccount() : BigDecimal.ZERO;
        BigDecimal giftcardMoney = mGiftcardAccount != null ? mGiftcardAccount.getAccount() : BigDecimal.ZERO;
        // Withdrawable is the card balance minus the gift-card balance, each defaulting to zero
        // when its row is missing: balance 100 and gift card 30 give 70. It goes negative when the
        // gift-card amount exceeds the balance, for example 20 minus 30 gives -10.
        BigDecimal withdrawable = account.subtract(giftcardMoney);
        resultMap.put("account", account);
        resultMap.put("giftcardMoney", giftcardMoney);
        resultMap.put("withdrawable", withdrawable);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }
    
    /**
     * 通过时间查询用户充值记录和消费
     *
     * @param accountModifyDto
     * @return
     */
    @Override
    public Result accountRecord(AccountModifyDto accountModifyDto) {
        Map<String, Object> resultMap = new LinkedHashMap<>();
        MCardAccountModifyVo mCardAccountModifyVo = new MCardAccountModifyVo();
        // PageHelper.startPage pages the next query on this thread, so it has to sit right before
        // getByUserId. The index and size are strings here, and non-numeric text throws
        // NumberFormatException.
        PageHelper.startPage(Integer.parseInt(accountModifyDto.getPageIndex()), Integer.parseInt(accountModifyDto.getPageSize()));
        List<MCardAccountModify> modifyList = mCardAccountModifyMapper.getByUserId(accountModifyDto);
        // Each row's type is summed across the whole page into one shared VO. Later rows overwrite
        // monthFormat and type, so the VO ends with every type's page total but only the last
        // row's month and type.
        for (MCardAccountModify mCardAccountModify : modifyList) {
            Integer type = mCardAccountModify.getType();
            // The filter always matches at least the current row, so reduce yields a value and
            // get() cannot fail. Rows of types A, A, B with money 10, 5, 3 give 15 for A and 3 for
            // B.
            BigDecimal sum = modifyList.stream().filter((e) -> e.getType().equals(type)).map(MCardAccountModify::getMoney).reduce(BigDecimal::add).get();
            mCardAccountModifyVo.setMonthFormat(mCardAccountModify.getMonthFormat());
            if (type == CommonConstant.ACCOUNT_RECHARGE) {
                mCardAccountModifyVo.setRecharge(sum);
                mCardAccountModifyVo.setType(CommonConstant.ACCOUNT_RECHARGE);
            } else if (type == CommonConstant.ACCOUNT_COMMISSION) {
                mCardAccountModifyVo.setRatio(sum);
                mCardAccountModifyVo.setType(CommonConstant.ACCOUNT_COMMISSION);
            } else if (type == CommonConstant.ACCOUNT_SPEND) {
                mCardAccountModifyVo.setConsumption(sum);
                mCardAccountModifyVo.setType(CommonConstant.ACCOUNT_SPEND);
            } else if (type == CommonConstant.ACCOUNT_REFUND) {
                mCardAccountModifyVo.setRefund(sum);
                mCardAccountModifyVo.setType(CommonConstant.ACCOUNT_REFUND);
            } else if (type == CommonConstant.ACCOUNT_CASHWITHDRAWAL) {
                mCardAccountModifyVo.setWithdrawal(sum);
                mCardAccountModifyVo.setType(CommonConstant.ACCOUNT_CASHWITHDRAWAL);
            }
        }
        // PageInfo reads the total row count that PageHelper recorded on the paged list, not just
        // the size of this page.
        PageInfo<MCardAccountModify> pageInfo = new PageInfo<>(modifyList);
        Long total = pageInfo.getTotal();
        MUserCardAccount userAccount = mUserCardAccountMapper.getByCardno(accountModifyDto.getCardNo(), Long.valueOf(accountModifyDto.getUserId()));
        resultMap.put("accountModify", modifyList);
        resultMap.put("total", total);
        // With no card account row, the balance is reported as the integer 0 rather than a
        // BigDecimal.
        resultMap.put("account", userAccount != null ? userAccount.getAccount() : 0);
        resultMap.put("mCardAccountModifyVo", mCardAccountModifyVo);
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
        
    }
    
    /**
     * 通过微信小程序openid查询用户 uservo
     */
    
    @Override
    public UserVo getUserByOpenId(String openid) {
        // 查询用户编号

        UserChannel userChannel = baseUserChannelService.getByOpenId(openid);
        // The openid lookup result is dereferenced here, so the openid must match a channel row.
        // If that channel's user is not found, only the openid is returned.
        MUserVo user = baseMUserService.selectByUserId(userChannel.getUserId());
        if (user == null) {
            
            UserVo userVo = new UserVo();
            userVo.setOpenId(userChannel.getOpenId());
            
            return userVo;
        } else {
            UserVo userVo = new UserVo();
            userVo.setId(user.getId());
            // Long.valueOf requires the remote view id to be numeric text; anything else throws
            // NumberFormatException.
            userVo.setUserViewId(Long.valueOf(user.getViewId()));
            userVo.setPhone(user.getPhone());
            userVo.setType(user.getType());
            userVo.setAvatar(user.getAvatar());
            userVo.setNickName(user.getNickName());
            userVo.setOpenId(userChannel.getOpenId());
            return userVo;
        }
        
        
    }
    
    /**
     * Always returns a UserVo carrying the tenant id. Member fields are filled only when the
     * phone/tenant lookup finds someone, and the openid only when that member also has a channel
     * for the given app id.
     */
    public UserVo getUserByPhoneAndAppId(Long tenantId, String phone, String appId) {
        MUserVo user = baseMUserService.getUserByPhoneAndTenantId(phone, tenantId, 1);
        UserVo userVo = new UserVo();
        if (user != null) {
            UserChannel userChannel = baseUserChannelService.selectByUserIdAndAppId(user.getId(), appId);
            if (null != userChannel) {
                userVo.setOpenId(userChannel.getOpenId());
            }
            userVo.setId(user.getId());
            userVo.setUserViewId(Long.valueOf(user.getViewId()));
            userVo.setPhone(user.getPhone());
            userVo.setType(user.getType());
            userVo.setNickName(user.getNickName());
            userVo.setGender(user.getGender());
        }
        userVo.setTenantId(tenantId);
        
        return userVo;
        
    }
    
    /**
     * 根据小程序用户信息查询用户信息
     */
    
    
    public UserVo getUserByPhone(MUserWeixinEntity mUserWeixinEntity, Long tenantId) {
        // Resolves the member through the user id stored on the mini-program record. When none is
        // found, only the session key and openid are returned.
        MUserVo user = baseMUserService.selectByUserId(mUserWeixinEntity.getUserId());
        if (user == null) {
            UserVo userVo = new UserVo();
            userVo.setSessionKey(mUserWeixinEntity.getSessionKey());
            userVo.setOpenId(mUserWeixinEntity.getOpenId());
            return userVo;
        } else {
            UserVo userVo = new UserVo();
            userVo.setId(user.getId());
            userVo.setUserViewId(Long.valueOf(user.getViewId()));
            userVo.setPhone(user.getPhone());
            userVo.setType(user.getType());
            userVo.setNickName(user.getNickName());
            userVo.setGender(user.getGender());
            // copyProperties runs after the member fields are set, so any same-named property on
            // the weixin record, id excepted, overwrites the member value.
            BeanUtils.copyProperties(mUserWeixinEntity, userVo, "id");
            // Set after the copy, so the tenantId argument wins over any tenant copied from the
            // weixin record.
            userVo.setTenantId(tenantId);
            return userVo;
        }
        
        
    }
    
    /**
     * Builds the profile summary: default card balance, usable coupon count, order counts per
     * status bucket, background image and gift-card count. userId must be numeric text, or
     * parseLong throws.
     */
    @Override
    public Result userInfos(String userId, String phone, Long tenantId, int sellaRioId) {
        Map<String, Object> resultMap = new LinkedHashMap<>();
        // 查询用户可用优惠卷
        List<MUserCoupon> mUserCouponList = mUserCouponDao.getAllUsefulMcouponByPhoneAndTenantId(phone, tenantId);
        // The default account is the first row whose isDefault equals 1L. With none, the balance
        // below is reported as 0.
        MUserCardAccount userAccount = mUserCardAccountMapper.getAllByUserIdNo1(Long.parseLong(userId)).stream()
                .filter(x -> Objects.equals(x.getIsDefault(), 1L)).findFirst().orElse(null);
        // 查询用户各类订单数量
        List<MOrderEntity> orderList = orderService.getDiffTypeOrderNumber(Long.parseLong(userId), sellaRioId);
        int unPayNum = 0;           //查询待付款订单数量
        int unDeliverNum = 0;       //查询待核销订单数量
        int refundNum = 0;          //查询售后订单数量
        int hasFinshNum = 0;        //查询已完成订单数量
        int toBeReceivedNum = 0;    //查询待收货订单数量
        // Each order is counted in at most one bucket: status 1 goes to unpaid; 2, 300, 350 and
        // 400 to awaiting verification; 600 and 760 to after-sales; 500 to awaiting receipt; 700
        // to finished. Any other status is not counted.
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getStatus() == 1) {
                //待付款
                ++unPayNum;
            } else if (orderList.get(i).getStatus() == 2 || orderList.get(i).getStatus() == 300 || orderList.get(i).getStatus() == 350 || orderList.get(i).getStatus() == 400) {
                //待核销
                ++unDeliverNum;
            } else if (orderList.get(i).getStatus() == 600 || orderList.get(i).getStatus() == 760) {
                //售后
                ++refundNum;
            } else if (orderList.get(i).getStatus() == 500) {
                //待收货
                ++toBeReceivedNum;
            } else if (orderList.get(i).getStatus() == 700) {
                //已完成
                ++hasFinshNum;
            }
        }
        // 查询背景信息
        ImagesVo imagesVo = imagesMapper.getUserBackground(tenantId);
        //查询已激活礼品卡数量
        int status = 1;
        int type = 0;
        // Queried with the status and type locals above; only the size of the list is reported, as
        // giftcardNum.
        List<MUserGiftcardVo1> giftcardList = mUserGiftcardMapper.getList(Long.parseLong(userId), status, type);
        resultMap.put("account", userAccount != null ? userAccount.getAccount() : 0);
        // Equals the list size in every case, since a size that is not above zero can only be
        // zero.
        resultMap.put("couponNum", mUserCouponList.size() > 0 ? mUserCouponList.size() : 0);
        resultMap.put("unPayNum", unPayNum);
        resultMap.put("unDeliverNum", unDeliverNum);
        resultMap.put("hasFinshNum", hasFinshNum);
        resultMap.put("toBeReceivedNum", toBeReceivedNum);
        resultMap.put("refundNum", refundNum);
        resultMap.put("backImg", imagesVo);
        resultMap.put("giftcardNum", giftcardList.size());
        return new Result(ReturnCodeEnum.SUCCEED, resultMap);
    }
    
    @Override
    public UserVo getByUserId(String userId) {
        // Returns only the tenant id and the openid on the fixed SWEET_STREET_ID channel. Both the
        // member and that channel row must exist, because each is dereferenced.
        MUserVo user = baseMUserService.selectByUserId(Long.parseLong(userId));
        
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(Long.parseLong(userId), (long) GeeCakeConstant.SWEET_STREET_ID);
        
        UserVo userVo = new UserVo();
        userVo.setTenantId(user.getTenantId());
        userVo.setOpenId(userChannel.getOpenId());
        
        return userVo;
    }
    
    /**
     * 用户余额提现
     *
     * @param userId
     * @param account
     * @return
     */
    @Override
    public Result<String> cashWithdrawal(HttpServletRequest request, Long userId, BigDecimal account) {
        // Records a withdrawal request and a matching account-change row, then reports SUCCEED.
        // The member and its SWEET_STREET_ID channel must exist for the tenant and openid to be
        // read.
        log.info("=================进入余额提现，userId=" + userId + ",account =" + account);
        MUserVo user = baseMUserService.selectByUserId(userId);
        
        UserChannel userChannel = baseUserChannelService.selectByUserIdAndChannelId(userId, (long) GeeCakeConstant.SWEET_STREET_ID);
        
        UserVo userVo = new UserVo();
        userVo.setTenantId(user.getTenantId());
        userVo.setOpenId(userChannel.getOpenId());
        log.info("=================用户信息：" + JSON.toJSONString(userVo));
        //申请提现
        cashWithdrawRecordMapper.insert(UniqueKeyGenerator.generateViewId(), userVo.getOpenId(), userVo.getTenantId(), account);
        //用户提现流水记录
        MCardAccountModify mCardAccountModify = new MCardAccountModify();
        // The account-change row lets accountRecord pick the withdrawal up in its withdrawal total
        // for the user.
        mCardAccountModify.setMoney(account);
        // This type is the one accountRecord sums into the withdrawal field of its VO.
        mCardAccountModify.setType(CommonConstant.ACCOUNT_CASHWITHDRAWAL);
        mCardAccountModify.setTypeNumber("111111111");
        mCardAccountModify.setUserId(userId);
        mCardAccountModifyService.insert(mCardAccountModify);
        return new Result(ReturnCodeEnum.SUCCEED);
    }
    
    
    @Override
    public PageResult getUser(Long tenantId, String selectText, Integer pageIndex, Integer pageSize) {
        // Packs the paging and search arguments into a UserSearchDto and returns the remote paged
        // result unchanged.
        UserSearchDto userSearchDto = new UserSearchDto();
        userSearchDto.setPageIndex(pageIndex);
        userSearchDto.setPageSize(pageSize);
        userSearchDto.setTenantId(tenantId);
        userSearchDto.setSelectText(selectText);
        return baseMUserService.getUserAll(userSearchDto);
    }
    
    /**
     * Counts a member's gift cards, rights-and-interests cards and gift certificates, keyed by
     * name in a HashMap, so key order is not kept.
     */
    public Map<String, Integer> userAssets(Long userId) {
        //获取用户的礼品卡
        List<GiftCardUser> userGiftCardListVoList = giftCardUserMapper.selectUserGiftCardListByUserIdAndStatus(userId, "1,2");
        
        //获取用户的优享卡
        List<UserCardRightsAndInterestsEntity> userCardRightsAndInterestsEntityList = userCardRightsAndInterestsMapper.getListByUserId(String.valueOf(userId));
        
        //获取用户的礼品证
        Integer countGiftCertificate = giftCertificateDetailsMapper.countGiftCertificate(String.valueOf(userId));
        
        Map<String, Integer> data = new HashMap<>();
        Integer giftCardNum = 0;
        Integer userCardRightsAndInterestsNum = 0;
        
        // CollectionUtils.isEmpty is true for both null and empty lists, so either case leaves the
        // count at 0.
        if (!CollectionUtils.isEmpty(userGiftCardListVoList)) {
            giftCardNum = userGiftCardListVoList.size();
        }
        if (!CollectionUtils.isEmpty(userCardRightsAndInterestsEntityList)) {
            userCardRightsAndInterestsNum = userCardRightsAndInterestsEntityList.size();
        }
        data.put("giftCardNum", giftCardNum);
        data.put("userCardRightsAndInterestsNum", userCardRightsAndInterestsNum);
        // The certificate count goes in exactly as the mapper returns it, with no default applied.
        data.put("giftCertificateNum", countGiftCertificate);
        return data;
    }
    
}
