/*
 * Lists to-do items in three text views per row, showing title, name and description, with a
 * dividing line hidden on the last row. A tap passes the item's url to LoginRepository.webStep1.
 * setData copies the new list in and redraws everything.
 */
package com.edu.suda.tec.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.suda.tec.R
import com.edu.suda.tec.model.TodoEntity
import com.edu.suda.tec.repository.LoginRepository

class HomeToDoAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mToDoList = ArrayList<TodoEntity>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HomeToDoItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_todo_item, parent, false)
        )
    }

    fun setData(list: List<TodoEntity>) {
        mToDoList.clear()
        mToDoList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mToDoList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {
            is HomeToDoItemViewHolder -> {
                holder.bindData(mToDoList[position], position)
            }
        }
    }

    inner class HomeToDoItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mTextTitle: TextView

        private val mTextAuthor: TextView

        private val mTextTime: TextView

        private val vLine:View

        init {
            mTextTitle = itemView.findViewById(R.id.mTextTitle)
            mTextAuthor = itemView.findViewById(R.id.mTextAuthor)
            mTextTime = itemView.findViewById(R.id.mTextTime)
            vLine=itemView.findViewById(R.id.v_line)
        }

        fun bindData(entity: TodoEntity?, position: Int) {
            mTextTitle.text = entity?.title
            mTextAuthor.text = entity?.name
            // The view named for time shows the entity's description field, not a timestamp.
            mTextTime.text = entity?.description
            // itemCount is the outer adapter's size, so with 4 items only position 3 loses its
            // divider. Visibility is set in both branches because a recycled holder may carry a
            // hidden line from an earlier last row.
            if (position == itemCount - 1) {
                vLine.visibility = View.GONE
            } else {
                vLine.visibility = View.VISIBLE
            }
            // The listener is replaced on every bind, so a recycled row always acts on its current
            // entity.
            itemView.setOnClickListener {
                entity?.url?.let { url -> LoginRepository.webStep1(url) }
            }
        }


    }
}
