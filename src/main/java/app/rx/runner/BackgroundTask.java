/*
 * Contract for a unit of work with no input and no result.
 */
package app.rx.runner;

public interface BackgroundTask {
    void run();
}
