package app.analytics

/** Version comparison (FragmentNavigator.compareVersions), under the name the scene editor uses. */
typealias VersionUtils = FragmentNavigator
