package app.viewmodel

/** A screen's view models, made by its factory and kept for its lifetime (the lifecycle ViewModelProvider). */
typealias ViewModelLoader = androidx.lifecycle.ViewModelProvider
