/*
 * Declares only a public static slot for an instance of itself.
 */
package app.trim;

public class InstanceHolder {
    public static InstanceHolder instance;
}
