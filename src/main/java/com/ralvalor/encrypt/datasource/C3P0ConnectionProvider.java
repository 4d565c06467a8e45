/*
 * Hibernate c3p0 provider that decrypts the stored password with EntryptDecrypt before the parent
 * sets up the pool. Keys are checked in order, and only the first non-blank one is handled. If
 * decryption fails, the stack trace is printed and the value is passed on unchanged.
 */
package com.ralvalor.encrypt.datasource;

import com.ralvalor.encrypt.core.EntryptDecrypt;
import com.ralvalor.encrypt.utils.EntryptCommonUtils;

import java.util.Properties;

import org.hibernate.HibernateException;

/**
 * c3p0 数据源建立的Provider，配置前先解密数据库密码
 */
public class C3P0ConnectionProvider extends
		org.hibernate.connection.C3P0ConnectionProvider {

	private static String[] PASSWORD_KEYS = { "hibernate.connection.password",
			"connection.password" };
	@Override
	public void configure(Properties properties) throws HibernateException {
		for (int i = 0; i < PASSWORD_KEYS.length; i++) {
			String key = PASSWORD_KEYS[i];
			String password = properties.getProperty(key);
			if (EntryptCommonUtils.isBlank(password)) {
				continue;
			}
			try {
				password = EntryptDecrypt.decrypt(password);
				properties.setProperty(key, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Stops after the first non-blank key, whether or not decryption succeeded.
			break;
		}
		super.configure(properties);
	}
}
