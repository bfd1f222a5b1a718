/*
 * Shows a list of package cards, each holding its own 3-column grid of rows built from that
 * package's items. Across all cards at most one row is meant to be selected, and the shared
 * selectedAdapter and selectedPosition fields track which one it is. Each selection change sends a
 * price string to the listener, and "0" is sent when a row is deselected. Set the listener before
 * calling setPackageList, or the price of a default row chosen during bind is not reported.
 */
package com.taltania.client.customadapter

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltania.client.bean.PointDataListResponse
import com.taltania.client.databinding.CardPackageTypeBinding
import com.taltania.client.bean.Package

class PackageAdapter : RecyclerView.Adapter<PackageAdapter.PackageViewHolder>() {
    private val packageList = mutableListOf<Package>()
    /**
     * Keyed by package title, so two packages with the same title keep only the adapter bound
     * last; the map is emptied by setPackageList.
     */
    private val adapters = mutableMapOf<String, MealAdapter>()
    private var onPriceUpdateListener: ((String) -> Unit)? = null
    /**
     * Together with selectedPosition this is the one selection shared by every nested grid; null
     * and -1 mean nothing is selected.
     */
    var selectedAdapter: MealAdapter? = null
    var selectedPosition = -1

    fun setOnPriceUpdateListener(listener: (String) -> Unit) {
        this.onPriceUpdateListener = listener
    }

    /**
     * Replaces the contents and clears the stored adapters and the selection, without notifying
     * the price listener, then redraws every card.
     */
    fun setPackageList(packages: List<Package>) {
        packageList.clear()
        packageList.addAll(packages)
        adapters.clear()
        selectedAdapter = null
        selectedPosition = -1
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        val binding = CardPackageTypeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return PackageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        holder.bind(packageList[position])
    }

    override fun getItemCount() = packageList.size

    inner class PackageViewHolder(private val binding: CardPackageTypeBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Every bind builds a fresh MealAdapter, so rebinding a card discards any selection made
         * in its previous grid and applies the default row again.
         */
        fun bind(packageItem: Package) {
            binding.tvPackageTitle.text = packageItem.title

            val mealAdapter = MealAdapter()
            // wasSelected is read before the previous selection is cleared. Tapping the selected
            // row of this grid therefore first clears it, then takes the deselect branch and sends
            // "0". Tapping a row in another card clears and redraws the old row, then selects the
            // new one.
            mealAdapter.setOnItemClickListener { _, _, pos ->
                val wasSelected = mealAdapter.selectPos == pos

                // 取消上一次选中的项目
                selectedAdapter?.let { prevAdapter ->
                    if (prevAdapter.selectPos != -1) {
                        // The old index is saved before it is reset so the old row can still be
                        // redrawn.
                        val prevPos = prevAdapter.selectPos
                        prevAdapter.selectPos = -1
                        prevAdapter.notifyItemChanged(prevPos)
                    }
                }

                // 如果点击的是已选中项，则取消选择
                if (wasSelected) {
                    mealAdapter.selectPos = -1
                    selectedAdapter = null
                    selectedPosition = -1
                    // 发送0元
                    onPriceUpdateListener?.invoke("0")
                } else {
                    // 选中新项目
                    mealAdapter.selectPos = pos
                    selectedAdapter = mealAdapter
                    selectedPosition = pos
                    // This is the mapped row, so its price field holds the item's discount string,
                    // not item.price.
                    val selectedMeal = mealAdapter.data[pos]
                    onPriceUpdateListener?.invoke(selectedMeal.price)
                }

                // 刷新当前适配器的显示
                mealAdapter.notifyItemChanged(pos)
            }

            binding.rvPackage.apply {
                adapter = mealAdapter
                layoutManager = GridLayoutManager(context, 3)
                // 关闭变更动画并移除动画器
                if (itemAnimator != null) {
                    (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                }
                itemAnimator = null
            }

            // 创建数据列表
            val mealList = packageItem.list.map { item ->
                PointDataListResponse(
                    id = item.is_default,
                    price = item.discount.ifEmpty { "" },
                    point_name = if (item.special_offer.isNotEmpty()) {
                        // The label is special_offer when present, else a bonus text such as "送5点"
                        // for bonus_points 5, else empty.
                        item.special_offer
                    } else if (item.bonus_points > 0) {
                        "送${item.bonus_points}点"
                    } else {
                        ""
                    },
                    gift_points = item.duration_hours.toString(),  // 将小时数放在gift_points
                    detail = "",
                    bonus_points = item.price,  // 将实际价格放在bonus_points
                    card_type = item.card_type,
                    is_gift = 1,
                    special_discount_percentage = null,
                    savings = item.special_offer,
                    original_price = item.id.toString(),
                    status = 1,
                    promotion_content = null,
                    is_default = item.is_default,
                    show_discount_icon = item.show_discount_icon,
                    show_new_discount_icon = item.show_new_discount_icon
                )
            }
            // The rows are handed over only after the grid has its adapter and layout manager.
            mealAdapter.setList(mealList)

            // 存储适配器
            adapters[packageItem.title] = mealAdapter

            // 检查是否有默认选中项目
            val defaultItemIndex = packageItem.list.indexOfFirst {
                Log.d("TAG", "bind: " + it.is_default)
                it.is_default
            }
            Log.d("TAG", "bind: "+defaultItemIndex)
            if (defaultItemIndex != -1) {  // 只要找到了默认项就选中
                mealAdapter.selectPos = defaultItemIndex
                mealAdapter.notifyItemChanged(defaultItemIndex)
                selectedAdapter = mealAdapter
                selectedPosition = defaultItemIndex
                // The default path reports the raw item's price, while a click reports the mapped
                // row's price.
                onPriceUpdateListener?.invoke(packageItem.list[defaultItemIndex].price)
            }
        }
    }
}
