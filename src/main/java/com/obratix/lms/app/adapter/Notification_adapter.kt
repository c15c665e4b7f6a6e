/*
 * Turns a list of notification records into list rows, choosing one of three row kinds from each
 * record's type string: an empty-state row, a loading row, or a notification row. getItemViewType
 * picks the kind, and onCreateViewHolder inflates the matching layout into one of the ViewHolder
 * subclasses. onBindViewHolder then fills the row according to the kind that RecyclerView stored
 * on the holder. Taps on notification rows go to the OnItemClickedDelegate registered through
 * setOnClickSchedule, so the delegate has to be set before the user can tap a row.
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

import com.airbnb.lottie.LottieAnimationView
import com.obratix.lms.app.Helper.Utilites
import com.obratix.lms.app.Notifications.NotificationsModel
import com.obratix.lms.app.R
import com.obratix.lms.app.splash.common
import com.squareup.picasso.Picasso

import java.util.ArrayList

class Notification_adapter(
    var itemsData: ArrayList<NotificationsModel.Data>,
    var context: Context,
    isGrid: Boolean = false
) : RecyclerView.Adapter<Notification_adapter.ViewHolder>() {


    var thisClass: Notification_adapter = this

    /**
     * Receives taps on notification rows; it is null until setOnClickSchedule is called.
     */
    var onClick: OnItemClickedDelegate? = null
    /**
     * View-type codes returned by getItemViewType and compared again in onCreateViewHolder and
     * onBindViewHolder, so all three methods must use the same values.
     */
    private val TYPE_ITEM = 1
    private val TYPE_LOADER = 2
    private var TYPE_EPMPY = 0

    /**
     * The when expression maps "empty" to 0 and anything else to 1, and the later check then
     * overrides "loader". For example, a record with type "loader" first gets TYPE_ITEM (1) and
     * then TYPE_LOADER (2).
     */
    override fun getItemViewType(position: Int): Int {
        val notification = itemsData[position]

        var type = when {
            notification.type == "empty" -> TYPE_EPMPY
            else -> TYPE_ITEM
        }

        if (notification.type == "loader") {
            type = TYPE_LOADER
        }
        return type

    }

    /**
     * Empty and loader rows get the parent's measured size as their minimum size, so a single
     * placeholder row fills the visible list. If the parent has not been measured yet, both values
     * are 0 and no minimum applies.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Notification_adapter.ViewHolder {
        val holder: Notification_adapter.ViewHolder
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
            val v = inflater.inflate(R.layout.cell_notification_item, parent, false)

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
     * Loader rows need no data, so only the empty and item branches bind anything.
     */
    override fun onBindViewHolder(holder: Notification_adapter.ViewHolder, position: Int) {
        try {
            val viewType = holder.itemViewType
            if (viewType == TYPE_EPMPY) {
                val vi = holder as EmptyHolder

                vi.txtMessage.text = context.resources.getString(R.string.noresult)
                vi.animation_view.setAnimation(R.raw.notify)

            } else if (viewType == TYPE_ITEM) {
                val notification = itemsData[position]
                val vi = holder as ItemHolder
                holder.container.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onClick!!.onSelectNotifItem(position)
                    }

                })

                // With Arabic as the interface language the arrow points left, which fits
                // right-to-left text; in every other language it points right.
                if (common.langUI == "ar") {
                    holder.canOpen.setImageResource(R.drawable.ic_goleft)
                } else {
                    holder.canOpen.setImageResource(R.drawable.ic_goright)
                }

                // The arrow is hidden first and shown again only when lms does not print as an
                // empty list. Holders are recycled, so without the reset a visible arrow from an
                // earlier row could stay on this one.
                holder.canOpen.visibility = View.GONE

                if (notification.lms.toString()!="[]"){
                    holder.canOpen.visibility = View.VISIBLE
                }
                vi.title_txt.text = notification.message
                // A blank avatar string is turned into null, so it is handled the same way as a
                // missing one. The transforms run in order: a background fill in the layer colour,
                // then a circular crop. Failed loads show no_picture.
                Picasso.get()
                    .load(notification.avatar?.ifBlank { null })
                    .error(R.drawable.no_picture)
                    .transform(Utilites.getInstance().BackgroundColorTransform(ContextCompat.getColor(context,R.color.layer)))
                    .transform(Utilites.getInstance().CircleTransform())
                    .into(vi.avatar_img)


                // A null date shows as empty. The date string is shown as received.
                vi.ago_txt.text = notification.date ?: ""

            }
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Registers the delegate that onBindViewHolder's click listeners call with the bound position.
     */
    fun setOnClickSchedule(onClick: OnItemClickedDelegate) {
        this.onClick = onClick
    }

    /**
     * Looks up the row's child views once, when the view is inflated, so binding does not search
     * the view tree again.
     */
    inner class ItemHolder(itemView: View) : Notification_adapter.ViewHolder(itemView) {
        var title_txt = itemView.findViewById<TextView>(R.id.title_txt)
        var ago_txt = itemView.findViewById<TextView>(R.id.ago_txt)
        var avatar_img = itemView.findViewById<ImageView>(R.id.avatar_img)
        var canOpen = itemView.findViewById<ImageView>(R.id.canOpen)
        var container = itemView.findViewById<LinearLayout>(R.id.container)



    }

    inner class LoaderHolder(itemView: View) : Notification_adapter.ViewHolder(itemView)

    inner class EmptyHolder(itemView: View) : Notification_adapter.ViewHolder(itemView) {
        var txtMessage = itemView.findViewById<TextView>(R.id.empty_txt)
        var animation_view = itemView.findViewById(R.id.animation_view) as LottieAnimationView


    }

    /**
     * Common base type that lets onCreateViewHolder return any of the three holder kinds under a
     * single type.
     */
    open inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)


    interface OnItemClickedDelegate {
        fun onSelectNotifItem(position: Int)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
    }


}
