/*
 * Builds fixed-width lines for a 32-column text printout. Widths are measured in GB2312 bytes, so
 * a Chinese character takes two columns and an ASCII one takes one. centerText and separatorLine
 * end the line with a carriage return, while padLeft returns a cell without one. All three build
 * their result in one shared static buffer that they clear first.
 */
package com.jalnevel.sale.util;

import java.nio.charset.Charset;

/**
 * 生成需要打印的文本行
 *
 */
public class TextPadding {
    private static StringBuffer sb = new StringBuffer();

    /**
     * 居中文本
     */
    public static String centerText(String text) {
        sb.delete(0, sb.length());
        // For 商品 (4 bytes), this gives (32 - 4) / 2 = 14 leading spaces. Text wider than 32 bytes
        // gets no padding.
        int leftSpaces = (32 - gbkByteLength(text)) / 2;
        for (int i = 0; i < leftSpaces; i++) {
            sb.append(" ");
        }
        sb.append(text).append("\r");
        return sb.toString();
    }

    /**
     * 生成分割线
     *
     * @param separator 分割线字符
     */
    public static String separatorLine(String separator) {
        sb.delete(0, sb.length());
        // Repeats separator 32 times, so a separator wider than one column makes the line wider
        // than 32.
        for (int i = 0; i < 32; i++) {
            sb.append(separator);
        }
        sb.append("\r");
        return sb.toString();
    }

    /**
     * 向左填充空格,制表作用
     */
    public static String padLeft(String text, int length) {
        sb.delete(0, sb.length());
        // padLeft("12", 6) gives four spaces before 12. When text is already wider than length,
        // the loop adds nothing.
        int leftSpaces = length - gbkByteLength(text);
        for (int i = 0; i < leftSpaces; i++) {
            sb.append(" ");
        }
        sb.append(text);
        return sb.toString();
    }

    public static int gbkByteLength(String text) {
        return text.getBytes(Charset.forName("GB2312")).length;
    }

}
