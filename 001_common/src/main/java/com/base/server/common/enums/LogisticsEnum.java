/*
 * Lists delivery providers by string code and Chinese name, and turns a code into its name by
 * scanning all constants.
 */
package com.base.server.common.enums;

import java.io.Serializable;

/**
 * 物流枚举
 */
public enum LogisticsEnum implements Serializable {

    DADA("dada","达达"),

    SFTC("sf_tc","顺丰同城"),

    SS("ss", "闪送"),

    MTLOCAL("mt_local", "美团"),

    UU("uu","UU跑腿");



    private final String code;
    private final String desc;

    LogisticsEnum(String code, String desc){
        this.code = code;
        this.desc = desc;
    }

    public String code() {
        return this.code;
    }

    public String desc() {
        return this.desc;
    }

    /**
     * Returns null rather than throwing when no code matches, including for a null argument, since
     * code().equals(null) is false; for example, "sf_tc" gives 顺丰同城.
     */
    public static String getDisplayByValue(String value) {
        LogisticsEnum[] logisticsEnums = LogisticsEnum.values();
        for (LogisticsEnum logisticsEnum : logisticsEnums) {
            if (logisticsEnum.code().equals(value)) {
                return logisticsEnum.desc();
            }
        }
        return null;
    }
}
