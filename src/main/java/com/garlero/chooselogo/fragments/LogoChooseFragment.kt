/*
 * Shows LogoChooseScreen inside a fragment through a ComposeView, backed by a fragment-scoped
 * LogoChooseVM. When a logo is chosen, its Uri is set as the fragment result before the fragment
 * pops itself. Close pops without setting any result.
 */
package com.garlero.chooselogo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.garlero.chooselogo.LogoChooseVM
import com.garlero.chooselogo.compose.LogoChooseScreen
import dagger.hilt.android.AndroidEntryPoint

/** The stored logos in a fragment; the chosen logo's Uri goes back as fragment result [RESULT_KEY]. */
@AndroidEntryPoint(Fragment::class)
class LogoChooseFragment : Hilt_LogoChooseFragment() {
    /**
     * viewModels() scopes the VM to this fragment, not to its activity.
     */
    private val chooseVM: LogoChooseVM by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                LogoChooseScreen(
                    chooseVM = chooseVM,
                    onLogoChosen = {
                        setFragmentResult(RESULT_KEY, bundleOf(RESULT_KEY to it.uri))
                        parentFragmentManager.popBackStack()
                    },
                    onClose = { parentFragmentManager.popBackStack() },
                )
            }
        }

    companion object {
        /**
         * Serves both as the result request key and as the bundle key of the Uri, so a listener
         * reads bundle[RESULT_KEY].
         */
        const val RESULT_KEY = "logo"
    }
}
