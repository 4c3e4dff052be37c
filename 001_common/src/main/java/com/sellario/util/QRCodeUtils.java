/*
 * Encodes text into a QR code with zxing and returns it as a square BitMatrix of DEFAULT_SIZE
 * pixels, not as an image.
 */
package com.sellario.util;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码工具（基于 zxing）
 */
public class QRCodeUtils {

    /** 默认二维码边长（像素） */
    public static final int DEFAULT_SIZE = 300;

    private QRCodeUtils() {
    }

    /**
     * 生成内容为 content 的二维码点阵（300 x 300，UTF-8，纠错级别 M）
     *
     * @throws IllegalArgumentException 内容为空或无法编码
     */
    public static BitMatrix createCode(String content) {
        // Null or empty content is rejected up front with a readable message.
        if (content == null || content.isEmpty()) {
            throw new IllegalArgumentException("二维码内容不能为空");
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // UTF-8 lets non-ASCII text such as Chinese be encoded. Level M restores roughly 15%
        // damaged codewords.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
        // A quiet zone of 1 module, narrower than the usual 4, leaves more of the 300 px for the
        // code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, DEFAULT_SIZE, DEFAULT_SIZE, hints);
        } catch (WriterException e) {
            // The checked WriterException, raised for example when the content is too long for a
            // QR code at level M, is rethrown unchecked with its cause kept.
            throw new IllegalArgumentException("二维码生成失败：" + e.getMessage(), e);
        }
    }
}
