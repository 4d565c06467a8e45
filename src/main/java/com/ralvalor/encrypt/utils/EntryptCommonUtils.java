package com.ralvalor.encrypt.utils;

/**
 * 加解密公共工具
 */
public class EntryptCommonUtils {

	private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

	/**
	 * 字节数组转成16进制字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 16进制字符串
	 */
	public static String bytes2HexStr(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX_CHARS[(b >> 4) & 0x0F]).append(HEX_CHARS[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * 16进制字符串转成字节数组
	 * 
	 * @param hexStr
	 *            16进制字符串
	 * @return 字节数组
	 */
	public static byte[] hexStr2Bytes(String hexStr) {
		byte[] bytes = new byte[hexStr.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return bytes;
	}

	/**
	 * 字符串是否为空（null、空串或只有空白）
	 * 
	 * @param str
	 *            字符串
	 * @return 是否为空
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().isEmpty();
	}
}
