// Stand-in for the window-flags helper (ru.oleg543.utils).
package ru.oleg543.utils;

public final class Window {

    private Window() {
    }

    public static void addFlags(android.view.Window window, int flags) {
        window.addFlags(flags);
    }

    public static void setFlags(android.view.Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
