package animation2

/** What the shared callback adapter is asked for by flag: its target, as the host it binds. */
interface ResponseCallback {
    fun get(flag: Int): Any
}
