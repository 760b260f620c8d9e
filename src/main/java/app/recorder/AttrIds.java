/*
 * Holds one shared static array of four fixed integer constants.
 */
package app.recorder;

public final class AttrIds {
    public static final int[] attrIds = new int[]{2130968698, 2130968699, 2130968700, 2130968923};
}
