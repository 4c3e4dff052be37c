package com.base.server.common.service;

import com.base.server.common.model.PrintTemplate;

import java.util.List;

public interface BasePrintTemplateService {
    List<PrintTemplate> selectByPoi(Long poiId);

    PrintTemplate selectByPoiAndType(Long poiId, Integer type);

    List<PrintTemplate> poiAvailableTemplate(Long poiId, String templateViewId, String type);

    Integer updateConfirmProperty(Long id, Integer status);

    PrintTemplate selectBytemplateViewId(Long templateViewId);

    void saveTemplate();

    void saveTemplate(PrintTemplate printTemplate);
}
