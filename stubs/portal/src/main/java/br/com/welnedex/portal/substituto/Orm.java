/*
 * Substituto do Liferay Portal (stubs/portal): o ORM que o portal da aos modulos. Como o Liferay 7.0,
 * Hibernate 3 sobre HSQLDB, embrulhado pelos adaptadores do proprio portal (com.liferay.portal.impl).
 */
package br.com.welnedex.portal.substituto;

import com.liferay.portal.dao.db.DBManagerImpl;
import com.liferay.portal.dao.db.HypersonicDB;
import com.liferay.portal.dao.orm.hibernate.DynamicQueryFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.RestrictionsFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.SessionFactoryImpl;
import com.liferay.portal.kernel.dao.db.DBManagerUtil;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.util.PortalClassLoaderUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.util.PropsImpl;

import java.util.concurrent.atomic.AtomicInteger;

import org.hibernate.cfg.Configuration;
import org.hibernate.engine.SessionFactoryImplementor;

public class Orm {

	/**
	 * Cria um banco HSQLDB novo em memoria, com as tabelas de META-INF/module-hbm.xml (o modulo) e
	 * META-INF/portal-hbm.xml (o portal), e instala as fabricas de consultas do kernel.
	 *
	 * @return a SessionFactory que o portal entrega aos servicos do modulo
	 */
	public static SessionFactory criar() {
		ClassLoader classLoader = Orm.class.getClassLoader();

		PortalClassLoaderUtil.setClassLoader(classLoader);

		if (PropsUtil.getProps() == null) {
			PropsUtil.setProps(new PropsImpl());
		}

		DBManagerImpl dbManager = new DBManagerImpl();

		dbManager.setDB(new HypersonicDB(2, 3));
		DBManagerUtil.setDBManager(dbManager);
		new DynamicQueryFactoryUtil().setDynamicQueryFactory(new DynamicQueryFactoryImpl());
		new RestrictionsFactoryUtil().setRestrictionsFactory(new RestrictionsFactoryImpl());

		Configuration configuration = new Configuration();

		configuration.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbc.JDBCDriver");
		configuration.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:normativos" + _bancos.incrementAndGet());
		configuration.setProperty("hibernate.connection.username", "SA");
		configuration.setProperty("hibernate.connection.autocommit", "true");
		configuration.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect");
		configuration.setProperty("hibernate.hbm2ddl.auto", "create");
		configuration.addResource("META-INF/module-hbm.xml", classLoader);
		configuration.addResource("META-INF/portal-hbm.xml", classLoader);

		SessionFactoryImpl sessionFactory = new SessionFactoryImpl();

		sessionFactory.setSessionFactoryClassLoader(classLoader);
		sessionFactory.setSessionFactoryImplementor((SessionFactoryImplementor)configuration.buildSessionFactory());

		return sessionFactory;
	}

	private static final AtomicInteger _bancos = new AtomicInteger();

}
