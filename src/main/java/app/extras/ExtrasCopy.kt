/*
 * Creates an AuthHelper whose extras start with every entry from another helper's extras.
 */
package app.extras

import sorting.AuthHelper

class ExtrasCopy(initialExtras: AuthHelper) : AuthHelper(7) {
    init {
        this.extras.putAll(initialExtras.extras)
    }
}
