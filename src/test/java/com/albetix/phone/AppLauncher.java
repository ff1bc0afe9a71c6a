package com.albetix.phone;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.List;

/**
 * The README's start command (through LaunchMain; not a surefire test: its name does not end in Test).
 * Shows the first screen, then takes commands from the system property "commands" (separated by ';')
 * or else from standard input:
 * {@code type <hint or id> = <text>}, {@code click <text or id>}, {@code click <text> in <row text>}, {@code back},
 * {@code show}, {@code quit}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppLauncher {

    private final AppDriver app = new AppDriver();
    private final long settle = Long.getLong("settle.millis", 3000);
    private CharSequence lastToast;

    @Test
    public void launch() throws Exception {
        show(app.launch(settle));
        String script = System.getProperty("commands", "");
        BufferedReader in = new BufferedReader(script.trim().isEmpty()
                ? new InputStreamReader(System.in) : new StringReader(script.replace(';', '\n') + "\nquit"));
        String line;
        while (prompt() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            Activity screen = app.current();
            if (line.startsWith("type ") && line.contains("=")) {
                View v = findOnTop(screen, line.substring(5, line.indexOf('=')).trim());
                if (v instanceof EditText) {
                    ((EditText) v).setText(line.substring(line.indexOf('=') + 1).trim());
                } else {
                    System.out.println("no field " + line.substring(5, line.indexOf('=')).trim());
                }
            } else if (line.startsWith("click ")) {
                if (!click(scrolledTo(screen, line.substring(6).trim()))) {
                    System.out.println("nothing to click: " + line.substring(6).trim());
                    continue;
                }
                show(app.follow(settle));
            } else if (line.equals("back")) {
                // the system Back key, to the topmost window (a dialog over the screen first)
                List<View> roots = AppDriver.windows(screen);
                roots.get(roots.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                roots.get(roots.size() - 1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                show(app.follow(settle));
            } else if (line.equals("background")) {
                show(app.backgroundAndBack(settle));
            } else if (line.startsWith("draw ")) {
                // a finger through the cells (0..8, row by row) of the pattern grid on the screen
                com.github.ihsg.patternlocker.PatternLockerView grid = find(screen.getWindow().getDecorView(), com.github.ihsg.patternlocker.PatternLockerView.class);
                String[] cells = line.substring(5).trim().split("\\s+");
                float step = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
                for (int i = 0; i <= cells.length; i++) {
                    int cell = Integer.parseInt(cells[Math.min(i, cells.length - 1)]);
                    int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                    grid.dispatchTouchEvent(MotionEvent.obtain(0, i, action, (grid.getWidth() - 3 * step) / 2f + step * (cell % 3 + 0.5f),
                            (grid.getHeight() - 3 * step) / 2f + step * (cell / 3 + 0.5f), 0));
                }
                show(app.follow(settle));
            } else if (line.equals("show")) {
                show(app.follow(settle));
            } else if (!line.isEmpty()) {
                System.out.println("commands: type <hint or id> = <text> | click <text or id> [in <row text>] | back | draw <cells 0..8> | background | show | quit");
            }
        }
    }

    private static boolean prompt() {
        System.out.println("> type <hint or id> = <text> | click <text or id> [in <row text>] | back | draw <cells 0..8> | background | show | quit");
        return true;
    }

    /**
     * Clicks the key's view in the topmost window that has it as a finger would: the row of a list
     * (a dialog's items) that holds it, else its nearest clickable parent; false when none is shown.
     */
    public static boolean click(Activity screen, String key) {
        return click(findOnTop(screen, key));
    }

    private static boolean click(View found) {
        View v = found;
        // as a finger would: the nearest clickable view that holds it, or the row of a list,
        // or else the first clickable view inside it (the page of a banner)
        while (v != null && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v != null && !v.isClickable() && !(v.getParent() instanceof AdapterView)) {
            v = ScreenSteps.clickableIn(found);
        }
        if (v != null && !v.isClickable() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
            return true;
        }
        if (v == null) {
            return false;
        }
        v.performClick();
        return true;
    }

    /**
     * The key's view as a finger finds it: a row of a scrolling list below what is shown is scrolled to first,
     * and "<text> in <row text>" is the view with the text inside the list row that holds the row text.
     */
    private static View scrolledTo(Activity screen, String key) {
        View found = findOnTop(screen, key);
        int in = key.indexOf(" in ");
        if (found == null && in > 0) {
            View row = scrolledTo(screen, key.substring(in + 4).trim());
            while (row != null && !(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            found = row == null ? null : find(row, key.substring(0, in).trim());
        }
        List<View> roots = AppDriver.windows(screen);
        for (int i = roots.size() - 1; found == null && i >= 0; i--) {
            found = scrolledTo(roots.get(i), key);
        }
        return found;
    }

    /** Scrolls each shown list (RecyclerView, ListView) under v row by row until it shows the key: its view, or null. */
    private static View scrolledTo(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        int rows = v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? ((RecyclerView) v).getAdapter().getItemCount()
                : v instanceof AbsListView ? ((AbsListView) v).getCount() : 0;
        View found = null;
        for (int row = 0; row < rows && found == null; row++) {
            if (v instanceof RecyclerView) {
                ((RecyclerView) v).scrollToPosition(row);
            } else {
                ((AbsListView) v).setSelection(row);
            }
            AppDriver.runDueTasks();
            found = find(v, key);
        }
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = scrolledTo(((ViewGroup) v).getChildAt(i), key);
        }
        return found;
    }

    /** The key's view in the topmost window that has it (a dialog over the screen first). */
    public static View findOnTop(Activity screen, String key) {
        List<View> roots = AppDriver.windows(screen);
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The first shown view of the type under v. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A shown view whose text, hint or id name is the given one. */
    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (key.equalsIgnoreCase(String.valueOf(t.getText()).trim()) || key.equalsIgnoreCase(String.valueOf(t.getHint()).trim())) {
                return v;
            }
        }
        if (key.equalsIgnoreCase(String.valueOf(v.getContentDescription()).trim())) {
            return v;
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (key.equals(v.getResources().getResourceEntryName(v.getId()))) {
                    return v;
                }
            } catch (Resources.NotFoundException ignored) {
                // an id made in code has no name
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A web view draws nothing here: its address and the text of the page there stand for it. */
    private static void showWebPages(View v) throws Exception {
        String url = v instanceof WebView ? Shadows.shadowOf((WebView) v).getLastLoadedUrl() : null;
        if (url != null && v.getVisibility() == View.VISIBLE) {
            System.out.println("  web page: " + url);
            if (url.startsWith("http")) {
                try (java.util.Scanner page = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
                    System.out.println("  page text: " + page.useDelimiter("\\A").next().replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                } catch (java.io.IOException e) {
                    System.out.println("  page text: (" + e + ")");
                }
            }
        } else if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                showWebPages(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void show(Activity screen) throws Exception {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            System.out.println("toast: " + toast);
            lastToast = toast;
        }
        System.out.println("screen: " + screen.getClass().getName());
        List<View> roots = AppDriver.windows(screen);
        for (int i = 0; i < roots.size(); i++) {
            if (i > 0) {
                System.out.println(" over it, a window:");
            }
            for (String text : AppDriver.visibleTexts(roots.get(i))) {
                System.out.println("  text: " + text);
            }
            showWebPages(roots.get(i));
        }
        File png = AppDriver.screenshot(screen, new File("target/screens/" + screen.getClass().getSimpleName() + ".png"));
        System.out.println("png: " + png.getAbsolutePath());
    }
}
