/*
 * Shows a package's items in one of two card layouts, chosen for the whole list by a single flag.
 * One selected position is kept in the adapter. Changing it redraws only the old and new rows
 * through a payload, so only their selection look is rebound. A click only passes the item and its
 * position to the listener, and the row is shown as selected only once selectedPosition is
 * assigned.
 */
package com.taltania.client.customadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.R
import com.taltania.client.bean.Item0
import com.taltania.client.databinding.ItemExperiencePackageItemBinding
import com.taltania.client.databinding.ItemPackageBinding

class PackageItemAdapter : RecyclerView.Adapter<PackageItemAdapter.ViewHolder>() {
    private val packageItems = mutableListOf<Item0>()
    /**
     * Called with the tapped item and its current adapter position.
     */
    private var onItemClickListener: ((Item0, Int) -> Unit)? = null

    companion object {
        /**
         * Marks a partial rebind in which only the selection look is updated.
         */
        private const val PAYLOAD_SELECT_STATE = "select_state"

        // 类型常量
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_EXPERIENCE = 1
    }

    /**
     * Applies to every row, because getItemViewType ignores the position.
     */
    private var isExperienceCard = false
    private var supportsChangeAnimations = false

    /**
     * Redraws everything, since every row's view type, and so its holder, changes with the flag.
     */
    fun setIsExperienceCard(isExperience: Boolean) {
        this.isExperienceCard = isExperience
        notifyDataSetChanged()
    }

    /**
     * Moving the selection from 2 to 5 redraws rows 2 and 5 with the payload. Assigning the same
     * value does nothing, and -1 clears it. setData does not reset this value.
     */
    var selectedPosition = -1
        set(value) {
            val oldPosition = field
            field = value
            // 只更新变化的项目
            if (oldPosition != value) {
                if (oldPosition >= 0) {
                    notifyItemChanged(oldPosition, PAYLOAD_SELECT_STATE)
                }
                if (value >= 0) {
                    notifyItemChanged(value, PAYLOAD_SELECT_STATE)
                }
            }
        }

    override fun getItemViewType(position: Int): Int {
        return if (isExperienceCard) VIEW_TYPE_EXPERIENCE else VIEW_TYPE_NORMAL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_EXPERIENCE -> ExperienceViewHolder(
                ItemExperiencePackageItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            else -> NormalViewHolder(
                ItemPackageBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(packageItems[position], position)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: List<Any>) {
        // RecyclerView may merge payloads, so any list containing the marker takes the light path.
        // Otherwise super runs, which leads to the full two-argument bind.
        if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_SELECT_STATE)) {
            // 仅更新选中状态，避免重新绑定整个视图
            holder.updateSelectedState(selectedPosition == position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemCount() = packageItems.size

    init {
        // 启用稳定ID
        setHasStableIds(true)
    }

    /**
     * IDs come from slots, not items, so after setData row n keeps the ID the old row n had.
     */
    override fun getItemId(position: Int): Long {
        // 以项目位置作为ID
        return position.toLong()
    }

    fun setOnItemClickListener(listener: (Item0, Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setData(data: List<Item0>) {
        packageItems.clear()
        packageItems.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Gives both layouts one type, so the payload path and the full bind path can call them alike.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: Item0, position: Int)
        abstract fun updateSelectedState(isSelected: Boolean)
    }

    // 普通套餐 ViewHolder
    inner class NormalViewHolder(
        private val binding: ItemPackageBinding
    ) : ViewHolder(binding.root) {  // 继承抽象类

        init {
            // 禁用额外效果
            binding.cardPackage.foreground = null
            // The listener is set once per holder and reads adapterPosition at click time, so it
            // stays correct after recycling; a holder with no position ignores the click.
            binding.cardPackage.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(packageItems[position], position)
                }
            }
        }

        override fun bind(item: Item0, position: Int) {
            binding.apply {
                tvDurationValue.text = item.duration_hours.toString()
                tvDurationUnit.text = "小时"
                // Unit price is price divided by hours, for example "30" over 3 hours shows
                // "¥10.0/小时"; a price that does not parse gives 0.
                val unitPrice = item.price.toFloatOrNull()?.let { it / item.duration_hours } ?: 0f
                tvUnitPrice.text = String.format("¥%.1f/小时", unitPrice)
                val price = item.price.toFloatOrNull() ?: 0f
                // Whole amounts drop the decimal: 30.0 shows "¥30", and 29.9 shows "¥29.9".
                val formattedPrice = if (price == price.toInt().toFloat()) {
                    String.format("¥%d", price.toInt())
                } else {
                    String.format("¥%.1f", price)
                }
                tvPrice.text = formattedPrice
                // The savings tag needs both strings to be non-empty and saved_amount to parse
                // above 0, for example "5" shows "省5.0元".
                if (item.special_offer.isNotEmpty() && item.saved_amount.isNotEmpty()) {
                    val savedAmount = item.saved_amount.toFloatOrNull() ?: 0f
                    if (savedAmount > 0) {
                        flDiscountTag.visibility = View.VISIBLE
                        tvDiscount.text = String.format("省%.1f元", savedAmount)
                    } else {
                        flDiscountTag.visibility = View.GONE
                    }
                } else {
                    flDiscountTag.visibility = View.GONE
                }
                // The selection look is applied on every full bind so a recycled holder does not
                // keep another row's highlight.
                updateSelectedState(selectedPosition == position)
            }
        }

        override fun updateSelectedState(isSelected: Boolean) {
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.cardPackage.setBackgroundResource(
                if (isSelected) R.drawable.bg_package_selected
                else R.drawable.bg_package_normal
            )
        }
    }

    // 体验卡专用 ViewHolder
    inner class ExperienceViewHolder(
        private val binding: ItemExperiencePackageItemBinding
    ) : ViewHolder(binding.root) {  // 继承抽象类

        init {
            binding.cardPackage.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener?.invoke(packageItems[position], position)
                }
            }
        }

        override fun bind(item: Item0, position: Int) {
            binding.apply {
                tvDurationValue.text = item.duration_hours.toString()
                tvDurationUnit.text = "小时"
                val price = item.price.toFloatOrNull() ?: 0f
                val formattedPrice = if (price == price.toInt().toFloat()) {
                    String.format("¥%d", price.toInt())
                } else {
                    String.format("¥%.1f", price)
                }
                tvPrice.text = formattedPrice
                // The new-user label follows show_new_discount_icon for each item.
                tvNewUser.visibility = if (item.show_new_discount_icon) View.VISIBLE else View.GONE
                updateSelectedState(selectedPosition == position)
            }
        }

        override fun updateSelectedState(isSelected: Boolean) {
            binding.ivSelected.visibility = if (isSelected) View.VISIBLE else View.GONE
            binding.cardPackage.setBackgroundResource(
                if (isSelected) R.drawable.bg_package_selected
                else R.drawable.bg_package_normal
            )
        }
    }
}
