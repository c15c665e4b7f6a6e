/*
 * Shows subcategory records as list rows and marks each record as an empty-state row, a loading
 * row, or a subcategory row based on its type string. Subcategory rows show a title and a
 * thumbnail, and a tap passes the record to the registered OnItemClickedDelegate. The empty row
 * only shows the no-result text, and the loader row has nothing to bind. setOnClickSubCategory
 * must be called before rows are tapped.
 */
package com.obratix.lms.app.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.R
import com.obratix.lms.app.category.SubCategoryModel
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.util.ArrayList

class SubCategoryAdapter(
    var itemsData: ArrayList<SubCategoryModel>,
    var context: Context
) : RecyclerView.Adapter<SubCategoryAdapter.ViewHolder>() {


    var thisClass: SubCategoryAdapter = this
    /**
     * Set only through setOnClickSubCategory; item click listeners call it.
     */
    private var onClick: OnItemClickedDelegate? = null
    private val TYPE_ITEM = 1
    private val TYPE_LOADER = 2
    private var TYPE_EPMPY = 0

    /**
     * Same classification as the notification list: "loader" overrides the default of 1 with 2,
     * "empty" gives 0, and every other type string gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val subCategory = itemsData[position]

        var type = when {
            subCategory.type == "empty" -> TYPE_EPMPY
            else -> TYPE_ITEM
        }

        if (subCategory.type == "loader") {
            type = TYPE_LOADER
        }
        return type

    }

    /**
     * Placeholder rows are stretched to the parent's measured size so that they fill the list.
     * Before layout those sizes are 0.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubCategoryAdapter.ViewHolder {
        val holder: SubCategoryAdapter.ViewHolder
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (viewType == TYPE_EPMPY) {
            val view = inflater.inflate(R.layout.empty_cell, parent, false)

            val width = parent.measuredWidth
            val height = parent.measuredHeight

            view.minimumWidth = width
            view.minimumHeight = height

            holder = EmptyHolder(view)
        } else if (viewType == TYPE_LOADER) {

            val view = inflater.inflate(R.layout.loading_cell, parent, false)

            val width = parent.measuredWidth
            val height = parent.measuredHeight

            view.minimumWidth = width
            view.minimumHeight = height

            holder = LoaderHolder(view)
        } else {
            val v = inflater.inflate(R.layout.cell_subcategory_item, parent, false)

            holder = ItemHolder(v)


        }

        return holder
    }

    override fun getItemCount(): Int {
        return itemsData.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * Dispatches on the holder's stored view type rather than on the record, so it matches the
     * layout that was chosen in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: SubCategoryAdapter.ViewHolder, position: Int) {
        try {
            val viewType = holder.itemViewType
            if (viewType == TYPE_EPMPY) {
                val vi = holder as EmptyHolder

                vi.txtMessage.text = context.resources.getString(R.string.noresult)

            } else if (viewType == TYPE_ITEM) {
                val vi = holder as ItemHolder
                val itemCat = itemsData[position]


                vi.title_txt.text = itemCat.title
                // A blank thumb_book is treated as missing. The callback has empty onSuccess and
                // onError handlers, so a failed load does not change the row.
                Picasso.get()
                    .load(itemCat.thumb_book?.ifBlank { null })
                    .into(vi.item_icon, object : Callback {
                        override fun onSuccess() {

                        }

                        override fun onError(e: Exception?) {

                        }

                    })


                // The listener captures the position and record from this bind. It reports the
                // record's book_id as the subCategoryID argument.
                holder.container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The tag carries the record's mainIndex, and the log message itself is
                        // empty.
                        Log.d("adpterCat ${itemCat.mainIndex}", "")
                        onClick!!.didSelectSubCategory(itemCat, position, itemCat.book_id)

                    }

                })



            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Stores the delegate that receives didSelectSubCategory calls from item rows.
     */
    fun setOnClickSubCategory(onClick: OnItemClickedDelegate) {
        this.onClick = onClick
    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface OnItemClickedDelegate {
        fun didSelectSubCategory(item: SubCategoryModel, index: Int, subCategoryID: Int)
    }

    /**
     * Holds the title, the clickable container, and the thumbnail view, each looked up once when
     * the view is inflated.
     */
    inner class ItemHolder(itemView: View) :
        ViewHolder(itemView) {
        var title_txt: TextView = itemView.findViewById(R.id.title_txt)
        var container: LinearLayout = itemView.findViewById(R.id.container)

        var item_icon: ImageView = itemView.findViewById(R.id.item_icon)


    }

    inner class LoaderHolder(itemView: View) : ViewHolder(itemView)

    inner class EmptyHolder(itemView: View) : ViewHolder(itemView) {
        var txtMessage = itemView.findViewById<TextView>(R.id.empty_txt)
    }
}
