package io.parking.core.ui.scenes.pager

import android.os.Bundle
import android.widget.FrameLayout
import base.BaseActivity
import io.parking.core.ui.scenes.pager.notifications.observeNotificationDialogs

/** The post-login host: its pages are finding parking and the active session. */
class PagerActivity : BaseActivity() {
    enum class Page { FIND_PARKING, ACTIVE_SESSION }

    override val screenName = "pager"

    var page = Page.FIND_PARKING
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this))
        observeNotificationDialogs(this, this)
    }

    fun showPage(page: Page) {
        this.page = page
    }
}
