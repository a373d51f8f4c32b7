// Stands in for the Swarm OSGi framework: one in-process bundle whose context keeps the services
// registered by class name; the bundles started in it share that context. Installing bundles,
// listeners, filters and permissions are not there.
package com.didichuxing.swarm.launcher;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleListener;
import org.osgi.framework.Constants;
import org.osgi.framework.Filter;
import org.osgi.framework.FrameworkEvent;
import org.osgi.framework.FrameworkListener;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceListener;
import org.osgi.framework.ServiceObjects;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.Version;
import org.osgi.framework.launch.Framework;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SwarmFramework implements Framework, BundleContext {

    private final Map<String, List<Registration<?>>> services = new ConcurrentHashMap<>();
    private final File dataDir;
    private volatile int state = INSTALLED;

    SwarmFramework(File dataDir) {
        this.dataDir = dataDir;
    }

    // ---- services

    @Override
    public ServiceRegistration<?> registerService(String[] classes, Object service, Dictionary<String, ?> properties) {
        // Nothing checks that the service is an instance of each named class or that the framework
        // is running; OSGi throws IllegalArgumentException or IllegalStateException in those
        // cases.
        Registration<Object> registration = new Registration<>(classes, service, properties);
        for (String name : classes) {
            List<Registration<?>> list = services.get(name);
            if (list == null) {
                list = Collections.synchronizedList(new ArrayList<Registration<?>>());
                services.put(name, list);
            }
            list.add(registration);
        }
        return registration;
    }

    @Override
    public ServiceRegistration<?> registerService(String clazz, Object service, Dictionary<String, ?> properties) {
        return registerService(new String[]{clazz}, service, properties);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, S service, Dictionary<String, ?> properties) {
        return (ServiceRegistration<S>) registerService(new String[]{clazz.getName()}, service, properties);
    }

    @Override
    public <S> ServiceRegistration<S> registerService(Class<S> clazz, ServiceFactory<S> factory, Dictionary<String, ?> properties) {
        throw new UnsupportedOperationException("service factories");
    }

    /**
     * The service registered last under the name, or null.
     */
    @Override
    public ServiceReference<?> getServiceReference(String clazz) {
        List<Registration<?>> list = services.get(clazz);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            // This returns the most recent registration and ignores service.ranking, whereas OSGi
            // returns the highest-ranked one and, among equals, the earliest registered.
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> ServiceReference<S> getServiceReference(Class<S> clazz) {
        return (ServiceReference<S>) getServiceReference(clazz.getName());
    }

    @Override
    public ServiceReference<?>[] getServiceReferences(String clazz, String filter) {
        List<Registration<?>> list = services.get(clazz);
        if (list == null) {
            return null;
        }
        synchronized (list) {
            // The filter is ignored, so every registration under the name is returned, whereas
            // OSGi keeps only those matching the LDAP filter.
            return list.isEmpty() ? null : list.toArray(new ServiceReference<?>[0]);
        }
    }

    @Override
    public ServiceReference<?>[] getAllServiceReferences(String clazz, String filter) {
        return getServiceReferences(clazz, filter);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> Collection<ServiceReference<S>> getServiceReferences(Class<S> clazz, String filter) {
        List<ServiceReference<S>> result = new ArrayList<>();
        ServiceReference<?>[] references = getServiceReferences(clazz.getName(), filter);
        if (references != null) {
            for (ServiceReference<?> reference : references) {
                result.add((ServiceReference<S>) reference);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S> S getService(ServiceReference<S> reference) {
        return reference instanceof Registration && ((Registration<?>) reference).registered
                ? (S) ((Registration<?>) reference).service : null;
    }

    @Override
    public boolean ungetService(ServiceReference<?> reference) {
        // This returns true for any live registration, even one never fetched with getService,
        // whereas OSGi returns false when this bundle is not using it.
        return reference instanceof Registration && ((Registration<?>) reference).registered;
    }

    @Override
    public <S> ServiceObjects<S> getServiceObjects(ServiceReference<S> reference) {
        throw new UnsupportedOperationException("service objects");
    }

    private final class Registration<S> implements ServiceRegistration<S>, ServiceReference<S> {
        final String[] classes;
        final Object service;
        final Hashtable<String, Object> properties = new Hashtable<>();
        volatile boolean registered = true;

        Registration(String[] classes, Object service, Dictionary<String, ?> properties) {
            this.classes = classes;
            this.service = service;
            setProperties(properties);
        }

        @Override
        public ServiceReference<S> getReference() {
            return this;
        }

        @Override
        public void setProperties(Dictionary<String, ?> dictionary) {
            properties.clear();
            if (dictionary != null) {
                for (Enumeration<String> keys = dictionary.keys(); keys.hasMoreElements(); ) {
                    String key = keys.nextElement();
                    properties.put(key, dictionary.get(key));
                }
            }
            // Only objectClass is added, whereas OSGi also sets service.id, service.bundleid and
            // service.scope, throws IllegalStateException after unregistering, and matches keys
            // without regard to case.
            properties.put("objectClass", classes);
        }

        @Override
        public void unregister() {
            // A second call does nothing here, whereas OSGi throws IllegalStateException.
            registered = false;
            for (String name : classes) {
                List<Registration<?>> list = services.get(name);
                if (list != null) {
                    list.remove(this);
                }
            }
        }

        @Override
        public Object getProperty(String key) {
            return properties.get(key);
        }

        @Override
        public String[] getPropertyKeys() {
            return properties.keySet().toArray(new String[0]);
        }

        @Override
        public Bundle getBundle() {
            return registered ? SwarmFramework.this : null;
        }

        @Override
        public Bundle[] getUsingBundles() {
            return null;
        }

        @Override
        public boolean isAssignableTo(Bundle bundle, String className) {
            // This always returns true, whereas OSGi checks that the bundle sees the same class as
            // the registering bundle.
            return true;
        }

        @Override
        public int compareTo(Object reference) {
            // All references compare as equal, whereas OSGi orders them by ranking and then by
            // service id.
            return 0;
        }
    }

    // ---- the bundle and its context

    @Override
    public BundleContext getBundleContext() {
        return state == ACTIVE || state == STARTING ? this : null;
    }

    @Override
    public Bundle getBundle() {
        return this;
    }

    @Override
    public Bundle getBundle(long id) {
        return id == 0 ? this : null;
    }

    @Override
    public Bundle getBundle(String location) {
        return getLocation().equals(location) ? this : null;
    }

    @Override
    public Bundle[] getBundles() {
        return new Bundle[]{this};
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void init() {
        state = STARTING;
    }

    @Override
    public void init(FrameworkListener... listeners) {
        init();
    }

    @Override
    public void start() {
        state = ACTIVE;
    }

    @Override
    public void start(int options) {
        start();
    }

    @Override
    public void stop() {
        // The state changes at once, whereas an OSGi framework stops in the background; likewise
        // waitForStop reports STOPPED at once instead of waiting up to the timeout.
        state = RESOLVED;
    }

    @Override
    public void stop(int options) {
        stop();
    }

    @Override
    public FrameworkEvent waitForStop(long timeout) {
        return new FrameworkEvent(FrameworkEvent.STOPPED, this, null);
    }

    @Override
    public File getDataFile(String filename) {
        return new File(dataDir, filename);
    }

    @Override
    public String getProperty(String key) {
        // Only system properties are read, whereas OSGi first looks at the framework's launch
        // properties.
        return System.getProperty(key);
    }

    @Override
    public long getBundleId() {
        return 0;
    }

    @Override
    public String getLocation() {
        return Constants.SYSTEM_BUNDLE_LOCATION;
    }

    @Override
    public String getSymbolicName() {
        return Constants.SYSTEM_BUNDLE_SYMBOLICNAME;
    }

    @Override
    public Version getVersion() {
        return Version.emptyVersion;
    }

    @Override
    public Dictionary<String, String> getHeaders() {
        return new Hashtable<>();
    }

    @Override
    public Dictionary<String, String> getHeaders(String locale) {
        return getHeaders();
    }

    @Override
    public ServiceReference<?>[] getRegisteredServices() {
        List<ServiceReference<?>> all = new ArrayList<>();
        for (List<Registration<?>> list : services.values()) {
            all.addAll(list);
        }
        return all.toArray(new ServiceReference<?>[0]);
    }

    @Override
    public ServiceReference<?>[] getServicesInUse() {
        // This returns every registered service, whereas OSGi returns only those this bundle is
        // using.
        return getRegisteredServices();
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        return Class.forName(name, false, getClass().getClassLoader());
    }

    @Override
    public URL getResource(String name) {
        return getClass().getClassLoader().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws java.io.IOException {
        return getClass().getClassLoader().getResources(name);
    }

    @Override
    public boolean hasPermission(Object permission) {
        return true;
    }

    @Override
    public long getLastModified() {
        return 0;
    }

    @Override
    public int compareTo(Bundle other) {
        return Long.compare(getBundleId(), other.getBundleId());
    }

    // ---- what the stand-in leaves out

    @Override
    public Bundle installBundle(String location, InputStream input) {
        throw new UnsupportedOperationException("installing bundles");
    }

    @Override
    public Bundle installBundle(String location) {
        throw new UnsupportedOperationException("installing bundles");
    }

    @Override
    public void update(InputStream input) {
        throw new UnsupportedOperationException("updating the framework");
    }

    @Override
    public void update() {
        throw new UnsupportedOperationException("updating the framework");
    }

    @Override
    public void uninstall() {
        throw new UnsupportedOperationException("uninstalling the framework");
    }

    @Override
    public void addServiceListener(ServiceListener listener, String filter) {
        throw new UnsupportedOperationException("service listeners");
    }

    @Override
    public void addServiceListener(ServiceListener listener) {
        throw new UnsupportedOperationException("service listeners");
    }

    @Override
    public void removeServiceListener(ServiceListener listener) {
    }

    @Override
    public void addBundleListener(BundleListener listener) {
        throw new UnsupportedOperationException("bundle listeners");
    }

    @Override
    public void removeBundleListener(BundleListener listener) {
    }

    @Override
    public void addFrameworkListener(FrameworkListener listener) {
        throw new UnsupportedOperationException("framework listeners");
    }

    @Override
    public void removeFrameworkListener(FrameworkListener listener) {
    }

    @Override
    public Filter createFilter(String filter) {
        throw new UnsupportedOperationException("filters");
    }

    @Override
    public Enumeration<String> getEntryPaths(String path) {
        return null;
    }

    @Override
    public URL getEntry(String path) {
        return null;
    }

    @Override
    public Enumeration<URL> findEntries(String path, String filePattern, boolean recurse) {
        return null;
    }

    @Override
    public Map<X509Certificate, List<X509Certificate>> getSignerCertificates(int signersType) {
        return Collections.emptyMap();
    }

    @Override
    public <A> A adapt(Class<A> type) {
        return null;
    }
}
