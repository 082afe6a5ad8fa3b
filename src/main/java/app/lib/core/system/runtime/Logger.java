package app.lib.core.system.runtime;

/**
 * Receives the messages of a running task.
 */
public interface Logger {
}
