package com.dalrotec.cide.plugin.util.constant;

public class Constant {

	//CIDE安装目录，即程序的工作目录
	public static final String ECLIPSE_PATH = System.getProperty("user.dir");
}
