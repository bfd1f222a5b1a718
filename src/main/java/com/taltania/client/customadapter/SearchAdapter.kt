/*
 * Shows a language list of letter header rows (itemType 1) and language rows, and filters it by
 * name or pinyin. showList is what the RecyclerView sees: it starts as originalList, and each
 * filter pass replaces it. Only language rows report taps, through the listener given to
 * setOnItemListener.
 */
package com.taltania.client.customadapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.taltania.client.bean.LanguageResponse
import com.taltania.client.databinding.AdapterLanguageBinding
import com.taltania.client.databinding.AdapterLanguageCharBinding
import java.util.Locale

/**
 * 语言列表：字母分组标题（itemType 1）与语言条目，按名称或拼音搜索
 */
class SearchAdapter(private val context: Context, val originalList: List<LanguageResponse>) :
    RecyclerView.Adapter<SearchAdapter.ViewHolder>(), Filterable {

    private var showList: List<LanguageResponse> = originalList
    /**
     * Null until setOnItemListener is called, and taps do nothing until then.
     */
    private var onItemListener: ((LanguageResponse) -> Unit)? = null

    class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnItemListener(listener: (LanguageResponse) -> Unit) {
        onItemListener = listener
    }

    /**
     * itemType drives onCreateViewHolder: 1 inflates the header layout, and any other value
     * inflates a language row.
     */
    override fun getItemViewType(position: Int) = showList[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(context)
        return ViewHolder(
            if (viewType == 1) AdapterLanguageCharBinding.inflate(inflater, parent, false)
            else AdapterLanguageBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = showList[position]
        when (val binding = holder.binding) {
            is AdapterLanguageCharBinding -> binding.tvLanguage.text = item.languageName
            is AdapterLanguageBinding -> {
                binding.tvLanguage.text = item.languageName
                // The lambda captures this row's item at bind time, so rebinding after a filter
                // points the tap at the new item.
                binding.root.setOnClickListener { onItemListener?.invoke(item) }
            }
        }
    }

    override fun getItemCount() = showList.size

    override fun getFilter(): Filter = object : Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            // A null constraint counts as empty; Locale.ROOT keeps case folding the same in every
            // device locale.
            val key = constraint?.toString()?.lowercase(Locale.ROOT).orEmpty()
            // An empty key restores the whole list with its headers. Any other key drops headers
            // and keeps rows whose name or pinyin contains it, so "fr" keeps a row named "French".
            // distinct then merges equal entries.
            val list = if (key.isEmpty()) originalList else originalList.filter {
                it.itemType != 1 && (it.languageName.orEmpty().lowercase(Locale.ROOT).contains(key)
                        || it.pinyin.orEmpty().lowercase(Locale.ROOT).contains(key))
            }.distinct()
            return FilterResults().apply { values = list; count = list.size }
        }

        @Suppress("UNCHECKED_CAST")
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // Runs on the main thread after performFiltering's background pass; the cast holds
            // because performFiltering stores a List on every path.
            showList = results.values as List<LanguageResponse>
            notifyDataSetChanged()
        }
    }
}
