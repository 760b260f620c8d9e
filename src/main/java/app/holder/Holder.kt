package app.holder

class Holder : Base() {
    /**
     * Exposes state to Java as a plain public final field, without getter.
     */
    @JvmField
    val state = State()

    class State
}
