/*
 * Turns a list of link groups into one flat RecyclerView list where view type 0 is a header row
 * and any other type is a link row. setInAppLinks stores the groups and fills the shared items
 * list, which getItemCount, getItemViewType and onBindViewHolder all index by position. Tapping a
 * link row emits that link's URL through the click subject inherited from ClickListAdapter.
 */
package app.resources2

import app.ui.ClickListAdapter
import app.binding.IconPanelRowBinding
import app.binding.ListHeaderBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.parking.core.data.InAppLink
import io.parking.core.data.Link

class ResourcesAdapter : ClickListAdapter<String>() {
  private var inAppLinks: List<InAppLink> = ArrayList()
  private val items = ArrayList<Item>()

  // Flattens each link group into a header row followed by its link rows
  private fun buildItems() {
    inAppLinks.forEach { resource ->
      items.add(Item(0, resource.header, null))
      resource.links.forEach {
        items.add(Item(1, "", it))
      }
    }
  }

  /**
   * Rows are appended only for a non-empty list; for example, groups with three links and one link
   * give 2 headers + 4 links = 6 rows.
   */
  fun setInAppLinks(inAppLinks: List<InAppLink>) {
    this.inAppLinks = inAppLinks
    if (inAppLinks.isNotEmpty())
      buildItems()
  }

  override fun getItemCount(): Int = items.size

  override fun getItemViewType(position: Int): Int = items[position].type

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val item = items[position]
    // The casts rely on onCreateViewHolder mapping type 0 to HeaderViewHolder and every other type
    // to LinkViewHolder, so both when blocks must keep the same mapping.
    when (item.type) {
      0 -> (holder as HeaderViewHolder).bindHeader(item.header)
      else -> (holder as LinkViewHolder).bind(item)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      0 -> HeaderViewHolder(ListHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))
      else -> LinkViewHolder(IconPanelRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }
  }

  inner class LinkViewHolder(private var menuItemBinding: IconPanelRowBinding) :
    RecyclerView.ViewHolder(menuItemBinding.root) {

    fun bind(item: Item) {
      item.link?.let { link ->
        menuItemBinding.textView.text = link.title
        menuItemBinding.root.setOnClickListener {
          // Emits only the URL string, matching the adapter's String type parameter, so
          // subscribers never see the Link object.
          clickSubject.onNext(link.url)
        }
      }
    }
  }

  class HeaderViewHolder(private var listHeaderBinding: ListHeaderBinding) :
    RecyclerView.ViewHolder(listHeaderBinding.root) {
    fun bindHeader(header: String?) {
      listHeaderBinding.titleView.text = header
    }
  }

  /**
   * A type 0 item uses header and has no link, while a type 1 item has an empty header and carries
   * the link.
   */
  data class Item(val type: Int, val header: String, val link: Link?)

}
