/*
 * Reads facts about the local machine and JVM: the OS user, the eclipse.buildId property, the
 * local host's IP and the MAC of the interface bound to it.
 */
package com.dalrotec.cide.plugin.util.utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

public class SystemUtil {

	/**
	 * 获取操作系统用户
	 */
	public static String getSystemUser() {
		return System.getProperty("user.name");
	}

	/**
	 * 获取CIDE版本（Eclipse的eclipse.buildId）
	 */
	public static String getCideVersion() {
		return System.getProperty("eclipse.buildId");
	}

	/**
	 * 获取本机IP
	 */
	public static String getLocalIp() throws UnknownHostException {
		return InetAddress.getLocalHost().getHostAddress();
	}

	/**
	 * 获取本机IP所在网卡的MAC地址，网卡没有MAC时（如回环）返回空字符串
	 */
	public static String getLocalMac() throws UnknownHostException, SocketException {
		NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
		// A null interface or hardware address skips the loop and gives an empty string.
		byte[] mac = ni == null ? null : ni.getHardwareAddress();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; mac != null && i < mac.length; i++) {
			// Each byte becomes two uppercase hex digits joined by hyphens, so bytes 0x0A and 0xFF
			// give 0A-FF.
			sb.append(i == 0 ? "" : "-").append(String.format("%02X", mac[i]));
		}
		return sb.toString();
	}
}
