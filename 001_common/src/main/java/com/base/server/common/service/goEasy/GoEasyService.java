package com.base.server.common.service.goEasy;

import com.base.server.common.dto.message.push.GoEasyOrderMessagePushParamDto;
import com.base.server.common.enums.goeasy.MessagePushTemplateTypeEnum;

import java.util.List;

/**
 * @Description goeasy消息推送
 **/
public interface GoEasyService {
    /**
     * 推送订单
     *
     * @param messageType
     * @param pushMsgParamDto
     */
    void orderPush(MessagePushTemplateTypeEnum messageType, GoEasyOrderMessagePushParamDto pushMsgParamDto);

    /**
     * 发送消息（MQ）
     *
     * @param messageType
     * @param pushMsgParamDto
     */
    void orderPushMq(MessagePushTemplateTypeEnum messageType, GoEasyOrderMessagePushParamDto pushMsgParamDto);

    /**
     * 不发送只新增
     *
     * @param messageType
     * @param goEasyParam
     */
    void noPushOnlyInsert(MessagePushTemplateTypeEnum messageType, GoEasyOrderMessagePushParamDto goEasyParam);

    /**
     * 支持根据用户ID批量发送，自动插入消息中心，统一使用该工具类
     *
     * @param messageType 消息类型
     * @param renderData  用于渲染的动态参数，组成content需要的这么多内容
     * @param userIdList  接收人ID列表
     * @param tenantId    租户ID
     */
    public void generalPush(MessagePushTemplateTypeEnum messageType, String renderData
            , List<String> userIdList, Long tenantId);

    /**
     * 向消息中心中插入一条消息记录，可以导入历史，或者补充单独发消息
     *
     * @param messageType
     * @param renderData
     * @param userId
     * @param tenantId
     * @param createId
     */
    void insertGoeasyMessage(MessagePushTemplateTypeEnum messageType, String renderData,
                             int readStatus, String content,
                             String link, String createId, Long userId, Long tenantId, Integer linkStatus, String func);

}
