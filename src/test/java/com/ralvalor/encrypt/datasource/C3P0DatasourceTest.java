/*
 * Checks that the c3p0-backed Hibernate provider and the properties helper accept either an
 * encrypted or a plain password against an in-memory H2 database.
 */
package com.ralvalor.encrypt.datasource;

import static org.junit.Assert.assertEquals;

import java.sql.DriverManager;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

import com.mchange.v2.c3p0.ComboPooledDataSource;
import com.ralvalor.encrypt.core.EntryptDecrypt;

public class C3P0DatasourceTest {

	/**
	 * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
	 * the sa/secret credentials set in createDatabase persist for the tests.
	 */
	private static final String URL = "jdbc:h2:mem:security;DB_CLOSE_DELAY=-1";

	@BeforeClass
	public static void createDatabase() throws Exception {
		// A key must exist before the tests call encrypt; the first H2 connection creates the
		// database with these credentials.
		EntryptDecrypt.generateKey();
		DriverManager.getConnection(URL, "sa", "secret").close();
	}

	@Test
	public void hibernateConnectsWithEncryptedOrPlainPassword() throws Exception {
		// The same provider must work with a ciphertext and with the raw password.
		assertEquals(1, query(EntryptDecrypt.encrypt("secret")));
		assertEquals(1, query("secret"));
	}

	private static int query(String password) {
		SessionFactory sf = new Configuration()
				.setProperty("hibernate.connection.provider_class", C3P0ConnectionProvider.class.getName())
				.setProperty("hibernate.connection.driver_class", "org.h2.Driver")
				.setProperty("hibernate.connection.url", URL)
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.connection.password", password)
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.c3p0.acquireRetryAttempts", "1")
				.buildSessionFactory();
		try {
			return ((Number) sf.openSession().createSQLQuery("select 1").uniqueResult()).intValue();
		} finally {
			// Closing the factory in finally shuts down its pool even if the query fails.
			sf.close();
		}
	}

	@Test
	public void propertiesCarryDecryptedPassword() throws Exception {
		// getProperties is expected to replace the ciphertext with the plain password under the
		// "password" key.
		Properties p = C3P0DatasourceProperties.getProperties(EntryptDecrypt.encrypt("secret"));
		assertEquals("secret", p.getProperty("password"));
		ComboPooledDataSource ds = new ComboPooledDataSource();
		ds.setDriverClass("org.h2.Driver");
		ds.setJdbcUrl(URL);
		// The properties supply only the password; the user is set separately below.
		ds.setProperties(p);
		ds.setUser("sa");
		try {
			ds.getConnection().close();
		} finally {
			ds.close();
		}
		// A plain password passes through unchanged.
		assertEquals("secret", C3P0DatasourceProperties.getProperties("secret").getProperty("password"));
	}
}
