/*
 * One mutable static int, shared across the process; it reads 0 until it is assigned.
 */
package pay;

/**
 * Holds the ruled-line height of the note editor: the layout that has the anchor field stores it,
 * layouts without one read it back.
 */
public class PayBroadcastActions {

    public static int cachedLineHeight;
}
