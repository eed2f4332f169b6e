package adapter

/** The text helpers of the search form's binding (CommonHelpers under the name it calls). */
typealias TextBindings = app.layout.CommonHelpers
