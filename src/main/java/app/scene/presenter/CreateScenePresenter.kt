package app.scene.presenter

/** The scene editor's presenter, under the name the scene dialogs' buttons use. */
typealias CreateScenePresenter = app.scene.edit.SceneEditPresenter
