/*
 * Declares a Factory implementation that keeps nine collaborators as public constructor
 * properties.
 */
package app.factory

import kotlin.jvm.internal.y_2

import app.creation.Factory
import app.extras.Extras
import app.modelkey.ModelKey
import app.product.Product

class ModelFactory(
    val scope: y_2,
    val api: ApiClient,
    val cache: ServiceProxy,
    val store: Component,
    val settings: ServiceProxy,
    val repository: Component,
    val dataSource: Component,
    val mapper: Component,
    val logger: Component
) : Factory {

    /**
     * Ignores modelClass and extras and returns null on every call, so callers must handle a null
     * Product.
     */
    override fun create(modelClass: ModelKey, extras: Extras): Product? {
        return null
    }
}
