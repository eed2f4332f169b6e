package registry

/** A kind of device the app can add: its type (a model name or a type number) and "input" or "output". */
class DeviceEntry(@JvmField val type: String, @JvmField val direction: String)
