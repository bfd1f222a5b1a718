/*
 * Shows a list of package types, and each row holds a horizontal nested list of items drawn by
 * PackageItemAdapter. The outer adapter keeps one selection as a pair: a type row index and an
 * item index. setSelectedPackage stores that pair and rebinds the old and new rows, and each row's
 * bind copies the pair into its nested adapter. While nothing is selected, binding a type that has
 * a default item claims the selection and reports it through the same listener that item clicks
 * use.
 */
package com.taltania.client.customadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltania.client.bean.Item0
import com.taltania.client.bean.Package
import com.taltania.client.databinding.ItemPackageTypeBinding

/**
 * 套餐类型适配器
 */
class PackageTypeAdapter : RecyclerView.Adapter<PackageTypeAdapter.ViewHolder>() {
    
    private val packageTypes = mutableListOf<Package>()
    /**
     * Receives the chosen item, its type row index and its index within that type; it is called
     * both for user clicks and when bind adopts a default item.
     */
    private var onPackageSelectedListener: ((Item0, Int, Int) -> Unit)? = null
    /**
     * -1 means no type is selected; together with selectedItemPosition this is the single
     * selection shared by every row.
     */
    private var selectedTypePosition: Int = -1
    private var selectedItemPosition: Int = -1
    
    /**
     * The selection indices are left unchanged here, so after new data they refer to positions in
     * the new list.
     */
    fun setData(data: List<Package>) {
        packageTypes.clear()
        packageTypes.addAll(data)
        notifyDataSetChanged()
    }
    
    fun setOnPackageSelectedListener(listener: (Item0, Int, Int) -> Unit) {
        this.onPackageSelectedListener = listener
    }
    
    fun setSelectedPackage(typePosition: Int, itemPosition: Int) {
        // Both the previously selected row and the new one are rebound in full, because bind reads
        // these fields: the old row clears its item highlight and the new row shows it.
        val oldTypePosition = selectedTypePosition
        selectedTypePosition = typePosition
        selectedItemPosition = itemPosition
        
        // 更新UI
        if (oldTypePosition != -1) {
            notifyItemChanged(oldTypePosition)
        }
        if (typePosition != -1) {
            notifyItemChanged(typePosition)
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemPackageTypeBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(packageTypes[position], position)
    }
    /**
     * 返回数据列表的大小
     * @return 数据列表的大小
     */
    override fun getItemCount(): Int = packageTypes.size
    
    inner class ViewHolder(
        private val binding: ItemPackageTypeBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        
        /**
         * One nested adapter per holder, reused for whichever package type the holder is bound to.
         */
        private val packageItemAdapter = PackageItemAdapter()
        
        /**
         * 初始化RecyclerView和适配器
         *
         */
        init {
            // 设置套餐项目列表
            binding.rvPackageItems.apply {
                layoutManager = androidx.recyclerview.widget.LinearLayoutManager(
                    context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false
                )
                adapter = packageItemAdapter
                // Change animations are switched off first and then the animator is removed
                // altogether, so selection rebinds redraw without a cross-fade.
                itemAnimator?.let { animator ->
                    if (animator is androidx.recyclerview.widget.SimpleItemAnimator) {
                        animator.supportsChangeAnimations = false
                    }
                }
                itemAnimator = null // 禁用默认动画，避免闪烁
            }
            
            // 设置套餐项目点击事件
            packageItemAdapter.setOnItemClickListener { packageItem, itemPosition ->
                val typePosition = adapterPosition
                // adapterPosition is read at click time, so the reported type row is the one the
                // holder shows at that moment.
                onPackageSelectedListener?.invoke(packageItem, typePosition, itemPosition)
            }
        }
        
        /**
         * 如选中则改为选中，若无选中且该条是默认则更新选中
         * 绑定套餐类型数据并初始化套餐项目适配器
         * @param packageType 套餐类型数据
         * @param typePosition 套餐类型在列表中的位置
         */
        fun bind(packageType: Package, typePosition: Int) {
            //根据文本内容，将包裹标题（title）分割成“主标题”和“有效期文本”两部分，
            // 分别显示在两个 TextView 中，如果没有有效期部分，则“有效期”文本框会隐藏
            // 定义要分割的字符
            val delimiter = "("
            // Only the first "(" splits the title, and the bracket is put back. For example,
            // "Basic (30 days) (promo)" gives the main text "Basic " and the sub text "(30 days)
            // (promo)". With no bracket, the sub text is empty and its view is hidden below.
            val mainTitle: String // 用于存储主标题
            val validityPeriod: String // 用于存储括号及后续内容（如有效期）
            // 检查标题是否包含分割字符
            if (packageType.title.contains(delimiter)) {
                // 仅在第一个出现的地方分割
                val parts = packageType.title.split(delimiter, limit = 2)
                // parts[0] 通常是分割符之前的内容（主标题）
                mainTitle = parts[0]
                // parts[1] 是分割符之后的所有内容，前面补回 "("
                validityPeriod = delimiter + parts[1]
            } else {
                // 如果不包含分割字符，则整个字符串都是主标题，有效期为空
                mainTitle = packageType.title
                validityPeriod = ""
            }
            // 设置主标题文本框的内容
            binding.tvPackageTitleMain.text = mainTitle
            // 设置有效期文本框的内容
            binding.tvPackageTitleSub.text = validityPeriod
            // 设置有效期文本框的可见性：如果内容为空则隐藏，有内容则显示
            binding.tvPackageTitleSub.visibility = if (validityPeriod.isEmpty()) View.GONE else View.VISIBLE
            
            // 设置是否为体验卡
            packageItemAdapter.setIsExperienceCard(packageType.title.contains("深度体验卡"))
            
            // 设置套餐项目数据
            packageItemAdapter.setData(packageType.list)
            
            // 当前套餐类型已选中过套餐，则恢复该选中项，不再选中默认套餐
            //当前套餐类型未选中过套餐，则遍历这个套餐列表，找is_default为true的，
            // 如果有且当前没有选中任何项，就更新选中套餐
            if(selectedTypePosition==typePosition){
                // Restores the item already chosen in this type, even when it is not the default
                // one.
                packageItemAdapter.selectedPosition = selectedItemPosition
            }else{
            // Only the first default item counts, and only while no type is selected, so the first
            // row bound with a default claims the selection. For example, if row 0 has no default
            // and item 2 of row 1 is the default, binding row 1 sets the pair to (1, 2) and fires
            // the listener once. Rows bound after that show nothing selected.
            val defaultPosition = packageType.list.indexOfFirst { it.is_default }
            if (defaultPosition != -1 && selectedTypePosition == -1) {
                // 更新外部状态
                selectedTypePosition = typePosition
                selectedItemPosition = defaultPosition

                // 触发回调，通知监听器重新计算价格
                onPackageSelectedListener?.invoke(packageType.list[defaultPosition], typePosition, defaultPosition)

                // 更新内部Adapter UI
                packageItemAdapter.selectedPosition = defaultPosition
            } else {
                // 如果没有默认项或已有其他套餐类型被选中，确保当前不显示任何项被选中
                packageItemAdapter.selectedPosition = -1
            }
            }

        }

    }
}
