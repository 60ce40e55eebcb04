/*
 * Gives subclasses a shared progress bar and one reusable toast; a subclass must assign pb before
 * calling showProgress or hideProgress.
 */
package com.elbevio.urdunews

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity() {
    var pb: ProgressBar? = null
    var toast: Toast? = null

    fun showProgress() {
        pb!!.isIndeterminate = true
        pb!!.visibility = View.VISIBLE
    }

    fun hideProgress() {
        pb!!.visibility = View.GONE
    }

    /**
     * Empty messages are ignored; the first call creates the Toast and later calls reuse it,
     * replacing its text.
     */
    fun showToast(message: String) {
        if (!TextUtils.isEmpty(message)) {
            if (toast == null)
                toast = Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT)
            else toast!!.setText(message)
            toast!!.show()
        }
    }
}
