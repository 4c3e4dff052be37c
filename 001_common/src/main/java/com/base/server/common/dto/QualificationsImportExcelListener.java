/*
 * Collects the rows of an Excel import into memory through EasyExcel's read callbacks. The header
 * callback runs first. It stores the header map and rejects the sheet if its column count differs
 * from the number of fields on QualificationsImportDataDto that carry @ExcelProperty. Each later
 * row callback appends the mapped DTO to dataList, and callers read the rows and headers through
 * the getters after the read ends. The list is never cleared, so reusing one instance for a second
 * read mixes both files' rows.
 */
package com.base.server.common.dto;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.alibaba.excel.exception.ExcelAnalysisException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 资质导入监听类
 *
 */
public class QualificationsImportExcelListener extends AnalysisEventListener<QualificationsImportDataDto> {

    private static final Logger log = LoggerFactory.getLogger(QualificationsImportExcelListener.class);

    /**
     * Starts empty and is replaced by the header map that EasyExcel passes to invokeHeadMap.
     */
    private Map<Integer, String> headMap = new HashMap<Integer, String>();

    private List<QualificationsImportDataDto> dataList = new ArrayList<QualificationsImportDataDto>();

    private Class<QualificationsImportDataDto> tClass;

    /**
     * 这个方法只会解析一次excel的表头，会判断表头字段数目是否正确。
     * 正确读取下一行数据，否则抛出异常，终止读取
     *
     * @param headMap
     * @param analysisContext
     */
    @Override
    public void invokeHeadMap(Map<Integer, String> headMap, AnalysisContext analysisContext) {
        //全局变量保存表头信息
        this.headMap = headMap;
        List<Field> excelFields = getExcelFields();
        //与表头数目进行对比，看是否一致
        if (headMap.size() != excelFields.size()) {
            // Throwing here stops the whole read, so no rows are collected: for example, five
            // header cells against four annotated fields fails.
            throw new ExcelAnalysisException("表头检测错误：表头字段数目不正确");
        }
        log.info("表头信息" + headMap);
    }


    @Override
    public void invoke(QualificationsImportDataDto model, AnalysisContext analysisContext) {
        log.info("读取中---");
        // Rows are kept in file order and are not validated here.
        dataList.add(model);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext analysisContext) {
        log.info("读取完毕！");
    }

    /**
     * 获取解析Excel的属性字段
     *
     * @return 返回带ExcelProperty注解的class属性字段列表
     */
    private List<Field> getExcelFields() {
        List<Field> newFields = new ArrayList<>();
        // getDeclaredFields returns only fields declared on the DTO itself, so annotated fields
        // inherited from a superclass are not counted.
        Field[] fields = QualificationsImportDataDto.class.getDeclaredFields();
        for (Field field : fields) {
            //如果设置了ExcelProperty注解，添加解析Excel的属性字段
            if (field.isAnnotationPresent(ExcelProperty.class)) {
                newFields.add(field);
            }
        }
        return newFields;
    }

    public List<QualificationsImportDataDto> getDataList() {
        return dataList;
    }

    public Map<Integer, String> getHeadMap() {
        return headMap;
    }

    public Class<QualificationsImportDataDto> getTClass() {
        return tClass;
    }
}
