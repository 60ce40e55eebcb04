package com.elbevio.urdunews.utils

import android.text.Spanned

import androidx.core.text.HtmlCompat

object FormatHtml {
    /**
     * HTML text as styled text for a TextView; null gives empty text.
     */
    fun formatHtml(html: String?): Spanned {
        return HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
