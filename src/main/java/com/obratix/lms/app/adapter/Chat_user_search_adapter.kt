/*
 * Shows user search results in a RecyclerView, where each UserChatModel becomes a user row, an
 * empty-result message or a loading cell, chosen by its type string. getItemViewType maps that
 * string to a view type. onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder fills in only the empty and user holders. Tapping a user row reports its
 * position to the delegate set through setOnClickSchedule, so the delegate must be set before any
 * row is tapped.
 */
package com.obratix.lms.app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.Helper.Utilites
import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Inbox.UserChatModel
import com.squareup.picasso.Picasso

import java.util.ArrayList

class Chat_user_search_adapter(var itemsData: ArrayList<UserChatModel>, var context: Context) : RecyclerView.Adapter<Chat_user_search_adapter.ViewHolder>() {
    private val TYPE_ITEM = 1
    private val TYPE_EPMPY = 0
    private val TYPE_LOADER = 2
    /**
     * Stays null until setOnClickSchedule is called, and the row click handler dereferences it
     * with !!.
     */
    private var onClick: OnItemClickedDelegate? = null
    interface OnItemClickedDelegate {
        fun onSelectUser(position: Int)
    }

    // picks the row type from the model's type
    override fun getItemViewType(position: Int): Int {
        // Only exact matches count, so "empty" gives 0 and "loader" gives 2, while any other
        // value, including null, gives a user row of type 1.
        return if (itemsData[position].type == "empty")
            TYPE_EPMPY
        else if (itemsData[position].type == "loader")
            TYPE_LOADER
        else
            TYPE_ITEM

    }

    // inflates the row layout from xml when needed
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The empty and loader cells take the parent's measured size as their minimum, so a single
        // such cell can fill the visible list area.
        val width = parent.measuredWidth
        val height = parent.measuredHeight

        if (viewType == TYPE_EPMPY) {
            val view = inflater.inflate(R.layout.empty_cell, parent, false)
            view.minimumWidth = width
            view.minimumHeight = height

            return EmptyHolder(view)
        } else if (viewType == TYPE_LOADER) {
            val view = inflater.inflate(R.layout.loading_cell, parent, false)
            view.minimumWidth = width
            view.minimumHeight = height
            return LoaderHolder(view)
        } else {


            val view = inflater.inflate(R.layout.cell_user_chat_search, parent, false)
            return ItemHolder(view)
        }
    }
    var thisClass: Chat_user_search_adapter = this


    // total number of rows
    override fun getItemCount(): Int {
        return itemsData.size
    }


    // binds the data to the views of each row
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Any exception while binding is caught and dropped, so that row stays as it was before
        // binding.
        try {
            val viewHolderType = holder.itemViewType


            if (viewHolderType == TYPE_EPMPY) {
                val emptyViewHolder = holder as EmptyHolder

                emptyViewHolder.txtMessage.text = context.resources.getString(R.string.noresult)

            } else if (viewHolderType == TYPE_ITEM) {
                val thisModel = itemsData[position]
                val vh = holder as ItemHolder

                vh.userName_txt.text=thisModel.fullname
                // A blank avatar string is turned into null, so Picasso gets no path instead of an
                // empty one, and the profile drawable is used if a load fails.
                Picasso.get()
                        .load(thisModel.avatar?.ifBlank { null })
                        .error(R.drawable.profile)
                        .transform(Utilites.getInstance().CircleTransform())
                        .into(vh.avatar_img)

                // The position is captured when the row is bound, and each rebind replaces the
                // listener, so the delegate gets the position from the latest bind.
                vh.container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        onClick!!.onSelectUser(position)
                    }
                })
            }


        } catch (ex: Exception) {
        }
    }



    // stores and recycles views as they are scrolled off screen
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    // stores and recycles views as they are scrolled off screen
    inner class ItemHolder(view: View) : ViewHolder(view) {
        var userName_txt: TextView
        var avatar_img: ImageView
        var container: LinearLayout

        /**
         * The views are looked up once per holder and reused for every row that holder later
         * shows.
         */
        init {

            userName_txt = view.findViewById(R.id.userName_txt)
            avatar_img = view.findViewById(R.id.avatar_img)
            container = view.findViewById(R.id.container)

        }

    }
    // stores and recycles views as they are scrolled off screen
    inner class LoaderHolder(itemView: View) : ViewHolder(itemView)

    // stores and recycles views as they are scrolled off screen
    inner class EmptyHolder(view: View) : ViewHolder(view) {
        var txtMessage: TextView

        init {
            txtMessage = view.findViewById(R.id.empty_txt)

        }

    }


    /**
     * Replaces any delegate set before, and every user row bound later calls the new one.
     */
    fun setOnClickSchedule(onClick: OnItemClickedDelegate) {
        this.onClick = onClick
    }
}
