package app.holder;

/** The superclass that Holder.kt extends; it has no members of its own. */
public class Base {
}
