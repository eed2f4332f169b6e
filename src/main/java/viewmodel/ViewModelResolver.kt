package viewmodel

/** A screen's view models, made by its factory and kept for its lifetime (the lifecycle ViewModelProvider). */
typealias ViewModelResolver = androidx.lifecycle.ViewModelProvider
