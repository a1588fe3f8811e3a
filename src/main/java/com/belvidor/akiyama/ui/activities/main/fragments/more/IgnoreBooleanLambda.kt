/*
 * No-op callback that only checks that its argument is a Boolean.
 */
package com.belvidor.akiyama.ui.activities.main.fragments.more

object IgnoreBooleanLambda : (Any?) -> Unit {
    override fun invoke(arg: Any?) { arg as Boolean }
}
