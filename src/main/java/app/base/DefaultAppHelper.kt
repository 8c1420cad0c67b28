/*
 * An empty BaseViewModel subclass that adds no members of its own.
 */
package app.base

import app.lifecycle.BaseViewModel

class DefaultAppHelper : BaseViewModel()
