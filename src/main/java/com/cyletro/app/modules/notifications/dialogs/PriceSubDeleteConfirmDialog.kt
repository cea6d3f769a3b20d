/*
 * Shows a bottom sheet that asks the user to confirm a delete. The close icon and the cancel
 * button only dismiss it, while the delete button runs the caller's onConfirm callback and then
 * dismisses.
 */
package com.cyletro.app.modules.notifications.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyletro.app.databinding.DialogPriceSubDeleteConfirmBinding
import com.cyletro.app.managers.UIManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class PriceSubDeleteConfirmDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogPriceSubDeleteConfirmBinding

    /**
     * The caller sets this before showing the dialog. If it is null, delete just dismisses. It is
     * a plain property, so it is null again after the system recreates the dialog.
     */
    var onConfirm: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPriceSubDeleteConfirmBinding.inflate(inflater)

        binding.ivClose.setOnClickListener { dismiss() }
        binding.btnCancel.setOnClickListener { dismiss() }
        binding.btnDelete.setOnClickListener {
            // The callback runs before dismiss, so it fires while the dialog is still showing.
            onConfirm?.invoke()
            dismiss()
        }

        UIManager.setTypafaceByTag(binding.root)

        return binding.root
    }
}
