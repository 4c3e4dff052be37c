package com.sellario.stubs.base;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.base.server.common.constants.PageResult;
import com.base.server.common.dto.MUserDto;
import com.base.server.common.dto.UserSearchDto;
import com.base.server.common.model.user.MUser;
import com.base.server.common.service.user.BaseMUserService;
import com.base.server.common.vo.user.MUserDataVo;
import com.base.server.common.vo.user.MUserVo;
import com.sellario.enums.UserTypeEnum;
import com.sellario.stubs.StubData;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboService;

/**
 * Stand-in for the base service's BaseMUserService (the product's member users): the users of stub-data.json,
 * plus the users created or updated through it, kept in memory; found by id, view id, phone (and channel), or by a
 * part of their nickname or phone.
 */
@DubboService
public class BaseMUserServiceStub implements BaseMUserService {

    private final List<JSONObject> users;

    private final AtomicLong nextId;

    private final BaseUserChannelServiceStub channels;

    public BaseMUserServiceStub(StubData stubData, BaseUserChannelServiceStub channels) {
        users = new CopyOnWriteArrayList<>(stubData.find("users", u -> true));
        nextId = new AtomicLong(users.stream().mapToLong(u -> u.getLongValue("id")).max().orElse(0) + 1000);
        this.channels = channels;
    }

    /**
     * Creates the user, or, when the id names a known user (or, without an id, the tenant already has a member with
     * the phone), updates the fields given. A new user gets a view id and, unless given, the new-user type; an open id
     * and app id given (a mini-program sign-in) are bound to the user.
     */
    @Override
    public MUserVo insertUser(MUserDto muser) {
        JSONObject given = (JSONObject) JSON.toJSON(muser);
        given.values().removeIf(Objects::isNull);
        JSONObject user = muser.getId() != null ? record(muser.getId()) : muser.getPhone() == null ? null
                : users.stream().filter(u -> muser.getPhone().equals(u.getString("phone")) && Objects.equals(muser.getTenantId(), u.getLong("tenantId")))
                .findFirst().orElse(null);
        if (user == null) {
            user = new JSONObject();
            user.put("id", muser.getId() != null ? muser.getId() : nextId.getAndIncrement());
            user.put("viewId", user.getLong("id") * 1000000 + 1);
            user.put("type", UserTypeEnum.NEWUSER.getValue());
            user.put("createTime", new Date());
            users.add(user);
        }
        given.remove("id");
        given.remove("openId");
        given.remove("appId");
        given.remove("unionId");
        user.putAll(given);
        if (muser.getOpenId() != null && muser.getAppId() != null) {
            channels.bind(user.getLong("id"), muser.getChannelId(), muser.getAppId(), muser.getOpenId(), muser.getUnionId());
        }
        return user.toJavaObject(MUserVo.class);
    }

    @Override
    public MUserVo selectByUserId(Long id) {
        JSONObject user = id == null ? null : record(id);
        return user == null ? null : user.toJavaObject(MUserVo.class);
    }

    @Override
    public MUserVo selectByUserViewId(String viewId) {
        return users.stream().filter(u -> Objects.equals(viewId, u.getString("viewId"))).findFirst()
                .map(u -> u.toJavaObject(MUserVo.class)).orElse(null);
    }

    /** The tenant's user with the phone; a type, when given, must match too. */
    @Override
    public MUserVo getUserByPhoneAndTenantId(String phone, Long tenantId, Integer type) {
        return users.stream().filter(u -> Objects.equals(phone, u.getString("phone")) && Objects.equals(tenantId, u.getLong("tenantId"))
                        && (type == null || type.equals(u.getInteger("type"))))
                .findFirst().map(u -> u.toJavaObject(MUserVo.class)).orElse(null);
    }

    /** A page of the tenant's users whose nickname, phone or view id contains the search text, newest id first. */
    @Override
    public PageResult getUserAll(UserSearchDto userSearchDto) {
        String text = userSearchDto.getSelectText();
        List<MUserVo> found = users.stream()
                .filter(u -> Objects.equals(userSearchDto.getTenantId(), u.getLong("tenantId")))
                .filter(u -> text == null || text.isEmpty() || contains(u, "nickName", text) || contains(u, "phone", text)
                        || contains(u, "viewId", text))
                .sorted((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")))
                .map(u -> u.toJavaObject(MUserVo.class)).collect(Collectors.toList());
        int pageIndex = userSearchDto.getPageIndex();
        int pageSize = userSearchDto.getPageSize();
        PageResult<List<MUserVo>> page = new PageResult<>();
        page.setData(found.stream().skip((long) (pageIndex - 1) * pageSize).limit(pageSize).collect(Collectors.toList()));
        page.setPageIndex(pageIndex);
        page.setPageSize(pageSize);
        page.setTotal(found.size());
        page.setPages((found.size() + pageSize - 1) / pageSize);
        return page;
    }

    private JSONObject record(Long id) {
        return users.stream().filter(u -> id.equals(u.getLong("id"))).findFirst().orElse(null);
    }

    private static boolean contains(JSONObject user, String field, String text) {
        return user.getString(field) != null && user.getString(field).contains(text);
    }

    @Override
    public int deleteUser(Long userId, Integer status) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: deleteUser not stood in yet");
    }

    @Override
    public MUserVo updataSource(MUserDto muser) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: updataSource not stood in yet");
    }

