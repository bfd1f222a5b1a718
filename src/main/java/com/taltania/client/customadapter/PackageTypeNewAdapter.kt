/*
 * Lists package types, and each row holds a two-column grid of package items built by the nested
 * InnerPackageItemAdapter. The outer adapter owns one selection, a type row index plus an item
 * index, and setPackageList preselects the first default item. Item clicks flow from
 * ItemViewHolder through the inner listener to setSelectedPackage and then to
 * onPackageSelectedListener. Selection changes travel as the select_state payload: the outer
 * payload bind only calls updateSelectedState, which forwards to the inner setSelectedPosition,
 * and that again notifies with the same payload so only item backgrounds change. Full binds
 * rebuild titles and item data and then reapply the selection from the shared fields.
 */
package com.taltania.client.customadapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltania.client.R
import com.taltania.client.bean.Item0
import com.taltania.client.bean.Package
import com.taltania.client.databinding.ItemPackageTypeNewBinding

/**
 * 套餐类型适配器 - 新版本
 * 用于RV展示套餐列表
 */
class PackageTypeNewAdapter : RecyclerView.Adapter<PackageTypeNewAdapter.ViewHolder>() {
    
    private val packageTypes = mutableListOf<Package>()
    /**
     * Called with the item, its type row index and its item index after each item click;
     * setPackageList does not call it when it preselects a default.
     */
    private var onPackageSelectedListener: ((Item0, Int, Int) -> Unit)? = null
    /**
     * -1 means no selection; together with selectedItemPosition this is the only selection state,
     * and holders read it on every full bind and every payload bind.
     */
    private var selectedTypePosition: Int = -1
    private var selectedItemPosition: Int = -1
    
    /**
     * 静态伴生对象，用于存储选择状态的标识
     */
    companion object {
        /**
         * Marks a selection-only change; the inner adapter sends the same string literal, so both
         * payload binds recognise it.
         */
        private const val PAYLOAD_SELECT_STATE = "select_state"
    }
    
    /**
     * Stable ids come from getItemId, which returns the position, so an id identifies a row slot
     * rather than a particular package.
     */
    init {
        // 关键：启用 HasStableIds，确保 item 复用和动画正常
        setHasStableIds(true)
    }
    
    private var supportsChangeAnimations = false

    /**
     * 设置套餐选择监听器
     */
    fun setOnPackageSelectedListener(listener: (Item0, Int, Int) -> Unit) {
        this.onPackageSelectedListener = listener
    }
    
    /**
     * 设置选中的套餐
     */
    fun setSelectedPackage(typePosition: Int, itemPosition: Int) {
        // For example, with selection (0, 1), a click on item 0 of row 2 sends the payload to row
        // 0, which clears its items, and to row 2, which highlights item 0. When the type is
        // unchanged only the first notify runs, and that row rebinds with isSelectedType true and
        // moves its highlight to the new item. Rows outside the current list are skipped by the
        // bounds checks.
        val oldTypePosition = selectedTypePosition
        selectedTypePosition = typePosition
        selectedItemPosition = itemPosition
        
        // 使用payload局部更新UI，避免重绘
        if (oldTypePosition != -1 && oldTypePosition < itemCount) {
            notifyItemChanged(oldTypePosition, PAYLOAD_SELECT_STATE)
        }
        if (typePosition != oldTypePosition && typePosition != -1 && typePosition < itemCount) {
            notifyItemChanged(typePosition, PAYLOAD_SELECT_STATE)
        }
    }

