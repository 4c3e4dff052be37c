package com.base.server.common.service;

import com.base.server.common.constants.Result;
import com.base.server.common.dto.PrinterConfigDto;

public interface BaseCloudPrinterService {

    /**
     * 添加打印机
     *
     * @param printerConfig
     */
    Result addDev(PrinterConfigDto printerConfig);

    /**
     * 获取打印机状态
     *
     * @param sn
     * @param key
     */
    String printStatus(String sn, String key);

    /**
     * 删除打印机
     *
     * @param printerConfig
     */
    Result delDev(PrinterConfigDto printerConfig);

    /**
     * 云打印
     *
     * @param content 打印的内容
     * @param sn      打印机流水号
     * @param key     打印机key
     */
    String printRun(String sn, String content, String key, Long tenantId) throws Exception;
}
