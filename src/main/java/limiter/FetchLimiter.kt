package limiter

/** How many fetches of one kind may run at once. */
class FetchLimiter(val limit: Int)
