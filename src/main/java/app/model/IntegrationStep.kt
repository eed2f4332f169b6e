package app.model

/** An integration step row under the name the sign-in token callback uses. */
typealias IntegrationStep = app.tempdialog.IntegrationStepsAdapterModel
