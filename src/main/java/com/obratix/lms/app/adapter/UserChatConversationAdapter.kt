package com.obratix.lms.app.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.obratix.lms.app.Helper.TimeAgo2
import com.obratix.lms.app.Helper.Utilites
import com.obratix.lms.app.R
import com.obratix.lms.app.inbox.Chat.ChatMessageModel
import com.obratix.lms.app.inbox.Inbox.UserChatModel
import com.obratix.lms.app.splash.userConfig
import com.squareup.picasso.Picasso

class UserChatConversationAdapter(
    var itemsData: ArrayList<ChatMessageModel>,
    var context: Context,
    private val mSenderPerson: UserChatModel
) : RecyclerView.Adapter<UserChatConversationAdapter.ViewHolder>() {
    var thisClass: UserChatConversationAdapter = this
    private val TYPE_EPMPY = 0
    private val TYPE_ITEM = 1
    private val TYPE_LOADER = 2
    var onClick: OnItemClickedDelegate? = null
    /**
     * Any type other than "empty" or "loader" is drawn as a chat bubble.
     */
    override fun getItemViewType(position: Int): Int =
        if (itemsData[position].type.equals("empty")) TYPE_EPMPY else if (itemsData[position].type.equals("loader")) TYPE_LOADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        if (viewType == TYPE_EPMPY) {
            val v = li.inflate(R.layout.empty_cell, parent, false)
            // The empty and loader cells take the parent's measured size so they fill the list.
            // The size is 0 if the parent has not been measured yet.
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
            val v = li.inflate(R.layout.cell_chat_bubble, parent, false)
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
                mHolder.txtMessage.text = context.resources.getString(R.string.noconvers)
            }

            TYPE_ITEM ->

            {
                val item = itemsData[position]
                val mHolder = holder as ItemHolder
                mHolder.text_message_incoming.text = item.text

                // Holders are recycled, so avatar visibility is reset on every bind before a
                // branch sets it again.
                mHolder.img.visibility = View.INVISIBLE
                // Messages sent by the current user are mirrored to the other side without an avatar
                if (Integer.parseInt(userConfig.userid) == item.sender) {
                    mHolder.img.visibility = View.GONE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        // RTL mirrors the ConstraintLayout so the bubble sits on the opposite
                        // side. Below API 17 the direction is not set and the layout keeps its
                        // default.
                        mHolder.container.layoutDirection = ViewCompat.LAYOUT_DIRECTION_RTL

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        // setBackgroundDrawable is used below API 16, where the background setter
                        // is unavailable.
                        mHolder.text_message_incoming.setBackgroundDrawable(
                            ContextCompat.getDrawable(context, R.drawable.outcome_chat_bubble))
                    else
                        mHolder.text_message_incoming.background =
                            ContextCompat.getDrawable(context, R.drawable.outcome_chat_bubble)
                    // The left and right padding values are swapped in the incoming branch below,
                    // so the padding mirrors along with the layout direction.
                    mHolder.text_message_incoming.setPadding(
                        context.resources.getDimension(R.dimen.bubble_padding_left).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_top).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_right).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_bottom).toInt()
                    )
                } else {
                    mHolder.img.visibility = View.VISIBLE
                    // Only the last message in a run from the same sender shows the avatar. For
                    // senders A, A, B at positions 0, 1, 2, position 0 hides its avatar and
                    // position 1 shows it. INVISIBLE keeps the avatar's space, so bubbles in a run
                    // stay aligned.
                    if (position + 1 < itemsData.size && item.sender == itemsData[position + 1].sender) mHolder.img.visibility =
                        View.INVISIBLE
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        mHolder.container.layoutDirection = ViewCompat.LAYOUT_DIRECTION_LTR

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        mHolder.text_message_incoming.setBackgroundDrawable(
                            ContextCompat.getDrawable(context, R.drawable.income_chat_bubble))
                    else
                        mHolder.text_message_incoming.background =
                            ContextCompat.getDrawable(context, R.drawable.income_chat_bubble)
                    mHolder.text_message_incoming.setPadding(
                        context.resources.getDimension(R.dimen.bubble_padding_right).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_top).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_left).toInt(),
                        context.resources.getDimension(R.dimen.bubble_padding_bottom).toInt()
                    )

                    // Every incoming bubble uses the conversation partner's avatar, not a
                    // per-message one. The profile drawable is shown if loading fails.
                    Picasso.get().load(mSenderPerson.avatar?.ifBlank { null })
                        .error(R.drawable.profile)
                        .transform(Utilites.getInstance().BackgroundColorTransform(
                                ContextCompat.getColor(context, R.color.background_floating_material_dark)))
                        .transform(Utilites.getInstance().CircleTransform())
                        .into(mHolder.img)
                }
                // The position is captured at bind time. A tap needs setOnClickBubbleChat to have
                // been called first, and this listener runs outside the try block.
                mHolder.container.setOnClickListener {
                    onClick!!.onSelectItem(position)
                }
                mHolder.time_txt.text = TimeAgo2().covertTimeToText(item.fulldate)
            }}

        }catch (ex:Exception){

        }

    }

    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    inner class EmptyHolder(view: View) : ViewHolder(view) {
        /**
         * The layout must contain this id, or the non-null assertion throws when the holder is
         * created.
         */
        var txtMessage = view.findViewById<TextView>(R.id.empty_txt)!!
    }
    inner class LoaderHolder(view: View) : ViewHolder(view)
    inner class ItemHolder(view: View) : ViewHolder(view) {
        var time_txt=view.findViewById<TextView>(R.id.time_txt)!!
        var text_message_incoming: TextView = view.findViewById<TextView>(R.id.text_message_incoming)!!
        var img = view.findViewById<ImageView>(R.id.avatar_img)!!
        var container = view.findViewById<ConstraintLayout>(R.id.container)!!

    }

    fun setOnClickBubbleChat(onClick: OnItemClickedDelegate) { this.onClick=onClick}
    interface OnItemClickedDelegate {fun onSelectItem(position: Int)}


}
