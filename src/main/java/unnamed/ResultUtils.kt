package unnamed

/** Boxes a raw result value into kotlin.Result for Java code, which cannot call Result.box-impl. */
object ResultUtils {
    /**
     * JvmStatic lets Java call ResultUtils.box without going through INSTANCE.
     */
    @JvmStatic
    fun box(value: Any?): Any = Result.success(value)
}
