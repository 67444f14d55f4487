package unnamed

/** Records that a journal write failed (MultiStepLambda case 2 sets the flag). */
class ErrorFlagHolder {
    /**
     * Starts false; only a failed journal write sets it to true.
     */
    var hasIoError = false
}
