package app.data

/**
 * The two stores the push-token callback works on: the settings (first, where the token is kept)
 * and the gateway's controller (second, which registers it with the gateway).
 */
class DataRepository(val first: Any?, val second: Any?)
