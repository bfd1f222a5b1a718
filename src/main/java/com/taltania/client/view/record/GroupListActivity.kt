/*
 * Lets the user file one translation record into a group and create new groups. Groups live as a
 * single JSON array in groups.json under a per-user folder in the app's external files directory,
 * while each record is its own translation_<recordTime>.json file one level above that folder.
 * initViews reads the record keys from the intent, binds the list and calls loadGroupData, which
 * reads the file on the IO dispatcher and updates views on Main. Tapping a group goes through a
 * confirmation dialog to performMoveRecord, which rewrites the record's groupId and closes with
 * RESULT_OK. Creating a group rewrites the whole groups file and then reloads the list.
 */
package com.taltania.client.view.record

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.taltania.client.R
import com.taltania.client.baseview.BaseTranslationActivity
import com.taltania.client.bean.RecordGroupModel
import com.taltania.client.bean.TranslateHisModel
import com.taltania.client.customadapter.GroupListAdapter
import com.taltania.client.databinding.ActivityGroupListBinding
import com.taltania.client.utils.CacheUtil
import com.taltania.client.widget.CustomDialog
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.hgj.jetpackmvvm.base.viewmodel.BaseTranslationViewModel

class GroupListActivity :
    BaseTranslationActivity<BaseTranslationViewModel, ActivityGroupListBinding>() {

    private val TAG = "GroupListActivity"

    private var recordId: String = ""
    /**
     * Suffix of the record file name; stays empty when the intent lacks it, and moveRecordToGroup
     * then refuses to move anything.
     */
    private var recordTime: String = ""

    val groupAdapter by lazy {
        GroupListAdapter().apply {
            // The clicked row only supplies the groupId; nothing is written until the user
            // confirms in moveRecordToGroup.
            setOnItemClickListener { adapter, _, position ->
                // 点击分组，执行移动记录到该分组的操作
                val group = adapter.data[position] as RecordGroupModel
                moveRecordToGroup(group.groupId)
            }
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_group_list

    override fun initViews(savedInstanceState: Bundle?) {
        recordId = intent.getStringExtra("recordId") ?: ""
        recordTime = intent.getStringExtra("recordTime") ?: ""

        data.tvTitle.text = "分组列表"

        data.ivBack.setOnClickListener { finish() }

        data.rvGroups.apply {
            layoutManager = LinearLayoutManager(this@GroupListActivity)
            adapter = groupAdapter
        }

        // 初始化添加分组按钮
        data.btnAddGroup.setOnClickListener {
            showAddGroupDialog()
        }

        loadGroupData()
    }

    /**
     * 加载分组数据
     */
    fun loadGroupData() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // getGroupList already turns a missing or malformed file into an empty list, so
                // that case shows the empty view rather than the failure toast.
                val groups = getGroupList()

                withContext(Dispatchers.Main) {
                    if (groups.isEmpty()) {
                        data.emptyView.visibility = View.VISIBLE
                        data.rvGroups.visibility = View.GONE
                    } else {
                        data.emptyView.visibility = View.GONE
                        data.rvGroups.visibility = View.VISIBLE
                        // Replaces the adapter data with a mutable copy; in the empty branch the
                        // old rows are kept but hidden.
                        groupAdapter.setNewInstance(groups.toMutableList())
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("加载分组失败")
                }
            }
        }
    }

    /**
     * 获取分组列表
     */
    private fun getGroupList(): List<RecordGroupModel> {
        // Falls back to "default" when no user is cached, so for user id 42 the file is
        // .../translations/user_42/groups/groups.json.
        val u_s_id = CacheUtil.getUser()?.user?.u_s_id ?: "default"
        val userDir = getExternalFilesDir(null)!!.absolutePath + "/translations/user_" + u_s_id + "/groups"

        val groupFile = File(userDir, "groups.json")
        if (!groupFile.exists()) {
            // Creates the folder on first use; the caller just sees no groups.
            File(userDir).mkdirs()
            return emptyList()
        }

        return try {
            val jsonString = groupFile.readText()
            Gson().fromJson(jsonString, Array<RecordGroupModel>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 新增分组对话框
     */
    private fun showAddGroupDialog() {
        val dialog = AlertDialog.Builder(this)
            .setTitle("新增分组")
            .setView(R.layout.dialog_add_group)
            .setPositiveButton("确定", null)
            .setNegativeButton("取消", null)
            .create()

        dialog.show()

        // Installed after show() so the button exists; replacing its listener stops the automatic
        // dismiss, keeping the dialog open on an empty name.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val input = dialog.findViewById<EditText>(R.id.et_group_name)
            // Trimmed, so a name of only spaces counts as empty; a missing EditText also yields
            // "".
            val groupName = input?.text?.toString()?.trim() ?: ""

            if (groupName.isEmpty()) {
                ToastUtils.showShort("分组名称不能为空")
                return@setOnClickListener
            }

            createNewGroup(groupName)
            dialog.dismiss()
        }
    }

    /**
     * 创建新分组
     */
    private fun createNewGroup(groupName: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Read-modify-write of the whole list: the file is read fresh here, the new group
                // appended, and the full list written back.
                val groups = getGroupList().toMutableList()

                // 检查分组名称是否重复
                if (groups.any { it.groupName == groupName }) {
                    withContext(Dispatchers.Main) {
                        ToastUtils.showShort("已存在同名分组")
                    }
                    return@launch
                }

                // 创建新分组
                val newGroup = RecordGroupModel(
                    UUID.randomUUID().toString(),
                    groupName,
                    System.currentTimeMillis()
                )

                groups.add(newGroup)

                // 保存到文件
                val u_s_id = CacheUtil.getUser()?.user?.u_s_id ?: "default"
                val userDir = getExternalFilesDir(null)!!.absolutePath + "/translations/user_" + u_s_id + "/groups"

                // Re-creates the folder in case it was removed after the last read, so the write
                // does not fail for a missing directory.
                File(userDir).mkdirs()
                val groupFile = File(userDir, "groups.json")
                val jsonString = Gson().toJson(groups)
                // Overwrites the file with every group, including the new one.
                groupFile.writeText(jsonString)

                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("创建分组成功")
                    // Reloads from disk rather than adding to the adapter, so the list shows
                    // exactly what was saved.
                    loadGroupData() // 刷新列表
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("创建分组失败")
                }
            }
        }
    }

    /**
     * 将记录移动到指定分组
     */
    private fun moveRecordToGroup(groupId: String) {
        // Without recordTime the record file name cannot be built.
        if (recordTime.isEmpty()) {
            ToastUtils.showShort("记录信息不完整")
            return
        }

        // 确认对话框
        val confirmDialog = CustomDialog(this, "提示", "确认将此记录移动到选中的分组？")
        confirmDialog.setListener(object : CustomDialog.DialogInterface {
            override fun onSelect() {
                performMoveRecord(groupId)
            }

            override fun onCancel() {}
        })
        confirmDialog.show()
    }

    /**
     * 执行移动记录操作
     */
    private fun performMoveRecord(groupId: String) {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val u_s_id = CacheUtil.getUser()?.user?.u_s_id ?: "default"
                // The record folder is the parent of the groups folder, e.g.
                // .../user_42/translation_<recordTime>.json.
                val userDir = getExternalFilesDir(null)!!.absolutePath + "/translations/user_" + u_s_id

                val recordFile = File(userDir, "translation_$recordTime.json")
                if (recordFile.exists()) {
                    val jsonString = recordFile.readText()
                    val translateHistoryModel = Gson().fromJson(jsonString, TranslateHisModel::class.java)
                    // Only groupId changes; the rest of the record goes through a Gson read and
                    // write unchanged.
                    translateHistoryModel.groupId = groupId

                    val newJsonString = Gson().toJson(translateHistoryModel)
                    recordFile.writeText(newJsonString)

                    withContext(Dispatchers.Main) {
                        ToastUtils.showShort("移动成功")
                        // Tells the calling screen the move happened before this screen closes.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        // A missing record file leaves this screen open so another group can still
                        // be chosen.
                        ToastUtils.showShort("记录文件不存在")
                    }
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showShort("移动失败")
                }
            }
        }
    }
}
