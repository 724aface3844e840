package app.vpn.tasks

/** `Result`'s boxing, which Java cannot call by name: what the Java continuation frames return for a finished call. */
fun boxResult(value: Any?): Any = Result.success(value)
