/*
 * Shows a list of categories in a RecyclerView, where each item's type string makes its row a
 * no-results placeholder, a loading placeholder or a category row. Category rows rebuild their
 * nested subcategory rows by hand on every bind. They show or hide that list from the model's
 * isExpaned flag, with an arrow rotated to match. Taps on category and subcategory rows are
 * forwarded to the OnItemClickedDelegate registered through setOnClickSchedule. Toggling the arrow
 * changes the model in place and refreshes the whole list, so every row is bound again from its
 * current flags.
 */
package com.obratix.lms.app.adapter

import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.R
import com.obratix.lms.app.category.CategoryModel
import com.obratix.lms.app.category.SubCategoryModel

import java.util.ArrayList

import timber.log.Timber

/**
 * itemsData is read by position for view type, count and binding, and its CategoryModel objects
 * are changed in place when a row's arrow is tapped.
 */
class CategoryBottomSheetAdapter(
    var itemsData: ArrayList<CategoryModel>,
    var context: Context
) : RecyclerView.Adapter<CategoryBottomSheetAdapter.ViewHolder>(),
    SubCategoryAdapter.OnItemClickedDelegate {


    var thisClass: CategoryBottomSheetAdapter = this
    private val TYPE_ITEM = 1
    private val TYPE_LOADER = 2
    private var TYPE_EPMPY: Int = 0
    /**
     * Receiver of all row taps; it stays null until setOnClickSchedule is called, and a tap before
     * that throws from the !! inside the listener.
     */
    private var onClick: OnItemClickedDelegate? = null


    /**
     * Built once from the constructor context and used only by addSubCategory; onCreateViewHolder
     * fetches its own inflater.
     */
    var inflater: LayoutInflater? =
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)

    /**
     * The loader check runs last and overrides the empty check, so "loader" gives 2, "empty" gives
     * 0 and any other type gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val isEmpty = itemsData[position].type == "empty"
        var viewType = if (isEmpty) TYPE_EPMPY else TYPE_ITEM
        val isLoader = itemsData[position].type == "loader"
        viewType = if (isLoader) TYPE_LOADER else viewType
        return viewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = context
            .getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater
        // Placeholder cells take the parent's measured size as their minimum, so a lone empty or
        // loading item fills the list area; before the parent is measured both values are 0 and
        // the cell keeps its layout size.
        if (viewType == TYPE_EPMPY) {
            val view: View = inflater.inflate(R.layout.empty_cell, parent, false)
            val parentWidth = parent.measuredWidth
            val parentHeight = parent.measuredHeight
            view.minimumWidth = parentWidth
            view.minimumHeight = parentHeight
            return EmptyHolder(view)
        } else if (viewType == TYPE_LOADER) {
            val view: View = inflater.inflate(R.layout.loading_cell, parent, false)
            val parentWidth = parent.measuredWidth
            val parentHeight = parent.measuredHeight
            view.minimumWidth = parentWidth
            view.minimumHeight = parentHeight
            return LoaderHolder(view)
        }
        val v: View = inflater.inflate(
            R.layout.cell_category_item,
            parent, false
        )
        return ItemHolder(v)
    }


    inner class EmptyHolder(view: View) : ViewHolder(view) {
        lateinit var txtMessage: TextView

        init {
            txtMessage = view.findViewById(R.id.empty_txt)
        }
    }

    inner class LoaderHolder(view: View) : ViewHolder(view) {
        init {
        }
    }

    /**
     * Common base so onCreateViewHolder can return any of the three holder kinds, which
     * onBindViewHolder casts back by view type.
     */
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getItemCount(): Int {
        return itemsData.size
    }


    /**
     * The holder's view type picks the branch; loader rows have nothing to bind, so no branch
     * handles them.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val viewType = holder.itemViewType
        try {
            if (viewType == TYPE_EPMPY) {
                val itemHolder = holder as EmptyHolder
                itemHolder.txtMessage.text = context.resources.getString(R.string.noresult)
            } else if (viewType == TYPE_ITEM) {
                val item = itemsData[position]
                val itemHolder = holder as ItemHolder
                if (item.isExpaned) {
                    itemHolder.subList.visibility = View.VISIBLE
                } else {
                    itemHolder.subList.visibility = View.GONE
                }
                // INVISIBLE rather than GONE keeps the arrow's space, so titles line up whether or
                // not a category has subcategories.
                if (item.subCategory.size > 0) {
                    itemHolder.down.visibility = View.VISIBLE

                } else {
                    itemHolder.down.visibility = View.INVISIBLE

                }
                itemHolder.title_txt.text = item.title
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    itemHolder.item_icon.setColorFilter(
                        context
                            .getColor(R.color.appColor)
                    )
                }

                // The listener captures position as of this bind, not the row's later adapter
                // position.
                itemHolder.container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onClick!!.onCategorySelect(position)
                    }
                })

                // 180 degrees marks an expanded row and 0 a collapsed one, matching the sublist
                // visibility set above.
                if (item.isExpaned) {
                    itemHolder.down.rotation = 180f
                } else {
                    itemHolder.down.rotation = 0f
                }

                // Flips the model's isExpaned. notifyDataSetChanged then makes every row rebind,
                // so the visibility, rotation and container listener set above are applied again
                // from the new flag.
                itemHolder.down.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        if (item.isExpaned) {
                            item.isExpaned = false
                            itemHolder.down.rotation = 180f
                        } else {
                            item.isExpaned = true
                            itemHolder.down.rotation = 0f
                        }
                        itemHolder.container.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                onClick!!.didExpand(position)
                            }
                        })
                        notifyDataSetChanged()

                    }
                })
                // Runs on every bind, including collapsed rows whose sublist is hidden.
                addSubCategory(itemHolder, position, item)

            }
        } catch (ex: Exception) {
        }
    }

    /**
     * Looks up all child views once per holder, so each bind only sets values.
     */
    inner class ItemHolder(view: View) : ViewHolder(view) {

        lateinit var title_txt: TextView
        lateinit var item_icon: ImageView
        lateinit var down: ImageView

        lateinit var container: LinearLayout
        lateinit var subList: LinearLayout

        init {
            title_txt = view.findViewById(R.id.title_txt)
            container = view.findViewById(R.id.container)
            item_icon = view.findViewById(R.id.item_icon)
            down = view.findViewById(R.id.down)
            subList = view.findViewById(R.id.subList)
        }
    }


    /**
     * The sublist is cleared first because holders are recycled: without removeAllViews, a reused
     * row would keep the previous category's subcategory rows and gain more on top. A category
     * with three subcategories gets three inflated rows in order, with k running from 0 to 2.
     */
    private fun addSubCategory(itemHolder: ItemHolder, position: Int, itemCat: CategoryModel) {
        try {

            itemHolder.subList.removeAllViews()
            if (itemCat.subCategory.size > 0) {
                val subCategorySize = itemCat.subCategory.size
                Timber.d("subCategorySize------old ${itemCat.subCategory.size}----${itemCat.title}----------------------||")
                Timber.d("subCategorySize------New ${subCategorySize}----${itemCat.title}----------------------||")
                Timber.d("||")

                if (subCategorySize >= 0) {

                    for (k in 0 until subCategorySize) {
                        Timber.d("subCategoryloop - >----------- ${itemCat.title}------  ${itemCat.subCategory.get(k).title}")

                        // Inflated with a null parent and then added to subList, so the row's
                        // layout params come from subList's defaults and not from the root of the
                        // row XML.
                        val view: View = inflater!!.inflate(
                            R.layout.cell_subcategory_item,
                            null
                        )
                        itemHolder.subList.addView(view)
                        val title_txt: TextView = view.findViewById(R.id.title_txt)
                        val subMain: LinearLayout = view.findViewById(R.id.container)

                        title_txt.text = itemCat.subCategory.get(k).title


                        subMain.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {

                                Log.d(
                                    "adpterCat ${itemCat.subCategory.get(k).mainIndex}",
                                    ""
                                )
                                // Sends the subcategory and its index k within this category. It
                                // also sends the subcategory's book_id as the subcategory ID, the
                                // parent category's id and the category row's position captured at
                                // bind.
                                onClick!!.didSelectSubCategory(
                                    itemCat.subCategory.get(k),
                                    k,
                                    itemCat.subCategory.get(k).book_id,
                                    itemCat.id,
                                    position
                                )

                            }
                        })
                    }
                }
                notifyDataSetChanged()
            }
        } catch (ex: Exception) {
            // The error is logged and the row keeps whatever subcategory rows were added before
            // it.
            Timber.e("CategoryEx " + ex)
        }
    }

    /**
     * Must be called before the user can tap any row; each call replaces the earlier delegate.
     */
    fun setOnClickSchedule(onClick: OnItemClickedDelegate) {
        this.onClick = onClick
    }

    /**
     * Implemented by the object passed to setOnClickSchedule; this adapter calls onCategorySelect
     * and didExpand with a row position, and didSelectSubCategory for a subcategory tap.
     */
    interface OnItemClickedDelegate {
        abstract fun onCategorySelect(position: Int)
        abstract fun didSelectSubCategory(
            item: SubCategoryModel,
            index: Int,
            subCategoryID: Int,
            categoryID: Int,
            categoryIndex: Int
        )


        abstract fun didExpand(index: Int)


    }

    /**
     * Satisfies SubCategoryAdapter.OnItemClickedDelegate but ignores the call; subcategory taps in
     * this adapter go out through its own delegate's five-argument method instead.
     */
    override fun didSelectSubCategory(item: SubCategoryModel, index: Int, subCategoryID: Int) {

    }
}
