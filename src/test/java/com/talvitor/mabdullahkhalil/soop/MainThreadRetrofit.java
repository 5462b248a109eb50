package com.talvitor.mabdullahkhalil.soop;

/**
 * Retrofit answers on Android's main thread only when it sees the Dalvik VM; on the JVM that runs
 * Robolectric it would call back on OkHttp's threads, where the app's Toasts fail. Retrofit looks
 * once, when its Platform class loads: load it now as on a device. OkHttp keeps its JVM platform.
 */
public final class MainThreadRetrofit {
    private MainThreadRetrofit() {
    }

    public static void install() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, MainThreadRetrofit.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
