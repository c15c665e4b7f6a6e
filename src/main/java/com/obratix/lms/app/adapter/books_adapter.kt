/*
 * Shows a list of BooksModel records in a RecyclerView, with one of three cell kinds per row
 * chosen from the record's type string. "empty" gives a no-result message cell, "loader" gives a
 * loading cell, and any other value gives a book cell with a title and a cover. getItemViewType
 * picks the code, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it.
 * A click on a book cell sends its position to the delegate registered through setOnClickBook.
 */
package com.obratix.lms.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.Helper.Utilites
import com.obratix.lms.app.R
import com.obratix.lms.app.books.BooksModel
import com.squareup.picasso.Picasso

class books_adapter(
    var itemsData: java.util.ArrayList<BooksModel>,
    var context: Context,
    isGrid: Boolean = false
) : RecyclerView.Adapter<books_adapter.ViewHolder>() {

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {}

    class LoaderHolder(view: View) : ViewHolder(view)
    class EmptyHolder(view: View) : ViewHolder(view) {

        var txtMessage: TextView

        init {
            txtMessage = view.findViewById<View>(R.id.empty_txt) as TextView
        }
    }

    class ItemHolder(view: View) : ViewHolder(view) {
        var title_txt: TextView
        var cover_img: ImageView
        var container: LinearLayout

        init {
            title_txt = view.findViewById<View>(R.id.title) as TextView
            cover_img = view.findViewById<View>(R.id.cover) as ImageView
            container = view.findViewById<View>(R.id.container) as LinearLayout
        }
    }

    /**
     * View type codes returned by getItemViewType and compared against in both onCreateViewHolder
     * and onBindViewHolder.
     */
    private val TYPE_ITEM = 1
    private var TYPE_EPMPY = 0
    private val TYPE_LOADER = 2
    var thisClass: books_adapter = this
    /**
     * Receiver for book clicks; it stays null until setOnClickBook is called.
     */
    var onClick: OnItemClickedDelegate? = null
    var isGrid: Boolean = false
    var mAdpater: SubCategoryAdapter? = null
    private var catIndex = 0
    private var cat_ID = 0

    override fun getItemViewType(position: Int): Int {
        // The "loader" check runs after this one, so "empty" maps to 0, "loader" maps to 2 and any
        // other type, such as "book", maps to 1.
        var viewType: Int = if (itemsData[position].type == "empty")
            TYPE_EPMPY
        else
            TYPE_ITEM
        if (itemsData[position].type == "loader")
            viewType = TYPE_LOADER
        return viewType
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (viewType == TYPE_EPMPY) {
            val view = inflater.inflate(R.layout.empty_cell, viewGroup, false)
            // Sizes the placeholder to the parent's last measured size so that this one row fills
            // the list area. Both values are 0 if the parent has not been measured yet.
            val width = viewGroup.measuredWidth
            val height = viewGroup.measuredHeight
            view.minimumWidth = width
            view.minimumHeight = height
            view.layoutParams = RecyclerView.LayoutParams(width, height)

            return EmptyHolder(view)
        }
        else if (viewType == TYPE_LOADER) {
            val view = inflater.inflate(R.layout.loading_cell, viewGroup, false)
            val width = viewGroup.measuredWidth
            val height = viewGroup.measuredHeight
            view.minimumWidth = width
            view.minimumHeight = height
            view.layoutParams = RecyclerView.LayoutParams(width, height)

            return LoaderHolder(view)
        } else {
            val view = inflater.inflate(R.layout.cell_book_item, viewGroup, false)

            return ItemHolder(view)
        }
    }


    /**
     * Counts placeholder records too, so a list holding only an "empty" record has one row.
     */
    override fun getItemCount(): Int {
        return itemsData.size
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }


    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        try {
            // Returns the code the holder was created with, which decides which cast below is
            // used.
            val itemType = viewHolder.getItemViewType()


            if (itemType == TYPE_EPMPY) {
                val holder = viewHolder as EmptyHolder
                holder.txtMessage.text = context.resources.getString(R.string.noresult)

            }
            else if (itemType == TYPE_ITEM) {

                // position indexes itemsData directly, so the list and the adapter must stay in
                // step.
                val book = itemsData[position]
                val holder = viewHolder as ItemHolder
                holder.container.setOnClickListener(object : View.OnClickListener {

                    override fun onClick(view: View) {
                        // Sends the position captured at bind time. This runs outside the try
                        // block, so a click with no delegate set throws here.
                        onClick!!.onSelectBook(position)
                    }
                })

                holder.title_txt.text = book.title


                // Failed thumbnails fall back to no_picture, and a missing path clears the cover. The
                // transform paints the layer colour behind the loaded image.
                Picasso.get().load(book.thumb_book?.ifBlank { null })
                    .error(R.drawable.no_picture)
                    .transform(Utilites.getInstance().BackgroundColorTransform(ContextCompat.getColor(context, R.color.layer)))
                    .into(holder.cover_img)

            }


        } catch (ex: Exception) {
            // binding errors are ignored
        }

    }


    /**
     * Implemented by the screen that hosts the list. It receives the itemsData index of the tapped
     * book.
     */
    interface OnItemClickedDelegate {
        fun onSelectBook(itemIndex: Int)

    }


    /**
     * Replaces any earlier delegate, and only the last one set gets clicks.
     */
    fun setOnClickBook(onClick: OnItemClickedDelegate) {
        this.onClick = onClick


    }


    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
