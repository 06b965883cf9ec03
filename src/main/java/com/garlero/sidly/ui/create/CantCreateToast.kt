package com.garlero.sidly.ui.create

import android.widget.Toast

/** Tells the user the project could not be created (its photos could not be copied); call on the main thread. */
internal fun cantCreateToast(vm: CreateProjectViewModel) {
    Toast.makeText(vm.getApplication(), "Can't create the project", Toast.LENGTH_SHORT).show()
}
