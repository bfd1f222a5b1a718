/*
 * Callback contract with one hook that reports a change in height.
 */
package com.taltania.client.view.login

interface FragmentHeightListener {
    fun onHeightChanged()
}
