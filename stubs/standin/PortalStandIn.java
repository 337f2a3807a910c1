/*
 * Stand-in for the part of the Liferay portal that hosts this module; no registry serves a
 * runnable portal. It does what the portal does when it deploys the bundle: portal properties,
 * the kernel singletons (set to the portal's own implementations that the API jar carries), the
 * OSGi registry (osgi-mock, through TestSystemBundleProvider), an in-memory HSQLDB with the
 * tables of the generated tables.sql, Hibernate on the generated module-hbm.xml, then every DS
 * component of the bundle activated with its references. The portal services that the module
 * calls are the small stand-ins beside this file. The example and the tests both start here.
 */

package standin;

import com.liferay.counter.kernel.service.CounterLocalService;
import com.liferay.counter.kernel.service.CounterLocalServiceUtil;
import com.liferay.document.library.kernel.service.DLAppService;
import com.liferay.document.library.kernel.service.DLAppServiceUtil;
import com.liferay.portal.aop.AopService;
import com.liferay.portal.dao.db.DBManagerImpl;
import com.liferay.portal.dao.orm.hibernate.DynamicQueryFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.OrderFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.ProjectionFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.PropertyFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.RestrictionsFactoryImpl;
import com.liferay.portal.dao.orm.hibernate.SessionFactoryImpl;
import com.liferay.portal.json.JSONFactoryImpl;
import com.liferay.portal.kernel.configuration.Configuration;
import com.liferay.portal.kernel.dao.db.DB;
import com.liferay.portal.kernel.dao.db.DBManagerUtil;
import com.liferay.portal.kernel.dao.db.DBType;
import com.liferay.portal.kernel.dao.orm.DynamicQueryFactoryUtil;
import com.liferay.portal.kernel.dao.orm.EntityCache;
import com.liferay.portal.kernel.dao.orm.FinderCache;
import com.liferay.portal.kernel.dao.orm.OrderFactoryUtil;
import com.liferay.portal.kernel.dao.orm.ProjectionFactoryUtil;
import com.liferay.portal.kernel.dao.orm.PropertyFactoryUtil;
import com.liferay.portal.kernel.dao.orm.RestrictionsFactoryUtil;
import com.liferay.portal.kernel.dao.orm.SessionFactory;
import com.liferay.portal.kernel.json.JSONFactoryUtil;
import com.liferay.portal.kernel.language.Language;
import com.liferay.portal.kernel.language.LanguageUtil;
import com.liferay.portal.kernel.module.util.SystemBundleUtil;
import com.liferay.portal.kernel.security.xml.SecureXMLFactoryProviderUtil;
import com.liferay.portal.kernel.service.ClassNameLocalService;
import com.liferay.portal.kernel.service.ClassNameService;
import com.liferay.portal.kernel.service.LayoutLocalService;
import com.liferay.portal.kernel.service.LayoutLocalServiceUtil;
import com.liferay.portal.kernel.service.ResourceLocalService;
import com.liferay.portal.kernel.service.UserLocalService;
import com.liferay.portal.kernel.service.UserLocalServiceUtil;
import com.liferay.portal.kernel.service.UserService;
import com.liferay.portal.kernel.util.FriendlyURLNormalizer;
import com.liferay.portal.kernel.util.LocalizationUtil;
import com.liferay.portal.kernel.util.PortalClassLoaderUtil;
import com.liferay.portal.kernel.util.PropsUtil;
import com.liferay.portal.security.xml.SecureXMLFactoryProviderImpl;
import com.liferay.portal.spring.hibernate.PortletHibernateConfiguration;
import com.liferay.portal.util.LocalizationImpl;
import com.liferay.portal.util.PropsImpl;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

import javax.sql.DataSource;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.sling.testing.mock.osgi.MockOsgi;

import org.hibernate.engine.spi.SessionFactoryImplementor;

import org.hsqldb.jdbc.JDBCDataSource;

