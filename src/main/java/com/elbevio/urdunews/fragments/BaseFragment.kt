package com.elbevio.urdunews.fragments

import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

open class BaseFragment : Fragment() {
    var toast: Toast? = null
    var pb: ProgressBar? = null
    /** The requests in flight, dropped when the view is destroyed, so no reply reaches a dead view. */
    val disposables = CompositeDisposable()

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * pb must be assigned in onCreateView before this is called, or the !! throws.
     */
    fun showProgress() {
        pb!!.isIndeterminate = true
        pb!!.visibility = View.VISIBLE
    }

    fun hideProgress() {
        pb!!.visibility = View.GONE
    }

    /**
     * Shows a short toast, reusing the previous one. Empty messages are ignored.
     *
     * @param message text to show
     */
    fun showToast(message: String) {
        if (!TextUtils.isEmpty(message)) {
            // A single Toast is kept so a new message replaces the visible text instead of
            // queueing.
            if (toast == null) {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT)
                toast!!.show()
            } else {
                toast!!.setText(message)
                toast!!.show()
            }
        }
    }
}
