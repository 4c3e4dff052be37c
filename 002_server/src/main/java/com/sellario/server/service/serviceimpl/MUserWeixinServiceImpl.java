/*
 * Creates platform users for this channel through the remote base user service and reads WeChat
 * user bindings through the local DAO. save registers a mini-program user and then generates a QR
 * code whose parameter is the new user's id as parentId. saveH5 registers a user from a phone
 * number alone. The remaining methods pass straight to the DAO.
 */
package com.sellario.server.service.serviceimpl;

import com.base.server.common.dto.MUserDto;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.domain.MUserWeixinEntity;
import com.sellario.productOrder.constants.GeeCakeConstant;
import com.sellario.server.dao.MUserWeixinDao;
import com.sellario.service.MUserWeixinService;
import com.sellario.service.WxQrCodeService;
import com.sellario.service.douying.DYUserService;
import com.sellario.vo.UserVo;

import java.util.List;
import java.util.Optional;

import org.apache.dubbo.config.annotation.DubboReference;
import org.apache.dubbo.config.annotation.DubboService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@DubboService
public class MUserWeixinServiceImpl implements MUserWeixinService {
    private static final Logger log = LoggerFactory.getLogger(MUserWeixinServiceImpl.class);

    @Autowired
    private MUserWeixinDao mUserWeixinDao;

    @DubboReference
    private BaseMUserService baseMUserService;

    @Autowired
    private WxQrCodeService wxQrCodeService;

    @Autowired
    private DYUserService dyUserService;


    /**
     * Copies matching properties from userVo and then sets the profile fields, a fixed channel and
     * type 20. The id and view id of the created user are written back into userVo, so the caller
     * reads them from the object it passed in.
     */
    public void save(UserVo userVo) {
        userVo.getPhone();
        MUserDto user = new MUserDto();
        BeanUtils.copyProperties(userVo, user);

        user.setAvatar(userVo.getAvatar());
        user.setNickName(userVo.getNickName());
        // A missing gender defaults to "1"; a non-numeric gender string throws
        // NumberFormatException.
        user.setGender(Integer.parseInt(Optional.ofNullable(userVo.getGender()).orElse("1")));
        user.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);
        user.setType(20);
        MUserVo mUserVo = baseMUserService.insertUser(user);

        userVo.setId(mUserVo.getId());
        // The view id comes back as a string and must be numeric to be parsed here.
        userVo.setUserViewId(Long.valueOf(mUserVo.getViewId()));
        //添加保存二维码成功，每个用户在生成二维码时添加各自的id参数
        String params = "parentId="+mUserVo.getId();
        String saveQrCode = wxQrCodeService.saveQrCode(params, userVo.getAppId(), "pages/classify/pages/main/index");
        log.info("微信生成小程序用户码：{}", saveQrCode);
    }

    /**
     * Registers with an empty avatar and nickname and gender 1, and returns the numeric view id
     * rather than the user id.
     */
    public Long saveH5(Long tenantId, String phone) {
        MUserDto user = new MUserDto();
        user.setPhone(phone);
        user.setTenantId(tenantId);
        user.setAvatar("");
        user.setNickName("");
        user.setGender(1);
        user.setChannelId((long) GeeCakeConstant.SWEET_STREET_ID);
        user.setType(20);
        MUserVo mUserVo = baseMUserService.insertUser(user);
        return Long.parseLong(mUserVo.getViewId());
    }

    public MUserWeixinEntity getByPhoneAndAppId(String phone, String appId, Long tenantId) {
        // Only phone and appId are passed to the query.
        return mUserWeixinDao.getByPhoneAndAppId(phone, appId);
    }

    public Long saveThenGetId(MUserWeixinEntity mUserWeixinEntity) {
        mUserWeixinDao.insert(mUserWeixinEntity);
        // The id is read from the entity after the insert, so it is non-null only if the insert
        // writes the generated key back into it.
        return mUserWeixinEntity.getId();
    }

    public MUserWeixinEntity getById(Long id) {
        return mUserWeixinDao.getById(id);
    }

    public MUserWeixinEntity getByOpenIdAndAppId(String openId, String appId) {
        // Only openId is passed to the query.
        return mUserWeixinDao.getByOpenId(openId);
    }

    public List<MUserWeixinEntity> getUserVXAll(List<Long> userIds) {
        return mUserWeixinDao.getUser(userIds);
    }

    public MUserWeixinEntity getByUserId(Long userId) {
        return mUserWeixinDao.getByUserId(userId);
    }

    public MUserWeixinEntity getOpenIdByUserIdAndAppId(String userId, String appId) {
        return mUserWeixinDao.getOpenIdByUserIdAndAppId(userId, appId);
    }
}
