/*
 * Callers chain the setters before showing it; onCreateDialog turns the total count into page
 * labels, checks the current page and, on a tap, dismisses before reporting.
 */
package com.zm.module.walk.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Picks a page of an album's chapters, 50 a page ("1-50", "51-100", ...); the listener gets the
 * chosen page, from 1.
 */
class SelectChapterDialog : DialogFragment() {
    private var onSelect: (Int) -> Unit = {}
    private var currentPage = 1
    private var totalCount = 0

    fun setOnSelectListener(listener: (Int) -> Unit) = apply { onSelect = listener }

    fun setCurrentPage(page: Int) = apply { currentPage = page }

    fun setTotalCount(count: Int) = apply { totalCount = count }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Rounds up: 120 chapters give 3 pages, and 0 chapters give none.
        val pages = (totalCount + PAGE_SIZE - 1) / PAGE_SIZE
        // The last label stops at the total, so 120 chapters give "101-120" for the third page.
        val items = Array(pages) { "${it * PAGE_SIZE + 1}-${minOf((it + 1) * PAGE_SIZE, totalCount)}" }
        return AlertDialog.Builder(requireContext())
            .setSingleChoiceItems(items, currentPage - 1) { dialog, which ->
                dialog.dismiss()
                // which counts from 0, so the first page is reported as 1.
                onSelect(which + 1)
            }
            .create()
    }

    companion object {
        const val PAGE_SIZE = 50
    }
}
