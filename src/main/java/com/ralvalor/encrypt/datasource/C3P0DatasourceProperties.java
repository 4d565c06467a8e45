/*
 * Builds Properties holding the decrypted password under "password". If decryption fails it stores
 * the given value unchanged, so plain passwords still pass through.
 */
package com.ralvalor.encrypt.datasource;

import com.ralvalor.encrypt.core.EntryptDecrypt;

import java.util.Properties;

/**
 * c3p0 数据源自定义参数
 */
public class C3P0DatasourceProperties {

	private static final String PROP_PASSWORD = "password";

	public static Properties getProperties(String password) throws Exception {
		Properties p = new Properties();
		try {
			p.setProperty(PROP_PASSWORD, EntryptDecrypt.decrypt(password));
		} catch (Exception e) {
			e.printStackTrace();
			p.setProperty(PROP_PASSWORD, password);
		}
		return p;
	}

}
