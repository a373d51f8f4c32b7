/*
 * Finds provider classes by reading raw class-file bytes and hands out instances built lazily. The
 * first load calls providers(), which runs scan once: scanDirectory and scanJar pass each class
 * file through read and contains, keeping the names whose bytes hold the annotation's type
 * descriptor. scan then loads those classes, checks the annotation, and groups and sorts them per
 * service into the static map that every loader shares. Each loader's iterator calls provider,
 * which builds instances in list order and caches them in that loader only.
 */
package com.didichuxing.foundation.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.security.CodeSource;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Finds the providers of a service: the classes marked {@link ServiceProvider} that name the
 * service in their value. The classes of the app are read once, on the first load, and every
 * class whose file names the annotation is checked; the providers of each service are listed from
 * the highest priority down, then by class name. Iterating a loader builds each provider once
 * through its no-argument constructor; another load builds new ones.
 */
public final class ServiceLoader<S> implements Iterable<S> {

    /**
     * Service type to its sorted provider classes; built once under the class lock in providers()
     * and never rebuilt afterwards.
     */
    private static Map<Class<?>, List<Class<?>>> sProviders;

    /**
     * The list taken from sProviders itself, not a copy, so all loaders for one service read the
     * same list.
     */
    private final List<Class<?>> mProviderClasses;
    /**
     * Instances built so far; entry i always belongs to mProviderClasses entry i, because provider
     * fills it strictly in order.
     */
    private final List<S> mProviders = new ArrayList<>();

    private ServiceLoader(List<Class<?>> providerClasses) {
        mProviderClasses = providerClasses;
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        // A service with no annotated provider gets an empty list, so iteration yields nothing and
        // get returns null.
        List<Class<?>> classes = providers().get(service);
        return new ServiceLoader<>(classes == null ? Collections.<Class<?>>emptyList() : classes);
    }

    /**
     * The first provider, or null when the service has none.
     */
    public S get() {
        Iterator<S> iterator = iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    @Override
    public Iterator<S> iterator() {
        // Each iterator keeps its own index but shares mProviders, so iterating the same loader
        // twice returns the same objects.
        return new Iterator<S>() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < mProviderClasses.size();
            }

            @Override
            public S next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                return provider(index++);
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @SuppressWarnings("unchecked")
    private synchronized S provider(int index) {
        // Builds every missing instance up to index, in order; asking for index 2 when none exist
        // yet creates entries 0, 1 and 2. The method is synchronized, so two iterators cannot
        // build one class twice.
        while (mProviders.size() <= index) {
            Class<?> type = mProviderClasses.get(mProviders.size());
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                // Lets a provider with a private no-argument constructor still be built.
                constructor.setAccessible(true);
                mProviders.add((S) constructor.newInstance());
            } catch (Exception e) {
                // mProviders does not grow on failure, so a later call retries the same class.
                throw new IllegalStateException("cannot create provider " + type.getName(), e);
            }
        }
        return mProviders.get(index);
    }

    private static synchronized Map<Class<?>, List<Class<?>>> providers() {
        // If scan throws, sProviders stays null and the next load scans again.
        if (sProviders == null) {
            sProviders = scan(ServiceLoader.class.getClassLoader());
        }
        return sProviders;
    }

    private static Map<Class<?>, List<Class<?>>> scan(ClassLoader loader) {
        // The JVM descriptor form of the annotation's name, such as "Lcom/x/Ann;" for a class
        // com.x.Ann, which an annotated class file holds in its constant pool.
        byte[] marker = ("L" + ServiceProvider.class.getName().replace('.', '/') + ";").getBytes();
        // A sorted set, so a class found both in a directory and in the jar is loaded only once.
        Set<String> candidates = new TreeSet<>();
        try {
            // Resources named "" are the classpath roots; only those on the file system are walked
            // as directories.
            Enumeration<URL> roots = loader.getResources("");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    scanDirectory(new File(root.toURI()), "", marker, candidates);
                }
            }
            // Besides the directories, only the jar that holds this class is scanned.
            CodeSource source = ServiceLoader.class.getProtectionDomain().getCodeSource();
            if (source != null && source.getLocation() != null
                    && source.getLocation().getPath().endsWith(".jar")) {
                scanJar(new File(source.getLocation().toURI()), marker, candidates);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the app's classes", e);
        }

        final Map<Class<?>, List<Class<?>>> providers = new HashMap<>();
        for (String name : candidates) {
            Class<?> type;
            try {
                // initialize is false, so no static initializer runs during the scan; classes that
                // fail to load are skipped.
                type = Class.forName(name, false, loader);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            ServiceProvider annotation = type.getAnnotation(ServiceProvider.class);
            // The byte match only suggests the annotation, since a class that merely refers to it
            // also holds the descriptor; reading the annotation confirms it.
            if (annotation == null) {
                continue;
            }
            // A class that names several services is added to each of their lists.
            for (Class<?> service : annotation.value()) {
                List<Class<?>> list = providers.get(service);
                if (list == null) {
                    list = new ArrayList<>();
                    providers.put(service, list);
                }
                list.add(type);
            }
        }
        Comparator<Class<?>> order = new Comparator<Class<?>>() {
            @Override
            public int compare(Class<?> a, Class<?> b) {
                int pa = a.getAnnotation(ServiceProvider.class).priority();
                int pb = b.getAnnotation(ServiceProvider.class).priority();
                // Higher priority comes first: priorities 5 and 0 give the 5 first. On equal
                // priority, names sort ascending, so "a.A" comes before "a.B".
                return pa != pb ? Integer.compare(pb, pa) : a.getName().compareTo(b.getName());
            }
        };
        for (List<Class<?>> list : providers.values()) {
            Collections.sort(list, order);
        }
        return providers;
    }

    private static void scanDirectory(File dir, String prefix, byte[] marker, Set<String> out)
            throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (file.isDirectory()) {
                // The prefix builds the package name: com/x/Foo.class becomes "com.x.Foo".
                scanDirectory(file, prefix + name + ".", marker, out);
            } else if (name.endsWith(".class") && !name.equals("module-info.class")) {
                try (InputStream in = new FileInputStream(file)) {
                    if (contains(read(in), marker)) {
                        // Drops the six characters of ".class".
                        out.add(prefix + name.substring(0, name.length() - 6));
                    }
                }
            }
        }
    }

    private static void scanJar(File jar, byte[] marker, Set<String> out) throws IOException {
        try (JarFile file = new JarFile(jar)) {
            Enumeration<JarEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                JarEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.endsWith(".class") && !name.endsWith("module-info.class")) {
                    try (InputStream in = file.getInputStream(entry)) {
                        if (contains(read(in), marker)) {
                            // Jar entry names use '/', which becomes '.' to give a class name.
                            out.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads to end of stream; read returns -1 there and ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean contains(byte[] data, byte[] marker) {
        outer:
        for (int i = 0, last = data.length - marker.length; i <= last; i++) {
            for (int j = 0; j < marker.length; j++) {
                if (data[i + j] != marker[j]) {
                    continue outer;
                }
            }
            return true;
        }
        return false;
    }
}