    /** Sets the fields given (the type) on the user of the id; answers the number of users updated. */
    @Override
    public int updateUser(MUser muser) {
        JSONObject user = muser.getId() == null ? null : record(muser.getId());
        if (user == null) {
            return 0;
        }
        if (muser.getType() != null) {
            user.put("type", muser.getType());
        }
        return 1;
    }

    @Override
    public int updateByPrimaryKey(MUser muser) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: updateByPrimaryKey not stood in yet");
    }

    /** The users of those ids that exist. */
    @Override
    public List<MUserVo> selectByUserIdList(List<Long> ids) {
        return users.stream().filter(u -> ids.contains(u.getLong("id"))).map(u -> u.toJavaObject(MUserVo.class)).collect(Collectors.toList());
    }

    @Override
    public List<MUserVo> selectByUserViewIdList(List<String> ids) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: selectByUserViewIdList not stood in yet");
    }

    @Override
    public Integer getCount(String tenantId, String startDate, String endDate) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: getCount not stood in yet");
    }

    @Override
    public Long getUserNum(Long tenantId, int isMember, Integer channelId) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: getUserNum not stood in yet");
    }

    /** Every member of the tenant. */
    @Override
    public List<MUserVo> getByTenantId(Long tenantId) {
        return users.stream().filter(u -> Objects.equals(tenantId, u.getLong("tenantId"))).map(u -> u.toJavaObject(MUserVo.class))
                .collect(Collectors.toList());
    }

    /** The tenant's user with the phone who came through the channel. */
    @Override
    public MUserVo getUserByPhoneAndTenantIdAndChannelId(String phone, Long tenantId, Long channelId) {
        return users.stream().filter(u -> Objects.equals(phone, u.getString("phone")) && Objects.equals(tenantId, u.getLong("tenantId"))
                        && Objects.equals(channelId, u.getLong("channelId")))
                .findFirst().map(u -> u.toJavaObject(MUserVo.class)).orElse(null);
    }

    @Override
    public List<MUserVo> getUserByPhoneAndTenantIdAndChannelIds(String phone, Long tenantId, String channelIdList) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: getUserByPhoneAndTenantIdAndChannelIds not stood in yet");
    }

    /** The ids of the tenant's users whose nickname contains the name searched. */
    @Override
    public List<Long> getByUserNameAndTenantId(String userName, Long tenantId) {
        return users.stream().filter(u -> Objects.equals(tenantId, u.getLong("tenantId")) && contains(u, "nickName", userName))
                .map(u -> u.getLong("id")).collect(Collectors.toList());
    }

    /** The ids of the tenant's users whose phone contains the digits searched. */
    @Override
    public List<Long> getByUserPhoneAndTenantId(String userPhone, Long tenantId) {
        return users.stream().filter(u -> Objects.equals(tenantId, u.getLong("tenantId")) && contains(u, "phone", userPhone))
                .map(u -> u.getLong("id")).collect(Collectors.toList());
    }

    @Override
    public List<MUserVo> getByTenantIdAndUserPhones(Long tenantId, List<String> userPhones) {
        return users.stream().filter(u -> Objects.equals(tenantId, u.getLong("tenantId")) && userPhones.contains(u.getString("phone")))
                .map(u -> u.toJavaObject(MUserVo.class)).collect(Collectors.toList());
    }

    @Override
    public List<MUserVo> getByTenantIdAndUserPhonesAndChannelIds(Long tenantId, List<String> userPhones, String channelIdList) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: getByTenantIdAndUserPhonesAndChannelIds not stood in yet");
    }

    @Override
    public MUserDataVo userDataInfo(Long tenantId, Long poiId, String userViewId) {
        throw new UnsupportedOperationException("BaseMUserService stand-in: userDataInfo not stood in yet");
    }

}
