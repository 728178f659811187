/*
 * Supplies the activity's view model store on each call, as a function object.
 */
package com.talvenia.basetna.ui.quickactions

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore

}
