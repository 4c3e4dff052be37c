package com.functional.server.tag;

import com.functional.domain.tag.TagUser;

import java.util.List;

/**
 * 标签用户服务
 */
public interface TagUserService {

    /**
     * 按手机号查询用户标签
     */
    List<TagUser> getListByPhoneList(Long tenantId, List<String> phoneList);
}
