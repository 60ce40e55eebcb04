/*
 * Shows an about page. On view creation it wires two icon buttons to outside apps, shows the
 * progress bar, and fetches the about content through a Retrofit service built from the base URL
 * string. The reply's HTML is rendered in a WebView. The progress bar stays visible until the page
 * finishes rendering, the body turns out empty, or the request fails. The subscription is added to
 * the base class's disposables, so it is cleared when the view is destroyed.
 */
package com.elbevio.urdunews.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import com.elbevio.urdunews.R
import com.elbevio.urdunews.models.About
import com.elbevio.urdunews.network.ServiceFactory
import com.elbevio.urdunews.network.apis.GetAboutUs
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class AboutFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.about, container, false)
        val webView = view.findViewById<WebView>(R.id.data)
        // This must be assigned before showProgress runs below, because the base class
        // dereferences pb with !! and would throw while it is still null.
        pb = view.findViewById(R.id.pb)
        val fb = view.findViewById<ImageView>(R.id.fb)
        val email = view.findViewById<ImageView>(R.id.email)
        email.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.type = "text/plain"
                // The mailto URI is what lets email apps match this SENDTO intent, and the chooser
                // lets the user pick one of them.
                intent.data = Uri.parse("mailto:info@newsdesk.example")
                startActivity(Intent.createChooser(intent, "Send Email"))
            }
        })
        fb.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/examplenewsdesk")
                )
                startActivity(intent)
            }
        })
        showProgress()
        val retroService = ServiceFactory.createRetrofitService(
            GetAboutUs::class.java, getString(R.string.base_url)
        )
        // The request runs on a new thread, and the result is delivered on the main thread, where
        // the WebView and progress bar may be touched.
        disposables.add(retroService.aboutUs()
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<About> { aboutUs ->
                val aboutData = aboutUs.data
                // A null or empty body leaves the WebView blank and hides the progress bar.
                if (!TextUtils.isEmpty(aboutData)) {
                    webView.loadData(aboutData, "text/html; charset=utf-8", "UTF-8")
                    webView.webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView, progress: Int) {
                            // The chrome client reports load progress from 0 to 100. Only the
                            // final 100 hides the progress bar, so partial progress keeps it
                            // visible.
                            if (progress == 100) {
                                hideProgress()
                            }
                        }
                    }
                } else {
                    hideProgress()
                }
            }, Consumer<Throwable> { throwable ->
                hideProgress()
                // Any request or parsing failure ends here. The spinner is hidden first so the
                // screen is not left loading, and then a generic error toast is shown.
                showToast(getString(R.string.error))
                throwable.printStackTrace()
            }))
        return view
    }
}
