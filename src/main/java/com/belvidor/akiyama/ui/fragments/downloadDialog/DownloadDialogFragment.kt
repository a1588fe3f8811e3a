/*
 * Shows a dialog that starts a download through DownloadDialogViewModel and hands the result to
 * ApkInstaller. onCreateDialog inflates the binding and wraps it in a Material alert dialog.
 * onCreateView returns that same view. onViewCreated then calls downloadLatest, lets the button
 * close the dialog, and closes the dialog and installs each value that file emits.
 */
package com.belvidor.akiyama.ui.fragments.downloadDialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.belvidor.akiyama.data.utils.ApkInstaller
import com.belvidor.akiyama.databinding.FragmentDownloadDialogBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DownloadDialogFragment : DownloadDialogHiltFragment() {
    private lateinit var binding: FragmentDownloadDialogBinding

    private val viewModel: DownloadDialogViewModel by viewModels<DownloadDialogViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val builder = MaterialAlertDialogBuilder(requireContext())
            binding = FragmentDownloadDialogBinding.inflate(requireActivity().layoutInflater)
            builder.setView(binding.root)

            builder.setView(binding.root)
            return builder.create()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is a lateinit set in onCreateDialog, which DialogFragment runs before this
        // method; reading it any earlier would throw.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.downloadLatest()
        binding.button.setOnClickListener {
            dismiss()
        }

        // The observer is tied to the view lifecycle, so it stops once the view is destroyed.
        viewModel.file.observe(viewLifecycleOwner) {
            dismiss()
            ApkInstaller.installApplication(requireContext(), it)
        }
    }

    companion object{
        const val TAG = "DownloadDialog"
    }
}
