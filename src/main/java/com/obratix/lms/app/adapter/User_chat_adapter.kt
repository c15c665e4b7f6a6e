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

import com.obratix.lms.app.Helper.TimeAgo2
import com.obratix.lms.app.Helper.Utilites
import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Inbox.UserChatModel
import com.squareup.picasso.Picasso

class User_chat_adapter(
    var itemsData: ArrayList<UserChatModel>,
    var context: Context
) : RecyclerView.Adapter<User_chat_adapter.ViewHolder>() {
    var thisClass: User_chat_adapter = this
    private val TYPE_EPMPY = 0
    private val TYPE_ITEM = 1
    private val TYPE_LOADER = 2
    var onClick: OnItemClickedDelegate? = null
    /**
     * Any type other than "empty" or "loader" is shown as a user row.
     */
    override fun getItemViewType(position: Int): Int =
        if (itemsData[position].type.equals("empty")) TYPE_EPMPY else if (itemsData[position].type.equals("loader")) TYPE_LOADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (viewType == TYPE_EPMPY) {
            val v = li.inflate(R.layout.empty_cell, parent, false)
            // The empty and loader cells take the parent's measured size, which is 0 before the
            // parent has been measured.
            val width = parent.measuredWidth
            val height = parent.measuredHeight
            v.minimumWidth = width
            v.minimumHeight = height
            return EmptyHolder(v)
        } else if (viewType == TYPE_LOADER) {
            val v = li.inflate(R.layout.loading_cell, parent, false)
            val width = parent.measuredWidth
            val height = parent.measuredHeight
            v.minimumWidth = width
            v.minimumHeight = height
            return LoaderHolder(v)
        } else{
            val v = li.inflate(R.layout.cell_user_chat, parent, false)
            return ItemHolder(v)
        }

    }
    override fun getItemCount(): Int =  itemsData.size
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception during binding is dropped, so the holder keeps whatever was already set on
        // it.
        try {
            when (holder.itemViewType) {
            TYPE_EPMPY ->{
                val mHolder = holder as EmptyHolder
                mHolder.txtMessage.text = context.resources.getString(R.string.noresult)
            }

            TYPE_ITEM ->
            {
                val item = itemsData[position]
                val mHolder = holder as ItemHolder
                // The position is captured at bind time. A tap needs setOnClickSchedule to have
                // been called first, and this listener runs outside the try block.
                mHolder.container.setOnClickListener {
                    onClick!!.onSelectUser(position)
                }

                mHolder.userName_txt.text=item.fullname
                mHolder.shortMessage_txt.text=item.last_msg
                mHolder.messageCount_txt.text=item.counts.toString()

                // The background colour is applied before the circle crop. The profile drawable is
                // shown if loading fails.
                Picasso.get().load(item.avatar?.ifBlank { null })
                    .error(R.drawable.profile)
                    .transform(Utilites.getInstance().BackgroundColorTransform(
                            ContextCompat.getColor(context, R.color.layer)))
                    .transform(Utilites.getInstance().CircleTransform())
                    .into(mHolder.avatar_img)

                // Holders are recycled, so the text colour and counter visibility are reset here
                // before the unread check below.
                mHolder.shortMessage_txt.setTextColor(ContextCompat.getColor(context, R.color.appColor))
                mHolder.messageCount_txt.visibility = View.VISIBLE

                // No unread messages: hide the counter and show the preview in the link color
                if (item.counts == 0) {
                    // INVISIBLE keeps the counter's space, so the row layout does not shift when
                    // the count is 0.
                    mHolder.messageCount_txt.visibility = View.INVISIBLE
                    mHolder.shortMessage_txt.setTextColor(ContextCompat.getColor(context, R.color.textColorLink))

                }
                mHolder.periodTime_txt.text = TimeAgo2().covertTimeToText(item.created_at)

            }}

        }catch (ex:Exception){

        }

    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class EmptyHolder(view: View) : ViewHolder(view) {
        var txtMessage = view.findViewById<TextView>(R.id.empty_txt)!!
    }
    inner class LoaderHolder(view: View) : ViewHolder(view)
    inner class ItemHolder(view: View) : ViewHolder(view) {

        var userName_txt=view.findViewById<TextView>(R.id.userName_txt)!!
        var shortMessage_txt: TextView = view.findViewById<TextView>(R.id.shortMessage_txt)!!
        var periodTime_txt: TextView = view.findViewById<TextView>(R.id.periodTime_txt)!!
        var messageCount_txt: TextView = view.findViewById<TextView>(R.id.messageCount_txt)!!
        var avatar_img = view.findViewById<ImageView>(R.id.avatar_img)!!
        var container: LinearLayout = view.findViewById<LinearLayout>(R.id.container)!!

    }

    fun setOnClickSchedule(onClick: OnItemClickedDelegate) { this.onClick=onClick}
    interface OnItemClickedDelegate {
        fun onSelectUser(position: Int)
    }
}
