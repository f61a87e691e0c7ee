/*
 * Converts between byte arrays and hexadecimal text for the serial helpers.
 */
package com.wh.taeranmofashaodds.ComAssistant;

/**
 * 十六进制与字节数组的转换
 */
public class MyFunc {

    /**
     * 字节数组转十六进制文本:大写,每个字节后跟一个空格,如 "A5 5A 0B "
     */
    public static String ByteArrToHex(byte[] inBytArr) {
        StringBuilder strBuilder = new StringBuilder();
        for (byte b : inBytArr) {
            // Masking with 0xFF prints a negative byte such as -1 as FF instead of a sign-extended
            // value.
            strBuilder.append(String.format("%02X ", b & 0xFF));
        }
        return strBuilder.toString();
    }

    /**
     * 十六进制文本(大小写均可,不带空格)转字节数组;长度为奇数时前面补 0
     */
    public static byte[] HexToByteArr(String inHex) {
        if (inHex.length() % 2 == 1) {
            // Example: "ABC" becomes "0ABC", which gives bytes 0x0A and 0xBC.
            inHex = "0" + inHex;
        }
        byte[] result = new byte[inHex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(inHex.substring(2 * i, 2 * i + 2), 16);
        }
        return result;
    }
}