    fun setPackageList(packageList: List<Package>) {
        packageTypes.clear()
        packageTypes.addAll(packageList)

        // 遍历查找默认套餐
        for (i in packageList.indices) {
            val pkg = packageList[i]
            val defaultIndex = pkg.list.indexOfFirst { it.is_default }
            if (defaultIndex != -1) {
                // 找到默认套餐，设置为选中
                selectedTypePosition = i
                selectedItemPosition = defaultIndex
                break // 找到第一个默认的就停
            }
        }

        // 如果没有找到默认，保持原有选中状态
        notifyDataSetChanged()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPackageTypeNewBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(packageTypes[position], position)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // A merged update may carry several payloads. If select_state is among them, only the
        // selection is refreshed; otherwise the base implementation falls through to the full
        // onBindViewHolder.
        if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_SELECT_STATE)) {
            // 只更新选择状态，不重建UI
            holder.updateSelectedState(position == selectedTypePosition, selectedItemPosition)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }
    
    /**
     * 返回数据列表的大小
     * @return 数据列表的大小
     */
    override fun getItemCount(): Int = packageTypes.size
    
    /**
     * 设置每个项目的唯一标识符
     * 目的：让 RecyclerView 知道哪些是同一个 item，方便复用和动画
     */
    override fun getItemId(position: Int): Long = position.toLong()
    
    /**
     * ViewHolder类，用于绑定套餐类型数据
     * @param binding 绑定对象
     */
    inner class ViewHolder(
        private val binding: ItemPackageTypeNewBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        // 保存当前 item 的套餐项目适配器
        private var  packageItemAdapter: InnerPackageItemAdapter? = null

        // 当前绑定的套餐类型位置，供子项点击时使用
        private var currentTypePosition = -1
        
        /**
         * 更新选中状态（只更新状态，不重建UI）
         */
        fun updateSelectedState(isSelectedType: Boolean, selectedItemPos: Int) {
            // packageItemAdapter exists only after a full bind, so a holder that has not been
            // fully bound yet ignores this update.
            if (isSelectedType) {
                // 当前类型被选中，更新孩子类型的选中状态
                packageItemAdapter?.setSelectedPosition(selectedItemPos)
            } else {
                // 当前类型未被选中，清除所有孩子类型的选中状态
                packageItemAdapter?.setSelectedPosition(-1)
            }
        }
        
        /**
         * 绑定套餐类型数据
         * @param packageType 套餐类型数据
         * @param typePosition 套餐类型在列表中的位置
         */
        fun bind(packageType: Package, typePosition: Int) {
            // 解析标题，分离标题和有效期，设置标题和有效期文本
            // 使用 split("(") 将标题按第一个 "(" 分割
            val titleParts = packageType.title.split("(", limit = 2)
            // 如果分割后有两部分，说明原标题包含有效期信息
            if (titleParts.size > 1) {
                // 第一部分为标题，第二部分为有效期
                binding.tvPackageTitle.text = titleParts[0] // 设置标题文本
                // Only the first "(" splits the title, so "Basic (30 days)" shows "Basic " and
                // "(30 days)" with the bracket put back; without a bracket the validity view is
                // emptied but stays visible.
                binding.tvValidityPeriod.text = "(${titleParts[1]}" // 设置有效期文本（添加上"("）
            } else {
                // 如果没有分割成功，说明标题中不包含有效期信息
                binding.tvPackageTitle.text = packageType.title // 设置整个标题文本
                binding.tvValidityPeriod.text = "" // 清空有效期文本
            }
            
            // 设置帮助图标点击事件（暂无操作）
            binding.ivHelp.setOnClickListener {
            }
            
            // 设置套餐项目列表
            val rvPackageItems = binding.rvPackageItems
            setupPackageItems(rvPackageItems, packageType.list, typePosition)
        }

        private fun setupPackageItems(
            recyclerView: RecyclerView,
            items: List<Item0>,
            typePosition: Int
        ) {
            // Stored on every bind because holders are reused; the click handler reads this field,
            // so it reports the row this holder currently shows.
            currentTypePosition = typePosition
            // 确保 LayoutManager 只设置一次
            if (recyclerView.layoutManager == null) {
                // The layout manager, the animator setup and the nested adapter stay with the
                // holder's view, so this setup runs once per holder and later binds only swap the
                // data.
                recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 2)
                // 禁用 RecyclerView 的变化动画
                recyclerView.itemAnimator?.let { animator ->
                    if (animator is SimpleItemAnimator) {
                        animator.supportsChangeAnimations = false
                    }
                }
                // Change animations are disabled and then the animator is dropped entirely, so
                // payload rebinds switch backgrounds without a fade.
                recyclerView.itemAnimator = null // 禁用动画（避免闪烁）
            }
            
            // 创建或重用子适配器
           //如果当前 item 还没创建过子适配器，就新建一个
            if ( packageItemAdapter == null) {
                packageItemAdapter =  InnerPackageItemAdapter().apply {
                    // A click first updates the shared selection, which rebinds the affected rows
                    // through payloads, and only then notifies the listener.
                    setOnItemClickListener { packageItem, itemPosition ->
                        // 更新外部选中状态
                        setSelectedPackage(currentTypePosition, itemPosition)
                        
                        // 更新价格计算
                        onPackageSelectedListener?.invoke(packageItem, currentTypePosition, itemPosition)
                    }
                }
                recyclerView.adapter =  packageItemAdapter
            }
            
            // 更新数据
            packageItemAdapter?.setData(items)
            
            // 同步选中状态（根据外部状态）
            // 只有当前类型被选中且选中了子项时，才显示子项选中状态
            if (typePosition == selectedTypePosition && selectedItemPosition != -1) {
                packageItemAdapter?.setSelectedPosition(selectedItemPosition)
            } else {
                packageItemAdapter?.setSelectedPosition(-1)
            }
        }
    }
    
    /**
     * 内部类：套餐项目适配器（子RecyclerView）
     * 用于显示套餐项目列表
     */
    inner class InnerPackageItemAdapter : RecyclerView.Adapter<InnerPackageItemAdapter.ItemViewHolder>() {
        // 当前数据列表
        private val packageItems = mutableListOf<Item0>()
        // 默认没有选中项
        private var selectedPosition = -1
        // 点击事件监听器（可选）
        private var onItemClickListener: ((Item0, Int) -> Unit)? = null
        /**
         * As in the outer adapter, ids equal positions.
         */
        init {
            // 启用稳定 ID，确保 item 可复用
            setHasStableIds(true)
        }
        /**
         * 设置数据
         */
        fun setData(data: List<Item0>) {
            // 清空后重新添加，并刷新整个列表
            packageItems.clear()
            packageItems.addAll(data)
            notifyDataSetChanged()
        }
        
        // 设置选中位置，仅更新状态，不重绘
        fun setSelectedPosition(position: Int) {
            // Passing the current position again does nothing. Otherwise the old and new items are
            // notified with the selection payload, while values outside 0 until itemCount, such as
            // -1, are only stored.
            if (selectedPosition != position) {
                val oldPosition = selectedPosition
                selectedPosition = position
                
                // 使用 payload 局部更新
                if ( oldPosition >= 0 && oldPosition < itemCount) {
                    notifyItemChanged( oldPosition, "select_state")
                }
                if (position >= 0 && position < itemCount) {
                    notifyItemChanged(position, "select_state")
                }
            }
        }
        /**
         * 设置点击监听器
         */
        fun setOnItemClickListener(listener: (Item0, Int) -> Unit) {
            this.onItemClickListener = listener
        }
        /**
         * 创建 ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_package_item_new, parent, false)
            return ItemViewHolder(itemView)
        }
        /**
         * 绑定数据（全量绑定，用于首次显示或无 payload 更新）
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = packageItems[position]
            holder.bind(item, position)
        }
        /**
         * 带 payload 的绑定：仅更新选择状态，性能最优
         */
        override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
            // Without this payload, the base implementation calls the full onBindViewHolder, which
            // also reapplies the background through bind.
            if (payloads.isNotEmpty() && payloads.contains(PAYLOAD_SELECT_STATE)) {
                // 只更新选中状态，不碰其他 UI（无重绘）
                holder.updateSelectedState(position == selectedPosition)
            } else {
                // 首次或带 payload 但非状态更新 → 全量绑定
                super.onBindViewHolder(holder, position, payloads)
            }
        }
        override fun getItemCount(): Int = packageItems.size
        override fun getItemId(position: Int): Long = position.toLong() // 必须返回唯一 ID
        
        /**
         * ViewHolder 类
         * 每个 ViewHolder 只构建一次，复用后仅更新数据
         */
        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            // 只查找一次控件（不会每次绑定都 findViewById）
            private val itemLayout: View = itemView.findViewById(R.id.layout_package_item)
            private val hoursText: TextView = itemView.findViewById(R.id.tv_hours)
            private val priceText: TextView = itemView.findViewById(R.id.tv_price)
            private val discountLabel: TextView = itemView.findViewById(R.id.tv_discount_label)
            private val discountLabelNew:ImageView = itemView.findViewById(R.id.tv_discount_label_new)
            
            init {
                // 将点击事件绑定到整个 layout 上
                itemLayout.setOnClickListener {
                    // 注意：结合 adapterPosition 而不是 position
                    val pos = adapterPosition
                    // adapterPosition is NO_POSITION before layout or while the item is being
                    // removed, so such clicks are ignored rather than indexing packageItems with
                    // -1.
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClickListener?.invoke(packageItems[pos], pos)
                    }
                }
            }
            /**
             * 更新选择状态：只更新背景图，不动其他内容
             */
            fun updateSelectedState(isSelected: Boolean) {
                // Only the background drawable changes, which is why the payload path can call
                // this without redoing the text or the badges.
                val bgRes = if (isSelected) {
                    R.drawable.bg_package_item_selected // 选中时的背景
                } else {
                    R.drawable.bg_package_item_normal // 未选中时的背景
                }
                // 仅更新背景，不触达 text 或 image
                itemLayout.setBackgroundResource(bgRes)
            }
            // 当 RecyclerView 创建新 item 或复用时调用
            @SuppressLint("SetTextI18n", "DefaultLocale")
            fun bind(item: Item0, position: Int) {
                // 设置时间文本
                hoursText.text = "${item.duration_hours}小时"
                
                // 设置价格文本（保留两位小数）
                priceText.text = String.format("¥%.2f", item.price.toFloatOrNull() ?: 0f)
                
                //设置折扣标签(新图片/旧文字)
                 when {
                     // The new image badge takes precedence: the text badge with
                     // show_discount_desc shows only when the image flag is false, and both are
                     // hidden when neither flag is set.
                     item.show_new_discount_icon -> {
                         discountLabel.visibility = View.GONE
                         discountLabelNew.visibility = View.VISIBLE
                     }
                     item.show_discount_icon -> {
                         discountLabel.visibility = View.VISIBLE
                         discountLabel.text =item.show_discount_desc
                         discountLabelNew.visibility = View.GONE
                     }
                     else -> {
                         discountLabel.visibility = View.GONE
                         discountLabelNew.visibility = View.GONE
                     }
                 }
                // 初始化选择状态
                updateSelectedState(position == selectedPosition)
            }
        }
    }
}
