package app.model

/** A smart-assistant row under the name the sign-in token callback uses. */
typealias SmartAssistantItem = app.tempdialog.SmartAssistantModel
