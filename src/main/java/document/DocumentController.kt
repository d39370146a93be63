/*
 * Shows an HTML document in a WebView that fills the screen, from inline content when given,
 * otherwise from the app's bundled assets.
 */
package document

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import base.BaseController

/** Shows an HTML document full screen; back closes it. */
class DocumentController(args: Bundle) : BaseController(args) {
    override val screenName = "document"

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        val document = DocumentArgs.fromBundle(args)
        return WebView(container.context).apply {
            if (document.content != null) {
                loadDataWithBaseURL(null, document.content, "text/html; charset=utf-8", null, null)
            } else {
                loadUrl("file:///android_asset/${document.fileName}")
            }
        }
    }
}
