package com.elbevio.urdunews.utils

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Methods {
    /**
     * Wraps article HTML in a right-to-left page using the app's Urdu font. The font URL is
     * relative, so the page must be loaded with the base URL file:///android_res/, where
     * font/hintednotonastaliqurdu.ttf is the font resource.
     */
    fun formatTextWebView(context: Context, html: String?): String {
        return "<html dir=\"rtl\"><head><meta charset=\"utf-8\"/><style type=\"text/css\">" +
                "@font-face {font-family: 'UrduFont'; src: url('font/hintednotonastaliqurdu.ttf');}" +
                "body {font-family: 'UrduFont';}" +
                "</style></head><body>" + (html ?: "") + "</body></html>"
    }

    fun formatDateArabic(date: Date?): String {
        return if (date == null) "" else SimpleDateFormat("dd MMMM yyyy", Locale("ar")).format(date)
    }

    fun formatDateEnglish(date: Date?): String {
        return if (date == null) "" else SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH).format(date)
    }
}
