package com.base.server.common.service.feishu;

public interface FeishuAlarmService {

    /**
     * 发送飞书通知
     * @param title
     * @param content
     * @param receiver
     */
    void alarm(String title, String content, String receiver);

}