import org.osgi.framework.BundleContext;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PortalStandIn {

	public static final String BUNDLE_SYMBOLIC_NAME =
		"as.asac.digitalmeetings.service";

	/**
	 * Starts the module once per JVM and returns when every component is up.
	 */
	public static synchronized PortalStandIn start() throws Exception {
		if (_portalStandIn == null) {
			_portalStandIn = new PortalStandIn();
		}

		return _portalStandIn;
	}

	/**
	 * A proxy of the given portal interface that hands each call to the public method of the
	 * same signature in the stand-in, and refuses the members the stand-in does not have.
	 */
	public static <T> T serviceOf(Class<T> type, Object standIn) {
		return type.cast(
			Proxy.newProxyInstance(
				type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, arguments) -> {
					Method target;

					try {
						target = standIn.getClass().getMethod(
							method.getName(), method.getParameterTypes());
					}
					catch (NoSuchMethodException noSuchMethodException) {
						throw new UnsupportedOperationException(
							"The portal stand-in has no " + type.getName() +
								"#" + method.getName());
					}

					try {
						return target.invoke(standIn, arguments);
					}
					catch (InvocationTargetException invocationTargetException) {
						throw invocationTargetException.getCause();
					}
				}));
	}

	public final CounterStandIn counter = new CounterStandIn();
	public final DocumentLibraryStandIn documentLibrary =
		new DocumentLibraryStandIn();
	public final LayoutStandIn layouts = new LayoutStandIn();
	public final BundleContext registry;
	public final UserStandIn users = new UserStandIn();

	private PortalStandIn() throws Exception {
		ClassLoader classLoader = PortalStandIn.class.getClassLoader();

		// Portal properties: portal.properties from the API jar and portal-ext.properties beside
		// this file.

		PortalClassLoaderUtil.setClassLoader(classLoader);
		PropsUtil.setProps(new PropsImpl());

		// Kernel singletons, set to the portal's own implementations.

		new JSONFactoryUtil().setJSONFactory(new JSONFactoryImpl());
		new SecureXMLFactoryProviderUtil().setSecureXMLFactoryProvider(
			new SecureXMLFactoryProviderImpl());
		new LocalizationUtil().setLocalization(new LocalizationImpl());
		new LanguageUtil().setLanguage(
			serviceOf(Language.class, new LanguageStandIn()));
		new DynamicQueryFactoryUtil().setDynamicQueryFactory(
			new DynamicQueryFactoryImpl());
		new RestrictionsFactoryUtil().setRestrictionsFactory(
			new RestrictionsFactoryImpl());
		new ProjectionFactoryUtil().setProjectionFactory(
			new ProjectionFactoryImpl());
		new PropertyFactoryUtil().setPropertyFactory(
			new PropertyFactoryImpl());
		new OrderFactoryUtil().setOrderFactory(new OrderFactoryImpl());
		DBManagerUtil.setDBManager(new DBManagerImpl());

		registry = SystemBundleUtil.getBundleContext();

		// The database, with the module's tables.

		JDBCDataSource dataSource = new JDBCDataSource();

		dataSource.setURL("jdbc:hsqldb:mem:" + BUNDLE_SYMBOLIC_NAME);
		dataSource.setUser("SA");

		DBManagerUtil.setDB(DBType.HYPERSONIC, dataSource);

		DB db = DBManagerUtil.getDB();

		try (Connection connection = dataSource.getConnection()) {
			db.runSQLTemplateString(
				connection, _read(classLoader, "META-INF/sql/tables.sql"),
				true);
			db.runSQLTemplateString(
				connection, _read(classLoader, "META-INF/sql/indexes.sql"),
				true);
		}

		// Hibernate on the generated module-hbm.xml, as the portal builds it for a module.

		PortletHibernateConfiguration portletHibernateConfiguration =
			new PortletHibernateConfiguration(classLoader, dataSource);

		portletHibernateConfiguration.afterPropertiesSet();

		SessionFactoryImpl sessionFactory = new SessionFactoryImpl();

		sessionFactory.setSessionFactoryClassLoader(classLoader);
		sessionFactory.setSessionFactoryImplementor(
			(SessionFactoryImplementor)
				portletHibernateConfiguration.getObject());

		// What the portal hands to the module's components.

		Dictionary<String, Object> origin = new Hashtable<>();

		origin.put("origin.bundle.symbolic.name", BUNDLE_SYMBOLIC_NAME);

		registry.registerService(DataSource.class, dataSource, origin);
		registry.registerService(
			SessionFactory.class, sessionFactory, origin);

		Dictionary<String, Object> serviceConfiguration = new Hashtable<>();

		serviceConfiguration.put(
			"origin.bundle.symbolic.name", BUNDLE_SYMBOLIC_NAME);
		serviceConfiguration.put("name", "service");

		registry.registerService(
			Configuration.class, serviceOf(Configuration.class, new Object()),
			serviceConfiguration);

		registry.registerService(
			EntityCache.class,
			serviceOf(EntityCache.class, new EntityCacheStandIn()), null);
		registry.registerService(
			FinderCache.class,
			serviceOf(FinderCache.class, new FinderCacheStandIn()), null);
		registry.registerService(
			FriendlyURLNormalizer.class,
			serviceOf(
				FriendlyURLNormalizer.class,
				new FriendlyURLNormalizerStandIn()),
			null);

		CounterLocalService counterLocalService = serviceOf(
			CounterLocalService.class, counter);

		CounterLocalServiceUtil.setService(counterLocalService);
		registry.registerService(
			CounterLocalService.class, counterLocalService, null);

		UserLocalService userLocalService = serviceOf(
			UserLocalService.class, users);

		UserLocalServiceUtil.setService(userLocalService);
		registry.registerService(
			UserLocalService.class, userLocalService, null);

		DLAppServiceUtil.setService(
			serviceOf(DLAppService.class, documentLibrary));
		LayoutLocalServiceUtil.setService(
			serviceOf(LayoutLocalService.class, layouts));

		// Referenced by the generated base classes, never called by the module.

		for (Class<?> type :
				List.of(
					ClassNameLocalService.class, ClassNameService.class,
					ResourceLocalService.class, UserService.class)) {

			registry.registerService(
				type.getName(), serviceOf(type, new Object()), null);
		}

		_activateComponents(classLoader);

		// The portal logs to the console; starting its parts leaves java.util.logging, which the
		// kernel's default log factory writes to, without a handler.

		Logger rootLogger = Logger.getLogger("");

		rootLogger.addHandler(new ConsoleHandler());
	}

	/**
	 * Activates the bundle's DS components as its OSGI-INF descriptors (made by bnd) declare
	 * them. osgi-mock injects the references; a component whose references are not all there
	 * yet waits for the next round.
	 */
	private void _activateComponents(ClassLoader classLoader)
		throws Exception {

		List<String> descriptors = new ArrayList<>();

		Enumeration<URL> enumeration = classLoader.getResources(
			"META-INF/MANIFEST.MF");

		while (enumeration.hasMoreElements()) {
			try (InputStream inputStream =
					enumeration.nextElement().openStream()) {

				Attributes attributes = new Manifest(
					inputStream).getMainAttributes();

				if (BUNDLE_SYMBOLIC_NAME.equals(
						attributes.getValue("Bundle-SymbolicName"))) {

					Collections.addAll(
						descriptors,
						attributes.getValue(
							"Service-Component").split(","));
				}
			}
		}

		if (descriptors.isEmpty()) {
			throw new IllegalStateException(
				"No Service-Component header for " + BUNDLE_SYMBOLIC_NAME +
					": build the bundle first");
		}

		while (!descriptors.isEmpty()) {
			List<String> waiting = new ArrayList<>();
			RuntimeException lastException = null;

			for (String descriptor : descriptors) {
				try {
					_activateComponent(classLoader, descriptor.trim());
				}
				catch (RuntimeException runtimeException) {
					waiting.add(descriptor);
					lastException = runtimeException;
				}
			}

			if (waiting.size() == descriptors.size()) {
				throw lastException;
			}

			descriptors = waiting;
		}
	}

	private void _activateComponent(ClassLoader classLoader, String descriptor)
		throws Exception {

		Document document;

		try (InputStream inputStream = classLoader.getResourceAsStream(
				descriptor)) {

			DocumentBuilderFactory documentBuilderFactory =
				DocumentBuilderFactory.newInstance();

			document = documentBuilderFactory.newDocumentBuilder(
			).parse(
				inputStream
			);
		}

		List<Element> implementations = _elements(document, "implementation");

		Class<?> componentClass = classLoader.loadClass(
			implementations.get(
				0
			).getAttribute(
				"class"
			));

		Object component = componentClass.getConstructor(
		).newInstance();

		Map<String, Object> properties = new HashMap<>();

		for (Element property : _elements(document, "property")) {
			properties.put(
				property.getAttribute("name"), property.getAttribute("value"));
		}

		MockOsgi.injectServices(component, registry, properties);
		MockOsgi.activate(component, registry, properties);

		Dictionary<String, Object> serviceProperties = new Hashtable<>(
			properties);

		if (component instanceof AopService) {

			// No transaction or other advice around the calls: the service is its own proxy.

			AopService aopService = (AopService)component;

			for (Class<?> aopInterface : aopService.getAopInterfaces()) {
				registry.registerService(
					aopInterface.getName(), component, serviceProperties);
			}

			aopService.setAopProxy(component);

			return;
		}

		for (Element provide : _elements(document, "provide")) {
			registry.registerService(
				provide.getAttribute("interface"), component,
				serviceProperties);
		}
	}

	private List<Element> _elements(Document document, String tagName) {
		List<Element> elements = new ArrayList<>();

		NodeList nodeList = document.getElementsByTagName(tagName);

		for (int i = 0; i < nodeList.getLength(); i++) {
			elements.add((Element)nodeList.item(i));
		}

		return elements;
	}

	private String _read(ClassLoader classLoader, String name)
		throws Exception {

		try (InputStream inputStream = classLoader.getResourceAsStream(
				name)) {

			return new String(
				inputStream.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private static PortalStandIn _portalStandIn;

}
