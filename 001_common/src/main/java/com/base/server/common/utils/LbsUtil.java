/*
 * Gives the distance in kilometres between two coordinates using the geodesy library, rounded to
 * two decimals.
 */
package com.base.server.common.utils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GeodeticCurve;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * 定位工具类
 */
public class LbsUtil implements Serializable {

    /**
     *  计算两个经纬度之间的距离
     * @param gpsFrom 经纬度1
     * @param gpsTo 经纬度2
     * @return 返回单位为KM
     */
    public static double calculateDistance(GlobalCoordinates gpsFrom, GlobalCoordinates gpsTo) {
        // Uses the sphere model rather than an ellipsoid, so results can differ slightly from
        // WGS84 figures.
        GeodeticCurve geoCurve = new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.Sphere, gpsFrom, gpsTo);
        double distance = geoCurve.getEllipsoidalDistance() / 1000;
        BigDecimal b = new BigDecimal(distance);
        // Rounds half-up to two places, e.g. 1236 m becomes 1.236 km, which becomes 1.24.
        distance = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return distance;
    }
}
