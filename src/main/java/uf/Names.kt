package uf

// The repository and the gateway controller under the names ManageSpeakerListPresenter casts to.
typealias f = app.data3.GatewayRepository
typealias e_2 = app.data3.GatewayController
