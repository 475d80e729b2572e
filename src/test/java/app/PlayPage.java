/*
 * Turns each input line into a reflective call on the bridge object of a started Page. After each
 * call Page.settle() waits for the main looper and the counted background work, so report() prints
 * the page URLs, toasts and started activities that the call caused before the next line is read.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

/**
 * The start: runs the app and plays its page from standard input, one call a line,
 * method TAB arg TAB ..., on the WebView's "client" object, printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayPage {

    /**
     * Counts the toasts already printed. ShadowToast's count only grows, so report prints just the
     * latest text, and when several toasts appear in one step only the last is shown.
     */
    private int toastsSeen;

    @Test
    public void play() throws Exception {
        // Sends the app's Log output to standard output, so it interleaves with the transcript.
        ShadowLog.stream = System.out;
        Page page = new Page();
        System.out.println("started: " + page.launch + " " + page.launch.getExtras());
        for (String url : page.launched)
            System.out.println("page: " + url);
        report(page);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty())
                continue;
            // The limit -1 keeps trailing empty fields, so "save\tx\t" gives the arguments "x" and
            // "". Every argument is passed as a String.
            String[] parts = line.split("\t", -1);
            Object[] args = new Object[parts.length - 1];
            System.arraycopy(parts, 1, args, 0, args.length);
            System.out.println("> " + line);
            Method method = find(page.client, parts[0], args.length);
            if (method == null) {
                System.out.println("no such method on client: " + parts[0] + " with " + args.length + " arguments");
                continue;
            }
            try {
                Object result = method.invoke(page.client, args);
                if (method.getReturnType() != void.class)
                    System.out.println("return: " + result);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // The called method threw. Its cause is printed and the loop goes on to the next
                // line.
                System.out.println("threw: " + e.getCause());
            }
            Page.settle();
            report(page);
        }
        System.out.println("> (end of input)");
        // Finishing settles again, so the pages and toasts caused by teardown are still reported.
        page.finish();
        report(page);
    }

    /**
     * Takes the first public method, inherited ones included, that has this name and parameter
     * count. Overloads with the same count are therefore not told apart.
     */
    private static Method find(Object client, String name, int arity) {
        for (Method method : client.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity)
                return method;
        }
        return null;
    }

    private void report(Page page) {
        for (String url : page.received())
            System.out.println("page: " + url);
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        Intent started;
        // Drains the application's queue of started activities, printing each intent once.
        while ((started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
            System.out.println("started: " + started + " " + started.getExtras());
    }
}
