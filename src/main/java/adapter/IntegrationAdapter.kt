package adapter

/** The assistants' list adapter: MultiTypeAdapter in its assistant mode (5). */
typealias IntegrationAdapter = app.adapter.MultiTypeAdapter
