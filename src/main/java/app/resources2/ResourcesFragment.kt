/*
 * Shows a list of resource links. Once the view exists, it sets up a toolbar with a back button
 * and observes the view model's settings. Each time settings arrive with in-app links, it builds a
 * fresh adapter, attaches it to the list and subscribes to its clicks. A click logs an analytics
 * event and passes the URL to processLink with handleServerError as the error handler.
 */
package app.resources2

import app.ui.BaseController
import io.reactivex.rxkotlin.plusAssign
import app.links.processLink
import app.binding.ViewResourcesBinding
import app.core.ScreenRegistry
import app.support.viewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import io.parking.core.R
import io.parking.core.data.InAppLink
import javax.inject.Inject

open class ResourcesFragment : BaseController() {
  @Inject lateinit var viewModel: ResourcesViewModel
  private lateinit var resourcesAdapter : ResourcesAdapter

  override val screenName = "other_parking_resources"
  private val resourcesBinding: ViewResourcesBinding by viewBinding(ViewResourcesBinding::bind)

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View {
    return inflater.inflate(R.layout.view_resources, container, false)
  }

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    setupToolbar()
    observeResources()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    ScreenRegistry.unregister(this)
  }

  private fun observeResources() {
    // Results with no data or no inAppLinks are skipped, so the list keeps whatever it showed
    // before.
    viewModel.resources.observe(this) { result ->
      result.data?.inAppLinks?.let { data ->
        showResources(data)
      }
    }
  }

  private fun showResources(resources: List<InAppLink>) {
    // Each emission creates a new adapter and a new click subscription, and that subscription is
    // added to disposables.
    resourcesAdapter = ResourcesAdapter()
    resourcesAdapter.setInAppLinks(resources)

    resourcesBinding.recyclerView.layoutManager = LinearLayoutManager(context)
    resourcesBinding.recyclerView.adapter = resourcesAdapter

    disposables += resourcesAdapter.clicks()
      .subscribe { link ->
        analytics.logEvent("resources_link_click")
        processLink(link, ::handleServerError)
      }
  }

  private fun setupToolbar() {
    resourcesBinding.toolbarLayout.collapsingToolbar.title = context?.getString(R.string.other_parking_resources_name)
    configureToolbar(resourcesBinding.toolbarLayout.toolbar, shouldAddBack = true)
  }

}
